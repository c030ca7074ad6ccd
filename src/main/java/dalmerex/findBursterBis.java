/*
 * Searches model parameter vectors with a genetic algorithm, scoring each candidate with a cost
 * function that starts from an initial state read from args[0]. The search domain fixes most
 * entries by giving them equal bounds, so only the conductances and one later entry vary. Optional
 * seeds come from a single-vector file (args[1]) and a multi-vector file (args[2]). Algorithm
 * settings are read from paramGA.ini. After the run, all solutions and the best vector are saved,
 * and the best vector is evaluated once more with verbose output.
 */
package dalmerex;

import FileIO.FileUtil;

import TalnoLin.RealVector;
import TalnoLin.SimpleDomain;

import geneticAlgorithm.GeneticOptimizer;

import java.io.IOException;
import java.util.List;

import selroFen.singleComp_slow_targetfun;

public class findBursterBis {

    /**
     * Builds 37 dimensions in this order: 8 conductances, 4 reversal potentials, 23 channel
     * parameters, then two final entries. Only indices 0–7 and 35 have a nonzero width.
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
        // Reversal potentials
        sd.addDimension(-50,-50);         // nap_e
        sd.addDimension(30,30);         // k_e
        sd.addDimension(-80,-80);         // leak_e
        sd.addDimension(-20,-20);         // h_e
        // Channel parameters
        sd.addDimension(1.,1.);
        sd.addDimension(1.,1.);
        sd.addDimension(1.,1.);
        sd.addDimension(1.,1.);
        sd.addDimension(1.,1.);
        sd.addDimension(1.,1.);
        sd.addDimension(1.,1.);
        sd.addDimension(1.,1.);
        sd.addDimension(1.,1.);
        sd.addDimension(1.,1.);
        sd.addDimension(1.,1.);
        sd.addDimension(1.,1.);
        sd.addDimension(1.,1.);
        sd.addDimension(1.,1.);
        sd.addDimension(1.,1.);
        sd.addDimension(1.,1.);
        sd.addDimension(1.,1.);
        sd.addDimension(1.,1.);
        sd.addDimension(1.,1.);
        sd.addDimension(1.,1.);
        sd.addDimension(1.,1.);
        sd.addDimension(1.,1.);
        sd.addDimension(1.,1.); // TRPV2
        // Calcium channel current to concentration
        sd.addDimension(1,100);
        sd.addDimension(0, 0);
        return sd;
    }
    
    public static void main(String[] args) throws IOException {
        System.out.println("Find singleComp cells using GA - May 2018");
        // Load cis
        RealVector ci = FileUtil.FileToVector(args[0]);
        // Create new cost function
        singleComp_slow_targetfun costfun = new singleComp_slow_targetfun();
        // The initial state is set before any evaluate call below, including the seed evaluation.
        costfun.setInitState(ci);
        // Restricted 
        SimpleDomain searchspace = getRestrictedSearchSpace();
        // Create genetic Optimizer
        GeneticOptimizer ga = new GeneticOptimizer(searchspace, costfun);
        if (args.length>1) {
            RealVector seed = FileUtil.FileToVector(args[1]);
            // The returned score is discarded, so this only runs the cost function once on the
            // seed before it is added. Verbose output is not yet switched on at this point.
            costfun.evaluate(seed);
            ga.addSeed(seed);
        }
        // A seed list can only be given when args[1] also supplies a single seed, since the list
        // is read from the third argument.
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
        // The file name embeds the best fitness, so a score of 0.5 gives lastrun.score.0.5.sol.
        bestSolution.saveToFile("lastrun.score."+ga.getBestSolutionFitness()+".sol");
        // Print best score
        System.out.println("Finished!");
        System.out.println("Best solution: "+bestSolution.toStringBis());
        System.out.println("tongues Scores: "+ga.getBestSolutionFitness());
        // Show the best solution
		System.out.println("Evaluating best solution");
        // Verbose is enabled only now, so the seed evaluation and the runs inside the algorithm
        // use the cost function's default setting.
        costfun.verbose=true;
        costfun.evaluate(bestSolution);
    }
    
}
