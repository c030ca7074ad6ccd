/*
 * Integrates the single-compartment temperature model through a transient at step 0.1. It then
 * switches to step 0.01 and prints the first state component at random, about one step in ten.
 */
package dalmerex;

import FileIO.FileUtil;

import TalnoLin.RealVector;

import cyreLio.singleCompTemperature_eu_slow;

import java.io.IOException;

public class integrateSingleCompCell_slow_eu_droptransient_realmeasure {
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
    double dt = 0.01;
    double transdt = 0.1;
    double trans = Double.parseDouble(args[4]);

    singleCompTemperature_eu_slow model = new singleCompTemperature_eu_slow(transdt);
    model.setParameters(parameters);
    model.setTemperature(temp );

    double nsteps  = 1000*nsecs/dt;
    // The transient is counted in steps of transdt, while the measured part uses dt. A length of 1
    // therefore gives 1000*1/0.01 = 100000 steps, against 10000 steps for a transient of 1.
    double ntrans = 1000*trans/transdt;

    RealVector s = cis.copy();

    for (int i=0;i<ntrans;i++) {
      s = model.evaluate(s);
    }

    // dt is set on the model only after the transient, so the transient runs at 0.1 and the rest
    // at 0.01.
    model.dt = dt;

    for (int i=0;i<nsteps;i++) {
      // random subsampling: print about 10% of the steps
      if (Math.random() < 0.1) {
      System.out.println(s.get(0));
      }
      s = model.evaluate(s);
    }

  }
}
