/*
 * Runs the same temperature-set RK4 integration as the plain transient-dropping runner. After the
 * transient it prints state components 0, 13 and 26 for args[2] time units. It then writes the
 * final state to a file named after args[6].
 */
package welsaLix;

import java.io.IOException;

import FileIO.FileUtil;
import TalnoLin.Integrador;
import TalnoLin.RealVector;
import cyreLio.PrinzNetworkWithTemperature_full_eu_slow_same_q10s_rk4;

public class integratePyloricNetwork_slow_full_temp_sameq10s_rk4_droptransient_specdump
{
	

	public static void main(String[] args) throws IOException 
	{
		RealVector cis =FileUtil.FileToVector(args[0]);
		RealVector parameters=FileUtil.FileToVector(args[1]);
	    double nsecs 			=Integer.parseInt(args[2]);
		double temp 			=Double.parseDouble(args[3]);
		double dt 				=Double.parseDouble(args[4]);	
		// Like args[2], args[5] must be an integer string. Its 1000*ntransient/dt steps are
		// integrated before any output.
		double ntransient 			=Integer.parseInt(args[5]);
		String dump 			=args[6];		


		
		 PrinzNetworkWithTemperature_full_eu_slow_same_q10s_rk4  model = new PrinzNetworkWithTemperature_full_eu_slow_same_q10s_rk4();
		 model.setParameters(parameters);
		 model.setTemperature(temp);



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
			 System.out.println(s.get(0) + " " + s.get(13) + " " + s.get(26));
			 s = rk.rk4(model, s);
		 }

		 // This state is one step past the last printed line, because each loop pass prints and
		 // then steps. For dump "runA" the file is runA.finalstate.txt.
		 s.saveToFile(dump + ".finalstate.txt");



	}


}
