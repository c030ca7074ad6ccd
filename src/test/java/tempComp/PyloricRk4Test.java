/*
 * Runs the programs of the RK4 three-cell networks in a child JVM on copies of example files. A
 * trace run is checked with Programs.assertCellsFire, and often the length of the final-state
 * file, or the lines of a spike-time listing; a search run is checked through the one .sol file it
 * leaves. workdir copies every example file and writes a tiny paramGA.ini, each run fails on a
 * nonzero exit, and assertSolution reads the fitness back from the .sol file name.
 */
package tempComp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import TalnoLin.SimpleDomain;
import testutil.Programs;

/**
 * The programs of the RK4 three-cell networks (PrinzNetworkWithTemperature_full_eu_slow_same_q10s_rk4
 * and _full_liu_rk4) through their main, on examples/pylrk4_* and liu_*.
 */
class PyloricRk4Test {

	/**
	 * Every test copies all ten files, whether or not its program reads them.
	 */
	static final String[] FILES = {"pylrk4_ci.txt", "pylrk4_p.txt", "pylrk4_krevs.txt", "pyl_temps.txt",
			"pylrk4_seeds.txt", "pylrk4_q10seeds.txt", "pylrk4_measures.txt", "liu_ci.txt", "liu_p.txt", "liu_seeds.txt"};

	static Path workdir() throws Exception {
		Path d = Programs.workdir(FILES);
		// a tiny GA: population 2, one generation
		Files.write(d.resolve("paramGA.ini"), "2 1 10 1 25 50 0.01\n".getBytes());
		return d;
	}

	static Programs.Result run(String cls, String... args) throws Exception {
		return run(workdir(), cls, args);
	}

	/**
	 * This form lets a test add files to the folder before the program starts.
	 */
	static Programs.Result run(Path d, String cls, String... args) throws Exception {
		Programs.Result r = Programs.run(d, cls, args);
		assertEquals(0, r.exitCode, r.err);
		return r;
	}

	/**
	 * Reads the whole file as doubles separated by whitespace; an empty file splits to one empty
	 * word and Double.parseDouble throws.
	 */
	static double[] numbers(Path f) throws Exception {
		String[] w = new String(Files.readAllBytes(f)).trim().split("\\s+");
		double[] x = new double[w.length];
		for (int i = 0; i < w.length; i++) x[i] = Double.parseDouble(w[i]);
		return x;
	}

	/** The search wrote lastrun.score.<fitness>.sol: finite fitness, the space's length, inside its bounds. */
	static void assertSolution(Programs.Result r, SimpleDomain sd) throws Exception {
		List<Path> sols;
		try (Stream<Path> s = Files.list(r.dir)) {
			sols = s.filter(p -> p.getFileName().toString().endsWith(".sol")).collect(Collectors.toList());
		}
		// Exactly one .sol must exist, so a search that writes none or several fails here.
		assertEquals(1, sols.size());
		String name = sols.get(0).getFileName().toString();
		// "lastrun.score." has 14 characters: for lastrun.score.12.5.sol the substring from 14 up
		// to the length minus 4 is 12.5.
		double fitness = Double.parseDouble(name.substring("lastrun.score.".length(), name.length() - ".sol".length()));
		assertTrue(Double.isFinite(fitness), name);
		double[] x = numbers(sols.get(0));
		assertEquals(sd.getDimension(), x.length);
		for (int i = 0; i < x.length; i++) {
			double[] b = sd.getBounds(i);
			// Bounds are checked exactly, with no tolerance.
			assertTrue(x[i] >= b[0] && x[i] <= b[1], "entry " + i + ": " + x[i]);
		}
	}

	@Test
	void droptransient() throws Exception {
		Programs.Result r = run("welsaLix.integratePyloricNetwork_slow_full_temp_sameq10s_rk4_droptransient",
				"pylrk4_ci.txt", "pylrk4_p.txt", "1", "10", "0.1", "0");
		// 10000 lines of 3 columns, and each of columns 0, 1 and 2 fires at least twice.
		Programs.assertCellsFire(r, 10000, 3, 0, 1, 2);
	}

	@Test
	void droptransientSpecdump() throws Exception {
		Programs.Result r = run("welsaLix.integratePyloricNetwork_slow_full_temp_sameq10s_rk4_droptransient_specdump",
				"pylrk4_ci.txt", "pylrk4_p.txt", "1", "20", "0.1", "1", "run");
		Programs.assertCellsFire(r, 10000, 3, 0, 1, 2);
		assertEquals(46, numbers(r.dir.resolve("run.finalstate.txt")).length);
	}

	@Test
	void fulloutDroptransient() throws Exception {
		// the whole state: 3 cells of 13 and 7 synaptic gates in 0..1
		Programs.Result r = run("welsaLix.integratePyloricNetwork_slow_full_temp_sameq10s_rk4_fullout_droptransient",
				"pylrk4_ci.txt", "pylrk4_p.txt", "1", "15", "0.1", "0");
		// Columns 0, 13 and 26 are the first of each 13-wide cell block.
		Programs.assertCellsFire(r, 10000, 46, 0, 13, 26);
		// Columns 39 to 45 follow the 3 x 13 = 39 cell columns.
		for (int c = 39; c < 46; c++) for (double s : r.column(c)) assertTrue(s >= 0 && s <= 1);
		assertEquals(46, numbers(r.dir.resolve("finalstate.txt")).length);
	}

	@Test
	void krevRampTracesout() throws Exception {
		// one second for each of the 3 potassium reversal potentials
		Programs.Result r = run("tempComp.integratePyloricNetwork_sameq10_krev_ramp_tracesout",
				"pylrk4_ci.txt", "pylrk4_p.txt", "0.1", "pylrk4_krevs.txt", "10", "0");
		// 30000 lines are 10000 for each reversal potential.
		Programs.assertCellsFire(r, 30000, 3, 0, 1, 2);
		assertEquals(46, numbers(r.dir.resolve("finalstate.txt")).length);
	}

	@Test
	void tempsSpiketimes() throws Exception {
		// lines temp:T:cell:t_ms, one second at each of 10, 15 and 20 degrees
		Programs.Result r = run("tempComp.integratePyloricNetwork_sameq10_temps_spiketimes",
				"pylrk4_ci.txt", "pylrk4_p.txt", "0.1", "pyl_temps.txt");
		double[] temps = {10, 15, 20};
		for (String cell : new String[] {"ab", "lp", "py"}) {
			List<Double> t = new ArrayList<Double>();
			for (String line : r.out) {
				String[] w = line.split(":");
				if (!w[2].equals(cell)) continue;
				double time = Double.parseDouble(w[3]);
				// The degree comes from the whole second: 1500 ms gives index 1, so 15. A time of
				// 3000 ms or more would fall outside temps and throw.
				assertEquals(temps[(int) (time / 1000)], Double.parseDouble(w[1]), 1e-9, line);
				t.add(time);
			}
			// At least 6 spikes per cell over the three seconds, listed in strictly rising time
			// order.
			assertTrue(t.size() >= 6, cell + " fires " + t.size() + " times");
			for (int i = 1; i < t.size(); i++) assertTrue(t.get(i) > t.get(i - 1));
		}
		assertEquals(46, numbers(r.dir.resolve("finalstate.txt")).length);
	}

	@Test
	void findPyloricSlowControlRk4() throws Exception {
		Programs.Result r = run("tempComp.findPyloric_slow_control_rk4", "pylrk4_ci.txt", "pylrk4_p.txt", "pylrk4_seeds.txt");
		assertSolution(r, findPyloric_slow_control_rk4.getConductancesSearchSpace());
	}

	@Test
	void findPyloricSlowControlRk4Hazelcast() throws Exception {
		Programs.Result r = run("tempComp.findPyloric_slow_control_rk4_hazelcast", "pylrk4_ci.txt");
		assertSolution(r, findPyloric_slow_control_rk4_hazelcast.getConductancesSearchSpace());
	}

	@Test
	void findPyloricSlowTempsAllSameq10sRk4() throws Exception {
		Programs.Result r = run("tempComp.findPyloric_slow_temps_ALL_sameq10s_rk4", "pylrk4_ci.txt", "10", "pylrk4_p.txt");
		assertSolution(r, findPyloric_slow_temps_ALL_sameq10s_rk4.getDefaultSearchSpace());
	}

	@Test
	void findPyloricSlowTempsOnlyConductancesFixedQ10Sameq10sRk4() throws Exception {
		Programs.Result r = run("tempComp.findPyloric_slow_temps_onlyConductances_fixedQ10_sameq10s_rk4",
				"pylrk4_ci.txt", "pylrk4_p.txt", "pylrk4_seeds.txt");
		assertSolution(r, findPyloric_slow_temps_onlyConductances_fixedQ10_sameq10s_rk4
				.getConductancesSearchSpace(vector("pylrk4_p.txt")));
	}

	@Test
	void findPyloricSlowTempsOnlyQ10Sameq10sRk4() throws Exception {
		// args[3] is not read; the seeds file is args[4]. Measures other than the target function's
		// defaults (2 Hz, duty cycles 0.3): the GA's copies of it score with them too.
		Path d = workdir();
		Files.write(d.resolve("measures.txt"), "0.3 0.3 0.3 0.5 0.25 2\n".getBytes());
		Programs.Result r = run(d, "tempComp.findPyloric_slow_temps_onlyQ10_sameq10s_rk4",
				"pylrk4_ci.txt", "pylrk4_p.txt", "measures.txt", "0", "pylrk4_q10seeds.txt");
		assertSolution(r, findPyloric_slow_temps_onlyQ10_sameq10s_rk4.getonlyQ10(vector("pylrk4_p.txt")));
		// Both values are compared as trimmed text, so the re-run of the best must print exactly
		// the reported score.
		assertEquals(r.last("(GA.out) - Fitness best solution:"), r.last("tongues Scores:"));
	}

	@Test
	void findPyloricLiuControlRk4() throws Exception {
		Programs.Result r = run("tempComp.findPyloric_liu_control_rk4", "liu_ci.txt", "liu_p.txt", "liu_seeds.txt");
		assertSolution(r, findPyloric_liu_control_rk4.getConductancesSearchSpace());
	}

	/**
	 * Reads from examples/, not from the working folder, so it gives the file as shipped.
	 */
	static TalnoLin.RealVector vector(String exampleFile) throws Exception {
		return FileIO.FileUtil.FileToVector("examples/" + exampleFile);
	}
}
