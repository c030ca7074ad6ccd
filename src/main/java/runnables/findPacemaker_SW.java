/*
 * Runs a genetic-algorithm search over the parameter vector scored by
 * pacemaker_targetFun_slowwave. main loads an initial state from the first argument into the cost
 * function, builds the 74-dimension domain from getDefaultSearchSpace and passes both to
 * GeneticOptimizer. Optional second and third arguments add one seed vector and a list of seed
 * vectors before the run, and GA settings are read from paramGA.ini in the working directory. Each
 * builder lists [low, high] ranges in a fixed order, so a vector's position decides which range
 * bounds it. After the run the final population and the best vector are written to files and
 * printed.
 */
package runnables;

import FileIO.FileUtil;

import TalnoLin.RealVector;
import TalnoLin.SimpleDomain;
import TalnoLin.pacemaker_targetFun_slowwave;

import geneticAlgorithm.GeneticOptimizer;

import java.io.IOException;
import java.util.List;

public class findPacemaker_SW {
   



    /**
     * Builds a 37-dimension domain in this order: 8 flux ranges (indices 0–7), 2 voltage and 2
     * K-voltage entries with equal bounds (8–11), 23 factor entries in [1, 1.5], [1, 4] or pinned
     * at 1 (12–34), a time range [1, 300] at index 35 and a zero-width entry at index 36. Every
     * flux here spans [0, 1000], unlike the two builders below.
     */
    public static SimpleDomain getOldDefaultSearchSpace(){
        SimpleDomain sd = new SimpleDomain();
//fluxes
        sd.addDimension(0.0,	1000.0);
        sd.addDimension(0.0,	1000.0);
        sd.addDimension(0.0,	1000.0);
        sd.addDimension(0.0,	1000.0);
        sd.addDimension(0.0,	1000.0);
        sd.addDimension(0.0,	1000.0);
        sd.addDimension(0.0,	1000.0);
        sd.addDimension(0.0,	1000.0);
//Voltages
        sd.addDimension(-50.0,	-50.0);
        // This entry and the voltage entries around it have equal lower and upper bounds, so each
        // is a zero-width range.
        sd.addDimension(30.0,	30.0);
//K voltages
        sd.addDimension(-80.0,	-80.0);
        sd.addDimension(-20.0,	-20.0);

//Nernst ++
        sd.addDimension(1.0,	1.5);
        sd.addDimension(1.0,	4.0);
        sd.addDimension(1.0,	4.0);
        sd.addDimension(1.0,	1.5);
        sd.addDimension(1.0,	4.0);
        sd.addDimension(1.0,	4.0);
        sd.addDimension(1.0,	1.5);
        sd.addDimension(1.0,	4.0);
        sd.addDimension(1.0,	4.0);
        sd.addDimension(1.0,	1.5);
        sd.addDimension(1.0,	4.0);
        sd.addDimension(1.0,	4.0);
        sd.addDimension(1.0,	1.5);
        sd.addDimension(1.0,	4.0);
        //Nernst KKs
        sd.addDimension(1.0,	1.0);
        sd.addDimension(1.0,	1.5);
        sd.addDimension(1.0,	4.0);
        //Nernst LL
        sd.addDimension(1.0,	1.0);
        sd.addDimension(1.0,	1.5);
        sd.addDimension(1.0,	4.0);
        //Nernst xL
        sd.addDimension(1.0,	1.0);
        sd.addDimension(1.0,	4.0);
        sd.addDimension(1.0,	4.0);
        //Time
        sd.addDimension(1.0,	300.0);
        // Last index, 36; both bounds are 0.
        sd.addDimension(0.0, 0.0); //extra aCh bit
        return sd;
                                
    }

    /**
     * Same 37-entry layout as above, but each flux has its own cap (1000, 10, 10, 100, 1000, 100,
     * 10, 1) and every factor entry is pinned at 1, so only the 8 fluxes and the time entry have
     * nonzero width.
     */
    public static SimpleDomain getRestrictedSearchSpace(){
        SimpleDomain sd = new SimpleDomain();
//fluxes
        sd.addDimension(0.0,	1000.0);
        sd.addDimension(0.0,	10.0);
        sd.addDimension(0.0,	10.0);
        sd.addDimension(0.0,	100.0);
        sd.addDimension(0.0,	1000.0);
        sd.addDimension(0.0,	100.0);
        sd.addDimension(0.0,	10.0);
        sd.addDimension(0.0,	1.0);
//Voltages
        sd.addDimension(-50.0,	-50.0);
        sd.addDimension(30.0,	30.0);
//K voltages
        sd.addDimension(-80.0,	-80.0);
        sd.addDimension(-20.0,	-20.0);

//Nernst ++
        sd.addDimension(1.0,	1.0);
        sd.addDimension(1,	1);
        sd.addDimension(1,	1);
        sd.addDimension(1.0,	1.0);
        sd.addDimension(1,	1);
        sd.addDimension(1,	1);
        sd.addDimension(1.0,	1.0);
        sd.addDimension(1,	1);
        sd.addDimension(1,	1);
        sd.addDimension(1.0,	1.0);
        sd.addDimension(1,	1);
        sd.addDimension(1,	1);
        sd.addDimension(1.0,	1.0);
        sd.addDimension(1,	1);
        //Nernst KKs
        sd.addDimension(1.0,	1.0);
        sd.addDimension(1,	1);
        sd.addDimension(1,	1);
        //Nernst LL
        sd.addDimension(1.0,	1.0);
        sd.addDimension(1,	1);
        sd.addDimension(1,	1);
        //Nernst aA
        sd.addDimension(1.0,	1.0);
        sd.addDimension(1,	1);
        sd.addDimension(1,	1);
        //Time
        sd.addDimension(1.0,	300.0);
        sd.addDimension(0.0, 0.0); //extra aCh bit
        return sd;
                                
    }


    /**
     * Builds 74 dimensions as two back-to-back copies of one 37-entry block that uses the capped
     * fluxes and ranged factors. The first copy covers indices 0–36 and the second 37–73; the time
     * ranges sit at 35 and 72 and the zero-width entries at 36 and 73.
     */
    public static SimpleDomain getDefaultSearchSpace(){
        SimpleDomain sd = new SimpleDomain();
//fluxes
        sd.addDimension(0.0,	1000.0);
        sd.addDimension(0.0,	10.0);
        sd.addDimension(0.0,	10.0);
        sd.addDimension(0.0,	100.0);
        sd.addDimension(0.0,	1000.0);
        sd.addDimension(0.0,	100.0);
        sd.addDimension(0.0,	10.0);
        sd.addDimension(0.0,	1.0);
//Voltages
        sd.addDimension(-50.0,	-50.0);
        sd.addDimension(30.0,	30.0);
//K voltages
        sd.addDimension(-80.0,	-80.0);
        sd.addDimension(-20.0,	-20.0);

//Nernst ++
        sd.addDimension(1.0,	1.5);
        sd.addDimension(1.0,	4.0);
        sd.addDimension(1.0,	4.0);
        sd.addDimension(1.0,	1.5);
        sd.addDimension(1.0,	4.0);
        sd.addDimension(1.0,	4.0);
        sd.addDimension(1.0,	1.5);
        sd.addDimension(1.0,	4.0);
        sd.addDimension(1.0,	4.0);
        sd.addDimension(1.0,	1.5);
        sd.addDimension(1.0,	4.0);
        sd.addDimension(1.0,	4.0);
        sd.addDimension(1.0,	1.5);
        sd.addDimension(1.0,	4.0);
        //Nernst KKs
        sd.addDimension(1.0,	1.0);
        sd.addDimension(1.0,	1.5);
        sd.addDimension(1.0,	4.0);
        //Nernst LL
        sd.addDimension(1.0,	1.0);
        sd.addDimension(1.0,	1.5);
        sd.addDimension(1.0,	4.0);
        //Nernst aA
        sd.addDimension(1.0,	1.0);
        sd.addDimension(1.0,	1.5);
        sd.addDimension(1.0,	4.0);
        //Time
        sd.addDimension(1.0,	300.0);
        sd.addDimension(0.0, 0.0); //extra aCh bit
//fluxes
        sd.addDimension(0.0,	1000.0);
        // The second copy began on the line above at index 37; its ranges repeat the first copy
        // entry for entry.
        sd.addDimension(0.0,	10.0);
        sd.addDimension(0.0,	10.0);
        sd.addDimension(0.0,	100.0);
        sd.addDimension(0.0,	1000.0);
        sd.addDimension(0.0,	100.0);
        sd.addDimension(0.0,	10.0);
        sd.addDimension(0.0,	1.0);
//Voltages
        sd.addDimension(-50.0,	-50.0);
        sd.addDimension(30.0,	30.0);
//K voltages
        sd.addDimension(-80.0,	-80.0);
        sd.addDimension(-20.0,	-20.0);

//Nernst ++
        sd.addDimension(1.0,	1.5);
        sd.addDimension(1.0,	4.0);
        sd.addDimension(1.0,	4.0);
        sd.addDimension(1.0,	1.5);
        sd.addDimension(1.0,	4.0);
        sd.addDimension(1.0,	4.0);
        sd.addDimension(1.0,	1.5);
        sd.addDimension(1.0,	4.0);
        sd.addDimension(1.0,	4.0);
        sd.addDimension(1.0,	1.5);
        sd.addDimension(1.0,	4.0);
        sd.addDimension(1.0,	4.0);
        sd.addDimension(1.0,	1.5);
        sd.addDimension(1.0,	4.0);
        //Nernst KKs
        sd.addDimension(1.0,	1.0);
        sd.addDimension(1.0,	1.5);
        sd.addDimension(1.0,	4.0);
        //Nernst LL
        sd.addDimension(1.0,	1.0);
        sd.addDimension(1.0,	1.5);
        sd.addDimension(1.0,	4.0);
        //Nernst aA
        sd.addDimension(1.0,	1.0);
        sd.addDimension(1.0,	1.5);
        sd.addDimension(1.0,	4.0);
        //Time
        sd.addDimension(1.0,	300.0);
        sd.addDimension(0.0, 0.0); //extra aCh bit
        return sd;
                                
    }


    /**
     * args[0] is required and is read before any length check, so running with no arguments throws
     * ArrayIndexOutOfBoundsException.
     */
    public static void main(String[] args)	throws IOException{
	System.out.println("Find temperature compensated cells using GA- September 2017");	
        RealVector ci = FileUtil.FileToVector(args[0]);

        pacemaker_targetFun_slowwave costfun = new pacemaker_targetFun_slowwave();
	// The initial state goes to the cost function before the optimizer is built around it.
	costfun.setInitState(ci);

        SimpleDomain searchspace = getDefaultSearchSpace();	

        GeneticOptimizer ga = new GeneticOptimizer(searchspace, costfun);
        // A seed read here is positioned by the 74-dimension domain built above, so it is written
        // in the same two-block layout.
        if (args.length>1){
	    RealVector seed = FileUtil.FileToVector(args[1]);
	    ga.addSeed(seed);
	    // The return value is not kept; the cost function simply runs once on the seed before the
	    // optimizer starts.
	    costfun.evaluate(seed);
        }
	
        // args[2] is reached only with at least three arguments, so a seed list cannot be given
        // without the single seed in args[1].
        if (args.length>2){
	    String seedsfile = args[2];
	    List<RealVector> seeds = FileUtil.listOfVectorsFromFile(seedsfile);
	    ga.addSeeds(seeds);
        }

        ga.callado = false;
        // The file name is relative, so it resolves against the working directory of the JVM.
        ga.setParametersFromFile("paramGA.ini");

        ga.saveevolution = true;
        ga.runDefault();
          
        RealVector bestSolution = ga.getBestSolution();		
        // The population file has a fixed name, so each run replaces the previous run's file.
        ga.saveSolutions("lastrun.ga.tongues.solutions");
        // The best fitness goes into the name through Java's double formatting, e.g. a fitness of
        // 12.5 gives lastrun.score.12.5.sol.
        bestSolution.saveToFile("lastrun.score." + ga.getBestSolutionFitness() +".sol");

	System.out.println("Finished!");	
	System.out.println("Best solution: " + bestSolution.toStringBis());	
	System.out.println("tongues Scores: " + ga.getBestSolutionFitness());	

    }
}
