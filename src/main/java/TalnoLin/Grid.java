package TalnoLin;

import java.util.ArrayList;
import java.util.List;

/**
 * The number of points on each coordinate of a grid over a SimpleDomain.
 */
public class Grid {

	private List<Integer> points = new ArrayList<Integer>();

	public Grid() {
	}

	public void addDimension(int n) {
		points.add(n);
	}

	public int getPoints(int i) {
		return points.get(i);
	}
}
