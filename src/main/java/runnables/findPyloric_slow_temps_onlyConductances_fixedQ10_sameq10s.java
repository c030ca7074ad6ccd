/*
 * Builds box-shaped search domains over parameter vectors and runs a genetic optimizer against the
 * pyloric_slow_targetfun_temps_sameq10s cost function. Each builder appends one [min,max] range
 * per vector entry, in index order. A range with min equal to max pins that entry, either to a
 * constant or to the entry of the same index in a given vector. The vectors are laid out in
 * 37-entry blocks starting at 0, 37 and 74, and in the 132-entry layouts a synapse and trailing
 * section follows at 111. main reads the initial state and a seed from files, builds the
 * conductance domain from the seed, runs the GA and writes the best population and solution to
 * disk.
 */
package runnables;

import FileIO.FileUtil;

import TalnoLin.RealVector;
import TalnoLin.SimpleDomain;

import geneticAlgorithm.GeneticOptimizer;

import java.io.IOException;
import java.util.List;

import selroFen.pyloric_slow_targetfun_temps_sameq10s;

public class findPyloric_slow_temps_onlyConductances_fixedQ10_sameq10s {
	
	/**
	 * Returns a 74-entry domain covering two 37-entry blocks, in which only the 23 entries after
	 * each block's first 12 can vary. Every other entry is pinned to p's value at the same index,
	 * or to 0. p therefore needs at least 73 entries.
	 */
	public static SimpleDomain getOnlyQ10SearchSpace(RealVector p){
		SimpleDomain sd=new SimpleDomain();
		// Copying p.get(i) into dimension i keeps the domain aligned with p, so p itself is a
		// point inside the domain.
		for(int i=0;i<12;i++)
			sd.addDimension(p.get(i),p.get(i));
		
		// These 23 ranges repeat a fixed pattern: [1,1.5],[1,4],[1,4] four times plus
		// [1,1.5],[1,4], then [1,1],[1,1.5],[1,4] three times. The [1,1] entries are held at
		// exactly 1.
		sd.addDimension(1,	1.5);
		sd.addDimension(1,	4);
		sd.addDimension(1,	4);
		sd.addDimension(1,	1.5);
		sd.addDimension(1,	4);
		sd.addDimension(1,	4);
		sd.addDimension(1,	1.5);
		sd.addDimension(1,	4);
		sd.addDimension(1,	4);
		sd.addDimension(1,	1.5);
		sd.addDimension(1,	4);
		sd.addDimension(1,	4);
		sd.addDimension(1,	1.5);
		sd.addDimension(1,	4);
		sd.addDimension(1,	1);
		sd.addDimension(1,	1.5);
		sd.addDimension(1,	4);
		sd.addDimension(1,	1);
		sd.addDimension(1,	1.5);
		sd.addDimension(1,	4);
		sd.addDimension(1,	1);
		sd.addDimension(1,	1.5);
		sd.addDimension(1,	4);
		// Entry 35 is taken from p and entry 36 is pinned to 0, which closes the first 37-entry
		// block.
		sd.addDimension(p.get(35),p.get(35));
		sd.addDimension(0,0);
		
		
		// The second block starts at index 37, so its fixed entries read p[37..48] and its closing
		// entry reads p[72].
		for(int i=0;i<12;i++)
			sd.addDimension(p.get(i+37),p.get(i+37));
		sd.addDimension(1,	1.5);
		sd.addDimension(1,	4);
		sd.addDimension(1,	4);
		sd.addDimension(1,	1.5);
		sd.addDimension(1,	4);
		sd.addDimension(1,	4);
		sd.addDimension(1,	1.5);
		sd.addDimension(1,	4);
		sd.addDimension(1,	4);
		sd.addDimension(1,	1.5);
		sd.addDimension(1,	4);
		sd.addDimension(1,	4);
		sd.addDimension(1,	1.5);
		sd.addDimension(1,	4);
		sd.addDimension(1,	1);
		sd.addDimension(1,	1.5);
		sd.addDimension(1,	4);
		sd.addDimension(1,	1);
		sd.addDimension(1,	1.5);
		sd.addDimension(1,	4);
		sd.addDimension(1,	1);
		sd.addDimension(1,	1.5);
		sd.addDimension(1,	4);
		sd.addDimension(p.get(72),p.get(72));
		sd.addDimension(0,0);
		
	
		return sd;
	}
	
	/**
	 * Returns a 74-entry domain with no input vector. In each of the two 37-entry blocks, the
	 * first 8 entries are searched from 0 and the next 4 are constants. These are followed by the
	 * 23 range pattern, an entry in [1,2000] and a final 0.
	 */
	public static SimpleDomain getDefaultSearchSpace(){
		SimpleDomain sd=new SimpleDomain();
		//AB/PD search space
		sd.addDimension(0,1000);
		sd.addDimension(0,20);
		sd.addDimension(0,20);
		sd.addDimension(0,100);
		sd.addDimension(0,1000);
		sd.addDimension(0,100);
		sd.addDimension(0,20);
		sd.addDimension(0,2);
		// With d at 0, the four ranges below collapse to the single values -50, 30, -80 and -20. A
		// positive d would turn each of them into a searchable window of width 2d around that
		// value.
		double d=0.0;
		sd.addDimension(-50-d,-50+d);
		sd.addDimension(30-d,30+d);
		sd.addDimension(-80-d,-80+d);
		sd.addDimension(-20-d,-20+d);
		
		//temperatures 1
		sd.addDimension(1,1.5);
		sd.addDimension(1,4);
		sd.addDimension(1,4);
		sd.addDimension(1,1.5);
		sd.addDimension(1,4);
		sd.addDimension(1,4);
		sd.addDimension(1,1.5);
		sd.addDimension(1,4);
		sd.addDimension(1,4);
		sd.addDimension(1,1.5);
		sd.addDimension(1,4);
		sd.addDimension(1,4);
		sd.addDimension(1,1.5);
		sd.addDimension(1,4);
		sd.addDimension(1,1);
		sd.addDimension(1,1.5);
		sd.addDimension(1,4);
		sd.addDimension(1,1);
		sd.addDimension(1,1.5);
		sd.addDimension(1,4);
		sd.addDimension(1,1);
		sd.addDimension(1,1.5);
		sd.addDimension(1,4);
		
		// Entry 35 of the first block, searched between 1 and 2000, followed by entry 36 pinned to
		// 0.
		sd.addDimension(1,2000);
		sd.addDimension(0,0);
		//LP search space
		sd.addDimension(0,1000);
		sd.addDimension(0,20);
		sd.addDimension(0,20);
		sd.addDimension(0,100);
		sd.addDimension(0,1000);
		sd.addDimension(0,100);
		sd.addDimension(0,20);
		sd.addDimension(0,2);
		
		sd.addDimension(-50-d,-50+d);
		sd.addDimension(30-d,30+d);
		sd.addDimension(-80-d,-80+d);
		sd.addDimension(-20-d,-20+d);
	
		//temperatures 2
		sd.addDimension(1,1.5);
		sd.addDimension(1,4);
		sd.addDimension(1,4);
		sd.addDimension(1,1.5);
		sd.addDimension(1,4);
		sd.addDimension(1,4);
		sd.addDimension(1,1.5);
		sd.addDimension(1,4);
		sd.addDimension(1,4);
		sd.addDimension(1,1.5);
		sd.addDimension(1,4);
		sd.addDimension(1,4);
		sd.addDimension(1,1.5);
		sd.addDimension(1,4);
		sd.addDimension(1,1);
		sd.addDimension(1,1.5);
		sd.addDimension(1,4);
		sd.addDimension(1,1);
		sd.addDimension(1,1.5);
		sd.addDimension(1,4);
		sd.addDimension(1,1);
		sd.addDimension(1,1.5);
		sd.addDimension(1,4);
		
		sd.addDimension(1,2000);
		sd.addDimension(0,0);
		
		return sd;
		
	}
	
	/**
	 * The result has the same dimension as v, and v needs at least 118 entries. Only the 7
	 * synapses at 111-117 become searchable.
	 */
	public static SimpleDomain getSynapsesSearchSpace(RealVector v){
		SimpleDomain sd=new SimpleDomain();
		// everything except the 7 synapses stays fixed
		for(int i=0;i<111;i++)
			sd.addDimension(v.get(i),v.get(i));
		// the 7 synapses are searched
		sd.addDimension(0,0.5);
		sd.addDimension(0,0.5);
		sd.addDimension(0,0.5);
		sd.addDimension(0,0.5);
		
		sd.addDimension(0,0.5);
		sd.addDimension(0,0.5);
		sd.addDimension(0,0.5);
		// For a v of exactly 118 entries this loop adds nothing. A longer v has its tail copied
		// unchanged.
		for(int i=118;i<v.getDimension();i++)
			sd.addDimension(v.get(i),v.get(i));
		return sd;
	} 
	
	/**
	 * Returns a 132-entry domain in which each of the three 37-entry blocks searches its first 8
	 * entries and its entry at offset 35. The seven entries at 111 to 117 are also searched, and
	 * everything else is pinned to v at the same index. v needs at least 132 entries.
	 */
	public static SimpleDomain getConductancesSearchSpace(RealVector v){
		SimpleDomain sd=new SimpleDomain();
		//ABPD
		sd.addDimension(0,1000);
		sd.addDimension(0,20);
		sd.addDimension(0,20);
		sd.addDimension(0,100);
		sd.addDimension(0,1000);
		sd.addDimension(0,100);
		sd.addDimension(0,20);
		sd.addDimension(0,2);
		// i+8 runs from 8 to 34, so the block's entries 8 to 34 stay exactly as in v.
		for(int i=0;i<27;i++){
			sd.addDimension(v.get(i+8),v.get(i+8));
		}
		
		// Index 35 is searched in [1,2000], while index 36 is held at 0 regardless of v.
		sd.addDimension(1,2000);
		sd.addDimension(0,0);
		//lp
		sd.addDimension(0,1000);
		sd.addDimension(0,20);
		sd.addDimension(0,20);
		sd.addDimension(0,100);
		sd.addDimension(0,1000);
		sd.addDimension(0,100);
		sd.addDimension(0,20);
		sd.addDimension(0,2);
		
		// Offset 37 shifts the same copy to v[45..71] for the second block. Its searched closing
		// entry lands at index 72.
		for(int i=0;i<27;i++){
			sd.addDimension(v.get(i+8+37),v.get(i+8+37));
		}
		
		sd.addDimension(1,2000);
		sd.addDimension(0,0);
		//PD
		sd.addDimension(0,1000);
		sd.addDimension(0,20);
		sd.addDimension(0,20);
		sd.addDimension(0,100);
		sd.addDimension(0,1000);
		sd.addDimension(0,100);
		sd.addDimension(0,20);
		sd.addDimension(0,2);
		
		// Third block: the copy covers v[82..108], the searched entry is at index 109 and the 0 is
		// at index 110.
		for(int i=0;i<27;i++){
			sd.addDimension(v.get(i+8+74),v.get(i+8+74));
		}
		
		sd.addDimension(1,2000);
		sd.addDimension(0,0);
		
		//synapses
		for(int i=0;i<7;i++){
			// These ranges fill indices 111 to 117 in [0,0.5], ignoring v's values there.
			sd.addDimension(0,0.5);
		}
		// The last 14 entries, at indices 118 to 131, are copied from v.
		for(int i=0;i<14;i++){
			sd.addDimension(v.get(i+111+7),v.get(i+111+7));
		}
		
		return sd;
	}
	
	/**
	 * Returns a 132-entry domain in which the conductance-related entries are frozen at p's
	 * values. These are the first 12 of each block, entries 35, 72 and 109, and the synapses at
	 * 111 to 117. Only each block's 23-entry pattern and part of the trailing 14 entries are
	 * searched. Fed a result of getConductancesSearchSpace, this freezes the 8 entries that space
	 * searched per block and lets the next 23 vary.
	 */
	public static SimpleDomain getonlyQ10(RealVector p){
		SimpleDomain sd=new SimpleDomain();
		//ABPD
		
		// add values of the conductances
		for(int i=0;i<12;i++)
			sd.addDimension(p.get(i),p.get(i));
		//temperatures 1
		sd.addDimension(1,1.5);
		sd.addDimension(1,4);
		sd.addDimension(1,4);
		sd.addDimension(1,1.5);
		sd.addDimension(1,4);
		sd.addDimension(1,4);
		sd.addDimension(1,1.5);
		sd.addDimension(1,4);
		sd.addDimension(1,4);

		sd.addDimension(1,1.5);
		sd.addDimension(1,4);
		sd.addDimension(1,4);
		sd.addDimension(1,1.5);
		sd.addDimension(1,4);
		sd.addDimension(1,1);
		
		sd.addDimension(1,1.5);
		sd.addDimension(1,4);
		sd.addDimension(1,1);
		sd.addDimension(1,1.5);
		sd.addDimension(1,4);
		sd.addDimension(1,1);
		sd.addDimension(1,1.5);
		sd.addDimension(1,4);
		
		// The block-closing entry is fixed from p, whereas the conductance domain searches it in
		// [1,2000].
		sd.addDimension(p.get(35),p.get(35));
		sd.addDimension(0,0);
		
		//LP
		for(int i=0;i<12;i++)
			sd.addDimension(p.get(i+37),p.get(i+37));
		//temperatures 2
		sd.addDimension(1,1.5);
		sd.addDimension(1,4);
		sd.addDimension(1,4);
		sd.addDimension(1,1.5);
		sd.addDimension(1,4);
		sd.addDimension(1,4);
		sd.addDimension(1,1.5);
		sd.addDimension(1,4);
		sd.addDimension(1,4);
		sd.addDimension(1,1.5);
		sd.addDimension(1,4);
		sd.addDimension(1,4);
		sd.addDimension(1,1.5);
		sd.addDimension(1,4);

		sd.addDimension(1,1);
		sd.addDimension(1,1.5);
		sd.addDimension(1,4);
		sd.addDimension(1,1);
		sd.addDimension(1,1.5);
		sd.addDimension(1,4);
		sd.addDimension(1,1);
		sd.addDimension(1,1.5);
		sd.addDimension(1,4);
		
		sd.addDimension(p.get(72),p.get(72));
		sd.addDimension(0,0);
		
		//PD
		for(int i=0;i<12;i++)
			sd.addDimension(p.get(i+74),p.get(i+74));
		
		//temperatures 3
		sd.addDimension(1,1.5);
		sd.addDimension(1,4);
		sd.addDimension(1,4);
		sd.addDimension(1,1.5);
		sd.addDimension(1,4);
		sd.addDimension(1,4);
		sd.addDimension(1,1.5);
		sd.addDimension(1,4);
		sd.addDimension(1,4);
		sd.addDimension(1,1.5);
		sd.addDimension(1,4);
		sd.addDimension(1,4);
		sd.addDimension(1,1.5);
		sd.addDimension(1,4);
		
		sd.addDimension(1,1);
		sd.addDimension(1,1.5);
		sd.addDimension(1,4);
		sd.addDimension(1,1);
		sd.addDimension(1,1.5);
		sd.addDimension(1,4);
		sd.addDimension(1,1);
		sd.addDimension(1,1.5);
		sd.addDimension(1,4);
		
		sd.addDimension(p.get(109),p.get(109));
		sd.addDimension(0,0);
		
		//synapses
		for(int i=0;i<7;i++)
			sd.addDimension(p.get(111+i),p.get(111+i));
		
		// fixed temperatures
		sd.addDimension(1,1.5);
		sd.addDimension(1,1.5);
		
		sd.addDimension(1,1);
		sd.addDimension(1,1);
		sd.addDimension(1,1);
		sd.addDimension(1,1);
		sd.addDimension(1,1);
		
		sd.addDimension(1,4);
		sd.addDimension(1,4);
		
		sd.addDimension(1,1);
		sd.addDimension(1,1);
		sd.addDimension(1,1);
		sd.addDimension(1,1);
		sd.addDimension(1,1);
		
		return sd;
	}
	
	/**
	 * Same layout and fixed entries as getonlyQ10, except that the 23-entry pattern is searched
	 * only in the first block. The second and third blocks pin all 23 of those entries to 1.
	 */
	public static SimpleDomain getonlyQ10_sameq10s(RealVector p){
		SimpleDomain sd=new SimpleDomain();
		//ABPD
		
		// add values of the conductances
		for(int i=0;i<12;i++)
			sd.addDimension(p.get(i),p.get(i));
		//temperatures 1
		sd.addDimension(1,1.5);
		sd.addDimension(1,4);
		sd.addDimension(1,4);
		sd.addDimension(1,1.5);
		sd.addDimension(1,4);
		sd.addDimension(1,4);
		sd.addDimension(1,1.5);
		sd.addDimension(1,4);
		sd.addDimension(1,4);

		sd.addDimension(1,1.5);
		sd.addDimension(1,4);
		sd.addDimension(1,4);
		sd.addDimension(1,1.5);
		sd.addDimension(1,4);
		sd.addDimension(1,1);
		
		sd.addDimension(1,1.5);
		sd.addDimension(1,4);
		sd.addDimension(1,1);
		sd.addDimension(1,1.5);
		sd.addDimension(1,4);
		sd.addDimension(1,1);
		sd.addDimension(1,1.5);
		sd.addDimension(1,4);
		
		sd.addDimension(p.get(35),p.get(35));
		sd.addDimension(0,0);
		
		//LP
		for(int i=0;i<12;i++)
			sd.addDimension(p.get(i+37),p.get(i+37));
		//temperatures 2
		sd.addDimension(1,1);
		sd.addDimension(1,1);
		sd.addDimension(1,1);
		sd.addDimension(1,1);
		sd.addDimension(1,1);
		sd.addDimension(1,1);
		sd.addDimension(1,1);
		sd.addDimension(1,1);
		sd.addDimension(1,1);
		sd.addDimension(1,1);
		sd.addDimension(1,1);
		sd.addDimension(1,1);
		sd.addDimension(1,1);
		sd.addDimension(1,1);
		sd.addDimension(1,1);
		sd.addDimension(1,1);
		sd.addDimension(1,1);
		sd.addDimension(1,1);
		sd.addDimension(1,1);
		sd.addDimension(1,1);
		sd.addDimension(1,1);
		sd.addDimension(1,1);
		sd.addDimension(1,1);
		
		sd.addDimension(p.get(72),p.get(72));
		sd.addDimension(0,0);
		
		//PD
		for(int i=0;i<12;i++)
			sd.addDimension(p.get(i+74),p.get(i+74));
		
		//temperatures 3
		sd.addDimension(1,1);
		sd.addDimension(1,1);
		sd.addDimension(1,1);
		sd.addDimension(1,1);
		sd.addDimension(1,1);
		sd.addDimension(1,1);
		sd.addDimension(1,1);
		sd.addDimension(1,1);
		sd.addDimension(1,1);
		sd.addDimension(1,1);
		sd.addDimension(1,1);
		sd.addDimension(1,1);
		sd.addDimension(1,1);
		sd.addDimension(1,1);
		sd.addDimension(1,1);
		sd.addDimension(1,1);
		sd.addDimension(1,1);
		sd.addDimension(1,1);
		sd.addDimension(1,1);
		sd.addDimension(1,1);
		sd.addDimension(1,1);
		sd.addDimension(1,1);
		sd.addDimension(1,1);
		
		sd.addDimension(p.get(109),p.get(109));
		sd.addDimension(0,0);
		
		//synapses
		for(int i=0;i<7;i++)
			sd.addDimension(p.get(111+i),p.get(111+i));
		
		// fixed temperatures
		sd.addDimension(1,1.5);
		sd.addDimension(1,1.5);
		
		sd.addDimension(1,1);
		sd.addDimension(1,1);
		sd.addDimension(1,1);
		sd.addDimension(1,1);
		sd.addDimension(1,1);
		
		sd.addDimension(1,4);
		sd.addDimension(1,4);
		
		sd.addDimension(1,1);
		sd.addDimension(1,1);
		sd.addDimension(1,1);
		sd.addDimension(1,1);
		sd.addDimension(1,1);
		
		return sd;
	}
	
	
	/**
	 * Expects args[0] as the initial-state vector file, args[1] as the seed vector file and,
	 * optionally, args[2] as a file holding a list of extra seed vectors.
	 */
	public static void main(String []args) throws IOException{
		System.out.println("Find temperature compensated pyloric network using GA - same q10ns - January Slow 2018");
		//Initial State file
		RealVector ci=FileUtil.FileToVector(args[0]);
		pyloric_slow_targetfun_temps_sameq10s costfun=new pyloric_slow_targetfun_temps_sameq10s();
		//inital state vector
		costfun.setInitState(ci);
		
		//Initial search space
		RealVector seed=FileUtil.FileToVector(args[1]);
		
		// The domain is built from the seed, so the seed needs at least 132 entries. Its
		// non-searched entries become the fixed values every candidate carries.
		SimpleDomain searchspace=getConductancesSearchSpace(seed);
	
		System.out.println("search space dim: "+searchspace.getDimension());

		GeneticOptimizer ga=new GeneticOptimizer(searchspace,costfun);
		ga.addSeed(seed);
		// The cost of the seed is computed here, but the returned value is not used.
		costfun.evaluate(seed);
		
		if(args.length>2){
			//Initial populations
				String seedsfile=args[2];
				List<RealVector> seeds=FileUtil.listOfVectorsFromFile(seedsfile);
				
				ga.addSeeds(seeds);
		}
		
		
			ga.callado=false;
			// The parameter file is given as a relative path, so it is looked up in the process's
			// working directory.
			ga.setParametersFromFile("paramGA.ini");
			ga.saveevolution=true;
			ga.runDefault();
			
			RealVector bestSolution=ga.getBestSolution();
			
			// Both output names embed the best fitness value, so runs ending with the same fitness
			// overwrite each other's files.
			ga.saveSolutions("lastrun.score."+ga.getBestSolutionFitness()+".pop");
			bestSolution.saveToFile("lastrun.score."+ga.getBestSolutionFitness()+".sol");
			
			System.out.println("Finished!");
			System.out.println("Best solution: "+bestSolution.toStringBis());
			System.out.println("tongues Scores: "+ga.getBestSolutionFitness());
			
	}

}
