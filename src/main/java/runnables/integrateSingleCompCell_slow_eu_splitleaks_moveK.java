/*
 * Integrates a singleCompTemperature_eu_slow_splitleak model at a fixed temperature with step 0.1,
 * after replacing parameter entry 12 with the fifth argument, and prints state entry 0 before each
 * step.
 */
package runnables;

import FileIO.FileUtil;

import TalnoLin.RealVector;

import cyreLio.singleCompTemperature_eu_slow_splitleak;

import java.io.IOException;

public class integrateSingleCompCell_slow_eu_splitleaks_moveK {
	public static void main(String[] args) throws IOException{
		
		RealVector cis = FileUtil.FileToVector(args[0]);
		RealVector parameters = FileUtil.FileToVector(args[1]);
		double nsecs = Integer.parseInt(args[2]);
		double temp = Double.parseDouble(args[3]);
		double Krev = Double.parseDouble(args[4]);
		double dt =0.1;
		
		singleCompTemperature_eu_slow_splitleak model= new singleCompTemperature_eu_slow_splitleak(dt);
		// The entry is edited before setParameters so that the model is handed the new value, and
		// the vector read from the file is changed as well.
		parameters.set(12, Krev);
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
