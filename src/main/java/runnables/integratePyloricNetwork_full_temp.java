/*
 * Integrates a PrinzNetworkWithTemperature_full_eu model at one temperature with step 0.1 and
 * prints state entries 0, 13 and 26 on one line before each step, so a run of n seconds gives
 * 10000·n lines. The arguments are the start-state file, the parameter file, whole seconds and the
 * temperature.
 */
package runnables;

import FileIO.FileUtil;

import TalnoLin.RealVector;

import cyreLio.PrinzNetworkWithTemperature_full_eu;

import java.io.IOException;

public class integratePyloricNetwork_full_temp {
	public static void main(String[] args) throws IOException{
		
		RealVector cis = FileUtil.FileToVector(args[0]);
		RealVector parameters = FileUtil.FileToVector(args[1]);
		double nsecs = Integer.parseInt(args[2]);
		double temp = Double.parseDouble(args[3]);
		double dt =0.1;
		
		PrinzNetworkWithTemperature_full_eu model= new PrinzNetworkWithTemperature_full_eu(dt);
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
