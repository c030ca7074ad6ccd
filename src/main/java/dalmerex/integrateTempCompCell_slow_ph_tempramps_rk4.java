package dalmerex;

import FileIO.FileUtil;

import TalnoLin.Integrador;
import TalnoLin.RealVector;

import cyreLio.singleCompTemperature_PH_imi;

import java.io.IOException;

public class integrateTempCompCell_slow_ph_tempramps_rk4 {

	public static void main(String[] args) throws IOException {

		RealVector cis = FileUtil.FileToVector(args[0]);		
		RealVector parameters = FileUtil.FileToVector(args[1]);
		
		double ph = Double.parseDouble(args[2]); // pH de toda la simulacion
		RealVector temps = FileUtil.FileToVector(args[3]); // vectores temperaturas
		double trans =  Double.parseDouble(args[4]); // Transitorio en segundos
		
		double dt = Double.parseDouble(args[5]); // Paso en miliseg
		
		singleCompTemperature_PH_imi model = new singleCompTemperature_PH_imi(); // para rk4
		model.setParameters(parameters);
		// Set before the transient so the cell settles at the first temperature.
		model.setTemperature(temps.get(0));
		model.setPh(ph);

		Integrador rk = new Integrador(dt); // para rk4
		
		RealVector s = cis.copy();
		
		double ntrans = 1000 * trans / dt;
		
		for (int i=0; i<ntrans;i++) // Dropeo transitorio inicial
			s = rk.rk4(model, s);

		// One temperature per second: 60 entries make a 60 s run.
		int nsecs = temps.getDimension(); // Tiempo que dura la simulacion (dado por cantidad de elementos del vector temp)
		double nsteps = 1000 * nsecs / dt;
		 
		int n = 0;
		// Temperature switches every (int)(1000/dt) steps. With dt 0.1 that is every 10000 steps,
		// so temps[k] holds from second k, and i=0 reapplies temps[0]. dt should divide 1000
		// evenly to keep one switch per entry.
		for (int i=0; i<nsteps;i++) {
			// Cada segundo pasa a la siguiente temperatura
			if (i % (int)(1000/dt) == 0) {
				model.setTemperature(temps.get(n));
				n++;
			}
			// The whole state is printed before each step.
			System.out.println(s.toStringBis());
			s = rk.rk4(model, s);
		}
	}
}
