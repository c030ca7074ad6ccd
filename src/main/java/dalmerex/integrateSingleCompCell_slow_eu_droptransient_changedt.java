package dalmerex;

import FileIO.FileUtil;

import TalnoLin.RealVector;

import cyreLio.singleCompTemperature_eu_slow;

import java.io.IOException;

public class integrateSingleCompCell_slow_eu_droptransient_changedt {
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
    double trans = Double.parseDouble(args[4]);

    singleCompTemperature_eu_slow model = new singleCompTemperature_eu_slow(dt);
    model.setParameters(parameters);
    model.setTemperature(temp );

    double nsteps  = 1000*nsecs/dt;
    double ntrans = 1000*trans/dt;

    RealVector s = cis.copy();

    for (int i=0;i<nsteps+ntrans;i++) {
      if (i>=ntrans) {
      System.out.println(s.get(0));
      }
      // This also holds at i = 0, so the nominal dt is replaced before the first step.
      // Math.random() in [0,1) gives dt in (0.09, 0.11]. nsteps comes from the nominal 0.1, so the
      // simulated time varies from run to run.
      if (i%1000==0) {
        // jitter the time step by up to +-0.01 every 1000 steps
        model.dt = dt + (0.5 - Math.random())*0.02;
      }
      s = model.evaluate(s);
    } // end for

  } // end main
}
