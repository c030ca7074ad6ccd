/*
 * Integrates the pacemaker model with a 0.1 step, printing state entries 0 and 13 each step, and
 * inside a time window sets parameter 36 or 73 to minus the current getImi computes from entry 0
 * or 13.
 */
package runnables;

import FileIO.FileUtil;

import TalnoLin.RealVector;
import TalnoLin.pacemakerTemperature_eu;

import java.io.IOException;

public class integratePacemakerTemp_Imi_dynamic_clamp {

    // Boltzmann curves
	public static double boltzSS(double Volt, double A, double B)
	{
		double act;
		// Falls from 1 to 0 as Volt rises when B > 0, rises when B < 0, and equals 0.5 at Volt =
		// -A.
		act = 1 / (1 + Math.exp((Volt + A) / B));
		return act;
	}
	
	public static double getImi(double V, double gimi){
			// activation parameters
			double y1 = boltzSS(V, 15.0, 2.0);
			double y2 = boltzSS(V, 5.0, -10.0);
			// y1 falls around -15 and y2 rises around -5, so m peaks between them.
			double m = y1 * y2;
			double imi = gimi * m * (V - 0.0);
			return imi;
	}
	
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
		double hhowlong = Double.parseDouble(args[6]);
		double  gimi = Double.parseDouble(args[7]);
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
			// Strict bounds: with when = 1 and hhowlong = 0.5, stepswhen = 10000 and howlong =
			// 5000, so steps 10001 to 14999 inject.
			if (i > stepswhen && i< (stepswhen + howlong)) {
				if (whoisinjected == 0){
					double V = s.get(0);
					double imi = getImi(V, gimi);
					model.p.set(36, -imi);	 // current to AB
				}
				if (whoisinjected == 1){
					double V = s.get(13);
					double imi = getImi(V, gimi);
					model.p.set(73, -imi);	 // current to PD
				}					
			}
			s = model.evaluate(s);
		}
	}

}
