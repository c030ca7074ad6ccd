/*
 * Searches for a single-compartment cell model with a genetic algorithm. main loads an initial
 * state from args[0] into the cost function, builds a 39-dimension search space, optionally seeds
 * the optimizer from args[1] and args[2], and runs it with settings from paramGA.ini. The best
 * solution is saved, printed and then evaluated again in verbose mode. setInitState must be called
 * before the optimizer evaluates anything.
 */
package runnables;

import FileIO.FileUtil;

import TalnoLin.RealVector;
import TalnoLin.SimpleDomain;

import geneticAlgorithm.GeneticOptimizer;

import java.io.IOException;
import java.util.List;

import selroFen.singleComp_slow_potassium_targetfun;

/**
 * 
 * Finds single comp cells using genetic algorithms
 *
 */

public class findSingleCell_x2K
{
	/**
	 * @return search space [conductances,init Ca,AchgKCa,AchgCa,Achgkd,Achgh,Q10 params,tau corr]
	 */
	public static SimpleDomain getRestrictedSearchSpace() 
	{
		SimpleDomain sd = new SimpleDomain();
		sd.addDimension(0.0,1000.0);sd.addDimension(0.0,10.0);sd.addDimension(0.0,10.0);sd.addDimension(0.0,100.0);sd.addDimension(0.0,1000.0);sd.addDimension(0.0,100.0);sd.addDimension(0,10);sd.addDimension(0.0,0.1);sd.addDimension(0.0,0.1);sd.addDimension(0.0,0.1);//init Ca             
		// Each bound pair here is equal, so these four ACh values are pinned and the optimizer
		// cannot change them.
		sd.addDimension(-90.0,-90);//ACh gKCa
		sd.addDimension(30.0,30);//ACh gCa
		sd.addDimension(-80,-80);//ACh gKd
		sd.addDimension(-20.0,-20.0);//ACh gH
		// All 23 Q10 dimensions are pinned at 1.0, so no Q10 scaling is searched.
		sd.addDimension(1.0,1.0);//Q10 params
		sd.addDimension(1.0,1.0);
		sd.addDimension(1.0,1.0);
		sd.addDimension(1.0,1.0);
		sd.addDimension(1.0,1.0);
		sd.addDimension(1.0,1.0);
		sd.addDimension(1.0,1.0);
		sd.addDimension(1.0,1.0);
		sd.addDimension(1.0,1.0);
		sd.addDimension(1.0,1.0);
		sd.addDimension(1.0,1.0);
		sd.addDimension(1.0,1.0);
		sd.addDimension(1.0,1.0);
		sd.addDimension(1.0,1.0);
		sd.addDimension(1.0,1.0);
		sd.addDimension(1.0,1.0);
		sd.addDimension(1.0,1.0);
		sd.addDimension(1.0,1.0);
		sd.addDimension(1.0,1.0);
		sd.addDimension(1.0,1.0);
		sd.addDimension(1.0,1.0);
	    sd.addDimension(1.0,1.0);
	    sd.addDimension(1.0,1.0);
		// The one free parameter after the first ten ranges is this factor in [1,100]; the next
		// slot is pinned at 0.
		sd.addDimension(1.0,100.0);
		sd.addDimension(0.0,0.0);// corr between tau and ACh modulation
		return sd;
	}	
	
	
	public static void main(String[] args) throws IOException
	{
		System.out.println("Find singleComp cells using GA - December 2017");
		System.out.println("Find singleComp cells using GA - February 2018");
		RealVector ci = FileIO.FileUtil.FileToVector(args[0]);
		singleComp_slow_potassium_targetfun costfun = new singleComp_slow_potassium_targetfun();
		costfun.setInitState(ci);
		
		
		SimpleDomain searchspace = getRestrictedSearchSpace();
		GeneticOptimizer ga = new GeneticOptimizer(searchspace, costfun);
		// The single seed is optional; it is evaluated once before being added to the population.
		if(args.length>1) {
		RealVector seed = FileIO.FileUtil.FileToVector(args[1]);
		costfun.evaluate(seed);
		ga.addSeed(seed);
		}
		
		if(args.length>2) {
		String seedsfile = args[2];
		List<RealVector>seeds = FileIO.FileUtil.listOfVectorsFromFile(seedsfile);
		ga.addSeeds(seeds);
		}
		
		ga.callado = false;
		ga.setParametersFromFile("paramGA.ini");
		ga.saveevolution=true;
		ga.runDefault();
		RealVector bestSolution = ga.getBestSolution();
		// The population file has a fixed name, so each run overwrites it, while the .sol name
		// carries the best fitness.
		ga.saveSolutions("lastrun.ga.tongues.solutions");

		
		bestSolution.saveToFile("lastrun.score."+ga.getBestSolutionFitness()+".sol");
		System.out.println("Finished!");
		System.out.println("Best solution: " + bestSolution.toStringBis());
		System.out.println("tongues Scores: "+ga.getBestSolutionFitness());
		
		System.out.println("Evaluating best solution");
		// Turning verbose on before this last call makes only this final evaluation print details.
		costfun.verbose=true;
		costfun.evaluate(bestSolution);
	}
}
