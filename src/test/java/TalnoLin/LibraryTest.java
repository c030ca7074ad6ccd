/*
 * Unit tests for vector, file, domain and simplex helpers, each building its own small inputs
 * through vec and checking results against hand-worked values. The vector tests pin which
 * operations change their receiver and where part ranges end. The file test writes vectors three
 * ways into one temporary directory and reads each back. The last two check that pinned domain
 * bounds and a simplex volume come out exactly.
 */
package TalnoLin;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import FileIO.FileUtil;
import FileIO.ReadMatrixFromFile;
import fenveLio.Simplex;

class LibraryTest {

	/**
	 * Copies each argument into a new vector of the same length, so dimension always equals the
	 * argument count.
	 */
	static RealVector vec(double... v) {
		RealVector r = new RealVector(v.length);
		for (int i = 0; i < v.length; i++) r.set(i, v[i]);
		return r;
	}

	@Test
	void getPartEndsBeforeItsEnd() {
		RealVector v = vec(0, 1, 2, 3, 4);
		// getPart(1,5) on five entries yields entries 1 to 4, four in all, so the end index is
		// excluded.
		RealVector part = v.getPart(1, 5);
		assertEquals(4, part.getDimension());
		assertEquals(1.0, part.get(0));
		assertEquals(4.0, part.get(3));
		assertThrows(IndexOutOfBoundsException.class, () -> v.get(5));
	}

	@Test
	void scaleLeavesItsReceiverAndAddChangesIt() {
		// The Nelder-Mead reflection: centroid (1,0) and worst (0,2) give (2,-2), worst unchanged.
		RealVector centroid = vec(1, 0);
		RealVector worst = vec(0, 2);
		RealVector aux = centroid.copy();
		// worst.scale must return a new vector, because worst is checked unchanged below; add
		// changes aux in place: (1,0)+(0,-2)=(1,-2), then plus centroid gives (2,-2).
		aux.add(worst.scale(-1.0));
		aux = aux.scale(1.0);
		aux.add(centroid);
		assertArrayEquals(new double[] { 2, -2 }, new double[] { aux.get(0), aux.get(1) });
		assertArrayEquals(new double[] { 0, 2 }, new double[] { worst.get(0), worst.get(1) });
		assertArrayEquals(new double[] { 1, 0 }, new double[] { centroid.get(0), centroid.get(1) });
	}

	@Test
	void filesReadBackWhatTheyWrite() throws Exception {
		Path dir = Files.createTempDirectory("files");
		RealVector a = vec(1.5, -2e-7, 3);
		RealVector b = vec(4, 5);

		String single = dir.resolve("a.sol").toString();
		a.saveToFile(single);
		// Compares text forms, so a small value such as -2e-7 must survive the write and the read.
		assertEquals(a.toStringBis(), FileUtil.FileToVector(single).toStringBis());

		List<RealVector> list = new ArrayList<RealVector>();
		list.add(a);
		list.add(b);
		String many = dir.resolve("ab.pop").toString();
		FileUtil.listOfRealVectorsToFile(list, many);
		List<RealVector> back = FileUtil.listOfVectorsFromFile(many);
		assertEquals(2, back.size());
		assertEquals(a.toStringBis(), back.get(0).toStringBis());
		assertEquals(b.toStringBis(), back.get(1).toStringBis());

		String rows = dir.resolve("rows.pop").toString();
		FileWriter fw = new FileWriter(rows);
		fw.write(a.toStringBis() + "\n" + b.toStringBis() + "\n");
		fw.close();
		// Values come back as floats, hence float literals below; rows may differ in length, here
		// 3 and 2.
		float[][] m = ReadMatrixFromFile.read(ReadMatrixFromFile.getBufferedReader(rows));
		assertEquals(2, m.length);
		assertArrayEquals(new float[] { 1.5f, -2e-7f, 3f }, m[0]);
		assertArrayEquals(new float[] { 4f, 5f }, m[1]);
	}

	@Test
	void aFixedDimensionGivesExactlyItsValue() {
		SimpleDomain d = new SimpleDomain();
		// Equal bounds pin dimension 0, so each of the 50 random vectors must hold exactly 0.1.
		d.addDimension(0.1, 0.1);
		d.addDimension(-1, 1);
		for (RealVector v : d.getRandomPopulationInDomain(50)) {
			assertEquals(0.1, v.get(0));
			assertEquals(true, v.get(1) >= -1 && v.get(1) <= 1);
		}
	}

	@Test
	void simplexVolumeNeedsAPivotedDeterminant() {
		// The edge matrix has a zero in its first pivot and a negative determinant (-2).
		Simplex s = new Simplex();
		s.addVertex(vec(0, 0, 0), 0);
		s.addVertex(vec(0, 1, 0), 1);
		s.addVertex(vec(1, 0, 0), 2);
		s.addVertex(vec(0, 0, 2), 3);
		// The volume is |det|/3! for edges (0,1,0), (1,0,0), (0,0,2): det is -2, giving 2/6 = 1/3.
		assertEquals(1.0 / 3.0, s.getVolume(), 1e-12);
	}
}
