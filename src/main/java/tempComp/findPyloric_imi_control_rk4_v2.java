package tempComp;

import FileIO.FileUtil;

import TalnoLin.RealVector;
import TalnoLin.SimpleDomain;

import geneticAlgorithm.GeneticOptimizer;

import java.io.IOException;
import java.util.List;

import selroFen.pyloric_imi_realclean_targetfun_temps_onlycontrol_rk4;

/**
 * Entry point that loads an initial state, builds a 141-dimension search domain, runs the genetic
 * optimizer on it and writes the best population and solution to files.
 */
public class findPyloric_imi_control_rk4_v2 {

	
	/**
	 * Same 141-entry layout as getConductancesSearchSpace (three 40-entry blocks, then 7 free
	 * entries, then 14 fixed ones), but with wider upper bounds, e.g. 2000 instead of 100 for the
	 * first entry, and 2 instead of 10 for CaSR.
	 */
	public static SimpleDomain getConductancesSearchSpaceFromV1() {
		SimpleDomain sd = new SimpleDomain();
		sd.addDimension(0.000000, 2000.00); //ca 
		sd.addDimension(0.000000,  200.00); //kd
		sd.addDimension(0.000000,  200.00); //abt
		sd.addDimension(0.000000,  200.00); //hva
		sd.addDimension(0.000000, 2000.00); //CaS			
		sd.addDimension(0.000000,  200.00); //A
		sd.addDimension(0.000000,   20.00); //KCa
		sd.addDimension(0.000000,   10.00); //h
		// The lower bound of 0.01 keeps this entry above zero, unlike the eight before it.
		sd.addDimension(0.010000,    2.00); //CaSR

		// Equal lower and upper bounds pin a dimension to a single value, so the optimizer can
		// only vary the entries with a real range.
		sd.addDimension(-50.0000,-50.0000);
		sd.addDimension( 30.0000, 30.0000);
		sd.addDimension(-80.0000,-80.0000);
		sd.addDimension(-20.0000,-20.0000);
		sd.addDimension(1.0,1.0); //q10A
		sd.addDimension(1.0,1.0); //q10h
		sd.addDimension(1.0,1.0); //q10Ca
		sd.addDimension(1.0,1.0); //q10KCa
		sd.addDimension(1.0,1.0); //q10Kd
		sd.addDimension(1.0,1.0); //q10Hva 
		sd.addDimension(1.0,1.0); //q10leak
		sd.addDimension(1.0,1.0); //q10Naf
		sd.addDimension(1.0,1.0); //q10Proc
		sd.addDimension(1.0,1.0); //q10Maxpump
		sd.addDimension(1.0,1.0); 
		sd.addDimension(1.0,1.0);
		sd.addDimension(1.0,1.0);
		sd.addDimension(1.0,1.0); //q10Ca
		sd.addDimension(1.0,1.0); //q10KCa
		sd.addDimension(1.0,1.0); //q10Kd
		sd.addDimension(1.0,1.0); //q10Hva 
		sd.addDimension(1.0,1.0); //q10leak
		sd.addDimension(1.0,1.0); //q10Naf
		sd.addDimension(1.0,1.0); //q10Proc
		sd.addDimension(1.0,1.0); //q10Maxpump
		sd.addDimension(1.0,1.0); 
		sd.addDimension(1.0,1.0);
		sd.addDimension(1.0,1.0);
		sd.addDimension(1.0,1.0);
		sd.addDimension(20.0,20.0); //Ek
		sd.addDimension(0.0,0.0); // dc_amp

		sd.addDimension(0.000000, 2000.00); //gca 
		sd.addDimension(0.000000,  200.00); //gkd
		sd.addDimension(0.000000,  200.00); //gabt
		sd.addDimension(0.000000,  200.00); //ghva
		sd.addDimension(0.000000, 2000.00); //gcalc			
		sd.addDimension(0.000000,  200.00); //gA
		sd.addDimension(0.000000,   20.00); //gKca
		sd.addDimension(0.000000,   10.00); //gh
		sd.addDimension(0.010000,    2.00); //gCaSR

		sd.addDimension(-50.0000,-50.0000);
		sd.addDimension( 30.0000, 30.0000);
		sd.addDimension(-80.0000,-80.0000);
		sd.addDimension(-20.0000,-20.0000);
		sd.addDimension(1.0,1.0); //q10A
		sd.addDimension(1.0,1.0); //q10h
		sd.addDimension(1.0,1.0); //q10Ca
		sd.addDimension(1.0,1.0); //q10KCa
		sd.addDimension(1.0,1.0); //q10Kd
		sd.addDimension(1.0,1.0); //q10Hva 
		sd.addDimension(1.0,1.0); //q10leak
		sd.addDimension(1.0,1.0); //q10Naf
		sd.addDimension(1.0,1.0); //q10Proc
		sd.addDimension(1.0,1.0); //q10Maxpump
		sd.addDimension(1.0,1.0); 
		sd.addDimension(1.0,1.0);
		sd.addDimension(1.0,1.0);
		sd.addDimension(1.0,1.0); //q10Ca
		sd.addDimension(1.0,1.0); //q10KCa
		sd.addDimension(1.0,1.0); //q10Kd
		sd.addDimension(1.0,1.0); //q10Hva 
		sd.addDimension(1.0,1.0); //q10leak
		sd.addDimension(1.0,1.0); //q10Naf
		sd.addDimension(1.0,1.0); //q10Proc
		sd.addDimension(1.0,1.0); //q10Maxpump
		sd.addDimension(1.0,1.0); 
		sd.addDimension(1.0,1.0);
		sd.addDimension(1.0,1.0);
		sd.addDimension(1.0,1.0);
		sd.addDimension(20.0,20.0); //Ek
		sd.addDimension(0.0,0.0); // dc_amp

		sd.addDimension(0.000000, 2000.00); //gca 
		sd.addDimension(0.000000,  200.00); //gkd
		sd.addDimension(0.000000,  200.00); //gabt
		sd.addDimension(0.000000,  200.00); //ghva
		sd.addDimension(0.000000, 2000.00); //gcalc			
		sd.addDimension(0.000000,  200.00); //gA
		sd.addDimension(0.000000,   20.00); //gKca
		sd.addDimension(0.000000,   10.00); //gh
		sd.addDimension(0.010000,    2.00); //gCaSR

		sd.addDimension(-50.0000,-50.0000);
		sd.addDimension( 30.0000, 30.0000);
		sd.addDimension(-80.0000,-80.0000);
		sd.addDimension(-20.0000,-20.0000);
		sd.addDimension(1.0,1.0); //q10A
		sd.addDimension(1.0,1.0); //q10h
		sd.addDimension(1.0,1.0); //q10Ca
		sd.addDimension(1.0,1.0); //q10KCa
		sd.addDimension(1.0,1.0); //q10Kd
		sd.addDimension(1.0,1.0); //q10Hva 
		sd.addDimension(1.0,1.0); //q10leak
		sd.addDimension(1.0,1.0); //q10Naf
		sd.addDimension(1.0,1.0); //q10Proc
		sd.addDimension(1.0,1.0); //q10Maxpump
		sd.addDimension(1.0,1.0); 
		sd.addDimension(1.0,1.0);
		sd.addDimension(1.0,1.0);
		sd.addDimension(1.0,1.0); //q10Ca
		sd.addDimension(1.0,1.0); //q10KCa
		sd.addDimension(1.0,1.0); //q10Kd
		sd.addDimension(1.0,1.0); //q10Hva 
		sd.addDimension(1.0,1.0); //q10leak
		sd.addDimension(1.0,1.0); //q10Naf
		sd.addDimension(1.0,1.0); //q10Proc
		sd.addDimension(1.0,1.0); //q10Maxpump
		sd.addDimension(1.0,1.0); 
		sd.addDimension(1.0,1.0);
		sd.addDimension(1.0,1.0);
		sd.addDimension(1.0,1.0);
		sd.addDimension(20.0,20.0); //Ek
		sd.addDimension(0.0,0.0); // dc_amp

		// Seven entries that may vary over [0, 1], following the three neuron blocks.
		for (int i = 0; i < 7; i++) {
			sd.addDimension(0.00000,1);
		}
		// perturbed kinetics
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

		return sd;
	}
	
	/**
	 * Each block is 9 ranged conductances + 4 fixed mp/hp/mh/hh + 25 fixed q10 entries + Ek +
	 * dc_amp = 40, and the three blocks give 120. The 7 free and 14 fixed trailing entries bring
	 * the total to 141. Dimensions are indexed in insertion order, so adding, removing or
	 * reordering a line shifts the index of every entry after it.
	 */
	public static SimpleDomain getConductancesSearchSpace(){
		SimpleDomain sd = new SimpleDomain();
		sd.addDimension(0.000000, 100.00); //ca 
		sd.addDimension(0.000000,  10.00); //kd
		sd.addDimension(0.000000,  10.00); //abt
		sd.addDimension(0.000000,  10.00); //hva
		sd.addDimension(0.000000,  10.00); //CaS			
		sd.addDimension(0.000000, 100.00); //A
		sd.addDimension(0.000000,  10.00); //KCa
		sd.addDimension(0.000000,   1.00); //h
		sd.addDimension(0.010000,  10.00); //CaSR

		// zero width keeps these fixed at (-50.0, 30.0, -80.0, -20.0)
		double deltaIv = 0;
		// Raising deltaIv above zero would let all twelve mp/hp/mh/hh entries in the three blocks
		// vary by plus or minus deltaIv around these centres.
		sd.addDimension(-50.0 - deltaIv,-50.0 + deltaIv); //mp
		sd.addDimension( 30.0 - deltaIv, 30.0 + deltaIv); //hp
		sd.addDimension(-80.0 - deltaIv,-80.0 + deltaIv); //mh
		sd.addDimension(-20.0 - deltaIv,-20.0 + deltaIv); //hh

		// Every q10 entry is pinned at 1.0.
		sd.addDimension(1.0,1.0); //q10A
		sd.addDimension(1.0,1.0); //q10h
		sd.addDimension(1.0,1.0); //q10Ca
		sd.addDimension(1.0,1.0); //q10KCa
		sd.addDimension(1.0,1.0); //q10Kd
		sd.addDimension(1.0,1.0); //q10Hva 
		sd.addDimension(1.0,1.0); //q10leak
		sd.addDimension(1.0,1.0); //q10Naf
		sd.addDimension(1.0,1.0); //q10Proc
		sd.addDimension(1.0,1.0); //q10Maxpump
		sd.addDimension(1.0,1.0); 
		sd.addDimension(1.0,1.0);
		sd.addDimension(1.0,1.0);
		sd.addDimension(1.0,1.0); //q10Ca
		sd.addDimension(1.0,1.0); //q10KCa
		sd.addDimension(1.0,1.0); //q10Kd
		sd.addDimension(1.0,1.0); //q10Hva 
		sd.addDimension(1.0,1.0); //q10leak
		sd.addDimension(1.0,1.0); //q10Naf
		sd.addDimension(1.0,1.0); //q10Proc
		sd.addDimension(1.0,1.0); //q10Maxpump
		sd.addDimension(1.0,1.0); 
		sd.addDimension(1.0,1.0);
		sd.addDimension(1.0,1.0);
		sd.addDimension(1.0,1.0);
		sd.addDimension(20.0,20.0); //Ek
		sd.addDimension(0.0,0.0); // dc_amp

		// twins
		sd.addDimension(0.000000, 100.00); //gca 
		sd.addDimension(0.000000,  10.00); //gkd
		sd.addDimension(0.000000,  10.00); //gabt
		sd.addDimension(0.000000,  10.00); //ghva
		sd.addDimension(0.000000,  10.00); //gcalc			
		sd.addDimension(0.000000, 100.00); //gA
		sd.addDimension(0.000000,  10.00); //gKca
		sd.addDimension(0.000000,   1.00); //gh
		sd.addDimension(0.010000,  10.00); //gCaSR

		sd.addDimension(-50.0 - deltaIv,-50.0 + deltaIv); //mp
		sd.addDimension( 30.0 - deltaIv, 30.0 + deltaIv); //hp
		sd.addDimension(-80.0 - deltaIv,-80.0 + deltaIv); //mh
		sd.addDimension(-20.0 - deltaIv,-20.0 + deltaIv); //hh

		sd.addDimension(1.0,1.0); //q10A
		sd.addDimension(1.0,1.0); //q10h
		sd.addDimension(1.0,1.0); //q10Ca
		sd.addDimension(1.0,1.0); //q10KCa
		sd.addDimension(1.0,1.0); //q10Kd
		sd.addDimension(1.0,1.0); //q10Hva 
		sd.addDimension(1.0,1.0); //q10leak
		sd.addDimension(1.0,1.0); //q10Naf
		sd.addDimension(1.0,1.0); //q10Proc
		sd.addDimension(1.0,1.0); //q10Maxpump
		sd.addDimension(1.0,1.0); 
		sd.addDimension(1.0,1.0);
		sd.addDimension(1.0,1.0);
		sd.addDimension(1.0,1.0); //q10Ca
		sd.addDimension(1.0,1.0); //q10KCa
		sd.addDimension(1.0,1.0); //q10Kd
		sd.addDimension(1.0,1.0); //q10Hva 
		sd.addDimension(1.0,1.0); //q10leak
		sd.addDimension(1.0,1.0); //q10Naf
		sd.addDimension(1.0,1.0); //q10Proc
		sd.addDimension(1.0,1.0); //q10Maxpump
		sd.addDimension(1.0,1.0); 
		sd.addDimension(1.0,1.0);
		sd.addDimension(1.0,1.0);
		sd.addDimension(1.0,1.0);
		sd.addDimension(20.0,20.0); //Ek
		sd.addDimension(0.0,0.0); // dc_amp

		// antitwins
		sd.addDimension(0.000000, 100.00); //gca 
		sd.addDimension(0.000000,  10.00); //gkd
		sd.addDimension(0.000000,  10.00); //gabt
		sd.addDimension(0.000000,  10.00); //ghva
		sd.addDimension(0.000000,  10.00); //gcalc			
		sd.addDimension(0.000000, 100.00); //gA
		sd.addDimension(0.000000,  10.00); //gKca
		sd.addDimension(0.000000,   1.00); //gh
		sd.addDimension(0.010000,  10.00); //gCaSR

		sd.addDimension(-50.0 - deltaIv,-50.0 + deltaIv); //mp
		sd.addDimension( 30.0 - deltaIv, 30.0 + deltaIv); //hp
		sd.addDimension(-80.0 - deltaIv,-80.0 + deltaIv); //mh
		sd.addDimension(-20.0 - deltaIv,-20.0 + deltaIv); //hh

		sd.addDimension(1.0,1.0); //q10A
		sd.addDimension(1.0,1.0); //q10h
		sd.addDimension(1.0,1.0); //q10Ca
		sd.addDimension(1.0,1.0); //q10KCa
		sd.addDimension(1.0,1.0); //q10Kd
		sd.addDimension(1.0,1.0); //q10Hva 
		sd.addDimension(1.0,1.0); //q10leak
		sd.addDimension(1.0,1.0); //q10Naf
		sd.addDimension(1.0,1.0); //q10Proc
		sd.addDimension(1.0,1.0); //q10Maxpump
		sd.addDimension(1.0,1.0); 
		sd.addDimension(1.0,1.0);
		sd.addDimension(1.0,1.0);
		sd.addDimension(1.0,1.0); //q10Ca
		sd.addDimension(1.0,1.0); //q10KCa
		sd.addDimension(1.0,1.0); //q10Kd
		sd.addDimension(1.0,1.0); //q10Hva 
		sd.addDimension(1.0,1.0); //q10leak
		sd.addDimension(1.0,1.0); //q10Naf
		sd.addDimension(1.0,1.0); //q10Proc
		sd.addDimension(1.0,1.0); //q10Maxpump
		sd.addDimension(1.0,1.0); 
		sd.addDimension(1.0,1.0);
		sd.addDimension(1.0,1.0);
		sd.addDimension(1.0,1.0);
		sd.addDimension(20.0,20.0); //Ek
		sd.addDimension(0.0,0.0); // dc_amp


		for (int i = 0; i < 7; i++) {
			sd.addDimension(0.00000,1);
		}

		// Fourteen entries pinned at 1.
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

		return sd;
	}

	/**
	 * args[0] is required, and running without it throws ArrayIndexOutOfBoundsException. args[1]
	 * and args[2] are optional and positional, so a seeds list file can only be given when a
	 * single seed file is given as well.
	 */
	public static void main(String[] args) throws IOException {
		System.out.println("Find temperature compensated pyloric networks -realclean- using GA - same q10ns - RK4- November 2019");
		
		//read initial state
		RealVector ci = FileUtil.FileToVector(args[0]);
		
		//create cost function
		pyloric_imi_realclean_targetfun_temps_onlycontrol_rk4 costfun = new pyloric_imi_realclean_targetfun_temps_onlycontrol_rk4();
		// The initial state is set before the optimizer is built and before any seed is evaluated.
		costfun.setInitState(ci);
		
		//create search space
		SimpleDomain searchspace = getConductancesSearchSpace();
		// Prints 141 for the layout built above.
		System.out.println("search space dim: "+searchspace.getDimension());
		//create optimizer
		GeneticOptimizer ga = new GeneticOptimizer(searchspace, costfun);

		if(args.length>1){
			//read seeds
			RealVector seed = FileUtil.FileToVector(args[1]);
			// This seed is added to the optimizer and then evaluated once with the cost function
			// before the run starts.
			ga.addSeed(seed);
			costfun.evaluate(seed);
		}
		if(args.length>2){
			String seedsfile = args[2];
			// Every vector in this file is added as a further seed, on top of the one from
			// args[1].
			List<RealVector> seeds = FileUtil.listOfVectorsFromFile(seedsfile);
			ga.addSeeds(seeds);
		}
		
		//configuration GA
		ga.callado = false;
		// callado is set before the parameter file is read, and saveevolution after it.
		ga.setParametersFromFile("paramGA.ini");
		ga.saveevolution = true;
		
		//run
		ga.runDefault();
		
		//get results
		RealVector bestSolution = ga.getBestSolution();
		//save results
		ga.saveSolutions("lastrun.score."+ga.getBestSolutionFitness()+".pop");
		// Both output names carry the best fitness, so two runs that end with the same fitness
		// write to the same .pop and .sol files.
		bestSolution.saveToFile("lastrun.score."+ga.getBestSolutionFitness()+".sol");

		System.out.println("Finished!");
		System.out.println("Best solution: "+bestSolution.toStringBis());
		System.out.println("tongues Scores: "+ga.getBestSolutionFitness());



	}

}
