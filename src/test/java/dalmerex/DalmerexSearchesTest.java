package dalmerex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import FileIO.FileUtil;
import TalnoLin.RealVector;
import TalnoLin.SimpleDomain;
import galneLio.getResonantCircuit;
import testutil.Programs;

/**
 * The GA searches of dalmerex and galneLio.getResonantCircuit, each through its main with a tiny
 * paramGA.ini: one random individual plus the seed list, one generation, one round.
 */
class DalmerexSearchesTest {

	static Path workdir(String... files) throws Exception {
		Path d = Programs.workdir(files);
		Files.write(d.resolve("paramGA.ini"), "1 1 10 1 25 50 0.01\n".getBytes());
		return d;
	}

	/** The number printed after the last line that starts with the given prefix. */
	static double reported(Programs.Result r, String prefix) {
		return Double.parseDouble(r.last(prefix));
	}

	static void inside(RealVector x, SimpleDomain space) {
		assertEquals(space.getDimension(), x.getDimension());
		for (int i = 0; i < x.getDimension(); i++) {
			double[] b = space.getBounds(i);
			assertTrue(x.get(i) >= b[0] - 1e-9 && x.get(i) <= b[1] + 1e-9, "entry " + i + " = " + x.get(i));
		}
	}

	/** The seed: the argument that names a .p file. */
	static RealVector seed(Path d, String... args) throws Exception {
		for (String a : args) if (a.endsWith(".p")) return FileUtil.FileToVector(d.resolve(a).toString());
		throw new AssertionError("no seed among the arguments");
	}

	/** Runs a search that writes lastrun.score.<best>.sol; checks the solution and returns the best fitness. */
	static double search(String cls, SimpleDomain space, String... args) throws Exception {
		return search(workdir(args), cls, space, args);
	}

	static double search(Path d, String cls, SimpleDomain space, String... args) throws Exception {
		Programs.Result r = Programs.run(d, cls, args);
		assertEquals(0, r.exitCode, r.err);
		double best = reported(r, "tongues Scores:");
		assertTrue(Double.isFinite(best), "best fitness " + best);
		List<Path> sol;
		try (Stream<Path> s = Files.list(d)) {
			sol = s.filter(p -> p.getFileName().toString().endsWith(".sol")).collect(Collectors.toList());
		}
		assertEquals(1, sol.size());
		assertEquals("lastrun.score." + best + ".sol", sol.get(0).getFileName().toString());
		// The GA's copies of the target score as the program's own one does.
		assertEquals(reported(r, "(GA.out) - Fitness best solution:"), best);
		// The solution and the whole last population, one vector per line: each inside the space,
		// or the seed as given, which joins the population even where it lies outside.
		List<RealVector> all = FileUtil.listOfVectorsFromFile(d.resolve("lastrun.ga.tongues.solutions").toString());
		assertTrue(all.size() >= 3);
		all.add(FileUtil.FileToVector(sol.get(0).toString()));
		String seed = seed(d, args).toStringBis();
		for (RealVector x : all) if (!x.toStringBis().equals(seed)) inside(x, space);
		return best;
	}

	// Below 1e8: a score from a simulated rhythm, not the flat penalty for a diverged or silent run.
	@Test
	void findBursterBis() throws Exception {
		double f = search("dalmerex.findBursterBis", findBursterBis.getRestrictedSearchSpace(), "gad_slow_ci.txt", "gad_burster.p", "gad_burster_seeds.txt");
		assertTrue(f < 1e8);
	}

	@Test
	void findSpiker() throws Exception {
		double f = search("dalmerex.findSpiker", findSpiker.getRestrictedSearchSpace(), "gad_slow_ci.txt", "gad_spiker.p", "gad_spiker_seeds.txt");
		assertTrue(f < 1e8);
	}

	@Test
	void findBursterBis_rk4() throws Exception {
		double f = search("dalmerex.findBursterBis_rk4", findBursterBis_rk4.getRestrictedSearchSpace(), "gad_slow_ci.txt", "gad_burster.p", "gad_burster_seeds.txt");
		assertTrue(f < 1e8);
	}

	@Test
	void findBursterBis_ph_phenom() throws Exception {
		double f = search("dalmerex.findBursterBis_ph_phenom", findBursterBis_ph_phenom.getRestrictedSearchSpace(), "gad_ph_ci.txt", "gad_ph_burster.p", "gad_ph_seeds.txt");
		assertTrue(f < 1e8);
	}

	@Test
	void findBursterBis_ph_phenom_temp() throws Exception {
		RealVector seed = FileUtil.FileToVector("examples/gad_ph_burster.p");
		// measures other than the target function's defaults (1 Hz, 0.2)
		Path d = workdir("gad_ph_ci.txt", "gad_ph_burster.p", "gad_ph_q10_seeds.txt");
		Files.write(d.resolve("measures.txt"), "0.5 0.3\n".getBytes());
		double f = search(d, "dalmerex.findBursterBis_ph_phenom_temp", findBursterBis_ph_phenom_temp.getOnly_Q10_SearchSpace(seed), "gad_ph_ci.txt", "measures.txt", "gad_ph_burster.p", "gad_ph_q10_seeds.txt");
		assertTrue(f < 1e8);
	}

	@Test
	void findBursterBis_ph_phenom_temp_onlyconductances() throws Exception {
		RealVector seed = FileUtil.FileToVector("examples/gad_ph_burster.p");
		double f = search("dalmerex.findBursterBis_ph_phenom_temp_onlyconductances", findBursterBis_ph_phenom_temp_onlyconductances.getOnlyConductancesSearchSpace(seed), "gad_ph_ci.txt", "gad_ph_burster.p", "gad_ph_cond_seeds.txt");
		assertTrue(f < 1e8);
	}

	@Test
	void theOnlyQ10AndOnlyPhSpacesKeepTheModelsLayout() throws Exception {
		// The example seed's V1/2 constants and unit Q10s are what these spaces pin, so every
		// pinned entry must hold the seed's value at its own index; the Q10s (13..37) or the pH
		// curves (38..73) are searched.
		RealVector seed = FileUtil.FileToVector("examples/gad_ph_burster.p");
		SimpleDomain[] q10 = {findBursterBis_ph_phenom_temp_onlyconductances.getOnly_Q10_SearchSpace(seed)};
		SimpleDomain[] ph = {findBursterBis_ph_phenom_temp_onlyconductances.getOnlyPhParamsSearchSpace(seed),
				findBursterBis_ph_phenom_temp.getOnlyPhParamsSearchSpace(seed), findBursterBis_ph_phenom.getOnlyPhParamsSearchSpace(seed)};
		for (SimpleDomain[] spaces : new SimpleDomain[][] {q10, ph}) {
			for (SimpleDomain sd : spaces) {
				assertEquals(76, sd.getDimension());
				for (int i = 0; i < 76; i++) {
					double[] b = sd.getBounds(i);
					if (b[0] == b[1]) assertEquals(seed.get(i), b[0], "entry " + i);
					else assertTrue(spaces == q10 ? i >= 13 && i <= 37 : i >= 38 && i <= 73, "entry " + i + " is searched");
				}
			}
		}
	}

	@Test
	void findBursterTwoComp_realclean_rk4() throws Exception {
		double f = search("dalmerex.findBursterTwoComp_realclean_rk4", findBursterTwoComp_realclean_rk4.getRestrictedSearchSpace(), "gad_twocomp_ci.txt", "gad_twocomp.p", "gad_twocomp_seeds.txt");
		assertTrue(f < 1e8);
	}

	/** The TRP searches write only the per-generation files; checks the last one and returns the best fitness. */
	static double trpSearch(String cls, String popName, SimpleDomain space, String... args) throws Exception {
		Path d = workdir(args);
		Programs.Result r = Programs.run(d, cls, args);
		assertEquals(0, r.exitCode, r.err);
		double best = reported(r, "(GA.out) - Fitness best solution:");
		assertTrue(Double.isFinite(best), "best fitness " + best);
		List<RealVector> pop = FileUtil.listOfVectorsFromFile(d.resolve(popName + "_0.pop").toString());
		assertTrue(pop.size() >= 1);
		for (RealVector x : pop) inside(x, space);
		// .pop.eval lines are the fitness followed by the vector, best first.
		RealVector first = FileUtil.listOfVectorsFromFile(d.resolve(popName + "_0.pop.eval").toString()).get(0);
		assertEquals(best, first.get(0), 1e-9 * Math.abs(best));
		return best;
	}

	@Test
	void find_TRP_response_COLD_imi_realclean_rk4() throws Exception {
		double f = trpSearch("dalmerex.find_TRP_response_COLD_imi_realclean_rk4", "realclean_imi_TRP_cold_rk4", find_TRP_response_COLD_imi_realclean_rk4.getRestrictedSearchSpace(), "gad_trp_ci.txt", "gad_trp_cold_ramp.txt", "gad_trp_target.txt", "gad_trp_cold.p", "gad_trp_cold_seeds.txt");
		// Below the 5e8 of a diverged run: the distance of a firing-rate curve to the target.
		assertTrue(f < 5e8);
	}

	@Test
	void find_TRP_response_imi_realclean_rk4() throws Exception {
		// the seed joins the population and scores below the 5e8 of a diverged run
		double f = trpSearch("dalmerex.find_TRP_response_imi_realclean_rk4", "burster_imi_targetfun_RK4", find_TRP_response_imi_realclean_rk4.getRestrictedSearchSpace(), "gad_trp_ci.txt", "gad_trp_hot_ramp.txt", "gad_trp_target.txt", "gad_trp_hot.p");
		assertTrue(f < 5e8);
	}

	@Test
	void getResonantCircuit() throws Exception {
		Path d = workdir();
		Programs.Result r = Programs.run(d, "galneLio.getResonantCircuit");
		assertEquals(0, r.exitCode, r.err);
		double best = reported(r, "tongues Scores:");
		assertTrue(Double.isFinite(best), "best fitness " + best);
		inside(FileUtil.FileToVector(d.resolve("lastbestTongues.point").toString()), getResonantCircuit.getRestrictedSearchspace(2));
		// fileout names the tongue image of the best point: a 10 x 10 grid of periods.
		String base = Files.readAllLines(d.resolve("fileout")).get(0);
		List<RealVector> im = FileUtil.listOfVectorsFromFile(d.resolve(base + ".im").toString());
		assertEquals(10, im.size());
		for (RealVector row : im) assertEquals(10, row.getDimension());
	}
}
