/*
 * Builds bounded parameter domains for a genetic-algorithm search over a network model of several
 * neurons, and runs that search from the command line. Each neuron block is 37 consecutive
 * entries: eight conductance ranges, four kinetic values, 23 Q10 entries, a g_glutamate entry and
 * an entry pinned at zero. The three-neuron builders append seven synapse weights, for 118 entries
 * in all. A fixed value is written as an interval whose lower and upper bounds are equal, so one
 * vector layout serves every search variant. main reads an initial state and optional seeds,
 * builds the domain with getConductancesSearchSpaceLargerQ101, runs GeneticOptimizer against
 * pyloric_slow_targetfun and writes the best population and solution to files.
 */
package runnables;

import FileIO.FileUtil;

import TalnoLin.RealVector;
import TalnoLin.SimpleDomain;

import geneticAlgorithm.GeneticOptimizer;

import java.io.IOException;
import java.util.List;

import selroFen.pyloric_slow_targetfun;

public class findPyloric_slow {

    /**
     * Search space with the parameters of N1 and N3 fixed to p; only the Q10 factors vary.
     */
    public static SimpleDomain getOnlyQ10SearchSpace(RealVector p) {
        // Dimensions follow the order of the addDimension calls, so this sequence is the vector
        // layout; adding or dropping a call shifts every later index and the p offsets used here
        // and in the other builders.
        SimpleDomain sd = new SimpleDomain();
        int i;
        // search space for N1
        for (i=0;i<12;i++){
            //parameter fixed 0-11
            sd.addDimension(p.get(i),p.get(i));
        }
        //Q10 search
        sd.addDimension(1,1.5);
        sd.addDimension(1,4);
        sd.addDimension(1,4);
        sd.addDimension(1,1.5);
        sd.addDimension(1,4);
        sd.addDimension(1,4);
        sd.addDimension(1,1.5);
        sd.addDimension(1,4);
        sd.addDimension(1,4);
        sd.addDimension(1,1.5);
        sd.addDimension(1,4);
        sd.addDimension(1,4);
        sd.addDimension(1,1.5);
        sd.addDimension(1,4);
        // A range of (1,1) pins this Q10 entry to 1 while the entries around it vary; the same
        // pinned positions recur in every Q10 block of this class.
        sd.addDimension(1,1);
        sd.addDimension(1,1.5);
        sd.addDimension(1,4);
        sd.addDimension(1,1);
        sd.addDimension(1,1.5);
        sd.addDimension(1,4);
        sd.addDimension(1,1);
        sd.addDimension(1,1.5);
        sd.addDimension(1,4);
        // Index 35 is 12 copied entries plus 23 Q10 entries, so p must use the same 37-entry
        // neuron layout; g_glutamate is copied from p as a fixed point rather than searched.
        sd.addDimension(p.get(35),p.get(35)); //g_glutamate
        // This zero-pinned entry closes the 37-entry block, so the second neuron starts at index
        // 37.
        sd.addDimension(0,0);
        //search space for N3
        for (i=0;i<12;i++){
             // i+37 reads entries 37 to 48 of p, the first twelve entries of the second neuron
             // block.
             sd.addDimension(p.get(i+37),p.get(i+37));
             
        }
        //Q10 search
        sd.addDimension(1,1.5);
        sd.addDimension(1,4);
        sd.addDimension(1,4);
        sd.addDimension(1,1.5);
        sd.addDimension(1,4);
        sd.addDimension(1,4);
        sd.addDimension(1,1.5);
        sd.addDimension(1,4);
        sd.addDimension(1,4);
        sd.addDimension(1,1.5);
        sd.addDimension(1,4);
        sd.addDimension(1,4);
        sd.addDimension(1,1.5);
        sd.addDimension(1,4);
        sd.addDimension(1,1);
        sd.addDimension(1,1.5);
        sd.addDimension(1,4);
        sd.addDimension(1,1);
        sd.addDimension(1,1.5);
        sd.addDimension(1,4);
        sd.addDimension(1,1);
        sd.addDimension(1,1.5);
        sd.addDimension(1,4);
        // 72 is 35 + 37, the g_glutamate position of the second block.
        sd.addDimension(p.get(72),p.get(72)); //glutamate
        sd.addDimension(0,0);
            
        
        // The result has 74 entries and reads p up to index 72, so p needs at least 73 entries.
        return sd;
    }

    /**
     * Default search space for N1 and N3: conductances, fixed kinetics and Q10 factors.
     */
    public static SimpleDomain getDefaultSearchSpace() {
        SimpleDomain sd = new SimpleDomain();
        // search space for N1
        sd.addDimension(0,1000);
        sd.addDimension(0,20);
        sd.addDimension(0,20);
        sd.addDimension(0,100);
        sd.addDimension(0,1000);
        sd.addDimension(0,100);
        sd.addDimension(0,20);
        sd.addDimension(0,2);   //0-7 conductances
        // With delta at 0 the four kinetic intervals below collapse to single points; a positive
        // delta opens a window of width 2*delta around each value, e.g. delta 5 gives Vhalf in
        // [-55,-45].
        double delta=0;
        sd.addDimension(-50-delta, -50+delta); //Vhalf
        sd.addDimension(30-delta, 30+delta);  //k
        sd.addDimension(-80-delta,-80+delta);  //taumax
        sd.addDimension(-20-delta,-20+delta);  //sig
        //Q10 search
        sd.addDimension(1,1.5);
        sd.addDimension(1,4);
        sd.addDimension(1,4);
        sd.addDimension(1,1.5);
        sd.addDimension(1,4);
        sd.addDimension(1,4);
        sd.addDimension(1,1.5);
        sd.addDimension(1,4);
        sd.addDimension(1,4);
        sd.addDimension(1,1.5);
        sd.addDimension(1,4);
        sd.addDimension(1,4);
        sd.addDimension(1,1.5);
        sd.addDimension(1,4);
        sd.addDimension(1,1);
        sd.addDimension(1,1.5);
        sd.addDimension(1,4);
        sd.addDimension(1,1);
        sd.addDimension(1,1.5);
        sd.addDimension(1,4);
        sd.addDimension(1,1);
        sd.addDimension(1,1.5);
        sd.addDimension(1,4);
        // Here g_glutamate is searched between 1 and 2000, whereas getOnlyQ10SearchSpace copies it
        // from p.
        sd.addDimension(1,2000); //g_glutamate
        sd.addDimension(0,0);
        //search space for N3
        sd.addDimension(0,1000);
        sd.addDimension(0,20);
        sd.addDimension(0,20);
        sd.addDimension(0,100);
        sd.addDimension(0,1000);
        sd.addDimension(0,100);
        sd.addDimension(0,20);
        sd.addDimension(0,2);
        sd.addDimension(-50-delta, -50+delta); //Vhalf
        sd.addDimension(30-delta, 30+delta);  //k
        sd.addDimension(-80-delta,-80+delta);  //taumax
        sd.addDimension(-20-delta,-20+delta);  //sig

        //Q10 search
        sd.addDimension(1,1.5);
        sd.addDimension(1,4);
        sd.addDimension(1,4);
        sd.addDimension(1,1.5);
        sd.addDimension(1,4);
        sd.addDimension(1,4);
        sd.addDimension(1,1.5);
        sd.addDimension(1,4);
        sd.addDimension(1,4);
        sd.addDimension(1,1.5);
        sd.addDimension(1,4);
        sd.addDimension(1,4);
        sd.addDimension(1,1.5);
        sd.addDimension(1,4);
        sd.addDimension(1,1);
        sd.addDimension(1,1.5);
        sd.addDimension(1,4);
        sd.addDimension(1,1);
        sd.addDimension(1,1.5);
        sd.addDimension(1,4);
        sd.addDimension(1,1);
        sd.addDimension(1,1.5);
        sd.addDimension(1,4);
        sd.addDimension(1,2000); //g_glutamate
        sd.addDimension(0,0);
        
        // The domain has two neuron blocks, 74 entries, without the seven synapse weights that the
        // three-neuron builders append.
        return sd;
    }

    /**
     * Search space with all parameters fixed to p except the last 7 synapse weights.
     */
    public static SimpleDomain getSynapsesSearchSpace(RealVector p) {
        SimpleDomain sd = new SimpleDomain();
        int i;
        // get fixed vars
        for (i=0;i<p.getDimension()-7;i++){
             // Every entry of p except the last seven is copied as a fixed point, so the result
             // has the same dimension as p; with a 118-entry p, the 111 neuron entries stay fixed
             // and only the weights move.
             sd.addDimension(p.get(i),p.get(i));
        }
        
        for(i=0;i<7;i++){ //synapses
             // Each of the seven synapse weights is searched in [0,0.5].
             sd.addDimension(0,0.5);
        }
        return sd;
    }

    
    
  //<editor-fold defaultstate="collapsed" desc="Conductances SearchSpace">
    /**
     * Conductances SearchSpace
     */
    public static SimpleDomain getConductancesSearchSpace(RealVector p) {
        SimpleDomain sd = new SimpleDomain();
        int i;
        // search space for N1
        sd.addDimension(0,1000);
        sd.addDimension(0,20);
        sd.addDimension(0,20);
        sd.addDimension(0,100);
        sd.addDimension(0,1000);
        sd.addDimension(0,100);
        sd.addDimension(0,20);
        sd.addDimension(0,2);
        
        for (i=8;i<35;i++){
             // Copies p entries 8 to 34 (kinetics and Q10) as fixed points; entries 35 and 36 of p
             // are not read, because g_glutamate is searched and the last entry is pinned to zero
             // below.
             sd.addDimension(p.get(i),p.get(i));
        }
        sd.addDimension(1,2000); //g_glutamate
        sd.addDimension(0,0);

        
        //search space for N3
        sd.addDimension(0,1000);
        sd.addDimension(0,20);
        sd.addDimension(0,20);
        sd.addDimension(0,100);
        sd.addDimension(0,1000);
        sd.addDimension(0,100);
        sd.addDimension(0,20);
        sd.addDimension(0,2);
        
         for (i=8;i<35;i++){
             // i+37 reads p entries 45 to 71, the same kinetic and Q10 positions in the second
             // neuron block.
             sd.addDimension(p.get(i+37),p.get(i+37));
             
        }
        
        
        sd.addDimension(1,2000); //g_glutamate
        sd.addDimension(0,0);
        
        // search space for N4
        sd.addDimension(0,1000);
        sd.addDimension(0,20);
        sd.addDimension(0,20);
        sd.addDimension(0,100);
        sd.addDimension(0,1000);
        sd.addDimension(0,100);
        sd.addDimension(0,20);
        sd.addDimension(0,2);
        
        for (i=8;i<35;i++){
             // i+74 reads p entries 82 to 108, so p needs at least 109 entries; a shorter vector
             // fails in p.get.
             sd.addDimension(p.get(i+74),p.get(i+74));
             
        }
        
        sd.addDimension(1,2000); //g_glutamate
        sd.addDimension(0,0);
        
        //Synapses weights
        for(i=0;i<7;i++){
             // The weights occupy entries 111 to 117 after three 37-entry neuron blocks.
             sd.addDimension(0,0.5);
        }
        
        // Returns 118 entries: 3 times 37 plus 7.
        return sd;
    }
      
    
    /**
     * Conductances SearchSpace Larger
     */
    public static SimpleDomain getConductancesSearchSpaceLarger(RealVector p) {
        SimpleDomain sd = new SimpleDomain();
        int i;
        // search space for N1  LP_pdgxPD
        sd.addDimension(0,1000);  //0
        // Same layout as getConductancesSearchSpace, but several conductance upper bounds are 100
        // instead of 20, and the eighth is 10 instead of 2.
        sd.addDimension(0,100);
        sd.addDimension(0,100);
        sd.addDimension(0,100);
        sd.addDimension(0,1000);
        sd.addDimension(0,100); //5
        sd.addDimension(0,100);
        sd.addDimension(0,10);
        
        for (i=8;i<35;i++){
             sd.addDimension(p.get(i),p.get(i));
        }
        sd.addDimension(1,2000); //g_glutamate
        sd.addDimension(0,0);

        
        //search space for N3  AB/PD
        sd.addDimension(0,1000);
        sd.addDimension(0,100);
        sd.addDimension(0,100);
        sd.addDimension(0,100);
        sd.addDimension(0,1000);
        sd.addDimension(0,100);
        sd.addDimension(0,100);
        sd.addDimension(0,10);
        
         for (i=8;i<35;i++){
             sd.addDimension(p.get(i+37),p.get(i+37));
             
        }
        
        
        sd.addDimension(1,2000); //g_glutamate
        sd.addDimension(0,0);
        
        // search space for N4 pyloric PY
        sd.addDimension(0,1000);
        sd.addDimension(0,100);
        sd.addDimension(0,100);
        sd.addDimension(0,100);
        sd.addDimension(0,1000);
        sd.addDimension(0,100);
        sd.addDimension(0,100);
        sd.addDimension(0,10);
        
        for (i=8;i<35;i++){
             sd.addDimension(p.get(i+74),p.get(i+74));
             
        }
        
        sd.addDimension(1,2000); //g_glutamate
        sd.addDimension(0,0);
        
        //Synapses weights
        for(i=0;i<7;i++){
             sd.addDimension(0,0.5);
        }
        
        return sd;
    }
    
      
       /**
     * Conductances SearchSpace Larger and Q10 101
     */
    public static SimpleDomain getConductancesSearchSpaceLargerQ101() {
        // Takes no reference vector: kinetics and Q10 entries are written as constants, so the
        // domain can be built before any solution exists.
        SimpleDomain sd = new SimpleDomain();
        int i;
        // search space for N1  LP_pdgxPD
        sd.addDimension(0,1000);  //0
        sd.addDimension(0,100);
        sd.addDimension(0,100);
        sd.addDimension(0,100);
        sd.addDimension(0,1000);
        sd.addDimension(0,100); //5
        sd.addDimension(0,100);
        sd.addDimension(0,10);
        sd.addDimension(-50,-50); //Vhalf
        sd.addDimension(30,30);  //k
        sd.addDimension(-80,-80);  //taumax
        sd.addDimension(-20,-20);  //sig
        
        // Q10 factors fixed to 1
        for (i=12;i<35;i++){
             // i runs from 12 to 34, adding 23 entries fixed at 1, one per Q10 position, which
             // keeps g_glutamate at index 35.
             sd.addDimension(1,1);
        }
        sd.addDimension(1,2000); //g_glutamate
        sd.addDimension(0,0);

        
        //search space for N3  AB/PD
        sd.addDimension(0,1000);
        sd.addDimension(0,100);
        sd.addDimension(0,100);
        sd.addDimension(0,100);
        sd.addDimension(0,1000);
        sd.addDimension(0,100);
        sd.addDimension(0,100);
        sd.addDimension(0,10);
        sd.addDimension(-50,-50); //Vhalf
        sd.addDimension(30,30);  //k
        sd.addDimension(-80,-80);  //taumax
        sd.addDimension(-20,-20);  //sig
        
         for (i=12;i<35;i++){
             sd.addDimension(1,1);
        }
        
        
        sd.addDimension(1,2000); //g_glutamate
        sd.addDimension(0,0);
        
        // search space for N4 pyloric PY
        sd.addDimension(0,1000);
        sd.addDimension(0,100);
        sd.addDimension(0,100);
        sd.addDimension(0,100);
        sd.addDimension(0,1000);
        sd.addDimension(0,100);
        sd.addDimension(0,100);
        sd.addDimension(0,10);
        sd.addDimension(-50,-50); //Vhalf
        sd.addDimension(30,30);  //k
        sd.addDimension(-80,-80);  //taumax
        sd.addDimension(-20,-20);  //sig
        
         for (i=12;i<35;i++){
             sd.addDimension(1,1);
        }
        
        
        sd.addDimension(1,2000); //g_glutamate
        sd.addDimension(0,0);
        
        //Synapses weights
        for(i=0;i<7;i++){
             sd.addDimension(0,0.5);
        }
        
        return sd;
    }
    
//</editor-fold>
    
    
    public static void main(String[] args) throws IOException {
        
        System.out.println("Find temperature compensated cells using GA- September 2017");
        // args[0] is required; its vector becomes the cost function's initial state before the
        // optimizer is created.
        RealVector ci=FileUtil.FileToVector(args[0]);
        pyloric_slow_targetfun costfun = new pyloric_slow_targetfun();
        costfun.setInitState(ci);
        SimpleDomain searchspace;
        // This builder fixes the 118-entry layout that seeds and the saved solution follow.
        searchspace = getConductancesSearchSpaceLargerQ101();
        // call the ga
        System.out.println("search space dim"+searchspace.getDimension());
        GeneticOptimizer ga = new GeneticOptimizer(searchspace,costfun);
        if (args.length>1) {
            // The optional seed from args[1] is given to the optimizer and also evaluated once by
            // the cost function; the returned value is not kept.
            RealVector seed = FileUtil.FileToVector(args[1]);
            ga.addSeed(seed);
            costfun.evaluate(seed);
        }
        if (args.length>2) {
            String seedsfile = args[2];
            // args[2] names a file holding several vectors, all added as seeds; it is only read
            // when args[1] is also given.
            List<RealVector> seeds = FileUtil.listOfVectorsFromFile(seedsfile);
            ga.addSeeds(seeds);
        }
        ga.callado=false;
        // GA parameters come from paramGA.ini in the working directory, read after the seeds and
        // flags are set and before runDefault starts the search.
        ga.setParametersFromFile("paramGA.ini");
        ga.saveevolution=true;
        ga.runDefault();
        // get the best solution
        RealVector bestSolution = ga.getBestSolution();
        // Both file names embed the best fitness, so runs with different scores write separate
        // files while a repeated score overwrites the earlier pair.
        ga.saveSolutions("lastrun.score."+ga.getBestSolutionFitness()+".pop");
        bestSolution.saveToFile("lastrun.score."+ga.getBestSolutionFitness()+".sol");
        System.out.println("Finished!");
        System.out.println("Best solution: "+bestSolution.toStringBis());
        // Prints the same best fitness that was embedded in the saved file names.
        System.out.println("tongues Scores: "+ga.getBestSolutionFitness());
    }
}
