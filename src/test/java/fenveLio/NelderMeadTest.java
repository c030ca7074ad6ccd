/*
 * Runs the NelderMead main as a program with the argument 3 and checks that it ends, reports
 * termination and writes a simplex file whose vertices all share one function value.
 */
package fenveLio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

import testutil.Programs;

class NelderMeadTest {

	@Test
	void rastriginRunEndsAndSavesAConvergedSimplex() throws Exception {
		Programs.Result r = Programs.run(Programs.workdir(), "fenveLio.NelderMead", "3");
		assertEquals(0, r.exitCode, r.err);
		assertTrue(r.out.contains("Optimization terminated! "));
		// one line per vertex: "[x y z], value"
		List<String> simplex = Files.readAllLines(r.dir.resolve("RastriginFunction_dim_3.simplex.out"));
		// A simplex in 3 dimensions has 3 + 1 = 4 vertices, one line each.
		assertEquals(4, simplex.size());
		double first = Double.parseDouble(simplex.get(0).split(", ")[1]);
		for (String line : simplex) {
			String[] parts = line.split(", ");
			// Stripping the brackets leaves the coordinates, for example "[0.1 0.2 0.3]" gives
			// three fields.
			assertEquals(3, parts[0].replaceAll("[\\[\\]]", "").trim().split("\\s+").length);
			double value = Double.parseDouble(parts[1]);
			// Rastrigin values are never negative, and the upper limit of 100 rejects a run that
			// stopped far from a minimum.
			assertTrue(value >= 0 && value < 100, line);
			// the run stops when the vertex values no longer spread
			assertEquals(first, value, 1e-9);
		}
	}
}
