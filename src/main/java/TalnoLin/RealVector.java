package TalnoLin;

import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

/**
 * A vector of doubles, indexed from 0. getPart, scale, sum, concatenate and copy return new
 * vectors and leave the receiver alone; set, add and fillWith change the receiver.
 */
public class RealVector {

	private double[] x;

	public RealVector(int n) {
		x = new double[n];
	}

	public RealVector(List<Double> values) {
		x = new double[values.size()];
		for (int i = 0; i < x.length; i++) x[i] = values.get(i);
	}

	public double get(int i) {
		return x[i];
	}

	public int getDimension() {
		return x.length;
	}

	public void set(int index, double value) {
		x[index] = value;
	}

	public RealVector copy() {
		RealVector c = new RealVector(x.length);
		System.arraycopy(x, 0, c.x, 0, x.length);
		return c;
	}

	public boolean isNaN() {
		for (int i = 0; i < x.length; i++) if (Double.isNaN(x[i])) return true;
		return false;
	}

	/** The entries from index from up to, but not including, index to. */
	public RealVector getPart(int from, int to) {
		RealVector c = new RealVector(to - from);
		System.arraycopy(x, from, c.x, 0, to - from);
		return c;
	}

	public RealVector scale(double a) {
		RealVector c = new RealVector(x.length);
		for (int i = 0; i < x.length; i++) c.x[i] = a * x[i];
		return c;
	}

	public void add(RealVector v) {
		for (int i = 0; i < x.length; i++) x[i] += v.x[i];
	}

	public RealVector sum(RealVector v) {
		RealVector c = copy();
		c.add(v);
		return c;
	}

	public RealVector concatenate(RealVector v) {
		RealVector c = new RealVector(x.length + v.x.length);
		System.arraycopy(x, 0, c.x, 0, x.length);
		System.arraycopy(v.x, 0, c.x, x.length, v.x.length);
		return c;
	}

	public double getMean() {
		double s = 0;
		for (int i = 0; i < x.length; i++) s += x[i];
		return s / x.length;
	}

	/** Sample standard deviation (divisor n-1). */
	public double std() {
		double m = getMean();
		double s = 0;
		for (int i = 0; i < x.length; i++) s += (x[i] - m) * (x[i] - m);
		return Math.sqrt(s / (x.length - 1));
	}

	public void fillWith(double a) {
		for (int i = 0; i < x.length; i++) x[i] = a;
	}

	/** A new vector of n entries drawn uniformly from [0,1). */
	public static RealVector getRandom(int n) {
		RealVector c = new RealVector(n);
		for (int i = 0; i < n; i++) c.x[i] = Math.random();
		return c;
	}

	/** The entries on one line, separated by single spaces. */
	public String toStringBis() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < x.length; i++) {
			if (i > 0) sb.append(' ');
			sb.append(x[i]);
		}
		return sb.toString();
	}

	@Override
	public String toString() {
		return "[" + toStringBis() + "]";
	}

	/** Writes the toStringBis line, which FileIO.FileUtil.FileToVector reads back. */
	public void saveToFile(String filename) throws IOException {
		FileWriter fw = new FileWriter(filename);
		fw.write(toStringBis() + "\n");
		fw.close();
	}
}
