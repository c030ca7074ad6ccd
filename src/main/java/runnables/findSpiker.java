package runnables;

import FileIO.FileUtil;

import TalnoLin.RealVector;
import TalnoLin.SimpleDomain;
import TalnoLin.tempCellFitnessFunc_targetTemps_fullcrash_spiker;

import geneticAlgorithm.GeneticOptimizer;

import java.io.IOException;

/**
 * Runs the genetic optimizer over a cell parameter vector. Three search spaces are built here, but
 * main uses only getDefaultSearchSpace.
 */
public class findSpiker {
	
	/**
	 * Every conductance may range up to 1000. Each addDimension appends one coordinate, so adding
	 * or removing a line shifts every later index the cost function reads.
	 */
	public static SimpleDomain getOldDefaultSearchSpace() {
		SimpleDomain sd = new SimpleDomain();
		// 0-8 conductances center chans pd: gna gkd ghd gca gkca gcat gnap gh
		sd.addDimension(0, 1000);
		sd.addDimension(0, 1000); 
		sd.addDimension(0, 1000);
		sd.addDimension(0, 1000);
		sd.addDimension(0, 1000);
		sd.addDimension(0, 1000);
		sd.addDimension(0, 1000);
		sd.addDimension(0, 1000);
		// 8-12 reversals center noks pd channels
		sd.addDimension(-50, -50); //na
		// Equal lower and upper bounds hold a coordinate constant, so the reversals are never
		// varied.
		sd.addDimension(30, 30); //k
		sd.addDimension(-80, -80); //h
		sd.addDimension(-20, -20); //ca
		// taus pd: tm tha th tko tkd tkca
		sd.addDimension(1, 1.5); //tm
		sd.addDimension(1, 4);
		sd.addDimension(1, 4);
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 4);
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 4);
		sd.addDimension(1, 1.5); //tka
		sd.addDimension(1, 4);
		sd.addDimension(1, 4);
		sd.addDimension(1, 1.5); //tal
		sd.addDimension(1, 4);
		
		// A (1, 1) range pins this coordinate at 1, while its neighbours may reach 1.5 or 4.
		sd.addDimension(1, 1);
		sd.addDimension(1, 1.5); //talt
		sd.addDimension(1, 4);
		sd.addDimension(1, 1);
		sd.addDimension(1, 1.5); //tcab
		sd.addDimension(1, 4);
		sd.addDimension(1, 1);
		sd.addDimension(1, 4);
		sd.addDimension(1, 4);
		// continua res
		sd.addDimension(1, 300);
		// temperature will always be the same
		sd.addDimension(0, 0); 
		// 37 dimensions in total: 8 + 4 + 14 + 9 + 1 + 1.
		return sd;
	}	
	
	/**
	 * Same 37-coordinate layout as the default space, but every time constant is pinned to 1. Only
	 * the conductances and the continua res coordinate stay free.
	 */
	public static SimpleDomain getRestrictedSearchSpace() {
		SimpleDomain sd = new SimpleDomain();
		// 0-8 conductances center chans pd: gna gkd ghd gca gkca gcat gnap gh
		sd.addDimension(0, 1000); // gna
		sd.addDimension(0, 10); // gkd
		sd.addDimension(0, 10); // ghd
		sd.addDimension(0, 100); //gca
		sd.addDimension(0, 1000); //gkca
		sd.addDimension(0, 100); // gcat
		sd.addDimension(0, 10); // gnap
		sd.addDimension(0, 1); // gh
		// 8-12 reversals center noks pd channels
		sd.addDimension(-50, -50); //na
		sd.addDimension(30, 30); //k
		sd.addDimension(-80, -80); //h
		sd.addDimension(-20, -20); //ca
		// taus pd: tm tha th tko tkd tkca
		sd.addDimension(1, 1.0); //tm
		sd.addDimension(1, 1.0);
		sd.addDimension(1, 1.0);
		sd.addDimension(1, 1.0);
		sd.addDimension(1, 1.0);
		sd.addDimension(1, 1.0);
		sd.addDimension(1, 1.0);
		sd.addDimension(1, 1.0);
		sd.addDimension(1, 1.0);
		sd.addDimension(1, 1.0); //tka
		sd.addDimension(1, 1.0);
		sd.addDimension(1, 1.0);
		sd.addDimension(1, 1.0); //tal
		sd.addDimension(1, 1.0);
		
		sd.addDimension(1, 1);
		sd.addDimension(1, 1.0); //talt
		sd.addDimension(1, 1.0);
		sd.addDimension(1, 1.0);
		sd.addDimension(1, 1.0); //tcab
		sd.addDimension(1, 1.0);
		sd.addDimension(1, 1.0);
		sd.addDimension(1, 1.0);
		sd.addDimension(1, 1.0);
		// continua res
		sd.addDimension(1, 300);
		// temperature will always be the same
		sd.addDimension(0, 0); 
		return sd;
	}
	
	/**
	 * Caps each conductance separately (1 for gh, up to 1000 for gna and gkca). It also caps the
	 * second-to-last tau at 1.5, where the old space allows 4.
	 */
	public static SimpleDomain getDefaultSearchSpace() {
		SimpleDomain sd = new SimpleDomain();
		// 0-8 conductances center chans pd: gna gkd ghd gca gkca gcat gnap gh
		sd.addDimension(0, 1000); // gna
		sd.addDimension(0, 10); // gkd
		sd.addDimension(0, 10); // ghd
		sd.addDimension(0, 100); //gca
		sd.addDimension(0, 1000); //gkca
		sd.addDimension(0, 100); // gcat
		sd.addDimension(0, 10); // gnap
		sd.addDimension(0, 1); // gh
		// 8-12 reversals center noks pd channels
		sd.addDimension(-50, -50); //na
		sd.addDimension(30, 30); //k
		sd.addDimension(-80, -80); //h
		sd.addDimension(-20, -20); //ca
		// taus pd: tm tha th tko tkd tkca
		sd.addDimension(1, 1.5); //tm
		sd.addDimension(1, 4);
		sd.addDimension(1, 4);
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 4);
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 4);
		sd.addDimension(1, 1.5); //tka
		sd.addDimension(1, 4);
		sd.addDimension(1, 4);
		sd.addDimension(1, 1.5); //tal
		sd.addDimension(1, 4);
		
		sd.addDimension(1, 1);
		sd.addDimension(1, 1.5); //talt
		sd.addDimension(1, 4);
		sd.addDimension(1, 1);
		sd.addDimension(1, 1.5); //tcab
		sd.addDimension(1, 4);
		sd.addDimension(1, 1);
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		// continua res
		sd.addDimension(1, 300);
		// temperature will always be the same
		sd.addDimension(0, 0); 
		return sd;
	}


	/**
	 * @param args
	 * 0 initial state file
	 * 1 seed file
	 * @throws IOException 
	 */
	public static void main(String[] args) throws IOException {
		// args[0] and args[1] are both required. With fewer arguments, an
		// ArrayIndexOutOfBoundsException is thrown before any file is read.
		System.out.println("Find temperature compensated cells using GA- September 2017");
		// get command line arguments
		RealVector ci = FileUtil.FileToVector(args[0]);
		RealVector seed = FileUtil.FileToVector(args[1]);
		// set algorithms
		tempCellFitnessFunc_targetTemps_fullcrash_spiker costfun = new tempCellFitnessFunc_targetTemps_fullcrash_spiker();
		// The initial state goes only to the cost function. The seed is just one starting
		// individual for the optimizer.
		costfun.setInitState(ci);
	
		SimpleDomain searchspace = getDefaultSearchSpace();
		GeneticOptimizer ga = new GeneticOptimizer(searchspace, costfun);
		ga.addSeed(seed); 
		ga.callado = false;
		// read config file for parameters
		ga.setParametersFromFile("paramGA.ini");
		
		// Assigned after paramGA.ini is read, so this holds during runDefault whatever the file
		// contains.
		ga.saveevolution = true;
		ga.runDefault();
		RealVector bestSolution = ga.getBestSolution();
		// A fixed name, so each run targets the same path.
		ga.saveSolutions("lastrun.ga.tongues.solutions");
		// The score is concatenated as a double, e.g. fitness 0.5 gives "lastrun.score.0.5.sol",
		// so runs with different scores write different files.
		bestSolution.saveToFile("lastrun.score."+ ga.getBestSolutionFitness() +".sol");
		System.out.println("Finished!");
		System.out.println("Best solution: "+bestSolution.toStringBis());
		System.out.println("tongues Scores: "+ga.getBestSolutionFitness());
	}

}
