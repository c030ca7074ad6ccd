/*
 * Drives GeneticOptimizer and GeneticTools in-process with ToyFunction over boxes of [-1, 1] or
 * [1, 300]. The tests cover seeding and population size, the best-solution getters after
 * runDefault, a genotype round trip at a bound, and filterSimilar on near duplicates. Each run
 * deletes out.pop in a finally block, so that file does not stay in the working folder even when
 * the run throws.
 */
package geneticAlgorithm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import TalnoLin.MathUtil;
import TalnoLin.RealVector;
import TalnoLin.SimpleDomain;

class GeneticOptimizerTest {

	@Test
	void toyRunEndsNoWorseThanItsSeed() throws Exception {
		// The path of GeneticOptimizer.main; runDefault writes out.pop in the working folder.
		ToyFunction funct = new ToyFunction();
		SimpleDomain domain = new SimpleDomain();
		for (int i = 0; i < 5; i++) domain.addDimension(-1, 1);
		RealVector seed = domain.getRandomVectorInDomain();
		GeneticOptimizer ga = new GeneticOptimizer(domain, funct);
		// The same seed is added three times, and all three count toward the population of 13
		// below.
		ga.addSeed(seed);
		ga.addSeed(seed);
		ga.addSeed(seed);
		try {
			ga.runDefault();
		} finally {
			new java.io.File("out.pop").delete();
		}
		// Thirteen individuals with three seeds here, and eleven with the single kept seed in the
		// next test, a difference of two.
		assertEquals(13, ga.getPopulationSize());
		// The seed is in the population and lower is better, so the best fitness can be no worse
		// than the seed's.
		assertTrue(ga.getBestSolutionFitness() <= funct.evaluate(seed));
		// Exact equality is expected because the stored best fitness is compared with a fresh
		// evaluation of the same vector.
		assertEquals(ga.getBestSolutionFitness(), funct.evaluate(ga.getBestSolution()));
		List<RealVector> all = ga.getAllSolutions();
		assertEquals(13, all.size());
	}

	@Test
	void addSeedKeepsASeedOfTheSearchSpacesLengthOnly() throws Exception {
		// a 3-dimensional space; the target's getDimension() (5) plays no part
		SimpleDomain domain = new SimpleDomain();
		for (int i = 0; i < 3; i++) domain.addDimension(-1, 1);
		GeneticOptimizer ga = new GeneticOptimizer(domain, new ToyFunction());
		ga.addSeed(new RealVector(3));
		// This 5-long seed does not match the 3-dimensional domain and is not kept, so only one
		// seed adds to the population.
		ga.addSeed(new RealVector(5));
		try {
			ga.runDefault();
		} finally {
			new java.io.File("out.pop").delete();
		}
		assertEquals(11, ga.getPopulationSize());
		// the kept seed is the origin, the target's minimum
		assertEquals(0.0, ga.getBestSolutionFitness());
	}

	@Test
	void aParameterOnItsUpperBoundKeepsItsValueThroughTheGenotype() throws Exception {
		SimpleDomain domain = new SimpleDomain();
		domain.addDimension(1, 300);
		domain.addDimension(1, 300);
		RealVector x = new RealVector(2);
		x.set(0, 300);
		x.set(1, 1);
		GeneticTools gt = new GeneticTools();
		// Encodes x with 10 and the domain and decodes it back, and the value 300 on the upper
		// bound must come back as 300.
		RealVector back = gt.genotypeToParameters(gt.parametersToGenotype(x, 10, domain), 10, domain);
		assertEquals(300, back.get(0), 1e-6);
		assertEquals(1, back.get(1), 1e-6);
	}

	@Test
	void filterSimilarReplacesEveryNearDuplicate() throws Exception {
		SimpleDomain domain = new SimpleDomain();
		for (int i = 0; i < 5; i++) domain.addDimension(-1, 1);
		ToyFunction funct = new ToyFunction();
		GeneticOptimizer ga = new GeneticOptimizer(domain, funct);
		// two distinct individuals, then three copies of a third
		RealVector c = domain.getRandomVectorInDomain();
		List<ParameterEvaluation> pop = new ArrayList<ParameterEvaluation>();
		for (RealVector x : List.of(domain.getRandomVectorInDomain(), domain.getRandomVectorInDomain(), c, c.copy(), c.copy()))
			pop.add(new ParameterEvaluation(x, funct.evaluate(x)));
		// The three copies of c are within killthres of each other, so filterSimilar must deal
		// with two of them.
		ga.filterSimilar(pop, ga.killthres);
		// The list still holds five entries: near duplicates are replaced, not removed.
		assertEquals(5, pop.size());
		for (int k = 0; k < pop.size(); k++)
			for (int j = k + 1; j < pop.size(); j++)
				assertTrue(MathUtil.Distance(pop.get(k).getParameters(), pop.get(j).getParameters()) >= ga.killthres);
	}
}
