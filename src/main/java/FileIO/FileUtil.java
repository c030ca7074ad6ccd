package FileIO;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import TalnoLin.RealVector;

/**
 * Vector files: numbers separated by white space, one vector per line.
 */
public class FileUtil {

	/** Every number in the file, in order, as one vector. */
	public static RealVector FileToVector(String filename) throws IOException {
		List<Double> values = new ArrayList<Double>();
		for (RealVector line : listOfVectorsFromFile(filename)) {
			for (int i = 0; i < line.getDimension(); i++) values.add(line.get(i));
		}
		return new RealVector(values);
	}

	/** One vector per line; blank lines are skipped. */
	public static List<RealVector> listOfVectorsFromFile(String filename) throws IOException {
		List<RealVector> vectors = new ArrayList<RealVector>();
		try (BufferedReader br = new BufferedReader(new FileReader(filename))) {
			String line;
			while ((line = br.readLine()) != null) {
				String[] words = line.trim().split("\\s+");
				if (words[0].isEmpty()) continue;
				RealVector v = new RealVector(words.length);
				for (int i = 0; i < words.length; i++) v.set(i, Double.parseDouble(words[i]));
				vectors.add(v);
			}
		}
		return vectors;
	}

	public static void listOfRealVectorsToFile(List<RealVector> vectors, String filename) throws IOException {
		FileWriter fw = new FileWriter(filename);
		for (int i = 0; i < vectors.size(); i++) fw.write(vectors.get(i).toStringBis() + "\n");
		fw.close();
	}
}
