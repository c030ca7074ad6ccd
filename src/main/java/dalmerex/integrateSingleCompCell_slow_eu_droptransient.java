/*
 * Integrates the single-compartment temperature model at step 0.1 for a transient plus a measured
 * stretch, printing the first state component only during the measured part.
 */
package dalmerex;

import FileIO.FileUtil;

import TalnoLin.RealVector;

import cyreLio.singleCompTemperature_eu_slow;

import java.io.IOException;

public class integrateSingleCompCell_slow_eu_droptransient {
  public static void main(String args[]) throws IOException {
    // args[0] init cond
    // args[1] params
    // args[2] lengths (cuanto integrar)
    // args[3] temp
    // args[4] transient (to discard)
    RealVector cis = FileUtil.FileToVector(args[0]) ;
    RealVector parameters = FileUtil.FileToVector(args[1]);
    double nsecs = Integer.parseInt(args[2]);
    double temp = Double.parseDouble(args[3]);
    double dt = 0.1;
    // Unlike the length, the transient is parsed as a double, so fractional values are accepted.
    double trans = Double.parseDouble(args[4]);

    singleCompTemperature_eu_slow model = new singleCompTemperature_eu_slow(dt);
    model.setParameters(parameters);
    model.setTemperature(temp );

    double nsteps  = 1000*nsecs/dt;
    double ntrans = 1000*trans/dt;

    RealVector s = cis.copy();

    // With a transient of 1 and a length of 2, the loop runs 10000 silent steps and then prints
    // 20000 values.
    for (int i=0;i<nsteps+ntrans;i++) {
      if (i>=ntrans) {
      System.out.println(s.get(0));
    }
      s = model.evaluate(s);
    } // end for

  } // end main
}
