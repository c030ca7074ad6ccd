package geneticAlgorithm;

import TalnoLin.RealVector;
import TalnoLin.SimpleDomain;

import java.io.FileWriter;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * GeneticTools.java This class holds a set of functions to predigest information
 * in the Genetic Algorithms Package.
 */
public class GeneticTools {

	// Passing parameters to genotypes
	public RealVector parametersToGenotype(RealVector parameters, int resolution, SimpleDomain space) {
		// Convenience variables.
		RealVector genotype = new RealVector(resolution * parameters.getDimension());
		// Encodes each parameter as resolution decimal digits of its value scaled to [0, 1]. On
		// [-1, 1] with resolution 4, 0.0 scales to 0.5, formats as 0.5000 and gives genes 5, 0, 0,
		// 0. The genotype has resolution times dimension entries.
		NumberFormat nf = NumberFormat.getInstance();

		// Fixed number of fraction digits per parameter
		nf.setMaximumFractionDigits(resolution);
		// Setting both the minimum and the maximum gives every formatted value exactly resolution
		// fraction digits, so the digit loop never runs short.
		nf.setMinimumFractionDigits(resolution);
		if (parameters.getDimension() != space.getDimension()) {
			System.out.println("ACA HAY OTRA CAGADA, EN EL PARAMETERTOGENOTYPE");
			System.out.println(space);
			System.out.println(parameters);
			System.out.println(space.getDimension());
			System.out.println(parameters.getDimension());

		}

		for (int i = 0; i < parameters.getDimension(); i++) {

			// Scale each value to [0, 1]
			double x = GeneticTools.scaleToZeroOne(parameters.get(i), i, space);

			String s = nf.format(x);
			// A value that rounds up to 1 is encoded as the largest fraction the digits can hold
			if (s.charAt(0) == '1') {
				s = nf.format(1 - Math.pow(10, -resolution));
			}

			// Skip the leading "0." and take one digit per gene
			for (int j = i * resolution; (j - i * resolution) < resolution; j++) {
				// The + 2 skips the leading "0."; this assumes a single integer digit and a
				// one-character decimal separator.
				int n = (int) Double.parseDouble(String.valueOf(s.charAt(j - i * resolution + 2)));
				genotype.set(j, n);
			}
		}
		return genotype;
	}

	/*
	 * This method takes a value that is inside a domain, and scales it the
	 * range [0 , 1].
	 */
	public static double scaleToZeroOne(double x, int i, SimpleDomain space) {

		double min = space.getBounds(i)[0];
		double max = space.getBounds(i)[1];

		/*
		 * 0 is returned for NaN values, for a degenerate interval or for
		 * values outside the bounds.
		 */

		if (Double.isNaN(x)) {
			return 0;
		}

		// Tested before the bounds check so a zero-width interval never divides by zero.
		if ((max - min) == 0) {
			return 0;
		}
		else if ((x < space.getBounds(i)[0]) || x > space.getBounds(i)[1]) {
			return 0;
		}

		else {
			// On [-1, 1], 0.5 maps to 0.75.
			return ((x - min) / (max - min));
		}
	}

	/*
	 * This method takes a DNA string and converts it into a parameter vector
	 * according to the dimensions given in the domain
	 *
	 * @param genotype Vector that holds the DNA information
	 * @param resolution Number of digits per parameter
	 *
	 * It considers that the genotype is ordered as [ a11 - a12 - a13 - ... -
	 * ang][b11 - b12 - b13 - ... - bnd]
	 *
	 * every 'ang' of digits make a number in a parameter vector notice every
	 * block must have the same genetic information. That way, each coordinate
	 * of the whole vector has the same resolution
	 */
	public RealVector genotypeToParameters(RealVector genotype, int resolution, SimpleDomain domain) {

		// Convenience variables
		RealVector parameter = new RealVector(genotype.getDimension() / resolution);

		// Conver the values
		for (int j = 0; j < parameter.getDimension(); j++) {
			// number format
			String s = "0.";
			// The digits of block j are read back as a decimal fraction: genes 5, 0, 0, 0 give
			// 0.5000.
			for (int i = j * resolution; (i - j * resolution) < resolution; i++) {
				s = s + (int) genotype.get(i);
			}

			// Scaling
			double x = GeneticTools.scaleToBounds(Double.parseDouble(s), j, domain);
			parameter.set(j, x);
		}
		return parameter;
	}

	/*
	 * Converts values from [0 ... 1] to the parameters bounds. This conversion
	 * is needed to have information in a previously defined bounds and given in
	 * a genotype. Again a simple scaling operation
	 */
	public static double scaleToBounds(double x, int i, SimpleDomain space) {

		// Declaration of variables
		double y;
		double min;
		double max;

		// Get bounds from the space
		min = space.getBounds(i)[0];
		max = space.getBounds(i)[1];

		/*
		 * Mapping from [0,1] to [lowerbound, upperbound], the scaling is linear
		 */
		if ((max - min) == 0) {
			// A zero-width interval always decodes to its single value.
			y = max;
		}
		else {
			// On [-1, 1], 0.5 maps back to 0.0.
			y = x * (max - min) + min;
		}

		return y;
	}

	/*
	 * Method that choses a parent randomly from a list of parents, favouring
	 * the beginning of the list according to the elitism parameter p1.
	 */
	public int getGoodParent(int listsize, double p1) {

		// Get the parent
		int r = ProbabilityDistributions.elitistProb1(listsize, p1);

		return r;
	}

	/*
	 * This method takes two strings of DNA information and makes them
	 * 'crossover' at a random point
	 */
	public static List<RealVector> crossover(RealVector x, RealVector y) {
		List<RealVector> breeding = new ArrayList<RealVector>(); // Final strand
																	// of DNA
																	// for the
																	// breeded
																	// children

		// Dimension of breeders
		int dimx = x.getDimension(); // same as y -> warning
		double rnd;

		// Choose a crossover point
		rnd = Math.random();
		// crosspoint lies in [0, dimx - 1], and at 0 the children are the parents swapped. With 50
		// genes and rnd 0.3, crosspoint is 15: the first child takes x[0..14] and y[15..49].
		int crosspoint = (int) Math.floor(rnd * dimx);

		// Make children dna. Notice that children DNA is of the dimension of
		// genotype.
		RealVector firstchild = new RealVector(dimx);
		RealVector secondchild = new RealVector(dimx);

		// Crossover process
		// Make all the checks on anomalies
		if (x.getDimension() != y.getDimension()) {
			System.out.println("ACA HAY UNA CAGADA. EN CROSSOVER HE DICHO");
		}

		for (int i = 0; i < crosspoint; i++) {
			firstchild.set(i, x.get(i));
			secondchild.set(i, y.get(i));
		}

		for (int i = crosspoint; i < dimx; i++) {
			firstchild.set(i, y.get(i));
			secondchild.set(i, x.get(i));
		}
		breeding.add(firstchild);
		breeding.add(secondchild);

		return breeding;
	}

	/*
	 *
	 * Mutation of a child. It changes a digit in the selected string. We trust
	 * on mutations for the increment of gene DIVERSITY
	 *
	 * This mutation method takes a random gene and randomly changes with
	 * another one.
	 */
	public RealVector mutationA(RealVector x, int mutationrate) {

		// Local variables
		double rnd1 = Math.random() * 100;
		// At most one gene changes per call, with probability mutationrate percent. The new digit
		// may equal the old one, and x itself is changed and returned.
		int rnd2;

		/*
		 * Decides whether or not to mutate
		 */
		if (rnd1 < mutationrate) {

			rnd2 = (int) Math.floor(Math.random() * x.getDimension());

			// Takes a digit from 0 to 9 and puts it in the DNA string
			x.set(rnd2, Math.floor(Math.random() * 10));
		}

		return x;
	}

	/*
	 * Mutation of a child. It changes a digit in the selected string. We trust
	 * on mutations for the increment of gene DIVERSITY
	 *
	 * This is the other mutation method. It interprets mutation rate as a
	 * 'probability' of change for each gene. And so, gives to each gene a
	 * chance of mutate.
	 *
	 * mutation rate is interpreted in percentage
	 */
	public RealVector mutationB(RealVector x, int mutationrate) {

		// Local variables
		double rnd1;
		// Every gene gets its own draw, so a rate of 25 on 50 genes changes about 12 on average. x
		// is changed in place and returned, and a new digit may equal the old one.
		for (int i = 0; i < x.getDimension(); i++) {
			rnd1 = Math.random() * 100;

			/*
			 * Decides whether or not to mutate
			 */
			if (rnd1 < mutationrate) {
				// Takes a digit from 0 to 9 and puts it in the DNA string
				x.set(i, Math.floor(Math.random() * 10));
			}
		}
		return x;
	}

	// Main class for testing
	public static void main(String[] args) throws IOException {
		GeneticTools gt = new GeneticTools();
		// Samples 100000 parent indices for a list of 100 with elitism 10 into rawdata.dat, to
		// inspect the selection distribution.
		FileWriter fw = new FileWriter("rawdata.dat");
		int este;
		for (int i = 0; i < 100000; i++) {
			este = gt.getGoodParent(100, 10);
			fw.write(este + "\n");
		}
		fw.close();
	}
}
