/*
 * Runs the network at one fixed temperature, first through a transient that is not printed, then
 * through a ramp that writes each value of a list into the same parameter slot of all three
 * neurons. Every ramp step prints the state entries at 0, 13 and 26.
 */
package tempComp;

import FileIO.FileUtil;

import TalnoLin.Integrador;
import TalnoLin.RealVector;

import cyreLio.PrinzNetworkWithTemperature_full_eu_slow_same_q10s_rk4;

import java.io.IOException;

public class integratePyloricNetwork_sameq10_krev_ramp_tracesout {
    //rodar la rampa de krevs, un valor por segundo, a temperatura fija

    public static void main(String[] args) throws IOException {


        //args[0] lista de condiciones iniciales    
        RealVector cis = FileUtil.FileToVector(args[0]);

        RealVector parameters = FileUtil.FileToVector(args[1]);

        double dt = Double.parseDouble(args[2]);


        RealVector krevs = FileUtil.FileToVector(args[3]);


        double temp = Double.parseDouble(args[4]);
        double ntransient = Integer.parseInt(args[5]);

        int nsecs = krevs.getDimension();
        // Each list entry is held for 1000/dt steps; with dt 0.05 and 4 entries that is 20000
        // steps per entry and 80000 in all.
        double nsteps = (1000 * nsecs) / dt;


        PrinzNetworkWithTemperature_full_eu_slow_same_q10s_rk4 model = new PrinzNetworkWithTemperature_full_eu_slow_same_q10s_rk4();
        model.setParameters(parameters);

        RealVector s = cis.copy();
        int n = 0;

        model.setTemperature(temp);
        Integrador rk = new Integrador(dt);

        // The transient only advances s, so the ramp starts from the state reached after it.
        double nstepstransient = (1000) * ntransient / dt;
        for (int i = 0; i < nstepstransient; i++) {
            s = rk.rk4(model, s);
        }

        for (int i = 0; i < nsteps; i++) {
            // Index 10 is written at offsets 0, 37 and 74, one 37-slot block per neuron, and the
            // vector is passed to setParameters again after the three writes.
            if (i % ((int) (1000 / dt)) == 0) {
                parameters.set(10, krevs.get(n));
                parameters.set(10+37, krevs.get(n));
                parameters.set(10+74, krevs.get(n));
                model.setParameters(parameters);
                n += 1;
            }

            // Printed before the step, so the first line is the state left by the transient.
            System.out.println(s.get(0) + " " + s.get(13) + " " + s.get(26));
            s = rk.rk4(model, s);

        }

        s.saveToFile("finalstate.txt");



    }
}
