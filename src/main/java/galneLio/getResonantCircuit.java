/*
 * Searches, by genetic optimization, for a circuit parameter vector whose Arnold-tongue grid
 * scores well under tonguesFitness, then saves that result. main fills a 12-entry parameter vector
 * for the fitness, picks a search domain, runs GeneticOptimizer and then rebuilds the tongue image
 * and point grid for the best solution. Every output shares one base name built from population
 * count, axis columns and score. Both domain builders add the same number of dimensions in the
 * same order, so a vector from either lines up with the same model coordinates.
 */
package galneLio;

import FileIO.FileUtil;

import TalnoLin.Matrix;
import TalnoLin.RealVector;
import TalnoLin.SimpleDomain;

import geneticAlgorithm.GeneticOptimizer;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

/**
 * Uses a genetic algorithm to find the parameters of a ciruits that had a given Arnold Tongues
 * Uses tonguesFitness as a fitness function
 *
 */
public class getResonantCircuit {
	
	/**
	 * build a default search space for the NNWILSONCOWANSP
	 * @param popnum number of populations of the model
	 * @return the search domain
	 */
	static public SimpleDomain getDefaultSearchSpace(int popnum) {
		// Layout is popnum zeros, three more zeros, one phase range, then per population three
		// ranges plus popnum+1 weights, then four trailing ranges.
		SimpleDomain sd = new SimpleDomain();
		//Ws fixed to 0
		for(int i=0;i<popnum;i++) sd.addDimension(0, 0);
 		sd.addDimension(0, 0); 
		sd.addDimension(0, 0);
		sd.addDimension(0, 0);
		
		//Ps -180 to 180
		sd.addDimension(-3.14,3.14);
		// For each population, three bounded values come first, then popnum+1 coupling weights in
		// [-20,20].
		for(int i=0;i<popnum;i++) {
			sd.addDimension(1, 4);
			sd.addDimension(0, 2);
			sd.addDimension(0, 2);
			for(int j=0;j<popnum+2-1;j++) sd.addDimension(-20, 20);
		}
		// A range whose min equals its max pins that coordinate to a single value.
		sd.addDimension(10, 10);
		sd.addDimension(-5.0, 5.0);
		//ampl
		sd.addDimension(0, 2);
		//freq
		sd.addDimension(1, 2);
		// For popnum=2 this gives 2+4+2*(3+3)+4 = 22 dimensions.
		return sd;
	}
	
	/**
	 * Same length and order as the default domain, but every range is pinned except the
	 * per-population weights in [-20,20], so only those are searched.
	 */
	static public SimpleDomain getRestrictedSearchspace(int popnum) {
		SimpleDomain sd = new SimpleDomain();
		//Ws fixed to 0
		for(int i=0;i<popnum;i++) sd.addDimension(0, 0);
		sd.addDimension(0, 0); //Ke
		sd.addDimension(0, 0); // Ki
		sd.addDimension(0, 0);
		sd.addDimension(0, 0);
		
		for(int i=0;i<popnum;i++) {
			sd.addDimension(1, 1);
			sd.addDimension(1, 1);
			sd.addDimension(1, 1);
			for(int j=0;j<popnum+2-1;j++) sd.addDimension(-20, 20);
		}
		sd.addDimension(10, 10);
		sd.addDimension(0.0, 0.0);
		//amplitude
		sd.addDimension(0.0, 0.0);
		//frequency
		sd.addDimension(1, 1);
		return sd;
	}
	
	public static void main(String args[]) throws IOException {
		System.out.println("Get resonant circuit - August 2016");
		
		// dimm is the population count; outres is the side length of the final image grid.
		int dimm = 2;
		int outres = 10;
		
		//fitness function parameters
		RealVector parameters = new RealVector(12);
		tonguesFitness costfun = new tonguesFitness(dimm);
		// The x axis is the last coordinate and the y axis the one before it, counted over the
		// model state plus parameters that tonguesFitness.getDimension sums.
		int coly = costfun.getDimension()-2;
		int colx = costfun.getDimension()-1;
		// Indices 0-3 hold x column, resolution, min and max, 4-7 the same for y, matching the
		// read order in tonguesFitness.setParameters.
		parameters.set(4, coly);
		parameters.set(5, 10); //yres
		parameters.set(6, 0.0); //ymin
		parameters.set(7, 10.0); //ymax
		
		parameters.set(0, colx);
		parameters.set(1, 10);
		parameters.set(2, 0.8);
		parameters.set(3, 1.2);
		
		parameters.set(8, 10.0); //maxperiods
		parameters.set(9, 10); //transient periods
		parameters.set(10, 0.001); //eps
		parameters.set(11, dimm); //dimension of the model
		// Must run before the optimizer evaluates anything, since the constructor leaves the grid
		// and period fields at zero.
		costfun.setParameters(parameters);
		
		//searchspace
		SimpleDomain searchspace = getRestrictedSearchspace(dimm);
		
		GeneticOptimizer ga = new GeneticOptimizer(searchspace, costfun);
		ga.callado = false;
		// GA settings are read from paramGA.ini in the working directory.
		ga.setParametersFromFile("paramGA.ini");
		ga.runDefault();
		RealVector bestSolution = ga.getBestSolution();
		
		ga.saveSolutions("lastrun.ga.tongues.solutions");
		
		System.out.println("Finished!");
		System.out.println("Best solution: "+bestSolution.toStringBis());
		System.out.println("tongues Scores: " + ga.getBestSolutionFitness());
	
		// getIm uses outres for both axes, giving a 10 by 10 image over the same axis limits the
		// fitness used.
		Matrix tongues = ((tonguesFitness) costfun).getIm(outres, bestSolution);
		// result and domain to file
		int xcol,xres,ycol,yres;
		double xmin,xmax,ymin,ymax;
		// Reading back the stored values keeps the saved point grid on the same axes as the
		// fitness.
		xcol = (int) parameters.get(0);
		xres = (int) parameters.get(1);
		xmin = parameters.get(2);
		xmax = parameters.get(3);
		ycol = (int) parameters.get(4);
		yres = (int) parameters.get(5);
		ymin = parameters.get(6);
		ymax = parameters.get(7);
		int dim = (int) parameters.get(11);
		
		// The grid here uses xres and yres from parameters, not outres, so the domains file may
		// differ in size from the image.
		NNWilsonCowanSP model = new NNWilsonCowanSP(dim);
		getArnoldTonguesNNWCSP getAt = new getArnoldTonguesNNWCSP(model,bestSolution,xcol, xmin,xmax, xres  ,  ycol, ymin,ymax, yres);
		List<RealVector> population = getAt.getPoints();
		
		FileUtil.listOfRealVectorsToFile(population, "optimizedTongues." + dim + "." + xcol + "." + ycol + ".score." + ga.getBestSolutionFitness() + ".im.domains");
		tongues.writeToFile("optimizedTongues." + dim + "." + xcol + "." + ycol + ".score." + ga.getBestSolutionFitness() + ".im");
		bestSolution.saveToFile("optimizedTongues." + dim + "." + xcol + "." + ycol + ".score." + ga.getBestSolutionFitness() + ".im.point");
		System.out.println("optimizedTongues." + dim + "." + xcol + "." + ycol + ".score." + ga.getBestSolutionFitness() + ".im");
		parameters.saveToFile("optimizedTongues." + dim + "." + xcol + "." + ycol + ".score." + ga.getBestSolutionFitness() + ".parameters");
		ga.saveSolutions("optimizedTongues." + dim + "." + xcol + "." + ycol + ".score." + ga.getBestSolutionFitness() + ".solutions");
		// This base name is written to a file named fileout.
		String filename = "optimizedTongues." + dim + "." + xcol + "." + ycol + ".score." + ga.getBestSolutionFitness();
		PrintWriter writeout = new PrintWriter("fileout");
		writeout.println(filename);
		writeout.close();
		bestSolution.saveToFile("lastbestTongues.point");
		
		return;
	}
}
