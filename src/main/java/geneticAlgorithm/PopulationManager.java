/*
 * Converts and reshapes populations of RealVector individuals for a genetic optimizer, using two
 * row layouts: bare parameter vectors, and rows whose element 0 is the fitness followed by the
 * parameters. parameterEvaluationToPopulation and populationToParameters convert between the two
 * layouts. populationToFile and populationFromFile store and load rows one per line. The
 * NaN-cleaning methods fill a population by redrawing random points of a SimpleDomain until the
 * fitness function returns a number. The class holds no state.
 */
package geneticAlgorithm;

import FileIO.ReadMatrixFromFile;

import TalnoLin.MathUtil;
import TalnoLin.RealVector;
import TalnoLin.ScalarFunction;
import TalnoLin.SimpleDomain;

import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PopulationManager {

	
	
	
	public List<RealVector> getRandomIndividuals(int percent, List<RealVector> pop){
		List<RealVector> reduced=new ArrayList<RealVector>();
		// Integer arithmetic truncates the count, e.g. 7 individuals at 50 percent gives 350/100 =
		// 3. Draws are with replacement, so an individual can appear more than once.
		int howmany=(int)Math.floor(pop.size()*percent/100);
		for (int i=0;i<howmany;i++){
			int chosenone=(int)Math.floor(Math.random()*pop.size());
			reduced.add(pop.get(chosenone));
		}
		return reduced;
	}
	
	
	/** Returns only individuals different up to eps away from any other, in phase space (without fitness) */
	public List<RealVector> getThoseWhoAreDifferent(List<RealVector> pop, double eps){
		List<RealVector> ejemplares=new ArrayList<RealVector>();
		// Greedy filter: pop[0] is kept first, and an empty pop throws. Each later vector is kept
		// only if it is farther than eps from every vector already kept, so the result depends on
		// input order. At i=0, pop[0] meets itself at distance 0 and is not added twice.
		ejemplares.add(pop.get(0));
		for (int i=0;i<pop.size();i++){
			int score=0;
			for (int j=0;j<ejemplares.size();j++){
				if (MathUtil.Distance(ejemplares.get(j), pop.get(i))>eps ) score++;
			}
			if (score==ejemplares.size()) ejemplares.add(pop.get(i));
		}
		return ejemplares;
	}
	
	/** assumes seed is between 0 and 1 , then scales to bounds*/
	public double scaleToBounds(double x, int i, SimpleDomain space){
		
		double min=space.getBounds(i)[0];
		double max=space.getBounds(i)[1];
		
		double y;
		// Maps x linearly onto the bounds, e.g. min 2, max 6, x 0.25 gives 3. A zero-width
		// dimension pins the value to its single bound.
		if (max-min==0) y=max;
		else y=  (x  * (max-min)) + min;
		
		return y;
	}
	
	/** returns individuals prepended with their fitness: {fitness,p1,p2,p2,...} */
	public List<RealVector> parameterEvaluationToPopulation(List<ParameterEvaluation> solution){
		List<RealVector> pop=new ArrayList<RealVector>();
		for (int i=0;i<solution.size();i++){
			RealVector ini=solution.get(i).parameters;
			RealVector fitness=new RealVector(1);
			fitness.set(0, solution.get(i).fitnessval);
			// Fitness becomes element 0, which populationToParameters later strips off.
			pop.add(fitness.concatenate(ini));
		}
		return pop;
	}
	
	/** returns only individuals, without fitness values */
	public List<RealVector> parameterEvaluationToIndividuals(List<ParameterEvaluation> solution){
		List<RealVector> pop=new ArrayList<RealVector>();
		for (int i=0;i<solution.size();i++){
			RealVector ini=solution.get(i).parameters;
			pop.add(ini);
		}
		return pop;
	}
	
	/** draws individuals uniformly at random within the bounds of the given domain */
	public List<RealVector> generateRandomIndividuals(int howmany, SimpleDomain space){
		List<RealVector> parameters= new ArrayList<RealVector>();
		
		for (int i=0;i<howmany;i++){
			RealVector x=new RealVector(space.getDimension());
			for (int j=0;j<space.getDimension();j++){
				double rnd=Math.random();
				x.set(j, scaleToBounds(rnd, j, space) );
			}
			parameters.add(x);
		}
		
		return parameters;
	}

	/** gets the parameters of a population, omitting the fitness column */
	public List<RealVector> populationToParameters(List<RealVector> pop){
		List<RealVector> par=new ArrayList<RealVector>();
		for (int i=0;i<pop.size();i++){
			RealVector este=pop.get(i);
			// Copies elements 1 to n-1, dropping the fitness in element 0.
			RealVector pi=new RealVector( este.getDimension()-1 );
			for (int j=0;j<pi.getDimension();j++) pi.set(j, este.get(j+1) );
			par.add(pi);
		}
		return par;
	}
	
	public List<RealVector> populationFromFile(String file) throws FileNotFoundException{
		List<RealVector> pop=new ArrayList<RealVector> ();
		// Values pass through float, so they come back with float precision. Each row keeps its
		// own length.
		float [][] matrix=ReadMatrixFromFile.read(ReadMatrixFromFile.getBufferedReader(file));
		for (int i=0;i<matrix.length;i++){
			RealVector individual= new RealVector(matrix[i].length);
			for (int j=0;j<matrix[i].length;j++) individual.set(j, matrix[i][j]);
			pop.add(individual);
		}
		
		return pop;
	}
	
	public List<ParameterEvaluation> parameterEvaluationFromFile(String s) throws FileNotFoundException {
		List<RealVector> pop=populationFromFile(s);
		List<RealVector> par=populationToParameters(pop);
		List<ParameterEvaluation> evaluated=new ArrayList<ParameterEvaluation>();
		// column 0 is the fitness, as populationToFile writes it
		for (int i=0;i<pop.size();i++) evaluated.add(new ParameterEvaluation(par.get(i), pop.get(i).get(0)));
		return evaluated;
	}
	
	public void populationToFile(String file, List<RealVector> pop) throws IOException{
		FileWriter fw=new FileWriter (file);
		for (int i=0;i<pop.size();i++){
			// One individual per line, in the form populationFromFile reads back.
			fw.write(pop.get(i).toStringBis()+"\n");
		}
		fw.close();
	}
	
	
	public void mergePopulations(String pop1, String pop2){
	}
	
	public List<RealVector> addPopulation(List<RealVector> pop1, List<RealVector> pop2){
		List<RealVector> out=new ArrayList<RealVector>();
		// Builds a new list holding the same vector objects, pop1 first and then pop2.
		for (int i=0;i<pop1.size();i++) out.add(pop1.get(i));
		for (int i=0;i<pop2.size();i++) {
			out.add(pop2.get(i));
		}
		return out;
	}
	
	public RealVector getIndividualFromPopulation(String file, int n) throws FileNotFoundException{
		// Loads the whole file for one row and drops its element 0, the fitness.
		RealVector individual=populationFromFile(file).get(n);
		RealVector finalind=new RealVector(individual.getDimension()-1);
		for (int i=0;i<finalind.getDimension();i++) finalind.set(i, individual.get(i+1));
		return finalind;
	}
	
	@SuppressWarnings("unused")
	public List<ParameterEvaluation> cleanNans(List<ParameterEvaluation> initpop, SimpleDomain searchSpace, ScalarFunction fitness){
		List<ParameterEvaluation> newpop=new ArrayList<ParameterEvaluation>();
		for (int i=0;i<initpop.size();i++){
			// A NaN-fitness entry is replaced by a random point of searchSpace, redrawn and
			// re-evaluated until its cost is a number. Other entries are kept as they are, in
			// their original order.
			if (Double.isNaN(initpop.get(i).fitnessval.doubleValue())){
				RealVector rnd=searchSpace.getRandomVectorInDomain();
				double cost=fitness.evaluate(rnd);
				while (Double.isNaN(cost)) {
					rnd=searchSpace.getRandomVectorInDomain();		
					cost=fitness.evaluate(rnd);
					System.out.println(rnd.toStringBis());
				}
				ParameterEvaluation pe=new ParameterEvaluation(rnd,cost);
				newpop.add(pe);
			}
			else newpop.add(initpop.get(i));
		}
		return newpop;
	}
	
	
	@SuppressWarnings("unused")
	public List<RealVector> getCleanPopNans(List<ParameterEvaluation> initpop, SimpleDomain searchSpace, ScalarFunction fitness){
		System.out.println("Getting rid of NaNs");
		List<RealVector> newpop=new ArrayList<RealVector>();
		// Needs at least four entries, since the first four are printed before the loop.
		System.out.println(initpop.get(0).toString());
		System.out.println(initpop.get(1).toString());
		System.out.println(initpop.get(2).toString());
		System.out.println(initpop.get(3).fitnessval);
		for (int i=0;i<initpop.size();i++){
			System.out.println(i);
			boolean val=Double.isNaN(initpop.get(i).fitnessval.doubleValue());
			if (val){
				RealVector rnd=new RealVector(searchSpace.getDimension());
				rnd=searchSpace.getRandomVectorInDomain();
				double cost=fitness.evaluate(rnd);
				while (Double.isNaN(cost)) {
					rnd=searchSpace.getRandomVectorInDomain();		
					cost=fitness.evaluate(rnd);
				}
				// Only the parameters are kept, and the new cost is dropped, unlike in cleanNans.
				newpop.add(rnd);
			}
			else newpop.add(initpop.get(i).parameters);
		}
		System.out.println("Done");
		return newpop;
	}
	
	public List<RealVector> getCleanPopNans(int howMany, SimpleDomain searchSpace, ScalarFunction fitness){
		
		List<RealVector> newpop=new ArrayList<RealVector>();
		// Each accepted vector has a non-NaN cost. A howMany of zero or less returns an empty
		// list.
		while (newpop.size()<howMany){
			RealVector rnd=new RealVector(searchSpace.getDimension());
			double cost;
			do {
				rnd=searchSpace.getRandomVectorInDomain();		
				cost=fitness.evaluate(rnd);
			}while (Double.isNaN(cost)) ;
			newpop.add(rnd);
		}
		
		return newpop;
		
	}
	
	
	
	public static void main(String [] args) throws IOException{
		PopulationManager pm=new PopulationManager(); 
		
		// Reads rows and writes them back, then writes another file's rows without their fitness
		// column.
		List<RealVector> pop=pm.populationFromFile("poblaciondeprueba.pop");
		pm.populationToFile("probando", pop);	
		pm.populationToFile("test",pm.populationToParameters(pm.populationFromFile("toypopulation.pop")));
	}


	

}
