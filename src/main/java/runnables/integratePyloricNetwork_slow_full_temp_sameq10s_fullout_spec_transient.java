/*
 * Integrates a PrinzNetworkWithTemperature_full_eu_slow_same_q10s model at one temperature with
 * step 0.1. It first runs a transient of whole seconds that is not printed, then a recorded span
 * in which the full state vector is printed before each step.
 */
package runnables;

import FileIO.FileUtil;

import TalnoLin.RealVector;

import cyreLio.PrinzNetworkWithTemperature_full_eu_slow_same_q10s;

import java.io.IOException;

public class integratePyloricNetwork_slow_full_temp_sameq10s_fullout_spec_transient {
	
	public static void main(String[] args) throws IOException{
		
		RealVector cis = FileUtil.FileToVector(args[0]);
		RealVector parameters = FileUtil.FileToVector(args[1]);
		// The arguments are the start-state file, the parameter file, transient seconds, recorded
		// seconds and the temperature.
		double transnsecs = Integer.parseInt(args[2]);
		double nsecs = Integer.parseInt(args[3]);
		double temp = Double.parseDouble(args[4]);
		double dt =0.1;
		
		
		PrinzNetworkWithTemperature_full_eu_slow_same_q10s model= new PrinzNetworkWithTemperature_full_eu_slow_same_q10s(dt);
		model.setParameters(parameters);
		model.setTemperature(temp);
		double nsteps = 1000.0*nsecs / dt;
		double trannsteps = 1000.0*transnsecs / dt;
		RealVector s= cis.copy();
		
		for(int i=0;i<nsteps+trannsteps;i++){
 
			// Output begins at step trannsteps, so the run prints nsteps lines. For example, 5 s and
			// 2 s give 70000 steps and 20000 lines.
			if(i>=trannsteps){
	            System.out.println(s.toStringBis());
			}
			s=model.evaluate(s);
			
		}
		
	}

}
