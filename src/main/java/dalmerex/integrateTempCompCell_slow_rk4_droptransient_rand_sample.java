package dalmerex;

import FileIO.FileUtil;

import TalnoLin.Integrador;
import TalnoLin.RealVector;
import TalnoLin.singleCompTemperature_slow_explicit;

import java.io.IOException;

// Usar rk4
public class integrateTempCompCell_slow_rk4_droptransient_rand_sample {

	public static void main(String[] args) throws IOException {

		RealVector cis = FileUtil.FileToVector(args[0]);		
		RealVector parameters = FileUtil.FileToVector(args[1]);

		double nsecs = Integer.parseInt(args[2]);
		double temp = Integer.parseInt(args[3]);
		double trans = Double.parseDouble(args[4]);
		
		double dt = 0.1; // Paso en miliseg
		
		singleCompTemperature_slow_explicit model = new singleCompTemperature_slow_explicit(); // para rk4
		model.setParameters(parameters);
		model.setTemperature(temp);

		Integrador rk = new Integrador(dt); // para rk4

		// Example: nsecs 20 gives 1000*20/0.001 = 20000000 fine steps over the same 20 s.
		double nsteps = 1000 * nsecs / (dt*0.01); // x100 porque se va a desacelerar x100
		double ntrans = 1000 * trans / dt;		
		
		RealVector s = cis.copy();
		
		int totalsamples = 2000000; // Total datos que se quieren

		// The expected number of printed lines is totalsamples: 2000000/20000000 = 0.1 per step.
		// With fewer steps than totalsamples, proba exceeds 1 and every step prints.
		double proba = totalsamples / nsteps; 
		
		// The transient runs at the coarse 0.1 ms step and prints nothing.
		for (int i=0; i<ntrans;i++) // Dropeo transitorio inicial
			s = rk.rk4(model, s);
		
		Integrador rk_hr = new Integrador(dt*0.01); // para rk4
		
		for (int i=0; i<nsteps;i++) {
			// Math.random is unseeded, so which steps print, and how many, varies between runs.
			if (Math.random() < proba)
				System.out.println(s.get(0));
			s = rk_hr.rk4(model, s);
		}
	}
}
