/*
 * Integrates a temperature- and pH-dependent model with RK4 at fixed conditions and discards a
 * transient given in whole seconds. It then prints the whole state vector through toStringBis
 * before each recorded step, one line per step.
 */
package dalmerex;

import FileIO.FileUtil;

import TalnoLin.Integrador;
import TalnoLin.RealVector;

import cyreLio.singleCompTemperature_PH_imi;

import java.io.IOException;

// Usar rk4
public class integrateTempCompCell_slow_ph_rk4_fullout_droptransient {

	public static void main(String[] args) throws IOException {

		RealVector cis = FileUtil.FileToVector(args[0]);		
		RealVector parameters = FileUtil.FileToVector(args[1]);

		double nsecs = Integer.parseInt(args[2]);
		double trans =  Integer.parseInt(args[3]);
		double temp = Double.parseDouble(args[4]);
		double ph = Double.parseDouble(args[5]);
		double dt = Double.parseDouble(args[6]); // Paso en miliseg
		
		double ntrans = 1000 * trans / dt;		
		
		singleCompTemperature_PH_imi model = new singleCompTemperature_PH_imi(); // para rk4
		model.setParameters(parameters);
		model.setTemperature(temp);
		model.setPh(ph);

		Integrador rk = new Integrador(dt); // para rk4

		// With 2 s at dt 0.1 ms this gives 20000 recorded steps, and so 20000 output lines.
		double nsteps = 1000 * nsecs / dt;
		
		RealVector s = cis.copy();
		
		// One integrator serves both phases, so transient and recorded steps share the same dt.
		for (int i=0; i<ntrans; i++) // Dropeo transitorio inicial
			s = rk.rk4(model, s);

		for (int i=0; i<nsteps;i++) {
			System.out.println(s.toStringBis());
			s = rk.rk4(model, s);
		}
	}
}
