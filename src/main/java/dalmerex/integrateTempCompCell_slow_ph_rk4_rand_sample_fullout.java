package dalmerex;

import FileIO.FileUtil;

import TalnoLin.Integrador;
import TalnoLin.RealVector;

import cyreLio.singleCompTemperature_PH_imi;

import java.io.IOException;

// Usar rk4 - para muestrear poblacion condiciones
public class integrateTempCompCell_slow_ph_rk4_rand_sample_fullout {

	public static void main(String[] args) throws IOException {

		RealVector cis = FileUtil.FileToVector(args[0]);		
		RealVector parameters = FileUtil.FileToVector(args[1]);

		double nsecs = Integer.parseInt(args[2]);
		double temp = Integer.parseInt(args[3]);
		double ph = Double.parseDouble(args[4]);
		double trans = Double.parseDouble(args[5]);
		double dt = Double.parseDouble(args[6]); // Paso en miliseg
		
		singleCompTemperature_PH_imi model = new singleCompTemperature_PH_imi(); // para rk4
		model.setParameters(parameters);
		model.setTemperature(temp);
		model.setPh(ph);

		Integrador rk = new Integrador(dt); // para rk4

		// Example: nsecs 10 at dt 0.1 gives 1000*10/0.001 = 10000000 fine steps over the same 10
		// s.
		double nsteps = 1000 * nsecs / (dt*0.01); // x100 porque se va a desacelerar x100
		double ntrans = 1000 * trans / dt;		
		
		RealVector s = cis.copy();
		
		int totalsamples = 1000000; // Total datos que se quieren

		// The expected number of printed lines is totalsamples: 1000000/10000000 = 0.1 per step.
		// With fewer steps than totalsamples, proba exceeds 1 and every step prints.
		double proba = totalsamples / nsteps;
		
		// The transient uses the coarse dt. Only the recorded span uses the step a hundred times
		// smaller.
		for (int i=0; i<ntrans;i++) // Dropeo transitorio inicial
			s = rk.rk4(model, s);
		
		Integrador rk_hr = new Integrador(dt*0.01); // para rk4
		
		for (int i=0; i<nsteps;i++) {
			// Math.random is unseeded, so which steps print, and how many, varies between runs.
			if (Math.random() < proba)
				System.out.println(s.toStringBis());
			s = rk_hr.rk4(model, s);
		}
	}
}
