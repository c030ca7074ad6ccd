/*
 * Runs a genetic search scored by pacemaker_temp_targetFun, starting from an initial-state vector
 * read from the first argument. The seed vector and the list of extra seed vectors are optional
 * and taken by position. The search space used by main, from getDefaultSearchSpace, is 74
 * dimensions long: two copies of a 37-dimension layout back to back. The other two builders return
 * single 37-dimension layouts. main seeds the optimizer before reading paramGA.ini and running. It
 * then writes the best vector and all solutions to the working directory and prints the best
 * fitness.
 */
package runnables;

import FileIO.FileUtil;

import TalnoLin.RealVector;
import TalnoLin.SimpleDomain;
import TalnoLin.pacemaker_temp_targetFun;

import geneticAlgorithm.GeneticOptimizer;

import java.io.IOException;
import java.util.List;

public class findPacemaker{

	
	/**
	 * 37 dimensions with each of the first eight ranges from 0 to 1000; built by the same calls as
	 * getOldDefaultSearchSpace in dalmeRexFullCrash.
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

		sd.addDimension(1, 4);//gamma
		sd.addDimension(1, 4);//gamma


		sd.addDimension(1, 300);//error accept 000

		//			Temperature proportion
		sd.addDimension(0, 0);
		return sd;
	}
	

	/**
	 * 37 dimensions; from index 12 to 34 every range is (1, 1), so only the first eight and index
	 * 35 have width.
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

		sd.addDimension(1, 1);
		sd.addDimension(1, 1);//gamma



		sd.addDimension(1, 300);//error accept 000

		//			Temperature proportion
		sd.addDimension(0, 0);
		return sd;
	}


	/**
	 * Each addDimension call appends one range in order, so solution index k takes its bounds from
	 * the k-th call. The first 37 calls match dalmeRexFullCrash's default layout.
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

        // Indices 33 and 34 of the first block.
        sd.addDimension(1, 1.5);
        sd.addDimension(1, 4);

		sd.addDimension(1, 300);

		// Index 36, zero width at 0, closes the first block.
		sd.addDimension(0, 0);

		//Temp 10 - 300 1
		sd.addDimension(0, 1000);
		// The second block starts on the line above at index 37 and repeats the first block's
		// bounds call for call, so index 37 + k has the same range as index k.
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

		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);

		// Index 72, the second block's 1 to 300 range.
		sd.addDimension(1, 300);//error accept 000

		//			Temperature proportion
		sd.addDimension(0, 0);
		
		// 74 dimensions in total, twice the length of the other two builders' results.
		return sd;
	}
	
	
      /**
       * Only args[0] is required; with no arguments FileToVector's call on args[0] throws
       * ArrayIndexOutOfBoundsException.
       */
      public static void main(String[] args) throws IOException{
         System.out.println("Find temperature compensated cells using GA- September 2017");
         RealVector ci = FileUtil.FileToVector(args[0]);
         
        
         pacemaker_temp_targetFun costfun = new pacemaker_temp_targetFun();
         costfun.setInitState(ci);
         SimpleDomain searchspace = getDefaultSearchSpace();

         GeneticOptimizer ga = new GeneticOptimizer(searchspace, costfun);
	  // The seed is optional, but arguments are positional, so a seeds file in args[2] only works
	  // if a seed vector is also given in args[1].
	  if(args.length>1){
		  RealVector seed = FileUtil.FileToVector(args[1]);
	          ga.addSeed(seed);
	          // Runs the cost function once on the seed before the search; nothing here keeps what
	          // evaluate returns.
	          costfun.evaluate(seed);
	  }
	  
	  //add to seedpopulation
	 if(args.length>2){
		 
	   // Every vector in this file is handed to the optimizer together with the single seed above.
	   String seedsfile = args[2];
	   List<RealVector> seeds= FileUtil.listOfVectorsFromFile(seedsfile);
           ga.addSeeds(seeds);
	 }

         ga.callado = false;

         // Read after the seeds are added; it names a file relative to the working directory.
         ga.setParametersFromFile("paramGA.ini");
         ga.saveevolution=true;
         ga.runDefault();
         RealVector bestSolution = ga.getBestSolution();
         ga.saveSolutions("lastrun.ga.tongues.solutions");
         // The best fitness is appended to the name as Java prints the double, e.g. 1.5 gives
         // "lastrun.score.1.5.sol".
         bestSolution.saveToFile("lastrun.score."+ga.getBestSolutionFitness()+".sol");
         System.out.println("Finished!");
         System.out.println("Best solution: "+bestSolution.toStringBis());
         System.out.println("tongues Scores: "+ga.getBestSolutionFitness());

    }
}
