/*
 * Integrates the imi variant of the single-compartment temperature model at step 0.1, printing the
 * first state component once per step.
 */
package dalmerex;

import FileIO.FileUtil;

import TalnoLin.RealVector;

import cyreLio.SingleCompTemperature_eu_slow_imi;

import java.io.IOException;

public class integrateSingleCompCell_slow_eu_imi {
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

    SingleCompTemperature_eu_slow_imi model = new SingleCompTemperature_eu_slow_imi(dt);
    model.setParameters(parameters);
    model.setTemperature(temp );

    // A length of 3 gives 1000*3/0.1 = 30000 steps and as many printed values, starting with the
    // initial state.
    double nsteps  = 1000*nsecs/dt;

    RealVector s = cis.copy();

    for (int i=0;i<nsteps;i++) {
      System.out.println(s.get(0));
      s = model.evaluate(s);
    } // end for

  } // end main
}
