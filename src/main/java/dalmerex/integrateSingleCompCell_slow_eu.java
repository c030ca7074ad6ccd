/*
 * Integrates a single-compartment temperature model at a fixed step of 0.1 from a loaded initial
 * state, parameter vector and temperature, printing the first state component once per step.
 */
package dalmerex;

import FileIO.FileUtil;

import TalnoLin.RealVector;

import cyreLio.singleCompTemperature_eu_slow;

import java.io.IOException;

public class integrateSingleCompCell_slow_eu {
  public static void main(String args[]) throws IOException {
    // args[0] init cond
    // args[1] params
    // args[2] lengths (cuanto integrar)
    // args[3] temp
    RealVector cis = FileUtil.FileToVector(args[0]) ;
    RealVector parameters = FileUtil.FileToVector(args[1]);
    // This is parsed as an integer, so a length such as 1.5 throws NumberFormatException.
    double nsecs = Integer.parseInt(args[2]);
    double temp = Double.parseDouble(args[3]);

    double dt = 0.1;

    singleCompTemperature_eu_slow model = new singleCompTemperature_eu_slow(dt);
    model.setParameters(parameters);
    model.setTemperature(temp );

    // A length of 2 gives 1000*2/0.1 = 20000 steps. The state is printed before each step, so the
    // last computed state is never printed.
    double nsteps  = 1000*nsecs/dt;

    RealVector s = cis.copy();

    for (int i=0;i<nsteps;i++) {
      System.out.println(s.get(0));
      s = model.evaluate(s);
    } // end for

  } // end main
}
