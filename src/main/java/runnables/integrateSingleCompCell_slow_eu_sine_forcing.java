/*
 * Integrates a singleCompTemperature_eu_slow model at a fixed temperature with step 0.1 and drives
 * it each step by writing the negated value of a cosine current into model.p entry 36. It prints
 * state entry 0 together with that current.
 */
package runnables;

import FileIO.FileUtil;

import TalnoLin.RealVector;

import cyreLio.singleCompTemperature_eu_slow;

import java.io.IOException;

public class integrateSingleCompCell_slow_eu_sine_forcing {
	public static void main(String[] args) throws IOException{
		
		RealVector cis = FileUtil.FileToVector(args[0]);
		RealVector parameters = FileUtil.FileToVector(args[1]);
		double nsecs = Integer.parseInt(args[2]);
		double temp = Double.parseDouble(args[3]);
        double f = Double.parseDouble(args[4]);
		double dt =0.1;
		
		singleCompTemperature_eu_slow model= new singleCompTemperature_eu_slow(dt);
		model.setParameters(parameters);
		model.setTemperature(temp);
		double nsteps = 1000.0*nsecs / dt;
		
		RealVector s= cis.copy();
		double c=0.0;
        double t=0.0;
		for(int i=0;i<nsteps;i++){
 
            t=i*dt;
            // sinusoidal current of frequency f (Hz), t in ms
            c=0.7+0.5*Math.cos(2.0*Math.PI*f*t/1000.0);
            model.p.set(36, -c);
            System.out.println(s.get(0)+" "+c);
			s=model.evaluate(s);
			
		}
		
	}

}
