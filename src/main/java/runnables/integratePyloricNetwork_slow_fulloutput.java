/*
 * Integrates a PrinzNetworkWithTemperature_eu_slow model at a fixed temperature with step 0.1 and
 * prints the full state vector through toStringBis before each step, giving 10000 lines per
 * second. The arguments are the start-state file, the parameter file, seconds and the temperature.
 */
package runnables;

import FileIO.FileUtil;

import TalnoLin.RealVector;

import cyreLio.PrinzNetworkWithTemperature_eu_slow;

import java.io.IOException;

public class integratePyloricNetwork_slow_fulloutput {
	public static void main(String[] args) throws IOException{
		
		RealVector cis = FileUtil.FileToVector(args[0]);
		RealVector parameters = FileUtil.FileToVector(args[1]);
		double nsecs = Integer.parseInt(args[2]);
		double temp = Double.parseDouble(args[3]);
		double dt =0.1;
		
		PrinzNetworkWithTemperature_eu_slow model= new PrinzNetworkWithTemperature_eu_slow(dt);
		model.setParameters(parameters);
		model.setTemperature(temp);
		double nsteps = 1000.0*nsecs / dt;
		
		RealVector s= cis.copy();
		
		for(int i=0;i<nsteps;i++){
 
			System.out.println(s.toStringBis());
			s=model.evaluate(s);
			
		}
		
	}

}
