/*
 * Integrates a single-compartment model with fourth-order Runge-Kutta steps of a user-given size
 * in milliseconds. It prints each time at which the first state component rises through a
 * threshold once the transient has passed.
 */
package dalmerex;

import FileIO.FileUtil;

import TalnoLin.Integrador;
import TalnoLin.RealVector;
import TalnoLin.singleCompTemperature_slow_explicit;

import java.io.IOException;

// Usar rk4
public class integrateSingleCompCell_slow_spike_times_out_RK4 {

	public static void main(String[] args) throws IOException {

		RealVector cis = FileUtil.FileToVector(args[0]);		
		RealVector parameters = FileUtil.FileToVector(args[1]);

		// The simulated length must be an integer string because it is parsed with
		// Integer.parseInt.
		double nsecs = Integer.parseInt(args[2]);
		double temp = Double.parseDouble(args[3]);
		double trans = Double.parseDouble(args[4]);
		double threshold = Double.parseDouble(args[5]);
		
		double dt = Double.parseDouble(args[6]);
		
		singleCompTemperature_slow_explicit model = new singleCompTemperature_slow_explicit(); // para rk4
		model.setParameters(parameters);
		model.setTemperature(temp);

		Integrador rk4 = new Integrador(dt); // para rk4

		double nsteps = 1000 * nsecs / dt;
		double nstepstransient = 1000 * trans / dt;		
		
		RealVector s = cis.copy();
		double V = 0;
		double Vant = 0;
		
		// Both loop bounds are doubles, so a fractional count such as 1000*1/0.3 ≈ 3333.3 runs
		// 3334 steps.
		for (int i=0; i<nsteps + nstepstransient;i++) {
			Vant = s.get(0);
			s = rk4.rk4(model, s);
			V = s.get(0);
			if (i > nstepstransient)
				if (Vant <= threshold && V > threshold)
					System.out.println(i*dt);
		}
	}
}
