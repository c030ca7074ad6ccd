/*
 * Integrates a singleCompTemperature_eu_slow model at a fixed temperature with step 0.1, after
 * overriding parameter entries 10 and 8 with the fifth and sixth arguments, and prints state entry
 * 0 before each step.
 */
package runnables;

import FileIO.FileUtil;

import TalnoLin.RealVector;

import cyreLio.singleCompTemperature_eu_slow;

import java.io.IOException;

public class integrateSingleCompCell_slow_eu_moveK {
	public static void main(String[] args) throws IOException{
		
		RealVector cis = FileUtil.FileToVector(args[0]);
		RealVector parameters = FileUtil.FileToVector(args[1]);
		double nsecs = Integer.parseInt(args[2]);
		double temp = Double.parseDouble(args[3]);
		double Krev = Double.parseDouble(args[4]);
        double Leakrev = Double.parseDouble(args[5]);
		double dt =0.1;
		
		singleCompTemperature_eu_slow model= new singleCompTemperature_eu_slow(dt);
		// The overrides come before setParameters so that the model receives the edited values
		// through that call.
		parameters.set(10, Krev);
        parameters.set(8, Leakrev);
		model.setParameters(parameters);
		model.setTemperature(temp);
		double nsteps = 1000.0*nsecs / dt;
		
		RealVector s= cis.copy();
		
		for(int i=0;i<nsteps;i++){
 
            System.out.println(s.get(0));
			
			
			s=model.evaluate(s);
			
		}
		
	}

}
