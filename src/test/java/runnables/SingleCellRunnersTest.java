/*
 * Runs each single-cell integrator's main in a child JVM on cell_ci.txt and a parameter file, then
 * checks the printed trace: its line count, sometimes its width or a second column, and through
 * assertBursts that the voltage in column 0 stays in range and fires in bursts. run puts the two
 * file names before the test's own arguments and fails on a nonzero exit.
 */
package runnables;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

import testutil.Programs;

/** The single-cell runners of runnables on the bursters of examples/cell_*. */
class SingleCellRunnersTest {

	/**
	 * The folder holds both files under their own names, so the child reads them as its first two
	 * arguments; the caller's extra arguments follow. A nonzero exit fails with stderr as the
	 * message.
	 */
	static Programs.Result run(String cls, String p, String... args) throws Exception {
		Path d = Programs.workdir("cell_ci.txt", p);
		String[] all = new String[args.length + 2];
		all[0] = "cell_ci.txt";
		all[1] = p;
		System.arraycopy(args, 0, all, 2, args.length);
		Programs.Result r = Programs.run(d, "runnables." + cls, all);
		assertEquals(0, r.exitCode, r.err);
		return r;
	}

	/** Asserts a plausible voltage trace with bursts (gaps over 100 ms between spikes); returns the number of bursts. */
	static int assertBursts(List<Double> v, double dt) {
		// A spike is an upward crossing of -20 mV between samples i-1 and i, timed at i*dt ms, and
		// a spike more than 100 ms after the previous one opens a burst; last starts at -1e9 so
		// the first spike always does. Example at dt 0.1: crossings at samples 100, 150 and 2000
		// give 10, 15 and 200 ms, so 3 spikes in 2 bursts.
		int spikes = 0, bursts = 0;
		double last = -1e9;
		for (int i = 1; i < v.size(); i++) {
			assertTrue(v.get(i) > -100 && v.get(i) < 60, "voltage " + v.get(i));
			if (v.get(i - 1) < -20 && v.get(i) >= -20) {
				spikes++;
				if (i * dt - last > 100) bursts++;
				last = i * dt;
			}
		}
		// More spikes than bursts means some burst holds two spikes, so a trace whose spikes are
		// all over 100 ms apart fails.
		assertTrue(bursts >= 2 && spikes > bursts, spikes + " spikes in " + bursts + " bursts");
		return bursts;
	}

	@Test
	void slowCellBursts() throws Exception {
		Programs.Result r = run("integrateSingleCompCell_slow_eu", "cell_slow_burster_p.txt", "3", "10");
		// 30000 samples of 0.1 ms span 3000 ms.
		assertEquals(30000, r.out.size());
		assertBursts(r.column(0), 0.1);
	}

	@Test
	void slowCellWithMovedReversalsBursts() throws Exception {
		Programs.Result r = run("integrateSingleCompCell_slow_eu_moveK", "cell_slow_burster_p.txt", "3", "10", "-70", "-50");
		assertEquals(30000, r.out.size());
		assertBursts(r.column(0), 0.1);
	}

	@Test
	void sineForcingAt1HzGivesOneBurstPerCycle() throws Exception {
		Programs.Result r = run("integrateSingleCompCell_slow_eu_sine_forcing", "cell_slow_burster_p.txt", "3", "10", "1");
		assertEquals(30000, r.out.size());
		List<Double> c = r.column(1);
		assertEquals(1.2, c.get(0), 1e-12);
		assertEquals(0.2, c.get(5000), 1e-9); // half a cycle
		int bursts = assertBursts(r.column(0), 0.1);
		// 3000 ms of 1 Hz forcing is three cycles; 2 to 4 bursts allows one per cycle with a cycle
		// of slack.
		assertTrue(bursts >= 2 && bursts <= 4, bursts + " bursts");
	}

	@Test
	void splitLeakCellBursts() throws Exception {
		Programs.Result r = run("integrateSingleCompCell_slow_eu_splitleaks_moveK", "cell_splitleak_burster_p.txt", "3", "10", "-80");
		assertEquals(30000, r.out.size());
		assertBursts(r.column(0), 0.1);
	}

	@Test
	void rk4TemperatureCellBurstsWithFullState() throws Exception {
		Programs.Result r = run("integrateTempCompCell", "cell_burster_p.txt", "1", "10");
		assertEquals(100000, r.out.size());
		assertEquals(13, r.out.get(99999).trim().split("\\s+").length);
		assertBursts(r.column(0), 0.01);
		// Column 12, read here as ca, must stay above zero at every sample.
		for (double ca : r.column(12)) assertTrue(ca > 0);
	}

	@Test
	void eulerTemperatureCellBurstsWithFullState() throws Exception {
		Programs.Result r = run("integrateTempCompCell_eu", "cell_burster_p.txt", "2", "10");
		assertEquals(20000, r.out.size());
		assertEquals(13, r.out.get(19999).trim().split("\\s+").length);
		assertBursts(r.column(0), 0.1);
	}
}
