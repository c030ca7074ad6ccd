package runnables;

import FileIO.FileUtil;

import TalnoLin.RealVector;
import TalnoLin.SimpleDomain;
import TalnoLin.tempCellFitnessFunc_targetTemps_fullcrash;

import geneticAlgorithm.GeneticOptimizer;

import java.io.IOException;
import java.util.List;

/**
 * Same run as dalmeRexFullCrash, but an optional third argument names a file of extra seed
 * vectors for the starting population.
 */
public class dalmeRexFullCrash_seedpop{

	
      /**
       * Builds 37 dimensions: eight 0 to 1000 ranges, four pinned values, seven alpha/beta/gamma
       * triples, two 1 to 4 ranges, the error bound and the pinned proportion.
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
	 * Builds the same 37 dimensions as getDefaultSearchSpace(), with every Nagumo parameter pinned
	 * to 1, leaving only the first eight ranges and the error bound free.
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
	 * Used by main. Builds 37 dimensions, and the equal bounds pin the four values, the last three
	 * gammas and the proportion. Seed vectors from both files must match this length.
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

		sd.addDimension(1, 1.5);//alpha
		sd.addDimension(1, 4);//beta



		sd.addDimension(1, 300);//error accept 000

		//			Temperature proportion
		sd.addDimension(0, 0);
		return sd;
	}
	
	
    public static void main(String[] args) throws IOException{
	 System.out.println("Find temperature compensated cells using GA - September 20th 2017");
	 // The first two arguments are required. The third is read only when present.
	 RealVector ci = FileUtil.FileToVector(args[0]);
	  RealVector seed = FileUtil.FileToVector(args[1]);
	
	 //funcion de Costo
         tempCellFitnessFunc_targetTemps_fullcrash costfun = new tempCellFitnessFunc_targetTemps_fullcrash();
	 
         costfun.setInitState(ci);
	  //Espacio de solucines
         SimpleDomain searchspace = getDefaultSearchSpace();
         //GA a usar en la corrida
         GeneticOptimizer ga = new GeneticOptimizer(searchspace, costfun);
         ga.addSeed(seed);

         // Set before the parameter file is loaded, so a value for it in that file would replace
         // this one.
         ga.callado = false;

         ga.setParametersFromFile("paramGA.ini");
         // Assigned after loading, so this value wins over anything the file sets for it.
         ga.saveevolution=true;
	
	 //add to seedpopulation
	 if(args.length>2){
		 
	   // Seeds from this file join the one from args[1]. Adding them has to happen before
	   // runDefault, which starts the search.
	   String seedsfile = args[2];
	   List<RealVector> seeds= FileUtil.listOfVectorsFromFile(seedsfile);
           ga.addSeeds(seeds);
	 }
         ga.runDefault();
         RealVector bestSolution = ga.getBestSolution();
         ga.saveSolutions("lastrun.ga.tongues.solutions");
         // The fitness is concatenated into the name, so 12.5 gives "lastrun.score.12.5.sol".
         bestSolution.saveToFile("lastrun.score."+ga.getBestSolutionFitness()+".sol");
         System.out.println("Finished!");
         System.out.println("Best solution: "+bestSolution.toStringBis());
         System.out.println("tongues Scores: "+ga.getBestSolutionFitness());

    }
}
