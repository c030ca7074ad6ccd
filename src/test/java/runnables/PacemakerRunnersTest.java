/*
 * Runs the AB/PD pacemaker programs on the example files and counts upward crossings of -20 mV as
 * spikes in chosen line windows. The run helper prepares a working folder with pm_ci.txt and
 * pm_p.txt, runs the main and asserts exit code 0. The tests compare spike counts before and
 * inside a stimulus window, or between two runs. Each second of simulated time gives 10000 output
 * lines, as the 20000-line and 10000-line counts for 2 s and 1 s show.
 */
package runnables;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

import testutil.Programs;

/** The AB/PD pacemaker runners on examples/pm_*: AB bursts alone, PD is silent alone. */
class PacemakerRunnersTest {

	/** Upward crossings of -20 mV in lines [from, to). */
	static int spikes(List<Double> v, int from, int to) {
		int n = 0;
		// Starting at max(from, 1) keeps i - 1 a valid index, and a pair such as -30 then -10
		// counts as one crossing.
		for (int i = Math.max(from, 1); i < to; i++) if (v.get(i - 1) < -20 && v.get(i) >= -20) n++;
		return n;
	}

	static void inRange(List<Double> v) {
		// Any voltage outside (-100, 60) mV fails the test.
		for (double x : v) assertTrue(x > -100 && x < 60, "voltage " + x);
	}

	static Programs.Result run(String cls, String... args) throws Exception {
		Path d = Programs.workdir("pm_ci.txt", "pm_p.txt");
		Programs.Result r = Programs.run(d, "runnables." + cls, args);
		assertEquals(0, r.exitCode, r.err);
		return r;
	}

	@Test
	void gapJunctionMakesPdBurstWithAb() throws Exception {
		Programs.Result r = run("integratePacemakerTemp_eu", "pm_ci.txt", "pm_p.txt", "2", "10", "1");
		assertEquals(20000, r.out.size());
		inRange(r.column(0));
		inRange(r.column(1));
		// PD fires only through the gap junction
		assertTrue(spikes(r.column(0), 0, 20000) >= 10);
		assertTrue(spikes(r.column(1), 0, 20000) >= 10);
	}

	@Test
	void currentInjectionMakesIsolatedPdFireInItsWindow() throws Exception {
		Programs.Result r = run("integratePacemakerTemp_curr_inj", "pm_ci.txt", "pm_p.txt", "2", "10", "0", "1", "0.3", "0.5", "1");
		assertEquals(20000, r.out.size());
		List<Double> pd = r.column(1);
		inRange(pd);
		assertEquals(0, spikes(pd, 0, 10000));
		assertTrue(spikes(pd, 10000, 15000) >= 3);
	}

	@Test
	void currentInjectionFullStateHas26Values() throws Exception {
		Programs.Result r = run("integratePacemakerTemp_curr_inj_fullout", "pm_ci.txt", "pm_p.txt", "2", "10", "0", "1", "0.3", "0.5", "1");
		assertEquals(20000, r.out.size());
		// The last line carries 26 values, two cells of 13, which puts PD's voltage in column 13.
		assertEquals(26, r.out.get(19999).trim().split("\\s+").length);
		List<Double> pd = r.column(13);
		inRange(pd);
		assertEquals(0, spikes(pd, 0, 10000));
		assertTrue(spikes(pd, 10000, 15000) >= 3);
		for (double m : r.column(14)) assertTrue(m >= 0 && m <= 1); // PD's Na activation gate
	}

	@Test
	void voltageClampHoldsAbFor99Steps() throws Exception {
		Programs.Result r = run("integratePacemakerTemp_voltage_clamp", "pm_ci.txt", "pm_p.txt", "1", "10", "1", "0.5", "-80", "0");
		assertEquals(10000, r.out.size());
		List<Double> ab = r.column(0);
		int held = 0;
		for (int i = 0; i < ab.size(); i++) if (ab.get(i) == -80.0) held++;
		assertEquals(99, held);
		assertEquals(-80.0, ab.get(5001));
		assertEquals(-80.0, ab.get(5099));
	}

	@Test
	void dynamicClampImiMakesTargetFireMore() throws Exception {
		Programs.Result r = run("integratePacemakerTemp_Imi_dynamic_clamp", "pm_ci.txt", "pm_p.txt", "2", "10", "1", "1", "1", "1", "0");
		assertEquals(20000, r.out.size());
		List<Double> ab = r.column(0);
		inRange(ab);
		// the inward IMI current from 1 s on turns the bursts into tonic firing
		assertTrue(spikes(ab, 10000, 20000) > spikes(ab, 0, 10000) + 10);
		// uncoupled, the clamp into PD (target 1) follows PD's own voltage and depolarises it
		List<Double> free = run("integratePacemakerTemp_Imi_dynamic_clamp", "pm_ci.txt", "pm_p.txt", "2", "10", "0", "0.5", "1", "0", "1").column(1);
		// This run differs from the one above only in its eighth argument, 1 against 0, so free is
		// the baseline without that setting.
		List<Double> pd = run("integratePacemakerTemp_Imi_dynamic_clamp", "pm_ci.txt", "pm_p.txt", "2", "10", "0", "0.5", "1", "1", "1").column(1);
		inRange(pd);
		assertTrue(spikes(pd, 5000, 15000) > spikes(free, 5000, 15000) + 10);
	}
}
