/*
 * Runs a single-compartment model forward from an initial state file with a fixed step of 0.2,
 * discards an initial stretch of steps, then prints state entry 0 for a random tenth of the
 * remaining steps. The arguments are, in order: the state file, the parameter file, the run
 * length, the temperature and the transient length.
 */
package dalmerex;

import FileIO.FileUtil;

import TalnoLin.RealVector;

import cyreLio.singleCompTemperature_eu_slow;

import java.io.IOException;

public class SingleCompCell_slow_eu_droptransient_hightempres_random_out {

    
    
    public static void main(String[] args) throws IOException {
        // Parse arguments
        RealVector cis = FileUtil.FileToVector(args[0]);
        RealVector parameters = FileUtil.FileToVector(args[1]);
        double nsecs = Integer.parseInt(args[2]);
        double temp = Double.parseDouble(args[3]);
        double dt = 0.2;
        double trans = Double.parseDouble(args[4]);
        // SingleComp model
        singleCompTemperature_eu_slow model = new singleCompTemperature_eu_slow(dt);
        model.setParameters(parameters);
        model.setTemperature(temp);
        // Simulation parameters
        double nsteps = 1000 * nsecs / (dt*1.0);
        double ntrans = 1000 * trans / dt;
        RealVector s = cis.copy();
        // Simulate, dropping the transient
        for (int j=0; j<ntrans; j++) {
            s = model.evaluate(s);
        }
        // Print a random sample of about 10% of the voltage steps
        for (int i=0; i<nsteps; i++) {
            // Each step is printed independently with probability 0.1, so the number of lines
            // varies between runs. The print comes before the step, so the state reached right
            // after the transient can be printed.
            if (Math.random() < 0.1) {
                System.out.println(s.get(0));
            }
            s = model.evaluate(s);
        }
    }
    
}
