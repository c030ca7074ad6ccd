package dalmerex;

import FileIO.FileUtil;

import TalnoLin.RealVector;
import TalnoLin.SimpleDomain;

import geneticAlgorithm.GeneticOptimizer;

import java.io.IOException;
import java.util.List;

import selroFen.singleComp_imi_realclean_targetfun_rk4;

public class findBurster_imi_realclean_rk4 {


	/**
	 * Search space bounds for the GA; dimensions with equal bounds are fixed.
	 */
	public static SimpleDomain getRestrictedSearchSpace(){
	
		SimpleDomain sd = new SimpleDomain();
		
		//conductances
		sd.addDimension(0,200); // CaT
		sd.addDimension(0,200); // SK
		sd.addDimension(0,200); // Ka
		sd.addDimension(0,200); // Kd
		sd.addDimension(0, 200); // h
		sd.addDimension(0, 200); // p_CaS
		sd.addDimension(0, 10); // p_CaR
		sd.addDimension(0, 10); // g_CaT_fast
		sd.addDimension(0,1); // u_CaR
		
		sd.addDimension(-50,-50); //V_mAHP
		sd.addDimension(30,30); //V_ma
		sd.addDimension(-80,-80); //V_mh
		sd.addDimension(-20,-20); //V_mDAKd
		
//Calcium subsystems

		// al factor subsystems
		sd.addDimension(1,1);  //ER
		sd.addDimension(1,1); //... fast ER
		sd.addDimension(1,1); //... silent ER
		sd.addDimension(1,1); //... DA 
				
		         
		sd.addDimension(1,1); 	 //... CaT
		sd.addDimension(1,1); //... CaS
		sd.addDimension(1,1); //... CaS_h
		sd.addDimension(1,1); //... CaS_m
		sd.addDimension(1,1); //... CaR
		sd.addDimension(1,1); //... CaR_h
		sd.addDimension(1,1); //... CaR_m
		
		sd.addDimension(1,1); 	//... Cell V

		// conductances and gammas (for each calcium subsystem)
		sd.addDimension(1,1); //... ER_gamma
		sd.addDimension(1,1); //... fast_ER
		sd.addDimension(1,1); //... fast_ER_gamma
		sd.addDimension(1,1); //... silent_ER
		sd.addDimension(1,1); //... silent_ER_gamma
		sd.addDimension(1,1); //... leak_cit
				
		sd.addDimension(1,1); //... g_CaT
		sd.addDimension(1,1); //... g_CaT_gamma
		
		sd.addDimension(1,1); //... g_CaS
		sd.addDimension(1,1); //... g_CaS_gamma
		sd.addDimension(1,1); //... g_CaS_m_gamma
		sd.addDimension(1,1); //... g_CaS_h_gamma
		
		
		sd.addDimension(1,1); //... g_SK_gamma
		
	
			
		
		// external error
		
		sd.addDimension(1, 2000); // IextDiam
	
		
		sd.addDimension(0, 0); //.. Curr_inh
		
		return sd;

	}


	public static void main(String[] args) throws IOException {

		System.out.println("Find singleComp cells using GA - May 2018");

		
		RealVector ci = FileUtil.FileToVector(args[0]);

		singleComp_imi_realclean_targetfun_rk4 costfun = new singleComp_imi_realclean_targetfun_rk4();

		costfun.setInitState(ci);
		
		SimpleDomain searchspace = getRestrictedSearchSpace();
				
		System.out.println(
				"Search space dimension: " + searchspace.getDimension()			);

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
		
		}
		
		ga.callado = false;
		ga.setParametersFromFile("paramGA.ini");
		ga.saveevolution = true;

		ga.runDefault();

		RealVector bestSolution = ga.getBestSolution();

		ga.saveSolutions("lastrun.ga.tongues.solutions");
		bestSolution.saveToFile("lastrun.score." + ga.getBestSolutionFitness() + ".sol");

		System.out.println("Finished!");
		System.out.println("Best solution: " + bestSolution.toStringBis());
		System.out.println("tongues Scores: " + ga.getBestSolutionFitness());
		System.out.println("Evaluating best solution");
		costfun.verbose = true;
		costfun.evaluate(bestSolution);
	}

}
