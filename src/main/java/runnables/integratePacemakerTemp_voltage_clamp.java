/*
 * Integrates a pacemakerTemperature_eu model at a set temperature with step 0.1. Over a short
 * window it overwrites state entry 0 (selector 0) or entry 13 (selector 1) with a fixed value
 * before each step.
 */
package runnables;

import FileIO.FileUtil;

import TalnoLin.RealVector;
import TalnoLin.pacemakerTemperature_eu;

import java.io.IOException;

public class integratePacemakerTemp_voltage_clamp {
	public static void main(String[] args) throws IOException{
		
		RealVector cis = FileUtil.FileToVector(args[0]);
		RealVector parameters = FileUtil.FileToVector(args[1]);
		double nsecs = Integer.parseInt(args[2]);
		double temp = Double.parseDouble(args[3]);
		double dt =0.1;
		double ggap= Double.parseDouble(args[4]);
        double when=Double.parseDouble(args[5]);
        double howmuch=Double.parseDouble(args[6]);
        double whoisclamped=Double.parseDouble(args[7]);
		
		pacemakerTemperature_eu model= new pacemakerTemperature_eu (dt,parameters,ggap);
		model.setParameters(parameters);
		model.setTemperature(temp);
		double nsteps = 1000.0*nsecs / dt;
		
		int stepswhen=(int) Math.round(1000*when/dt);
        // The window is fixed at 100 steps, which is 10 ms at dt 0.1, and with the strict bounds
        // below only 99 steps are clamped.
        int howlong = 100;
		
		RealVector s= cis.copy();
		
		for(int i=0;i<nsteps;i++){
 
            // voltage of the clamped cell is overwritten during the clamp window
            if (i>stepswhen && i < (stepswhen+howlong)){
            	if(whoisclamped==0) s.set(0, (double) howmuch);
            	if(whoisclamped==1) s.set(13, (double) howmuch);
            }
            
            // The values are printed after the overwrite, so clamped steps show the imposed value.
            System.out.println(s.get(0)+" "+s.get(13));
            
			s=model.evaluate(s);
			
		}
		
	}

}
