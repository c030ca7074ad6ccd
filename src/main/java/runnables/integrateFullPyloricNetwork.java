/*
 * Steps the network model from a state read from file with a 0.1 time step, printing nine state
 * entries spaced 13 apart each step and saving the final state.
 */
package runnables;

import FileIO.FileUtil;

import TalnoLin.RealVector;

import cyreLio.fullPyloricNetwork;

import java.io.IOException;

public class integrateFullPyloricNetwork {

	public static void main(String[] args) throws IOException {
		RealVector cis  = FileUtil.FileToVector(args[0]);
		RealVector parameters = FileUtil.FileToVector(args[1]);
		double nsecs = Integer.parseInt(args[2]);
		double temp = Double.parseDouble(args[3]);
		// simulation parameters		
		double dt = 0.100;
		fullPyloricNetwork model = new fullPyloricNetwork(dt);
		model.setParameters(parameters);
		model.setTemperature(temp);
		
		// Two seconds give 2*1000/0.1 = 20000 steps; args[2] must be a whole number, as it goes
		// through Integer.parseInt.
		double nsteps = nsecs * 1000.0 / dt;
		RealVector s = cis.copy();
		for (int i = 0; i < nsteps; i++) {
			System.out.println(s.get(0)+" "+s.get(13)+" "+ s.get(26)+" "+s.get(39)+" "+s.get(52)+" "+s.get(65)+" "+s.get(78)+" "+s.get(91)+" "+s.get(104));
			s = model.evaluate(s);
		}
		s.saveToFile("finalstate_fullpyloric.txt");
	}

}
