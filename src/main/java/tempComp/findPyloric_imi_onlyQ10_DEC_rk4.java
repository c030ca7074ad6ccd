package tempComp;

import FileIO.FileUtil;

import TalnoLin.RealVector;
import TalnoLin.SimpleDomain;

import geneticAlgorithm.GeneticOptimizer;

import java.io.IOException;
import java.util.List;

import selroFen.pyloric_imi_targetfun_temps_DEC_rk4;

/**
 * Builds GA search domains over one parameter layout and runs the optimizer in main.
 */
public class findPyloric_imi_onlyQ10_DEC_rk4 {
    // search space that keeps the given parameters fixed and explores only the Q10s
    public static SimpleDomain getSynapsesSearchSpace(RealVector p) {
        // Keeps p's length: every entry except the last 7 is pinned to p, and the last 7 get free
        // ranges. For example, a 141-entry p gives 134 pinned and 7 free.
        SimpleDomain sd = new SimpleDomain();
        for (int i = 0; i < p.getDimension()-7; i++) { //-7 is because of temperature equations
            sd.addDimension(p.get(i), p.get(i));
        }
        // Runs even if p is shorter than 7, so the domain can then be longer than p.
        for( int i = 0; i < 7; i ++){
            sd.addDimension(0, 0.5); //Q10s again between 0-0.5
        }
        
        return sd;
    }
    
    /**
     * Three neuron blocks of 37 (8 free, 27 copied, maxgIMI, dominant) = 111, then 7 Q10s and 14
     * copied entries, for 132 in all. p needs at least 132 entries.
     */
    public static SimpleDomain getConductancesSearchSpace(RealVector p) {
        SimpleDomain sd = new SimpleDomain();
        
        //IMI maxgimi in between 1 and 2000
        sd.addDimension(0, 1000);
        sd.addDimension(0, 20);
        sd.addDimension(0, 20);
        sd.addDimension(0, 100);
        sd.addDimension(0, 1000);
        sd.addDimension(0, 100);
        sd.addDimension(0, 20);
        sd.addDimension(0, 2);
        // Copies p[8..34]; p[35] and p[36] are replaced by the maxgIMI range and the pinned
        // dominant entry.
        for (int i = 8; i < 35; i++) {
            sd.addDimension(p.get(i), p.get(i));
        }
        sd.addDimension(1, 2000); // maxgIMI only one equation depicts this
        sd.addDimension(0, 0); // dominant neuron, number parameter in order to work with default GA
        
        sd.addDimension(0, 1000);
        sd.addDimension(0, 20);
        sd.addDimension(0, 20);
        sd.addDimension(0, 100);
        sd.addDimension(0, 1000);
        sd.addDimension(0, 100);
        sd.addDimension(0, 20);
        sd.addDimension(0, 2);
        // Offset 37 is the block length, so this copies p[45..71].
        for (int i = 8; i < 35; i++) {
            sd.addDimension(p.get(i+37), p.get(i+37));
        }
        sd.addDimension(1, 2000); // maxgIMI only one equation depicts this
        sd.addDimension(0, 0); // dominant neuron, number parameter in order to work with default GA
        
        sd.addDimension(0, 1000);
        sd.addDimension(0, 20);
        sd.addDimension(0, 20);
        sd.addDimension(0, 100);
        sd.addDimension(0, 1000);
        sd.addDimension(0, 100);
        sd.addDimension(0, 20);
        sd.addDimension(0, 2);
        for (int i = 8; i < 35; i++) {
            sd.addDimension(p.get(i+74), p.get(i+74));
        }
        sd.addDimension(1, 2000); // maxgIMI only one equation depicts this
        sd.addDimension(0, 0); // dominant neuron, number parameter in order to work with default GA
        
        for(int i=0; i < 7; i++){
            sd.addDimension(0, 0.5); //Q10s explore between 0-0.5
        }
        
        for(int i = 0; i < 14; i++){
            // 111 + 7 skips the neuron blocks and the Q10 slots, so this reads p[118..131].
            sd.addDimension(p.get(i + 111 + 7), p.get(i + 111 + 7)); // temp equations, no exploration allowed
        }
        
        
        return sd;
    }
      
    /**
     * Builds a 141-entry domain in three 40-entry neuron blocks plus 7 fixed and 14 ranged tail
     * entries, so p needs at least 127 entries (highest read is p[126]). Equal bounds pin an entry
     * to the given value.
     */
    public static SimpleDomain getonlyQ10_sameq10s(RealVector p) {
        SimpleDomain sd = new SimpleDomain();
        
        // Block stride; 13 copied + 25 ranged + Vd + dominant = 40, so changing any block length
        // means changing this too.
        int pdim = 40; 
        double maxg = 2, maxtau = 4, maxgimi = 1;
        
        /// fixed neuron reference
        for(int i = 0; i < 13; i ++){
            sd.addDimension(p.get(i), p.get(i));
        }
        
        sd.addDimension(1, maxg); // gna
        sd.addDimension(1, maxtau); // tauh
        sd.addDimension(1, maxtau); // taum
        sd.addDimension(1, maxg); // gkd
        sd.addDimension(1, maxtau); // taun
        sd.addDimension(1, maxtau); // tau p
        sd.addDimension(1, maxg); // gh
        sd.addDimension(1, maxtau); // taoz
        sd.addDimension(1, maxtau); // taourec
        sd.addDimension(1, maxg); // gCa
        sd.addDimension(1, maxtau); // taosCax
        sd.addDimension(1, maxtau); // tauoCaCyt
        sd.addDimension(1, maxg); // gKCa
        sd.addDimension(1, maxtau); // tauk
        sd.addDimension(1, 1); // fraction dissociation fixed
        sd.addDimension(1, maxg); //GA
        sd.addDimension(1, maxtau); // taura
        sd.addDimension(1, 1); // fraction dissociation fixed
        sd.addDimension(1, maxg); // gKa
        sd.addDimension(1, maxtau); // taun ?
        sd.addDimension(1, 1); // fraction dissociation fixed
        sd.addDimension(1, maxg); // gleak
        sd.addDimension(1, maxgimi); // GIMI max
        sd.addDimension(1, maxtau); // tau m
        sd.addDimension(1, maxtau); // tau h
        // Vd is copied from p at offset 38 of each block: p[38], p[78], p[118].
        sd.addDimension(p.get(38), p.get(38)); // Vd
        sd.addDimension(0, 0); // dominant parameter (var)
        
        
        // Second and third neurons copy their first 13 entries from p at offsets 40 and 80.
        for(int i = 0; i < 13; i ++){
            sd.addDimension(p.get(i+1*pdim), p.get(i+1*pdim));
        }
        
        // Every range here is [1, 1], so only the first neuron's 25 entries actually vary.
        sd.addDimension(1, 1); // gna
        sd.addDimension(1, 1); // tauh
        sd.addDimension(1, 1); // taum
        sd.addDimension(1, 1); // gkd
        sd.addDimension(1, 1); // taun
        sd.addDimension(1, 1); // tau p
        sd.addDimension(1, 1); // gh
        sd.addDimension(1, 1); // taoz
        sd.addDimension(1, 1); // taourec
        sd.addDimension(1, 1); // gCa
        sd.addDimension(1, 1); // taosCax
        sd.addDimension(1, 1); // tauoCaCyt
        sd.addDimension(1, 1); // gKCa
        sd.addDimension(1, 1); // tauk
        sd.addDimension(1, 1); // fraction dissociation fixed
        sd.addDimension(1, 1); //GA
        sd.addDimension(1, 1); // taura
        sd.addDimension(1, 1); // fraction dissociation fixed
        sd.addDimension(1, 1); // gKa
        sd.addDimension(1, 1); // taun ?
        sd.addDimension(1, 1); // fraction dissociation fixed
        sd.addDimension(1, 1); // gleak
        sd.addDimension(1, 1); // GIMI max
        sd.addDimension(1, 1); // tau m
        sd.addDimension(1, 1); // tau h
        sd.addDimension(p.get(38+1*pdim), p.get(38+1*pdim)); // Vd
        sd.addDimension(0, 0); // dominant parameter (var)
        
        for(int i = 0; i < 13; i ++){
            sd.addDimension(p.get(i+2*pdim), p.get(i+2*pdim));
        }
        
        sd.addDimension(1, 1); // gna
        sd.addDimension(1, 1); // tauh
        sd.addDimension(1, 1); // taum
        sd.addDimension(1, 1); // gkd
        sd.addDimension(1, 1); // taun
        sd.addDimension(1, 1); // tau p
        sd.addDimension(1, 1); // gh
        sd.addDimension(1, 1); // taoz
        sd.addDimension(1, 1); // taourec
        sd.addDimension(1, 1); // gCa
        sd.addDimension(1, 1); // taosCax
        sd.addDimension(1, 1); // tauoCaCyt
        sd.addDimension(1, 1); // gKCa
        sd.addDimension(1, 1); // tauk
        sd.addDimension(1, 1); // fraction dissociation fixed
        sd.addDimension(1, 1); //GA
        sd.addDimension(1, 1); // taura
        sd.addDimension(1, 1); // fraction dissociation fixed
        sd.addDimension(1, 1); // gKa
        sd.addDimension(1, 1); // taun ?
        sd.addDimension(1, 1); // fraction dissociation fixed
        sd.addDimension(1, 1); // gleak
        sd.addDimension(1, 1); // GIMI max
        sd.addDimension(1, 1); // tau m
        sd.addDimension(1, 1); // tau h
        sd.addDimension(p.get(38+2*pdim), p.get(38+2*pdim)); // Vd
        sd.addDimension(0, 0); // dominant parameter (var)
        
        double maxgsyn = 1, maxtausyn = maxtau;
        // Reads p[120..126], the 7 entries right after the three neuron blocks.
        for(int i = 0; i < 7; i ++){
            sd.addDimension(p.get(3*pdim+i), p.get(3*pdim+i));
        }
        
        // Ranged synapse entries all start at 1; the [1, 1] ones stay pinned.
        sd.addDimension(1, maxgsyn); // gsyn
        sd.addDimension(1, maxgsyn); // gsyn
        sd.addDimension(1, 1); // dissoc frac
        sd.addDimension(1, 1); // dissoc frac
        sd.addDimension(1, 1); // or
        sd.addDimension(1, 1); // or
        sd.addDimension(1, 1); // vsyn
        sd.addDimension(1, maxtausyn); // tausyn
        sd.addDimension(1, maxtausyn); // tausyn
        sd.addDimension(1, 1); // beta
        sd.addDimension(1, 1); // vt
        sd.addDimension(1, 1); // tausyn
        sd.addDimension(1, 1); // tausyn
        sd.addDimension(1, 1); // power syn
        return sd;
    }
    
    /**
     * Fixed layout with no input, 3 × 40 + 7 + 14 = 141 entries, the same length as
     * getonlyQ10_sameq10s.
     */
    public static SimpleDomain getConductancesSearchSpace() {
        SimpleDomain sd = new SimpleDomain();
        
        sd.addDimension(0, 2000);
        sd.addDimension(0, 200);
        sd.addDimension(0, 200);
        sd.addDimension(0, 200);
        sd.addDimension(0, 2000);
        sd.addDimension(0, 200);
        sd.addDimension(0, 20);
        sd.addDimension(0, 10);
        sd.addDimension(0.01, 2);
        // With delta at 0 the four voltage entries below collapse to single values. Raising it
        // widens all twelve of them at once.
        double delta = 0;
        sd.addDimension(-50-delta, -50+delta); //Vd
        sd.addDimension(30-delta, 30+delta); //Vd
        sd.addDimension(-80-delta, -80+delta); //Vd
        sd.addDimension(-20-delta, -20+delta); //Vd
        
        sd.addDimension(1, 1);
        sd.addDimension(1, 1);
        sd.addDimension(1, 1);
        sd.addDimension(1, 1);
        sd.addDimension(1, 1);
        sd.addDimension(1, 1);
        sd.addDimension(1, 1);
        sd.addDimension(1, 1);
        sd.addDimension(1, 1);
        sd.addDimension(1, 1);
        sd.addDimension(1, 1);
        sd.addDimension(1, 1);
        sd.addDimension(1, 1);
        sd.addDimension(1, 1);
        sd.addDimension(1, 1);
        sd.addDimension(1, 1);
        sd.addDimension(1, 1);
        sd.addDimension(1, 1);
        sd.addDimension(1, 1);
        sd.addDimension(1, 1);
        sd.addDimension(1, 1);
        sd.addDimension(1, 1);
        sd.addDimension(1, 1);
        sd.addDimension(1, 1);
        sd.addDimension(1, 1);
        sd.addDimension(20, 20); // C
        sd.addDimension(0, 0); // dominant parameter (var)
        
        
        sd.addDimension(0, 2000);
        sd.addDimension(0, 200);
        sd.addDimension(0, 200);
        sd.addDimension(0, 200);
        sd.addDimension(0, 2000);
        sd.addDimension(0, 200);
        sd.addDimension(0, 20);
        sd.addDimension(0, 10);
        sd.addDimension(0.01, 2);
        sd.addDimension(-50-delta, -50+delta); //Vd
        sd.addDimension(30-delta, 30+delta); //Vd
        sd.addDimension(-80-delta, -80+delta); //Vd
        sd.addDimension(-20-delta, -20+delta); //Vd
        sd.addDimension(1, 1);
        sd.addDimension(1, 1);
        sd.addDimension(1, 1);
        sd.addDimension(1, 1);
        sd.addDimension(1, 1);
        sd.addDimension(1, 1);
        sd.addDimension(1, 1);
        sd.addDimension(1, 1);
        sd.addDimension(1, 1);
        sd.addDimension(1, 1);
        sd.addDimension(1, 1);
        sd.addDimension(1, 1);
        sd.addDimension(1, 1);
        sd.addDimension(1, 1);
        sd.addDimension(1, 1);
        sd.addDimension(1, 1);
        sd.addDimension(1, 1);
        sd.addDimension(1, 1);
        sd.addDimension(1, 1);
        sd.addDimension(1, 1);
        sd.addDimension(1, 1);
        sd.addDimension(1, 1);
        sd.addDimension(1, 1);
        sd.addDimension(1, 1);
        sd.addDimension(1, 1);
        sd.addDimension(20, 20); // C
        sd.addDimension(0, 0); // dominant parameter (var)
            

        sd.addDimension(0, 2000);
        sd.addDimension(0, 200);
        sd.addDimension(0, 200);
        sd.addDimension(0, 200);
        sd.addDimension(0, 2000);
        sd.addDimension(0, 200);
        sd.addDimension(0, 20);
        sd.addDimension(0, 10);
        sd.addDimension(0.01, 2);
        sd.addDimension(-50-delta, -50+delta); //Vd
        sd.addDimension(30-delta, 30+delta); //Vd
        sd.addDimension(-80-delta, -80+delta); //Vd
        sd.addDimension(-20-delta, -20+delta); //Vd
        sd.addDimension(1, 1);
        sd.addDimension(1, 1);
        sd.addDimension(1, 1);
        sd.addDimension(1, 1);
        sd.addDimension(1, 1);
        sd.addDimension(1, 1);
        sd.addDimension(1, 1);
        sd.addDimension(1, 1);
        sd.addDimension(1, 1);
        sd.addDimension(1, 1);
        sd.addDimension(1, 1);
        sd.addDimension(1, 1);
        sd.addDimension(1, 1);
        sd.addDimension(1, 1);
        sd.addDimension(1, 1);
        sd.addDimension(1, 1);
        sd.addDimension(1, 1);
        sd.addDimension(1, 1);
        sd.addDimension(1, 1);
        sd.addDimension(1, 1);
        sd.addDimension(1, 1);
        sd.addDimension(1, 1);
        sd.addDimension(1, 1);
        sd.addDimension(1, 1);
        sd.addDimension(1, 1);
        sd.addDimension(20, 20); // C
        sd.addDimension(0, 0); // dominant parameter (var)
        
        // Q10 range here is [0, 1], wider than the [0, 0.5] used by the p-based domains.
        for(int i=0; i < 7; i++){
            sd.addDimension(0.0, 1); //Q10s explore between 0-1
        }
        
        for(int i = 0; i < 14; i++){
            sd.addDimension(1, 1); //temp equations, we do not explore them
        }
        
        
        return sd;
    }
    
    /**
     * args[0] is the initial state file and args[1] the parameter vector. An optional args[2] is a
     * seeds file.
     */
    public static void main(String[] args) throws IOException {
        System.out.println("Find temperature compensated pyloric network using GA - same q10ns - RK4- September Slow 2018");
        
        RealVector ci = FileUtil.FileToVector(args[0]); //vector state  
        
        // load cost function
        pyloric_imi_targetfun_temps_DEC_rk4 costfun = new pyloric_imi_targetfun_temps_DEC_rk4();
        // The state is set before the optimizer is built around costfun.
        costfun.setInitState(ci);
        
        RealVector p = FileUtil.FileToVector(args[1]);  // load parameters
        // Only p's fixed entries matter here; the ranged entries ignore p.
        SimpleDomain searchspace = getonlyQ10_sameq10s(p); 
        
        System.out.println("search space dim: " + searchspace.getDimension() );
        
        // build GA optimizer
        GeneticOptimizer ga = new GeneticOptimizer(searchspace, costfun);
        // Seeds are only read when a third argument is given, and they are added before
        // runDefault.
        if(args.length > 2){
            String seedsfile = args[2];
            List<RealVector> seeds = FileUtil.listOfVectorsFromFile(seedsfile);
            ga.addSeeds(seeds);
        }
        ga.callado = false;
        // Read from the working directory, so the run depends on where it is started.
        ga.setParametersFromFile("paramGA.ini");
        ga.saveevolution = true;
        ga.runDefault();
        
        RealVector bestSolution = ga.getBestSolution();
        // Both output names embed the best fitness. A fitness of 0.5 gives "lastrun.score.0.5.pop"
        // and "lastrun.score.0.5.sol".
        ga.saveSolutions("lastrun.score."+ga.getBestSolutionFitness()+".pop");
        bestSolution.saveToFile("lastrun.score."+ga.getBestSolutionFitness()+".sol");
        
        // Final result
        System.out.println("Finished!");
        System.out.println("Best solution: " + bestSolution.toStringBis());
        System.out.println("tongues Scores: "  + ga.getBestSolutionFitness());
        
    
    }

    
}
