package runnables;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import FileIO.FileUtil;
import TalnoLin.RealVector;
import TalnoLin.SimpleDomain;
import testutil.Programs;

/** The seven three-cell network GA searches, through their main, with a tiny GA on examples/pyl_* and pyls_*. */
class PyloricSearchesTest {

	static RealVector p() throws Exception {
		return FileUtil.FileToVector("examples/pyl_p.txt");
	}

	/**
	 * Runs cls with pyl_ci.txt, pyl_p.txt and the seed list, a GA of 2 individuals (plus the 2 seeds)
	 * and 1 generation; the best fitness is finite and equals its re-evaluation, and the .sol has the
	 * dimension of the search space and lies inside its bounds.
	 */
	static void search(String cls, String seeds, SimpleDomain space) throws Exception {
		Path d = Programs.workdir("pyl_ci.txt", "pyl_p.txt", seeds);
		Files.write(d.resolve("paramGA.ini"), "2 1 10 1 25 50 0.01".getBytes());
		Programs.Result r = Programs.run(d, "runnables." + cls, "pyl_ci.txt", "pyl_p.txt", seeds);
		assertEquals(0, r.exitCode, r.err);
		String best = r.last("tongues Scores: ");
		String reevaluated = r.last("(GA.out) - Fitness best solution: ");
		assertTrue(Double.isFinite(Double.parseDouble(best)), best);
		// the main's target function, run again on the best solution, gives the same score
		assertEquals(Double.parseDouble(best), Double.parseDouble(reevaluated));
		File sol = d.resolve("lastrun.score." + best + ".sol").toFile();
		assertTrue(sol.exists(), sol.toString());
		assertTrue(d.resolve("lastrun.score." + best + ".pop").toFile().exists());
		// the final population with its fitness, beside the individuals
		assertTrue(d.resolve("lastrun.score." + best + ".pop.eval").toFile().exists());
		RealVector x = FileUtil.FileToVector(sol.getPath());
		assertEquals(space.getDimension(), x.getDimension());
		for (int i = 0; i < x.getDimension(); i++) {
			double[] b = space.getBounds(i);
			double eps = 1e-9 * (1 + Math.abs(b[1]));
			assertTrue(x.get(i) >= b[0] - eps && x.get(i) <= b[1] + eps, "entry " + i + ": " + x.get(i));
		}
	}

	@Test
	void findPyloricScoresANetworkThatDoesNotBurstWithThePenalty() throws Exception {
		// pyl_p.txt without the slow calcium conductance (entry 2 of each cell): no cell bursts
		RealVector x = p();
		for (int b = 0; b < 3; b++) x.set(37 * b + 2, 0);
		selroFen.pyloric_targetfun costfun = new selroFen.pyloric_targetfun();
		costfun.setInitState(FileUtil.FileToVector("examples/pyl_ci.txt"));
		assertTrue(Double.isFinite(costfun.evaluate(x)));
	}

	@Test
	void findPyloric() throws Exception {
		search("findPyloric", "pyls_seeds118.txt", findPyloric.getConductancesSearchSpace(p()));
	}

	@Test
	void findPyloricSlow() throws Exception {
		search("findPyloric_slow", "pyls_seeds118.txt", findPyloric_slow.getConductancesSearchSpaceLargerQ101());
	}

	@Test
	void findPyloricSlowFlatConstraints() throws Exception {
		search("findPyloric_slow_flatConstraints", "pyls_seeds118.txt", findPyloric_slow_flatConstraints.getConductancesSearchSpaceLarger());
	}

	@Test
	void findPyloricTempsOnlyQ10() throws Exception {
		search("findPyloric_temps_onlyQ10", "pyls_q10_seeds132.txt", findPyloric_temps_onlyQ10.getonlyQ10(p()));
	}

	@Test
	void findPyloricSlowTempsOnlyQ10() throws Exception {
		search("findPyloric_slow_temps_onlyQ10", "pyls_q10_seeds132.txt", findPyloric_slow_temps_onlyQ10.getonlyQ10(p()));
	}

	@Test
	void findPyloricSlowTempsOnlyConductancesFixedQ10Sameq10s() throws Exception {
		search("findPyloric_slow_temps_onlyConductances_fixedQ10_sameq10s", "pyls_g_seeds132.txt",
				findPyloric_slow_temps_onlyConductances_fixedQ10_sameq10s.getConductancesSearchSpace(p()));
	}

	@Test
	void findPyloricSlowTempsOnlyQ10Sameq10s() throws Exception {
		search("findPyloric_slow_temps_onlyQ10_sameq10s", "pyls_sameq10_seeds132.txt", findPyloric_slow_temps_onlyQ10_sameq10s.getonlyQ10_sameq10s(p()));
	}
}
