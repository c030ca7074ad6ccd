/*
 * Integrates a pacemakerTemperature_eu model at a fixed temperature with step 0.1 for the given
 * number of seconds, which is 10000 steps per second. It prints state entries 0 and 13 before each
 * step, so the first line is the unchanged start state.
 */
package runnables;

import FileIO.FileUtil;

import TalnoLin.RealVector;
import TalnoLin.pacemakerTemperature_eu;

import java.io.IOException;

public class integratePacemakerTemp_eu {
	public static void main(String[] args) throws IOException{
		
		RealVector cis = FileUtil.FileToVector(args[0]);
		RealVector parameters = FileUtil.FileToVector(args[1]);
		double nsecs = Integer.parseInt(args[2]);
		double temp = Double.parseDouble(args[3]);
		double dt =0.1;
		double ggap= Double.parseDouble(args[4]);
		
		pacemakerTemperature_eu model= new pacemakerTemperature_eu (dt,parameters,ggap);
		model.setParameters(parameters);
		model.setTemperature(temp);
		double nsteps = 1000.0*nsecs / dt;
		
		RealVector s= cis.copy();
		
		for(int i=0;i<nsteps;i++){
 
			System.out.println(s.get(0)+" "+s.get(13));
			
			
			s=model.evaluate(s);
			
		}
		
	}

}
