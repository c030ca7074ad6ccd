/*
 * Runs a genetic-algorithm search for a two-motor parameter vector that pmaker_targetfun_temps
 * scores, over the bounds built by getDefaultSearchSpace. main loads the initial state from
 * args[0] and a seed vector from args[1], plus an optional seed list from args[2]. It then
 * configures the optimizer from paramGA.ini, runs it and writes the final population and best
 * vector to files named after the best fitness. getOnlyQ10SearchSpace builds a narrower domain of
 * the same 74-dimension layout and is not called from main.
 */
package runnables;

import FileIO.FileUtil;

import TalnoLin.RealVector;
import TalnoLin.SimpleDomain;
import TalnoLin.pmaker_targetfun_temps;

import geneticAlgorithm.GeneticOptimizer;

import java.io.IOException;
import java.util.List;

public class findPacemaker_temps_fullsearchspace {
 
/**
 * Keeps the same 74-entry layout as getDefaultSearchSpace (two blocks of 37) but pins entries
 * 0..11 of each block to the values in p, so only the three-value groups can move; p must have at
 * least 73 entries because index 72 is read.
 */
public static SimpleDomain getOnlyQ10SearchSpace(RealVector p)
{
	// the first 12 parameters of each motor are fixed to the values in p
	 SimpleDomain sd= new   SimpleDomain();
	//motor lento
	for (int i=0; i<12; i++)
		sd.addDimension(p.get(i),p.get(i));
	// Eight groups of three bounds follow, filling block indices 12..35; each group's first value
	// ranges over [1, 1.5] and the second over [1, 4].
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
	// A bound of (1, 1) leaves this dimension no freedom, so the optimizer always sees 1 here.
	sd.addDimension(1, 1);
	
	sd.addDimension(1, 1.5);
	sd.addDimension(1, 4);
	sd.addDimension(1, 1);

	sd.addDimension(1, 1.5);
	sd.addDimension(1, 4);
	sd.addDimension(1, 1);
	
	sd.addDimension(1, 1.5);
	sd.addDimension(1, 4);
	// Index 35 of the first block is copied from p rather than searched.
	sd.addDimension(p.get(35), p.get(35));
	
	// Index 36 closes each 37-entry block and is held at zero.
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
 * Builds the 74-dimension domain used by main: eight free ranges, four fixed values, eight
 * three-value groups, a [1, 2000] range at index 35 and a zero at index 36, repeated for the
 * second block.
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
	
	// With delta 0 each of the next four bounds collapses to a single value; a delta of 5 would
	// turn the first into [-55, -45].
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
	// Unlike getOnlyQ10SearchSpace, index 35 is searched over [1, 2000] here instead of being
	// copied from a vector.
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

	public static void main(String[] args) throws IOException {
		System.out.println("Find temperature compensated cells using GA- September 2017");
		RealVector ci = FileUtil.FileToVector(args[0]);
		pmaker_targetfun_temps costfun= new pmaker_targetfun_temps();
		// The initial state must be set on the cost function before it is handed to the optimizer
		// and before the seed is evaluated below.
		costfun.setInitState(ci);
		SimpleDomain searchspace = getDefaultSearchSpace();
		RealVector seed= FileUtil.FileToVector(args[1]);
		GeneticOptimizer ga = new GeneticOptimizer(searchspace, costfun);
		ga.addSeed(seed);
		// The returned score is not stored; only the evaluation call itself happens here.
		costfun.evaluate(seed);
		// A third argument is optional and adds a whole file of extra seed vectors alongside
		// args[1].
		if (args.length>2)
		{
			String seedsfile=args[2];
			
			List<RealVector> seeds= FileUtil.listOfVectorsFromFile(seedsfile);
			ga.addSeeds(seeds);
		}
		
		ga.callado=false;
		// Parameters are read from paramGA.ini in the working directory after all seeds have been
		// added.
		ga.setParametersFromFile("paramGA.ini");

		ga.saveevolution=true;
		ga.runDefault();
		RealVector bestSolution = ga.getBestSolution();
		// Both output names embed the best fitness, so a fitness of 0.25 gives
		// lastrun.score.0.25.pop and lastrun.score.0.25.sol.
		ga.saveSolutions("lastrun.score."+ ga.getBestSolutionFitness()+ ".pop");
		bestSolution.saveToFile("lastrun.score."+ ga.getBestSolutionFitness()+ ".sol"	);
		System.out.println("Finished!");
		
		System.out.println("Best solution: " + bestSolution.toStringBis());
		System.out.println("tongues Scores: "+ ga.getBestSolutionFitness());
		

	}
}
