package geneticAlgorithm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EvolutionOperations {

	/**
	 * Parents and children together, sorted from the lowest cost to the highest, cut to the best
	 * size individuals. Neither input list is changed.
	 */
	public List<ParameterEvaluation> mixPopulations(List<ParameterEvaluation> population, List<ParameterEvaluation> children, int size) {
		List<ParameterEvaluation> mixed = new ArrayList<ParameterEvaluation>(population);
		mixed.addAll(children);
		Collections.sort(mixed);
		return new ArrayList<ParameterEvaluation>(mixed.subList(0, Math.min(size, mixed.size())));
	}
}
