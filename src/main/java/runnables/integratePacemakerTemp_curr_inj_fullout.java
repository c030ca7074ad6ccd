/*
 * Runs a pacemakerTemperature_eu model at a fixed temperature with step 0.1 and prints the full
 * state vector before each step. It adds a current pulse by writing into model.p entry 36
 * (selector 0) or entry 73 (selector 1). The arguments are the start-state file, the parameter
 * file, seconds, temperature, ggap, pulse start in seconds, amplitude, pulse length in seconds and
 * the selector.
 */
package runnables;

import FileIO.FileUtil;

import TalnoLin.RealVector;
import TalnoLin.pacemakerTemperature_eu;

import java.io.IOException;

public class integratePacemakerTemp_curr_inj_fullout {
	public static void main(String[] args) throws IOException{
		
		RealVector cis = FileUtil.FileToVector(args[0]);
		RealVector parameters = FileUtil.FileToVector(args[1]);
		double nsecs = Integer.parseInt(args[2]);
		double temp = Double.parseDouble(args[3]);
		double dt =0.1;
		double ggap= Double.parseDouble(args[4]);
        double when=Double.parseDouble(args[5]);
        double howmuch=Double.parseDouble(args[6]);
        double hhowlong=Double.parseDouble(args[7]);
        double whoisinjected=Double.parseDouble(args[8]);
		
		pacemakerTemperature_eu model= new pacemakerTemperature_eu (dt,parameters,ggap);
		model.setParameters(parameters);
		model.setTemperature(temp);
		double nsteps = 1000.0*nsecs / dt;
		
		// Pulse start in steps, rounded, so 2.5 s gives 25000.
		int stepswhen=(int) Math.round(1000*when/dt);
        int howlong = (int)(hhowlong*1000/dt);
		
		RealVector s= cis.copy();
		
		for(int i=0;i<nsteps;i++){
 
            System.out.println(s.toStringBis());
            
            // injected currents of both cells are reset every step
            model.p.set(36, 0.0);
            model.p.set(73, 0.0);
            
            // Both bounds are strict, so the pulse covers steps stepswhen+1 to
            // stepswhen+howlong-1, and a selector other than 0 or 1 injects nothing.
            if (i>stepswhen && i < (stepswhen+howlong)){
            	if(whoisinjected==0) model.p.set(36, (double) howmuch);
            	if(whoisinjected==1) model.p.set(73, (double) howmuch);
            }
            
			s=model.evaluate(s);
			
		}
		
	}

}
