/*
 * Searches with a genetic algorithm for parameter vectors scored by pyloric_targetfun, using
 * bounds shaped around a seed vector. main reads the initial state (args[0]) and seed (args[1]),
 * derives the search space from the seed with getConductancesSearchSpace, adds optional extra
 * seeds (args[2]) and runs the optimizer. It saves the final population and best vector under
 * fitness-based names. Several search-space builders share one layout of 37-entry blocks. The Q10,
 * default and synapse builders are alternatives that main does not call.
 */
package runnables;

import FileIO.FileUtil;

import TalnoLin.RealVector;
import TalnoLin.SimpleDomain;

import geneticAlgorithm.GeneticOptimizer;

import java.io.IOException;
import java.util.List;

import selroFen.pyloric_targetfun;

public class findPyloric {

	/**
	 * Same layout as the pacemaker search: two 37-entry blocks with the first twelve of each
	 * pinned from p and index 35 copied from p; p needs at least 73 entries.
	 */
	public static SimpleDomain getOnlyQ10SearchSpace(RealVector p)
	{
		// the first 12 parameters of each motor are fixed to the values in p
		 SimpleDomain sd= new   SimpleDomain();
		//motor lento
		for (int i=0; i<12; i++)
			sd.addDimension(p.get(i),p.get(i));
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 4);
		
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 4);
		
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 4);
		
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 4);
		
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 1);
		
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 1);

		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 1);
		
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(p.get(35), p.get(35));
		
		// Index 36 of each block is held at zero.
		sd.addDimension(0, 0);
		
		//motor rapido
		for (int i=0; i<12; i++)
			sd.addDimension(p.get(i+37),p.get(i+37));
		
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 4);
		
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 4);
		
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 4);
		
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 4);
		
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 1);
		
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 1);

		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 1);
		
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(p.get(72), p.get(72));
		
		sd.addDimension(0, 0);
		return sd;
	}

	/**
	 * 74 dimensions with no dependence on an input vector; only the four delta-controlled entries
	 * and the zero entries are fixed.
	 */
	public static SimpleDomain getDefaultSearchSpace()
	{
		 SimpleDomain sd= new   SimpleDomain();
		//motor lento
		sd.addDimension(0, 1000);
		sd.addDimension(0, 20);
		sd.addDimension(0, 20);
		
		sd.addDimension(0, 100);
		sd.addDimension(0, 1000);
		sd.addDimension(0, 100);
		
		sd.addDimension(0, 20);
		sd.addDimension(0, 2);
		
		double delta=0;
		sd.addDimension(-50-delta, -50+delta);
		sd.addDimension(30-delta, 30+delta);
		sd.addDimension(-80-delta, -80+delta);
		sd.addDimension(-20-delta, -20+delta);

		
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 4);
		
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 4);
		
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 4);
		
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 4);
		
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 1);
		
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 1);

		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 1);
		
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 2000);
		
		sd.addDimension(0, 0);
		
		//motor rapido
		sd.addDimension(0, 1000);
		sd.addDimension(0, 20);
		sd.addDimension(0, 20);
		
		sd.addDimension(0, 100);
		sd.addDimension(0, 1000);
		sd.addDimension(0, 100);
		
		sd.addDimension(0, 20);
		sd.addDimension(0, 2);
		
		sd.addDimension(-50-delta, -50+delta);
		sd.addDimension(30-delta, 30+delta);
		sd.addDimension(-80-delta, -80+delta);
		sd.addDimension(-20-delta, -20+delta);
		
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 4);
		
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 4);
		
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 4);
		
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 4);
		
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 1);
		
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 1);

		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 1);
		
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 2000);
		
		sd.addDimension(0, 0);
		
		return sd;
	}

	/**
	 * Pins every entry of p except the last seven, then appends seven free values in [0, 0.5], so
	 * the result has the same dimension as p whenever p has seven or more entries.
	 */
	public static SimpleDomain getSynapsesSearchSpace(RealVector p)
	{
		
		 SimpleDomain sd= new   SimpleDomain();
		// all but the last 7 parameters fixed; the last 7 are synapses
		for ( int i=0; i<p.getDimension()-7; i++)
			sd.addDimension(p.get(i),p.get(i));
		
		// These seven are appended regardless of p's length, so a p shorter than seven still
		// yields seven free dimensions.
		for (int i=0; i<7; i++)
		{
		sd.addDimension(0, 0.5);
		}
		return sd;
	}
	

	/**
	 * Builds 118 dimensions: three 37-entry blocks (at p offsets 0, 37 and 74) and then seven
	 * values in [0, 0.5]. In each block the first eight entries are searched and entries 8..34 are
	 * copied from p. p must therefore reach index 108.
	 */
	public static SimpleDomain getConductancesSearchSpace(RealVector p)
	{
		 SimpleDomain sd= new   SimpleDomain();
		//motor lento
		sd.addDimension(0, 1000);
		sd.addDimension(0, 20);
		sd.addDimension(0, 20);
		
		sd.addDimension(0, 100);
		sd.addDimension(0, 1000);
		sd.addDimension(0, 100);
		
		sd.addDimension(0, 20);
		sd.addDimension(0, 2);
		
		// Indices 8..34, 27 values, are fixed from p; index 35 is not copied but searched again
		// below.
		for (int i=8; i<35; i++)
			sd.addDimension(p.get(i),p.get(i));
		
		// Index 35 of each block is freed to [1, 2000] even though p holds a value there.
		sd.addDimension(1, 2000);
		
		sd.addDimension(0, 0);
		
		//motor rapido
		sd.addDimension(0, 1000);
		sd.addDimension(0, 20);
		sd.addDimension(0, 20);
		
		sd.addDimension(0, 100);
		sd.addDimension(0, 1000);
		sd.addDimension(0, 100);
		
		sd.addDimension(0, 20);
		sd.addDimension(0, 2);
		
		// Adding 37 reads the second block's entries from p, e.g. i=8 reads p[45].
		for (int i=8; i<35; i++)
			sd.addDimension(p.get(i + 37),p.get(i + 37));
		
		sd.addDimension(1, 2000);
		
		sd.addDimension(0, 0);
		
		 //HUB
		sd.addDimension(0, 1000);
		sd.addDimension(0, 20);
		sd.addDimension(0, 20);
		
		sd.addDimension(0, 100);
		sd.addDimension(0, 1000);
		sd.addDimension(0, 100);
		
		sd.addDimension(0, 20);
		sd.addDimension(0, 2);
		
		// The third block reads at offset 74, so i=34 reads p[108], the highest index this method
		// touches.
		for (int i=8; i<35; i++)
			sd.addDimension(p.get(i + 37 + 37),p.get(i + 37 + 37));
		
		sd.addDimension(1, 2000);
		
		sd.addDimension(0, 0);
		
		// The trailing seven [0, 0.5] dimensions match the range used by getSynapsesSearchSpace.
		for (int i=0 ; i< 7 ; i++)
		{
			sd.addDimension(0,0.5);
		}
		return sd;
	}


		public static void main(String[] args) throws IOException {
			System.out.println("Find temperature compensated cells using GA- September 2017");
			RealVector ci = FileUtil.FileToVector(args[0]);
			pyloric_targetfun costfun= new pyloric_targetfun();
			costfun.setInitState(ci);
			RealVector seed= FileUtil.FileToVector(args[1]); 
			// The seed both defines the fixed parts of the domain and is added as a starting
			// member, so the seed itself lies inside the bounds on every pinned dimension.
			SimpleDomain searchspace = getConductancesSearchSpace(seed); 
			// For getConductancesSearchSpace this should print 118, which is a quick check that
			// the seed file was long enough to build it.
			System.out.println("search space dim" + searchspace.getDimension() );
			GeneticOptimizer ga = new GeneticOptimizer(searchspace, costfun);
				ga.addSeed(seed);
			costfun.evaluate(seed);
				// A third argument adds a file of further seed vectors to the optimizer.
				if (args.length>2)
			{
				String seedsfile=args[2];
				
				List<RealVector> seeds= FileUtil.listOfVectorsFromFile(seedsfile);
				ga.addSeeds(seeds);
			}
			
			ga.callado=false;
			// Settings come from paramGA.ini in the working directory and are applied after all
			// seeds are added.
			ga.setParametersFromFile("paramGA.ini");

			ga.saveevolution=true;
			ga.runDefault();
			RealVector bestSolution = ga.getBestSolution();
			// The .pop and .sol files share the best fitness in their names, so each run's outputs
			// can be paired.
			ga.saveSolutions("lastrun.score."+ ga.getBestSolutionFitness()+ ".pop");
			bestSolution.saveToFile("lastrun.score."+ ga.getBestSolutionFitness()+ ".sol"	);
			System.out.println("Finished!");
			
			System.out.println("Best solution: " + bestSolution.toStringBis());
			System.out.println("tongues Scores: "+ ga.getBestSolutionFitness());
			

		}
	}
