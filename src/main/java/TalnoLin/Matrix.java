/*
 * Holds a double array whose rows may differ in length; rows can come from vectors, be read back
 * as vectors or written to a file, and getDeterminant works on a copy so the entries stay
 * unchanged.
 */
package TalnoLin;

import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

/**
 * A rows by cols matrix of doubles.
 */
public class Matrix {

	private double[][] a;

	public Matrix(int rows, int cols) {
		a = new double[rows][cols];
	}

	/** One row per vector. */
	public Matrix(List<RealVector> rows) {
		// Each row keeps its vector's own length, while getColNumber reports only the length of
		// row 0.
		a = new double[rows.size()][];
		for (int i = 0; i < a.length; i++) {
			a[i] = new double[rows.get(i).getDimension()];
			for (int j = 0; j < a[i].length; j++) a[i][j] = rows.get(i).get(j);
		}
	}

	public void set(int row, int col, double v) {
		a[row][col] = v;
	}

	public int getRowNumber() {
		return a.length;
	}

	public int getColNumber() {
		return a.length == 0 ? 0 : a[0].length;
	}

	public RealVector getRow(int i) {
		RealVector r = new RealVector(a[i].length);
		for (int j = 0; j < a[i].length; j++) r.set(j, a[i][j]);
		return r;
	}

	public void setCol(int j, RealVector v) {
		for (int i = 0; i < a.length; i++) a[i][j] = v.get(i);
	}

	public void fillWith(double v) {
		for (int i = 0; i < a.length; i++) for (int j = 0; j < a[i].length; j++) a[i][j] = v;
	}

	/** Determinant of a square matrix, by Gaussian elimination with partial pivoting. */
	public double getDeterminant() {
		int n = a.length;
		double[][] m = new double[n][];
		for (int i = 0; i < n; i++) m[i] = a[i].clone();
		double det = 1;
		for (int c = 0; c < n; c++) {
			int piv = c;
			// Picks the row with the largest magnitude in column c; if even that is zero, the
			// column is zero from row c down and the determinant is 0.
			for (int r = c + 1; r < n; r++) if (Math.abs(m[r][c]) > Math.abs(m[piv][c])) piv = r;
			if (m[piv][c] == 0) return 0;
			if (piv != c) {
				double[] t = m[piv];
				m[piv] = m[c];
				m[c] = t;
				// Each row swap flips the sign: for [[0,1],[2,3]] the swap gives -1, times pivot 2
				// is -2, and the second pivot 1 keeps -2.
				det = -det;
			}
			det *= m[c][c];
			for (int r = c + 1; r < n; r++) {
				double f = m[r][c] / m[c][c];
				for (int k = c; k < n; k++) m[r][k] -= f * m[c][k];
			}
		}
		return det;
	}

	/** One line per row, entries separated by single spaces; replaces any existing file. */
	public void writeToFile(String filename) throws IOException {
		FileWriter fw = new FileWriter(filename);
		for (int i = 0; i < a.length; i++) fw.write(getRow(i).toStringBis() + "\n");
		fw.close();
	}
}
