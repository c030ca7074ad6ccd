/*
 * Reads a point and a parameter vector from the files named in args[0] and args[1]. It builds a
 * tonguesFitness, using the last parameter cast to int, and gets an image at resolution args[2].
 * The image is written under a name derived from args[0] and args[2] and also to last.im. The
 * first name is written into a file called fileout.
 */
package galneLio;

import FileIO.FileUtil;

import TalnoLin.Matrix;
import TalnoLin.RealVector;

import java.io.IOException;
import java.io.PrintWriter;

public class computeLockingDiagrams {

	public static void main(String[] args) throws IOException {
		System.out.println("Compute Tongues - July 2016");
		RealVector point = FileUtil.FileToVector(args[0]);
		RealVector parameters = FileUtil.FileToVector(args[1]);
		int outres = Integer.parseInt(args[2]);
			tonguesFitness costfun = new tonguesFitness((int) parameters.get(parameters.getDimension()-1));
			costfun.setParameters(parameters);
			Matrix tongues;
			tongues = costfun.getIm(outres,point);
			String filename = args[0]+".res."+args[2]+".im";
			tongues.writeToFile(filename);
			String filenamelast = "last.im";
			tongues.writeToFile(filenamelast);
			PrintWriter writeout = new PrintWriter("fileout");
			writeout.println(filename);
			writeout.close();
	}

}
