package dalmerex;

import FileIO.FileUtil;

import TalnoLin.RealVector;
import TalnoLin.SimpleDomain;

import geneticAlgorithm.GeneticOptimizer;

import java.io.IOException;
import java.util.List;

import selroFen.singleComp_slow_targetfun;

public class findSpiker {

	
	
	

	/**
	 * Search space bounds for the GA; dimensions with equal bounds are fixed.
	 */
	public static SimpleDomain getRestrictedSearchSpace(){
		SimpleDomain sd = new SimpleDomain();
		
		sd.addDimension(0,2000); //g_CaT
		sd.addDimension(0,200); //g_SK
		sd.addDimension(0,200); //g_Ka
		sd.addDimension(0,200); //g_Kd
		sd.addDimension(0,2000); //g_leak
		sd.addDimension(0,200); //g_h
		sd.addDimension(0,20);  //p_CaL
		sd.addDimension(0,10);  //gamma Ca
		sd.addDimension(-50,-50); //V_mCa
		sd.addDimension(30,30); //V_ma
		sd.addDimension(-80,-80); //V_mh
		sd.addDimension(-20,-20); //V_mb
		sd.addDimension(1,1); //mu._CaT
		sd.addDimension(1,1); //tau1_CaT
		sd.addDimension(1,1); //d2_tau1_CaT
		sd.addDimension(1,1); //tau3_CaT
		sd.addDimension(1,1); //mu_Ka
		sd.addDimension(1,1); //tau_Ka
		sd.addDimension(1,1); //epsilon_Ka
		sd.addDimension(1,1); //phi_Ka
		sd.addDimension(1,1); //mu_SK
		sd.addDimension(1,1); //tau_SK
		sd.addDimension(1,1); //epsilon_SK
		sd.addDimension(1,1); //phi_SK
		sd.addDimension(1,1); //tau_Kd
		sd.addDimension(1,1); //epsilon_Kd
		sd.addDimension(1,1); //phi_Kd
		sd.addDimension(1,1); //mu_CaL
		sd.addDimension(1,1); //tau_CaL
		sd.addDimension(1,1); //epsilon_CaL
		sd.addDimension(1,1); //phi_CaL
		sd.addDimension(1,1); //mu_h
		sd.addDimension(1,1); //tau_h
		sd.addDimension(1,1);
		sd.addDimension(1,1);
		sd.addDimension(1,100); //mu_Ca
		sd.addDimension(0,0); //dummy
		return sd;

	}


	public static void main(String[] args) throws IOException {

		System.out.println("Find singleComp cells using GA - May 2018");
		
		RealVector ci = FileUtil.FileToVector(args[0]);
		singleComp_slow_targetfun costfun = new singleComp_slow_targetfun();
		costfun.getburster = false;
		costfun.setInitState(ci);
		
		SimpleDomain searchspace = getRestrictedSearchSpace();		
			
		GeneticOptimizer ga = new GeneticOptimizer(searchspace, costfun);


		//if seed is given
		if (args.length>1){
			RealVector seed = FileUtil.FileToVector(args[1]);
						
			costfun.evaluate(seed);
			ga.addSeed(seed);
		}
		
		//if seedsfile is given- list of solutions	
		if (args.length > 2) {
			String seedsfile = args[2];
			List<RealVector> seeds = FileUtil.listOfVectorsFromFile(seedsfile);
		
			ga.addSeeds(seeds);
			
			//evaluate only if seeds are given:
			for (int i=0;i<seeds.size();i++)
				costfun.evaluate(seeds.get(i));
			
		}
		
		
		ga.callado = false;
		ga.setParametersFromFile("paramGA.ini");
		ga.saveevolution = true;

		
		
		ga.runDefault();


		RealVector bestSolution = ga.getBestSolution();

		ga.saveSolutions("lastrun.ga.tongues.solutions");
		bestSolution.saveToFile("lastrun.score." + ga.getBestSolutionFitness()
				+ ".sol");

		System.out.println("Finished!");
		System.out.println("Best solution: " + bestSolution.toStringBis());
		System.out.println("tongues Scores: " + ga.getBestSolutionFitness());
		System.out.println("Evaluating best solution");
		costfun.verbose = true;
		costfun.evaluate(bestSolution);
	}

}
