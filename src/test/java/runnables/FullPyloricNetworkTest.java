package runnables;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import testutil.Programs;

/** The nine-cell pyloric network's runner and GA search, through their main, on examples/full9_*. */
class FullPyloricNetworkTest {

	static double[] numbers(Path f) throws Exception {
		String[] w = new String(Files.readAllBytes(f)).trim().split("\\s+");
		double[] x = new double[w.length];
		for (int i = 0; i < w.length; i++) x[i] = Double.parseDouble(w[i]);
		return x;
	}

	@Test
	void integrateFullPyloricNetwork() throws Exception {
		Path d = Programs.workdir("full9_ci.txt", "full9_p.txt");
		Programs.Result r = Programs.run(d, "runnables.integrateFullPyloricNetwork", "full9_ci.txt", "full9_p.txt", "2", "10");
		assertEquals(0, r.exitCode, r.err);
		assertEquals(20000, r.out.size());
		assertEquals(9, r.out.get(0).trim().split("\\s+").length);
		// AB, PD1, PD2, LP, PY1..PY5 stay in range and each fires
		for (int c = 0; c < 9; c++) {
			List<Double> v = r.column(c);
			for (double x : v) assertTrue(x > -100 && x < 60, "column " + c + ": " + x);
			assertTrue(Programs.spikes(v) >= 2, "column " + c + " fires " + Programs.spikes(v) + " times");
		}
		// the final state: 9 cells of 13 and 30 synaptic gates in 0..1
		double[] s = numbers(d.resolve("finalstate_fullpyloric.txt"));
		assertEquals(147, s.length);
		for (int i = 117; i < 147; i++) assertTrue(s[i] >= 0 && s[i] <= 1);
	}

	@Test
	void findFullPyloricNetwork() throws Exception {
		Path d = Programs.workdir("full9_ci.txt", "full9_p.txt");
		// population 2 (plus the seed of the seed list), one generation, one round
		Files.write(d.resolve("paramGA.ini"), "2 1 10 1 25 50 0.01".getBytes());
		Programs.Result r = Programs.run(d, "runnables.find_fullPyloricNetwork", "full9_ci.txt", "full9_p.txt", "full9_p.txt");
		assertEquals(0, r.exitCode, r.err);
		assertTrue(r.out.contains("search space dim: 449"));
		List<Path> sols;
		try (Stream<Path> files = Files.list(d)) {
			sols = files.filter(f -> f.toString().endsWith(".sol")).collect(Collectors.toList());
		}
		assertEquals(1, sols.size());
		// the file name carries the best fitness: lastrun.score.<f>.sol
		String name = sols.get(0).getFileName().toString();
		double fitness = Double.parseDouble(name.substring("lastrun.score.".length(), name.length() - 4));
		assertTrue(Double.isFinite(fitness) && fitness >= 0, name);
		double[] x = numbers(sols.get(0));
		double[] seed = numbers(d.resolve("full9_p.txt"));
		assertEquals(449, x.length);
		// inside the search space: cell blocks, 30 chemical and 13 electrical synapses, q10s pinned at 1
		double[] max = {1000, 20, 20, 100, 1000, 100, 20, 2};
		for (int c = 0; c < 9; c++) {
			for (int i = 0; i < 8; i++) assertTrue(x[37 * c + i] >= 0 && x[37 * c + i] <= max[i]);
			for (int i = 8; i < 35; i++) assertEquals(seed[i], x[37 * c + i], 1e-9);
			assertTrue(x[37 * c + 35] >= 1 && x[37 * c + 35] <= 2000);
			assertEquals(0, x[37 * c + 36], 1e-9);
		}
		for (int i = 333; i < 363; i++) assertTrue(x[i] >= 0 && x[i] <= 0.5);
		for (int i = 363; i < 376; i++) assertTrue(x[i] >= 0 && x[i] <= 0.1);
		for (int i = 376; i < 449; i++) assertEquals(1, x[i], 1e-9);
	}
}
