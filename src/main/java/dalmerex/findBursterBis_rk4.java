/*
 * Runs the same genetic-algorithm workflow with a different cost function over a fixed 37-slot
 * domain. The domain holds eight conductances searched within set ranges (0..7), four V1/2
 * constants (8..11), 23 slots pinned to 1 (12..34), a temperature slot ranging over 1..100 (35)
 * and a last slot pinned at 0 (36). main reads an initial state and optionally one seed and a file
 * of seeds. It then runs the GA with settings from paramGA.ini, saves the results and evaluates
 * the best solution again with verbose output.
 */
package dalmerex;

import FileIO.FileUtil;

import TalnoLin.RealVector;
import TalnoLin.SimpleDomain;

import geneticAlgorithm.GeneticOptimizer;

import java.io.IOException;
import java.util.List;

import selroFen.singleComp_slow_targetfun_rk4;

public class findBursterBis_rk4 {

    public static SimpleDomain getRestrictedSearchSpace(){

        //        Conductances------------------------------------------>

        SimpleDomain sd = new SimpleDomain();
        sd.addDimension(0,2000);
        sd.addDimension(0,200);
        sd.addDimension(0,200);
        sd.addDimension(0,200);

        sd.addDimension(0,2000);
        sd.addDimension(0,200);
        sd.addDimension(0,20);
        sd.addDimension(0,10);



        //        V1/2------------------------------------------>
        sd.addDimension(-50,-50); //m_in
        sd.addDimension(30,30); //h_in
        sd.addDimension(-80,-80); //h_na_p
        sd.addDimension(-20,-20); //h_na_t


        //        CV----------------------------------------------->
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


        // Other (temperature)
        sd.addDimension(1,100);
        sd.addDimension(0,0);
        return sd;

    }



    public static void main(String[] args) throws IOException {

        System.out.println("Find singleComp cells using GA - May 2018");
        RealVector ci = FileUtil.FileToVector(args[0]);
        singleComp_slow_targetfun_rk4 costfun = new singleComp_slow_targetfun_rk4();
        costfun.setInitState(ci);
        SimpleDomain searchspace = getRestrictedSearchSpace();

        GeneticOptimizer ga = new GeneticOptimizer(searchspace, costfun);

        // The optional single seed is evaluated once, and the returned fitness is not kept; it is
        // then added to the GA as a starting vector.
        if(args.length>1)
        {
            RealVector seed = FileUtil.FileToVector(args[1]);
            costfun.evaluate(seed);
            ga.addSeed(seed);
        }

        // A seeds file can only be given together with a single seed, since it is read from the
        // third argument.
        if(args.length>2)
        {
            String seedsfile = args[2];
            List<RealVector> seeds = FileUtil.listOfVectorsFromFile(seedsfile);
            ga.addSeeds(seeds);
        }

        ga.callado  = false;
        ga.setParametersFromFile("paramGA.ini");
        ga.saveevolution = true;
        ga.runDefault();
        RealVector bestSolution = ga.getBestSolution();

        ga.saveSolutions("lastrun.ga.tongues.solutions");
        // As in the other finder, the fitness becomes part of the file name, so a later run with
        // an equal score overwrites the file.
        bestSolution.saveToFile("lastrun.score."+ga.getBestSolutionFitness()+".sol");

        System.out.println("Finished!");
        System.out.println("Best solution: "+bestSolution.toStringBis());
        System.out.println("tongues Scores: "+ga.getBestSolutionFitness());
        System.out.println("Evaluating best solution");
        costfun.verbose = true;
        costfun.evaluate(bestSolution);

    }




}
