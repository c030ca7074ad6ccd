/*
 * Steps the network through a list of temperatures, one per 1000/dt steps, with no transient
 * first. After each step it prints a line whenever the state entry at 0, 13 or 26 crosses -20
 * upward, tagged with the current temperature and a time. The state after the last step is saved
 * to finalstate.txt.
 */
package tempComp;

import FileIO.FileUtil;

import TalnoLin.Integrador;
import TalnoLin.RealVector;

import cyreLio.PrinzNetworkWithTemperature_full_eu_slow_same_q10s_rk4;

import java.io.IOException;

// ************************* TEMPS ******************* 
public class integratePyloricNetwork_sameq10_temps_spiketimes {
    //rodar la rampa de temperaturas, un valor por segundo

    public static void main(String[] args) throws IOException {


        //args[0] lista de condiciones iniciales    
        RealVector cis = FileUtil.FileToVector(args[0]);

        RealVector parameters = FileUtil.FileToVector(args[1]);

        double dt = Double.parseDouble(args[2]);


        RealVector temps = FileUtil.FileToVector(args[3]);


        int nsecs = temps.getDimension();
        // dt 0.1 and 60 temperatures give 10000 steps per temperature and 600000 in all.
        double nsteps = (1000 * nsecs) / dt;



        PrinzNetworkWithTemperature_full_eu_slow_same_q10s_rk4 model = new PrinzNetworkWithTemperature_full_eu_slow_same_q10s_rk4();

        model.setParameters(parameters);

        RealVector s = cis.copy();
        int n = 0;

        // The first temperature is set here and again at step 0 by the loop, so both settings use
        // the same value.
        model.setTemperature(temps.get(0));
        Integrador rk = new Integrador(dt);

        double V_ab=0;
        double Vant_ab=0;
        double V_lp=0;
        double Vant_lp=0;
        double V_py=0;
        double Vant_py=0;
        double threshold=-20;

        for (int i = 0; i < nsteps; i++) {
            // Switches happen at steps 0, 1000/dt, 2000/dt and so on, and n counts how many list
            // entries have been used.
            if (i % ((int) (1000 / dt)) == 0) {
                model.setTemperature(temps.get(n));
                n += 1;
            }
            // The values from before the step are kept so that a crossing is detected between two
            // consecutive states.
            Vant_ab=s.get(0);
            Vant_lp=s.get(13);
            Vant_py=s.get(26);
            
            s = rk.rk4(model, s);
            V_ab=s.get(0);
            V_lp=s.get(13);
            V_py=s.get(26);
            
           //print spike times (upward threshold crossings)
            if (Vant_ab<=threshold && V_ab>threshold){
                // A value of exactly -20 before the step counts as below the threshold, so each
                // upward pass prints once. The printed time i*dt is the start of the step in which
                // the crossing happened.
                System.out.println("temp:"+ model.temp + ":ab:"+ (i*dt));
            }
            if (Vant_lp<=threshold && V_lp>threshold){
                System.out.println("temp:"+ model.temp + ":lp:"+ (i*dt   ));
            }
            if (Vant_py<=threshold && V_py>threshold){
                System.out.println("temp:"+ model.temp + ":py:"+ (i*dt));
            }

        }

        s.saveToFile("finalstate.txt");



    }
}
