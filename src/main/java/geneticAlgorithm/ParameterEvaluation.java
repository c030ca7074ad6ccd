package geneticAlgorithm;

import TalnoLin.RealVector;
import TalnoLin.ScalarFunction;

/**
 * Runnable object that holds the parameters and the objective function,
 * and evaluates the parameters when run
 */
public class ParameterEvaluation implements Runnable, Comparable<ParameterEvaluation> {

	/*
	 * Hold the parameter of the problem.
	 */
	RealVector parameters;

	// Fitness value when evaluation happens
	Double fitnessval;

	/*
	 *  Cost function of the optimization problem
	 */
	ScalarFunction cost;

	public ParameterEvaluation(RealVector parameters, ScalarFunction cost) {
		this.parameters = parameters;
		this.cost = cost;
	}

	/*
	 * An individual already evaluated, e.g. read back from a population file.
	 */
	public ParameterEvaluation(RealVector parameters, double fitnessval) {
		this.parameters = parameters;
		this.fitnessval = fitnessval;
	}

	/*
	 * Evaluates the cost function at the parameters.
	 */
	@Override
	public void run() {

		// Must run before getFitnessValue or compareTo, since fitnessval stays null until then.
		fitnessval = cost.evaluate(parameters);
		if (Double.isNaN(fitnessval)) {
			System.out.println("fitnesval is nan" + fitnessval);
		}
		if (fitnessval == null) {
			System.out.println("fitnesval is null" + fitnessval);
		}
	}

	/**
	 * @return Fitness value of the parameter vector. Call this AFTER run() has
	 * been executed
	 */
	public double getFitnessValue() {
		// Unboxing throws NullPointerException if run() has not been called.
		return fitnessval;
	}

	public RealVector getParameters() {
		return parameters;
	}


	/**
	 * This method allows to sort a list of entries in which each entry is defined
	 * by parameter and a fitness value. If we use sorted order, then first entry
	 * is the best, last entry is de worst.
	 */
	@Override
	public int compareTo(ParameterEvaluation o) {
		if (Double.isNaN(fitnessval)) {
			System.out.println("fitnesval is nan" + fitnessval);
		}
		// Ascending order, so sorting puts the lowest cost first. Double.compareTo places NaN
		// after every number, so NaN individuals end up last.
		return fitnessval.compareTo(o.fitnessval);
	}

	/**
	 *  Returns the contents of the ParameterEvaluation object
	 */
	@Override
	public String toString() {
		return "[Parameters: " + parameters.toStringBis() + ", fitness: " + fitnessval + "]\n";
	}
}
