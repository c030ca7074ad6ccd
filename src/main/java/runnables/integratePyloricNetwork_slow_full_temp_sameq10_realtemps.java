/*
 * Integrates a PrinzNetworkWithTemperature_full_eu_slow_same_q10s model with step 0.1 under a
 * temperature series read from a file, one value per second. Before each step it prints entries 0,
 * 13 and 26 and the model's current temp, and at the end it saves the final state to
 * finalstate.txt.
 */
package runnables;

import FileIO.FileUtil;

import TalnoLin.RealVector;

import cyreLio.PrinzNetworkWithTemperature_full_eu_slow_same_q10s;

import java.io.IOException;

public class integratePyloricNetwork_slow_full_temp_sameq10_realtemps {
	
	public static void main(String[] args) throws IOException{
		
		RealVector cis = FileUtil.FileToVector(args[0]);
		RealVector parameters = FileUtil.FileToVector(args[1]);
        RealVector temps = FileUtil.FileToVector(args[2]);
        // The run length comes from the series, so 3 values give 30000 steps, with the temperature
        // set at steps 0, 10000 and 20000.
        int nsecs=temps.getDimension();
		double dt =0.1;
		
		PrinzNetworkWithTemperature_full_eu_slow_same_q10s model= new PrinzNetworkWithTemperature_full_eu_slow_same_q10s(dt);
		model.setParameters(parameters);
		double nsteps = 1000*nsecs / dt;
		
		RealVector s= cis.copy();
        int n=0;
        model.setTemperature(temps.get(0));
		for(int i=0;i<nsteps;i++){
 
            // one temperature value per simulated second
            if(i%10000==0){
                model.setTemperature(temps.get(n));
                n++;
            }
            System.out.println(s.get(0)+" "+s.get(13)+" "+s.get(26)+" "+model.temp);
			
			s=model.evaluate(s);
			
		}
		
        s.saveToFile("finalstate.txt");
		
	}

}
