package runnables;

import FileIO.FileUtil;

import TalnoLin.RealVector;
import TalnoLin.SimpleDomain;

import geneticAlgorithm.GeneticOptimizer;

import java.io.IOException;
import java.util.List;

import selroFen.fullPyloricNetworkTargetFunction;

public class find_fullPyloricNetwork {
	
	
	/**
	 * Each of the 9 neurons gets 8 + 27 + 1 + 1 = 37 coordinates, 333 in all. Then come 30 + 13 +
	 * 30 + 30 + 13 = 116 more, for 449 dimensions.
	 */
	public static SimpleDomain getConductancesSearchSpaceFullPyloric(RealVector p){
		SimpleDomain sd = new SimpleDomain();
		for (int j = 0; j < 9; j++) { // number of neurons
			// conductances
			sd.addDimension(0, 1000); // hcurrent
			sd.addDimension(0, 20); // transient
			sd.addDimension(0, 20); // leak
			sd.addDimension(0, 100); // ca current
			sd.addDimension(0, 1000); // kca
			sd.addDimension(0, 100); // t current
			sd.addDimension(0, 20); // na persistent
			sd.addDimension(0, 2);
			// reversals
			for (int i = 8; i < 8 + 27; i++) { // now leave reversals
				// Each neuron copies the same entries 8 to 34 of p as fixed bounds, so p needs at
				// least 35 entries.
				sd.addDimension(p.get(i), p.get(i));
			}
			sd.addDimension(1, 2000); // time ca
			sd.addDimension(0, 0); // temperature
		}
		for (int i = 0; i < 30 ; i++) { // synapses
			sd.addDimension(0, 0.5);
		}
		for (int i = 0; i < 13; i++) { // electrical
			sd.addDimension(0, 0.1);
		}
		// time constants q10 ns
		for (int i = 0; i < 27 + 3; i++) { 			
			// Pinned at 1.0, so these coordinates never vary.
			sd.addDimension(1.0, 1.0);
		}
		for (int i = 0; i < 27 + 3; i++) { //now leave tiempos
			sd.addDimension(1.0, 1.0);
		}
		// 13 electricos
		for (int i = 0; i < 13; i++) {
			sd.addDimension(1.0, 1.0);
		}
		return sd;
	}

	/**
	 * @param args
	 * 0 initial state file
	 * 1 seed file
	 * 2 optional file with additional seeds
	 * @throws IOException 
	 */
	public static void main(String[] args) throws IOException {
		System.out.println("Find temperature compensated pyloric network using GA - same q10ns - January Slow 2018");
		// get command line arguments
		RealVector ci = FileUtil.FileToVector(args[0]);
		// set algorithms
		fullPyloricNetworkTargetFunction costfun = new fullPyloricNetworkTargetFunction();
		costfun.setInitState(ci);
		// The seed also builds the search space, so the fixed reversal values come from it.
		RealVector seed = FileUtil.FileToVector(args[1]);
		SimpleDomain searchspace = getConductancesSearchSpaceFullPyloric(seed);	
		System.out.println("search space dim: "+searchspace.getDimension());
		GeneticOptimizer ga = new GeneticOptimizer(searchspace, costfun);
		ga.addSeed(seed);
		System.out.println("evaluating seed");
		// Scores the seed once before the run, so its fitness can be compared with the final
		// result.
		System.out.println(costfun.evaluate(seed));
		// add some seeds just in case
		if (args.length > 2){
			String seedsfile = args[2];
    		List<RealVector> seeds = FileUtil.listOfVectorsFromFile(seedsfile);
    		ga.addSeeds(seeds); 
		}
		ga.callado = false;
		// read config file for parameters
		ga.setParametersFromFile("paramGA.ini");
		ga.saveevolution = true;
		ga.runDefault();
		RealVector bestSolution = ga.getBestSolution();
		// The population file name also carries the best score.
		ga.saveSolutions("lastrun.score."+ ga.getBestSolutionFitness() +".pop");
		bestSolution.saveToFile("lastrun.score."+ ga.getBestSolutionFitness() +".sol");
		System.out.println("Finished!");
		System.out.println("Best solution: "+bestSolution.toStringBis());
		System.out.println("tongues Scores: "+ga.getBestSolutionFitness());
	}
}
