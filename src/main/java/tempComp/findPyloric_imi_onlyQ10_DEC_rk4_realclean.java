package tempComp;

import FileIO.FileUtil;

import TalnoLin.RealVector;
import TalnoLin.SimpleDomain;

import geneticAlgorithm.GeneticOptimizer;

import java.io.IOException;
import java.util.List;

import selroFen.pyloric_imi_targetfun_temps_DEC_rk4_realclean;

public class findPyloric_imi_onlyQ10_DEC_rk4_realclean {

	/**
	 * The result has p's dimension whenever p has at least 7 entries; with fewer, the first loop
	 * adds nothing and the domain still has 7 dimensions.
	 */
	public static SimpleDomain getSynapsesSearchSpace(RealVector p){
		// all but the last 7 parameters fixed to the given values
		// last 7 (synapses) free in the interval [0;0.5]
		SimpleDomain sd = new SimpleDomain();
		for(int i=0; i<p.getDimension()-7;i++)sd.addDimension(p.get(i), p.get(i));
		for (int i=0;i<7;i++) sd.addDimension(0.0, 0.5);
		return sd;
	}

	/**
	 * Three neuron blocks of 37 dimensions at offsets 0, 37 and 74: 8 free ranges, 27 values
	 * copied from p, a capacitance range and an offset pinned to 0. Then come 7 free synapses and
	 * 14 values copied from p, 132 in total. p needs at least 132 entries, since the last read is
	 * index 131. Each block's first 8 entries and its capacitance in p are not read.
	 */
	public static SimpleDomain getConductancesSearchSpace(RealVector p){
		SimpleDomain sd = new SimpleDomain();
		sd.addDimension(0.0, 1000.0); 
		sd.addDimension(0.0, 20.0); 
		sd.addDimension(0.0, 20.0); 
		sd.addDimension(0.0, 100.0); 
		sd.addDimension(0.0, 1000.0); 
		sd.addDimension(0.0, 100.0); 
		sd.addDimension(0.0, 20.0);
		sd.addDimension(0.0, 2.0); 
		for (int i=8; i<8+27;i++) sd.addDimension(p.get(i), p.get(i)); // conductances
		sd.addDimension(1.0, 2000.0);   // capacitance
		sd.addDimension(0.0, 0.0);      // current offset
		
		
		sd.addDimension(0.0, 1000.0); 
		sd.addDimension(0.0, 20.0); 
		sd.addDimension(0.0, 20.0); 
		sd.addDimension(0.0, 100.0); 
		sd.addDimension(0.0, 1000.0); 
		sd.addDimension(0.0, 100.0); 
		sd.addDimension(0.0, 20.0);
		sd.addDimension(0.0, 2.0); 
		// i+37 reads p indices 45 to 71, the same slots as 8 to 34 shifted by one block.
		for (int i=8; i<8+27;i++) sd.addDimension(p.get(i+37), p.get(i+37)); // conductances
		sd.addDimension(1.0, 2000.0);   // capacitance
		sd.addDimension(0.0, 0.0);      // current offset
		
		sd.addDimension(0.0, 1000.0); 
		sd.addDimension(0.0, 20.0); 
		sd.addDimension(0.0, 20.0); 
		sd.addDimension(0.0, 100.0); 
		sd.addDimension(0.0, 1000.0); 
		sd.addDimension(0.0, 100.0); 
		sd.addDimension(0.0, 20.0);
		sd.addDimension(0.0, 2.0); 
		for (int i=8; i<8+27;i++) sd.addDimension(p.get(i+74), p.get(i+74)); // conductances
		sd.addDimension(1.0, 2000.0);   // capacitance
		sd.addDimension(0.0, 0.0);      // current offset
		
		
		
		// synapses 
		for (int i = 0; i<7; i++) sd.addDimension(0.0, 0.5);
		// Reads p indices 118 to 131, so each copied value lands at the index it has in p.
		for(int i=0; i<14;i++) sd.addDimension(p.get(i+111+7), p.get(i+111+7)); // synapses
		
		

		return sd;
	}
	
	/**
	 * Builds a domain over a seed laid out in blocks of pdim = 40 per neuron, as in the
	 * no-argument getConductancesSearchSpace(). A dimension added as (1, x) is free only when x >
	 * 1; (1, 1) and (1, 1.0) pin it at 1. With the current constants, only the first neuron's Q10s
	 * and two synapse entries can move.
	 */
	public static SimpleDomain getonlyQ10_sameq10s(RealVector p){
		SimpleDomain sd = new SimpleDomain();
		int pdim = 40;
		
		
		double maxg = 2.0;
		double maxtau = 4.0;
		double maxgimi = 1.0;
		
		for (int i=0;i<13;i++)sd.addDimension(p.get(i), p.get(i));
		//q10 spaces
		sd.addDimension(1, maxg);
		sd.addDimension(1, maxtau);
		sd.addDimension(1, maxtau);
		// KCa 2.0 - 4.0 - 4.0
		sd.addDimension(1, maxg);
		sd.addDimension(1, maxtau);
		sd.addDimension(1, maxtau);
		//Kdr 2.0 2.0 2.0
		sd.addDimension(1, maxg);
		sd.addDimension(1, maxtau);
		sd.addDimension(1, maxtau);
		// CaFas 2.0 4.0
		sd.addDimension(1, maxg);
		sd.addDimension(1, maxtau);
		// CaS 2.0 2.0
		sd.addDimension(1, 1.0);
		sd.addDimension(1, maxg);
		sd.addDimension(1, maxtau);
		// H 2.0 2.0
		sd.addDimension(1, 1.0);
		sd.addDimension(1, maxg);
		sd.addDimension(1, maxtau);
		// Ab 2.0
		sd.addDimension(1, 1.0);
		sd.addDimension(1, maxg);
		sd.addDimension(1, maxtau);
		sd.addDimension(1, 1.0);
		sd.addDimension(1, maxg);
		// With maxgimi at 1.0 this dimension stays pinned at 1; raising maxgimi above 1 frees it.
		sd.addDimension(1, maxgimi);
		sd.addDimension(1, maxtau);
		sd.addDimension(1, maxtau);
		// capacitance
		sd.addDimension(p.get(38), p.get(38));

		//offset
		sd.addDimension(0.0, 0.0);
		
		
		// The second and third neurons copy their first 13 values and capacitance from the seed
		// and pin all their Q10s at 1.
		for (int i=0;i<13;i++)sd.addDimension(p.get(i+pdim*1), p.get(i+pdim*1));
		//q10 spaces
		sd.addDimension(1, 1);
		sd.addDimension(1, 1);
		sd.addDimension(1, 1);
		// KCa 2.0 - 4.0 - 4.0
		sd.addDimension(1, 1);
		sd.addDimension(1, 1);
		sd.addDimension(1, 1);
		//Kdr 2.0 2.0 2.0
		sd.addDimension(1, 1);
		sd.addDimension(1, 1);
		sd.addDimension(1, 1);
		// CaFas 2.0 4.0
		sd.addDimension(1, 1);
		sd.addDimension(1, 1);
		// CaS 2.0 2.0
		sd.addDimension(1, 1);
		sd.addDimension(1, 1);
		sd.addDimension(1, 1);
		// H 2.0 2.0
		sd.addDimension(1, 1);
		sd.addDimension(1, 1);
		sd.addDimension(1, 1);
		// Ab 2.0
		sd.addDimension(1, 1);
		sd.addDimension(1, 1);
		sd.addDimension(1, 1);
		sd.addDimension(1, 1);
		sd.addDimension(1, 1);
		sd.addDimension(1, 1);
		sd.addDimension(1, 1);
		sd.addDimension(1, 1);
		// capacitance
		sd.addDimension(p.get(38+pdim*1), p.get(38+pdim*1));

		//offset
		sd.addDimension(0.0, 0.0);
		
		
		for (int i=0;i<13;i++)sd.addDimension(p.get(i+pdim*2), p.get(i+pdim*2));
		//q10 spaces
		sd.addDimension(1, 1);
		sd.addDimension(1, 1);
		sd.addDimension(1, 1);
		// KCa 2.0 - 4.0 - 4.0
		sd.addDimension(1, 1);
		sd.addDimension(1, 1);
		sd.addDimension(1, 1);
		//Kdr 2.0 2.0 2.0
		sd.addDimension(1, 1);
		sd.addDimension(1, 1);
		sd.addDimension(1, 1);
		// CaFas 2.0 4.0
		sd.addDimension(1, 1);
		sd.addDimension(1, 1);
		// CaS 2.0 2.0
		sd.addDimension(1, 1);
		sd.addDimension(1, 1);
		sd.addDimension(1, 1);
		// H 2.0 2.0
		sd.addDimension(1, 1);
		sd.addDimension(1, 1);
		sd.addDimension(1, 1);
		// Ab 2.0
		sd.addDimension(1, 1);
		sd.addDimension(1, 1);
		sd.addDimension(1, 1);
		sd.addDimension(1, 1);
		sd.addDimension(1, 1);
		sd.addDimension(1, 1);
		sd.addDimension(1, 1);
		sd.addDimension(1, 1);
		// capacitance
		sd.addDimension(p.get(38+pdim*2), p.get(38+pdim*2));

		//offset
		sd.addDimension(0.0, 0.0);
		
		
		
		// maxgsyn is 1.0, so the two (1, maxgsyn) dimensions are pinned at 1 like the (1, 1.0)
		// ones. maxtausyn follows maxtau, so only the two tau dimensions range over [1, 4], and
		// changing maxtau widens them together with the neuron taus.
		double maxgsyn = 1.0;
		double maxtausyn = maxtau;
		// Reads seed indices 120 to 126 (pdim*3 + 0..6), so the seed needs at least 127 entries.
		// In the getConductancesSearchSpace() layout these are the seven synapse dimensions after
		// the three 40-wide blocks.
		for (int i=0;i<7;i++)sd.addDimension(p.get(pdim*3+i), p.get(pdim*3+i));
		// synapses 
		sd.addDimension(1, maxgsyn);
		sd.addDimension(1, maxgsyn);
		sd.addDimension(1, 1.0);
		sd.addDimension(1, 1.0);
		sd.addDimension(1, 1.0);
		sd.addDimension(1, 1.0);
		sd.addDimension(1, 1.0);
		sd.addDimension(1, maxtausyn);
		sd.addDimension(1, maxtausyn);
		sd.addDimension(1, 1.0);
		sd.addDimension(1, 1.0);
		sd.addDimension(1, 1.0);
		sd.addDimension(1, 1.0);
		sd.addDimension(1, 1.0);

		return sd;
	}





	/**
	 * Three 40-dimension neuron blocks (9 free ranges, 4 centred values, 25 Q10s, Ca decay,
	 * offset), then 7 free synapses and 14 pinned ones: 141 dimensions.
	 */
	public static SimpleDomain getConductancesSearchSpace(){
		SimpleDomain sd = new SimpleDomain();
		sd.addDimension(0.0, 2000.0); 
		sd.addDimension(0.0, 200.0); 
		sd.addDimension(0.0, 200.0); 
		sd.addDimension(0.0, 200.0); 
		sd.addDimension(0.0, 2000.0); 
		sd.addDimension(0.0, 200.0); 
		sd.addDimension(0.0, 20.0);
		sd.addDimension(0.0, 10.0); 
		// A lower bound of 0.01 keeps this value strictly positive.
		sd.addDimension(0.01, 2.0); 
		// delta = 0 pins each of the next four at its centre; a positive delta opens a symmetric
		// window, e.g. delta = 5 gives [-55, -45] for the first.
		double delta = 0.;
		sd.addDimension(-50.0-delta, -50.0+delta); 
		sd.addDimension(30.0-delta, 30.0+delta); 
		sd.addDimension(-80.0-delta, -80.0+delta); 
		sd.addDimension(-20.0-delta, -20.0+delta);	
		// Q10s
		sd.addDimension(1.0, 1.0); //NaF
		sd.addDimension(1.0, 1.0); //NaF tau
		sd.addDimension(1.0, 1.0); //NaF inf
		sd.addDimension(1.0, 1.0); //KCa
		sd.addDimension(1.0, 1.0); //KCa tau
		sd.addDimension(1.0, 1.0); //Kdr
		sd.addDimension(1.0, 1.0); //Kdr tau
		sd.addDimension(1.0, 1.0); //Hd
		sd.addDimension(1.0, 1.0); //Hd tau
		sd.addDimension(1.0, 1.0); //Hd inf
		sd.addDimension(1.0, 1.0); //A
		sd.addDimension(1.0, 1.0); //A inf
		sd.addDimension(1.0, 1.0); //A tau
		sd.addDimension(1.0, 1.0); //CaT m inf
		sd.addDimension(1.0, 1.0); //CaT m tau
		sd.addDimension(1.0, 1.0); //CaT h inf
		sd.addDimension(1.0, 1.0); //CaT h tau
		sd.addDimension(1.0, 1.0); //CaS s inf
		sd.addDimension(1.0, 1.0); //CaS s tau
		sd.addDimension(1.0, 1.0); //CaS u inf
		sd.addDimension(1.0, 1.0); //CaS u tau
		sd.addDimension(1.0, 1.0); //ACh
		sd.addDimension(1.0, 1.0); //Glu
		sd.addDimension(1.0, 1.0); //Glu_slow
		sd.addDimension(1.0, 1.0); //Dop
		sd.addDimension(20, 20); //Ca decay time constant	
		sd.addDimension(0.0, 0.0);
		//////////2
		sd.addDimension(0.0, 2000.0); 
		sd.addDimension(0.0, 200.0); 
		sd.addDimension(0.0, 200.0); 
		sd.addDimension(0.0, 200.0); 
		sd.addDimension(0.0, 2000.0); 
		sd.addDimension(0.0, 200.0); 
		sd.addDimension(0.0, 20.0);
		sd.addDimension(0.0, 10.0); 
		sd.addDimension(0.01, 2.0); 
		sd.addDimension(-50.0-delta, -50.0+delta); 
		sd.addDimension(30.0-delta, 30.0+delta); 
		sd.addDimension(-80.0-delta, -80.0+delta); 
		sd.addDimension(-20.0-delta, -20.0+delta);	
		// Q10s
		sd.addDimension(1.0, 1.0); //NaF
		sd.addDimension(1.0, 1.0); //NaF tau
		sd.addDimension(1.0, 1.0); //NaF inf
		sd.addDimension(1.0, 1.0); //KCa
		sd.addDimension(1.0, 1.0); //KCa tau
		sd.addDimension(1.0, 1.0); //Kdr
		sd.addDimension(1.0, 1.0); //Kdr tau
		sd.addDimension(1.0, 1.0); //Hd
		sd.addDimension(1.0, 1.0); //Hd tau
		sd.addDimension(1.0, 1.0); //Hd inf
		sd.addDimension(1.0, 1.0); //A
		sd.addDimension(1.0, 1.0); //A inf
		sd.addDimension(1.0, 1.0); //A tau
		sd.addDimension(1.0, 1.0); //CaT m inf
		sd.addDimension(1.0, 1.0); //CaT m tau
		sd.addDimension(1.0, 1.0); //CaT h inf
		sd.addDimension(1.0, 1.0); //CaT h tau
		sd.addDimension(1.0, 1.0); //CaS s inf
		sd.addDimension(1.0, 1.0); //CaS s tau
		sd.addDimension(1.0, 1.0); //CaS u inf
		sd.addDimension(1.0, 1.0); //CaS u tau
		sd.addDimension(1.0, 1.0); //ACh
		sd.addDimension(1.0, 1.0); //Glu
		sd.addDimension(1.0, 1.0); //Glu_slow
		sd.addDimension(1.0, 1.0); //Dop
		sd.addDimension(20, 20); //Ca decay time constant	
		sd.addDimension(0.0, 0.0);
		//////////3
		sd.addDimension(0.0, 2000.0); 
		sd.addDimension(0.0, 200.0); 
		sd.addDimension(0.0, 200.0); 
		sd.addDimension(0.0, 200.0); 
		sd.addDimension(0.0, 2000.0); 
		sd.addDimension(0.0, 200.0); 
		sd.addDimension(0.0, 20.0);
		sd.addDimension(0.0, 10.0); 
		sd.addDimension(0.01, 2.0); 
		sd.addDimension(-50.0-delta, -50.0+delta); 
		sd.addDimension(30.0-delta, 30.0+delta); 
		sd.addDimension(-80.0-delta, -80.0+delta); 
		sd.addDimension(-20.0-delta, -20.0+delta);	
		// Q10s
		sd.addDimension(1.0, 1.0); //NaF
		sd.addDimension(1.0, 1.0); //NaF tau
		sd.addDimension(1.0, 1.0); //NaF inf
		sd.addDimension(1.0, 1.0); //KCa
		sd.addDimension(1.0, 1.0); //KCa tau
		sd.addDimension(1.0, 1.0); //Kdr
		sd.addDimension(1.0, 1.0); //Kdr tau
		sd.addDimension(1.0, 1.0); //Hd
		sd.addDimension(1.0, 1.0); //Hd tau
		sd.addDimension(1.0, 1.0); //Hd inf
		sd.addDimension(1.0, 1.0); //A
		sd.addDimension(1.0, 1.0); //A inf
		sd.addDimension(1.0, 1.0); //A tau
		sd.addDimension(1.0, 1.0); //CaT m inf
		sd.addDimension(1.0, 1.0); //CaT m tau
		sd.addDimension(1.0, 1.0); //CaT h inf
		sd.addDimension(1.0, 1.0); //CaT h tau
		sd.addDimension(1.0, 1.0); //CaS s inf
		sd.addDimension(1.0, 1.0); //CaS s tau
		sd.addDimension(1.0, 1.0); //CaS u inf
		sd.addDimension(1.0, 1.0); //CaS u tau
		sd.addDimension(1.0, 1.0); //ACh
		sd.addDimension(1.0, 1.0); //Glu
		sd.addDimension(1.0, 1.0); //Glu_slow
		sd.addDimension(1.0, 1.0); //Dop
		sd.addDimension(20, 20); //Ca decay time constant	
		sd.addDimension(0.0, 0.0);
				
		// synapses 
		for (int i = 0; i<7; i++) sd.addDimension(0.0, 1.0);
		sd.addDimension(1.0, 1.0); //ACh
		sd.addDimension(1.0, 1.0); //Glu
		sd.addDimension(1.0, 1.0); //Glu_slow
		sd.addDimension(1.0, 1.0); //Dop
		sd.addDimension(1.0, 1.0); //CaS
		sd.addDimension(1.0, 1.0); //CaT
		sd.addDimension(1.0, 1.0); //Ca

		sd.addDimension(1.0, 1.0); //ACh
		sd.addDimension(1.0, 1.0); //Glu
		sd.addDimension(1.0, 1.0); //Glu_slow
		sd.addDimension(1.0, 1.0); //Dop
		sd.addDimension(1.0, 1.0); //CaS
		sd.addDimension(1.0, 1.0); //CaT
		sd.addDimension(1.0, 1.0); //Ca

		return sd;
	}




	public static void main(String[] args) throws IOException {
		System.out.println("Find Q10 for temperature compensated pyloric network using GA - same q10ns -RK4- November 2019");

		// args[0] is the cost function's initial state and args[1] the seed that fixes the pinned
		// values; both are required. args[2], a list of seed vectors for the GA, is optional.
		RealVector ci = FileUtil.FileToVector(args[0]);
		pyloric_imi_targetfun_temps_DEC_rk4_realclean costfun = new pyloric_imi_targetfun_temps_DEC_rk4_realclean();
		costfun.setInitState(ci);

		RealVector seed = FileUtil.FileToVector(args[1]);
		SimpleDomain searchspace = getonlyQ10_sameq10s(seed);		

		System.out.println("search space dim: " + searchspace.getDimension());
		GeneticOptimizer ga = new GeneticOptimizer(searchspace, costfun);

		if (args.length > 2){
			String seedsfile = args[2];
			List<RealVector> seeds = FileUtil.listOfVectorsFromFile(seedsfile);
			ga.addSeeds(seeds);
		}

		ga.callado = false;
		ga.setParametersFromFile("paramGA.ini");
		ga.saveevolution = true;

		ga.runDefault();
		RealVector bestSolution = ga.getBestSolution();
		// The file names embed the best fitness, so runs with different scores keep separate
		// files, while an equal score overwrites them.
		ga.saveSolutions("lastrun.score."+ga.getBestSolutionFitness()+".pop");
		bestSolution.saveToFile("lastrun.score."+ga.getBestSolutionFitness()+".sol");

		System.out.println("Finished!");
		System.out.println("Best solution: "+bestSolution.toStringBis());

		System.out.println("tongues Scores: "+ga.getBestSolutionFitness());
	}

}
