/*
 * Integrates a single-compartment model with explicit Euler steps of a fixed 0.1 ms and prints
 * each time, in milliseconds, at which the first state component rises through the threshold after
 * the transient. A crossing is found by comparing that component just before and just after one
 * model step.
 */
package dalmerex;

import FileIO.FileUtil;

import TalnoLin.RealVector;

import cyreLio.singleCompTemperature_eu_slow;

import java.io.IOException;

// Usar euler explicito (para rk4 usar singleCompTemperature_slow_explicit)
public class integrateSingleCompCell_slow_eu_spike_times_out {

	public static void main(String[] args) throws IOException {

		RealVector cis = FileUtil.FileToVector(args[0]);		
		RealVector parameters = FileUtil.FileToVector(args[1]);

		double nsecs = Integer.parseInt(args[2]);
		double temp = Double.parseDouble(args[3]);
		double trans = Double.parseDouble(args[4]);
		double threshold = Double.parseDouble(args[5]);
		
		double dt = 0.1; // para euler va muy pequeno
		
		singleCompTemperature_eu_slow model = new singleCompTemperature_eu_slow(dt); // para euler
		model.setParameters(parameters);
		model.setTemperature(temp);

		// Seconds become step counts at 0.1 ms per step: 2 s gives 20000 steps.
		double nsteps = 1000 * nsecs / dt;
		double nstepstransient = 1000 * trans / dt;		
		
		RealVector s = cis.copy();
		double V = 0;
		double Vant = 0;
		
		for (int i=0; i<nsteps + nstepstransient;i++) {
			Vant = s.get(0);
			s = model.evaluate(s);
			V = s.get(0);
			// Printed times are the step index times dt, so they count from the start of the run,
			// transient included.
			if (i > nstepstransient)
				if (Vant <= threshold && V > threshold)
					System.out.println(i*dt);
		}
	}
}
