package talnorel;

import FileIO.FileUtil;

import TalnoLin.RealVector;
import TalnoLin.SimpleDomain;

import geneticAlgorithm.GeneticOptimizer;

import java.io.IOException;
import java.util.List;

import selroFen.pyloric_imi_realclean_targetfun_temps_onlycontrol_rk4;

/**
 * Searches a 141-dimensional space with the genetic optimizer to minimise the control-only RK4
 * pyloric cost function, starting from an initial state read from file.
 */
public class findPyloric_imi_control_rk4_v2 {
    
    /**
     * Builds the same 141-coordinate layout as getConductancesSearchSpace but with wider
     * conductance ranges and a TC ceiling of 2. Keep the order of the two methods identical so a
     * vector from one still lines up with the other.
     */
    public static SimpleDomain getConductancesSearchSpaceFromV1(){
        SimpleDomain sd = new SimpleDomain();

        // Each addDimension call appends one coordinate, so position in this sequence is the index
        // in every candidate vector. Each block is 40 coordinates: 8 conductances, TC, 4 voltage
        // parameters, 25 subphase values, stuartDt and sungram.
        sd.addDimension(0.0, 2000); //Ca
        sd.addDimension(0.0, 200); //A
        sd.addDimension(0.0, 200); //KCa
        sd.addDimension(0.0, 200); //Kd
        sd.addDimension(0.0, 2000); //H
        sd.addDimension(0.0, 200); //Leak
        sd.addDimension(0.0, 20); //syns
        sd.addDimension(0.0, 10); //OC
        sd.addDimension(0.01, 2); //TC 1-12

        // With delta at 0, the four voltage parameters have equal bounds and stay at their centre
        // values. A nonzero delta opens each to a symmetric window; for example, delta 5 lets athi
        // range over [-55, -45].
        double delta = 0.0;//+-Temp
        sd.addDimension(-50-delta, -50+delta); //athi
        sd.addDimension(30-delta, 30+delta); //ma
        sd.addDimension(-80-delta, -80+delta); //ha
        sd.addDimension(-20-delta, -20+delta); //mhi

        // Equal lower and upper bounds pin these 25 coordinates at 1.0. They still take up
        // indices, so removing one shifts everything after it.
        sd.addDimension(1.0, 1.0); //these values for TC_subphase
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0); //current phase
        // Pinned at 20 with equal bounds, so the search never changes the integration step.
        sd.addDimension(20,20); //stuartDt - integration step
        sd.addDimension(0,0); //sungram
////////////////////////////////////////////
        sd.addDimension(0.0, 2000); //Ca
        sd.addDimension(0.0, 200); //A
        sd.addDimension(0.0, 200); //KCa
        sd.addDimension(0.0, 200); //Kd
        sd.addDimension(0.0, 2000); //H
        sd.addDimension(0.0, 200); //Leak
        sd.addDimension(0.0, 20); //syns
        sd.addDimension(0.0, 10); //OC
        sd.addDimension(0.01, 2); //TC 1-12

        sd.addDimension(-50-delta, -50+delta); //athi
        sd.addDimension(30-delta, 30+delta); //ma
        sd.addDimension(-80-delta, -80+delta); //ha
        sd.addDimension(-20-delta, -20+delta); //mhi

        sd.addDimension(1.0, 1.0); //these values for TC_subphase
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0); //current phase
        sd.addDimension(20,20); //stuartDt - integration step
        sd.addDimension(0,0); //sungram
////////////////////////////////////////////
        sd.addDimension(0.0, 2000); //Ca
        sd.addDimension(0.0, 200); //A
        sd.addDimension(0.0, 200); //KCa
        sd.addDimension(0.0, 200); //Kd
        sd.addDimension(0.0, 2000); //H
        sd.addDimension(0.0, 200); //Leak
        sd.addDimension(0.0, 20); //syns
        sd.addDimension(0.0, 10); //OC
        sd.addDimension(0.01, 2); //TC 1-12

        sd.addDimension(-50-delta, -50+delta); //athi
        sd.addDimension(30-delta, 30+delta); //ma
        sd.addDimension(-80-delta, -80+delta); //ha
        sd.addDimension(-20-delta, -20+delta); //mhi

        sd.addDimension(1.0, 1.0); //these values for TC_subphase
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0); //current phase
        sd.addDimension(20,20); //stuartDt - integration step
        sd.addDimension(0,0); //sungram
//////////////////////////////////////////////////////////////////
        // knobs
        for(int i = 0; i < 7; i++){
            // Seven free coordinates in [0, 1], at indices 120 to 126.
            sd.addDimension(0,1);
        }
        
        // Fourteen coordinates pinned at 1.0, at indices 127 to 140, giving 141 dimensions in all.
        sd.addDimension(1.0, 1.0); //q10ns
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);

        return sd;
    }
    
   /**
    * Search space used by main, with the same 141-coordinate layout as
    * getConductancesSearchSpaceFromV1 but narrower conductance ranges. Any change to the count or
    * order of dimensions must match what the cost function reads.
    */
   public static SimpleDomain getConductancesSearchSpace(){

        
        SimpleDomain sd = new SimpleDomain();
        /* conductances */
        sd.addDimension(0.0, 100); //Ca
        sd.addDimension(0.0, 10); //A
        sd.addDimension(0.0, 10); //KCa
        sd.addDimension(0.0, 10); //Kd
        sd.addDimension(0.0, 10); //H
        sd.addDimension(0.0, 100); //Leak
        sd.addDimension(0.0, 10); //syns
        sd.addDimension(0.0, 1); //OC

        // The TC range is wider here (0.01 to 10) than in the V1 space (0.01 to 2). The lower
        // bound stays above zero in both.
        sd.addDimension(0.01, 10); //TC 1-12

        double delta = 0.0;//+-Temp
        sd.addDimension(-50-delta, -50+delta); //athi
        sd.addDimension(30-delta, 30+delta); //ma
        sd.addDimension(-80-delta, -80+delta); //ha
        sd.addDimension(-20-delta, -20+delta); //mhi

        sd.addDimension(1.0, 1.0); //these values for TC_subphase
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0); //current phase
        sd.addDimension(20,20); //stuartDt - integration step
        sd.addDimension(0,0); //sungram
////////////////////////////////////////////
        sd.addDimension(0.0, 100); //Ca
        sd.addDimension(0.0, 10); //A
        sd.addDimension(0.0, 10); //KCa
        sd.addDimension(0.0, 10); //Kd
        sd.addDimension(0.0, 10); //H
        sd.addDimension(0.0, 100); //Leak
        sd.addDimension(0.0, 10); //syns
        sd.addDimension(0.0, 1); //OC
        sd.addDimension(0.01, 10); //TC 1-12

        sd.addDimension(-50-delta, -50+delta); //athi
        sd.addDimension(30-delta, 30+delta); //ma
        sd.addDimension(-80-delta, -80+delta); //ha
        sd.addDimension(-20-delta, -20+delta); //mhi

        sd.addDimension(1.0, 1.0); //these values for TC_subphase
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0); //current phase
        sd.addDimension(20,20); //stuartDt - integration step
        sd.addDimension(0,0); //sungram
////////////////////////////////////////////
        sd.addDimension(0.0, 100); //Ca
        sd.addDimension(0.0, 10); //A
        sd.addDimension(0.0, 10); //KCa
        sd.addDimension(0.0, 10); //Kd
        sd.addDimension(0.0, 10); //H
        sd.addDimension(0.0, 100); //Leak
        sd.addDimension(0.0, 10); //syns
        sd.addDimension(0.0, 1); //OC
        sd.addDimension(0.01, 10); //TC 1-12

        sd.addDimension(-50-delta, -50+delta); //athi
        sd.addDimension(30-delta, 30+delta); //ma
        sd.addDimension(-80-delta, -80+delta); //ha
        sd.addDimension(-20-delta, -20+delta); //mhi

        sd.addDimension(1.0, 1.0); //these values for TC_subphase
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0); //current phase
        sd.addDimension(20,20); //stuartDt - integration step
        sd.addDimension(0,0); //sungram
//////////////////////////////////////////////////////////////////
        // knobs
        for(int i = 0; i < 7; i++){
            sd.addDimension(0,1);
        }
        
        sd.addDimension(1.0, 1.0); //q10ns
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);
        sd.addDimension(1.0, 1.0);


        return sd;
        
    }
       
    /**
     * Arguments are positional. args[0], the initial state file, is required. args[1] is one seed
     * vector, and args[2] is a file of seed vectors. A seeds file can only be passed if a single
     * seed is passed before it.
     */
    public static void main(String[] args) throws IOException {
        System.out.println("Find temperature compensated pyloric networks -realclean- using GA - same q10ns - RK4- November 2019");       
        // Without any arguments this line throws ArrayIndexOutOfBoundsException before the
        // optimizer is built.
        RealVector ci = FileUtil.FileToVector(args[0]);     
        
        pyloric_imi_realclean_targetfun_temps_onlycontrol_rk4  costfun = new pyloric_imi_realclean_targetfun_temps_onlycontrol_rk4 ();
        
        costfun.setInitState(ci);
         
        SimpleDomain searchspace = getConductancesSearchSpace(); 
        
        // Expected to print 141. Seed files must have vectors of exactly this length.
        System.out.println("search space dim: " + searchspace.getDimension());
        
        GeneticOptimizer ga = new GeneticOptimizer(searchspace,costfun);
        
        if (args.length > 1){
            RealVector seed = FileUtil.FileToVector(args[1]);
            ga.addSeed(seed);
            // Evaluates the seed once before the run. The returned value is not kept.
            costfun.evaluate(seed);
        }
        
        if (args.length > 2){
            String seedsfile = args[2];
            List<RealVector> seeds = FileUtil.listOfVectorsFromFile(seedsfile);
            ga.addSeeds(seeds);
        }

        ga.callado = false;
                
        // Read by relative path, so the GA parameters come from the working directory at launch.
        // This runs after the seeds are added and after callado is set.
        ga.setParametersFromFile("paramGA.ini");
        
        ga.saveevolution = true;
        ga.runDefault();
        
        RealVector bestSolution = ga.getBestSolution();

        // The population and best-solution files share one stem that holds the best fitness, so
        // each .pop file pairs with its .sol file. A later run with the same score writes to the
        // same names.
        ga.saveSolutions("lastrun.score."+ga.getBestSolutionFitness()+".pop");
        bestSolution.saveToFile("lastrun.score."+ga.getBestSolutionFitness()+".sol");
        
        System.out.println("Finished!");
        System.out.println("Best solution: " + bestSolution.toStringBis());
        System.out.println("tongues Scores: " + ga.getBestSolutionFitness());    
        
    }
    
}
