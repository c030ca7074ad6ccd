package tempComp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import FileIO.FileUtil;
import TalnoLin.RealVector;
import TalnoLin.SimpleDomain;
import testutil.Programs;

/**
 * The GA searches over the three-cell imi pyloric networks, through their main, on examples/pylimi_*
 * with a one-individual, one-generation paramGA.ini. Each fitness evaluation simulates 4 to 40 s of
 * network, so the six programs are started together and each test waits for its own.
 */
class PyloricImiSearchesTest {

	static ExecutorService pool;
	static Map<String, Future<Programs.Result>> runs = new HashMap<String, Future<Programs.Result>>();

	static void start(String cls, String... args) {
		runs.put(cls, pool.submit(() -> {
			Path d = Programs.workdir("pylimi_network.ci", "pylimi_network.p", "pylimi_firing.p", "pylimi_firing.seeds", "pylimi_firing_q10.seeds");
			Files.write(d.resolve("paramGA.ini"), "1 1 10 1 25 50 0.01\n".getBytes());
			return Programs.run(d, cls, args);
		}));
	}

	@BeforeAll
	static void startAll() {
		pool = Executors.newFixedThreadPool(6);
		// The cheapest program also takes a seed and a list of two seeds.
		start("tempComp.findPyloric_imi_control_rk4", "pylimi_network.ci", "pylimi_firing.p", "pylimi_firing.seeds");
		start("tempComp.findPyloric_imi_control_rk4_v2", "pylimi_network.ci");
		start("talnorel.findPyloric_imi_control_rk4_v2", "pylimi_network.ci");
		start("tempComp.findPyloric_imi_onlyQ10_rk4", "pylimi_network.ci", "pylimi_firing.p", "pylimi_firing_q10.seeds");
		start("tempComp.findPyloric_imi_onlyQ10_DEC_rk4", "pylimi_network.ci", "pylimi_network.p");
		start("tempComp.findPyloric_imi_onlyQ10_DEC_rk4_realclean", "pylimi_network.ci", "pylimi_network.p");
	}

	@AfterAll
	static void stop() {
		pool.shutdownNow();
	}

	static RealVector seed() throws Exception {
		return FileUtil.FileToVector("examples/pylimi_network.p");
	}

	/** The fitnesses of the last population, the first number of each out.pop line, are not all one value. */
	static void assertScoresDiffer(String cls) throws Exception {
		Set<String> scores = new HashSet<String>();
		for (String line : Files.readAllLines(runs.get(cls).get().dir.resolve("out.pop"))) scores.add(line.split(" ")[0]);
		assertTrue(scores.size() > 1, "every individual scored " + scores);
	}

	/** The search ended over 141 dimensions, its fitness is finite and its .sol lies in the search space. */
	static void assertSearched(String cls, SimpleDomain sd) throws Exception {
		Programs.Result r = runs.get(cls).get();
		assertEquals(0, r.exitCode, r.err);
		assertEquals(141, sd.getDimension());
		assertTrue(r.out.contains("search space dim: 141"), String.join("\n", r.out));
		String score = r.last("tongues Scores: ");
		assertTrue(Double.isFinite(Double.parseDouble(score)), "score " + score);
		// The .sol file is named after the fitness.
		RealVector sol = FileUtil.FileToVector(r.dir.resolve("lastrun.score." + score + ".sol").toString());
		assertEquals(141, sol.getDimension());
		for (int i = 0; i < sol.getDimension(); i++) {
			double[] b = sd.getBounds(i);
			assertTrue(sol.get(i) >= b[0] && sol.get(i) <= b[1], "entry " + i + " = " + sol.get(i));
		}
	}

	@Test
	void controlRk4() throws Exception {
		String cls = "tempComp.findPyloric_imi_control_rk4";
		assertSearched(cls, findPyloric_imi_control_rk4.getConductancesSearchSpace());
		// one random individual, the seed and the two listed seeds
		assertTrue(runs.get(cls).get().out.contains("(GA.out) - Added seeds 3 Total pop size = 4"));
		assertScoresDiffer(cls);
	}

	@Test
	void controlRk4V2() throws Exception {
		assertSearched("tempComp.findPyloric_imi_control_rk4_v2", findPyloric_imi_control_rk4_v2.getConductancesSearchSpace());
	}

	@Test
	void talnorelControlRk4V2() throws Exception {
		assertSearched("talnorel.findPyloric_imi_control_rk4_v2", talnorel.findPyloric_imi_control_rk4_v2.getConductancesSearchSpace());
	}

	@Test
	void onlyQ10Rk4() throws Exception {
		String cls = "tempComp.findPyloric_imi_onlyQ10_rk4";
		assertSearched(cls, findPyloric_imi_onlyQ10_rk4.getonlyQ10_sameq10s(FileUtil.FileToVector("examples/pylimi_firing.p")));
		assertScoresDiffer(cls);
	}

	@Test
	void onlyQ10DecRk4() throws Exception {
		assertSearched("tempComp.findPyloric_imi_onlyQ10_DEC_rk4", findPyloric_imi_onlyQ10_DEC_rk4.getonlyQ10_sameq10s(seed()));
	}

	@Test
	void onlyQ10DecRk4Realclean() throws Exception {
		assertSearched("tempComp.findPyloric_imi_onlyQ10_DEC_rk4_realclean", findPyloric_imi_onlyQ10_DEC_rk4_realclean.getonlyQ10_sameq10s(seed()));
	}
}
