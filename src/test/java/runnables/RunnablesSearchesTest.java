package runnables;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

import FileIO.FileUtil;
import TalnoLin.RealVector;
import TalnoLin.SimpleDomain;
import testutil.Programs;

/**
 * The GA searches of runnables, each run through its main with a tiny paramGA.ini (one
 * generation, one round) on the gar_ inputs of examples/.
 */
class RunnablesSearchesTest {

	/** Runs main in a temporary folder holding the files and paramGA.ini; the files are also the arguments. */
	static Programs.Result search(String paramGA, String main, String... files) throws Exception {
		Path d = Programs.workdir(files);
		Files.write(d.resolve("paramGA.ini"), (paramGA + "\n").getBytes());
		return Programs.run(d, "runnables." + main, files);
	}

	/** Checks the reported fitness, the solution file, and the population file named solutions. */
	static RealVector check(Programs.Result r, SimpleDomain sd, String fitnessName, String solutions) throws Exception {
		assertEquals(0, r.exitCode, r.err);
		String score = r.last("tongues Scores: ");
		double f = Double.parseDouble(score);
		assertTrue(Double.isFinite(f), "fitness " + score);
		// The GA re-runs the target on the best solution; the model is deterministic, so it gives the same value.
		assertEquals(f, Double.parseDouble(r.last("(GA.out) - Fitness best solution: ")), 1e-9 * Math.abs(f));
		RealVector x = FileUtil.FileToVector(r.dir.resolve("lastrun.score." + score + ".sol").toString());
		assertEquals(sd.getDimension(), x.getDimension());
		for (int i = 0; i < x.getDimension(); i++) {
			double[] b = sd.getBounds(i);
			double tol = 1e-9 * (1 + Math.abs(b[1]));
			assertTrue(x.get(i) >= b[0] - tol && x.get(i) <= b[1] + tol, "entry " + i + " = " + x.get(i));
		}
		assertTrue(Files.size(r.dir.resolve(solutions.replace("<f>", score))) > 0);
		// The log of generation 0: one line per individual, fitness first, best first.
		List<String> eval = Files.readAllLines(r.dir.resolve(fitnessName + "_0.pop.eval"));
		assertEquals(Integer.parseInt(r.last("(GA.out) - Added seeds ").replaceAll(".*= ", "")), eval.size());
		assertEquals(f, Double.parseDouble(eval.get(0).trim().split("\\s+")[0]), 0);
		return x;
	}

	static final String A = "lastrun.ga.tongues.solutions";
	static final String B = "lastrun.score.<f>.pop";
	static final String TINY = "2 1 10 1 25 50 0.01";
	// For the RK4 targets at dt 0.01 (about 7 s per evaluation): a population of one plus the seeds.
	static final String TINIEST = "1 1 10 1 25 50 0.01";

	@Test
	void dalmeRex() throws Exception {
		Programs.Result r = search(TINIEST, "dalmeRex", "gar_ci.txt", "gar_rex.p");
		check(r, runnables.dalmeRex.getDefaultSearchSpace(), "tempCellFitness", A);
		// The seed has the search space's length (37): it joins the one random individual.
		assertTrue(r.out.contains("(GA.out) - Added seeds 1 Total pop size = 2"));
		// The seed bursts at all three temperatures, duty cycle inside 0.05-0.1, and is quiet at 35;
		// a cell that misses the three targets but is quiet at 35 scores 75.
		assertTrue(Double.parseDouble(r.last("tongues Scores: ")) <= 0.5412);
	}

	@Test
	void dalmeRexFullCrash() throws Exception {
		Programs.Result r = search(TINIEST, "dalmeRexFullCrash", "gar_ci.txt", "gar_rex.p");
		check(r, runnables.dalmeRexFullCrash.getDefaultSearchSpace(), "tempCellFitness", A);
		assertTrue(Double.parseDouble(r.last("tongues Scores: ")) <= 0.5412);
	}

	@Test
	void dalmeRexFullCrash_seedpop() throws Exception {
		// gar_rex.p is the seed and also a seed list of one vector: both join the population.
		Path d = Programs.workdir("gar_ci.txt", "gar_rex.p");
		Files.write(d.resolve("paramGA.ini"), (TINIEST + "\n").getBytes());
		Programs.Result r = Programs.run(d, "runnables.dalmeRexFullCrash_seedpop", "gar_ci.txt", "gar_rex.p", "gar_rex.p");
		check(r, runnables.dalmeRexFullCrash_seedpop.getDefaultSearchSpace(), "tempCellFitness", A);
		assertTrue(r.out.contains("(GA.out) - Added seeds 2 Total pop size = 3"));
		assertTrue(Double.parseDouble(r.last("tongues Scores: ")) <= 0.5412);
	}

	@Test
	void findSpiker() throws Exception {
		Programs.Result r = search(TINIEST, "findSpiker", "gar_ci.txt", "gar_spiker.p");
		check(r, runnables.findSpiker.getDefaultSearchSpace(), "tempCellFitness", A);
		// Single spikes near the targets at 10 and 20 degrees, quiet at 35.
		assertTrue(Double.parseDouble(r.last("tongues Scores: ")) <= 36.627);
	}

	@Test
	void findSpiker_eu() throws Exception {
		Programs.Result r = search(TINY, "findSpiker_eu", "gar_ci.txt", "gar_spiker.p", "gar_spiker_seeds.txt");
		check(r, runnables.findSpiker_eu.getDefaultSearchSpace(), "tempCellFitness", A);
		assertTrue(r.out.contains("(GA.out) - Added seeds 3 Total pop size = 5"));
		// The best of the seed list scores 25.22.
		assertTrue(Double.parseDouble(r.last("tongues Scores: ")) <= 25.22);
	}

	@Test
	void findBurster() throws Exception {
		Programs.Result r = search(TINY, "findBurster", "gar_ci.txt", "gar_burster.p", "gar_burster_seeds.txt");
		check(r, runnables.findBurster.getDefaultSearchSpace(), "tempCellFitness", A);
		// Regular bursts of duty cycle 0.2 at all three temperatures.
		assertTrue(Double.parseDouble(r.last("tongues Scores: ")) <= 25.736);
	}

	@Test
	void findBursterBis() throws Exception {
		Programs.Result r = search(TINY, "findBursterBis", "gar_ci.txt", "gar_bis.p", "gar_bis_seeds.txt");
		check(r, runnables.findBursterBis.getRestrictedSearchSpace(), "burster_targetfun", A);
		// The seeds burst, so the best is no worse than the 28.4 of the first seed; the last line is its verbose re-run.
		assertTrue(Double.parseDouble(r.last("tongues Scores: ")) < 28.5);
		assertTrue(r.out.get(r.out.size() - 1).startsWith("burster- frec: "));
	}

	@Test
	void findSingleCell_x2K() throws Exception {
		Programs.Result r = search(TINY, "findSingleCell_x2K", "gar_ci.txt", "gar_x2K.p", "gar_x2K_seeds.txt");
		check(r, runnables.findSingleCell_x2K.getRestrictedSearchSpace(), "singlecomp_slow_potassium_targetfun", A);
		assertTrue(r.out.get(r.out.size() - 1).startsWith("spiker- frec: "));
		// The seed fires single spikes at E_K -70 (duty cycle 0, its target) and scores 1188.26;
		// the GA keeps it, so the best is no worse.
		assertTrue(Double.parseDouble(r.last("tongues Scores: ")) < 1188.3);
	}

	@Test
	void potassiumTargetStatsOfATonicTrain() {
		// Spikes every 100 ms (1000 samples of 0.1 ms): each its own burst of duty cycle 0, at 10 Hz.
		RealVector st = new RealVector(10);
		for (int i = 0; i < 10; i++) st.set(i, 1000 * i);
		RealVector m = new selroFen.singleComp_slow_potassium_targetfun().getStats(st, 20);
		assertEquals(10, m.get(0), 1e-9);
		assertEquals(0, m.get(1));
	}

	@Test
	void findPacemaker() throws Exception {
		Programs.Result r = search(TINY, "findPacemaker", "gar_pacemaker_ci.txt", "gar_pm.p", "gar_pm_seeds.txt");
		check(r, runnables.findPacemaker.getDefaultSearchSpace(), "pacemakerFitness", A);
	}

	@Test
	void findPacemaker_SW() throws Exception {
		Programs.Result r = search(TINY, "findPacemaker_SW", "gar_pacemaker_ci.txt", "gar_pm.p", "gar_pm_seeds.txt");
		check(r, runnables.findPacemaker_SW.getDefaultSearchSpace(), "pacemakerFitness_SW", A);
	}

	// The seeds score about 33 (SW, EX) and 96 (NEW); a run whose evaluations all diverge scores the penalty 500.
	@Test
	void findPacemakerLargerSP_SW() throws Exception {
		Programs.Result r = search(TINY, "findPacemakerLargerSP_SW", "gar_pacemaker_ci.txt", "gar_pm.p", "gar_pm_seeds.txt");
		check(r, runnables.findPacemakerLargerSP_SW.getDefaultSearchSpace(), "pacemakerFitness_SW", A);
		assertTrue(Double.parseDouble(r.last("tongues Scores: ")) < 500);
	}

	@Test
	void findPacemaker_EX() throws Exception {
		Programs.Result r = search(TINY, "findPacemaker_EX", "gar_pacemaker_ci.txt", "gar_pm.p", "gar_pm_seeds.txt");
		check(r, runnables.findPacemaker_EX.getDefaultSearchSpace(), "pacemakerFitness_EX", B);
		assertTrue(Double.parseDouble(r.last("tongues Scores: ")) < 500);
	}

	@Test
	void findPacemaker_NEW() throws Exception {
		Programs.Result r = search(TINY, "findPacemaker_NEW", "gar_pacemaker_ci.txt", "gar_pm.p", "gar_pm_seeds.txt");
		check(r, runnables.findPacemaker_NEW.getOnlyGSearchSpace(), "pacemakerFitness_NEW", B);
		assertTrue(Double.parseDouble(r.last("tongues Scores: ")) < 500);
	}

	@Test
	void findPacemaker_temps() throws Exception {
		Programs.Result r = search(TINY, "findPacemaker_temps", "gar_pacemaker_ci.txt", "gar_pm.p", "gar_pm_q10_seeds.txt");
		RealVector seed = FileUtil.FileToVector("examples/gar_pm.p");
		RealVector x = check(r, runnables.findPacemaker_temps.getOnlyQ10SearchSpace(seed), "pacemakerFitness_NEW", B);
		// Only the Q10s are searched: the conductances stay those of the seed.
		for (int i = 0; i < 8; i++) assertEquals(seed.get(i), x.get(i), 1e-9 * seed.get(i));
	}

	@Test
	void findPacemaker_temps_fullsearchspace() throws Exception {
		Programs.Result r = search(TINY, "findPacemaker_temps_fullsearchspace", "gar_pacemaker_ci.txt", "gar_pm.p", "gar_pm_seeds.txt");
		check(r, runnables.findPacemaker_temps_fullsearchspace.getDefaultSearchSpace(), "pacemakerFitness_NEW", B);
	}
}
