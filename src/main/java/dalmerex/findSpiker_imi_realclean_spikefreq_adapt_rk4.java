/*
 * Runs the same genetic parameter search as the spiker finder but scores with the spike-frequency
 * adaptation rk4 target function, and gives the optimizer a copy of the cost function rather than
 * the local object. main loads the initial state and builds a 40-entry search space. It evaluates
 * an optional seed both on a fresh copy and on the optimizer's fitness instance, adds an optional
 * seed list, runs the search, then saves and re-scores the best vector on the local instance.
 * There is no target-frequency argument: args[2] is the seed list, and it needs a seed file in
 * args[1].
 */
package dalmerex;

import FileIO.FileUtil;

import TalnoLin.RealVector;
import TalnoLin.SimpleDomain;

import geneticAlgorithm.GeneticOptimizer;

import java.io.IOException;
import java.util.List;

import selroFen.singleComp_imi_realclean_targetfun_spikefreq_adaptation_rk4;

public class findSpiker_imi_realclean_spikefreq_adapt_rk4 {

  /**
   * Index order sets the vector layout. Entries 0 to 8 are searched, entries 9 to 37 and 39 have
   * equal ends and so zero width, and the stimulus at 38 spans 1 to 2000.
   */
  public static SimpleDomain getRestrictedSearchSpace() {
    SimpleDomain sd = new SimpleDomain();

    sd.addDimension(   0,   500); // 0
    sd.addDimension(   0,   500); // 1
    sd.addDimension(   0,   500); // 2
    sd.addDimension(   0,   500); // 3
    sd.addDimension(   0,   500); // 4
    sd.addDimension(   0,   500); // 5
    sd.addDimension(   0,    20); // 6
    sd.addDimension(   0,    2);  // 7
    sd.addDimension(   0,    1);  // 8 NaV change
    // Reversals
    sd.addDimension( -50, -50); // 9
    sd.addDimension (30, 30);  // 10
    sd.addDimension(-80, -80); // 11
    sd.addDimension(-20, -20); // 12

    // shifts
    sd.addDimension(1,1);   // 13
    sd.addDimension(1,1);   // 14
    sd.addDimension(1,1);   // 15
    sd.addDimension(1,1);   // 16

    sd.addDimension(1,1);   // 17
    sd.addDimension(1,1);   // 18
    sd.addDimension(1,1);   // 19
    sd.addDimension(1,1);   // 20

    sd.addDimension(1,1);   // 21
    sd.addDimension(1,1);   // 22
    sd.addDimension(1,1);   // 23
    sd.addDimension(1,1);   // 24

    sd.addDimension(1,1);   // 25
    sd.addDimension(1,1);   // 26
    sd.addDimension(1,1);   // 27
    sd.addDimension(1,1);   // 28

    sd.addDimension(1,1);   // 29
    sd.addDimension(1,1);   // 30
    sd.addDimension(1,1);   // 31
    sd.addDimension(1,1);   // 32

    sd.addDimension(1,1);   // 33
    sd.addDimension(1,1);   // 34
    sd.addDimension(1,1);   // 35
    sd.addDimension(1,1);   // 36
    sd.addDimension(1,1);  // NaV shift   37

    sd.addDimension(1,2000); // 38 gestimulus
    sd.addDimension(0,0); // 39 freq (must set from function)
    // debo tener seteado este indice en la funcion
    return sd;
  }

  public static void main(String args[]) throws IOException {
    // args[0] init condition file
    // args[1] optional seed
    // args[2] optional seed list (fulldim)
    System.out.println("Find singleComp cells using GA - Feb 2020 - find spiker - imi realclean");

    RealVector ci = FileUtil.FileToVector(args[0]) ;

    singleComp_imi_realclean_targetfun_spikefreq_adaptation_rk4 costfun = new singleComp_imi_realclean_targetfun_spikefreq_adaptation_rk4();
    costfun.getburster = false;

    costfun.setInitState(ci);

    SimpleDomain searchspace = getRestrictedSearchSpace();

    System.out.println("Search space dimension: " + searchspace.getDimension());
    // The copy is taken after getburster and setInitState are applied to costfun. Changes made to
    // costfun after this line, such as verbose below, land on costfun and not on the object passed
    // here.
    GeneticOptimizer ga = new GeneticOptimizer(searchspace, costfun.copy());

    if (args.length > 1) {
      RealVector seed = FileUtil.FileToVector(args[1]);
      System.out.println("evaluating seed");
      // Each evaluation is given seed.copy(), and the seed object itself goes only to addSeed. The
      // second call scores the seed with the optimizer's own fitness field.
      costfun.copy().evaluate(seed.copy());
      System.out.println("evaluating ga.fitness seed");
      ga.fitness.evaluate(seed.copy());
      ga.addSeed(seed);
    }
    if (args.length > 2) {
      String seedsfile = args[2];
      List<RealVector> seeds = FileUtil.listOfVectorsFromFile(seedsfile);
      ga.addSeeds(seeds);
    }

    ga.callado = false;
    ga.setParametersFromFile("paramGA.ini");

    ga.saveevolution = true;
    ga.runDefault();

    // Save results
    RealVector bestSolution = ga.getBestSolution() ;
    ga.saveSolutions("lastrun.ga.tongues.solutions") ;
    bestSolution.saveToFile("lastrun.score." + ga.getBestSolutionFitness() + ".sol");

    System.out.println("Finished!");
    System.out.println("Best solution: " + bestSolution.toStringBis());
    System.out.println("tongues Scores: " + ga.getBestSolutionFitness() );
    System.out.println("Evaluating best solution");
    // This final evaluate runs on the local costfun, which is the instance that has verbose set.
    costfun.verbose = true;
    costfun.evaluate(bestSolution);
  }
}
