/*
 * Runs a genetic-algorithm search in which only the factor entries of a 74-dimension vector may
 * change, scored by pmaker_targetfun_temps. main loads the initial state from the first argument,
 * then reads a required seed from the second and builds the domain from it, pinning the 12 leading
 * entries and the time entry of each 37-entry half to the seed's values. The same seed, plus any
 * vectors from an optional third argument, is added to the optimizer before it runs with settings
 * from paramGA.ini. Results are saved under names that embed the best fitness.
 */
package runnables;

import FileIO.FileUtil;

import TalnoLin.RealVector;
import TalnoLin.SimpleDomain;
import TalnoLin.pmaker_targetfun_temps;

import geneticAlgorithm.GeneticOptimizer;

import java.io.IOException;
import java.util.List;

public class findPacemaker_temps {
   


    /**
     * Builds 74 dimensions from p: for each half, 12 zero-width ranges copied from p, 23 factor
     * ranges matching the other builders, the time entry pinned to p's value and an entry pinned
     * at 0. The first half copies p[0..11] and p[35]; p needs at least 73 entries because p[72] is
     * read.
     */
    public static SimpleDomain getOnlyQ10SearchSpace(RealVector p){
        SimpleDomain sd = new SimpleDomain();
//params fixed to the given vector
        for (int i=0; i<12; i++)
            sd.addDimension(p.get(i), p.get(i));
//Nernst $ atpase exchanger pump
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
        sd.addDimension(p.get(35),	p.get(35));
        // Index 36 is pinned at 0 whatever p holds at that position.
        sd.addDimension(0.0, 0.0); //extra aCh bit
//params fixed to the given vector
        for (int i=0; i<12; i++)
            sd.addDimension(p.get(i+37), p.get(i+37));
//Nernst $ atpase exchanger pump
        sd.addDimension(1.0,	1.5);
        // The second half began at index 37: the loop above copies p[37..48] (i = 0 reads p[37], i
        // = 11 reads p[48]), and these factor ranges fill indices 49–71.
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
        sd.addDimension(p.get(72),	p.get(72));
        // Index 73, the last, pinned at 0, bringing the total to 74 dimensions.
        sd.addDimension(0.0, 0.0); //extra aCh bit
        return sd;
                                
    }
    /**
     * Same 74-entry two-block layout as the slow-wave runner's default, but three fluxes are
     * capped at 20 instead of 10, the last at 2 instead of 1, and time reaches 2000; main builds
     * the seed-based domain instead.
     */
    public static SimpleDomain getDefaultSearchSpace(){
        SimpleDomain sd = new SimpleDomain();
//fluxes
        sd.addDimension(0.0,	1000.0);
        sd.addDimension(0.0,	20.0);
        sd.addDimension(0.0,	20.0);
        sd.addDimension(0.0,	100.0);
        sd.addDimension(0.0,	1000.0);
        sd.addDimension(0.0,	100.0);
        sd.addDimension(0.0,	20.0);
        sd.addDimension(0.0,	2.0);
//Voltages
        double delta = 0;
        // With delta = 0 each voltage range is a single value; a positive delta opens a window
        // around each one, e.g. delta = 5 gives [-55, -45] here and [25, 35] below.
        sd.addDimension(-50.0-delta,	-50.0+delta);
        sd.addDimension(30.0-delta,	30.0+delta);
//K voltages
        sd.addDimension(-80.0-delta,	-80.0+delta);
        sd.addDimension(-20.0-delta,	-20.0+delta);
//Nernst $ atpase exchanger pump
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
        sd.addDimension(1.0,	2000.0); 
        sd.addDimension(0.0, 0.0); //extra aCh bit
//fluxes
        sd.addDimension(0.0,	1000.0);
        // Second block from index 37, with the same caps and the same delta applied to its
        // voltages.
        sd.addDimension(0.0,	20.0);
        sd.addDimension(0.0,	20.0);
        sd.addDimension(0.0,	100.0);
        sd.addDimension(0.0,	1000.0);
        sd.addDimension(0.0,	100.0);
        sd.addDimension(0.0,	20.0);
        sd.addDimension(0.0,	2.0);
//Voltages
        sd.addDimension(-50.0-delta,	-50.0+delta);
        sd.addDimension(30.0-delta,	30.0+delta);
//K voltages
        sd.addDimension(-80.0-delta,	-80.0+delta);
        sd.addDimension(-20.0-delta,	-20.0+delta);
//Nernst $ atpase exchanger pump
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
        sd.addDimension(1.0,	2000.0);
        sd.addDimension(0.0, 0.0); //extra aCh bit
        return sd;
                                
    }


    /**
     * args[0] and args[1] are both required; fewer than two arguments throws
     * ArrayIndexOutOfBoundsException before the optimizer is created.
     */
    public static void main(String[] args)	throws IOException{
	System.out.println("Find temperature compensated cells using GA- September 2017");	
        RealVector ci = FileUtil.FileToVector(args[0]);

        pmaker_targetfun_temps costfun = new pmaker_targetfun_temps();
	costfun.setInitState(ci);

        RealVector seed = FileUtil.FileToVector(args[1]);
        // The seed both fixes the non-factor entries of the domain and, below, enters the
        // optimizer as a starting vector, so it already lies on the pinned values.
        SimpleDomain searchspace = getOnlyQ10SearchSpace(seed);	

        GeneticOptimizer ga = new GeneticOptimizer(searchspace, costfun);
        ga.addSeed(seed);
        // The result is discarded; this only runs the cost function once on the seed before the
        // search.
        costfun.evaluate(seed);
	

        // Extra seeds from args[2] are added as read; the pinned ranges come only from args[1].
        if (args.length>2){
	    String seedsfile = args[2];
	    List<RealVector> seeds = FileUtil.listOfVectorsFromFile(seedsfile);
	    ga.addSeeds(seeds);
        }

        ga.callado = false;
        ga.setParametersFromFile("paramGA.ini");

        ga.saveevolution = true;
        ga.runDefault();
          
        RealVector bestSolution = ga.getBestSolution();		
        // Both output names embed the best fitness, e.g. 3.25 gives lastrun.score.3.25.pop and
        // lastrun.score.3.25.sol, so runs ending with the same fitness write to the same files.
        ga.saveSolutions("lastrun.score." + ga.getBestSolutionFitness() +".pop");
        bestSolution.saveToFile("lastrun.score." + ga.getBestSolutionFitness() +".sol");

	System.out.println("Finished!");	
	System.out.println("Best solution: " + bestSolution.toStringBis());	
	System.out.println("tongues Scores: " + ga.getBestSolutionFitness());	

    }
}
