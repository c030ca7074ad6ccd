/*
 * Drives a temperature-dependent cell model through a temperature ramp read from a file, with one
 * RK4 step per ramp entry and the temperature set before each step. After each step it prints the
 * first and fifteenth state components and the model's current report, then writes the last state
 * to finalstate.txt.
 */
package dalmerex;

import FileIO.FileUtil;

import TalnoLin.Integrador;
import TalnoLin.RealVector;

import cyreLio.singleCompTemperature_imi_realclean_TRP_cold;

import java.io.IOException;

public class integrateTempCompCell_imi_realclean_TRP_cold_tempramp_getCurrents_rk4 {

	public static void main(String[] args) throws IOException {

		RealVector cis = FileUtil.FileToVector(args[0]);		
		RealVector parameters = FileUtil.FileToVector(args[1]);
		RealVector tempramp = FileUtil.FileToVector(args[2]); // vectores temperaturas
		double dt = Double.parseDouble(args[3]); // Paso en miliseg
		
		singleCompTemperature_imi_realclean_TRP_cold model = new singleCompTemperature_imi_realclean_TRP_cold(); // para rk4
		model.setParameters(parameters);
		model.setTemperature(tempramp.get(0));

		int nsteps = tempramp.getDimension();
		Integrador rk = new Integrador(dt); // para rk4
		RealVector s = cis.copy();
		
		for (int i=0; i<nsteps;i++) {
			model.setTemperature(tempramp.get(i));
			s = rk.rk4(model, s);
			// Printing follows the step, so the initial conditions never appear, and the state
			// needs at least 15 components.
			System.out.println(s.get(0)+" "+s.get(14)+" "+model.getCurrents());
		}
		
		s.saveToFile("finalstate.txt");

	}
	
}
