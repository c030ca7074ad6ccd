package dalmerex;

import FileIO.FileUtil;

import TalnoLin.RealVector;
import TalnoLin.SimpleDomain;

import geneticAlgorithm.GeneticOptimizer;

import java.io.IOException;
import java.util.List;

import selroFen.singleComp_slow_imi_Ph_tempcomp_targetfun;

/**
 * Entry point that fits model parameters with a genetic algorithm against targetfrec and targetdc
 * from a measures file. All three builders produce the same 76 dimensions, and a dimension whose
 * lower and upper bounds are equal is pinned to that value.
 */
public class findBursterBis_ph_phenom_temp {

    /**
     * Dimensions 0 to 8 span wide ranges and 9 to 37 are pinned. Dimensions 38 to 73 form nine
     * groups of four bounded parameters, 74 is searched from 1 to 100, and 75 is pinned at zero.
     */
    public static SimpleDomain getRestrictedSearchSpace() {
        SimpleDomain sd = new SimpleDomain();

            sd.addDimension(0, 2000);      // vleak
	    sd.addDimension(0, 200); // vu
            sd.addDimension(0, 200); // vv
            sd.addDimension(0, 200); // vx

            sd.addDimension(0, 2000);  // umax
            sd.addDimension(0, 200);   // uq10


            sd.addDimension( 0 , 20 );    // cu
            sd.addDimension( 0 , 10 );    // fx
            
            sd.addDimension( 0.01 , 1 );    // pumps

	    sd.addDimension(-50.0, -50.0); // vna 2
            sd.addDimension(30, 30);                // vk 2
            sd.addDimension(-80.0, -80.0);         // vca 2
            sd.addDimension(-20.0, -20.0);         // centivgap 2
	    

	    sd.addDimension(1 , 1); // sga 2
	    sd.addDimension(1 , 1); // sgb 2
	    sd.addDimension(1 , 1); // sgca 2
	    sd.addDimension(1 , 1); // sgcb 2

	    sd.addDimension(1 , 1); // sgd 2
	    sd.addDimension(1 , 1); // sgha 2
	    sd.addDimension(1 , 1); // sglca 2
	    sd.addDimension(1 , 1); // sglcb 2

	    sd.addDimension(1 , 1); // sgs 2
	    sd.addDimension(1 , 1); // sgt 2
	    sd.addDimension(1 , 1); // sgld 2
	    sd.addDimension(1 , 1); // sgsd 2

	    sd.addDimension(1 , 1); // sggk 2
	    sd.addDimension(1 , 1); // sgna 2
	    sd.addDimension(1 , 1); // sgpa 2
	    sd.addDimension(1 , 1); // sgk1 2

	    sd.addDimension(1 , 1); // sggabaa 2
	    sd.addDimension(1 , 1); // sgampa 2
	    sd.addDimension(1 , 1); // sggaba2 2
	    sd.addDimension(1 , 1); // sgnmda 2 

	    sd.addDimension(1 , 1); // sggaba 2
	    sd.addDimension(1 , 1); // sgna 2
	    sd.addDimension(1 , 1); // sgpa 2
	    sd.addDimension(1 , 1); // sgk 2
	    sd.addDimension(1 , 1);
	    
	    // IMI minf
	    sd.addDimension(0.0 , 0.8); // theta h_b
	    sd.addDimension(0.0 , 0.8);    // th q
	    sd.addDimension(4 , 8);    // alpha q
	    sd.addDimension(0.1 , 2);    // K  q
	    sd.addDimension(0.0 , 0.8); // theta h_a
	    sd.addDimension(0.0 , 0.8);    // th p
	    sd.addDimension(4 , 8);    // alpha p
	    sd.addDimension(0.1 , 2);    // K p
	    
	    sd.addDimension(0.0 , 0.8); // theta h_a
	    sd.addDimension(0.0 , 0.8);    // th p
	    sd.addDimension(4 , 8);    // alpha p
	    sd.addDimension(0.1 , 2);    // K p
	    sd.addDimension(0.0 , 0.8); // theta h_a
	    sd.addDimension(0.0 , 0.8);    // th p
	    sd.addDimension(4 , 8);    // alpha p
	    sd.addDimension(0.1 , 2);    // K p
	    
	    sd.addDimension(0.0 , 0.8); // theta h_a
	    sd.addDimension(0.0 , 0.8);    // th p
	    sd.addDimension(4 , 8);    // alpha p
	    sd.addDimension(0.1 , 2);    // K p
	    sd.addDimension(0.0 , 0.8); // theta h_a
	    sd.addDimension(0.0 , 0.8);    // th p
	    sd.addDimension(4 , 8);    // alpha p
	    sd.addDimension(0.1 , 2);    // K p

	    sd.addDimension(0.0 , 0.8); // theta h_a
	    sd.addDimension(0.0 , 0.8);    // th p
	    sd.addDimension(4 , 8);    // alpha p
	    sd.addDimension(0.1 , 2);    // K p
	    sd.addDimension(0.0 , 0.8); // theta h_a
	    sd.addDimension(0.0 , 0.8);    // th p
	    sd.addDimension(4 , 8);    // alpha p
	    sd.addDimension(0.1 , 2);    // K p

	    sd.addDimension(0.0 , 0.8); // theta h_a
	    sd.addDimension(0.0 , 0.8);    // th p
	    sd.addDimension(4 , 8);    // alpha p
	    sd.addDimension(0.1 , 2);    // K p
	    
	    sd.addDimension(1 , 100); // Q10 temp compensation
	    // Pinned at zero, yet it still counts toward the 76 dimensions.
	    sd.addDimension(0.0 , 0.0); // dummy
        
        return sd;
    }

    /**
     * Same 76-dimension shape, but dimensions 0 to 8 are pinned to seed entries 0 to 8.
     * Dimensions 9 to 37 are pinned to constants. The IMI groups use upper bounds of 0.75 and 10
     * instead of 0.8 and 2. Reading entry 74 needs a seed of at least 75 values.
     */
    public static SimpleDomain getOnlyPhParamsSearchSpace( RealVector seed) {
        SimpleDomain sd = new SimpleDomain();

	    sd.addDimension(seed.get(0), seed.get(0)); // vna 2
            sd.addDimension(seed.get(1), seed.get(1));                // vk 2
            sd.addDimension(seed.get(2), seed.get(2));         // vca 2
            sd.addDimension(seed.get(3), seed.get(3));         // centivgap 2
	    
	    sd.addDimension(seed.get(4), seed.get(4)); // sga 2
	    sd.addDimension(seed.get(5), seed.get(5)); // sgb 2
	    sd.addDimension(seed.get(6), seed.get(6)); // sgca 2
	    sd.addDimension(seed.get(7), seed.get(7)); // sgcb 2

	    sd.addDimension(seed.get(8), seed.get(8)); // sgd 2
	    sd.addDimension(-50.0, -50.0); // sgha 2
	    sd.addDimension(30, 30); // sglca 2
	    sd.addDimension(-80.0, -80.0); // sglcb 2

	    sd.addDimension(-20.0, -20.0); // sgs 2
	    sd.addDimension(1 , 1); // sgt 2
	    sd.addDimension(1 , 1); // sgld 2
	    sd.addDimension(1 , 1); // sgsd 2

	    sd.addDimension(1 , 1); // sggk 2
	    sd.addDimension(1 , 1); // sgna 2
	    sd.addDimension(1 , 1); // sgpa 2
	    sd.addDimension(1 , 1); // sgk1 2

	    sd.addDimension(1 , 1); // sggabaa 2
	    sd.addDimension(1 , 1); // sgampa 2
	    sd.addDimension(1 , 1); // sggaba2 2
	    sd.addDimension(1 , 1); // sgnmda 2 

	    sd.addDimension(1 , 1); // sggaba 2
	    sd.addDimension(1 , 1); // sgna 2
	    sd.addDimension(1 , 1); // sgpa 2
	    sd.addDimension(1 , 1); // sgk 2
	    sd.addDimension(1 , 1);
	    sd.addDimension(1 , 1);
	    sd.addDimension(1 , 1);
	    sd.addDimension(1 , 1);
	    sd.addDimension(1 , 1);
	    sd.addDimension(1 , 1);
	    sd.addDimension(1 , 1);
	    sd.addDimension(1 , 1);
	    sd.addDimension(1 , 1);
	    sd.addDimension(1 , 1);
	    
	    // IMI minf
	    sd.addDimension(0.0 , 0.75); // theta h_b
	    sd.addDimension(0.0 , 0.75);    // th q
	    sd.addDimension(4 , 8);    // alpha q
	    sd.addDimension(0.1 , 10);    // K  q
	    sd.addDimension(0.0 , 0.75); // theta h_a
	    sd.addDimension(0.0 , 0.75);    // th p
	    sd.addDimension(4 , 8);    // alpha p
	    sd.addDimension(0.1 , 10);    // K p
	    
	    sd.addDimension(0.0 , 0.75); // theta h_a
	    sd.addDimension(0.0 , 0.75);    // th p
	    sd.addDimension(4 , 8);    // alpha p
	    sd.addDimension(0.1 , 10);    // K p
	    sd.addDimension(0.0 , 0.75); // theta h_a
	    sd.addDimension(0.0 , 0.75);    // th p
	    sd.addDimension(4 , 8);    // alpha p
	    sd.addDimension(0.1 , 10);    // K p
	    
	    sd.addDimension(0.0 , 0.75); // theta h_a
	    sd.addDimension(0.0 , 0.75);    // th p
	    sd.addDimension(4 , 8);    // alpha p
	    sd.addDimension(0.1 , 10);    // K p
	    sd.addDimension(0.0 , 0.75); // theta h_a
	    sd.addDimension(0.0 , 0.75);    // th p
	    sd.addDimension(4 , 8);    // alpha p
	    sd.addDimension(0.1 , 10);    // K p

	    sd.addDimension(0.0 , 0.75); // theta h_a
	    sd.addDimension(0.0 , 0.75);    // th p
	    sd.addDimension(4 , 8);    // alpha p
	    sd.addDimension(0.1 , 10);    // K p
	    sd.addDimension(0.0 , 0.75); // theta h_a
	    sd.addDimension(0.0 , 0.75);    // th p
	    sd.addDimension(4 , 8);    // alpha p
	    sd.addDimension(0.1 , 10);    // K p

	    sd.addDimension(0.0 , 0.75); // theta h_a
	    sd.addDimension(0.0 , 0.75);    // th p
	    sd.addDimension(4 , 8);    // alpha p
	    sd.addDimension(0.1 , 10);    // K p
	    
	    sd.addDimension(seed.get(74), seed.get(74)); // Q10 temp compensation
	    sd.addDimension(0.0 , 0.0); // dummy
        
        return sd;
    }
    
    /**
     * Searches only dimensions 13 to 37. Seed entry i pins dimension i for 0 to 8 and for 38 to
     * 74, and dimensions 9 to 12 and 75 are pinned to constants. The seed must therefore hold at
     * least 75 values.
     */
    public static SimpleDomain getOnly_Q10_SearchSpace( RealVector seed) {
        SimpleDomain sd = new SimpleDomain();

	    sd.addDimension(seed.get(0), seed.get(0)); // vleak
            sd.addDimension(seed.get(1), seed.get(1)); // vu
            sd.addDimension(seed.get(2), seed.get(2)); // vv
            sd.addDimension(seed.get(3), seed.get(3)); // vx

            sd.addDimension(seed.get(4), seed.get(4));  // umax
            sd.addDimension(seed.get(5), seed.get(5));  // uq10

            sd.addDimension(seed.get(6), seed.get(6));    // cu
            sd.addDimension(seed.get(7), seed.get(7));    // fx
            
            sd.addDimension(seed.get(8), seed.get(8));    // pumps

	    sd.addDimension(-50.0, -50.0); // vna 2
            sd.addDimension(30, 30); // vk 2
            sd.addDimension(-80.0, -80.0); // vca 2
            sd.addDimension(-20.0, -20.0); // centivgap 2

	    // Shared lower bound for the searched factors in dimensions 13 to 37. Upper bounds
	    // alternate between 2 and 4, so no factor here can fall below 1.2.
	    double minq10 = 1.2;
	    sd.addDimension(minq10 , 2); // sga 2
	    sd.addDimension(minq10 , 4); // sgb 2
	    sd.addDimension(minq10 , 4); // sgca 2
	    sd.addDimension(minq10 , 2); // sgcb 2

	    sd.addDimension(minq10 , 4); // sgd 2
	    sd.addDimension(minq10 , 4); // sgha 2
	    sd.addDimension(minq10 , 2); // sglca 2
	    sd.addDimension(minq10 , 4); // sglcb 2

	    sd.addDimension(minq10 , 4); // sgs 2
	    sd.addDimension(minq10 , 2); // sgt 2
	    sd.addDimension(minq10 , 4); // sgld 2
	    sd.addDimension(minq10 , 4);
	    sd.addDimension(minq10 , 2);
	    sd.addDimension(minq10 , 4);
	    // This dimension is pinned at 1 inside the searched block, as are those at 263 and 266.
	    // Its position still counts toward the seed-indexed dimensions from 38 on.
	    sd.addDimension(1 , 1);

	    sd.addDimension(minq10 , 2); // sggk 2
	    sd.addDimension(minq10 , 4); // sgna 2
	    sd.addDimension(1 , 1); // sgpa 2
	    sd.addDimension(minq10 , 2); // sgk1 2
	    sd.addDimension(minq10 , 4);
	    sd.addDimension(1 , 1);

	    sd.addDimension(minq10 , 2); // sggabaa 2    
	    sd.addDimension(minq10 , 2); // sggaba2 2
	    sd.addDimension(minq10 , 4); // sgampa 2
	    sd.addDimension(minq10 , 4); // sgnmda 2 

	    // From here on the seed index equals the dimension index. Adding or removing a dimension
	    // above shifts the layout but not these indices, so they would then pin the wrong
	    // dimensions.
	    sd.addDimension(seed.get(38), seed.get(38)); // sggaba 2
	    sd.addDimension(seed.get(39), seed.get(39)); // sgna 2
	    sd.addDimension(seed.get(40), seed.get(40)); // sgpa 2
	    sd.addDimension(seed.get(41), seed.get(41)); // sgk 2
	    
	    // IMI minf
	    sd.addDimension(seed.get(42), seed.get(42)); // theta h_a
	    sd.addDimension(seed.get(43), seed.get(43));    // th q
	    sd.addDimension(seed.get(44), seed.get(44));    // alpha p
	    sd.addDimension(seed.get(45), seed.get(45));    // K  p
	    
	    sd.addDimension(seed.get(46), seed.get(46)); // theta h_a
	    sd.addDimension(seed.get(47), seed.get(47));    // th p
	    sd.addDimension(seed.get(48), seed.get(48));    // alpha p
	    sd.addDimension(seed.get(49), seed.get(49));    // K p

	    sd.addDimension(seed.get(50), seed.get(50)); // theta h_a
	    sd.addDimension(seed.get(51), seed.get(51));    // th pma
	    sd.addDimension(seed.get(52), seed.get(52));    // alpha pma
	    sd.addDimension(seed.get(53), seed.get(53));    // K pma
	    sd.addDimension(seed.get(54), seed.get(54)); // theta h_a
	    sd.addDimension(seed.get(55), seed.get(55));    // th pa
	    sd.addDimension(seed.get(56), seed.get(56));    // alpha pa
	    sd.addDimension(seed.get(57), seed.get(57));    // K pa
	    
	    sd.addDimension(seed.get(58), seed.get(58)); // theta h_a
	    sd.addDimension(seed.get(59), seed.get(59));    // th q
	    sd.addDimension(seed.get(60), seed.get(60));    // alpha q
	    sd.addDimension(seed.get(61), seed.get(61));    // K q
	    sd.addDimension(seed.get(62), seed.get(62)); // theta h_a
	    sd.addDimension(seed.get(63), seed.get(63));    // th p
	    sd.addDimension(seed.get(64), seed.get(64));    // alpha p
	    sd.addDimension(seed.get(65), seed.get(65));    // K p

	    sd.addDimension(seed.get(66), seed.get(66)); // theta h_a
	    sd.addDimension(seed.get(67), seed.get(67));    // th q
	    sd.addDimension(seed.get(68), seed.get(68));    // alpha p
	    sd.addDimension(seed.get(69), seed.get(69));    // K p
	    sd.addDimension(seed.get(70), seed.get(70)); // theta h_a
	    sd.addDimension(seed.get(71), seed.get(71));    // th p
	    sd.addDimension(seed.get(72), seed.get(72));    // alpha p
	    sd.addDimension(seed.get(73), seed.get(73));    // K p
	    
	    sd.addDimension(seed.get(74), seed.get(74)); // Q10 temp compensation
	    sd.addDimension(0.0 , 0.0); // dummy
        
        return sd;
    }
    
    /**
     * args[0] holds the initial state, and args[1] holds the measures, with the targets in entries
     * 0 and 1. args[2] is a seed of at least 75 values, and the optional args[3] is a file of
     * extra seeds. With fewer than three arguments, args[2] throws ArrayIndexOutOfBoundsException.
     */
    public static void main( String args[] ) throws IOException{
        
        System.out.println("Find singleComp cells Ph-IMI - only Q10 - temperature compensation - using GA - February 2018");
        
	RealVector ci = FileUtil.FileToVector(args[0]);
        RealVector measures = FileUtil.FileToVector(args[1]);
        // The measures file must hold at least two values.
        double targetfrec = measures.get(0);
        double targetdc = measures.get(1);

        singleComp_slow_imi_Ph_tempcomp_targetfun costfun = new singleComp_slow_imi_Ph_tempcomp_targetfun();
        costfun.setInitState(ci);
	costfun.targetfrec=targetfrec;
	costfun.targetdc=targetdc;
        
        RealVector seed = FileUtil.FileToVector(args[2]);
        
        SimpleDomain searchspace = getOnly_Q10_SearchSpace(seed);
        GeneticOptimizer ga = new GeneticOptimizer(searchspace, costfun);
        
        // Scores the seed once before the run, and the returned value is not kept.
        costfun.evaluate(seed);
        ga.addSeed(seed);
	// Extra seeds are added only when a fourth argument is given, and always after the main seed.
	if (args.length>3){
	    String seedsfile = args[3];
	    List<RealVector> seeds = FileUtil.listOfVectorsFromFile(seedsfile);
	    ga.addSeeds(seeds);
	}
        
        
        
        ga.callado = false;
        // This is a relative path, so it is read from the working directory. The output files
        // below are written there too.
        ga.setParametersFromFile("paramGA.ini");
        ga.saveevolution = true;
        ga.runDefault();
        RealVector bestSolution = ga.getBestSolution();
        ga.saveSolutions("lastrun.ga.tongues.solutions");
        // The fitness becomes part of the filename, so a fitness of 0.25 gives
        // "lastrun.score.0.25.sol". Double.toString switches to E notation below 0.001 or from 10
        // million up, which puts that form into the name.
        bestSolution.saveToFile("lastrun.score." + ga.getBestSolutionFitness() + ".sol" );   
        
        System.out.println("Finished!");
        System.out.println("Best solution: "+ bestSolution.toStringBis() );
        System.out.println("tongues Scores: "+ ga.getBestSolutionFitness() );
        
        System.out.println("Evaluating best solution");
        // Verbose is switched on only after the run, so just this final evaluation of the best
        // solution uses it.
        costfun.verbose = true;
        costfun.evaluate(bestSolution);
        
    }
    
}
