/*
 * Integrates a PrinzNetworkWithTemperature_eu model built with step 0.1 at a fixed temperature for
 * the given number of seconds, 10000 steps each, and prints state entries 0, 13 and 26 before
 * every step. The arguments are the start-state file, the parameter file, whole seconds and the
 * temperature.
 */
package runnables;

import FileIO.FileUtil;

import TalnoLin.RealVector;

import cyreLio.PrinzNetworkWithTemperature_eu;

import java.io.IOException;

public class integratePyloricNetwork {
	public static void main(String[] args) throws IOException{
		
		RealVector cis = FileUtil.FileToVector(args[0]);
		RealVector parameters = FileUtil.FileToVector(args[1]);
		double nsecs = Integer.parseInt(args[2]);
		double temp = Double.parseDouble(args[3]);
		double dt =0.1;
		
		PrinzNetworkWithTemperature_eu model= new PrinzNetworkWithTemperature_eu(dt);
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
