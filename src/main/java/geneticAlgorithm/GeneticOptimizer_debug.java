/*
 * Minimizes a ScalarFunction over the box given by a SimpleDomain using a genetic algorithm, with
 * every setting kept in public fields. Those fields are mirrored, in a fixed index order, into
 * parametersGA and options so that they can be listed next to parameterNames and optionNames.
 * runDefault builds a random population plus the seeds and hands it to optimize. optimize
 * evaluates and sorts the population, then calls evolve once per generation. evolve breeds
 * children in evolvePopulation by encoding parents to genotypes, crossing them over, mutating them
 * and decoding them back. The final population ends up in solutions, bestSolution and bestFitness,
 * which the getters and save methods read, so at least one seed must be added before running.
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

/**
 * Callers may write the public fields directly, but the parametersGA and options lists only pick
 * up such changes after setListsOfParametersAndOptions is called.
 */
public class GeneticOptimizer_debug {

    //This class contains all the parameters
    //We want the class to do the solving

    //Search space
    public SimpleDomain searchSpace;
    //Fitness
    public ScalarFunction fitness;

    //Basic population
    public int initPopulationSize; //Size of the initpopulation which will be optimized
    /**
     * Upper bound of the generation loop in optimize, which also checks terminate before each
     * generation.
     */
    public int maxGenerations; //Number of generations
    /**
     * Passed to parametersToGenotype and genotypeToParameters as the encoding resolution for every
     * parent and child.
     */
    public int resolution; //Resolution of population
    /**
     * Each round breeds population-size pairs, and every pair yields two children.
     */
    public int rounds;
    /**
     * Kept within 0..100 by setMutationRate, but setParametersFromFile and direct writes bypass
     * that clamp.
     */
    public int mutationthreshold; //Mutation threshold 0-100=%

    //=================================
    //Advanced
    public double parentselitism; //Elitism parameter in the parent selection 0-100=%
    
    //Mechanisms
    public double killthres; //Distance below which similar individuals are replaced
    /**
     * When true, evolve runs filterSimilar with killthres on the parents before mixing them with
     * the children.
     */
    public boolean kill;
    public int alarm;//Expected number of clusters
    /**
     * satisfyOptimality returns true when the first individual's fitness is strictly below this
     * value.
     */
    public double cutValue; //Optimality threshold
    public double qtval; //Quality threshold
    public boolean pickrandom;

    //Options 
    public boolean optimize;//Apply gradient descent to populations
    public boolean cluster;
    public boolean cleanNaN; //Clean NaN from initial population
    public boolean adaptstrategy; //Vary the recipe on the fly
    public boolean killIfStuck;
    public boolean iamStucked;
    public boolean lookBigClustersEnabled;
    public boolean saveevolution; //Save each generation
    public boolean showGAstate; //flag to print on the screen the Genetic Algorithm GA_status
    public boolean showperformance;
    public boolean terminate;

    //Silences output when true
    public boolean callado;

    //Variables for GA running
    public RealVector bestSolution; //Sometimes we want the best only, does not include the whole population, just the best
    /**
     * Written only at the end of optimize and read back by getBestSolutionFitness.
     */
    double bestFitness;
    /**
     * Starts as an empty list and is replaced by the final population at the end of optimize, so
     * the save methods write nothing useful before a run.
     */
    public List<ParameterEvaluation> solutions; //Final population of the last run

    //Seeds. So self.explaining
    public List<RealVector> seeds;
    /**
     * Index order is initPopulationSize, maxGenerations, resolution, mutationthreshold,
     * parentselitism, rounds, alarm, cutValue, qtval, matching the first nine entries of
     * parameterNames.
     */
    public List<Double> parametersGA; // Double list of parameters, for writing files and stuff

    /**
     * Index order is optimize, cluster, pickrandom, cleanNaN, adaptstrategy, killIfStuck,
     * saveevolution, lookBigClustersEnabled, showGAstate, matching optionNames.
     */
    public List<Boolean> options; // Boolean list of options, for writing files and stuff

    /**
     * Holds ten labels: the first nine line up with parametersGA and the tenth is a blank entry.
     */
    public List<String> parameterNames; // List of parameter strings

    public List<String> optionNames; // List of names for flags. useful for menus inside the program

    /**
     * The lists must exist before setDefaultParameters runs, because it clears them and then
     * appends to them.
     */
    public GeneticOptimizer_debug(SimpleDomain searchspace, ScalarFunction fitness) throws IOException {
        searchSpace = searchspace;
        this.fitness = fitness;
        parameterNames = new ArrayList<String>();
        seeds = new ArrayList<RealVector>();
        optionNames = new ArrayList<String>();
        options = new ArrayList<Boolean>();
        parametersGA = new ArrayList<Double>();
        solutions = new ArrayList();
        setDefaultParameters();

    }

    /**
     * Refills the name, parameter and option lists, so a second call resets them.
     */
    public void setDefaultParameters() throws IOException {

        // Clearing matters because setListOfNames and the add calls below only append, so a second
        // call would otherwise double every list.
        parameterNames.clear();
        optionNames.clear();
        parametersGA.clear();
        options.clear();
        setListOfNames();

        initPopulationSize = 10; //Size of the initpopulation which will be optimized
        maxGenerations = 10; //Number of generations
        resolution = 10; //Resolution of population

        mutationthreshold = 25; //Mutation threshold 0-100=%
        parentselitism = 50; //Elitism parameter in the parent selection 0-100=%
        
        rounds = 2;

        kill = false;
        //Local minima control 
        killthres = 0.0001; //Distance below which similar individuals are replaced
        alarm = 40;//Expected number of clusters
        cutValue = 0.01; //Optimality threshold
        qtval = 1.0; //Quality threshold
        optimize = false;
        cluster = false;

        pickrandom = false;
        cleanNaN = false;
        adaptstrategy = false; //Vary the recipe on the fly
        killIfStuck = false;
        lookBigClustersEnabled = false;
        saveevolution = false; //Save each generation
        showGAstate = false;
        showperformance=true;
        iamStucked = false;
        terminate=false;

        //Silences output when true
        callado = true;

        // On freshly cleared lists, add at these indices simply appends, and the resulting order
        // has to match the one used in setListsOfParametersAndOptions.
        parametersGA.add(0, (double) initPopulationSize);
        parametersGA.add(1, (double) maxGenerations);
        parametersGA.add(2, (double) resolution);
        parametersGA.add(3, (double) mutationthreshold);
        parametersGA.add(4, parentselitism);
        parametersGA.add(5, (double) rounds); 
        parametersGA.add(6, (double) alarm);
        parametersGA.add(7, cutValue);
        parametersGA.add(8, qtval);

        //Boolean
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

    /**
     * Only appends, so calling it on its own without clearing the lists first duplicates every
     * label.
     */
    public void setListOfNames() {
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

        optionNames.add("Apply gradient descend to populations: ");
        optionNames.add("Cluster individuals:\t\t");
        optionNames.add("Pick random sample before clustering: ");
        optionNames.add("Clean NaN from initial population: ");
        optionNames.add("Vary strategies:\t\t ");
        optionNames.add("Kill individuals if stuck:\t ");
        optionNames.add("Save each generation:\t\t ");
        optionNames.add("Use big clusters:\t\t "); //not used for now
        optionNames.add("Show GA state:\t\t\t ");
    }

    /**
     * Uses set, which needs the nine entries that setDefaultParameters creates, otherwise it
     * throws IndexOutOfBoundsException. Fields such as kill, killthres and callado have no slot
     * and are not mirrored.
     */
    public void setListsOfParametersAndOptions() {
        //From optimizer to lists
        parametersGA.set(0, (double) initPopulationSize);
        parametersGA.set(1, (double) maxGenerations);
        parametersGA.set(2, (double) resolution);
        parametersGA.set(3, (double) mutationthreshold);
        parametersGA.set(4, parentselitism);
        parametersGA.set(5, (double) rounds); 
        parametersGA.set(6, (double) alarm);
        parametersGA.set(7, cutValue);
        parametersGA.set(8, qtval);

        //Boolean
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

    /**
     * The file vector has its own layout, which differs from parametersGA: 0 population, 1
     * generations, 2 resolution, 3 rounds, 4 mutation, 5 elitism, 6 cutValue. It must hold at
     * least seven entries.
     */
    public void setParametersFromFile(String filename) throws IOException {
        if (!callado) {
            System.out.println("Loaded parameters from file: " + filename);
        }
        RealVector aux = FileUtil.FileToVector(filename);
        // The int casts truncate, so a stored 2.9 becomes 2. Elitism is truncated too and then
        // widened back to double, so 50.7 becomes 50.0, and no clamping to 0..100 is applied.
        initPopulationSize = (int) aux.get(0);//Size of the initpopulation which will be optimized
        maxGenerations = (int) aux.get(1); //Number of generations
        resolution = (int) aux.get(2); //Resolution of population
        rounds = (int) aux.get(3);
        mutationthreshold = (int) aux.get(4); //Mutation threshold 0-100=%
        parentselitism = (int) aux.get(5); //Elitism parameter in the parent selection 0-100=%
        cutValue = aux.get(6); //optimality threshold
        setListsOfParametersAndOptions();

    }

    /**
     * Each seed is stored as a copy and with no dimension check, unlike addSeed.
     */
    public void addSeeds(List<RealVector> seeds) {
        if (seeds.size() > 0) {
            for (int i = 0; i < seeds.size(); i++) {
                RealVector seed = seeds.get(i);
                this.seeds.add(seed.copy());
            }

        } else if (!callado) {
            System.out.println("(GA.out) - WARNING, ATTEMPTING TO SET SEEDS FROM EMPTY LIST. SKIPPING");
        }
    }

    /**
     * A seed whose dimension differs from the search space is dropped with a warning. An accepted
     * seed is stored by reference, so later changes to the caller's vector change the seed too.
     */
    public void addSeed(RealVector seed) {
        if (seed.getDimension() != searchSpace.getDimension()) {
            System.out.println("Warning: seed dimension different from cost function domain dimension");
        } else {
            seeds.add(seed);
        }

    }

    /**
     * Needs at least one seed, because seeds.get(0) is evaluated first. initPopulationSize is
     * overwritten with the random count plus the seed count, so 10 random individuals and 3 seeds
     * give 13, and a second call would then start from 13 random individuals plus 3 seeds, giving
     * 16.
     */
    public void runDefault() throws IOException {
        System.out.println("evaluate first seed in GA \n");
        System.out.println(fitness.evaluate(seeds.get(0)));
        PopulationManager pm = new PopulationManager();
        List<RealVector> initpop = searchSpace.getRandomPopulationInDomain(initPopulationSize);
        cleanNaN = false;
        if (!this.callado) {
            
            System.out.println("(GA.out) - Seeds realvector list size: " + seeds.size());
        }
        initpop.addAll(seeds); //Add all seeds
        // The enlarged count becomes the size passed to mixPopulations in every generation.
        setInitpopulation(initpop.size());
        if (!this.callado) {
            System.out.println("(GA.out) - Added seeds " + seeds.size() + " Total pop size = " + initPopulationSize);
        }
        
        List<ParameterEvaluation> solution = optimize(initpop);
        // The final population is always written to out.pop in the working directory.
        pm.populationToFile("out.pop", pm.parameterEvaluationToPopulation(solution));

    }

    public List<Double> getParameters() {
        return parametersGA;
    }

    public List<Boolean> getOptions() {
        return options;
    }

    /**
     * Looks only at index 0, so the list must be non-empty and already sorted for this to test the
     * best individual.
     */
    public boolean satisfyOptimality(List<ParameterEvaluation> pop) {
        if (pop.get(0).fitnessval < cutValue) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds the individuals with PopulationManager and evaluates them all through Executor before
     * returning them.
     */
    public List<ParameterEvaluation> getRandomPopulation(int howmany, SimpleDomain dom) {
        PopulationManager pm = new PopulationManager();
        List<RealVector> randomPop = pm.generateRandomIndividuals(howmany, dom);
        List<ParameterEvaluation> pop = new Executor(fitness).evaluate(randomPop);
        if (!this.callado) {
            System.out.println("(GA.out) - Generated " + howmany + "individuals");
        }
        return pop;
    }

    public void setInitpopulation(int n) {
        initPopulationSize = n;
    }

    public void setMaxgenerations(int n) {
        maxGenerations = n;
    }

    public double getFitness(RealVector x) {
        // to do: check parameter validity
        return fitness.evaluate(x);
    }

    /**
     * Values outside the range are clamped, so 150 gives 100 and -5 gives 0.
     */
    public void setMutationRate(int otra) {
        if ((otra >= 0) && (otra <= 100)) {
            mutationthreshold = otra;
        }
        if (otra > 100) {
            mutationthreshold = 100;
        }
        if (otra < 0) {
            mutationthreshold = 0;
        }
    }

    public void setResolution(int res) {
        resolution = res;
    }

    /**
     * Clamps the same way as setMutationRate, for example 120 gives 100.
     */
    public void setElitism(int otra) {
        if ((otra >= 0) && (otra <= 100)) {
            parentselitism = otra;
        }
        if (otra > 100) {
            parentselitism = 100;
        }
        if (otra < 0) {
            parentselitism = 0;
        }
    }

    public int getMutationRate() {
        return mutationthreshold;
    }

    public double getElitism() {
        return parentselitism;
    }

    //This should be inside the operations class, be care of circular references.
    public List<ParameterEvaluation> filterSimilar(List<ParameterEvaluation> pop, double eps) {
        // Compares each individual k with every later one. For example, with eps 0.0001, a later
        // individual at distance 0.00005 from individual k is replaced by a fresh random
        // individual that has been evaluated. The input list is changed in place.
        int killed = 0;
        for (int k = 0; k < pop.size() - 1; k++) {
            RealVector a = pop.get(k).parameters;
            for (int j = k; j < (pop.size() - 1); j++) {
                RealVector b = pop.get(j + 1).parameters;
                double distance = MathUtil.Distance(a, b);
                if (distance < eps) {
                    //Replace the near duplicate with a fresh random individual
                    RealVector feed = searchSpace.getRandomVectorInDomain();
                    ParameterEvaluation pefeed = new ParameterEvaluation(feed, fitness);
                    pefeed.run();
                    // The replacement is appended before index j+1 is removed. The list size
                    // therefore stays the same, and the next neighbour moves into j+1, where it
                    // is compared next. Replacements sit unsorted at the end.
                    pop.add(pefeed);
                    // The int argument selects the remove-by-index overload, not removal of an
                    // equal object.
                    pop.remove((j + 1));
                    killed++;
                    // Stepping j back makes the loop recheck the neighbour that has just shifted
                    // into position j+1 against the same individual a.
                    j--;
                }
            }
        }
        if (!callado) {
            // A single replacement is not reported; only counts above one are printed.
            if (killed > 1) {
                System.out.println("Killed " + killed + " individuals");
            }
        }

        return pop;
    }

    /**
     * Sorting in place first makes the index-based parent choice in evolvePopulation work on a
     * ranked list. The children are evaluated, the parents are optionally filtered, and
     * mixPopulations then builds the next generation with initPopulationSize as its size.
     */
    public List<ParameterEvaluation> evolve(int generationNumber, List<ParameterEvaluation> population) throws IOException {
        Collections.sort(population);
        //This is a very key operation.
        //We do this here to select the n best individuals of our clusters.

        List<RealVector> childrenparameters = evolvePopulation(population);
        //We always keep the first seed
        childrenparameters.add(seeds.get(0));

        // Only the new children are evaluated here; the parents keep the fitness values they
        // already have.
        List<ParameterEvaluation> children = new Executor(fitness).evaluate(childrenparameters);
        // The filter runs on the parent list, after the children have already been bred from it.
        if (kill) {
            population = filterSimilar(population, killthres);
        }
        List<ParameterEvaluation> evolvedpop = new EvolutionOperations().mixPopulations(population, children, initPopulationSize);

        population = population.subList(0, initPopulationSize);

        return evolvedpop;

    }

    /**
     * Produces 2 × rounds × population-size child vectors. For example, 13 individuals with rounds
     * 2 give 26 breedings and 52 children, and evolve then adds the first seed for 53 in total.
     */
    public List<RealVector> evolvePopulation(List<ParameterEvaluation> population) {
        List<RealVector> newParameters = new ArrayList();
        int times = (population.size() * rounds); //!!! Offsprings size
        for (int j = 0; j < times; j++) { //!!! Offsprings size
            GeneticTools gt = new GeneticTools();
            // The two parent indices are drawn independently, so the same individual can act as
            // both father and mother.
            int numdad = gt.getGoodParent(population.size(), parentselitism);
            int nummom = gt.getGoodParent(population.size(), parentselitism);
            RealVector father = population.get(numdad).parameters;
            RealVector mother = population.get(nummom).parameters;
            RealVector fathergenotype = gt.parametersToGenotype(father, resolution, searchSpace);
            RealVector mothergenotype = gt.parametersToGenotype(mother, resolution, searchSpace);

            // A length mismatch is only printed, whatever callado says, and crossover still runs
            // on the two genotypes.
            if (fathergenotype.getDimension() != mothergenotype.getDimension()) {
                System.out.println("Aca hay una cagada");
                System.out.println("Genotipo del padre: " + fathergenotype.toStringBis());
                System.out.println("Genotipo de la madre: " + mothergenotype.toStringBis());
                System.out.println("Fenotipo del padre: " + father.toStringBis());
                System.out.println("Fenotipo de la madre: " + mother.toStringBis());
            }
            // crossover returns two recombined genotypes, and each one is mutated separately below
            // using the same threshold.
            List<RealVector> breed = GeneticTools.crossover(fathergenotype, mothergenotype);
            RealVector finalchild1genotype = gt.mutationB(breed.get(0), mutationthreshold);
            RealVector finalchild2genotype = gt.mutationB(breed.get(1), mutationthreshold);
            // Decoding with the same resolution and search space turns each child back into a
            // point in the domain.
            newParameters.add(gt.genotypeToParameters(finalchild1genotype, resolution, searchSpace));
            newParameters.add(gt.genotypeToParameters(finalchild2genotype, resolution, searchSpace));

        }
        //Return the total list of parameters of the new children
        return newParameters;

    }

    /**
     * addSeed compares seed dimensions against whichever search space is set at the time of the
     * call.
     */
    public void setSearchSpace(SimpleDomain dom) {
        searchSpace = dom;
    }

    /**
     * Replaces the list by reference with no copies, unlike addSeeds.
     */
    public void setSeeds(List<RealVector> seeds) {
        this.seeds = seeds;
    }

    /**
     * Needs at least two vectors, because the debug prints read elements 0 and 1. The population
     * is evaluated again at the EXECUTOR print and that result is discarded.
     */
    public List<ParameterEvaluation> optimize(List<RealVector> x) throws IOException {

        List<RealVector> initialParameters = x;
        List<ParameterEvaluation> population = new Executor(fitness).evaluate(initialParameters);
        System.out.println("evaluate first parameters");
        System.out.println(initialParameters.get(0));
        System.out.println(fitness.evaluate(initialParameters.get(0)));
        
        System.out.println(initialParameters.get(1));
        System.out.println(fitness.evaluate(initialParameters.get(1)));
        
        System.out.println("evaluate first parameters using EXECUTOR");
        new Executor(fitness).evaluate(initialParameters);
        
        System.out.println(population);
        System.out.println("Initial population");
        System.out.println(population);
        // Sorting puts the individual reported as best at index 0 before the first generation.
        Collections.sort(population); //This is very important, our initpop should be sorted
        System.out.println(population);
        terminate = false;
        // Each pass replaces population with the list returned by evolve.
        for (int i = 0; i < maxGenerations && terminate == false; i++) {
            long init = System.currentTimeMillis();
            population = evolve(i, population);
            double deltaT = ((System.currentTimeMillis() - init) / 1000.0); //In seconds
            if (!callado) {
                // If a generation finishes within the same millisecond, deltaT is 0 and the double
                // division gives Infinity rather than an exception.
                double speed = (double) population.size() / deltaT;
                // Tleft is (maxGenerations - i) × deltaT, so with 10 generations, i = 3 and deltaT
                // = 0.5 s it shows 3.5 s.
                System.out.println("Best: " + population.get(0).fitnessval + " Popsize: " + population.size() + " Generation: " + i + "/" + maxGenerations
                        + " speed: " + speed + " i/s " + " lastGen: " + deltaT + " s " + " Tleft: " + ((maxGenerations - i) * (deltaT)) + " s");
            }
            // Writes two files per generation through savePopulation, named after the fitness
            // function and the generation number.
            if (saveevolution) {
                savePopulation(population, i);
            }
        }

        //Keep the best solution so it can be retrieved later, e.g. to mix populations of several runs
        Collections.sort(population);
        // Stores a copy, so later changes to the population's vectors leave bestSolution
        // unchanged.
        bestSolution = population.get(0).getParameters().copy();

        if (!callado) {
            // Evaluates the best vector again so the result can be compared with the fitness
            // stored during the run.
            System.out.println("(GA.out) - Fitness best solution: " + fitness.evaluate(getBestSolution().copy()));
            System.out.println("(GA.out) - Fitness best solution from parameter estimation: " + population.get(0).getFitnessValue());
        }
        solutions = population;
        bestFitness = population.get(0).getFitnessValue();
        return population;
    }

    /**
     * Before optimize has run, bestSolution is null, so this throws NullPointerException.
     */
    public RealVector getBestSolution() {
        return bestSolution.copy();
    }

    public double getBestSolutionFitness() {
        return bestFitness;
    }

    public int getPopulationSize() {
        return initPopulationSize;
    }

    /**
     * Always writes to lastrun.pop in the working directory and overwrites any earlier run's file.
     */
    public void saveSolutions() throws IOException {
        PopulationManager pm = new PopulationManager();
        String filename = "lastrun.pop";
        pm.populationToFile(filename, pm.parameterEvaluationToPopulation(solutions));

    }

    /**
     * Writes two files: filename.eval holds the evaluated population, and filename holds a matrix
     * of the individuals.
     */
    public void saveSolutions(String filename) throws IOException {

        PopulationManager pm = new PopulationManager();
        pm.populationToFile(filename + ".eval", pm.parameterEvaluationToPopulation(solutions));
        //And now, the individuals
        Matrix individuals = new Matrix(pm.parameterEvaluationToIndividuals(solutions));
        individuals.writeToFile(filename);
    }

    /**
     * The vectors are added by reference, not copied.
     */
    public List<RealVector> getAllSolutions() {
        List<RealVector> allsolutions = new ArrayList();
        for (int i = 0; i < solutions.size(); i++) {
            allsolutions.add(solutions.get(i).parameters);
        }
        return allsolutions;
    }

    /**
     * For generation 3 this writes <name>_3.pop and <name>_3.pop.eval. The char '_' is appended as
     * text because the left operand is already a String.
     */
    public void savePopulation(List<ParameterEvaluation> population, int gen) throws IOException {
        PopulationManager pm = new PopulationManager();
        String filename = fitness.getName() + '_' + gen + ".pop";
        List<RealVector> sols = pm.parameterEvaluationToIndividuals(population);
        FileUtil.listOfRealVectorsToFile(sols, filename);
        pm.populationToFile(filename + ".eval", pm.parameterEvaluationToPopulation(population));

    }

    /**
     * Returns the live list, so changes made by the caller affect what the save methods write.
     */
    public List<ParameterEvaluation> getAllSolutionsAndFitness() {
        return solutions;
    }

    /**
     * Prints at most the first ten fitness values, in the list's current order.
     */
    public void showPartialResults(List<ParameterEvaluation> partial) throws IOException {
        String a = "Population size: " + partial.size() + "\nTop 10 Individuals: " + "\n";
        String b = "Individual ";
        System.out.println(a);
        for (int i = 0; i < 10 && i < partial.size(); i++) {
            System.out.println(b + (i + 1) + ": \t" + partial.get(i).fitnessval);
        }

    }

    /**
     * The time argument is printed under the i/s label, and the values are joined onto a single
     * line.
     */
    public void showPartialResultsBis(List<ParameterEvaluation> partial, double time) throws IOException {
        String a = "ps: " + partial.size() + " i/s: " + time + " T10: ";
        for (int i = 0; i < 10 && i < partial.size(); i++) {
            a = a + " " + partial.get(i).fitnessval;
        }
        System.out.println(a);
    }

    /**
     * Runs on a five-dimensional box with every coordinate in [-1, 1] and one random seed. With 10
     * random individuals plus 3 seeds, runDefault works with 13 individuals.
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
        
        GeneticOptimizer_debug ga = new GeneticOptimizer_debug(domain, funct);
        // Turns on the progress messages that check callado.
        ga.callado = false;
        
        List<RealVector> seedslist = new ArrayList<RealVector>();
        
        seedslist.add(seed);
        seedslist.add(seed);
        seedslist.add(seed);

        // addSeed does not copy, so all three seeds are the same vector object.
        ga.addSeed(seed);
        ga.addSeed(seed);
        ga.addSeed(seed);
        ga.runDefault();
        // Writes lastrun.pop after out.pop has already been written by runDefault.
        ga.saveSolutions();

        System.out.println(ga.getAllSolutions());

    }

}
