/*
 * Runs each three-cell pyloric network program on the example files and checks its output shape,
 * voltage ranges, firing, gate ranges and temperature columns. The run helper prepares a working
 * folder with pyl_ci.txt, pyl_p.txt and pyl_temps.txt, runs the main and asserts exit code 0. Most
 * tests pass to assertCellsFire the expected line count, the values per line and the voltage
 * columns of the three cells. Output lengths follow 10000 lines per simulated second.
 */
package runnables;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

import testutil.Programs;

/** The three-cell exponential-Euler network runners, through their main, on examples/pyl_*. */
class PyloricNetworkRunnersTest {

	static Programs.Result run(String cls, String... args) throws Exception {
		Path d = Programs.workdir("pyl_ci.txt", "pyl_p.txt", "pyl_temps.txt");
		Programs.Result r = Programs.run(d, "runnables." + cls, args);
		assertEquals(0, r.exitCode, r.err);
		return r;
	}

	@Test
	void integratePyloricNetwork() throws Exception {
		// Two seconds give 20000 lines of three voltages in columns 0, 1 and 2.
		Programs.assertCellsFire(run("integratePyloricNetwork", "pyl_ci.txt", "pyl_p.txt", "2", "10"), 20000, 3, 0, 1, 2);
	}

	@Test
	void fullTemp() throws Exception {
		Programs.assertCellsFire(run("integratePyloricNetwork_full_temp", "pyl_ci.txt", "pyl_p.txt", "2", "20"), 20000, 3, 0, 1, 2);
	}

	@Test
	void fullTempSpiketimes() throws Exception {
		// upward crossings of -20 mV: cell:time in ms, rising for each of the three cells
		Programs.Result r = run("integratePyloricNetwork_full_temp_spiketimes", "pyl_ci.txt", "pyl_p.txt", "1", "20");
		for (String cell : new String[] {"ab", "lp", "py"}) {
			double last = -1;
			int n = 0;
			for (String line : r.out) {
				String[] w = line.split(":");
				// Each output line reads "cell:time", and lines for the other cells are skipped.
				if (!w[0].equals(cell)) continue;
				double t = Double.parseDouble(w[1]);
				// Times must rise strictly and stay below 1000 ms, the length of this 1-second
				// run.
				assertTrue(t > last && t < 1000, cell + " " + t);
				last = t;
				n++;
			}
			assertTrue(n >= 2, cell + " fires " + n + " times");
		}
	}

	@Test
	void slow() throws Exception {
		// Four seconds give 40000 lines.
		Programs.assertCellsFire(run("integratePyloricNetwork_slow", "pyl_ci.txt", "pyl_p.txt", "4", "10"), 40000, 3, 0, 1, 2);
	}

	@Test
	void slowFulloutput() throws Exception {
		// the whole state: 3 cells of 13 and 7 synaptic gates in 0..1
		Programs.Result r = run("integratePyloricNetwork_slow_fulloutput", "pyl_ci.txt", "pyl_p.txt", "4", "10");
		// 46 values per line are 3 × 13 cell variables plus 7 gates, with the voltages at the
		// start of each block of 13.
		Programs.assertCellsFire(r, 40000, 46, 0, 13, 26);
		// Columns 39 to 45 are the seven synaptic gates and must stay in [0, 1].
		for (int c = 39; c < 46; c++) for (double s : r.column(c)) assertTrue(s >= 0 && s <= 1);
	}

	@Test
	void slowFullTemp() throws Exception {
		Programs.assertCellsFire(run("integratePyloricNetwork_slow_full_temp", "pyl_ci.txt", "pyl_p.txt", "4", "25"), 40000, 3, 0, 1, 2);
	}

	@Test
	void slowFullTempSameq10s() throws Exception {
		Programs.assertCellsFire(run("integratePyloricNetwork_slow_full_temp_sameq10s", "pyl_ci.txt", "pyl_p.txt", "4", "15"), 40000, 3, 0, 1, 2);
	}

	@Test
	void sameq10sFullout() throws Exception {
		// 2 s of transient, then the state of each step from step 20000 on
		Programs.assertCellsFire(run("integratePyloricNetwork_slow_full_temp_sameq10s_fullout", "pyl_ci.txt", "pyl_p.txt", "2", "20"), 20000, 46, 0, 13, 26);
	}

	@Test
	void sameq10sFulloutSpecTransient() throws Exception {
		// The two-number run-length arguments here still yield 20000 lines.
		Programs.assertCellsFire(run("integratePyloricNetwork_slow_full_temp_sameq10s_fullout_spec_transient", "pyl_ci.txt", "pyl_p.txt", "1", "2", "20"), 20000, 46, 0, 13, 26);
	}

	@Test
	void sameq10sCurrpert() throws Exception {
		// -10 nA into AB/PD from step 100001 to 104999: the first 10 s are unperturbed.
		Programs.Result r = run("integratePyloricNetwork_slow_full_temp_sameq10s_currpert_1", "pyl_ci.txt", "pyl_p.txt", "11", "10");
		// Eleven seconds give 110000 lines.
		assertEquals(110000, r.out.size());
		List<Double> ab = r.column(0);
		for (int c = 0; c < 3; c++) {
			// Only the first 100000 lines, before the pulse, are checked for range and firing.
			List<Double> v = r.column(c).subList(0, 100000);
			for (double x : v) assertTrue(x > -100 && x < 60);
			assertTrue(Programs.spikes(v) >= 2);
		}
		// The last pulse line must lie more than 50 mV below the line at the pulse's start.
		assertTrue(ab.get(104999) < ab.get(100000) - 50, "the pulse hyperpolarizes AB/PD");
		// Column 3 holds the temperature, fixed at 10, the last argument, for the whole run.
		for (double t : r.column(3)) assertEquals(10.0, t);
	}

	@Test
	void sameq10sTempramp() throws Exception {
		Programs.Result r = run("integratePyloricNetwork_slow_full_temp_sameq10s_tempramp_1", "pyl_ci.txt", "pyl_p.txt", "2", "10");
		Programs.assertCellsFire(r, 20000, 4, 0, 1, 2);
		// temperature 17.5-7.5cos(0.25t) rises from 10 over the first 2 s
		List<Double> t = r.column(3);
		// At t = 0, 17.5 - 7.5 cos(0) = 10, and every later line must be strictly warmer.
		assertEquals(10.0, t.get(0), 1e-9);
		for (int i = 1; i < t.size(); i++) assertTrue(t.get(i) > t.get(i - 1));
	}

	@Test
	void sameq10Realtemps() throws Exception {
		// one second for each of the 3 temperatures of pyl_temps.txt, then the final state
		Programs.Result r = run("integratePyloricNetwork_slow_full_temp_sameq10_realtemps", "pyl_ci.txt", "pyl_p.txt", "pyl_temps.txt");
		// Three temperatures of one second each give 30000 lines, plus the temperature as a fourth
		// column.
		Programs.assertCellsFire(r, 30000, 4, 0, 1, 2);
		List<Double> t = r.column(3);
		assertEquals(10.0, t.get(9999));
		assertEquals(15.0, t.get(10000));
		assertEquals(20.0, t.get(29999));
		// The final state holds 46 values, the same layout as the full-output runs.
		assertEquals(46, Files.readAllLines(r.dir.resolve("finalstate.txt")).get(0).trim().split("\\s+").length);
	}

	@Test
	void evaluateFindPyloricSlow() throws Exception {
		Programs.Result r = run("evaluate_findPyloric_slow", "pyl_ci.txt", "pyl_p.txt");
		String last = r.out.get(r.out.size() - 1);
		assertTrue(last.startsWith("error!"), last);
		// "error!" is six characters long, so substring(6) leaves the number, which must be finite
		// and not negative.
		double e = Double.parseDouble(last.substring(6));
		assertTrue(e >= 0 && !Double.isInfinite(e) && !Double.isNaN(e));
	}
}
