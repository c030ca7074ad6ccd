/*
 * Integrates a PrinzNetworkWithTemperature_full_eu_slow_same_q10s model at one temperature with
 * step 0.1 for a whole number of seconds and prints state entries 0, 13 and 26 before each step.
 * The arguments are the start-state file, the parameter file, seconds and the temperature.
 */
package runnables;

import FileIO.FileUtil;

import TalnoLin.RealVector;

import cyreLio.PrinzNetworkWithTemperature_full_eu_slow_same_q10s;

import java.io.IOException;

public class integratePyloricNetwork_slow_full_temp_sameq10s {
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
		
		for(int i=0;i<nsteps;i++){
 
            System.out.println(s.get(0)+" "+s.get(13)+" "+s.get(26));
			
			s=model.evaluate(s);
			
		}
		
	}

}
