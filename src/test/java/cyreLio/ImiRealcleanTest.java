package cyreLio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import FileIO.FileUtil;
import TalnoLin.RealVector;
import TalnoLin.SimpleDomain;
import testutil.Programs;

class ImiRealcleanTest {

	@Test
	void derivativesMatchTheTrpCellWithNoTrpCurrent() {
		// Distinct values everywhere and a temperature away from the reference, so a shifted
		// index changes the result.
		double[] g = {100, 2.5, 4, 10, 5, 50, 0.02, 0.01, 0.3, -50, 30, -80, -20};
		RealVector p = new RealVector(40);
		for (int i = 0; i < 13; i++) p.set(i, g[i]);
		for (int i = 13; i < 38; i++) p.set(i, 1 + 0.05 * (i - 12));
		p.set(38, 50);
		p.set(39, 0.7);
		RealVector s = new RealVector(14);
		s.set(0, -35);
		for (int i = 1; i < 13; i++) s.set(i, 0.07 * i);
		s.set(13, 0.4);

		singleCompTemperature_imi_realclean cell = new singleCompTemperature_imi_realclean();
		cell.setParameters(p);
		cell.setRefTemp(20);
		cell.setTemperature(12);

		// The same cell with gTRP = 0 at 9 and an open TRP gate at state 13.
		RealVector q = new RealVector(41);
		RealVector t = new RealVector(15);
		for (int i = 0; i < 40; i++) q.set(i < 9 ? i : i + 1, p.get(i));
		for (int i = 0; i < 14; i++) t.set(i < 13 ? i : i + 1, s.get(i));
		t.set(13, 0.5);
		singleCompTemperature_imi_realclean_TRP trp = new singleCompTemperature_imi_realclean_TRP();
		trp.setParameters(q);
		trp.setRefTemp(20);
		trp.setTemperature(12);

		RealVector d = cell.evaluate(s);
		RealVector e = trp.evaluate(t);
		assertEquals(14, d.getDimension());
		for (int i = 0; i < 14; i++) {
			double expected = e.get(i < 13 ? i : i + 1);
			assertEquals(expected, d.get(i), 1e-12 * Math.max(1, Math.abs(expected)), "derivative " + i);
		}
	}

	/** The example inputs with a GA smaller than examples/paramGA.ini: 2 random individuals plus the seeds. */
	static Path workdir(String... files) throws IOException {
		Path d = Programs.workdir(files);
		Files.write(d.resolve("paramGA.ini"), "2 1 10 1 25 50 0.01\n".getBytes());
		return d;
	}

	/** The search ended, its reported fitness is finite and its .sol lies in the search space. */
	static RealVector checkSearch(Programs.Result r, SimpleDomain sd) throws IOException {
		assertEquals(0, r.exitCode, r.err);
		String score = r.last("tongues Scores: ");
		assertTrue(Double.isFinite(Double.parseDouble(score)), score);
		// The .sol file is named after the fitness.
		RealVector sol = FileUtil.FileToVector(r.dir.resolve("lastrun.score." + score + ".sol").toString());
		assertEquals(sd.getDimension(), sol.getDimension());
		for (int i = 0; i < sol.getDimension(); i++) {
			double[] b = sd.getBounds(i);
			assertTrue(sol.get(i) >= b[0] && sol.get(i) <= b[1], "entry " + i + " = " + sol.get(i));
		}
		return sol;
	}

	static final String[] CELL = {"imi_cell.ci", "imi_cell.p", "imi_cell.seeds"};

	@Test
	void findBursterBis() throws Exception {
		Programs.Result r = Programs.run(workdir(CELL), "dalmerex.findBursterBis_imi_rk4", CELL);
		checkSearch(r, dalmerex.findBursterBis_imi_rk4.getRestrictedSearchSpace());
	}

	@Test
	void findSpikerBis() throws Exception {
		String[] in = {"imi_cell.ci", "imi_spiker.p", "imi_spiker.seeds"};
		Programs.Result r = Programs.run(workdir(in), "dalmerex.findSpikerBis_imi_rk4", in);
		checkSearch(r, dalmerex.findSpikerBis_imi_rk4.getRestrictedSearchSpace());
		// The example spiker fires regularly: its score lies below the 1e8 of a cell with under two spikes.
		assertTrue(Double.parseDouble(r.last("tongues Scores: ")) < 1e8, r.last("spiker- "));
	}

	@Test
	void findSpiker() throws Exception {
		Programs.Result r = Programs.run(workdir(CELL), "dalmerex.findSpiker_imi_realclean_rk4", "imi_cell.ci", "imi_cell.p", "3", "imi_cell.seeds");
		checkSearch(r, dalmerex.findSpiker_imi_realclean_rk4.getRestrictedSearchSpace());
		assertTrue(r.out.contains("Setting target frequency to: 3.0"));
	}

	@Test
	void findSpikerSpikeFrequencyAdaptation() throws Exception {
		Programs.Result r = Programs.run(workdir(CELL), "dalmerex.findSpiker_imi_realclean_spikefreq_adapt_rk4", CELL);
		checkSearch(r, dalmerex.findSpiker_imi_realclean_spikefreq_adapt_rk4.getRestrictedSearchSpace());
	}

	@Test
	void findBurster() throws Exception {
		Programs.Result r = Programs.run(workdir(CELL), "dalmerex.findBurster_imi_realclean_rk4", CELL);
		RealVector sol = checkSearch(r, dalmerex.findBurster_imi_realclean_rk4.getRestrictedSearchSpace());
		// The cell reads 40 parameters, calcium time constant at 38 and applied current at 39.
		assertEquals(40, sol.getDimension());
	}

	@Test
	void findBursterWithNaKPump() throws Exception {
		String[] in = {"imi_pump.ci", "imi_pump.p", "imi_pump.seeds"};
		Programs.Result r = Programs.run(workdir(in), "dalmerex.findBurster_imi_realclean_NaKpump_rk4", in);
		RealVector sol = checkSearch(r, dalmerex.findBurster_imi_realclean_NaKpump_rk4.getRestrictedSearchSpace());
		assertEquals(49, sol.getDimension());
	}

	@Test
	void findHalfCentre() throws Exception {
		String[] in = {"hco_network.ci", "hco_network.p", "hco_network.seeds"};
		Programs.Result r = Programs.run(workdir(in), "talnorel.findHCO_imi_realclean_rk4", in);
		RealVector sol = checkSearch(r, talnorel.findHCO_imi_realclean_rk4.getConductancesSearchSpace());
		// Two 40-entry cells, two synaptic conductances and two synaptic Q10s.
		assertEquals(84, sol.getDimension());
		// Both example cells fire at least 100 spikes, so the best escapes the 1e6 penalty.
		assertTrue(Double.parseDouble(r.last("tongues Scores: ")) < 1e6);
		// hco_network.p, scored first: neither cell bursts, A crosses the slow-wave threshold 530
		// times and B crosses -40 mV 169 times; each cell's zero bursts are set against its own
		// crossings, beside the 5-burst target for A.
		assertTrue(r.out.contains("error " + (1000.0 * 5 * 5 + 530 * 530 + 169 * 169)), String.join("\n", r.out));
	}
}
