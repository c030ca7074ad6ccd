/*
 * Integrates a temperature- and pH-dependent model with RK4 steps of a given size in milliseconds,
 * at fixed conditions and for a whole number of seconds. It prints the first state component
 * before each step.
 */
package dalmerex;

import FileIO.FileUtil;

import TalnoLin.Integrador;
import TalnoLin.RealVector;

import cyreLio.singleCompTemperature_PH_imi;

import java.io.IOException;

// Usar rk4
public class integrateTempCompCell_slow_ph_rk4 {

	public static void main(String[] args) throws IOException {

		RealVector cis = FileUtil.FileToVector(args[0]);		
		RealVector parameters = FileUtil.FileToVector(args[1]);

		double nsecs = Integer.parseInt(args[2]);
		// Temperature is parsed as an integer, so a value such as 22.5 fails to parse.
		double temp = Integer.parseInt(args[3]);
		double ph = Double.parseDouble(args[4]);
		
		double dt = Double.parseDouble(args[5]); // Paso en miliseg
		
		singleCompTemperature_PH_imi model = new singleCompTemperature_PH_imi(); // para rk4
		model.setParameters(parameters);
		model.setTemperature(temp);
		model.setPh(ph);

		Integrador rk = new Integrador(dt); // para rk4

		// 1000*nsecs/dt turns seconds into steps: 3 s at dt 0.05 ms gives 60000.
		double nsteps = 1000 * nsecs / dt;
		
		RealVector s = cis.copy();
		
		for (int i=0; i<nsteps;i++) {
			System.out.println(s.get(0));
			s = rk.rk4(model, s);
		}
	}
}
