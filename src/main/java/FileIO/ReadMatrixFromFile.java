/*
 * Parses a whitespace-separated text file into a float array whose rows may differ in length;
 * getBufferedReader opens the file, and read consumes the reader and turns I/O failures into
 * unchecked exceptions.
 */
package FileIO;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a text matrix: one row per line, numbers separated by white space; rows may differ in
 * length.
 */
public class ReadMatrixFromFile {

	public static BufferedReader getBufferedReader(String filename) throws FileNotFoundException {
		return new BufferedReader(new FileReader(filename));
	}

	public static float[][] read(BufferedReader br) {
		List<float[]> rows = new ArrayList<float[]>();
		// Try-with-resources closes the given reader, so it cannot be reused after read returns.
		try (br) {
			String line;
			while ((line = br.readLine()) != null) {
				String[] words = line.trim().split("\\s+");
				// A blank line trims and splits to a single empty word, so it is skipped.
				if (words[0].isEmpty()) continue;
				float[] row = new float[words.length];
				for (int i = 0; i < words.length; i++) row[i] = Float.parseFloat(words[i]);
				rows.add(row);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return rows.toArray(new float[0][]);
	}
}
