/*
 * Integrates a PrinzNetworkWithTemperature_full_eu_slow_same_q10s model with step 0.1, first for
 * an unprinted 100000-step stretch at the given temperature. It then sweeps the temperature along
 * a cosine and prints entries 0, 13 and 26 and the temperature before each step.
 */
package runnables;

import FileIO.FileUtil;

import TalnoLin.RealVector;

import cyreLio.PrinzNetworkWithTemperature_full_eu_slow_same_q10s;

import java.io.IOException;

public class integratePyloricNetwork_slow_full_temp_sameq10s_tempramp_1 {
	
	public static void main(String[] args) throws IOException{
		
		RealVector cis = FileUtil.FileToVector(args[0]);
		RealVector parameters = FileUtil.FileToVector(args[1]);
		double nsecs = Integer.parseInt(args[2]);
		double temp = Double.parseDouble(args[3]);
		double dt =0.1;
		
		PrinzNetworkWithTemperature_full_eu_slow_same_q10s model= new PrinzNetworkWithTemperature_full_eu_slow_same_q10s(dt);
		model.setParameters(parameters);
		model.setTemperature(temp);
		double nsteps = 1000.0*nsecs / dt;
		
		RealVector s= cis.copy();
		
		for(int i=0;i<10000/dt;i++){
 
			s=model.evaluate(s);
			
		}
		
		double w=0.25;
		
		for(int i=0;i<nsteps;i++){
 
			// i*0.001*dt is the time in seconds, so the temperature starts at 10, peaks at 25 and
			// repeats about every 25.1 s (2π/0.25).
			temp = 17.5 - 7.5*Math.cos(w*(i*0.001*dt));
			model.setTemperature(temp);
            System.out.println(s.get(0)+" "+s.get(13)+" "+s.get(26)+" "+temp);
			
			s=model.evaluate(s);
			
		}
		
	}

}
