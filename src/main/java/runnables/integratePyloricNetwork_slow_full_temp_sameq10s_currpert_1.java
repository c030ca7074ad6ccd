/*
 * Integrates a PrinzNetworkWithTemperature_full_eu_slow_same_q10s model at one temperature with
 * step 0.1. It writes a constant -10 into model.p entry 36 during a fixed window and zero
 * otherwise, and prints entries 0, 13 and 26 and the temperature before each step.
 */
package runnables;

import FileIO.FileUtil;

import TalnoLin.RealVector;

import cyreLio.PrinzNetworkWithTemperature_full_eu_slow_same_q10s;

import java.io.IOException;

public class integratePyloricNetwork_slow_full_temp_sameq10s_currpert_1 {
	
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
		
		double w=0.25;
		
        // The window starts at step 100000 (10 s) and lasts 5000 steps (0.5 s), so runs shorter
        // than 10 s never reach it.
        int stepswhen=(int) (10000/dt);
        int howlong = 5000;
        double howmuch=-10;
        
		for(int i=0;i<nsteps;i++){
 
			if (i>stepswhen && i < (stepswhen+howlong))	model.p.set(36, howmuch);
        	else model.p.set(36, 0.0);
            
            System.out.println(s.get(0)+" "+s.get(13)+" "+s.get(26)+" "+temp);
			
			s=model.evaluate(s);
			
		}
		
	}

}
