package runnables;

import FileIO.FileUtil;

import TalnoLin.RealVector;
import TalnoLin.SimpleDomain;
import TalnoLin.pmaker_targetfun;

import geneticAlgorithm.GeneticOptimizer;

import java.io.IOException;
import java.util.List;

/**
 * Runner for the pmaker target function. main searches the space from getOnlyGSearchSpace.
 */
public class findPacemaker_NEW {

    /**
     * Same 74-dimension layout as the other runners, two sets of 37 in call order. The ranges are
     * wider: Re, RP and N1 reach 20, Z reaches 2 and the time scale reaches 2000. Equal bounds pin
     * a value.
     */
    public static SimpleDomain getDefaultSearchSpace() {
        SimpleDomain sd = new SimpleDomain();
        sd.addDimension(0, 1000);   //Do
        sd.addDimension(0, 20);    //Re
        sd.addDimension(0, 20);    //RP
        sd.addDimension(0, 100);    //Mi
        sd.addDimension(0, 1000);   //Fa
        sd.addDimension(0, 100);    //So
        sd.addDimension(0, 20);     //N1
        sd.addDimension(0, 2);        //Z
        // With delta at 0, L1, T1, T2 and E2 are pinned. A delta of 5 would give L1 the range -55
        // to -45.
        double delta = 0.;
        sd.addDimension(-50 - delta, -50 + delta);     //L1
        sd.addDimension(30 - delta, 30 + delta);     //T1
        sd.addDimension(-80 - delta, -80 + delta);       //T2
        sd.addDimension(-20 - delta, -20 + delta);    //E2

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
        // Vplus 5 to 7 are pinned at 1; Vplus 1 to 4 range from 1 to 4.
        sd.addDimension(1, 1);       //Vplus 5    
        sd.addDimension(1, 1.5);       //Radius 6
        sd.addDimension(1, 4);         //Delta 6
        sd.addDimension(1, 1);       //Vplus 6    
        sd.addDimension(1, 1.5);       //Radius 7
        sd.addDimension(1, 4);         //Delta 7
        sd.addDimension(1, 1);       //Vplus 7  	
        sd.addDimension(1, 1.5);       //Radius 8
        sd.addDimension(1, 4);         //Delta 8
        // Time scale of the first set, from 1 to 2000.
        sd.addDimension(1, 2000);

        // Last dimension of the first set, pinned at 0; the second set starts after it at
        // dimension 37.
        sd.addDimension(0, 0);


        sd.addDimension(0, 1000);   //Do
        sd.addDimension(0, 20);    //Re
        sd.addDimension(0, 20);    //RP
        sd.addDimension(0, 100);    //Mi
        sd.addDimension(0, 1000);     //Fa
        sd.addDimension(0, 100);     //So
        sd.addDimension(0, 20);     //N1
        sd.addDimension(0, 2);        //Z    
        sd.addDimension(-50 - delta, -50 + delta);     //L1
        sd.addDimension(30 - delta, 30 + delta);     //T1
        sd.addDimension(-80 - delta, -80 + delta);       //T2
        sd.addDimension(-20 - delta, -20 + delta);    //E2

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
        sd.addDimension(1, 2000);     //Timescale

        sd.addDimension(0, 0);
        return sd;
    }

    /**
     * Same layout and bounds as getDefaultSearchSpace, except every Radius, Delta and Vplus is
     * pinned at 1. That leaves only the first eight dimensions and the time scale of each set
     * free, 18 of the 74.
     */
    public static SimpleDomain getOnlyGSearchSpace() {
        SimpleDomain sd = new SimpleDomain();
        sd.addDimension(0, 1000);   //Do
        sd.addDimension(0, 20);    //Re
        sd.addDimension(0, 20);    //RP
        sd.addDimension(0, 100);    //Mi
        sd.addDimension(0, 1000);   //Fa
        sd.addDimension(0, 100);    //So
        sd.addDimension(0, 20);     //N1
        sd.addDimension(0, 2);        //Z
        double delta = 0.;
        sd.addDimension(-50 - delta, -50 + delta);     //L1
        sd.addDimension(30 - delta, 30 + delta);     //T1
        sd.addDimension(-80 - delta, -80 + delta);       //T2
        sd.addDimension(-20 - delta, -20 + delta);    //E2

        // Radius and Delta 1 to 8 and Vplus 1 to 7 are all held at 1 from here on.
        sd.addDimension(1, 1);       //Radius 1
        sd.addDimension(1, 1);         //Delta 1
        sd.addDimension(1, 1);         //Vplus 1
        sd.addDimension(1, 1);       //Radius 2
        sd.addDimension(1, 1);         //Delta 2
        sd.addDimension(1, 1);         //Vplus 2
        sd.addDimension(1, 1);       //Radius 3
        sd.addDimension(1, 1);         //Delta 3
        sd.addDimension(1, 1);         //Vplus 3
        sd.addDimension(1, 1);       //Radius 4
        sd.addDimension(1, 1);         //Delta 4
        sd.addDimension(1, 1);         //Vplus 4
        sd.addDimension(1, 1);       //Radius 5
        sd.addDimension(1, 1);         //Delta 5
        sd.addDimension(1, 1);       //Vplus 5
        sd.addDimension(1, 1);       //Radius 6
        sd.addDimension(1, 1);         //Delta 6
        sd.addDimension(1, 1);       //Vplus 6
        sd.addDimension(1, 1);       //Radius 7
        sd.addDimension(1, 1);         //Delta 7
        sd.addDimension(1, 1);       //Vplus 7
        sd.addDimension(1, 1);       //Radius 8
        sd.addDimension(1, 1);         //Delta 8
        // The time scale stays free, from 1 to 2000.
        sd.addDimension(1, 2000);

        // Pinned at 0 and closes the first set, keeping the second set at dimension 37 as in
        // getDefaultSearchSpace.
        sd.addDimension(0, 0);


        sd.addDimension(0, 1000);   //Do
        sd.addDimension(0, 20);    //Re
        sd.addDimension(0, 20);    //RP
        sd.addDimension(0, 100);    //Mi
        sd.addDimension(0, 1000);     //Fa
        sd.addDimension(0, 100);     //So
        sd.addDimension(0, 20);     //N1
        sd.addDimension(0, 2);        //Z    
        sd.addDimension(-50 - delta, -50 + delta);     //L1
        sd.addDimension(30 - delta, 30 + delta);     //T1
        sd.addDimension(-80 - delta, -80 + delta);       //T2
        sd.addDimension(-20 - delta, -20 + delta);    //E2

        // As in the first set, every Radius, Delta and Vplus is held at 1.
        sd.addDimension(1, 1);       //Radius 1
        sd.addDimension(1, 1);         //Delta 1
        sd.addDimension(1, 1);         //Vplus 1
        sd.addDimension(1, 1);       //Radius 2
        sd.addDimension(1, 1);         //Delta 2
        sd.addDimension(1, 1);         //Vplus 2
        sd.addDimension(1, 1);       //Radius 3
        sd.addDimension(1, 1);         //Delta 3
        sd.addDimension(1, 1);         //Vplus 3
        sd.addDimension(1, 1);       //Radius 4
        sd.addDimension(1, 1);         //Delta 4
        sd.addDimension(1, 1);         //Vplus 4
        sd.addDimension(1, 1);       //Radius 5
        sd.addDimension(1, 1);         //Delta 5
        sd.addDimension(1, 1);       //Vplus 5
        sd.addDimension(1, 1);       //Radius 6
        sd.addDimension(1, 1);         //Delta 6
        sd.addDimension(1, 1);       //Vplus 6
        sd.addDimension(1, 1);       //Radius 7
        sd.addDimension(1, 1);         //Delta 7
        sd.addDimension(1, 1);       //Vplus 7
        sd.addDimension(1, 1);       //Radius 8
        sd.addDimension(1, 1);         //Delta 8
        sd.addDimension(1, 2000);     //Timescale

        sd.addDimension(0, 0);
        return sd;
    }


    /**
     * args[0] is required. args[1] is one optional seed vector and args[2] is an optional file of
     * seed vectors.
     */
    public static void main(String[] args) throws IOException {

        System.out.println("Find temperature compensated cells using GA- September 2017");

        //Read arguments
        RealVector ci = FileUtil.FileToVector(args[0]);


        // The initial state is loaded into the target function before the optimizer is built or
        // any seed is evaluated.
        pmaker_targetfun costfun = new pmaker_targetfun();
        costfun.setInitState(ci);

        // Domain
        SimpleDomain searchspace = getOnlyGSearchSpace();

        // Create GA
        GeneticOptimizer ga = new GeneticOptimizer(searchspace, costfun);


        // attach solutions to be in the EA
        if (args.length > 1) {
            RealVector seed = FileUtil.FileToVector(args[1]);
            ga.addSeed(seed);
            // The seed is evaluated once here; the returned score is not kept.
            costfun.evaluate(seed);
        }
        if (args.length > 2) {
            String seedsfile = args[2];
            List<RealVector> seeds = FileUtil.listOfVectorsFromFile(seedsfile);
            ga.addSeeds(seeds);
        }


// Run EA
        ga.callado = false;
        // Settings come from paramGA.ini in the working directory. runDefault is called last so
        // this file, callado and saveevolution all apply.
        ga.setParametersFromFile("paramGA.ini");
        ga.saveevolution = true;
        ga.runDefault();

// Get result
        RealVector bestSolution = ga.getBestSolution();


        // Both output names carry the best fitness, so a fitness of 0.25 gives
        // lastrun.score.0.25.pop and lastrun.score.0.25.sol.
        ga.saveSolutions("lastrun.score." + ga.getBestSolutionFitness() + ".pop");
        bestSolution.saveToFile("lastrun.score." + ga.getBestSolutionFitness() + ".sol");


        System.out.println("Finished!");
        System.out.println("Best solution: " + bestSolution.toStringBis());
        System.out.println("tongues Scores: " + ga.getBestSolutionFitness());

    }

}
