/*
 * Integrates the pacemaker model with a 0.1 step, printing state entries 0 and 13 each step, and
 * sets parameter 36 or 73 to a constant howmuch only inside a chosen step window.
 */
package runnables;

import FileIO.FileUtil;

import TalnoLin.RealVector;
import TalnoLin.pacemakerTemperature_eu;

import java.io.IOException;

public class integratePacemakerTemp_curr_inj {

	/**
	 * @param args
	 * @throws IOException
	 */
	public static void main(String[] args) throws IOException {
		RealVector cis  = FileUtil.FileToVector(args[0]);
		RealVector parameters = FileUtil.FileToVector(args[1]);
		double nsecs = Integer.parseInt(args[2]);
		double temp = Double.parseDouble(args[3]);
		
		// simulation parameters		
		double dt = 0.100;
		
		// gap junction
		double ggap = Double.parseDouble(args[4]);
		double when = Double.parseDouble(args[5]);
		double howmuch = Double.parseDouble(args[6]);
		double hhowlong = Double.parseDouble(args[7]);
		double whoisinjected = Double.parseDouble(args[8]);
		
		pacemakerTemperature_eu model = new pacemakerTemperature_eu(dt, parameters, ggap);
		model.setParameters(parameters);
		model.setTemperature(temp);
		
		double nsteps = nsecs * 1000.0 / dt;
		int stepswhen = (int) Math.round(when * 1000. / dt);
		int howlong = (int) (hhowlong* 1000.0 / dt); 
		RealVector s = cis.copy();
		for (int i = 0; i < nsteps; i++) {
			System.out.println(s.get(0)+" "+s.get(13));
									
			// no injected current outside the injection window
			model.p.set(36, 0.0);
			model.p.set(73, 0.0);	
			// Bounds are strict: when = 1 and hhowlong = 0.5 give stepswhen 10000 and howlong
			// 5000, so steps 10001 to 14999 inject; whoisinjected other than 0 or 1 injects
			// nothing.
			if (i > stepswhen && i< (stepswhen + howlong)) {
				if (whoisinjected == 0){
					model.p.set(36, howmuch);	 // current to AB
				}
				if (whoisinjected == 1){
					model.p.set(73, howmuch);
				}					
			}
			s = model.evaluate(s);
		}
	}

}
