/*
 * Drives a temperature-dependent cell model through a temperature ramp with RK4, one step per ramp
 * entry. Before every step the model's last parameter gets a fresh Gaussian draw. The first state
 * component is printed before each step, and the final state is written to finalstate.txt.
 */
package dalmerex;

import FileIO.FileUtil;

import TalnoLin.Integrador;
import TalnoLin.RealVector;

import cyreLio.singleCompTemperature_imi_realclean_TRP_cold;

import java.io.IOException;
import java.util.Random;

public class integrateTempCompCell_imi_realclean_TRP_cold_tempramp_rk4_noise {

	public static void main(String[] args) throws IOException {

		RealVector cis = FileUtil.FileToVector(args[0]);		
		RealVector parameters = FileUtil.FileToVector(args[1]);
		RealVector tempramp = FileUtil.FileToVector(args[2]); // vectores temperaturas
		double dt = Double.parseDouble(args[3]); // Paso en miliseg
		double noiseamp = Double.parseDouble(args[4]); // Amplitud noise
		
		singleCompTemperature_imi_realclean_TRP_cold model = new singleCompTemperature_imi_realclean_TRP_cold(); // para rk4
		model.setParameters(parameters);
		model.setTemperature(tempramp.get(0));
		// No seed is given, so repeated runs draw different noise.
		Random fRandom = new Random();

		int nsteps = tempramp.getDimension();
		Integrador rk = new Integrador(dt); // para rk4
		RealVector s = cis.copy();
		
		for (int i=0; i<nsteps;i++) {
			// The loaded last parameter is replaced by noiseamp times a standard normal draw from
			// the first step on: with noiseamp 2, a draw of 0.5 gives 1.0. The vector is handed to
			// setParameters again after each change.
			parameters.set(parameters.getDimension()-1, noiseamp * fRandom.nextGaussian());
			model.setParameters(parameters);
			model.setTemperature(tempramp.get(i));
			System.out.println(s.get(0));
			s = rk.rk4(model, s);
		}
		
		s.saveToFile("finalstate.txt");

	}
	
}
