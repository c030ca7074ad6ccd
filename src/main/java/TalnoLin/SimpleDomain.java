package TalnoLin;

import java.util.ArrayList;
import java.util.List;

/**
 * A box: one [min,max] range per coordinate, in the order addDimension is called. A range with
 * min equal to max fixes that coordinate.
 */
public class SimpleDomain {

	private List<double[]> bounds = new ArrayList<double[]>();

	public SimpleDomain() {
	}

	public void addDimension(double min, double max) {
		bounds.add(new double[] { min, max });
	}

	public int getDimension() {
		return bounds.size();
	}

	public double[] getBounds(int i) {
		return bounds.get(i).clone();
	}

	/** A point drawn uniformly in each range. */
	public RealVector getRandomVectorInDomain() {
		RealVector v = new RealVector(bounds.size());
		for (int i = 0; i < bounds.size(); i++) {
			double min = bounds.get(i)[0];
			double max = bounds.get(i)[1];
			v.set(i, max == min ? min : min + Math.random() * (max - min));
		}
		return v;
	}

	public List<RealVector> getRandomPopulationInDomain(int n) {
		List<RealVector> pop = new ArrayList<RealVector>();
		for (int i = 0; i < n; i++) pop.add(getRandomVectorInDomain());
		return pop;
	}

	/**
	 * The points of a grid over the box, with grid.getPoints(i) points on coordinate i, starting
	 * at the minimum and excluding the maximum; the first coordinate varies slowest.
	 */
	public List<RealVector> getPointsInGrid(Grid grid) {
		List<RealVector> points = new ArrayList<RealVector>();
		points.add(new RealVector(0));
		for (int i = 0; i < bounds.size(); i++) {
			int n = grid.getPoints(i);
			double min = bounds.get(i)[0];
			double step = (bounds.get(i)[1] - min) / n;
			List<RealVector> longer = new ArrayList<RealVector>();
			for (int k = 0; k < points.size(); k++) {
				for (int j = 0; j < n; j++) {
					RealVector one = new RealVector(1);
					one.set(0, min + j * step);
					longer.add(points.get(k).concatenate(one));
				}
			}
			points = longer;
		}
		return points;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bounds.size(); i++) sb.append(i + ": [" + bounds.get(i)[0] + ", " + bounds.get(i)[1] + "]\n");
		return sb.toString();
	}
}
