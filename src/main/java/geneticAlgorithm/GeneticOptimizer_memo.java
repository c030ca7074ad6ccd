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

/**
 * The GeneticOptimizer is the class that interfaces with the most parts of the
 * Genetic Algorithm. This class is recipient of most functions used in the
 * Genetic Algorithm.
 */
public class GeneticOptimizer_memo
{

	// Useful control variables
	// List of the optimization parameters
	public List<ParameterEvaluation> memo;
	public SimpleDomain searchSpace; // Interval constraints per problem
	public ScalarFunction fitness; // Fitness function
	public List<String> parameterNames; // Names of the parameters
	public List<String> optionNames; // Names of the boolean options
	public List<Double> parametersGA; // This list holds the parameters defining
										// the genetic algorithm
	public List<Boolean> options; // List of options, aka boolean parameters for
									// the GA
	public List<RealVector> seeds; // Seed values, optional

	// Class variables
	public int initPopulationSize;
	public int maxGenerations;
	public int resolution;
	public int rounds;
	public int mutationthreshold;
	public double parentselitism;
	public double killthres; // Distance below which similar individuals are replaced

	// Class options variables
	public boolean kill;
	public int alarm;
	public double cutValue;
	public double qtval;
	public boolean pickrandom;
	public boolean optimize;
	public boolean cluster;
	public boolean cleanNaN;
	public boolean adaptstrategy;
	public boolean killIfStuck;
	public boolean iamStucked;
	public boolean lookBigClustersEnabled;
	public boolean saveevolution;
	public boolean showGAstate;
	public boolean showperformance;
	public boolean terminate;
	public boolean callado;
	public RealVector bestSolution;
	double bestFitness;
	public List<ParameterEvaluation> solutions;

	// -------------------------Constructor Code
	// Starts--------------------------------//
	/*
	 * The GA constructor initializes all useful variables and allocate the
	 * appropiate memory space for the process Also, default parameters
	 * are loaded
	 */
	public GeneticOptimizer_memo(SimpleDomain searchspace, ScalarFunction fitness)
			throws IOException {
		// Load values
		this.searchSpace = searchspace;
		this.fitness = fitness;

		// Allocate memory
		this.parameterNames = new ArrayList<String>();
		this.seeds = new ArrayList<RealVector>();
		this.optionNames = new ArrayList<String>();
		this.options = new ArrayList<Boolean>();
		this.parametersGA = new ArrayList<Double>();
		this.solutions = new ArrayList<ParameterEvaluation>();

		// Default parameters are loaded
		setDefaultParameters(); // Load default values
	}

	/*
	 * Loads default values to the GA execution.
	 */
	public void setDefaultParameters() throws IOException {

		// Show them values
		parameterNames.clear();
		optionNames.clear();
		parametersGA.clear();
		options.clear();
		setListOfNames();

		// Load values
		this.initPopulationSize = 10;
		// These defaults are also copied into parametersGA and options below with add(), into
		// the lists cleared above.
		this.maxGenerations = 10;
		this.resolution = 10;
		this.mutationthreshold = 25;
		this.parentselitism = 50;
		this.rounds = 2;

		this.kill = true;
		this.killthres = 1e-4;
		this.alarm = 40;

		this.cutValue = 1.0e-2;
		this.qtval = 1;

		// Only basic options
		this.optimize = false;
		this.cluster = false;
		this.pickrandom = false;
		this.cleanNaN = false;
		this.adaptstrategy = false;
		this.killIfStuck = false;
		this.lookBigClustersEnabled = false;
		this.saveevolution = false;
		this.showGAstate = false;
		this.showperformance = true;
		this.iamStucked = false;

		this.terminate = false;
		this.callado = true; // Quiet mode: suppresses progress output

		// load values to list of parameters and options
		parametersGA.add(0, (double) initPopulationSize);
		parametersGA.add(1, (double) maxGenerations);
		parametersGA.add(2, (double) resolution);
		parametersGA.add(3, (double) mutationthreshold);
		parametersGA.add(4, parentselitism);
		parametersGA.add(5, (double) rounds);
		parametersGA.add(6, (double) alarm);
		parametersGA.add(7, cutValue);
		parametersGA.add(8, qtval);

		// Option indices follow optionNames, so options entry i is described by optionNames entry
		// i.
		options.add(0, optimize);
		options.add(1, cluster);
		options.add(2, pickrandom);
		options.add(3, cleanNaN);
		options.add(4, adaptstrategy);
		options.add(5, killIfStuck);
		options.add(6, saveevolution);
		options.add(7, lookBigClustersEnabled);
		options.add(8, showGAstate);

	}

	/*
	 * defines the names of the parameters and options for an easy use.
	 */
	public void setListOfNames() {
		// Names are matched to parametersGA and options purely by index; reordering one list
		// without the other breaks the pairing.
		parameterNames.add("Initial population size:\t ");
		parameterNames.add("Maximum number of generations:\t ");
		parameterNames.add("Resolution:\t\t\t ");
		parameterNames.add("Mutation rate:\t\t\t ");
		parameterNames.add("Elitism Parameter:\t\t ");
		parameterNames.add("Number of times population breeds: ");
		parameterNames.add("Expected number of clusters:\t ");
		parameterNames.add("Optimality condition:\t\t ");
		parameterNames.add("Clustering parameter:\t\t ");
		parameterNames.add(" ");

		// Now selected options
		optionNames.add("Apply gradient descend to populations: ");
		optionNames.add("Cluster individuals:\t\t");
		optionNames.add("Pick random sample before clustering: ");
		optionNames.add("Clean NaN from initial population: ");
		optionNames.add("Vary strategies:\t\t ");
		optionNames.add("Kill individuals if stuck:\t ");
		optionNames.add("Save each generation:\t\t ");
		optionNames.add("Use big clusters:\t\t ");
		optionNames.add("Show GA state:\t\t\t ");

	}

	/*
	 * Sets the values on the list directly from the control variables.
	 */
	public void setListsOfParametersAndOptions() {

		// Put them in a list
		parametersGA.set(0, (double) initPopulationSize);
		// set() needs the lists already filled by setDefaultParameters; on an empty list it throws
		// IndexOutOfBoundsException.
		parametersGA.set(1, (double) maxGenerations);
		parametersGA.set(2, (double) resolution);
		parametersGA.set(3, (double) mutationthreshold);
		parametersGA.set(4, parentselitism);
		parametersGA.set(5, (double) rounds);
		parametersGA.set(6, (double) alarm);
		parametersGA.set(7, cutValue);
		parametersGA.set(8, qtval);

		// Set them options
		options.set(0, optimize);
		options.set(1, cluster);
		options.set(2, pickrandom);
		options.set(3, cleanNaN);
		options.set(4, adaptstrategy);
		options.set(5, killIfStuck);
		options.set(6, saveevolution);
		options.set(7, lookBigClustersEnabled);
		options.set(8, showGAstate);

	}

	/*
	 * Enables 'fast' loading of different parameter files.
	 *
	 * Boolean values are not set, only numbers.
	 */
	public void setParametersFromFile(String filename) throws IOException {

		if (!callado) {
			System.out.println("Loaded parameters from file: " + filename);

		}

		// Load values
		RealVector aux = FileUtil.FileToVector(filename);

		// The file holds at least seven numbers in this order: population size, generations,
		// resolution, rounds, mutation rate, elitism, cut value. Casts truncate toward zero, so
		// 12.9 becomes 12. Mutation rate and elitism are stored here without the clamping their
		// setters apply.
		this.initPopulationSize = (int) aux.get(0);
		this.maxGenerations = (int) aux.get(1);
		this.resolution = (int) aux.get(2);
		this.rounds = (int) aux.get(3);
		this.mutationthreshold = (int) aux.get(4);
		this.parentselitism = (int) aux.get(5);
		this.cutValue = aux.get(6);

		// Now set parameters on list
		setListsOfParametersAndOptions();
	}

	/*
	 *  Copies of the given vectors are added to the list of seeds
	 */
	public void addSeeds(List<RealVector> seeds) {
		// Each seed is stored as seed.copy() rather than the caller's object. Unlike addSeed,
		// dimensions are not checked here.
		if (seeds.size() > 0) {
			for (int i = 0; i < seeds.size(); i++) {
				RealVector seed = seeds.get(i);
				this.seeds.add(seed.copy());
			}
		}
		else {
			if (!callado) {
				System.out
						.println("(GA.out) - WARNING, ATTEMPTING TO SET SEEDS FROM EMPTY LIST. SKIPPING");
			}
		}
	}

	/*
	 * Seeds another seed value into the GA The seeds can be plug directly into
	 * the population.
	 */
	public void addSeed(RealVector seed) {
		// A seed whose dimension differs from the search space's is dropped, and the warning
		// prints even in quiet mode. Accepted seeds are stored by reference, not via copy().
		if (seed.getDimension() != searchSpace.getDimension()) {
			System.out
					.println("Warning: seed dimension different from cost function domain dimension");

		}
		else {
			this.seeds.add(seed);
		}
	}

	/*
	 * The default way of asking for a genetic run, using the current
	 * parameters of this object.
	 *
	 * DEFAULT PROCEDURE.
	 */
	public void runDefault() throws IOException {
		// Declaration of local variables
		PopulationManager pm = new PopulationManager();

		// Initial population that CAN contain errors...
		List<RealVector> initpop = searchSpace.getRandomPopulationInDomain(this.initPopulationSize);

		// Forced off for every default run, whatever was set before.
		cleanNaN = false;

		if (!callado) {
			System.out.println("(GA.out) - Seeds realvector list size: "
					+ this.seeds.size());
		}
		// Add seeds if we have them
		initpop.addAll(seeds);

		// Adjust initial population size
		this.setInitpopulation(initpop.size());

		// initPopulationSize now counts the seeds, e.g. 10 random points plus 3 seeds gives 13.
		// evolve passes this size to mixPopulations for later generations.
		if (!callado) {
			System.out.println("(GA.out) - Added seeds " + this.seeds.size()
					+ " Total pop size = " + this.initPopulationSize);
		}
		// Get solution
		List<ParameterEvaluation> solution = this.optimize(initpop);

		// Save solutions
		pm.populationToFile("out.pop", pm.parameterEvaluationToPopulation(solution));
	}

	/*
	 * Returns the list that holds the GA parameters
	 */
	public List<Double> getParameters() {
		return parametersGA;
	}

	/*
	 * returns the list of defined options
	 */
	public List<Boolean> getOptions() {

		return options;
	}

	/*
	 * this method tests whether the population satisfies following condition or
	 * not: Best fitness smaller than value The stopping condition is the best
	 * individual of the population reaches the fitness value determined by
	 * CutValue
	 */
	public boolean satisfyOptimality(List<ParameterEvaluation> pop) {

		// Get the best solution
		if (pop.get(0).fitnessval < this.cutValue) {
			// Assumes pop is sorted ascending, so index 0 holds the lowest fitness, and lower is
			// better. With the default cutValue 0.01, a best fitness of 0.005 passes. An empty
			// list throws IndexOutOfBoundsException.
			return true;
		}
		return false;
	}

	/*
	 * Generates random individuals in the given domain and returns them
	 * evaluated as a population.
	 */
	public List<ParameterEvaluation> getRandomPopulation(int howmany, SimpleDomain dom) {

		// Local variables
		PopulationManager pm = new PopulationManager();

		// Make a set of solutions
		List<RealVector> randomPop = pm.generateRandomIndividuals(howmany, dom);

		// Evaluate them and return the population.
		List<ParameterEvaluation> pop = new Executor(fitness).evaluate(randomPop);

		if (!callado) {
			System.out.println("(GA.out) - Generated " + howmany
					+ "individuals");
		}
		return pop;
	}

	/*
	 * Adjusts the number of individuals that are present in the initial
	 * generation.
	 */
	public void setInitpopulation(int n) {
		this.initPopulationSize = n;

	}

	/*
	 * Sets the maximum number of generations that should elapse before
	 * optimization algoritm gives up.
	 */
	public void setMaxgenerations(int n) {
		this.maxGenerations = n;
	}

	/*
	 * Extern call to the fitness function
	 */
	public double getFitness(RealVector x) {
		return this.fitness.evaluate(x);
	}

	/*
	 * Sets the mutation rate; values outside [0, 100] are clamped.
	 *
	 * @Important: This rate is an integer. The Mutation rate is given on
	 * percentage
	 */
	public void setMutationRate(int otra) {

		/*
		 * If everything is right, just go on. Otherwise, clamp to the range
		 */
		if (otra >= 0 && otra <= 100) {
			// Clamped to [0, 100]: 150 is stored as 100 and -5 as 0. mutationB reads it as a
			// per-gene percentage.
			this.mutationthreshold = otra;
		}
		if (otra > 100) {
			this.mutationthreshold = 100;
		}
		if (otra < 0) {
			this.mutationthreshold = 0;
		}

	}

	/*
	 * Sets the resolution of the encoding, i.e. how many decimal digits
	 * encode each parameter.
	 */
	public void setResolution(int res) {
		// Each parameter takes this many genes, so a 5-dimensional vector at resolution 10 gives a
		// 50-gene genotype.
		this.resolution = res;
	}

	/*
	 * Sets the elitism rate for properly 'pedigree' the population.
	 *
	 * @Important: This rate is an integer. The Elitism rate is given on
	 * percentage. Values outside [0, 100] are clamped.
	 */
	public void setElitism(int otra) {

		/*
		 *  If everything is right, just go on. Otherwise, clamp to the range
		 */
		if (otra >= 0 && otra <= 100) {
			// Same clamping as the mutation rate: 250 is stored as 100.
			this.parentselitism = otra;
		}
		if (otra > 100) {
			this.parentselitism = 100;
		}
		if (otra < 0) {
			this.parentselitism = 0;
		}

	}

	/*
	 * Getters to extract the parameters of the fields.
	 */
	public int getMutationRate() {
		return this.mutationthreshold;
	}

	public double getElitism() {
		return this.parentselitism;
	}

	/*
	 * Traverse the list of parameters killing (not crossing) all of the
	 * repeated ones. This method doesnt sort the list, just traverse it until
	 * the last entry. Only points closer than 'killthres' are killed and
	 * replaced by random individuals
	 */
	public List<ParameterEvaluation> filterSimilar(List<ParameterEvaluation> pop, double eps) {

		// Local variables
		ParameterEvaluation pefeed;
		// The list is changed in place and also returned, so it must be mutable. Each replacement
		// is appended before the close individual is removed, so the size stays the same and every
		// entry keeps a fitness value. The list is not re-sorted afterwards.
		int killed = 0;

		// Now traverse the list filtering out the partial solutions
		for (int k = 0; k < (pop.size() - 1); k++) {

			// Takes vector to compare distance
			RealVector a = pop.get(k).parameters;

			// Compare in a linear fashion
			for (int j = k; j < (pop.size() - 1); j++) {

				// Takes another vector to compare distance
				RealVector b = pop.get(j + 1).parameters;

				// Get the distance
				double distance = MathUtil.Distance(a, b);

				// Based on the distance, decide whether to remove the value
				// from the list
				if (distance < killthres) {

					// Asks to get a random vector in the required domain
					RealVector feed = searchSpace.getRandomVectorInDomain();

					// Evaluates this individual
					pefeed = new ParameterEvaluation(feed, fitness);
					// Evaluated right away so the newcomer has a fitness before any later sort or
					// comparison.
					pefeed.run();

					// Add the new individual to the list
					pop.add(pefeed);

					// Does the killing of the individual
					pop.remove(j + 1);
					killed++;
					j--;
				}
			}
		}

		if (!callado) {
			if (killed > 1) {
				System.out.println("Killed " + killed + " individuals");
			}
		}
		return pop;
	}

	/*
	 * Method that holds all the recipe to make a new population based on the
	 * previous one.
	 */
	public List<ParameterEvaluation> evolve(int generationNumber, List<ParameterEvaluation> population)
			throws IOException {

		// Sort the population
		Collections.sort(population);

		// Declare dependent variables
		List<RealVector> childrenparameters;
		// The sort above puts the lowest fitness first, which evolvePopulation relies on when it
		// prefers low indices as parents.
		List<ParameterEvaluation> children;
		List<ParameterEvaluation> evolvedpop;

		// Get all the evolved parameters of individuals
		childrenparameters = this.evolvePopulation(population);

		// Evaluate the new population of parameters
		children = new Executor(fitness).evaluate(childrenparameters);

		// Filter out the recurrent solutions if wants to
		if (this.kill) {
			// Only the parents are filtered. The children were evaluated above and go to
			// mixPopulations as they are.
			population = this.filterSimilar(population, this.killthres);
		}

		// Mix parents and children into the next population
		evolvedpop = new EvolutionOperations().mixPopulations(population, children, initPopulationSize);

		// Shrink original population
		population = population.subList(0, initPopulationSize);

		return evolvedpop;
	}

	/*
	 * Method that takes a population and returns a new population from
	 * crossovers of its individuals. Population size times rounds pairs of
	 * parents are chosen, each giving two children.
	 *
	 * this method just takes care of crossovers and mutations
	 */
	public List<RealVector> evolvePopulation(List<ParameterEvaluation> population) {

		// Local variables
		List<RealVector> newParameters = new ArrayList<RealVector>();

		// How many pairs of parents will be chosen
		int times = population.size() * rounds;

		// Make babies!!!
		for (int j = 0; j < times; j++) {

			// Select a pair of parents
			GeneticTools gt = new GeneticTools();
			// getGoodParent favours low indices according to the elitism parameter, so the
			// population must arrive sorted best first. Size times rounds pairs each give two
			// children: 10 individuals and 2 rounds give 20 pairs and 40 children.
			int numdad = gt.getGoodParent(population.size(), parentselitism);
			int nummom = gt.getGoodParent(population.size(), parentselitism);

			// Takes parental information
			RealVector father = population.get(numdad).parameters;
			RealVector mother = population.get(nummom).parameters;

			// Translate to genotypes
			RealVector fathergenotype = gt.parametersToGenotype(father, resolution, searchSpace);
			RealVector mothergenotype = gt.parametersToGenotype(mother, resolution, searchSpace);

			if (fathergenotype.getDimension() != mothergenotype.getDimension()) {
				System.out.println("Aca hay una cagada");
				System.out.println("Genotipo del padre: " + fathergenotype.toStringBis());
				System.out.println("Genotipo de la madre: " + mothergenotype.toStringBis());
				System.out.println("Fenotipo del padre: " + father.toStringBis());
				System.out.println("Fenotipo de la madre: " + mother.toStringBis());

			}
			// Make the crossover their genes
			List<RealVector> breed = GeneticTools.crossover(fathergenotype, mothergenotype);

			// Do mutations
			RealVector finalchild1genotype = gt.mutationB(breed.get(0), mutationthreshold);
			// Each gene of each child mutates independently with probability
			// mutationthreshold/100. The default of 25 changes about 12 of 50 genes.
			RealVector finalchild2genotype = gt.mutationB(breed.get(1), mutationthreshold);

			// Final genotype to final parameters
			newParameters.add(gt.genotypeToParameters(finalchild1genotype, resolution, searchSpace));
			// Decoding uses the same resolution and domain as encoding, so a genotype of
			// resolution times dimension genes gives back a vector of the domain's dimension.
			newParameters.add(gt.genotypeToParameters(finalchild2genotype, resolution, searchSpace));

		}
		return newParameters;
	}

	/*
	 * Sets the optimization domain
	 */
	public void setSearchSpace(SimpleDomain dom) {

		this.searchSpace = dom;

	}

	/*
	 * Sets a list of seeds into the interface.
	 */
	public void setSeeds(List<RealVector> seeds) {
		// Replaces the list by reference, so later addSeed calls go into the caller's list.
		this.seeds = seeds;
	}

	/*
	 * The central method that calls all the other subprocesses and glues them
	 * together for a more logic running of the algorithm
	 */
	public List<ParameterEvaluation> optimize(List<RealVector> x) throws IOException {

		// Declaration of the dependent variables

		List<RealVector> initialParameters = x;
		int i = 0;

		// Initialize 'population' parameters
		List<ParameterEvaluation> population = new Executor(fitness).evaluate(initialParameters);

		// Sort population for first display of performances and a first peak to
		// how the pop was initialized
		Collections.sort(population);

		// Cleared so a value left from an earlier run does not stop the loop before the first
		// generation.
		terminate = false;

		// The main loop of the genetic algorithm
		while (i < maxGenerations && !terminate) {

			// Time registries
			long init = System.currentTimeMillis();

			// Evolve the population one generation
			population = this.evolve(i, population);

			// Seconds spent on this generation. A generation under a millisecond gives 0, and the
			// speed below then becomes Infinity rather than throwing.
			double deltaT = (System.currentTimeMillis() - init) / 1000.0;

			// Tleft extrapolates from the last generation: 10 generations, i = 3 and 2 s per
			// generation give 14 s.
			if (!callado) {
				double speed = population.size() / deltaT;
				System.out.println("Best: " + population.get(0).fitnessval
						+ " Popsize: " + population.size() + " Generation: " + i
						+ "/" + maxGenerations + " speed: " + speed + " i/s "
						+ " lastGen: " + deltaT + " s " + " Tleft: "
						+ (maxGenerations - i) * deltaT + " s");
			}

			// Save each generation if requested
			if (saveevolution)
				savePopulation(population, i);

			// Iteration counter
			i++;
		}

		// When it has finished, sort the solutions out
		Collections.sort(population);

		// Save solutions in the list
		bestSolution = population.get(0).getParameters().copy();

		if (!callado) {
			System.out.println("(GA.out) - Fitness best solution: "
					+ fitness.evaluate((getBestSolution().copy())));
			System.out.println("(GA.out) - Fitness best solution from parameter estimation: "
							+ population.get(0).getFitnessValue());
		}

		// solutions is the final population itself, and getAllSolutionsAndFitness and
		// saveSolutions read it. An empty population has already thrown at get(0) above.
		solutions = population;
		bestFitness = population.get(0).getFitnessValue();

		// Finish GA
		return population;
	}

	public RealVector getBestSolution() {
		// Hands out bestSolution.copy(), not the field itself. Before optimize has run, the field
		// is null and this throws NullPointerException.
		return bestSolution.copy();
	}

	public double getBestSolutionFitness() {

		// Set only by optimize, and 0.0 before any run.
		return bestFitness;

	}

	public int getPopulationSize() {
		// After runDefault this count includes the seeds.
		return initPopulationSize;
	}

	/*
	 * Convenience method. Saves the results of the GA in lastrun.pop
	 */
	public void saveSolutions() throws IOException {
		PopulationManager pm = new PopulationManager();
		String filename = "lastrun.pop";
		pm.populationToFile(filename, pm.parameterEvaluationToPopulation(solutions));
	}

	/*
	 * Convenience method. Saves the results of the GA in a special file of the
	 * user choosing
	 */
	public void saveSolutions(String filename) throws IOException {
		PopulationManager pm = new PopulationManager();
		pm.populationToFile(filename + ".eval", pm.parameterEvaluationToPopulation(solutions));

		Matrix individuals = new Matrix(pm.parameterEvaluationToIndividuals(solutions));
		individuals.writeToFile(filename);
	}

	/*
	 * Returns the parameters of the final population as a list
	 */
	public List<RealVector> getAllSolutions() {
		List<RealVector> allsolutions = new ArrayList<RealVector>();

		// Before any run, solutions is empty and so is the result. The vectors are the
		// population's own objects, not copies.
		for (int i = 0; i < solutions.size(); i++) {
			allsolutions.add(solutions.get(i).parameters);
		}
		return allsolutions;
	}

	/*
	 * Saves a generation to disc: the parameters in one file and the
	 * parameters with their evaluation in another
	 */
	public void savePopulation(List<ParameterEvaluation> population, int gen)
			throws IOException {

		// Two files per generation: with a fitness named toy and gen 3, toy_3.pop holds the
		// parameters and toy_3.pop.eval holds the evaluated population.
		PopulationManager pm = new PopulationManager();

		// Makes filename
		String filename = fitness.getName() + '_' + gen + ".pop";

		// Save to a Population format
		List<RealVector> sols = pm.parameterEvaluationToIndividuals(population);

		FileUtil.listOfRealVectorsToFile(sols, filename);

		// Save solutions
		pm.populationToFile(filename + ".eval", pm.parameterEvaluationToPopulation(population));

	}

	/*
	 * Returns the parameters of the final population and the evaluation of
	 * every one as a population.
	 */
	public List<ParameterEvaluation> getAllSolutionsAndFitness() {
		return solutions;
	}

	/*
	 * Prints to the normal output the top 10 individuals of a population
	 */
	public void showPartialResults(List<ParameterEvaluation> partial) throws IOException {
		String a = "Population size: " + partial.size() + "\nTop 10 Individuals: \n";
		String b = "Individual ";
		System.out.println(a);
		// Prints at most 10 lines; a smaller population is printed in full.
		for (int i = 0; i < 10 && i < partial.size(); i++) {
			System.out.println(b + (i + 1) + ": \t"
					+ partial.get(i).fitnessval);
		}
	}

	public void showPartialResultsBis(List<ParameterEvaluation> partial, double time)
			throws IOException {
		String a = "ps: " + partial.size() + " i/s: " + time + " T10: ";
		for (int i = 0; i < 10 && i < partial.size(); i++) {
			a = a + " " + partial.get(i).fitnessval;
		}
		System.out.println(a);
	}

	// Test the GA with a simple function
	public static void main(String[] args) throws IOException {

		// Toy test function
		ToyFunction funct = new ToyFunction();

		SimpleDomain domain = new SimpleDomain();

		// Five dimensions, each [-1, 1]; at the default resolution of 10 the genotype has 50
		// genes.
		domain.addDimension(-1.0, 1.0);
		domain.addDimension(-1.0, 1.0);
		domain.addDimension(-1.0, 1.0);
		domain.addDimension(-1.0, 1.0);
		domain.addDimension(-1.0, 1.0);

		// Load a seed
		RealVector seed = domain.getRandomVectorInDomain();

		// Define GA object
		GeneticOptimizer_memo ga = new GeneticOptimizer_memo(domain, funct);
		// Turns progress output on for this test run.
		ga.callado = false;

		// A string of seeds...
		List<RealVector> seedslist = new ArrayList<RealVector>();

		seedslist.add(seed);
		seedslist.add(seed);
		seedslist.add(seed);

		// The same seed is added three times by reference, so runDefault starts from 10 random
		// points plus 3 identical seeds, 13 in all.
		ga.addSeed(seed);
		ga.addSeed(seed);
		ga.addSeed(seed);

		ga.runDefault();
		ga.saveSolutions();
		System.out.println(ga.getAllSolutions());

	}
}
