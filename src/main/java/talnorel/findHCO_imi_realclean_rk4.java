package talnorel;

import FileIO.FileUtil;

import TalnoLin.RealVector;
import TalnoLin.SimpleDomain;

import geneticAlgorithm.GeneticOptimizer;

import java.io.IOException;
import java.util.List;

public class findHCO_imi_realclean_rk4 {

	
	/**
	 * seed needs at least 49 entries. The order of addDimension calls fixes each parameter's
	 * index, giving 84 dimensions, the same count as getConductancesSearchSpace.
	 */
	public static SimpleDomain getRestrictedSearchSpace(RealVector seed){
		SimpleDomain sd=new SimpleDomain();
		
		double pmin=.1;
		double pmax=2.0;
		// Each free parameter ranges from 0.1 to 2 times its seed value, so a seed of 5 gives
		// [0.5, 10]. A zero seed value gives a zero-width range.
		sd.addDimension( seed.get(0)*pmin, seed.get(0)*pmax );
		sd.addDimension( seed.get(1)*pmin, seed.get(1)*pmax );
		sd.addDimension( seed.get(2)*pmin, seed.get(2)*pmax );
		
		sd.addDimension( seed.get(3)*pmin, seed.get(3)*pmax );
		sd.addDimension( seed.get(4)*pmin, seed.get(4)*pmax );
		sd.addDimension( seed.get(5)*pmin, seed.get(5)*pmax );
		sd.addDimension( seed.get(6)*pmin, seed.get(6)*pmax );
		
		sd.addDimension( seed.get(7)*pmin, seed.get(7)*pmax );
		sd.addDimension( seed.get(8)*pmin, seed.get(8)*pmax );
		
		// central connection synapses, not including PD
		double delta=0.0;
		// With delta 0 these ranges are zero-width, so the synapse parameters stay fixed. A
		// positive delta frees them symmetrically around each centre.
		sd.addDimension( -50-delta, -50+delta ); // Vsyn
		sd.addDimension( 30-delta, 30+delta ); // delta
		sd.addDimension( -80-delta, -80+delta ); // Vth
		sd.addDimension( -20-delta, -20+delta ); // k
		
		// no synapases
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
		sd.addDimension(1,1);
		sd.addDimension(1,1);
		
		sd.addDimension(1,1);
		sd.addDimension(1,1);
		sd.addDimension(1,1);
		sd.addDimension(1,1);
		
		sd.addDimension(1,1);
		sd.addDimension(1,1);
		for (int i=0;i<3;i++) sd.addDimension(1,1);
		
		// pd pd synapse
		sd.addDimension(20,20); // vsyn
		sd.addDimension(0,0); // vth
		
		
		// second copy of the neuron parameters, around the seed values at 40..48
		sd.addDimension( seed.get(40)*pmin, seed.get(40)*pmax );
		sd.addDimension( seed.get(41)*pmin, seed.get(41)*pmax );
		sd.addDimension( seed.get(42)*pmin, seed.get(42)*pmax );
		
		sd.addDimension( seed.get(43)*pmin, seed.get(43)*pmax );
		sd.addDimension( seed.get(44)*pmin, seed.get(44)*pmax );
		sd.addDimension( seed.get(45)*pmin, seed.get(45)*pmax );
		sd.addDimension( seed.get(46)*pmin, seed.get(46)*pmax );
		
		sd.addDimension( seed.get(47)*pmin, seed.get(47)*pmax );
		sd.addDimension( seed.get(48)*pmin, seed.get(48)*pmax );
		
		
		sd.addDimension( -50-delta, -50+delta ); // Vsyn
		sd.addDimension( 30-delta, 30+delta ); // delta
		sd.addDimension( -80-delta, -80+delta ); // Vth
		sd.addDimension( -20-delta, -20+delta ); // k
		
		// no synapases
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
		sd.addDimension(1,1);
		sd.addDimension(1,1);
		
		sd.addDimension(1,1);
		sd.addDimension(1,1);
		sd.addDimension(1,1);
		sd.addDimension(1,1);
		
		sd.addDimension(1,1);
		sd.addDimension(1,1);
		for (int i=0;i<3;i++) sd.addDimension(1,1);
		sd.addDimension(20,20);
		sd.addDimension(0,0);
		
		//last: mod recovery tau k tau, Irelease k tau
		
		sd.addDimension(0.01,0.5);
		sd.addDimension(0.01,0.5);
		
		// Equal bounds pin these last two to 1. Only the two ranges just above are searched.
		sd.addDimension(1,1);
		sd.addDimension(1,1);
		
		
		return sd;
	}
	
	
	/**
	 * Uses absolute ranges and needs no seed. The second block repeats the first in the same
	 * order.
	 */
	public static SimpleDomain getConductancesSearchSpace(){
		SimpleDomain sd=new SimpleDomain();
		// A> LP neuron
		sd.addDimension(0,100); //  LP gsd		
		sd.addDimension(0,10); //  LP gh
		sd.addDimension(0,10); // LP gf
		sd.addDimension(0,10); // LP gt	
		sd.addDimension(0,10); // LP gp

		// B> PD neurons
		sd.addDimension(0,100); // PD gsd		
		sd.addDimension(0,10); //  PD gh
		sd.addDimension(0,1); // PD gCa
		sd.addDimension(0.01,10); // PD k1
		
		// central connection synapses, not including PD
		double delta=0;
		sd.addDimension( -50-delta, -50+delta ); // Vsyn
		sd.addDimension( 30-delta, 30+delta ); // delta
		sd.addDimension( -80-delta, -80+delta ); // Vth
		sd.addDimension( -20-delta, -20+delta ); // k
		
		// no synapases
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
		sd.addDimension(1,1);
		sd.addDimension(1,1);
		
		sd.addDimension(1,1);
		sd.addDimension(1,1);
		sd.addDimension(1,1);
		sd.addDimension(1,1);
		
		sd.addDimension(1,1);
		sd.addDimension(1,1);
		for (int i=0;i<3;i++) sd.addDimension(1,1);
		
		// pd pd synapse
		sd.addDimension(20,20); // vsyn
		sd.addDimension(0,0); // vth
		
		
		// EL replica... always same order
		//LPneuron
		sd.addDimension(0,100); //  LP gsd		
		sd.addDimension(0,10); //  LP gh
		sd.addDimension(0,10); // LP gf
		sd.addDimension(0,10); // LP gt	
		sd.addDimension(0,10); // LP gp

		// B> PD neurons
		sd.addDimension(0,100); // PD gsd		
		sd.addDimension(0,10); //  PD gh
		sd.addDimension(0,1); // PD gCa
		sd.addDimension(0.01,10); // PD k1
		
		
		sd.addDimension( -50-delta, -50+delta ); // Vsyn
		sd.addDimension( 30-delta, 30+delta ); // delta
		sd.addDimension( -80-delta, -80+delta ); // Vth
		sd.addDimension( -20-delta, -20+delta ); // k
		
		// no synapases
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
		sd.addDimension(1,1);
		sd.addDimension(1,1);
		
		sd.addDimension(1,1);
		sd.addDimension(1,1);
		sd.addDimension(1,1);
		sd.addDimension(1,1);
		
		sd.addDimension(1,1);
		sd.addDimension(1,1);
		for (int i=0;i<3;i++) sd.addDimension(1,1);
		sd.addDimension(20,20); // vsyn
		sd.addDimension(0,0); // vth
		
		//last: mod recovery tau k tau, Irelease k tau
		
		sd.addDimension(0.001,2);
		sd.addDimension(0.001,2);
		
		// Equal bounds pin these to 1. Of the last four, only the two ranges just above vary.
		sd.addDimension(1,1);
		sd.addDimension(1,1);


		return sd;
	}
	
	
	
	public static void main(String[] args) throws IOException
	{

		System.out.println("Find temperature compensated pyloric networks -realclean- using GA - same q10ns - RK4- November 2019");
		
		
		// get initial condition, args[0] = init cond // args[1]= seed solution
		RealVector ci=FileUtil.FileToVector(args[0]);
		halfcenter_imi_realclean_targetfun_rk4 costfun=new halfcenter_imi_realclean_targetfun_rk4();
		costfun.setInitState(ci);
	
		// load seed solution
		RealVector seed=FileUtil.FileToVector(args[1]);
		costfun.evaluate(seed);
        // The seed enters only as an individual in the GA. Bounds come from the conductance space,
        // not from getRestrictedSearchSpace.
        SimpleDomain searchspace=getConductancesSearchSpace();

        // Printed so the dimension can be checked against the seed length.
        System.out.println("search space dim: "+ searchspace.getDimension() );
		
		
		GeneticOptimizer ga=new GeneticOptimizer(searchspace,costfun);
		
		ga.addSeed(seed);
		// args[2] is optional: a file of further seed vectors added alongside args[1].
		if (args.length>2){			
			String seedsfile=args[2];
			List<RealVector> seeds=FileUtil.listOfVectorsFromFile( seedsfile );
			ga.addSeeds(seeds);
		}	
		
		
		ga.callado=false;
		// Read relative to the working directory.
		ga.setParametersFromFile("paramGA.ini");
		ga.saveevolution=true;
		ga.runDefault();
			
		RealVector  bestSolution=ga.getBestSolution();		
				
				

		// The file names embed the best fitness, so a later run overwrites these only if it
		// reaches the same score.
		ga.saveSolutions("lastrun.score."+ga.getBestSolutionFitness()+".pop" );
		bestSolution.saveToFile("lastrun.score."+ga.getBestSolutionFitness()+".sol" );
		
		
		
		System.out.println("Finished!");
		System.out.println("Best solution: "+bestSolution.toStringBis() );
		System.out.println("tongues Scores: "+ga.getBestSolutionFitness());
		
		
		
		

	}

	
	
	
	
	
	
	
	
	
	
}
