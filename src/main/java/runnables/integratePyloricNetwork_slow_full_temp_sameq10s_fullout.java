package runnables;

import FileIO.FileUtil;

import TalnoLin.RealVector;

import cyreLio.PrinzNetworkWithTemperature_full_eu_slow_same_q10s;

import java.io.IOException;

public class integratePyloricNetwork_slow_full_temp_sameq10s_fullout {
	
	public static void main(String[] args) throws IOException{
		
		RealVector cis = FileUtil.FileToVector(args[0]);
		RealVector parameters = FileUtil.FileToVector(args[1]);
		double nsecs = Integer.parseInt(args[2]);
		double temp = Double.parseDouble(args[3]);
		double dt =0.1;
		
		PrinzNetworkWithTemperature_full_eu_slow_same_q10s model= new PrinzNetworkWithTemperature_full_eu_slow_same_q10s(dt);
		model.setParameters(parameters);
		model.setTemperature(temp);
		// nsteps is 10000 per second, and the loop runs twice that.
		double nsteps = 1000.0*nsecs / dt;
		
		RealVector s= cis.copy();
		
		// the first half is a transient and is not printed
		for(int i=0;i<2*nsteps;i++){
 
			// Printing starts at i = nsteps, so nsecs 1 runs 20000 steps and prints 10000 lines.
			if(i>=nsteps){
	            System.out.println(s.toStringBis());
			}
			s=model.evaluate(s);
			
		}
		
	}

}
