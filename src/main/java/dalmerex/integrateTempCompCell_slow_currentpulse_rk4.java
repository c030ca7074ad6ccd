package dalmerex;

import FileIO.FileUtil;

import TalnoLin.Integrador;
import TalnoLin.RealVector;
import TalnoLin.singleCompTemperature_slow_explicit;

import java.io.IOException;

public class integrateTempCompCell_slow_currentpulse_rk4 {

	public static void main(String[] args) throws IOException {

		RealVector cis = FileUtil.FileToVector(args[0]);		
		RealVector parameters = FileUtil.FileToVector(args[1]);

		// Integer.parseInt, so nsecs and temp must be whole numbers.
		double nsecs = Integer.parseInt(args[2]); // Tiempo antes del pulso 
		double temp = Integer.parseInt(args[3]);
		double dt = Double.parseDouble(args[4]); // Paso en miliseg
		double droptransient = Double.parseDouble(args[5]); // Tiempo de transitorio a descartar
		double lagsecs = Double.parseDouble(args[6]); // Cuando empieza el pulso
		double howlongsecs = Double.parseDouble(args[7]); // Cuanto dura el pulso
		double howmuch = Double.parseDouble(args[8]); // Amplitud del pulso
		
		singleCompTemperature_slow_explicit model = new singleCompTemperature_slow_explicit(); // para rk4
		model.setParameters(parameters);
		model.setTemperature(temp);

		Integrador rk = new Integrador(dt); // para rk4

		double nsteps = 1000 * nsecs / dt;
		double nstepstransient = 1000 * droptransient / dt;		
		RealVector s = cis.copy();
		// t is in ms and starts after the transient, so the pulse timing ignores droptransient.
		double t = 0;
		
		for (int i=0; i<nstepstransient; i++) // transitorio
			s = rk.rk4(model, s);
		
		// Runs for 2*nsecs seconds. Example: nsecs 5, lagsecs 1, howlongsecs 0.5 gives a pulse
		// from 6 to 6.5 s in a 10 s run. A pulse reaching past 2*nsecs is cut off.
		for (int i=0; i<nsteps*2;i++) {
			
			// Both bounds are strict. Outside the window parameter 36 is set to 0, so any value
			// read for it from the file is replaced from the first step.
			if (t/1000 > nsecs+lagsecs && t/1000 < nsecs+lagsecs+howlongsecs)
				model.p.set(36, howmuch); // cambio de I con el pulso de corriente
			else
				model.p.set(36, 0);
			System.out.println(s.get(0));
			s = rk.rk4(model, s);
			t += dt;
		}
	}
}
