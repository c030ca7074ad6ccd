/*
 * Computes a period map of the forced model over a grid that varies two chosen coordinates of a
 * base point. Each grid point's locking period is estimated in parallel and written into a matrix
 * image. getPoints must run first, because it fills xvals and yvals, which getColNum and getRowNum
 * search. justDoIt then runs one Task per point and appends each point, with its period, to
 * atpoints. getAsImage or saveAsImage turn those entries into a yres by xres matrix.
 */
package galneLio;

import FileIO.FileUtil;

import TalnoLin.Grid;
import TalnoLin.Matrix;
import TalnoLin.RealVector;
import TalnoLin.RealVectorField;
import TalnoLin.SimpleDomain;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class getArnoldTonguesNNWCSP {

		// Variables for getting/constructing the Grid
		RealVectorField model;
		/**
		 * Each entry is a grid point with its period appended as an extra last component; entries
		 * accumulate across justDoIt calls, since the list is only added to.
		 */
		List<RealVector> atpoints;
		RealVector point;
		int colx;
		int coly;
		double xmin;
		double xmax;
		int xres;
		double ymin;
		double ymax;
		int yres;
		int maxperiods;
		int transientperiods;
		double eps;
		RealVector xvals;
		RealVector yvals; // grid coordinates, used to map points back to columns and rows

		public getArnoldTonguesNNWCSP(RealVectorField model, RealVector point, int xcol, double xmin, double xmax, int xres, int ycol,double ymin, double ymax, int yres){
			this.model = model;
			this.point = point;
			this.colx = xcol;
			this.coly = ycol;
			this.xmin = xmin;
			this.xmax = xmax;
			this.xres = xres;
			this.ymin  = ymin;
			this.ymax = ymax;
			this.yres = yres;
			atpoints = new ArrayList<RealVector>();
			// These defaults hold only until the setters run; justDoIt passes maxperiods and
			// transientperiods on to every Task, while stepsperperiod stays at the Task's 100.
			maxperiods = 10;
			transientperiods = 20;
			eps = 0.01;
		}
		
		public void setMaxPeriods(int maxperiods){
			this.maxperiods = maxperiods;
		}
		
		public void setTransientPeriods(int transientperiods){
			this.transientperiods = transientperiods;
		}
		
		
		public void seteps(double eps){
			this.eps = eps;
		}
		
		
		/**
		 * Computes one point's period, working on its own copies of the point and model; its
		 * ArnoldTongues gets a further model copy, on which setParameters is called.
		 */
		class Task implements Runnable{

			RealVector point;
			RealVectorField model;
			ArnoldTongues at;
			int maxperiods;
			int transientperiods;
			int stepsperperiod;
			double eps;
			/**
			 * Stays 0 until run stores a result; getPeriodicity returns at least 1 when maxperiods
			 * is non-negative, so 0 marks a task that did not finish.
			 */
			int period;
			
			public Task(RealVector point,RealVectorField model,double eps){
				this.point = point.copy();
				this.model = model.copy();
				at = new ArnoldTongues(model.copy());
				maxperiods = 40;
				transientperiods = 40;
				stepsperperiod = 100;
				this.eps = eps;
			}
			
			public int getPeriod(){
				return period;
			}
			
			public void setMaxPeriods(int maxperiods){
				this.maxperiods = maxperiods;
			}
			
			public void setTransientPeriods(int transientperiods){
				this.transientperiods = transientperiods;
			}
			
			
			public void seteps(double eps){
				this.eps = eps;
			}

			
			@Override
			public void run() {
				// Get the forcing frequency and its period
				double omega = point.get(point.getDimension()-1);
				double phi = point.get(point.getDimension()-2);
				// Takes the forcing frequency from the point's last component, so tau is one
				// forcing period; e.g. omega = pi gives tau = 2.
				double tau = (2*Math.PI)/(omega*1);
				// Configure the periodicity detector
				at.setMaxPeriods(maxperiods);
				at.setTransientPeriods(transientperiods);
				at.setStepsPerPeriod(stepsperperiod);
				at.seteps(eps);
				// Get the periodicity
				int period = at.getPeriodicity(point.copy(), tau);
				this.period = period;
				if (period == 0){
					System.out.println("Warning (Task): period = 0! "+tau);
				}

			}
			
		}
		
		
		public void justDoIt(List<RealVector> points) throws IOException{
			long start = System.currentTimeMillis();
			// Twenty-four worker threads run the tasks; shutdown still lets submitted tasks
			// finish, and awaitTermination blocks for up to one day before results are read.
			ExecutorService executor = Executors.newFixedThreadPool(24);
			List<Task> tasks = new ArrayList<Task>();
			// set the tasks & the at is inside the tasks
			for (int i = 0; i < points.size(); i++){
				RealVector pointt = points.get(i);
				Task task = new Task(pointt.copy(), model.copy(), eps);
				task.setMaxPeriods(maxperiods);
				task.setTransientPeriods(transientperiods);
				tasks.add(task);
			} // end for
			// execute the tasks
			for (Task t : tasks){
				executor.submit(t);
			} // end for
			executor.shutdown();
			try {
				executor.awaitTermination(1, TimeUnit.DAYS);
			} catch (InterruptedException e) {
				// On interruption the loop below still reads every task, so unfinished ones
				// contribute period 0.
				e.printStackTrace();
			}
			// After execution get the reference from the task
			for (Task t : tasks){
				RealVector aux = new RealVector(1);
				int period = t.getPeriod();
				if (period == 0){
					System.out.println("Warning (getArnoldTongues): period = 0!");
				}
				aux.set(0, period);
				// Uses the task's copy of the point, which carries the same grid coordinates as
				// the submitted point.
				RealVector atpoint = t.point.concatenate(aux);
				atpoints.add(atpoint);
			}
		}
		
		// this is the points around point whose locking regions will be evaluated
		public List<RealVector> getPointsAroundPoint(){
			// Gives every coordinate except colx and coly equal bounds at the base value and grid
			// size 1, while the two chosen coordinates span their ranges at xres and yres;
			// SimpleDomain.getPointsInGrid decides the points' order.
			SimpleDomain plotspace = new SimpleDomain();
			Grid grid = new Grid();
			// Make the plot and create the appropriate domain
			// xcol ycol  xres, yres
			for (int i = 0; i < point.getDimension(); i++){
				// set the point size of the domain and of the grid
				if (i != colx && i != coly){
					plotspace.addDimension(point.get(i), point.get(i));
					grid.addDimension(1);
				} // end if
				if (i == colx){
					plotspace.addDimension(xmin, xmax);
					grid.addDimension(xres);
				} // end if
				if (i == coly){
					plotspace.addDimension(ymin, ymax);
					grid.addDimension(yres);
				} // end if
			} // end for
			// After the space domain has been constructed
			// Get the points
			List<RealVector> points = plotspace.getPointsInGrid(grid); 
			return points;
		}

		
		public List<RealVector> getPoints(){
			List<RealVector> points = new ArrayList<RealVector>();
			// Grid values start at the minimum and step by range/res, so the maximum itself is
			// never sampled: xmin=0, xmax=1, xres=4 gives 0, 0.25, 0.5, 0.75.
			xvals = new RealVector(xres);
			yvals = new RealVector(yres);
			double dx = (xmax-xmin)/xres;
			double dy = (ymax-ymin)/yres;
			for (int i = 0; i < xres; i++){
				xvals.set(i, xmin+(i*dx));
			}
			for (int i = 0; i < yres; i++){
				yvals.set(i, ymin+(i*dy));
			}
			// Orders points x-major, giving all yres y values for the first x and then the next x;
			// each point is a copy of the base point with only colx and coly replaced.
			for ( int i = 0; i < xres; i++){
				for (int j = 0; j < yres; j++){
					RealVector newpoint = point.copy();
					newpoint.set(colx, xvals.get(i));
					newpoint.set(coly, yvals.get(j));
					points.add(newpoint);
				}
			}
			return points;
		}
		
		/**
		 * Rounds to the nearest integer with ties going down: 2.6 gives 3, 2.5 gives 2, -2.5 gives
		 * -3.
		 */
		public int closestInteger(double x){
			int min = (int) Math.floor(x);
			int max = (int) Math.floor(x+1);
			if ( (x - min) > (max - x)) {
				return max;
			} else {
				return min;
			}
		}
		
		/**
		 * Exact equality lookup, which matches because grid points carry values set straight from
		 * xvals; getPoints must have filled xvals. An x not found prints ERROR, and unboxing the
		 * null Integer throws NullPointerException.
		 */
		public int getColNum(double x){
			for (int i = 0; i < xres; i++){
				if (x == xvals.get(i)){
					return i;
				} // end if
			} // end for
			System.out.println("ERROR");
			return (Integer) null;
		}
		
		/**
		 * Same lookup as getColNum, against yvals.
		 */
		public int getRowNum(double y){
			for (int i = 0; i < yres; i++){
				if (y == yvals.get(i)){
					return i;
				} // end if
			} // end for
			System.out.println("ERROR");
			return (Integer) null;
		}
		
		public void saveAsImage(String filename) throws IOException{
			double y;
			System.out.println("Saving results: ");
			Matrix image = new Matrix(yres,xres);
			Matrix valuesx = new Matrix(yres,xres);
			Matrix valuesy = new Matrix(yres,xres);
			for (int i = 0; i < atpoints.size(); i++){
				RealVector atpoint = atpoints.get(i);
				double x = atpoint.get(colx);
				y  = atpoint.get(coly);
				int period = (int) atpoint.get(atpoint.getDimension()-1);
				int colnum = getColNum(x);
				int rownum = getRowNum(y);
				// Flips rows so the largest y lands in the top row: with yres=4, rownum 0 goes to
				// row 3.
				image.set(yres-rownum-1, colnum, period);
				valuesx.set(yres-rownum-1, colnum, x);
				valuesy.set(yres-rownum-1, colnum, y);
				System.out.println("colnum "+colnum+" rownum "+rownum+" value "+period);
			}
			image.writeToFile(filename);
			valuesx.writeToFile(filename+"xvals");
			valuesy.writeToFile(filename+"yvals");
			System.out.println("Done!");
		}
		
		public Matrix getAsImage() throws IOException{
			Matrix image = new Matrix(yres,xres);
			Matrix valuesx = new Matrix(yres,xres);
			Matrix valuesy = new Matrix(yres,xres);
			// Cells that no result reaches keep -10, distinct from real periods, which are at
			// least 1, and from the 0 of an unfinished task.
			image.fillWith(-10);
			for (int i = 0; i < atpoints.size(); i++){
				RealVector atpoint = atpoints.get(i);
				double x = atpoint.get(colx);
				double y = atpoint.get(coly);
				int period = (int) atpoint.get(atpoint.getDimension()-1);
				if (period == 0){
					System.out.println("warning (getAsImage): period = 0 ! ");
				}
				int colnum = getColNum(x);
				int rownum = getRowNum(y);
				image.set(yres-rownum-1, colnum, period);
				valuesx.set(yres-rownum-1, colnum, x);
				valuesy.set(yres-rownum-1, colnum, y);
			}
			return image;
		}
		
		public void saveAsImageBis(String filename) throws IOException{
			System.out.println("Saving results: ");
			Matrix image = new Matrix(yres,xres);
			Matrix valuesx = new Matrix(yres,xres);
			Matrix valuesy = new Matrix(yres,xres);
			for (int i = 0; i < atpoints.size(); i++){
				RealVector atpoint = atpoints.get(i);
				double x = atpoint.get(colx);
				double y = atpoint.get(coly);
				int at = (int) atpoint.get(atpoint.getDimension()-1);
				double dy = (ymax - ymin) / yres;
				// Computes indices arithmetically instead of by lookup, so xvals and yvals are not
				// needed. With ymin=0, ymax=1, yres=4 (dy=0.25), y=0.75 gives 1 and row 0, while
				// y=0 gives 4 and row 3; closestInteger absorbs rounding error from the division.
				int rownum = closestInteger((-y+ymax)/dy) - 1;
				double dx = (xmax - xmin) / xres;
				int colnum = closestInteger((-x+xmax)/dx) - 1;
				// Store the image and the x and y coordinates
				image.set(rownum,xres - colnum - 1, at);
				valuesx.set(rownum, xres - colnum - 1, x);
				valuesy.set(rownum, xres - colnum - 1, y);
			}
			image.writeToFile(filename);
			valuesx.writeToFile(filename+"xvals.dat");
			valuesy.writeToFile(filename+"yvals.dat");
			System.out.println("Done!");			
		}

		public static void main(String[] args) throws IOException {
			
			RealVector point = FileUtil.FileToVector(args[0]);
			// Arguments in order: point file, population count, x column, x min, x max, x
			// resolution, y column, y min, y max, y resolution, max periods, transient periods,
			// eps.
			int dim = Integer.parseInt(args[1]);
			int xcol = Integer.parseInt(args[2]);
			double xmin = Double.parseDouble(args[3]);
			double xmax = Double.parseDouble(args[4]);
			int xres = Integer.parseInt(args[5]);
			int ycol = Integer.parseInt(args[6]);
			double ymin = Double.parseDouble(args[7]);
			double ymax = Double.parseDouble(args[8]);
			int yres = Integer.parseInt(args[9]);
			int maxperiods = Integer.parseInt(args[10]);
			int transientperiods = Integer.parseInt(args[11]);
			double eps = Double.parseDouble(args[12]);
			// Its random parameters are replaced in getPoincareSection by the ones the model reads
			// from each point.
			NNWilsonCowanSP model = new NNWilsonCowanSP(dim);
			getArnoldTonguesNNWCSP tongues = new getArnoldTonguesNNWCSP(model, point,xcol,xmin,xmax,xres,ycol,ymin,ymax,yres);
			System.out.println("Wilson Cowan Harmonic Forcing, Arnold tongues, latest version 28.6.2013");
			System.out.println("xcol: "+xcol+" xmin: "+xmin+" xmax: "+xmax+" xres: "+xres);
			System.out.println("ycol: "+ycol+" ymin: "+ymin+" ymax: "+ymax+" yres: "+yres);
			System.out.println("maxperiods: "+maxperiods+" transientperiods: "+transientperiods+" eps: "+eps);
			tongues.seteps(eps);
			tongues.setMaxPeriods(maxperiods);
			tongues.setTransientPeriods(transientperiods);
			// The setters run before justDoIt so the tasks receive their values, and getPoints
			// must precede getAsImage because it fills the xvals and yvals lookups.
			List<RealVector> points = tongues.getPoints();
			System.out.println("Total points to evaluate (xres * yres) = "+points.size());
			// Encodes every argument in the output name, so runs with different settings write
			// different files.
			String filename = args[0]+"-"+args[1]+"_"+args[2]+"_"+args[3]+"_"+args[4]+"_"+args[5]+"_"+args[6]+"_"+args[7]+"_"+args[8]+"_"+args[9]+"_"+maxperiods+"_"+transientperiods+"_"+eps+"_.arnoldtongues.ton.im";
			tongues.justDoIt(points);
			Matrix image = tongues.getAsImage();
			image.writeToFile(filename);
			System.out.println("Out saved to: ");
			System.out.println(filename);
		}

}
