package dalmerex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import testutil.Programs;

/** The exponential-Euler runners of the slow single cell (and its RK4 spike-time twin), on the example burster. */
class EulerCellRunnersTest {

	static final String CI = "euslow_ci.txt";
	static final String P = "euslow_burster.p";

	static Programs.Result run(String main, String p, String... rest) throws Exception {
		Path d = Programs.workdir(CI, p);
		String[] args = new String[rest.length + 2];
		args[0] = CI;
		args[1] = p;
		System.arraycopy(rest, 0, args, 2, rest.length);
		Programs.Result r = Programs.run(d, "dalmerex." + main, args);
		assertEquals(0, r.exitCode, r.err);
		return r;
	}

	/** Voltages in a plausible range, and the number of upward crossings of -10 mV. */
	static int checkVoltages(List<Double> v) {
		int spikes = 0;
		for (int i = 0; i < v.size(); i++) {
			assertTrue(v.get(i) > -100 && v.get(i) < 60, "V out of range: " + v.get(i));
			if (i > 0 && v.get(i - 1) < -10 && v.get(i) >= -10) spikes++;
		}
		return spikes;
	}

	/** Spike times rise, and are grouped in bursts: the number of gaps longer than 100 ms. */
	static int burstGaps(List<Double> st) {
		int gaps = 0;
		for (int i = 1; i < st.size(); i++) {
			assertTrue(st.get(i) > st.get(i - 1));
			if (st.get(i) - st.get(i - 1) > 100) gaps++;
		}
		return gaps;
	}

	/** Bursts in a trace sampled every dt ms: spike times from the -10 mV crossings. */
	static int traceBurstGaps(List<Double> v, double dt) {
		List<Double> st = new ArrayList<Double>();
		for (int i = 1; i < v.size(); i++) {
			if (v.get(i - 1) < -10 && v.get(i) >= -10) st.add(i * dt);
		}
		return burstGaps(st);
	}

	@Test
	void hightempresRandomOut() throws Exception {
		Programs.Result r = run("SingleCompCell_slow_eu_droptransient_hightempres_random_out", P, "2", "10", "1");
		// a random tenth of 2 s at dt 0.2 = 10000 steps
		assertTrue(r.out.size() > 800 && r.out.size() < 1200, "lines " + r.out.size());
		checkVoltages(r.column(0));
		// the sample still catches spike peaks
		assertTrue(r.column(0).stream().filter(x -> x > 0).count() >= 2);
	}

	@Test
	void integrate() throws Exception {
		Programs.Result r = run("integrateSingleCompCell_slow_eu", P, "2", "10");
		assertEquals(20000, r.out.size());
		assertEquals(-60.0, r.column(0).get(0));
		assertTrue(checkVoltages(r.column(0)) > 20);
		assertTrue(traceBurstGaps(r.column(0), 0.1) >= 2);
	}

	@Test
	void dropTransient() throws Exception {
		Programs.Result r = run("integrateSingleCompCell_slow_eu_droptransient", P, "2", "10", "1");
		// the step right at the end of the transient is not printed
		assertEquals(20000, r.out.size());
		assertTrue(checkVoltages(r.column(0)) > 20);
		assertTrue(traceBurstGaps(r.column(0), 0.1) >= 2);
	}

	@Test
	void dropTransientChangeDt() throws Exception {
		Programs.Result r = run("integrateSingleCompCell_slow_eu_droptransient_changedt", P, "2", "10", "1");
		assertEquals(20000, r.out.size());
		assertTrue(checkVoltages(r.column(0)) > 20);
	}

	@Test
	void dropTransientRealMeasure() throws Exception {
		Programs.Result r = run("integrateSingleCompCell_slow_eu_droptransient_realmeasure", P, "2", "10", "1");
		// a random tenth of 2 s at dt 0.01 = 200000 steps
		assertTrue(r.out.size() > 18000 && r.out.size() < 22000, "lines " + r.out.size());
		assertTrue(checkVoltages(r.column(0)) > 20);
	}

	@Test
	void fullOut() throws Exception {
		Programs.Result r = run("integrateSingleCompCell_slow_eu_fullout", P, "2", "10");
		assertEquals(20000, r.out.size());
		assertEquals(13, r.out.get(19999).trim().split("\\s+").length);
		assertTrue(checkVoltages(r.column(0)) > 20);
		String[] fs = Files.readAllLines(r.dir.resolve("finalstate.txt")).get(0).trim().split("\\s+");
		assertEquals(13, fs.length);
		assertTrue(Math.abs(Double.parseDouble(fs[0])) < 100);
	}

	@Test
	void fullOutDropTransient() throws Exception {
		Programs.Result r = run("integrateSingleCompCell_slow_eu_fullout_droptransient", P, "2", "10", "1");
		assertEquals(20000, r.out.size());
		assertEquals(13, r.out.get(0).trim().split("\\s+").length);
		assertTrue(checkVoltages(r.column(0)) > 20);
		// calcium (state 12) stays positive
		assertTrue(r.column(12).stream().allMatch(x -> x > 0));
	}

	@Test
	void imi() throws Exception {
		Programs.Result r = run("integrateSingleCompCell_slow_eu_imi", "euslow_imi_burster.p", "2", "10");
		assertEquals(20000, r.out.size());
		assertTrue(checkVoltages(r.column(0)) > 20);
		assertTrue(traceBurstGaps(r.column(0), 0.1) >= 2);
	}

	@Test
	void spikeTimes() throws Exception {
		Programs.Result r = run("integrateSingleCompCell_slow_eu_spike_times_out", P, "2", "10", "1", "-10");
		List<Double> st = r.column(0);
		assertTrue(st.size() > 20, "spikes " + st.size());
		// times count from the start of the 1 s transient, and end before 3 s
		assertTrue(st.get(0) > 1000 && st.get(st.size() - 1) < 3000);
		assertTrue(burstGaps(st) >= 2);
	}

	@Test
	void spikeTimesRK4() throws Exception {
		Programs.Result r = run("integrateSingleCompCell_slow_spike_times_out_RK4", P, "2", "10", "1", "-10", "0.05");
		List<Double> st = r.column(0);
		assertTrue(st.size() > 20, "spikes " + st.size());
		assertTrue(st.get(0) > 1000 && st.get(st.size() - 1) < 3000);
		assertTrue(burstGaps(st) >= 2);
	}
}
