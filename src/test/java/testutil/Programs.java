package testutil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Runs a program's main as a user does: a child JVM on target/classes, in a temporary working
 * folder that holds copies of the named files of examples/.
 */
public class Programs {

	public static class Result {
		public int exitCode;
		public List<String> out;
		public String err;
		public Path dir;

		public List<Double> column(int col) {
			List<Double> c = new ArrayList<Double>();
			for (String line : out) {
				String[] w = line.trim().split("\\s+");
				if (w.length > col) c.add(Double.parseDouble(w[col]));
			}
			return c;
		}

		/** What follows the prefix on the last line that starts with it. */
		public String last(String prefix) {
			String v = null;
			for (String line : out) if (line.startsWith(prefix)) v = line.substring(prefix.length()).trim();
			assertTrue(v != null, "no line '" + prefix + "' in\n" + String.join("\n", out) + err);
			return v;
		}
	}

	/** A new temporary folder holding copies of these files of examples/. */
	public static Path workdir(String... exampleFiles) throws IOException {
		Path dir = Files.createTempDirectory("run");
		for (String f : exampleFiles) {
			Files.copy(Paths.get("examples", f), dir.resolve(Paths.get(f).getFileName()), StandardCopyOption.REPLACE_EXISTING);
		}
		return dir;
	}

	public static Result run(Path dir, String mainClass, String... args) throws IOException, InterruptedException {
		List<String> cmd = new ArrayList<String>();
		cmd.add(Paths.get(System.getProperty("java.home"), "bin", "java").toString());
		cmd.add("-cp");
		cmd.add(Paths.get("target", "classes").toAbsolutePath().toString());
		cmd.add(mainClass);
		for (String a : args) cmd.add(a);
		File out = dir.resolve("stdout.txt").toFile();
		File err = dir.resolve("stderr.txt").toFile();
		Process p = new ProcessBuilder(cmd).directory(dir.toFile()).redirectOutput(out).redirectError(err).start();
		if (!p.waitFor(10, TimeUnit.MINUTES)) {
			p.destroyForcibly();
			throw new AssertionError(mainClass + " did not end within 10 minutes");
		}
		Result r = new Result();
		r.exitCode = p.exitValue();
		r.out = Files.readAllLines(out.toPath());
		r.err = new String(Files.readAllBytes(err.toPath()));
		r.dir = dir;
		return r;
	}

	/** Upward crossings of -10 mV. */
	public static int spikes(List<Double> v) {
		int n = 0;
		for (int i = 1; i < v.size(); i++) if (v.get(i - 1) < -10 && v.get(i) >= -10) n++;
		return n;
	}

	/** Lines of the given width; the voltages at cols stay in -100..60 mV and each cell fires. */
	public static void assertCellsFire(Result r, int lines, int width, int... cols) {
		assertEquals(lines, r.out.size());
		assertEquals(width, r.out.get(0).trim().split("\\s+").length);
		for (int c : cols) {
			List<Double> v = r.column(c);
			for (double x : v) assertTrue(x > -100 && x < 60, "column " + c + ": " + x);
			assertTrue(spikes(v) >= 2, "column " + c + " fires " + spikes(v) + " times");
		}
	}
}
