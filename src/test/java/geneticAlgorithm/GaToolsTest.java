/*
 * Runs the mains of the geneticAlgorithm package as programs and checks the files they write. The
 * three toy optimisers share assertToyRun, which checks out.pop and its copy lastrun.pop. The two
 * draw programs share assertSkewedDraws on rawdata.dat. The PopulationManager test also reads a
 * population file back in-process.
 */
package geneticAlgorithm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

import testutil.Programs;

/** The mains of the GA package, run as a user runs them. */
class GaToolsTest {

	/** The toy optimisers write out.pop: 13 individuals of fitness + 5 genes, best first. */
	static void assertToyRun(String cls) throws Exception {
		// The toy mains take no arguments.
		Programs.Result r = Programs.run(Programs.workdir(), "geneticAlgorithm." + cls);
		assertEquals(0, r.exitCode, r.err);
		List<String> pop = Files.readAllLines(r.dir.resolve("out.pop"));
		assertEquals(13, pop.size());
		// The first row's fitness is the reference, and every later row must be at least as large.
		double best = Double.parseDouble(pop.get(0).trim().split("\\s+")[0]);
		for (String line : pop) {
			String[] w = line.trim().split("\\s+");
			// Six fields per row: the fitness, then the five genes.
			assertEquals(6, w.length);
			assertTrue(Double.parseDouble(w[0]) >= best);
			// Each gene must lie in [-1, 1], the bounds of the toy search space.
			for (int i = 1; i < 6; i++) assertTrue(Math.abs(Double.parseDouble(w[i])) <= 1);
		}
		// the sum of five squares in [-1,1] starts near 1.7 on average
		assertTrue(best < 0.5, "best " + best);
		// lastrun.pop must match out.pop line for line.
		assertEquals(pop, Files.readAllLines(r.dir.resolve("lastrun.pop")));
	}

	@Test
	void geneticOptimizerMain() throws Exception {
		assertToyRun("GeneticOptimizer");
	}

	@Test
	void geneticOptimizerDebugMain() throws Exception {
		assertToyRun("GeneticOptimizer_debug");
	}

	@Test
	void geneticOptimizerMemoMain() throws Exception {
		assertToyRun("GeneticOptimizer_memo");
	}

	/** Reads rawdata.dat: 100000 indices in [0,max], more than half of them below 20. */
	static void assertSkewedDraws(Path dir, int max) throws Exception {
		List<String> draws = Files.readAllLines(dir.resolve("rawdata.dat"));
		assertEquals(100000, draws.size());
		int low = 0;
		for (String s : draws) {
			int k = Integer.parseInt(s.trim());
			assertTrue(k >= 0 && k <= max, s);
			// Counts draws in 0..19, a fifth of the range for max 99, which must take more than
			// half of the 100000 draws.
			if (k < 20) low++;
		}
		assertTrue(low > 50000, low + " draws below 20");
	}

	@Test
	void parentSelectionDraws() throws Exception {
		Programs.Result r = Programs.run(Programs.workdir(), "geneticAlgorithm.GeneticTools");
		assertEquals(0, r.exitCode, r.err);
		// GeneticTools' draws must stay in 0..99, but ProbabilityDistributions with argument 5 may
		// reach 100.
		assertSkewedDraws(r.dir, 99);
	}

	@Test
	void elitistDistributionDraws() throws Exception {
		Programs.Result r = Programs.run(Programs.workdir(), "geneticAlgorithm.ProbabilityDistributions", "5");
		assertEquals(0, r.exitCode, r.err);
		assertSkewedDraws(r.dir, 100);
	}

	@Test
	void populationFilesAreCopiedAndStrippedOfFitness() throws Exception {
		Path d = Programs.workdir("poblaciondeprueba.pop", "toypopulation.pop");
		Programs.Result r = Programs.run(d, "geneticAlgorithm.PopulationManager");
		assertEquals(0, r.exitCode, r.err);
		List<String> in = Files.readAllLines(d.resolve("poblaciondeprueba.pop"));
		// "probando" must be a number-for-number copy of poblaciondeprueba.pop, compared within
		// 1e-6 so that reformatted numbers still match.
		List<String> copy = Files.readAllLines(d.resolve("probando"));
		assertEquals(in.size(), copy.size());
		for (int i = 0; i < in.size(); i++) {
			String[] a = in.get(i).trim().split("\\s+"), b = copy.get(i).trim().split("\\s+");
			assertEquals(a.length, b.length);
			for (int j = 0; j < a.length; j++) assertEquals(Double.parseDouble(a[j]), Double.parseDouble(b[j]), 1e-6);
		}
		List<String> toy = Files.readAllLines(d.resolve("toypopulation.pop"));
		List<String> stripped = Files.readAllLines(d.resolve("test"));
		assertEquals(toy.size(), stripped.size());
		for (int i = 0; i < toy.size(); i++) {
			String[] a = toy.get(i).trim().split("\\s+"), b = stripped.get(i).trim().split("\\s+");
			// Each stripped row has one field fewer, and its first value is the second field of
			// the input, so column 0, the fitness, is dropped.
			assertEquals(a.length - 1, b.length);
			assertEquals(Double.parseDouble(a[1]), Double.parseDouble(b[0]), 1e-6);
		}
		// the same file read back as evaluated individuals: fitness from column 0
		List<ParameterEvaluation> ev = new PopulationManager().parameterEvaluationFromFile(d.resolve("toypopulation.pop").toString());
		assertEquals(toy.size(), ev.size());
		assertEquals(Double.parseDouble(toy.get(0).trim().split("\\s+")[0]), ev.get(0).getFitnessValue(), 1e-6);
		// The first individual keeps five parameters once its fitness has been read off.
		assertEquals(5, ev.get(0).getParameters().getDimension());
	}
}
