package dalmerex;

import FileIO.FileUtil;

import TalnoLin.RealVector;
import TalnoLin.SimpleDomain;

import geneticAlgorithm.GeneticOptimizer;

import java.io.IOException;
import java.util.List;

import selroFen.twoComp_realclean_targetfun_rk4;

public class findBursterTwoComp_realclean_rk4 {


	/**
	 * Search space bounds for the GA; dimensions with equal bounds are fixed.
	 */
	public static SimpleDomain getRestrictedSearchSpace(){
	
		SimpleDomain sd = new SimpleDomain();
		
		sd.addDimension(0,200); //1  g_CaTUpper 
		sd.addDimension(0,200); //2 g_CaT
		sd.addDimension(0,200); //3 g_SK
		sd.addDimension(0,200); //4 g_Ka
		sd.addDimension(0,200); //5 g_Kd
		sd.addDimension(0,200); //6 g_h
		sd.addDimension(0,1); //7 p_CaS
		sd.addDimension(0.01,10); //8 g_CaTUpper_fast
		sd.addDimension(0,200); //9 g_CaTS
		sd.addDimension(0,200); //10 g_CaTS_fast
		sd.addDimension(0,1); //11 u_CaR
		sd.addDimension(0.01,1); //12 u_DAKd
		
		sd.addDimension(-50,-50); //13  V_mAHP
		sd.addDimension(30,30); //14 V_mna
		sd.addDimension(-10,-10); //15 V_mCaS
		sd.addDimension(-80,-80); //16 V_mh
		sd.addDimension(-20,-20); //17 V_mDAKd
		
		sd.addDimension(1,1); //18  Mit mito_calcium
		sd.addDimension(1,1); //19 Mit mito_risa
		sd.addDimension(1,1); //20 Mit mito_dris
		sd.addDimension(1,1); //21 Mit mito_ratp		
		
		sd.addDimension(1,1); //22  ERR err_calcium	
		sd.addDimension(1,1); //23 ERS ers_calcium
		sd.addDimension(1,1); //24 h_CaLER fast_er_calcium
		
		sd.addDimension(1,1); //25  DA da_calcium 
		sd.addDimension(1,1); //26  CaT cat_calcium
		sd.addDimension(1,1); //27 CaS cas_calcium 
		sd.addDimension(1,1); //28 h_CaS cas_h
		sd.addDimension(1,1); //29 m_CaS cas_m
		sd.addDimension(1,1); //30 CaR car_calcium
		sd.addDimension(1,1); //31 h_CaR car_h
		sd.addDimension(1,1); //32 m_CaR car_m
		sd.addDimension(1,1); //33 KCa kca_calcium
		sd.addDimension(1,1); //34 Leak leak_calcium

		sd.addDimension(1,1); //35 Ka_h
		sd.addDimension(1,1); //36 Ka_m
		sd.addDimension(1,1); //37 SK_m
		sd.addDimension(1,1); //38 DAKd_m
		sd.addDimension(1,1); //39 h_ka
		sd.addDimension(1,1); //40
		sd.addDimension(1,1); //41
		sd.addDimension(1,1); //42
				
		
		// external error
		
		sd.addDimension(1, 2000); //43  IextDiam
		sd.addDimension(1, 1); //44 u_mCaS
		
		//free factor cytosol (a_l)
		
		sd.addDimension(0.1, 0.1); //45 u_0cyt	
		sd.addDimension(0.94, 0.94); //46 u_1cyt
		sd.addDimension(0,0); //47 Curr_inh
		
		return sd;

	}


	public static void main(String[] args) throws IOException {

		System.out.println("Find two compartment cells using GA - Nov 2019");

		
		RealVector ci = FileUtil.FileToVector(args[0]);

		twoComp_realclean_targetfun_rk4 costfun = new twoComp_realclean_targetfun_rk4();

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
