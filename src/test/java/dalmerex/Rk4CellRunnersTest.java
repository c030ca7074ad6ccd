package dalmerex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.junit.jupiter.api.Test;

import testutil.Programs;

/**
 * The RK4 single-cell runners of dalmerex and raldaNex, run through their mains on the rk4_, ph_
 * and trp_ files of examples/.
 */
class Rk4CellRunnersTest {

	static final String[] RK4 = { "rk4_cell.ci", "rk4_burster.p" };
	static final String[] PH = { "ph_cell.ci", "ph_burster.p", "ph_temps.txt" };
	static final String[] TRP = { "trp_cell.ci", "trp_cold.p", "trp_hot.p", "trp_cold_ramp.txt", "trp_hot_ramp.txt" };

	/** Groups of spikes separated by more than 150 ms, for samples dt ms apart. */
	static int bursts(List<Double> v, double dt) {
		int n = 0;
		double last = -1e9;
		for (int i = 1; i < v.size(); i++)
			if (v.get(i - 1) < -10 && v.get(i) >= -10) {
				if ((i - last) * dt > 150) n++;
				last = i;
			}
		return n;
	}

	static void inRange(List<Double> v) {
		for (double x : v) assertTrue(x > -100 && x < 60, "voltage out of range: " + x);
	}

	static Programs.Result ok(Programs.Result r) {
		assertEquals(0, r.exitCode, r.err);
		return r;
	}

	static int words(String line) {
		return line.trim().split("\\s+").length;
	}

	static void finalState(Programs.Result r, int dim) throws Exception {
		List<String> f = Files.readAllLines(r.dir.resolve("finalstate.txt"));
		assertEquals(dim, words(f.get(0)));
	}

	/** A bursting trace: at least two bursts (the example cell bursts at about 2-3 Hz), with more spikes than bursts. */
	static void bursting(List<Double> v, double dt) {
		inRange(v);
		int b = bursts(v, dt);
		assertTrue(b >= 2 && Programs.spikes(v) > b, "no bursts: " + b + " bursts, " + Programs.spikes(v) + " spikes");
	}

	@Test
	void currentPulseSilencesTheBurster() throws Exception {
		// 1 s transient, then 2*2 s; the -2 pulse runs from 2.5 s to 3.5 s after the transient.
		Programs.Result r = ok(Programs.run(Programs.workdir(RK4), "dalmerex.integrateTempCompCell_slow_currentpulse_rk4",
				"rk4_cell.ci", "rk4_burster.p", "2", "10", "0.1", "1", "0.5", "1", "-2"));
		List<Double> v = r.column(0);
		assertEquals(40000, v.size());
		bursting(v.subList(0, 25000), 0.1);
		assertEquals(0, Programs.spikes(v.subList(25100, 35000)));
	}

	@Test
	void fulloutDroptransient() throws Exception {
		Programs.Result r = ok(Programs.run(Programs.workdir(RK4), "dalmerex.integrateTempCompCell_slow_rk4_fullout_droptransient",
				"rk4_cell.ci", "rk4_burster.p", "2", "10", "0.1", "1"));
		assertEquals(20000, r.out.size());
		assertEquals(13, words(r.out.get(0)));
		// The first line is the state after the transient, no longer the initial -60 mV.
		assertTrue(r.column(0).get(0) != -60.0);
		bursting(r.column(0), 0.1);
		finalState(r, 13);
	}

	@Test
	void randSample() throws Exception {
		// 1 s at the 0.001 ms step: 1e6 steps, fewer than the 2e6 samples wanted, so all print.
		Programs.Result r = ok(Programs.run(Programs.workdir(RK4), "dalmerex.integrateTempCompCell_slow_rk4_droptransient_rand_sample",
				"rk4_cell.ci", "rk4_burster.p", "1", "10", "1"));
		List<Double> v = r.column(0);
		assertEquals(1000000, v.size());
		bursting(v, 0.001);
	}

	@Test
	void randSampleFullout() throws Exception {
		// A million full-state lines (about 250 MB): read as a stream, keeping only column 0.
		Path d = Programs.workdir(RK4);
		ProcessBuilder pb = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
				Paths.get("target", "classes").toAbsolutePath().toString(),
				"dalmerex.integrateTempCompCell_slow_rk4_droptransient_rand_sample_fullout", "rk4_cell.ci", "rk4_burster.p", "1", "10", "1");
		Process p = pb.directory(d.toFile()).redirectError(ProcessBuilder.Redirect.INHERIT).start();
		List<Double> v = new java.util.ArrayList<Double>();
		try (BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
			String line;
			while ((line = br.readLine()) != null) {
				String[] w = line.trim().split(" ");
				assertEquals(13, w.length);
				v.add(Double.parseDouble(w[0]));
			}
		}
		assertEquals(0, p.waitFor());
		assertEquals(1000000, v.size());
		bursting(v, 0.001);
	}

	@Test
	void phBurstsAtPh78() throws Exception {
		Programs.Result r = ok(Programs.run(Programs.workdir(PH), "dalmerex.integrateTempCompCell_slow_ph_rk4",
				"ph_cell.ci", "ph_burster.p", "2", "10", "7.8", "0.1"));
		assertEquals(20000, r.out.size());
		assertEquals(-60.0, r.column(0).get(0));
		bursting(r.column(0), 0.1);
	}

	@Test
	void raldaNexPhRunner() throws Exception {
		Programs.Result r = ok(Programs.run(Programs.workdir(PH), "raldaNex.integrateTempCompCell_slow_ph_rk4",
				"ph_cell.ci", "ph_burster.p", "2", "10", "7.8", "0.1"));
		assertEquals(20000, r.out.size());
		bursting(r.column(0), 0.1);
	}

	@Test
	void phDroptransient() throws Exception {
		Programs.Result r = ok(Programs.run(Programs.workdir(PH), "dalmerex.integrateTempCompCell_slow_ph_rk4_droptransient",
				"ph_cell.ci", "ph_burster.p", "2", "1", "10", "7.8", "0.1"));
		assertEquals(20000, r.out.size());
		assertTrue(r.column(0).get(0) != -60.0);
		bursting(r.column(0), 0.1);
	}

	@Test
	void phFulloutDroptransient() throws Exception {
		Programs.Result r = ok(Programs.run(Programs.workdir(PH), "dalmerex.integrateTempCompCell_slow_ph_rk4_fullout_droptransient",
				"ph_cell.ci", "ph_burster.p", "2", "1", "10", "7.8", "0.1"));
		assertEquals(20000, r.out.size());
		assertEquals(14, words(r.out.get(0)));
		bursting(r.column(0), 0.1);
	}

	@Test
	void phRandSampleFullout() throws Exception {
		// dt 2 and no transient: 1 s recorded at the 0.02 ms step, 50000 steps, all printed.
		Programs.Result r = ok(Programs.run(Programs.workdir(PH), "dalmerex.integrateTempCompCell_slow_ph_rk4_rand_sample_fullout",
				"ph_cell.ci", "ph_burster.p", "1", "10", "7.8", "0", "2"));
		assertEquals(50000, r.out.size());
		assertEquals(14, words(r.out.get(0)));
		bursting(r.column(0), 0.02);
	}

	@Test
	void phTempramps() throws Exception {
		// ph_temps.txt holds 3 temperatures, one per second: 30000 full-state lines at dt 0.1.
		Programs.Result r = ok(Programs.run(Programs.workdir(PH), "dalmerex.integrateTempCompCell_slow_ph_tempramps_rk4",
				"ph_cell.ci", "ph_burster.p", "7.8", "ph_temps.txt", "1", "0.1"));
		assertEquals(30000, r.out.size());
		assertEquals(14, words(r.out.get(0)));
		bursting(r.column(0), 0.1);
	}

	@Test
	void phTemprampsTrace() throws Exception {
		Programs.Result r = ok(Programs.run(Programs.workdir(PH), "dalmerex.integrateTempCompCell_slow_ph_tempramps_trace_rk4",
				"ph_cell.ci", "ph_burster.p", "7.8", "ph_temps.txt", "1", "0.1"));
		assertEquals(30000, r.out.size());
		assertEquals(1, words(r.out.get(0)));
		bursting(r.column(0), 0.1);
	}

	/** Quiet on the first 500 steps of the ramp (25 degrees), firing once the ramp has moved. */
	static void receptor(List<Double> v) {
		assertEquals(2000, v.size());
		inRange(v);
		assertEquals(0, Programs.spikes(v.subList(0, 500)));
		assertTrue(Programs.spikes(v.subList(500, 2000)) >= 3);
	}

	@Test
	void trpColdFiresOnCooling() throws Exception {
		Programs.Result r = ok(Programs.run(Programs.workdir(TRP), "dalmerex.integrateTempCompCell_imi_realclean_TRP_cold_tempramp_rk4",
				"trp_cell.ci", "trp_cold.p", "trp_cold_ramp.txt", "0.1"));
		receptor(r.column(0));
		finalState(r, 15);
	}

	@Test
	void trpColdCurrents() throws Exception {
		Programs.Result r = ok(Programs.run(Programs.workdir(TRP), "dalmerex.integrateTempCompCell_imi_realclean_TRP_cold_tempramp_getCurrents_rk4",
				"trp_cell.ci", "trp_cold.p", "trp_cold_ramp.txt", "0.1"));
		// V, the calcium state, then the 11 currents in brackets.
		assertEquals(13, words(r.out.get(0)));
		receptor(r.column(0));
		for (double ca : r.column(1)) assertTrue(ca > 0);
		finalState(r, 15);
	}

	@Test
	void trpColdNoise() throws Exception {
		Programs.Result r = ok(Programs.run(Programs.workdir(TRP), "dalmerex.integrateTempCompCell_imi_realclean_TRP_cold_tempramp_rk4_noise",
				"trp_cell.ci", "trp_cold.p", "trp_cold_ramp.txt", "0.1", "0.5"));
		receptor(r.column(0));
		finalState(r, 15);
	}

	@Test
	void trpHotFiresOnWarming() throws Exception {
		Programs.Result r = ok(Programs.run(Programs.workdir(TRP), "dalmerex.integrateTempCompCell_imi_realclean_TRP_tempramp_rk4",
				"trp_cell.ci", "trp_hot.p", "trp_hot_ramp.txt", "0.1"));
		receptor(r.column(0));
		finalState(r, 15);
	}
}
