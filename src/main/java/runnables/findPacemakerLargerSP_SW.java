package runnables;

import FileIO.FileUtil;

import TalnoLin.RealVector;
import TalnoLin.SimpleDomain;
import TalnoLin.pacemaker_targetFun_slowwave;

import geneticAlgorithm.GeneticOptimizer;

import java.io.IOException;
import java.util.List;

/**
 * Command-line runner that fits two parameter sets at once with the genetic optimizer, scored by
 * the slow-wave target function.
 */
public class findPacemakerLargerSP_SW {

    /**
     * Builds 74 dimensions as two sets of 37, counted in call order, so the second set starts at
     * dimension 37 and inserting or removing a call shifts every later one. A dimension whose
     * lower and upper bounds are equal is pinned to that value.
     */
    public static SimpleDomain getDefaultSearchSpace() {
        SimpleDomain sd = new SimpleDomain();
        sd.addDimension(0, 2000);   //Do
        sd.addDimension(0, 1000);    //Re
        sd.addDimension(0, 1000);    //RP
        sd.addDimension(0, 2000);    //Mi
        sd.addDimension(0, 2000);    //Fa
        sd.addDimension(0, 2000);    //So
        sd.addDimension(0, 1000);     //N1
        sd.addDimension(0, 100);          //Z
        // L1, T1, T2 and E1 are pinned here; giving a pair different bounds makes that parameter
        // searchable.
        sd.addDimension(-50, -50);     //L1

        sd.addDimension(30, 30);     //T1

        sd.addDimension(-80, -80);       //T2

        sd.addDimension(-20, -20);    //E1

        sd.addDimension(1, 1.5);       //Radius 1
        sd.addDimension(1, 4);         //Delta 1
        sd.addDimension(1, 4);         //Vplus 1
        sd.addDimension(1, 1.5);       //Radius 2
        sd.addDimension(1, 4);         //Delta 2
        sd.addDimension(1, 4);         //Vplus 2
        sd.addDimension(1, 1.5);       //Radius 3
        sd.addDimension(1, 4);         //Delta 3
        sd.addDimension(1, 4);         //Vplus 3
        sd.addDimension(1, 1.5);       //Radius 4
        sd.addDimension(1, 4);         //Delta 4
        sd.addDimension(1, 4);         //Vplus 4
        sd.addDimension(1, 1.5);       //Radius 5
        sd.addDimension(1, 4);         //Delta 5
        // Vplus 5 to 7 are pinned at 1, while Vplus 1 to 4 range from 1 to 4.
        sd.addDimension(1, 1);       //Vplus 5
        sd.addDimension(1, 1.5);       //Radius 6
        sd.addDimension(1, 4);         //Delta 6
        sd.addDimension(1, 1);       //Vplus 6
        sd.addDimension(1, 1.5);       //Radius 7
        sd.addDimension(1, 4);         //Delta 7
        sd.addDimension(1, 1);       //Vplus 7
        sd.addDimension(1, 1.5);       //Radius 8
        sd.addDimension(1, 4);         //Delta 8
        sd.addDimension(1, 1000);

        // Last dimension of the first set, pinned at 0.
        sd.addDimension(0, 0);


        // second parameter set, same bounds as the first
        sd.addDimension(0, 2000);   //Do
        sd.addDimension(0, 1000);    //Re
        sd.addDimension(0, 1000);    //RP
        sd.addDimension(0, 2000);    //Mi
        sd.addDimension(0, 2000);    //Fa
        sd.addDimension(0, 2000);    //So
        sd.addDimension(0, 1000);     //N1
        sd.addDimension(0, 100);           //Z
        sd.addDimension(-50, -50);     //L1
        sd.addDimension(30, 30);       //T1
        sd.addDimension(-80, -80);    //T2
        sd.addDimension(-20, -20);    //E1


        sd.addDimension(1, 1.5);       //Radius 1
        sd.addDimension(1, 4);         //Delta 1
        sd.addDimension(1, 4);         //Vplus 1
        sd.addDimension(1, 1.5);       //Radius 2
        sd.addDimension(1, 4);         //Delta 2
        sd.addDimension(1, 4);         //Vplus 2
        sd.addDimension(1, 1.5);       //Radius 3
        sd.addDimension(1, 4);         //Delta 3
        sd.addDimension(1, 4);         //Vplus 3
        sd.addDimension(1, 1.5);       //Radius 4
        sd.addDimension(1, 4);         //Delta 4
        sd.addDimension(1, 4);         //Vplus 4
        sd.addDimension(1, 1.5);       //Radius 5
        sd.addDimension(1, 4);         //Delta 5
        sd.addDimension(1, 1);       //Vplus 5
        sd.addDimension(1, 1.5);       //Radius 6
        sd.addDimension(1, 4);         //Delta 6
        sd.addDimension(1, 1);       //Vplus 6
        sd.addDimension(1, 1.5);       //Radius 7
        sd.addDimension(1, 4);         //Delta 7
        sd.addDimension(1, 1);       //Vplus 7
        sd.addDimension(1, 1.5);       //Radius 8
        sd.addDimension(1, 4);         //Delta 8
        sd.addDimension(1, 1000);  //Time scale

        sd.addDimension(0, 0);
        return sd;
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) throws IOException {

        // At least one argument is required; without it, reading args[0] throws
        // ArrayIndexOutOfBoundsException.
        System.out.println("Find temperature compensated cells using GA- September 2017");

        //Read arguments
        RealVector ci = FileUtil.FileToVector(args[0]);


        // The initial state from the first argument is loaded into the target function before
        // anything is evaluated.
        pacemaker_targetFun_slowwave costfun = new pacemaker_targetFun_slowwave();
        costfun.setInitState(ci);

        // Domain
        SimpleDomain searchspace = getDefaultSearchSpace();

        // Create GA
        GeneticOptimizer ga = new GeneticOptimizer(searchspace, costfun);


        // attach solutions to be in the EA
        if (args.length > 1) {
            // The optional second argument is one seed vector; it is evaluated once here and the
            // returned score is discarded.
            RealVector seed = FileUtil.FileToVector(args[1]);
            ga.addSeed(seed);
            costfun.evaluate(seed);
        }
        if (args.length > 2) {
            String seedsfile = args[2];
            // The optional third argument names a file of further seed vectors.
            List<RealVector> seeds = FileUtil.listOfVectorsFromFile(seedsfile);
            ga.addSeeds(seeds);
        }


// Run EA
        ga.callado = false;
        // Settings come from paramGA.ini in the working directory. runDefault is called last so
        // that this file, callado and saveevolution all apply.
        ga.setParametersFromFile("paramGA.ini");
        ga.saveevolution = true;
        ga.runDefault();

// Get result
        RealVector bestSolution = ga.getBestSolution();


        // The population file has a fixed name, so every run writes to the same path. The solution
        // file name carries the fitness, so a fitness of 0.25 gives lastrun.score.0.25.sol.
        ga.saveSolutions("lastrun.ga.tongues.solutions");
        bestSolution.saveToFile("lastrun.score." + ga.getBestSolutionFitness() + ".sol");

        System.out.println("Finished!");
        System.out.println("Best solution: " + bestSolution.toStringBis());
        System.out.println("tongues Scores: " + ga.getBestSolutionFitness());

    }

}
