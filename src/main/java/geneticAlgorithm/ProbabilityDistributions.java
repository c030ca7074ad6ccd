/*
 * Random index generators for picking individuals, either uniform or skewed toward low indices.
 */
package geneticAlgorithm;

import java.io.FileWriter;
import java.io.IOException;

public class ProbabilityDistributions {



	public static int flatProb (int range){
		double rnd=Math.random();
		int listsize=range;
		return (int)Math.floor( rnd*listsize );
	}
	
	
	/** index in [0,range], skewed towards 0 the larger elitism is */
	public static int elitistProb1 (int range, double elitism){
		
		double rnd=Math.random();
		// r=0 gives p=1 and r near 1 gives p near 0, so results span 0 to range. An elitism of 0
		// makes p=1-r, which is uniform.
		double p=Math.exp(-elitism*rnd)-Math.exp(-elitism)*rnd;
		
		return (int)Math.floor( range * p );
	} 
	

	public static void main(String [] arguments) throws IOException{
		
		FileWriter fw=new FileWriter("rawdata.dat");
		int thres=Integer.parseInt( arguments[0] );
		for (int i=0;i<100000;i++){
			
			int este=	elitistProb1(100, thres);
			fw.write(este+"\n");
		}
		fw.close();
		
	}

}
