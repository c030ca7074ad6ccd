/*
 * Integrates the network model with RK4 from the state and parameters loaded from args[0] and
 * args[1], at temperature args[3]. It discards args[5] time units of transient. It then prints the
 * whole state vector once per step for args[2] time units and saves the last state.
 */
package welsaLix;

import java.io.IOException;

import FileIO.FileUtil;
import TalnoLin.Integrador;
import TalnoLin.RealVector;
import cyreLio.PrinzNetworkWithTemperature_full_eu_slow_same_q10s_rk4;

public class integratePyloricNetwork_slow_full_temp_sameq10s_rk4_fullout_droptransient
{
	

	public static void main(String[] args) throws IOException 
	{
		RealVector cis =FileUtil.FileToVector(args[0]);
		RealVector parameters=FileUtil.FileToVector(args[1]);
	    double nsecs 			=Integer.parseInt(args[2]);
		double temp 			=Double.parseDouble(args[3]);
		double dt 				=Double.parseDouble(args[4]);
		double ntransient 			=Integer.parseInt(args[5]);


		
		 PrinzNetworkWithTemperature_full_eu_slow_same_q10s_rk4  model = new PrinzNetworkWithTemperature_full_eu_slow_same_q10s_rk4();
		 model.setParameters(parameters);
		 model.setTemperature(temp);



		 double nsteps = 1000*nsecs/dt; 
		 // With ntransient=1 and dt=0.1 this is 10000 silent steps before output starts.
		 double nstepstransient=1000*ntransient/dt; 

		 RealVector s = cis.copy();
		 Integrador rk = new Integrador(dt);
		 // Integrate through the transient without printing
		  for (int i=0; i<nstepstransient;i++)
		  {
			  s = rk.rk4(model, s);
		  }

		 for (int i=0; i<nsteps;i++)
		 {
			 System.out.println(s.toStringBis());

			 s = rk.rk4(model, s);
		 }

		 // The name is fixed, so each run overwrites finalstate.txt in the working directory.
		 s.saveToFile("finalstate.txt");



	}


}
