/*
 * Runs a genetic search for single-compartment cell parameters whose response to a temperature
 * ramp should match a target response, using the TRP hot-fibre rk4 target function. main reads the
 * initial state, ramp and target from args[0] to args[2], gives the ramp and target to the cost
 * function's constructor, and builds a 41-entry search space. It adds an optional seed from
 * args[3] and runs the optimizer, reading no best solution back afterwards.
 */
package dalmerex;

import FileIO.FileUtil;

import TalnoLin.RealVector;
import TalnoLin.SimpleDomain;

import geneticAlgorithm.GeneticOptimizer;

import java.io.IOException;

import selroFen.singleComp_imi_realclean_TRP_hotfibre_targetfun_rk4;

public class find_TRP_response_imi_realclean_rk4 {

  /**
   * The layout matches the cold-fibre space except that index 9 spans only 0 to 1 and the stimulus
   * at 39 starts at 1. Indices 28, 31 and 34 and the reversals at 10 to 13 have equal ends.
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
    sd.addDimension(   0,    50);  // 8 trp
    sd.addDimension(   0,    1);  // 9
    // Reversals
    sd.addDimension( -50, -50); // 10 -
    sd.addDimension (30, 30);  // 11 +
    sd.addDimension(-80, -80); // 12 -
    sd.addDimension(-20, -20); // 13 -

    // shifts
    sd.addDimension(1,4);   // 14 ah
    sd.addDimension(1,4);   // 15 ah
    sd.addDimension(1,4);   // 16 ah
    sd.addDimension(1,4);   // 17 ah

    sd.addDimension(1,4);   // 18 bh
    sd.addDimension(1,4);   // 19 bh
    sd.addDimension(1,4);   // 20 bh
    sd.addDimension(1,4);   // 21 bh

    sd.addDimension(1,4);   // 22
    sd.addDimension(1,4);   // 23
    sd.addDimension(1,4);   // 24
    sd.addDimension(1,4);   // 25
    sd.addDimension(1,4);   // 26
    sd.addDimension(1,4);   // 27

    sd.addDimension(1,1);   // 28 hca all fixed
    sd.addDimension(1,4);   // 29 hca
    sd.addDimension(1,4);   // 30 hca
    sd.addDimension(1,1);   // 31 hca fixed

    sd.addDimension(1,4);   // 32
    sd.addDimension(1,4);   // 33
    sd.addDimension(1,1);   // 34
    sd.addDimension(1,4);   // 35
    sd.addDimension(1,4);   // 36
    sd.addDimension(1,4); // NaV shift 37
    sd.addDimension(1,4); // NaV shift 38


    sd.addDimension(1,2000); // 39 gestimulus
    sd.addDimension(0,0); // 40 freq (must set from function)
    // debo tener seteado este indice en la funcion
    return sd;
  }

  public static void main(String args[]) throws IOException {
    // args[0] init condition file
    // args[1] temp ramp
    // args[2] target response
    // args[3] optional seed
    System.out.println("Find HOT FIBRE - TRP channels Voets 2004 - using GA - Oct 2020 - imi realclean trp");

    RealVector ci = FileUtil.FileToVector(args[0]) ;
    RealVector tempramp = FileUtil.FileToVector(args[1]);
    RealVector targetresponse = FileUtil.FileToVector(args[2]);

    // The ramp and target are handed over once here, and every candidate the optimizer scores is
    // compared against this pair.
    singleComp_imi_realclean_TRP_hotfibre_targetfun_rk4 costfun = new singleComp_imi_realclean_TRP_hotfibre_targetfun_rk4(tempramp, targetresponse);

    costfun.setInitState(ci);

    SimpleDomain searchspace = getRestrictedSearchSpace();

    System.out.println("Search space dimension: " + searchspace.getDimension());
    GeneticOptimizer ga = new GeneticOptimizer(searchspace, costfun);

    // Only a single seed can be given, since there is no seed-list argument.
    if (args.length > 3) {
      RealVector seed = FileUtil.FileToVector(args[3]);
      ga.addSeed(seed);
    }

    ga.callado = false;
    ga.saveevolution = true;
    ga.setParametersFromFile("paramGA.ini");
    ga.runDefault();
  }
}
