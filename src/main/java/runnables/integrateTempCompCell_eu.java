package runnables;

import FileIO.FileUtil;

import TalnoLin.RealVector;
import TalnoLin.singleCompTemperature_eu;

import java.io.IOException;

/**
 * Integrate a Single-Compartment Temperature model cell, with state vector loaded from the fie passed as argument 1, paramgers from the file passed as argument 2, at the temperature specified as a
 * floating point as argument 4 for the number of SECONDS passed as argument 3 using the Euler technique and a dt hard coded below
 *
 */
public class integrateTempCompCell_eu {

    public static void main(String[] args) throws IOException {

        RealVector cis = FileUtil.FileToVector(args[0]); //Initial conditions
        RealVector parameters = FileUtil.FileToVector(args[1]); //Parameters
        double nsecs = Integer.parseInt(args[2]); //Number of seconds
        // Unlike the seconds, the temperature may be fractional here.
        double temp = Double.parseDouble(args[3]); //Temperature

        double dt = 1.0 / 10.0;

        // The model holds dt itself, and evaluate's result replaces the state, so no separate
        // integrator is used.
        singleCompTemperature_eu model = new singleCompTemperature_eu(dt);
        model.setParameters(parameters);
        model.setTemperature(temp);

        // 1 s at dt 0.1 gives 10000 steps, each printing one line.
        double nsteps = 1000.0 * nsecs / dt;

        RealVector s = cis.copy();

        for (int i = 0; i < nsteps; i++) {
            System.out.println(s.toStringBis());
            s = model.evaluate(s);
        }

    }

}
