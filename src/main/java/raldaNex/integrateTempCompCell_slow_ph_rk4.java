package raldaNex;

import FileIO.FileUtil;

import TalnoLin.RealVector;

import java.io.IOException;

public class integrateTempCompCell_slow_ph_rk4 {

    public static void main(String[] args) throws IOException {

        RealVector cis = FileUtil.FileToVector(args[0]); //Initial conditions
        RealVector parameters = FileUtil.FileToVector(args[1]); //Parameters
        // Seconds and temperature must be whole numbers for parseInt; pH and dt may be fractional.
        double nsecs = Integer.parseInt(args[2]); //Length to run, measured in seconds
        double temp = Integer.parseInt(args[3]); //Temperature to run at
        double ph = Double.parseDouble(args[4]); //Ph to run at
        double dt = Double.parseDouble(args[5]); //The integration step size

        // Model and integrator come from cyreLio and TalnoLin, not the
        // same-named classes in this package.
        cyreLio.singleCompTemperature_PH_imi model = new cyreLio.singleCompTemperature_PH_imi();
        model.setParameters(parameters);
        model.setTemperature(temp);
        model.setPh(ph);

        TalnoLin.Integrador rk = new TalnoLin.Integrador(dt);

        double nsteps = 1000.0 * nsecs / dt;

        RealVector s = cis.copy();

        for (int i = 0; i < nsteps; i++) {
            // Only element 0, the membrane voltage, is printed, once before each step.
            System.out.println(s.get(0));
            s = rk.rk4(model, s);
        }

    }

}
