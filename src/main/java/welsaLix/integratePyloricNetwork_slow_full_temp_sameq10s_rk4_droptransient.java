/*
 * Integrates the network model from the initial state in the file args[0] with the parameters in
 * args[1], at the temperature in args[3], using RK4 steps of size dt. It first runs args[5] time
 * units of transient with no output. It then prints state components 0, 13 and 26 once per step
 * for args[2] time units.
 */
package welsaLix;

import java.io.IOException;

import FileIO.FileUtil;
import TalnoLin.Integrador;
import TalnoLin.RealVector;
import cyreLio.PrinzNetworkWithTemperature_full_eu_slow_same_q10s_rk4;

public class integratePyloricNetwork_slow_full_temp_sameq10s_rk4_droptransient
{
	

	public static void main(String[] args) throws IOException 
	{
		RealVector cis =FileUtil.FileToVector(args[0]);
		RealVector parameters=FileUtil.FileToVector(args[1]);
	    // Read with Integer.parseInt, so args[2] must be a whole number; "1.5" throws
	    // NumberFormatException.
	    double nsecs 			=Integer.parseInt(args[2]);
		double temp 			=Double.parseDouble(args[3]);
		double dt 				=Double.parseDouble(args[4]);	
		double ntransient 			=Integer.parseInt(args[5]);


		
		 PrinzNetworkWithTemperature_full_eu_slow_same_q10s_rk4  model = new PrinzNetworkWithTemperature_full_eu_slow_same_q10s_rk4();
		 model.setParameters(parameters);
		 model.setTemperature(temp);



		 // The 1000 factor means dt is in thousandths of the unit of args[2]. For args[2]=2 and
		 // dt=0.05 this gives 40000 steps; a fractional count rounds up through the loop test.
		 double nsteps = 1000*nsecs/dt; 

		 RealVector s = cis.copy();
		 double nstepstransient=1000*ntransient/dt; 
		 Integrador rk = new Integrador(dt);
		 // Integrate through the transient without printing
		  for (int i=0; i<nstepstransient;i++)
		  {
			  s = rk.rk4(model, s);
		  }

		 for (int i=0; i<nsteps;i++)
		 {
			 // Printing comes before the step, so the first line is the state right after the
			 // transient.
			 System.out.println(s.get(0) + " " + s.get(13) + " " + s.get(26));
			 s = rk.rk4(model, s);
		 }


	}


}
