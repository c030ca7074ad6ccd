/*
 * Steps a temperature-dependent cell model with RK4 once per entry of a temperature ramp file,
 * setting that entry as the temperature before its step. The first state component is printed
 * before every step, and the final state goes to finalstate.txt.
 */
package dalmerex;

import FileIO.FileUtil;

import TalnoLin.Integrador;
import TalnoLin.RealVector;

import cyreLio.singleCompTemperature_imi_realclean_TRP;

import java.io.IOException;

public class integrateTempCompCell_imi_realclean_TRP_tempramp_rk4 {

	public static void main(String[] args) throws IOException {

		RealVector cis = FileUtil.FileToVector(args[0]);		
		RealVector parameters = FileUtil.FileToVector(args[1]);
		RealVector tempramp = FileUtil.FileToVector(args[2]); // vectores temperaturas
		double dt = Double.parseDouble(args[3]); // Paso en miliseg
		
		singleCompTemperature_imi_realclean_TRP model = new singleCompTemperature_imi_realclean_TRP(); // para rk4
		model.setParameters(parameters);
		// Reading entry 0 here requires the ramp file to hold at least one value.
		model.setTemperature(tempramp.get(0));

		int nsteps = tempramp.getDimension();
		Integrador rk = new Integrador(dt); // para rk4
		RealVector s = cis.copy();
		
		for (int i=0; i<nsteps;i++) {
			model.setTemperature(tempramp.get(i));
			System.out.println(s.get(0));
			s = rk.rk4(model, s);
		}
		
		s.saveToFile("finalstate.txt");

	}
	
}
