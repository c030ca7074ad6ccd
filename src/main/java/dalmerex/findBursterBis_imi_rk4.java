/*
 * Runs the same genetic-algorithm search as the basic finder, but scores candidates with a
 * different cost function and uses a wider, 40-dimensional domain whose size it prints. The
 * initial state comes from args[0] and optional seeds from args[1] and args[2]. Settings come from
 * paramGA.ini, and the results are saved under the same fixed file names. The best vector is
 * re-evaluated verbosely at the end.
 */
package dalmerex;

import FileIO.FileUtil;

import TalnoLin.RealVector;
import TalnoLin.SimpleDomain;

import geneticAlgorithm.GeneticOptimizer;

import java.io.IOException;
import java.util.List;

import selroFen.singleComp_slow_imi_targetfun_rk4;

public class findBursterBis_imi_rk4 {

    /**
     * The order is 9 varying leading entries (8 conductances plus index 8), 4 fixed reversal
     * potentials, 25 channel parameters fixed at 1, then index 38 and index 39. Only indices 0–8
     * and 38 have a nonzero width.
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
        // Index 8 is the only leading entry bounded between 0 and 1 rather than from 0 up to a
        // conductance ceiling.
        sd.addDimension(0.,1);        // changetes1
        // Reversal potentials
        sd.addDimension(-50.,-50.);         // nap_e
        sd.addDimension(30.,30.);         // k_e
        sd.addDimension(-80.,-80.);         // leak_e
        sd.addDimension(-20.,-20.);         // h_e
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
        // Index 38 varies between 1 and 2000, making it the only free entry after index 8.
        sd.addDimension(1,2000);
        // Calcium channel current to concentration
        sd.addDimension(0, 0);
        return sd;
    }
    
    public static void main(String[] args) throws IOException {
        System.out.println("Find singleComp cells using GA - May 2018");
        // Load cis
        RealVector ci = FileUtil.FileToVector(args[0]);
        // Create new cost function
        singleComp_slow_imi_targetfun_rk4 costfun = new singleComp_slow_imi_targetfun_rk4();
        costfun.setInitState(ci);
        // Restricted 
        SimpleDomain searchspace = getRestrictedSearchSpace();
        // Prints 40 for the domain built above; any seed vectors are expected to match this
        // length.
        System.out.println("Search space dimension: "+searchspace.getDimension());
        // Create genetic Optimizer
        GeneticOptimizer ga = new GeneticOptimizer(searchspace, costfun);
        if (args.length>1) {
            RealVector seed = FileUtil.FileToVector(args[1]);
            // The score is ignored, so this only runs the cost function once on the seed before
            // the algorithm starts.
            costfun.evaluate(seed);
            ga.addSeed(seed);
        }
        // The multi-seed file is read only when there are three or more arguments, so a single
        // seed in args[1] must also be supplied.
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
        // The best fitness becomes part of the file name, so a fitness of 12.5 writes
        // lastrun.score.12.5.sol.
        bestSolution.saveToFile("lastrun.score."+ga.getBestSolutionFitness()+".sol");
        // Print best score
        System.out.println("Finished!");
        System.out.println("Best solution: "+bestSolution.toStringBis());
        System.out.println("tongues Scores: "+ga.getBestSolutionFitness());
        // Show the best solution
		System.out.println("Evaluating best solution");
        // Verbose output is turned on only for this final evaluation, after all of the algorithm's
        // evaluations are done.
        costfun.verbose=true;
        costfun.evaluate(bestSolution);
    }
    
}
