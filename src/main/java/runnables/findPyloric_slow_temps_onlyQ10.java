package runnables;

import FileIO.FileUtil;

import TalnoLin.RealVector;
import TalnoLin.SimpleDomain;

import geneticAlgorithm.GeneticOptimizer;

import java.io.IOException;
import java.util.List;

import selroFen.pyloric_slow_targetfun_temps;

/**
 * Builds GA search domains over one flat parameter vector and runs the optimizer on the
 * temperature target function. Every domain is positional, so a dimension's index is its identity,
 * and each method must keep the same order.
 */
public class findPyloric_slow_temps_onlyQ10 {
    
    /*
    OJO, que esto no lo hice genérico para que funcione solo con los PD
    */
    public static SimpleDomain getOnlyQ10SearchSpace(RealVector p){
        // Keeps the PD and AB blocks of the seed and frees only their Q10 entries, giving 74
        // dimensions: 0-11 pinned, 12-34 free, 35 pinned, 36 zero, then the same pattern at 37-73.
        // The seed needs at least 73 entries.
        SimpleDomain sd = new SimpleDomain();
        
        //Posición Fijas
        for (int i=0;i<12;i++){
            // Equal bounds pin a dimension. Each pinned copy keeps the seed value at the same
            // index, so the seed must use this layout.
            sd.addDimension(p.get(i), p.get(i));
        }
        
        //Q10s de los canales solamente de las PD
        sd.addDimension(1.0, 1.5);   //ElapPD
        sd.addDimension(1.0, 4.0);   //SydrPD
        sd.addDimension(1.0, 4.0);   //BKpd
        sd.addDimension(1.0, 1.5);   //HPD
        sd.addDimension(1.0, 4.0);   //CadecayPD
        sd.addDimension(1.0, 4.0);   //Sca_CadecayPD
        sd.addDimension(1.0, 1.5);   //ElapAB
        sd.addDimension(1.0, 4.0);   //SydrAB
        sd.addDimension(1.0, 4.0);   //CadecayAB
        sd.addDimension(1.0, 1.5);   //ElapLP
        sd.addDimension(1.0, 4.0);   //SydrLP
        sd.addDimension(1.0, 4.0);   //CadecayLP
        sd.addDimension(1.0, 1.5);   //ELapPY
        sd.addDimension(1.0, 4.0);   //SydrPy
        // (1.0, 1.0) pins this Q10 at 1 even though it sits among the free ones; the other SMCa
        // entries do the same.
        sd.addDimension(1.0, 1.0);   //SMCaPD
        sd.addDimension(1.0, 1.5);   //KmigPD
        sd.addDimension(1.0, 4.0);   //KmidPD
        sd.addDimension(1.0, 1.0);   //SMCaAB
        sd.addDimension(1.0, 1.5);   //KmigAB
        sd.addDimension(1.0, 4.0);   //KmidAB
        sd.addDimension(1.0, 1.0);   //SMCaLP
        sd.addDimension(1.0, 1.5);   //KmigLP
        sd.addDimension(1.0, 4.0);   //KmidLP
        // Index 35 holds Cm in the default layout; here it keeps the seed value.
        sd.addDimension(p.get(35), p.get(35));
        
        sd.addDimension(0.0, 0.0); //gsPM internas, puestas a 0 para que no molasten SOLO A LA PD
        
        //Posición Fijas
        for (int i=0;i<12;i++){
            // The second block starts at 37 because each cell takes 37 dimensions: 8 conductances,
            // 4 reversal potentials, 23 Q10s, Cm and one zero.
            sd.addDimension(p.get(i+37), p.get(i+37));
        }
        
        // The Q10 order differs per block, because each cell lists its own channels first. Entries
        // cannot be copied between blocks by position.
        sd.addDimension(1.0, 1.5);   //ElapAB
        sd.addDimension(1.0, 4.0);   //SydrAB
        sd.addDimension(1.0, 4.0);   //CadecayAB
        sd.addDimension(1.0, 1.5);   //ElapPD
        sd.addDimension(1.0, 4.0);   //SydrPD
        sd.addDimension(1.0, 4.0);   //BKpd
        sd.addDimension(1.0, 1.5);   //HPD
        sd.addDimension(1.0, 4.0);   //CadecayPD
        sd.addDimension(1.0, 4.0);   //Sca_CadecayPD
        sd.addDimension(1.0, 1.5);   //ElapLP
        sd.addDimension(1.0, 4.0);   //SydrLP
        sd.addDimension(1.0, 4.0);   //CadecayLP
        sd.addDimension(1.0, 1.5);   //ELapPY
        sd.addDimension(1.0, 4.0);   //SydrPy
        sd.addDimension(1.0, 1.0);   //SMCaAB
        sd.addDimension(1.0, 1.5);   //KmigAB
        sd.addDimension(1.0, 4.0);   //KmidAB
        sd.addDimension(1.0, 1.0);   //SMCaPD
        sd.addDimension(1.0, 1.5);   //KmigPD
        sd.addDimension(1.0, 4.0);   //KmidPD
        sd.addDimension(1.0, 1.0);   //SMCaLP
        sd.addDimension(1.0, 1.5);   //KmigLP
        sd.addDimension(1.0, 4.0);   //KmidLP
        sd.addDimension(p.get(72), p.get(72));
        
        sd.addDimension(0.0, 0.0); //gsPD internal, puestas a 0 para que no molasten SOLO A LA PD
        
        return sd;
    }
    
    /**
     * Two-cell layout built from fixed bounds with no seed. Conductances and Cm are free, Q10s are
     * free within their ranges, and reversal potentials are pinned. It totals 74 dimensions.
     */
    public static SimpleDomain getDefaultSearchSpace(){
        SimpleDomain sd = new SimpleDomain();
        
        //PD
        sd.addDimension(0.0, 1000.0); //leak
        sd.addDimension(0.0, 20.0); //gNa
        sd.addDimension(0.0, 20.0); //gdr
        sd.addDimension(0.0, 100.0); //gca
        sd.addDimension(0.0, 1000.0); //kA
        sd.addDimension(0.0, 100.0); //kCA
        sd.addDimension(0.0, 20.0); //kLeak
        sd.addDimension(0.0,2.0); //gh
        
        // Half-width around each reversal potential. At 0.0 each one is pinned, so Eleak stays at
        // -50. A value of 5.0 would let Eleak move within [-55, -45].
        double rsteady = 0.0;
        sd.addDimension(-50.0-rsteady, -50.0+rsteady); //Eleak
        sd.addDimension(30.0-rsteady, 30.0+rsteady); //ENa
        sd.addDimension(-80.0-rsteady, -80.0+rsteady); //Ek
        sd.addDimension(-20.0-rsteady, -20.0+rsteady); //Eca
        
        //Q10s de los canales solamente de las PD
        sd.addDimension(1.0, 1.5);   //ElapPD
        sd.addDimension(1.0, 4.0);   //SydrPD
        sd.addDimension(1.0, 4.0);   //BKpd
        sd.addDimension(1.0, 1.5);   //HPD
        sd.addDimension(1.0, 4.0);   //CadecayPD
        sd.addDimension(1.0, 4.0);   //Sca_CadecayPD
        sd.addDimension(1.0, 1.5);   //ElapAB
        sd.addDimension(1.0, 4.0);   //SydrAB
        sd.addDimension(1.0, 4.0);   //CadecayAB
        sd.addDimension(1.0, 1.5);   //ElapLP
        sd.addDimension(1.0, 4.0);   //SydrLP
        sd.addDimension(1.0, 4.0);   //CadecayLP
        sd.addDimension(1.0, 1.5);   //ELapPY
        sd.addDimension(1.0, 4.0);   //SydrPy
        sd.addDimension(1.0, 1.0);   //SMCaPD
        sd.addDimension(1.0, 1.5);   //KmigPD
        sd.addDimension(1.0, 4.0);   //KmidPD
        sd.addDimension(1.0, 1.0);   //SMCaAB
        sd.addDimension(1.0, 1.5);   //KmigAB
        sd.addDimension(1.0, 4.0);   //KmidAB
        sd.addDimension(1.0, 1.0);   //SMCaLP
        sd.addDimension(1.0, 1.5);   //KmigLP
        sd.addDimension(1.0, 4.0);   //KmidLP
        sd.addDimension(1.0, 2000.0); //Cm
        sd.addDimension(0.0, 0.0); //gsPM internas, necesitamos que el numero reciba sinapsis
        
        //AB
        sd.addDimension(0.0, 1000.0); //leak
        sd.addDimension(0.0, 20.0); //gNa
        sd.addDimension(0.0, 20.0); //gdr
        sd.addDimension(0.0, 100.0); //gca
        sd.addDimension(0.0, 1000.0); //kA
        sd.addDimension(0.0, 100.0); //kCA
        sd.addDimension(0.0, 20.0); //kLeak
        sd.addDimension(0.0,2.0); //gh
        sd.addDimension(-50.0-rsteady, -50.0+rsteady); //Eleak
        sd.addDimension(30.0-rsteady, 30.0+rsteady); //ENa
        sd.addDimension(-80.0-rsteady, -80.0+rsteady); //Ek
        sd.addDimension(-20.0-rsteady, -20.0+rsteady); //Eca
        
        //Q10s de los canales solamente de las PD
        sd.addDimension(1.0, 1.5);   //ElapAB
        sd.addDimension(1.0, 4.0);   //SydrAB
        sd.addDimension(1.0, 4.0);   //CadecayAB
        sd.addDimension(1.0, 1.5);   //ElapPD
        sd.addDimension(1.0, 4.0);   //SydrPD
        sd.addDimension(1.0, 4.0);   //BKpd
        sd.addDimension(1.0, 1.5);   //HPD
        sd.addDimension(1.0, 4.0);   //CadecayPD
        sd.addDimension(1.0, 4.0);   //Sca_CadecayPD
        sd.addDimension(1.0, 1.5);   //ElapLP
        sd.addDimension(1.0, 4.0);   //SydrLP
        sd.addDimension(1.0, 4.0);   //CadecayLP
        sd.addDimension(1.0, 1.5);   //ELapPY
        sd.addDimension(1.0, 4.0);   //SydrPy
        sd.addDimension(1.0, 1.0);   //SMCaAB
        sd.addDimension(1.0, 1.5);   //KmigAB
        sd.addDimension(1.0, 4.0);   //KmidAB
        sd.addDimension(1.0, 1.0);   //SMCaPD
        sd.addDimension(1.0, 1.5);   //KmigPD
        sd.addDimension(1.0, 4.0);   //KmidPD
        sd.addDimension(1.0, 1.0);   //SMCaLP
        sd.addDimension(1.0, 1.5);   //KmigLP
        sd.addDimension(1.0, 4.0);   //KmidLP
        sd.addDimension(1.0, 2000.0); //Cm
        sd.addDimension(0.0, 0.0); //gsPM internas, necesitamos que el numero reciba sinapsis
       
        return sd;
    }
    
    public static SimpleDomain getSynapsesSearchSpace(RealVector p){
        SimpleDomain sd = new SimpleDomain();
        // Pins everything but the seven synapses at 111-117 and frees those in [0, 0.5]. p needs
        // at least 118 entries.
        for (int i=0;i<111;i++){
            sd.addDimension(p.get(i),p.get(i));
        }
        for (int i =0;i<7;i++){
            sd.addDimension(0.0, 0.5);
        }
        for (int i=118;i<p.getDimension();i++){
            sd.addDimension(p.get(i),p.get(i));
        }
        return sd;
    }
    
    /**
     * Three-cell layout of 118 dimensions. Conductances and Cm are free, indices 8-34 of each
     * block (reversal potentials and Q10s) are copied from the seed, and the synapses are free.
     * The seed needs at least 109 entries.
     */
    public static SimpleDomain getConductancesSearchSpace(RealVector p){
        SimpleDomain sd = new SimpleDomain();
        
        //PD playas (not tunned)
        sd.addDimension(0.0, 1000.0); //leak
        sd.addDimension(0.0, 20.0); //gNa
        sd.addDimension(0.0, 20.0); //gdr
        sd.addDimension(0.0, 100.0); //gca
        sd.addDimension(0.0, 1000.0); //kA
        sd.addDimension(0.0, 100.0); //kCA
        sd.addDimension(0.0, 20.0); //kLeak
        sd.addDimension(0.0,2.0); //gh
        
        //Tunned parameters
        for (int i =8;i<35;i++){
            sd.addDimension(p.get(i), p.get(i));
        }
        
        //Cm
        sd.addDimension(1.0, 2000.0); //Cm 
        sd.addDimension(0.0, 0.0); //gsPM internas, necesitamos que el numero reciba sinapsis
        
        //AB
        sd.addDimension(0.0, 1000.0); //leak
        sd.addDimension(0.0, 20.0); //gNa
        sd.addDimension(0.0, 20.0); //gdr
        sd.addDimension(0.0, 100.0); //gca
        sd.addDimension(0.0, 1000.0); //kA
        sd.addDimension(0.0, 100.0); //kCA
        sd.addDimension(0.0, 20.0); //kLeak
        sd.addDimension(0.0,2.0); //gh
        
        //Tunned parameters
        for (int i =8;i<35;i++){
            // The AB block starts at 37, so its pinned part reads seed entries 45-71.
            sd.addDimension(p.get(i+37), p.get(i+37));
        }
        //Cm
        sd.addDimension(1.0, 2000.0); //Cm 
        sd.addDimension(0.0, 0.0); //g_PD, dejamos el numero para recibir sinapsis
        
        //LP
        sd.addDimension(0.0, 1000.0); //leak
        sd.addDimension(0.0, 20.0); //gNa
        sd.addDimension(0.0, 20.0); //gdr
        sd.addDimension(0.0, 100.0); //gca
        sd.addDimension(0.0, 1000.0); //kA
        sd.addDimension(0.0, 100.0); //kCA
        sd.addDimension(0.0, 20.0); //kLeak
        sd.addDimension(0.0,2.0); //gh
        for (int i =8;i<35;i++){
            // The LP block starts at 74, so its pinned part reads seed entries 82-108.
            sd.addDimension(p.get(i+74), p.get(i+74));
        }
        
        sd.addDimension(1.0, 2000.0); //Cm 
        sd.addDimension(0.0, 0.0); //g_PD, dejamos el numero para criar las sinapsis
        
        //Non-tunned parameters
        for (int i=0;i<7;i++){
            // Indices 111-117 are the seven synapse dimensions, matching the ones
            // getSynapsesSearchSpace frees on a 118-entry vector.
            sd.addDimension(0.0, 0.5);
        }
        return sd;
    }
    
    
    /**
     * Follows the same PD/AB pattern as getOnlyQ10SearchSpace, then adds an LP block. After that,
     * the seven synapse values are pinned from the seed at 111-117 and fourteen free dimensions
     * are appended, for 132 in all. Only the first 118 seed entries are read.
     */
    public static SimpleDomain getonlyQ10(RealVector p){
        SimpleDomain sd = new SimpleDomain();
        
        //Posición Fijas
        for (int i=0;i<12;i++){
            sd.addDimension(p.get(i), p.get(i));
        }
        
        //Q10s de los canales solamente de las PD
        sd.addDimension(1.0, 1.5);   //ElapPD
        sd.addDimension(1.0, 4.0);   //SydrPD
        sd.addDimension(1.0, 4.0);   //BKpd
        sd.addDimension(1.0, 1.5);   //HPD
        sd.addDimension(1.0, 4.0);   //CadecayPD
        sd.addDimension(1.0, 4.0);   //Sca_CadecayPD
        sd.addDimension(1.0, 1.5);   //ElapAB
        sd.addDimension(1.0, 4.0);   //SydrAB
        sd.addDimension(1.0, 4.0);   //CadecayAB
        sd.addDimension(1.0, 1.5);   //ElapLP
        sd.addDimension(1.0, 4.0);   //SydrLP
        sd.addDimension(1.0, 4.0);   //CadecayLP
        sd.addDimension(1.0, 1.5);   //ELapPY
        sd.addDimension(1.0, 4.0);   //SydrPy
        sd.addDimension(1.0, 1.0);   //SMCaPD
        sd.addDimension(1.0, 1.5);   //KmigPD
        sd.addDimension(1.0, 4.0);   //KmidPD
        sd.addDimension(1.0, 1.0);   //SMCaAB
        sd.addDimension(1.0, 1.5);   //KmigAB
        sd.addDimension(1.0, 4.0);   //KmidAB
        sd.addDimension(1.0, 1.0);   //SMCaLP
        sd.addDimension(1.0, 1.5);   //KmigLP
        sd.addDimension(1.0, 4.0);   //KmidLP
        sd.addDimension(p.get(35), p.get(35));
        
        sd.addDimension(0.0, 0.0); //gsPM internas, puestas a 0 para que no molasten SOLO A LA PD
        
        //Posición Fijas
        for (int i=0;i<12;i++){
            sd.addDimension(p.get(i+37), p.get(i+37));
        }
        
        sd.addDimension(1.0, 1.5);   //ElapAB
        sd.addDimension(1.0, 4.0);   //SydrAB
        sd.addDimension(1.0, 4.0);   //CadecayAB
        sd.addDimension(1.0, 1.5);   //ElapPD
        sd.addDimension(1.0, 4.0);   //SydrPD
        sd.addDimension(1.0, 4.0);   //BKpd
        sd.addDimension(1.0, 1.5);   //HPD
        sd.addDimension(1.0, 4.0);   //CadecayPD
        sd.addDimension(1.0, 4.0);   //Sca_CadecayPD
        sd.addDimension(1.0, 1.5);   //ElapLP
        sd.addDimension(1.0, 4.0);   //SydrLP
        sd.addDimension(1.0, 4.0);   //CadecayLP
        sd.addDimension(1.0, 1.5);   //ELapPY
        sd.addDimension(1.0, 4.0);   //SydrPy
        sd.addDimension(1.0, 1.0);   //SMCaAB
        sd.addDimension(1.0, 1.5);   //KmigAB
        sd.addDimension(1.0, 4.0);   //KmidAB
        sd.addDimension(1.0, 1.0);   //SMCaPD
        sd.addDimension(1.0, 1.5);   //KmigPD
        sd.addDimension(1.0, 4.0);   //KmidPD
        sd.addDimension(1.0, 1.0);   //SMCaLP
        sd.addDimension(1.0, 1.5);   //KmigLP
        sd.addDimension(1.0, 4.0);   //KmidLP
        sd.addDimension(p.get(72), p.get(72));
        
        sd.addDimension(0.0, 0.0); //gsPD internal, puestas a 0 para que no molasten SOLO A LA PD
        
        //Posición Fijas 
        for (int i=0;i<12;i++){
            // The LP block starts at 74: fixed part 74-85, Q10s 86-108, seed value at 109 and zero
            // at 110.
            sd.addDimension(p.get(i+74), p.get(i+74));
        }
        
        sd.addDimension(1.0, 1.5);   //ElapLP
        sd.addDimension(1.0, 4.0);   //SydrLP
        sd.addDimension(1.0, 4.0);   //CadecayLP
        sd.addDimension(1.0, 1.5);   //ElapPD
        sd.addDimension(1.0, 4.0);   //SydrPD
        sd.addDimension(1.0, 4.0);   //BKpd
        sd.addDimension(1.0, 1.5);   //HPD
        sd.addDimension(1.0, 4.0);   //CadecayPD
        sd.addDimension(1.0, 4.0);   //Sca_CadecayPD
        sd.addDimension(1.0, 1.5);   //ElapAB
        sd.addDimension(1.0, 4.0);   //SydrAB
        sd.addDimension(1.0, 4.0);   //CadecayAB
        sd.addDimension(1.0, 1.5);   //ELapPY
        sd.addDimension(1.0, 4.0);   //SydrPy
        sd.addDimension(1.0, 1.0);   //SMCaLP
        sd.addDimension(1.0, 1.5);   //KmigLP
        sd.addDimension(1.0, 4.0);   //KmidLP
        sd.addDimension(1.0, 1.0);   //SMCaPD
        sd.addDimension(1.0, 1.5);   //KmigPD
        sd.addDimension(1.0, 4.0);   //KmidPD
        sd.addDimension(1.0, 1.0);   //SMCaAB
        sd.addDimension(1.0, 1.5);   //KmigAB
        sd.addDimension(1.0, 4.0);   //KmidAB
        sd.addDimension(p.get(109), p.get(109));
        sd.addDimension(0.0, 0.0); //gsPD internal, puestas a 0 para que no molasten SOLO A LA PD
        
        
        // The synapse values stay as they are in the seed; only the fourteen dimensions after them
        // are free.
        for (int i =0;i<7;i++){
            sd.addDimension(p.get(111+i), p.get(111+i));
        }
        
        //Q10 G-Protein
        sd.addDimension(1.0, 1.5);
        sd.addDimension(1.0, 1.5);
        sd.addDimension(1.0, 1.5);
        sd.addDimension(1.0, 1.5);
        sd.addDimension(1.0, 1.5);
        sd.addDimension(1.0, 1.5);
        sd.addDimension(1.0, 1.5);
        
        //Eq Potentials Syn
        sd.addDimension(1.0, 4.0);
        sd.addDimension(1.0, 4.0);
        sd.addDimension(1.0, 4.0);
        sd.addDimension(1.0, 4.0);
        sd.addDimension(1.0, 4.0);
        sd.addDimension(1.0, 4.0);
        sd.addDimension(1.0, 4.0);
        
        return sd;
    }
    
    
    public static void main(String[] args) throws IOException {
        
        System.out.println("Find temperature compensated pyloric network using GA- December Slow 2017");
        
        // args[0] and args[1] are required. With fewer arguments, the array access throws before
        // the GA starts.
        RealVector ci = FileUtil.FileToVector(args[0]); //argumento: initial condition
        
        pyloric_slow_targetfun_temps costfun = new pyloric_slow_targetfun_temps();
        costfun.setInitState(ci);
        
        // The seed both fixes the pinned dimensions of the domain and is added to the starting
        // population.
        RealVector seed = FileUtil.FileToVector(args[1]);   //argumento: seed that has the parameters
        
        SimpleDomain searchspace;
        searchspace = getonlyQ10(seed);
        
        System.out.println("search space dim: "+searchspace.getDimension());
              
        GeneticOptimizer ga = new GeneticOptimizer(searchspace,costfun);
        ga.addSeed(seed);
        
        costfun.evaluate(seed);
        //to search for a good solution
        if(args.length>2){
            // An optional third argument adds more starting vectors read from a file.
            String seedsfile = args[2]; //argumento: many seeds from a file
            List<RealVector> seeds = FileUtil.listOfVectorsFromFile(seedsfile);
            ga.addSeeds(seeds);
        }
        
        ga.callado = false;
        
        // This is a relative path, so the file is read from the working directory.
        ga.setParametersFromFile("paramGA.ini");
        ga.saveevolution=true;
        
        ga.runDefault();
        RealVector bestSolution = ga.getBestSolution();
        
        // The file names embed the best fitness. For example, a fitness of 0.25 gives
        // lastrun.score.0.25.pop and lastrun.score.0.25.sol.
        ga.saveSolutions("lastrun.score."+ga.getBestSolutionFitness()+".pop");
        bestSolution.saveToFile("lastrun.score."+ga.getBestSolutionFitness()+".sol");
        System.out.println("Finished!");
        System.out.println("Best solution: "+bestSolution.toStringBis());
        
        System.out.println("tongues Scores: " + ga.getBestSolutionFitness());
    }
}
