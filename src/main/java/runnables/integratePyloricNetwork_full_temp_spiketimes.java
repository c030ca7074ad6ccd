/*
 * Integrates a PrinzNetworkWithTemperature_full_eu model at a fixed temperature with step 0.1 and
 * prints only event times instead of traces. It writes a line tagged ab, lp or py whenever state
 * entry 0, 13 or 26 rises through -20.
 */
package runnables;

import FileIO.FileUtil;

import TalnoLin.RealVector;

import cyreLio.PrinzNetworkWithTemperature_full_eu;

import java.io.IOException;

public class integratePyloricNetwork_full_temp_spiketimes {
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
		double threshold=-20;
		
		for(int i=0;i<nsteps;i++){
 
			// Entries 0, 13 and 26 are read before and after each step, so each pair spans 0.1 ms.
			double v0=s.get(0);
			double v1=s.get(13);
			double v2=s.get(26);
			
			s=model.evaluate(s);
			
			double v0new=s.get(0);
			double v1new=s.get(13);
			double v2new=s.get(26);
			
			// spike times: upward crossings of threshold between consecutive steps
			if (v0<=threshold && v0new>threshold){
				// The printed time is i*dt, the start of the step in which the crossing happened,
				// so a rise from -25 to -15 during step 1234 prints ab: with about 123.4.
				System.out.println("ab:"+(i*dt));
			}
			if (v1<=threshold && v1new>threshold){
				System.out.println("lp:"+(i*dt));
			}
			if (v2<=threshold && v2new>threshold){
				System.out.println("py:"+(i*dt));
			}
		}
		
	}

}
