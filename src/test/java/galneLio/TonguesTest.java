/*
 * Runs three galneLio programs on the example point and checks the period images they write and
 * the score they print. The locking-diagram run and the Arnold-tongue scan share
 * assertTongueImage, which checks the image's shape and the range and spread of its values. The
 * fitness run reads only the last line of standard output.
 */
package galneLio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import testutil.Programs;

/** Arnold tongues of the forced two-population Wilson-Cowan point of examples/tongues_point.txt. */
class TonguesTest {

	/** Checks a rows x cols image of periods 1..11 (11 = no lock within 10 periods) holding several periods. */
	static void assertTongueImage(Path file, int rows, int cols) throws Exception {
		List<String> lines = Files.readAllLines(file);
		assertEquals(rows, lines.size());
		Set<Double> periods = new HashSet<Double>();
		for (String line : lines) {
			// Trimming first keeps leading spaces from adding an empty first field to the split.
			String[] w = line.trim().split("\\s+");
			assertEquals(cols, w.length);
			for (String s : w) {
				double p = Double.parseDouble(s);
				// Each entry is a whole period from 1 to 11, so 2.5 or 12 fail.
				assertTrue(p >= 1 && p <= 11 && p == Math.floor(p), line);
				periods.add(p);
			}
		}
		// At least three distinct periods rule out an image that is flat or holds only two
		// periods.
		assertTrue(periods.size() >= 3, "periods " + periods);
	}

	@Test
	void lockingDiagramIsWrittenAtTheAskedResolution() throws Exception {
		Path d = Programs.workdir("tongues_point.txt", "tongues_params.txt");
		Programs.Result r = Programs.run(d, "galneLio.computeLockingDiagrams", "tongues_point.txt", "tongues_params.txt", "8");
		assertEquals(0, r.exitCode, r.err);
		assertTongueImage(d.resolve("tongues_point.txt.res.8.im"), 8, 8);
		// last.im must hold the same lines as the image named after the resolution, and fileout's
		// first line names that image.
		assertEquals(Files.readAllLines(d.resolve("tongues_point.txt.res.8.im")), Files.readAllLines(d.resolve("last.im")));
		assertEquals("tongues_point.txt.res.8.im", Files.readAllLines(d.resolve("fileout")).get(0));
	}

	@Test
	void arnoldTonguesScanWritesAnYresByXresImage() throws Exception {
		Path d = Programs.workdir("tongues_point.txt");
		Programs.Result r = Programs.run(d, "galneLio.getArnoldTonguesNNWCSP", "tongues_point.txt", "2", "21", "0.1", "5", "6", "19", "-1", "0", "4", "10", "10", "0.01");
		assertEquals(0, r.exitCode, r.err);
		// The program prints the image file name as its last line.
		String name = r.out.get(r.out.size() - 1);
		// The expected name is the input name, then each of the twelve numeric arguments followed
		// by "_", then the suffix.
		assertEquals("tongues_point.txt-2_21_0.1_5_6_19_-1_0_4_10_10_0.01_.arnoldtongues.ton.im", name);
		assertTongueImage(d.resolve(name), 4, 6);
	}

	@Test
	void fitnessScoresThePoint() throws Exception {
		Programs.Result r = Programs.run(Programs.workdir("tongues_point.txt"), "galneLio.tonguesFitness", "tongues_point.txt");
		assertEquals(0, r.exitCode, r.err);
		String last = r.out.get(r.out.size() - 1);
		assertTrue(last.startsWith("score: "), last);
		// "score: " is 7 characters long, so substring(7) leaves only the number.
		double score = Double.parseDouble(last.substring(7));
		// a squared distance of a normalised histogram: below 1, and above 0 for a real image
		assertTrue(score > 0 && score < 1, last);
	}
}
