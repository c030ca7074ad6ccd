package dalmerex;

import FileIO.FileUtil;

import TalnoLin.RealVector;
import TalnoLin.SimpleDomain;

import geneticAlgorithm.GeneticOptimizer;

import java.io.IOException;
import java.util.List;

import selroFen.singleComp_slow_imi_Ph_targetfun;

public class findBursterBis_ph_phenom {

    /**
     * The layout has 76 entries. Conductances are at 0 to 7 and changetes1 at 8. Reversal
     * potentials are at 9 to 12, and 25 pinned channel entries at 13 to 37. Nine blocks of four
     * fill 38 to 73. Index 74 is searched from 1 to 100, and 75 is pinned at zero.
     */
    public static SimpleDomain getRestrictedSearchSpace() {
        SimpleDomain sd = new SimpleDomain();
        // Conductances
        sd.addDimension(0,2000);        // gnap_maxconductance
        sd.addDimension(0,200);        // gpas_maxconductance
        sd.addDimension(0,200);        // gt_maxconductance
        sd.addDimension(0,200);        // gh_maxconductance
        sd.addDimension(0,2000);        // gpst_maxconductance
        sd.addDimension(0,200);        // gcats_maxconductance
        sd.addDimension(0,20);        // gcah_maxconductance
        sd.addDimension(0,10);        // gkd_maxconductance
        // The lower bound 0.01 keeps this entry above zero.
        sd.addDimension(0.01,1);        // changetes1
        // Reversal potentials
        sd.addDimension(-50,-50);         // nap_e
        sd.addDimension(30,30);         // k_e
        sd.addDimension(-80,-80);         // leak_e
        sd.addDimension(-20,-20);         // h_e
        // Channel parameters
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
        sd.addDimension(1,1);
        sd.addDimension(1,1);
        sd.addDimension(1,1);
        // These are nine blocks of tau, scale, min and voff bounds, and each block takes four
        // consecutive indices.
        sd.addDimension(0.,0.8); // mtau
        sd.addDimension(0.,0.8); // mscale
        sd.addDimension(4.,8.); // mmin
        sd.addDimension(0.1,2);      // mvoff
        sd.addDimension(0.,0.8); // mtau2
        sd.addDimension(0.,0.8); // mscale2
        sd.addDimension(4.,8.); // mmin2
        sd.addDimension(0.1,2);      // mvoff2
        sd.addDimension(0.,0.8); // mtau2
        sd.addDimension(0.,0.8); // mscale2
        sd.addDimension(4.,8.); // mmin2
        sd.addDimension(0.1,2);      // mvoff2
        sd.addDimension(0.,0.8); // mtau2
        sd.addDimension(0.,0.8); // mscale2
        sd.addDimension(4.,8.); // mmin2
        sd.addDimension(0.1,2);      // mvoff2
        sd.addDimension(0.,0.8); // mtau2
        sd.addDimension(0.,0.8); // mscale2
        sd.addDimension(4.,8.); // mmin2
        sd.addDimension(0.1,2);      // mvoff2
        sd.addDimension(0.,0.8); // mtau2
        sd.addDimension(0.,0.8); // mscale2
        sd.addDimension(4.,8.); // mmin2
        sd.addDimension(0.1,2);      // mvoff2
        sd.addDimension(0.,0.8); // mtau2
        sd.addDimension(0.,0.8); // mscale2
        sd.addDimension(4.,8.); // mmin2
        sd.addDimension(0.1,2);      // mvoff2
        sd.addDimension(0.,0.8); // mtau2
        sd.addDimension(0.,0.8); // mscale2
        sd.addDimension(4.,8.); // mmin2
        sd.addDimension(0.1,2);      // mvoff2
        sd.addDimension(0.,0.8); // mtau2
        sd.addDimension(0.,0.8); // mscale2
        sd.addDimension(4.,8.); // mmin2
        sd.addDimension(0.1,2);      // mvoff2
        // Index 74 is the entry that getOnlyPhParamsSearchSpace reads from the seed as changetes2.
        sd.addDimension(1,100);
        // Calcium channel current to concentration
        sd.addDimension(0, 0);
        return sd;
    }
    
    /**
     * The seed must have at least 75 entries, since index 74 is read. The result has the 76 entries
     * of getRestrictedSearchSpace, with the conductances pinned to seed entries 0 to 8.
     */
    public static SimpleDomain getOnlyPhParamsSearchSpace(RealVector seed) {
        SimpleDomain sd = new SimpleDomain();
        // Conductances
        // Fixed to the seed values
        sd.addDimension(seed.get(0),seed.get(0));
        sd.addDimension(seed.get(1),seed.get(1));
        sd.addDimension(seed.get(2),seed.get(2));
        sd.addDimension(seed.get(3),seed.get(3));
        sd.addDimension(seed.get(4),seed.get(4));
        sd.addDimension(seed.get(5),seed.get(5));
        sd.addDimension(seed.get(6),seed.get(6));
        sd.addDimension(seed.get(7),seed.get(7));
        sd.addDimension(seed.get(8),seed.get(8));
        // Reversal potentials
        sd.addDimension(-50,-50);         // nap_e
        sd.addDimension(30,30);         // k_e
        sd.addDimension(-80,-80);         // leak_e
        sd.addDimension(-20,-20);         // h_e
        // Channel parameters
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
        sd.addDimension(1,1);
        sd.addDimension(1,1);
        sd.addDimension(1,1);
        // These are the same nine blocks as the restricted layout, at indices 47 to 82. Tau and
        // scale are narrower here and voff is wider.
        sd.addDimension(0.,0.75); // mtau
        sd.addDimension(0.,0.75); // mscale
        sd.addDimension(4.,8.); // mmin
        sd.addDimension(0.1,10);      // mvoff
        sd.addDimension(0.,0.75); // mtau2
        sd.addDimension(0.,0.75); // mscale2
        sd.addDimension(4.,8.); // mmin2
        sd.addDimension(0.1,10);      // mvoff2
        sd.addDimension(0.,0.75); // mtau2
        sd.addDimension(0.,0.75); // mscale2
        sd.addDimension(4.,8.); // mmin2
        sd.addDimension(0.1,10);      // mvoff2
        sd.addDimension(0.,0.75); // mtau2
        sd.addDimension(0.,0.75); // mscale2
        sd.addDimension(4.,8.); // mmin2
        sd.addDimension(0.1,10);      // mvoff2
        sd.addDimension(0.,0.75); // mtau2
        sd.addDimension(0.,0.75); // mscale2
        sd.addDimension(4.,8.); // mmin2
        sd.addDimension(0.1,10);      // mvoff2
        sd.addDimension(0.,0.75); // mtau2
        sd.addDimension(0.,0.75); // mscale2
        sd.addDimension(4.,8.); // mmin2
        sd.addDimension(0.1,10);      // mvoff2
        sd.addDimension(0.,0.75); // mtau2
        sd.addDimension(0.,0.75); // mscale2
        sd.addDimension(4.,8.); // mmin2
        sd.addDimension(0.1,10);      // mvoff2
        sd.addDimension(0.,0.75); // mtau2
        sd.addDimension(0.,0.75); // mscale2
        sd.addDimension(4.,8.); // mmin2
        sd.addDimension(0.1,10);      // mvoff2
        sd.addDimension(0.,0.75); // mtau2
        sd.addDimension(0.,0.75); // mscale2
        sd.addDimension(4.,8.); // mmin2
        sd.addDimension(0.1,10);      // mvoff2
        // Index 83 holds seed entry 74, which the restricted layout searches from 1 to 100.
        sd.addDimension(seed.get(74), seed.get(74));      // changetes2
        // Calcium channel current to concentration
        sd.addDimension(0, 0);
        return sd;
    }
    
    public static void main(String[] args) throws IOException {
        System.out.println("Find singleComp cells Ph params using GA - December 2018");
        // Load cis
        RealVector ci = FileUtil.FileToVector(args[0]);
        // Create new cost function
        singleComp_slow_imi_Ph_targetfun costfun = new singleComp_slow_imi_Ph_targetfun();
        costfun.setInitState(ci);
        // Restricted 
        SimpleDomain searchspace = getRestrictedSearchSpace();
        // Create genetic Optimizer
        GeneticOptimizer ga = new GeneticOptimizer(searchspace, costfun);
        // The optional seed file in args[1] is evaluated once before it is added. args[2] adds
        // more seeds and requires args[1].
        if (args.length>1) {
            RealVector seed = FileUtil.FileToVector(args[1]);
            costfun.evaluate(seed);
            ga.addSeed(seed);
        }
        if (args.length>2) {
            String seedsfile = args[2];
            List<RealVector> seeds = FileUtil.listOfVectorsFromFile(seedsfile);
            ga.addSeeds(seeds);
        }
        // Load the parameters for the GA
        ga.callado = false;
        ga.setParametersFromFile("paramGA.ini");
        // Save progress
        ga.saveevolution = true;
        // Run the genetic algorithm
        ga.runDefault();
        // Best solution
        RealVector bestSolution = ga.getBestSolution();
        // Save all solutions at the end
        ga.saveSolutions("lastrun.ga.tongues.solutions");
        bestSolution.saveToFile("lastrun.score."+ga.getBestSolutionFitness()+".sol");
        // Print best score
        System.out.println("Finished!");
        System.out.println("Best solution: "+bestSolution.toStringBis());
        System.out.println("tongues Scores: "+ga.getBestSolutionFitness());
        // Show the best solution
		System.out.println("Evaluating best solution");
        // Verbose is switched on only after the search, for this closing evaluation.
        costfun.verbose=true;
        costfun.evaluate(bestSolution);
    }
    
}
