/*
 * Scores a candidate parameter vector by computing its Arnold-tongue grid with
 * getArnoldTonguesNNWCSP and measuring how the grid's cell values spread across bins.
 * setParameters must come first: it copies the 12-entry layout (x column, resolution, min, max,
 * the same for y, max periods, transient periods, eps, population count) into the fields that
 * evaluate and getIm read. evaluate feeds the grid image to scoreMatrix; getIm builds the same
 * image at a chosen square resolution.
 */
package galneLio;

import FileIO.FileUtil;

import TalnoLin.Matrix;
import TalnoLin.RealVector;
import TalnoLin.RealVectorField;
import TalnoLin.ScalarFunction;

import java.io.IOException;
import java.util.List;

public class tonguesFitness extends ScalarFunction {
	
	int xcol,xres,ycol,yres; //col index, resolution
	double xmin,xmax,ymin,ymax; //min and max values for x and y axis
	int maxperiods,transientperiods;
	double eps;
	RealVector parameters;
	int outres;
	int dim;
	/**
	 * Used only by getDimension, to count state plus parameter coordinates.
	 */
	RealVectorField model;
	
public tonguesFitness(int numberofpops) {
	super("tonguesfitness");
	model = new NNWilsonCowanSP(numberofpops);
	dim = numberofpops;
}

public void setParameters(RealVector parameters) {
	this.xcol = (int) parameters.get(0);
	this.xres = (int) parameters.get(1);
	this.xmin = parameters.get(2);
	this.xmax = parameters.get(3);
	this.ycol = (int) parameters.get(4);
	this.yres = (int) parameters.get(5);
	this.ymin = parameters.get(6);
	this.ymax = parameters.get(7);
	this.maxperiods = (int) parameters.get(8);
	this.transientperiods = (int) parameters.get(9);
	this.eps = parameters.get(10);
	// Overrides the constructor's population count, so evaluate and copy use entry 11.
	this.dim = (int) parameters.get(11);
	this.parameters = parameters;
	// Resets outres to 100, so setOutres must be called after this to take effect.
	this.outres = 100;
}

public void setOutres(int newoutres) {
	outres = newoutres;
}
	@Override
	public double evaluate(RealVector x) {
		NNWilsonCowanSP model = new NNWilsonCowanSP(dim);
		model.setWhoscoupled(0);
		//calculate arnoldtongues at a 	certain resolution
		getArnoldTonguesNNWCSP tongues = new getArnoldTonguesNNWCSP(model.copy(), x.copy(), xcol,xmin,xmax, xres ,ycol,ymin,ymax, yres);
		tongues.seteps(this.eps);
		tongues.setMaxPeriods(this.maxperiods);
		tongues.setTransientPeriods(this.transientperiods);
		List<RealVector> points = tongues.getPoints();
		// IO failures are printed and evaluation continues; if getAsImage fails the score is taken
		// on the freshly built xres by yres matrix.
		try {
			tongues.justDoIt(points);
		} catch (IOException e) {
			e.printStackTrace();
		}
		Matrix atonguesresult = new Matrix(xres, yres);
		try {
			atonguesresult = tongues.getAsImage();
		} catch(IOException ex) {
			ex.printStackTrace();
		}

		return this.scoreMatrix(atonguesresult);
	}
	
	public Matrix getIm(int res, RealVector point) throws IOException {
		NNWilsonCowanSP model = new NNWilsonCowanSP(dim);
		getArnoldTonguesNNWCSP tongues = new getArnoldTonguesNNWCSP(model.copy(), point.copy(), xcol,xmin,xmax, res ,ycol,ymin,ymax, res);
		tongues.seteps(this.eps);
		tongues.setMaxPeriods(this.maxperiods);
		tongues.setTransientPeriods(this.transientperiods);
		List<RealVector> points = tongues.getPoints();
		tongues.justDoIt(points);
		Matrix atongues = tongues.getAsImage();
		return atongues;
	}
	
	public double scoreMatrix(Matrix atongues)  {
		// Bins 0 to maxperiods+1; each cell value, truncated to int, is a bin index, so cell
		// values must stay in that range.
		RealVector histogram = new RealVector(maxperiods+2);
		histogram.fillWith(0);
		for(int i=0;i<atongues.getRowNumber();i++) {
			RealVector row = atongues.getRow(i);
			for(int j=0;j<atongues.getColNumber();j++) {
				int element = (int) row.get(j);
				histogram.set(element, histogram.get(element)+1);
			}
		}
		
		// norm is the cell count; the score sums (1/norm - bin fraction)^2 over bins, e.g. 10x10
		// grid, 12 bins, all cells 1: (0.01-1)^2 + 11*0.0001 = 0.9812.
		double norm = atongues.getColNumber()*atongues.getRowNumber();
		RealVector normhist = histogram.scale(1/norm);
		double score = 0.0; 
		for(int i=0;i<normhist.getDimension();i++) {
			score += (1/norm - normhist.get(i))*(1/norm - normhist.get(i));
		}
		return score;
	}

	@Override
	public int getDimension() {
		// getResonantCircuit takes the last two of these indices as its axis columns.
		int dim = model.getDimension()+model.getParameters().getDimension();
		return dim;
	}

	@Override
	public ScalarFunction copy() {
		// Needs setParameters to have run, since the copy is built from the stored parameter
		// vector.
		tonguesFitness copy = new tonguesFitness(dim);
copy.setParameters(parameters.copy());
		return copy;
	}
	
	public static void main(String[] args) throws IOException {
		// Scores a point read from the file named by the first argument, using fixed axes (x
		// column 21, y column 19) on a 10 by 10 grid.
		RealVector point = FileUtil.FileToVector(args[0]);
		RealVector parameters = new RealVector(12);
		parameters.set(0, 21);
		parameters.set(1, 10);
		parameters.set(2, 0.1);
		parameters.set(3, 5);
		parameters.set(4, 19);
		parameters.set(5, 10);
		parameters.set(6, -1.0);
		parameters.set(7, 0.0);
		parameters.set(8, 10.0); //maxperiods
		parameters.set(9, 10); //transient periods
		parameters.set(10, 0.01); //eps
		parameters.set(11, 2);
		tonguesFitness costfun = new tonguesFitness(2);
		costfun.setParameters(parameters);
		double score = costfun.evaluate(point);
		System.out.println("score: " + score);
	}

}
