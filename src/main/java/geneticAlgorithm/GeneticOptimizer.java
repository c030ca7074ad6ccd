/*
 * Runs a genetic algorithm over a SimpleDomain, scoring individuals with a ScalarFunction.
 * optimize evaluates the starting vectors through Executor, and then evolve runs once per
 * generation. It sorts the population, breeds children in evolvePopulation through parent
 * selection, genotype encoding, crossover and mutation, and evaluates them in parallel. It can
 * also replace near-duplicate parents, then mixes parents and children back to initPopulationSize.
 * After the last generation the population is sorted again and its first entry is kept as the best
 * solution. Settings live in public fields and are mirrored by index into parametersGA and
 * options, which only setDefaultParameters and setListsOfParametersAndOptions refresh.
 */
package geneticAlgorithm;

import FileIO.FileUtil;

import TalnoLin.Matrix;
import TalnoLin.MathUtil;
import TalnoLin.RealVector;
import TalnoLin.ScalarFunction;
import TalnoLin.SimpleDomain;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GeneticOptimizer {
	public SimpleDomain searchSpace;
	public ScalarFunction fitness;
	/**
	 * Holds ten labels: the first nine line up with the parametersGA indices, and the last is a
	 * blank spacer.
	 */
	public List<String> parameterNames;
	public List<String> optionNames;
	/**
	 * Mirrors nine numeric fields at indices 0 to 8. Changing a field does not update this list
	 * until setListsOfParametersAndOptions runs.
	 */
	public List<Double> parametersGA;
	public List<Boolean> options;
	public List<RealVector> seeds;
	/**
	 * Also the size that mixPopulations trims each new generation to. runDefault overwrites it
	 * with the real starting count.
	 */
	public int initPopulationSize;
	public int maxGenerations;
	public int resolution;
	public int rounds;
	public int mutationthreshold;
	public double parentselitism;
	/**
	 * Distance between two individuals below which filterSimilar replaces the later one with a
	 * fresh random individual.
	 */
	public double killthres;
	public boolean kill;
	public int alarm;
	public double cutValue;
	public double qtval;
	public boolean pickrandom;
	public boolean optimize;
	public boolean cluster;			/* To apply clustering in each generation of the GA */
	public boolean cleanNaN;		/* To filter numeric problems from fitness function */
	public boolean adaptstrategy;	/* Populations take turns to use certain specific strategies for evolving */
	public boolean killIfStuck;
	public boolean iamStucked;		/* Used for killIfStuck control */
	public boolean lookBigClustersEnabled;	/* Looking for big clusters in the entire population */
	public boolean saveevolution;	/* To create a log of each solution */	
	public boolean showGAstate;		/* To show GA stats at each round of the GA */
	public boolean showperformance; /* To show performance */
	/**
	 * optimize resets this to false before its loop, and the loop stops at the next generation
	 * boundary once it becomes true.
	 */
	public boolean terminate; /* To terminate from other instance in the same JVM */
	/**
	 * When true, most progress messages are suppressed. The addSeed warning and the genotype
	 * dimension diagnostic print regardless.
	 */
	public boolean callado;
	/**
	 * Set only by optimize, so getBestSolution throws NullPointerException before the first run.
	 */
	public RealVector bestSolution;
	double bestFitness;
	public List<ParameterEvaluation> solutions;
	
	public GeneticOptimizer(SimpleDomain searchspace, ScalarFunction fitness) throws IOException
	{
		searchSpace = searchspace;	
		this.fitness = fitness;		
		parameterNames = new ArrayList<String>();
		seeds = new ArrayList<RealVector>();
		optionNames = new ArrayList<String>();
		options = new ArrayList<Boolean>();
		parametersGA = new ArrayList<Double>();
		solutions = new ArrayList<ParameterEvaluation>();
		setDefaultParameters();
	}
	
	public void setDefaultParameters() throws IOException
	{
		// Clearing first keeps repeated calls from appending a second set of names and values.
		parameterNames.clear();
		optionNames.clear();
		parametersGA.clear();
		options.clear();
		setListOfNames();
		initPopulationSize = 10;
		maxGenerations = 10;
		resolution = 10;
		mutationthreshold = 25;
		parentselitism = 50;
		rounds = 2;
		kill = true;
		killthres = 1E-4;
		alarm = 40;
		cutValue = 1E-2;
		qtval = 1.0;
		optimize = false;
		cluster = false;
		pickrandom = false;
		cleanNaN = false;
		adaptstrategy = false;
		killIfStuck = false;
		lookBigClustersEnabled = false;
		saveevolution = false;
		showGAstate = false;
		showperformance = true;
		iamStucked = false;
		terminate = false;
		callado = true;
		
		// These indices must match setListsOfParametersAndOptions and the label order in
		// setListOfNames.
		parametersGA.add(0, (double)initPopulationSize);
		parametersGA.add(1, (double)maxGenerations);
		parametersGA.add(2, (double)resolution);
		parametersGA.add(3, (double)mutationthreshold);
		parametersGA.add(4, parentselitism);
		parametersGA.add(5, (double)rounds);
		parametersGA.add(6, (double)alarm);
		parametersGA.add(7, cutValue);
		parametersGA.add(8, qtval);
		
		options.add(0,optimize);
		options.add(1,cluster);
		options.add(2,pickrandom);
		options.add(3,cleanNaN);
		options.add(4,adaptstrategy);
		options.add(5,killIfStuck);
		options.add(6,saveevolution);
		options.add(7,lookBigClustersEnabled);
		options.add(8,showGAstate);	
	}
	
	public void setListOfNames(){
		parameterNames.add("Initial population size:	 ");
		parameterNames.add("Maximum number of generations:	 ");
		parameterNames.add("Resolution:			 ");
		parameterNames.add("Mutation rate:			 ");
		parameterNames.add("Elitism Parameter:		 ");
		parameterNames.add("Number of times population breeds: " );
		parameterNames.add("Expected number of clusters:	 ");
		parameterNames.add("Optimality condition:		 ");
		parameterNames.add("Clustering parameter:		 ");
		parameterNames.add(" ");
		optionNames.add("Apply gradient descend to populations: ");
		optionNames.add("Cluster individuals:		");
		optionNames.add("Pick random sample before clustering: ");
		optionNames.add("Clean NaN from initial population: ");
		optionNames.add("Vary strategies:		 ");	
		optionNames.add("Kill individuals if stuck:	 ");
		optionNames.add("Save each generation:		 ");
		optionNames.add("Use big clusters:		 ");
		optionNames.add("Show GA state:			 ");
	}
	
	/**
	 * Uses set, so each list must already hold nine entries from setDefaultParameters, otherwise
	 * it throws IndexOutOfBoundsException. kill, killthres and the display flags are not mirrored.
	 */
	public void setListsOfParametersAndOptions()
	{
		parametersGA.set(0, (double) initPopulationSize);
		parametersGA.set(1, (double)maxGenerations);
		parametersGA.set(2, (double)resolution);
		parametersGA.set(3, (double)mutationthreshold);
		parametersGA.set(4, parentselitism);
		parametersGA.set(5, (double)rounds);
		parametersGA.set(6, (double)alarm);
		parametersGA.set(7, cutValue);
		parametersGA.set(8, qtval);
		
		options.set(0,optimize);
		options.set(1,cluster);
		options.set(2,pickrandom);
		options.set(3,cleanNaN);
		options.set(4,adaptstrategy);
		options.set(5,killIfStuck);
		options.set(6,saveevolution);
		options.set(7,lookBigClustersEnabled);
		options.set(8,showGAstate);
	}
	
	public void setParametersFromFile(String filename) throws IOException
	{
		if (!callado) System.out.println("Loaded parameters from file: " + filename);
		// The file vector needs at least seven entries, in the order population size, generations,
		// resolution, rounds, mutation, elitism, cut value. That order differs from the
		// parametersGA order. All entries but the cut value are truncated to int, and mutation and
		// elitism bypass the clamping done by their setters.
		RealVector aux = FileUtil.FileToVector (filename);
		initPopulationSize = (int) aux.get(0);
		maxGenerations = (int) aux.get(1);
		resolution = (int) aux.get(2);
		rounds = (int) aux.get(3);
		mutationthreshold = (int) aux.get(4);
		parentselitism = (int) aux.get(5);
		cutValue = aux.get(6);
		
		setListsOfParametersAndOptions();
	}
	
	public void addSeeds(List<RealVector> seeds)
	{
		// Unlike addSeed, this performs no dimension check, and every seed is stored as a copy.
		if (seeds.size() > 0)
		{	
			for (int i = 0; i < seeds.size(); i++)
			{
				RealVector seed = seeds.get(i);
				this.seeds.add(seed.copy());
			}
		} else {
			if (! callado)System.out.println("(GA.out) - WARNING, ATTEMPTING TO SET SEEDS FROM EMPTY LIST. SKIPPING");
		}
	}
	
	public void addSeed(RealVector seed)
	{
		// A seed whose dimension differs from the search space is reported and dropped rather than
		// stored.
		if (seed.getDimension() != searchSpace.getDimension())
		{
			System.out.println("Warning: seed dimension different from cost function domain dimension");
			return;
		} else
		{
			seeds.add(seed.copy());
		}
	}
	
	public void runDefault() throws IOException
	{
		PopulationManager pm = new PopulationManager();
		
		// The start population is initPopulationSize random vectors plus every stored seed, so 10
		// random vectors and 3 seeds give 13.
		List<RealVector> initpop = searchSpace.getRandomPopulationInDomain(initPopulationSize);
		
		cleanNaN = false;
		
		if (! callado)System.out.println("(GA.out) - Seeds realvector list size: " + seeds.size());
		
		initpop.addAll(seeds);
		
		// initPopulationSize becomes the combined count, which also fixes the generation size used
		// in evolve. A second call would then draw 13 random vectors plus the seeds, giving 16.
		setInitpopulation(initpop.size());
		
		if (! callado)System.out.println("(GA.out) - Added seeds " + seeds.size() + " Total pop size = " + initPopulationSize);
		
		List<ParameterEvaluation> solution = optimize(initpop);
		
		// The final evaluated population is written to out.pop in the working directory.
		pm.populationToFile("out.pop", pm.parameterEvaluationToPopulation(solution));
		
		return;
	}

	public List<Double> getParameters()
	{
		return parametersGA;
	}

	public List<Boolean> getOptions()
	{
		return options;
	}

	public boolean satisfyOptimality(List<ParameterEvaluation> pop)
	{
		// Expects a non-empty population sorted so that its first entry is the best. Only that
		// entry is compared with cutValue.
		if (pop.get(0).fitnessval < cutValue) return true;
		else return false;
	}
	
	public List<ParameterEvaluation> getRandomPopulation (int howmany, SimpleDomain dom)
	{
		PopulationManager pm = new PopulationManager();
		// Individuals are generated first, then scored in parallel by a fresh Executor.
		List<RealVector> randomPop = pm.generateRandomIndividuals(howmany, dom);

		Executor exec = new Executor(fitness);
		List<ParameterEvaluation> pop = exec.evaluate(randomPop);
		
		if (! callado) System.out.println("(GA.out) - Generated " + howmany + "individuals");

		return pop;
	}

	public void setInitpopulation(int n){
		initPopulationSize = n;
	}

	public void setMaxgenerations(int n){
		maxGenerations = n;
	}
	
	public double getFitness(RealVector x){
		return fitness.evaluate(x);
	}

	/**
	 * Clamps to the range 0 to 100: 150 stores 100 and -5 stores 0.
	 */
	public void setMutationRate(int otra){
				/*Percentage [0,100]*/
		if(otra >=0 && otra <= 100) mutationthreshold = otra;
		if(otra > 100) mutationthreshold  = 100;
		if(otra < 0 ) mutationthreshold = 0;
	}

	public void setResolution(int res){
		resolution = res;
	}

	/**
	 * Clamps to 0 to 100 in the same way as setMutationRate.
	 */
	public void setElitism(int otra){
		if(otra >= 0 && otra <= 100) parentselitism = otra;
		if(otra > 100) parentselitism = 100;
		if(otra < 0 ) parentselitism = 0;
	}

	public int getMutationRate(){
		return mutationthreshold;
	}

	public double getElitism(){
		return parentselitism;
	}




	public List<ParameterEvaluation> filterSimilar(List<ParameterEvaluation> pop, double eps){
		int killed = 0;
		// Compares each individual with every later one. On a match, the replacement is scored
		// synchronously with the shared fitness object and appended at the end, and the
		// near-duplicate is removed, so the size stays the same. j is decremented so the entry
		// that shifted into j+1 is compared next. Example: with [A, B, C] and B close to A, the
		// list becomes [A, C, R] and A is next compared with C.
		for (int k = 0; k < pop.size()-1; k++){
			RealVector a = pop.get(k).parameters;
			for (int j = k; j < pop.size()-1; j++){
				RealVector b = pop.get(j+1).parameters;
				double distance = MathUtil.Distance(a,b);
				/* Replace near-duplicates with fresh random individuals */
				if (distance < killthres){
					RealVector feed = searchSpace.getRandomVectorInDomain();
					ParameterEvaluation pefeed = new ParameterEvaluation(feed, fitness);
					pefeed.run();
					pop.add(pefeed);
					pop.remove(j+1);
					killed++;
					j--;
				}
			}
		}
		
		// A single replacement is not reported, because the test is killed > 1.
		if (killed > 1 && !callado) System.out.println("Killed " + killed + " individuals");
		
		return pop;
	}




	public List<ParameterEvaluation> evolve(int generationNumber, List<ParameterEvaluation> population) throws IOException{

		// The sort runs in place, and optimize and satisfyOptimality read index 0 of the sorted
		// list as the best individual.
		Collections.sort(population);		/*sort population from the highest fitness individual to the lowest fitness individual*/

		/*Subgenerate new population with evolutionary operations*/
		List<RealVector> childrenparameters = evolvePopulation(population);
				
		/*Obtain fitness from parameters and child them into a child population*/
		Executor executor = new Executor(fitness);
		// Children are bred from the parents before filterSimilar runs, so a parent replaced below
		// can still have offspring in this generation.
		List<ParameterEvaluation> children = executor.evaluate(childrenparameters);

		/*Now that population breeded with the most fitting individuals of population is selected to next generation*/
		if (kill) population = filterSimilar(population, killthres);

		
		/* Mix both populations by evaluate and compare*/
		EvolutionOperations eo = new EvolutionOperations();
	
		// The next generation is whatever mixPopulations returns for the target size
		// initPopulationSize.
		List<ParameterEvaluation> evolvedpop = eo.mixPopulations(population, children, initPopulationSize);
			
		// population must hold at least initPopulationSize entries here, otherwise subList throws
		// IndexOutOfBoundsException.
		population = population.subList(0, initPopulationSize);


		return evolvedpop;
	}


	public List<RealVector> evolvePopulation(List<ParameterEvaluation> population){
		GeneticTools gt;
		List<RealVector> newParameters = new ArrayList<RealVector>();

		// Each pass yields two children, so the batch holds 2 × size × rounds vectors. With 13
		// individuals and rounds = 2 that is 52.
		int times = (int)(population.size()*rounds);
		for (int j = 0; j < times; j++){


			/*Obtain parents according to fitness and elitism*/
			gt = new GeneticTools();
			// The two parent indices are drawn independently, so both can point to the same
			// individual.
			int numdad = gt.getGoodParent(population.size(), parentselitism);

			/*Mom */			
			int nummom = gt.getGoodParent(population.size(), parentselitism);

			RealVector father = population.get(numdad).parameters;
			RealVector mother = population.get(nummom).parameters;
			
			/*Encode the parents' parameters as genotypes within the search space*/
			RealVector fathergenotype = gt.parametersToGenotype(father, resolution, searchSpace);
			RealVector mothergenotype = gt.parametersToGenotype(mother, resolution, searchSpace);

			// A dimension mismatch between the two genotypes only prints diagnostics, and
			// crossover still runs on them.
			if(fathergenotype.getDimension() != mothergenotype.getDimension()) {
				System.out.println("Aca hay una cagada");
				System.out.println("Genotipo del padre: " + fathergenotype.toStringBis());
				System.out.println("Genotipo de la madre: " + mothergenotype.toStringBis());
				System.out.println("Fenotipo del padre: " + father.toStringBis());
				System.out.println("Fenotipo de la madre: " + mother.toStringBis());

			}
			
			List<RealVector> breed = GeneticTools.crossover(fathergenotype, mothergenotype);
			// Each crossover child is mutated with mutationthreshold, a percentage from 0 to 100
			// when set through setMutationRate, and then decoded back into the search space.
			RealVector finalchild1genotype = gt.mutationB(breed.get(0), mutationthreshold);
			RealVector finalchild2genotype = gt.mutationB(breed.get(1), mutationthreshold);

			newParameters.add(gt.genotypeToParameters(finalchild1genotype, resolution, searchSpace));
			newParameters.add(gt.genotypeToParameters(finalchild2genotype, resolution, searchSpace));

		}
		return newParameters;
	}

	public void setSearchSpace(SimpleDomain dom)
	{
		searchSpace = dom;
	}
	
	public void setSeeds(List<RealVector> seeds)
	{
		this.seeds = seeds;
	}
	
	public List<ParameterEvaluation> optimize(List<RealVector> x) throws IOException{
		
		List<RealVector> initialParameters = x;
		
		// x must be non-empty, because the population's first entry is read after the loop.
		List<ParameterEvaluation> population = new Executor(fitness).evaluate(initialParameters);

		
		terminate = false;
		/* Obtain the best solution. */
		for (int i = 0; i < maxGenerations && !terminate; i++) {
			long init = System.currentTimeMillis();
			population = evolve(i, population);
			// Seconds for this generation. speed divides the new population size by it, and Tleft
			// multiplies it by the generations left including this one, e.g. 2 s at i = 3 of 10
			// gives 14 s.
			double deltaT = (System.currentTimeMillis() - init) / (double) 1000;
			if (! callado) {
				double speed = population.size() / (double) deltaT;
				System.out.println("Best: " +population.get(0).fitnessval + " Popsize: " + population.size() + " Generation: " + i + "/" + maxGenerations + " speed: " + speed + " i/s " + " lastGen: " + deltaT + " s " + " Tleft: " + (deltaT * (maxGenerations - i)) + " s");
			}
			// With saveevolution set, each generation is written to two files named from the
			// fitness name and the generation number.
			if (saveevolution) savePopulation(population,i);
		}

		/* Sort final population (in case it wasn't sorted yet :-)) */
		Collections.sort(population);
		
		bestSolution = population.get(0).getParameters().copy();
		
		// Recomputes the best vector's fitness so it can be compared with the value stored during
		// evaluation.
		if (! callado)System.out.println("(GA.out) - Fitness best solution: " + fitness.evaluate(getBestSolution().copy()));
		if (! callado)System.out.println("(GA.out) - Fitness best solution from parameter estimation: " + population.get(0).getFitnessValue());
	
		// solutions refers to the same list that is returned, so changes made by the caller show
		// up in getAllSolutionsAndFitness.
		solutions = population;
		
		bestFitness = population.get(0).getFitnessValue();
		
	
		return population;
	}


	
	public RealVector getBestSolution()
	{
		return bestSolution.copy();
	}
	
	public double getBestSolutionFitness()
	{
		return bestFitness;
	}
	
	public int getPopulationSize()
	{
		return initPopulationSize;
	}
	
	public void saveSolutions() throws IOException
	{
		PopulationManager pm = new PopulationManager();
		String filename = "lastrun.pop";
		pm.populationToFile(filename, pm.parameterEvaluationToPopulation(solutions));		
	}
	
	public void saveSolutions(String filename) throws IOException
	{
		PopulationManager pm = new PopulationManager();
		pm.populationToFile(filename + ".eval", pm.parameterEvaluationToPopulation(solutions));
		// Besides the evaluated population in filename.eval, the bare individuals are written as a
		// matrix to filename itself.
		Matrix individuals = new Matrix(pm.parameterEvaluationToIndividuals(solutions));
		individuals.writeToFile(filename);
	}
	
	public List<RealVector> getAllSolutions()
	{
		List<RealVector> allsolutions = new ArrayList<RealVector>();
		
		for (int i = 0; i < solutions.size(); i++)
		{
			// The stored parameter vectors are added without copy(), unlike getBestSolution.
			allsolutions.add(solutions.get(i).parameters);
		}
		
		return allsolutions;
	}
	
	public void savePopulation(List<ParameterEvaluation> population, int gen) throws IOException
	{
		PopulationManager pm = new PopulationManager();
		// A fitness named toy at generation 3 gives toy_3.pop for the vectors and toy_3.pop.eval
		// for the evaluated population.
		String filename = fitness.getName()+'_'+gen+".pop";
		List<RealVector> sols = pm.parameterEvaluationToIndividuals(population);
		FileUtil.listOfRealVectorsToFile(sols, filename);
		pm.populationToFile(filename+".eval", pm.parameterEvaluationToPopulation(population));
		
		
	}
	
	public List<ParameterEvaluation> getAllSolutionsAndFitness()
	{
		return solutions;
	}
	
	public void showPartialResults(List<ParameterEvaluation> partial) throws IOException
	{
		String a = "Population size: " + partial.size() + "\n" + "Top 10 Individuals: " + "\n";
		String b = "Individual ";
		System.out.println(a);
		// Prints at most the first ten fitness values, so shorter populations are handled.
		for (int i = 0; i < 10 && i < partial.size(); i++) System.out.println(b + (i + 1) + ": " + "	" + partial.get(i).fitnessval);
	}
	
	public void showPartialResultsBis(List<ParameterEvaluation> partial, double time) throws IOException
	{
		// time is printed under the i/s label exactly as passed in.
		String a = "ps: " + partial.size() + " i/s: " + time + " T10: ";
		for (int i = 0; i < 10 && i < partial.size(); i++) a += " " + partial.get(i).fitnessval;
		System.out.println(a);
	}
	
	/**
	 * Builds a five-dimensional domain with every coordinate in [-1, 1] and adds one random seed
	 * three times through addSeed. Clearing callado turns on output, so runDefault reports
	 * starting from 13 individuals before the results go to lastrun.pop and standard output.
	 */
	public static void main(String[] args) throws IOException {
		ToyFunction funct = new ToyFunction();
		SimpleDomain domain = new SimpleDomain();
		domain.addDimension(-1, 1);
		domain.addDimension(-1, 1);
		domain.addDimension(-1, 1);
		domain.addDimension(-1, 1);
		domain.addDimension(-1, 1);
		RealVector seed = domain.getRandomVectorInDomain();
		GeneticOptimizer ga = new GeneticOptimizer(domain, funct);
		ga.callado = false;
		List<RealVector> seedslist = new ArrayList<RealVector>();
		seedslist.add(seed);
		seedslist.add(seed);
		seedslist.add(seed);
		ga.addSeed(seed);
		ga.addSeed(seed);
		ga.addSeed(seed);
		
		ga.runDefault();
		
		ga.saveSolutions();
		System.out.println(ga.getAllSolutions());

	}
}
