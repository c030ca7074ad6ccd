/*
 * Runs a genetic search for parameter vectors scored by tempCellFitnessFunc_targetTemps_fullcrash,
 * starting from an initial-state vector and one seed vector read from files. Three static builders
 * describe candidate bounds as a SimpleDomain of 37 dimensions. Each addDimension call appends one
 * [low, high] range, so a dimension's position in a solution vector is fixed by call order. main
 * takes the default space, gives the cost function its initial state and seeds the optimizer. It
 * then loads GA settings, runs the search and writes the best vector and all solutions to the
 * working directory.
 */
package runnables;

import FileIO.FileUtil;

import TalnoLin.RealVector;
import TalnoLin.SimpleDomain;
import TalnoLin.tempCellFitnessFunc_targetTemps_fullcrash;

import geneticAlgorithm.GeneticOptimizer;

import java.io.IOException;

public class dalmeRexFullCrash{

	
	
	/**
	 * Widest layout: each of the first eight ranges spans 0 to 1000, against upper bounds of 10,
	 * 100, 1000 or 1 in the other two builders.
	 */
	public static SimpleDomain getOldDefaultSearchSpace() {
		SimpleDomain sd = new SimpleDomain();
		sd.addDimension(0, 1000);
		sd.addDimension(0, 1000);
		sd.addDimension(0, 1000);
		sd.addDimension(0, 1000);
		sd.addDimension(0, 1000);
		sd.addDimension(0, 1000);
		sd.addDimension(0, 1000);
		sd.addDimension(0, 1000);


		//Temp 10 - 300 0
		sd.addDimension(-50, -50);
		// With the unnumbered line above, indices 8 to 11 have equal lower and upper bounds,
		// giving zero-width ranges at -50, 30, -80 and -20.
		sd.addDimension(30, 30);
		sd.addDimension(-80, -80);
		sd.addDimension(-20, -20);

		//nagumo cells

		sd.addDimension(1, 1.5); //alpha
		sd.addDimension(1, 4); //beta
		sd.addDimension(1, 4);//gamma

		sd.addDimension(1, 1.5); //alpha
		sd.addDimension(1, 4); //beta
		sd.addDimension(1, 4);//gamma

		sd.addDimension(1, 1.5); //alpha
		sd.addDimension(1, 4); //beta
		sd.addDimension(1, 4);//gamma

		sd.addDimension(1, 1.5); //alpha
		sd.addDimension(1, 4); //beta
		sd.addDimension(1, 4);//gamma

		sd.addDimension(1, 1.5); //alpha
		sd.addDimension(1, 4); //beta
		// In the last three triples the third range is (1, 1), zero width, while the first four
		// triples allow 1 to 4.
		sd.addDimension(1, 1);//gamma

		sd.addDimension(1, 1.5); //alpha
		sd.addDimension(1, 4); //beta
		sd.addDimension(1, 1);//gamma

		sd.addDimension(1, 1.5); //alpha
		sd.addDimension(1, 4); //beta
		sd.addDimension(1, 1);//gamma

		sd.addDimension(1, 4);//gamma
		sd.addDimension(1, 4);//gamma


		// Index 35 is the only range from 1 to 300; the next call, index 36, is zero width at 0.
		sd.addDimension(1, 300);//error accept 000

		//			Temperature proportion
		sd.addDimension(0, 0);
		return sd;
	}
	

	/**
	 * Same first twelve dimensions as getDefaultSearchSpace, but every range from index 12 to 34
	 * is (1, 1), so only the first eight and index 35 have any width.
	 */
	public static SimpleDomain getRestrictedSearchSpace() {
		SimpleDomain sd = new SimpleDomain();
		sd.addDimension(0, 1000);
		sd.addDimension(0, 10);
		sd.addDimension(0, 10);
		sd.addDimension(0, 100);
		sd.addDimension(0, 1000);
		sd.addDimension(0, 100);
		sd.addDimension(0, 10);
		sd.addDimension(0, 1);


		//Temp 10 - 300 0
		sd.addDimension(-50, -50);
		sd.addDimension(30, 30);
		sd.addDimension(-80, -80);
		sd.addDimension(-20, -20);

		//nagumo cells

		sd.addDimension(1, 1); //alpha
		sd.addDimension(1, 1); //beta
		sd.addDimension(1, 1);//gamma

		sd.addDimension(1, 1); //alpha
		sd.addDimension(1, 1); //beta
		sd.addDimension(1, 1);//gamma

		sd.addDimension(1, 1); //alpha
		sd.addDimension(1, 1); //beta
		sd.addDimension(1, 1);//gamma

		sd.addDimension(1, 1); //alpha
		sd.addDimension(1, 1); //beta
		sd.addDimension(1, 1);//gamma

		sd.addDimension(1, 1); //alpha
		sd.addDimension(1, 1); //beta
		sd.addDimension(1, 1);//gamma

		sd.addDimension(1, 1); //alpha
		sd.addDimension(1, 1); //beta
		sd.addDimension(1, 1);//gamma

		sd.addDimension(1, 1); //alpha
		sd.addDimension(1, 1); //beta
		sd.addDimension(1, 1);//gamma

		sd.addDimension(1,1);//gamma
		sd.addDimension(1,1);//gamma


		sd.addDimension(1, 300);//error accept 000

		//			Temperature proportion
		sd.addDimension(0, 0);
		return sd;
	}


	/**
	 * The space main uses, 37 dimensions: eight ranges from 0 to 1000, 10, 10, 100, 1000, 100, 10
	 * and 1, then the fixed block and seven triples.
	 */
	public static SimpleDomain getDefaultSearchSpace() {
		SimpleDomain sd = new SimpleDomain();
		sd.addDimension(0, 1000);
		sd.addDimension(0, 10);
		sd.addDimension(0, 10);
		sd.addDimension(0, 100);
		sd.addDimension(0, 1000);
		sd.addDimension(0, 100);
		sd.addDimension(0, 10);
		sd.addDimension(0, 1);


		//Temp 10 - 300 0
		sd.addDimension(-50, -50);
		sd.addDimension(30, 30);
		sd.addDimension(-80, -80);
		sd.addDimension(-20, -20);

		//nagumo cells

		sd.addDimension(1, 1.5); //alpha
		sd.addDimension(1, 4); //beta
		sd.addDimension(1, 4);//gamma

		sd.addDimension(1, 1.5); //alpha
		sd.addDimension(1, 4); //beta
		sd.addDimension(1, 4);//gamma

		sd.addDimension(1, 1.5); //alpha
		sd.addDimension(1, 4); //beta
		sd.addDimension(1, 4);//gamma

		sd.addDimension(1, 1.5); //alpha
		sd.addDimension(1, 4); //beta
		sd.addDimension(1, 4);//gamma

		sd.addDimension(1, 1.5); //alpha
		sd.addDimension(1, 4); //beta
		sd.addDimension(1, 1);//gamma

		sd.addDimension(1, 1.5); //alpha
		sd.addDimension(1, 4); //beta
		sd.addDimension(1, 1);//gamma

		sd.addDimension(1, 1.5); //alpha
		sd.addDimension(1, 4); //beta
		sd.addDimension(1, 1);//gamma

		// Indices 33 and 34 take (1, 1.5) and (1, 4) here, where the old layout takes (1, 4)
		// twice.
		sd.addDimension(1, 1.5);//alpha
		sd.addDimension(1, 4);//beta



		sd.addDimension(1, 300);//error accept 000

		//			Temperature proportion
		sd.addDimension(0, 0);
		return sd;
	}
	
	
     /**
      * Needs two arguments, the initial-state file then the seed file; with fewer, args[1] throws
      * ArrayIndexOutOfBoundsException before any search starts.
      */
     public static void main(String[] args) throws IOException{
         System.out.println("Find temperature compensated cells using GA- September 2017");
         RealVector ci = FileUtil.FileToVector(args[0]);
         RealVector seed = FileUtil.FileToVector(args[1]);
         

         tempCellFitnessFunc_targetTemps_fullcrash costfun = new tempCellFitnessFunc_targetTemps_fullcrash();
         costfun.setInitState(ci);
         // setInitState is called before the optimizer is built, so costfun already holds the
         // initial state when it is handed to GeneticOptimizer.
         SimpleDomain searchspace = getDefaultSearchSpace();

         GeneticOptimizer ga = new GeneticOptimizer(searchspace, costfun);
         ga.addSeed(seed);
         ga.callado = false;

         // Relative path, resolved against the working directory the program is started from.
         ga.setParametersFromFile("paramGA.ini");
         ga.saveevolution=true;
         ga.runDefault();
         RealVector bestSolution = ga.getBestSolution();
         ga.saveSolutions("lastrun.ga.tongues.solutions");
         // The file name embeds the best fitness as Java prints the double, for example a fitness
         // of 0.25 gives "lastrun.score.0.25.sol".
         bestSolution.saveToFile("lastrun.score."+ga.getBestSolutionFitness()+".sol");
         System.out.println("Finished!");
         System.out.println("Best solution: "+bestSolution.toStringBis());
         System.out.println("tongues Scores: "+ga.getBestSolutionFitness());

    }
}
