/*
 * Integrates the single-compartment temperature model at step 0.1, printing the whole state vector
 * each step and saving the final state to a file.
 */
package dalmerex;

import FileIO.FileUtil;

import TalnoLin.RealVector;

import cyreLio.singleCompTemperature_eu_slow;

import java.io.IOException;

public class integrateSingleCompCell_slow_eu_fullout {
  public static void main(String args[]) throws IOException {
    // args[0] init cond
    // args[1] params
    // args[2] lengths (cuanto integrar)
    // args[3] temp
    RealVector cis = FileUtil.FileToVector(args[0]) ;
    RealVector parameters = FileUtil.FileToVector(args[1]);
    double nsecs = Integer.parseInt(args[2]);
    double temp = Double.parseDouble(args[3]);

    double dt = 0.1;

    singleCompTemperature_eu_slow model = new singleCompTemperature_eu_slow(dt);
    model.setParameters(parameters);
    model.setTemperature(temp );

    double nsteps  = 1000*nsecs/dt;

    RealVector s = cis.copy();

    for (int i=0;i<nsteps;i++) {
      // The state is printed before the step, so the first line is the loaded initial state.
      System.out.println(s.toStringBis());
      s = model.evaluate(s);
    } // end for
    // This is the state after the last step, which the loop never prints.
    s.saveToFile("finalstate.txt");

  } // end main
}
