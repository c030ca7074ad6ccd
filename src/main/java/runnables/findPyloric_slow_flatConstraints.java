/*
 * Builds bounded search spaces for a genetic optimizer and runs it against a pyloric cost
 * function. Each SimpleDomain is built by appending one min/max interval per parameter index, so
 * the order of addDimension calls fixes the meaning of every coordinate, and an interval with
 * equal ends pins that value. main reads an initial state from args[0] and builds the wider
 * three-block conductance space. It then adds optional seeds, reads GA settings from paramGA.ini,
 * runs the optimizer and writes the final population and best vector to files named after the best
 * fitness. The other builders follow the same per-block layout but are not called from main.
 */
package runnables;

import FileIO.FileUtil;

import TalnoLin.RealVector;
import TalnoLin.SimpleDomain;

import geneticAlgorithm.GeneticOptimizer;

import java.io.IOException;
import java.util.List;

import selroFen.pyloric_slow_targetfun_flatconstraints;

/**
 * Static builders plus an entry point; there are no fields and no shared state, so each builder
 * returns a fresh domain.
 */
public class findPyloric_slow_flatConstraints {
    // Pins the conductances and fixed parameters to the values in p, so only the Q10 factors vary
    public static SimpleDomain getOnlyQ10SearchSpace (RealVector p){
    	// n is the number of leading entries of each block copied from p. The result has 74
    	// dimensions, so p needs at least 73 entries, since index 72 is the last one read.
    	int n = 12;
    	SimpleDomain sd = new SimpleDomain();
    	for (int i = 0; i < n; i++) {
		    sd.addDimension(p.get(i), p.get(i));
		}                
		// Indices 12..34 range over 1..1.5 or 1..4, and the (1,1) intervals hold some of them at
		// exactly 1.
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 4);
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 4);
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 4);
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 4);
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 1);
		
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 1);
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 1);
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);

		// Index 35 is copied from p and index 36 is fixed at 0, which closes the first 37-entry
		// block.
		sd.addDimension(p.get(35), p.get(35));
		sd.addDimension(0, 0);
		
		// The second block mirrors the first, shifted by 37, so p[37..48] land at indices 37..48.
		for (int i = 0; i < n; i++) {
		    sd.addDimension(p.get(i + 37), p.get(i + 37));
		}
        
        	sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 4);
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 4);
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 4);
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 4);
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 1);
		
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 1);
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 1);
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);

		// Index 72 copies p[72] and index 73 is 0, giving 74 dimensions in total.
		sd.addDimension(p.get(72), p.get(72));
		sd.addDimension(0, 0);
    	
    	return sd;
    }
    /**
     * Two 37-entry blocks (74 dimensions) with the same layout as getOnlyQ10SearchSpace, except
     * that the first eight entries of each block are free and indices 35 and 72 span 1..2000.
     */
    public static SimpleDomain getDefaultSearchSpace() {
		SimpleDomain sd = new SimpleDomain();
		

	    sd.addDimension(0, 1000);
	    sd.addDimension(0, 20);
	    sd.addDimension(0, 20);
	    sd.addDimension(0, 100);
	    sd.addDimension(0, 1000);
	    sd.addDimension(0, 100);
	    sd.addDimension(0, 20);
	    sd.addDimension(0, 2);

	    // delta sets a symmetric window around the four fixed values. At 0 each interval collapses
	    // to a point, while delta = 5 would give -55..-45 for the first one.
	    double delta = 0;
	    sd.addDimension(-50 - delta, -50 + delta);
	    sd.addDimension(30 - delta, 30 + delta);
	    sd.addDimension(-80 - delta, -80 + delta);
	    sd.addDimension(-20 - delta, -20 + delta);

	    sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 4);
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 4);
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 4);
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 4);
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 1);
		
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 1);
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 1);
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 2000);

		sd.addDimension(0, 0);

		sd.addDimension(0, 1000);
	    sd.addDimension(0, 20);
	    sd.addDimension(0, 20);
	    sd.addDimension(0, 100);
	    sd.addDimension(0, 1000);
	    sd.addDimension(0, 100);
	    sd.addDimension(0, 20);
	    sd.addDimension(0, 2);

	    sd.addDimension(-50 - delta, -50 + delta);
	    sd.addDimension(30 - delta, 30 + delta);
	    sd.addDimension(-80 - delta, -80 + delta);
	    sd.addDimension(-20 - delta, -20 + delta);

	    sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 4);
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 4);
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 4);
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 4);
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 1);
		
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 1);
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 1);
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 2000);
    	sd.addDimension(0, 0);

	    return sd;
	    
    }
    /**
     * Pins every coordinate of p except the last seven, which range over 0..0.5. For a 118-entry
     * vector from the conductance spaces, indices 0..110 are pinned and 111..117 vary. If p has
     * seven or fewer entries the first loop adds nothing, and the result still has seven free
     * dimensions.
     */
    public static SimpleDomain getSynapsesSearchSpace (RealVector p){
    	SimpleDomain sd = new SimpleDomain();
	    for (int i = 0; i < p.getDimension()-7; i++) {
		sd.addDimension(p.get(i), p.get(i));
	    }
	    for (int i = 0; i < 7; i++) {
		sd.addDimension(0, 0.5);
	    }
    	
    	return sd;
    }
    
    /**
     * Three 37-entry blocks plus seven trailing 0..0.5 intervals give 118 dimensions, the same
     * length that getSynapsesSearchSpace splits into 111 pinned and 7 free.
     */
    public static SimpleDomain getConductancesSearchSpace () {
	
	SimpleDomain sd = new SimpleDomain();
	
	
	sd.addDimension(0, 1000);
	sd.addDimension(0, 20);
	sd.addDimension(0, 20);
	sd.addDimension(0, 100);
	sd.addDimension(0, 1000);
	sd.addDimension(0, 100);
	sd.addDimension(0, 20);
	sd.addDimension(0, 2);
	
	// Indices 8..11 of each block hold the fixed values and 12..34 are held at 1.
	sd.addDimension(-50, -50);
	sd.addDimension(30, 30);
	sd.addDimension(-80, -80);
	sd.addDimension(-20, -20);
	// The loop adds 23 intervals for indices 12..34, all pinned at 1. After it, index 35 spans
	// 1..2000 and index 36 is 0.
	for (int i=12; i<35; i++) 
	    sd.addDimension(1, 1);
	sd.addDimension(1, 2000);
	sd.addDimension(0, 0);
	
	sd.addDimension(0, 1000);
	sd.addDimension(0, 20);
	sd.addDimension(0, 20);
	sd.addDimension(0, 100);
	sd.addDimension(0, 1000);
	sd.addDimension(0, 100);
	sd.addDimension(0, 20);
	sd.addDimension(0, 2);

	sd.addDimension(-50, -50);
	sd.addDimension(30, 30);
	sd.addDimension(-80, -80);
	sd.addDimension(-20, -20);
	for (int i=12; i<35; i++) 
	    sd.addDimension(1, 1);
	sd.addDimension(1, 2000);
	sd.addDimension(0, 0);
	
	sd.addDimension(0, 1000);
	sd.addDimension(0, 20);
	sd.addDimension(0, 20);
	sd.addDimension(0, 100);
	sd.addDimension(0, 1000);
	sd.addDimension(0, 100);
	sd.addDimension(0, 20);
	sd.addDimension(0, 2);
	
	sd.addDimension(-50, -50);
	sd.addDimension(30, 30);
	sd.addDimension(-80, -80);
	sd.addDimension(-20, -20);
	for (int i=12; i<35; i++) 
	    sd.addDimension(1, 1);
	sd.addDimension(1, 2000);
	sd.addDimension(0, 0);
	
	// The seven trailing intervals come after the three blocks, at indices 111..117.
	for (int i = 0; i < 7; i++) {
	    sd.addDimension(0, 0.5);
	}
	
	return sd;
    }

    /**
     * Same 118-dimension layout as getConductancesSearchSpace, but with wider upper bounds on the
     * free entries (100 instead of 20, and 10 instead of 2) and 0..1 for the trailing seven.
     */
    public static SimpleDomain getConductancesSearchSpaceLarger () {
        
        SimpleDomain sd = new SimpleDomain();
        
        
        sd.addDimension(0, 1000);
        sd.addDimension(0, 100);
        sd.addDimension(0, 100);
        sd.addDimension(0, 100);
        sd.addDimension(0, 1000);
        sd.addDimension(0, 100);
        sd.addDimension(0, 100);
        sd.addDimension(0, 10);
        
        sd.addDimension(-50, -50);
        sd.addDimension(30, 30);
        sd.addDimension(-80, -80);
        sd.addDimension(-20, -20);
        for (int i=12; i<35; i++) 
            sd.addDimension(1, 1);
        sd.addDimension(1, 2000);
        sd.addDimension(0, 0);
        
        sd.addDimension(0, 1000);
        sd.addDimension(0, 100);
        sd.addDimension(0, 100);
        sd.addDimension(0, 100);
        sd.addDimension(0, 1000);
        sd.addDimension(0, 100);
        sd.addDimension(0, 100);
        sd.addDimension(0, 10);

        sd.addDimension(-50, -50);
        sd.addDimension(30, 30);
        sd.addDimension(-80, -80);
        sd.addDimension(-20, -20);
        for (int i=12; i<35; i++) 
            sd.addDimension(1, 1);
        sd.addDimension(1, 2000);
        sd.addDimension(0, 0);
        
        sd.addDimension(0, 1000);
        sd.addDimension(0, 100);
        sd.addDimension(0, 100);
        sd.addDimension(0, 100);
        sd.addDimension(0, 1000);
        sd.addDimension(0, 100);
        sd.addDimension(0, 100);
        sd.addDimension(0, 10);
        
        sd.addDimension(-50, -50);
        sd.addDimension(30, 30);
        sd.addDimension(-80, -80);
        sd.addDimension(-20, -20);
        for (int i=12; i<35; i++) 
            sd.addDimension(1, 1);
        sd.addDimension(1, 2000);
        sd.addDimension(0, 0);
        
        for (int i = 0; i < 7; i++) {
            sd.addDimension(0, 1);
        }
        
        return sd;
    }

	public static void main(String[] args) throws IOException {


		System.out.println("Find temperature compensated cells using GA- September 2017");
		// args[0] is required, and the vector read from it becomes the cost function's initial
		// state before any evaluation.
		RealVector ci = FileUtil.FileToVector(args[0]);
		pyloric_slow_targetfun_flatconstraints costfun= new pyloric_slow_targetfun_flatconstraints();
		costfun.setInitState(ci);


		// For this layout the printed dimension is 118.
		SimpleDomain searchspace = getConductancesSearchSpaceLarger();
		System.out.println("search space dim" + searchspace.getDimension());
		GeneticOptimizer ga = new GeneticOptimizer (searchspace, costfun);
		// The optional second argument adds one seed vector and evaluates it once right away; the
		// returned value is not stored.
		if(args.length >1) {
			RealVector seed = FileUtil.FileToVector(args[1]);
			ga.addSeed(seed);
			costfun.evaluate(seed);
		}
		// The optional third argument names a file of vectors, all added as seeds. Arguments are
		// positional, so this file can only be given when args[1] is also present.
		if(args.length >2) {
			String seedsfile  = args[2];
			List<RealVector> seeds = FileUtil.listOfVectorsFromFile(seedsfile);
			ga.addSeeds(seeds);
		}
		
		
		ga.callado = false;
		// GA parameters are read from paramGA.ini in the working directory after the seeds are
		// added and before runDefault.
		ga.setParametersFromFile("paramGA.ini");
		ga.saveevolution = true;
		ga.runDefault();
		RealVector bestSolution = ga.getBestSolution();
		// The output names embed the best fitness. For example, a fitness of 0.42 gives
		// lastrun.score.0.42.pop for the population and lastrun.score.0.42.sol for the best
		// vector.
		ga.saveSolutions("lastrun.score." + ga.getBestSolutionFitness() + ".pop");
		bestSolution.saveToFile("lastrun.score." + ga.getBestSolutionFitness() + ".sol");
		System.out.println("Finished!");
		System.out.println ("Best solution: "+bestSolution.toStringBis());
		System.out.println ("tongues Scores: "+ga.getBestSolutionFitness());
		
	}

	
}
