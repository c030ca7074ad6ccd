/*
 * Euclidean distance and factorial helpers; Distance only forwards to distance.
 */
package TalnoLin;

public class MathUtil {

	/** Euclidean distance between two vectors of the same length. */
	public static double distance(RealVector a, RealVector b) {
		double s = 0;
		for (int i = 0; i < a.getDimension(); i++) s += (a.get(i) - b.get(i)) * (a.get(i) - b.get(i));
		return Math.sqrt(s);
	}

	public static double Distance(RealVector a, RealVector b) {
		return distance(a, b);
	}

	public static double factorial(int n) {
		double f = 1;
		// For n below 2 the loop never runs, so the result is 1; n = 4 gives 24.
		for (int i = 2; i <= n; i++) f *= i;
		return f;
	}
}
