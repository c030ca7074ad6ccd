/*
 * Integrates a single-compartment temperature model with RK4 and discards a transient given in
 * whole seconds. It prints the full state through toStringBis before each recorded step and saves
 * the final state to finalstate.txt.
 */
package dalmerex;

import FileIO.FileUtil;

import TalnoLin.Integrador;
import TalnoLin.RealVector;
import TalnoLin.singleCompTemperature_slow_explicit;

import java.io.IOException;

public class integrateTempCompCell_slow_rk4_fullout_droptransient {

	public static void main(String[] args) throws IOException {

		RealVector cis = FileUtil.FileToVector(args[0]);		
		RealVector parameters = FileUtil.FileToVector(args[1]);
		double nsecs = Integer.parseInt(args[2]);
		double temp = Integer.parseInt(args[3]);
		double dt = Double.parseDouble(args[4]);
		// The transient length is parsed as an integer, so fractional seconds are rejected.
		double ntransient = Integer.parseInt(args[5]);

		// Seconds become steps here: 5 s at dt 0.1 ms gives 50000 discarded steps.
		double nstepstransient = 1000 * ntransient / dt;
		double nsteps = 1000 * nsecs / dt;
		
		singleCompTemperature_slow_explicit model = new singleCompTemperature_slow_explicit();
		model.setParameters(parameters);
		model.setTemperature(temp);
		
		RealVector s = cis.copy();

		Integrador rk = new Integrador(dt);
		
		for (int i=0; i<nstepstransient; i++)
			s = rk.rk4(model, s);

		for (int i=0; i<nsteps;i++) {
			System.out.println(s.toStringBis());
			s = rk.rk4(model, s);
		}
		
		// Written after the loop, so it holds the state after the last step, which the loop itself
		// never printed.
		s.saveToFile("finalstate.txt");
	}
}
