package geneticAlgorithm;

import TalnoLin.RealVector;
import TalnoLin.ScalarFunction;

/**
 * Test function of the GA mains: the sum of squares over five dimensions, lowest (0) at the
 * origin.
 */
public class ToyFunction extends ScalarFunction {

	public ToyFunction() {
		super("toy");
	}

	@Override
	public double evaluate(RealVector x) {
		double s = 0;
		for (int i = 0; i < x.getDimension(); i++) s += x.get(i) * x.get(i);
		return s;
	}

	@Override
	public int getDimension() {
		return 5;
	}

	@Override
	public ScalarFunction copy() {
		return new ToyFunction();
	}
}
