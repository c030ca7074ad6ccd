/*
 * Sets up and runs a genetic-algorithm search for parameters of a three-cell network (blocks
 * labelled AB, PY and PY2) plus seven synapses, scored over temperature by
 * pyloric_slow_targetfun_temps_sameq10s_rk4. Each static builder returns a SimpleDomain of 132
 * [min,max] ranges that share one index layout: three 37-entry cell blocks at offsets 0, 37 and
 * 74, synaptic strengths at 111..117 and synapse q10s at 118..131. A range with equal ends pins
 * that entry. The builders that take a vector p copy the pinned entries from it, so p must use the
 * same layout. main loads the initial state, reference temperature and seeds, builds the GA on the
 * default space, runs it, and saves the best vector and the final population.
 */
package tempComp;

import FileIO.FileUtil;

import TalnoLin.RealVector;
import TalnoLin.SimpleDomain;

import geneticAlgorithm.GeneticOptimizer;

import java.io.IOException;
import java.util.List;

import selroFen.pyloric_slow_targetfun_temps_sameq10s_rk4;

public class findPyloric_slow_temps_ALL_sameq10s_rk4 {

  
  /**
   * Builds the full 132-entry range list from scratch. Each cell block holds 8 conductances, 4
   * reversal potentials, 23 q10s, a capacitance and a "serv" entry, in that order. Only the AB
   * q10s, the conductances, the capacitances, the synaptic strengths and some synapse q10s have
   * ranges wider than a single point.
   */
  public static SimpleDomain getDefaultSearchSpace()
  {
      SimpleDomain sd =  new SimpleDomain();
      
      // AB conductances
      sd.addDimension(0,   2000);
      sd.addDimension(0,   200);
      sd.addDimension(0,   200);
      sd.addDimension(0,   200);
      sd.addDimension(0,   2000);
      sd.addDimension(0,   200);
      sd.addDimension(0,   20);
      sd.addDimension(0,   10);
      // With delta at 0 each reversal range collapses to one point, e.g. -50-0 to -50+0 pins that
      // entry at -50. Raising delta to 5 would free it over [-55,-45].
      double delta=0.0;
      sd.addDimension(-50-delta,   -50+delta);
      sd.addDimension(30-delta,   30+delta);
      sd.addDimension(-80-delta, -80+delta);
      sd.addDimension(-20-delta,   -20+delta);
      
      
      // AB q10s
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
      
      // The capacitance sits at index 35 and serv at index 36; serv is pinned at 0. These two
      // entries close the 37-entry AB block.
      sd.addDimension(1,2000); //capacitance
      sd.addDimension(0,0);    //serv
      
      // PY conductances
      sd.addDimension(0,   2000);
      sd.addDimension(0,   200);
      sd.addDimension(0,   200);
      sd.addDimension(0,   200);
      sd.addDimension(0,   2000);
      sd.addDimension(0,   200);
      sd.addDimension(0,   20);
      sd.addDimension(0,   10);
      sd.addDimension(-50-delta,   -50+delta);
      sd.addDimension(30-delta,   30+delta);
      sd.addDimension(-80-delta, -80+delta);
      sd.addDimension(-20-delta,   -20+delta);
      
      // PY q10s
      for (int i=0;i<23;i++)
         sd.addDimension(1,1.0);
      
      sd.addDimension(1,2000); //capacitance
      sd.addDimension(0,0);    //serv
      
      // PY2 conductances
      sd.addDimension(0,   2000);
      sd.addDimension(0,   200);
      sd.addDimension(0,   200);
      sd.addDimension(0,   200);
      sd.addDimension(0,   2000);
      sd.addDimension(0,   200);
      sd.addDimension(0,   20);
      sd.addDimension(0,   10);
      sd.addDimension(-50-delta,   -50+delta);
      sd.addDimension(30-delta,   30+delta);
      sd.addDimension(-80-delta, -80+delta);
      sd.addDimension(-20-delta,   -20+delta);
      
      // PY2 q10s
      for (int i=0;i<23;i++)
         sd.addDimension(1,1.0);
      
      sd.addDimension(1,2000); //capacitance
      sd.addDimension(0,0);    //serv
      
      //synapses
      for (int i=0;i<7;i++)
         sd.addDimension(0, 1.0);
       
      //synapses q10s
      for (int i=0;i<2;i++)
         sd.addDimension(1,1.5);
      
      for (int i=0;i<5;i++)
         sd.addDimension(1, 1.0);
      
      for (int i=0;i<2;i++)
         sd.addDimension(1,4.0);
      
      for (int i=0;i<5;i++)
         sd.addDimension(1, 1.0);
      
      
      // The result has 37*3+7+14 = 132 dimensions. The fixed offsets used in the other builders
      // assume this layout.
      return sd;
  }
  
    /**
     * Pins every entry of p except the 7 synaptic strengths, which sit just before the last 14
     * entries (the synapse q10s) and get the range [0,0.5]. The result always has dimension
     * p.getDimension(). p must have at least 21 entries.
     */
    public static SimpleDomain getSynapsesSearchSpace(RealVector p)
  {
 
      SimpleDomain sd =  new SimpleDomain();
      
      //all but the 7 synaptic strengths fixed
     int i=0;
      // For a 132-entry p this loop pins p[0..110], the next loop frees 7 entries, and the last
      // loop pins p[118..131]. The result keeps 132 entries.
      for (i=0;i<p.getDimension()-21;i++)
      {
           sd.addDimension(p.get(i),p.get(i));
      }
      
      //synapses
           
     for (i=0;i<7;i++)
         sd.addDimension(0, 0.5);
      
      //synapse q10s fixed
      for (i=p.getDimension()-14;i<p.getDimension();i++)
           sd.addDimension(p.get(i),p.get(i));
      

      
      
      return sd;
  }
  
/**
 * Frees the 8 conductances and the capacitance of each cell, plus the 7 synaptic strengths. The
 * conductance ranges are narrower than the defaults, e.g. gNa is [0,20] rather than [0,200].
 * Reversal potentials and all q10s are copied from p, so p needs at least 132 entries in the
 * default layout. The result has 132 entries.
 */
public static SimpleDomain getConductancesSearchSpace(RealVector p)
  {
      SimpleDomain sd =  new SimpleDomain();
      
      // AB conductances limits
      sd.addDimension(0,   1000);  //gleak
      sd.addDimension(0,   20);  //gNa
      sd.addDimension(0,   20);  //gKd
      sd.addDimension(0,   100);  //gCaS
      sd.addDimension(0,   1000);  //gCaTs
      sd.addDimension(0,   100);  //gCaTf
      sd.addDimension(0,   20);  //gA
      sd.addDimension(0,   2);  //gKCa
      
      // The loop runs i from 8 to 34 and copies 27 values: the 4 reversal potentials and 23 q10s
      // of AB.
      for (int i=8;i<35;i++)
          sd.addDimension(p.get(i),p.get(i));  //reversal potentials and q10s fixed
      
      sd.addDimension(1,2000); //capacitance
      // serv stays pinned at 0 here, as in the default space.
      sd.addDimension(0,0);    //serv
      
      // PY conductances limits
      sd.addDimension(0,1000);  //gleak
      sd.addDimension(0,20);  //gNa
      sd.addDimension(0,20);  //gKd
      sd.addDimension(0,100);  //gCaS
      sd.addDimension(0,1000);  //gCaTs
      sd.addDimension(0,100);  //gCaTf
      sd.addDimension(0,20);  //gA
      sd.addDimension(0,2);  //gKCa
      
      // The offset of 37 shifts the copy to p[45..71], the PY reversals and q10s.
      for (int i=8;i<35;i++)
          sd.addDimension(p.get(i+37),p.get(i+37));  //reversal potentials and q10s fixed
      
      sd.addDimension(1,2000); //capacitance
      sd.addDimension(0,0);    //serv
      
      // PY2 conductances limits
      sd.addDimension(0,1000);  //gleak
      sd.addDimension(0,20);  //gNa
      sd.addDimension(0,20);  //gKd
      sd.addDimension(0,100);  //gCaS
      sd.addDimension(0,1000);  //gCaTs
      sd.addDimension(0,100);  //gCaTf
      sd.addDimension(0,20);  //gA
      sd.addDimension(0,2);  //gKCa
      
      // The offset of 74 shifts the copy to p[82..108], the PY2 reversals and q10s.
      for (int i=8;i<35;i++)
          sd.addDimension(p.get(i+74),p.get(i+74));  //reversal potentials and q10s fixed
      
      sd.addDimension(1,2000); //capacitance
      sd.addDimension(0,0);    //serv
      
      
      // Each synaptic strength is limited to [0,0.5], half the default upper bound.
      for (int i=0;i<7;i++)
          sd.addDimension(0,0.5); //synaptic strengths
      
      // 111+7 = 118, so this copies p[118..131], the synapse q10s.
      for (int i=0;i<14;i++)
          sd.addDimension(p.get(i+111+7),p.get(i+111+7)); //synapse q10s fixed
      
      
      return sd;
  }
  
  
   //Q10s only
  
  public static SimpleDomain getonlyQ10(RealVector p)
  {
      // Frees only q10s: every cell's conductances, reversals and capacitance and all synaptic
      // strengths are copied from p. The q10 ranges for all three cells and the synapses match the
      // AB and synapse patterns of the default space. The result has 132 entries.
      SimpleDomain sd =  new SimpleDomain();
      
      // AB NOT Conductances
      
      for (int i=0;i<12;i++)
          sd.addDimension(p.get(i),p.get(i));
      
      // AB q10s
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
      
      // p[35] is the AB capacitance, pinned here even though the default space lets it vary.
      sd.addDimension(p.get(35),p.get(35));
      
      sd.addDimension(0,0);    //serv
      
      // PY NOT Conductances
      
      for (int i=0;i<12;i++)
          sd.addDimension(p.get(i+37),p.get(i+37));
      
      // PY q10s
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
      
      // p[72] is the PY capacitance (37+35).
      sd.addDimension(p.get(72),p.get(72));
      
      sd.addDimension(0,0);    //serv
      
      // PY2 NOT Conductances
      
      for (int i=0;i<12;i++)
          sd.addDimension(p.get(i+74),p.get(i+74));
      
     // PY2 q10s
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
      
      // p[109] is the PY2 capacitance (74+35).
      sd.addDimension(p.get(109),p.get(109));
      
      sd.addDimension(0,0);    //serv
      
      // synapses NOT varied
      for (int i=0;i<7;i++)
          sd.addDimension(p.get(111+i),p.get(111+i)); 
      
      // synapse q10s
      
      
      sd.addDimension(1,1.5);
      sd.addDimension(1,1.5);

      sd.addDimension(1,1);
      sd.addDimension(1,1);
      sd.addDimension(1,1);
      sd.addDimension(1,1);
      sd.addDimension(1,1);
      sd.addDimension(1,4);
      sd.addDimension(1,4);
      
      for (int i=0;i<5;i++)
        sd.addDimension(1,1);
      
      
      return sd;
  }


   /**
    * Identical to getonlyQ10 except that the PY and PY2 q10s are pinned at 1. Only the AB q10s and
    * four synapse q10s stay free.
    */
   public static SimpleDomain  getonlyQ10_sameq10s(RealVector p)
  {
      SimpleDomain sd =  new SimpleDomain();
      
      // AB NOT Conductances
      
      for (int i=0;i<12;i++)
          sd.addDimension(p.get(i),p.get(i));
      
      // AB q10s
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
      
      sd.addDimension(p.get(35),p.get(35));
      
      sd.addDimension(0,0);    //serv
      
      // PY NOT Conductances
      
      for (int i=0;i<12;i++)
          sd.addDimension(p.get(i+37),p.get(i+37));
      
      // PY q10s
       sd.addDimension(1,1);
      sd.addDimension(1,1);
      sd.addDimension(1,1);
      
      sd.addDimension(1,1);
      sd.addDimension(1,1);
      sd.addDimension(1,1);
      
      sd.addDimension(1,1);
      sd.addDimension(1,1);
      sd.addDimension(1,1);
      
      sd.addDimension(1,1);
      sd.addDimension(1,1);
      sd.addDimension(1,1);
      
      sd.addDimension(1,1);
      sd.addDimension(1,1);
      sd.addDimension(1,1);
      
      sd.addDimension(1,1);
      sd.addDimension(1,1);
      sd.addDimension(1,1);

      sd.addDimension(1,1);
      sd.addDimension(1,1);
      sd.addDimension(1,1);

      sd.addDimension(1,1);
      sd.addDimension(1,1);
      
      sd.addDimension(p.get(72),p.get(72));
      
      sd.addDimension(0,0);    //serv
      
      // PY2 NOT Conductances
      
      for (int i=0;i<12;i++)
          sd.addDimension(p.get(i+74),p.get(i+74));
      
     // PY2 q10s
       sd.addDimension(1,1);
      sd.addDimension(1,1);
      sd.addDimension(1,1);
      
      sd.addDimension(1,1);
      sd.addDimension(1,1);
      sd.addDimension(1,1);
      
      sd.addDimension(1,1);
      sd.addDimension(1,1);
      sd.addDimension(1,1);
      
      sd.addDimension(1,1);
      sd.addDimension(1,1);
      sd.addDimension(1,1);
      
      sd.addDimension(1,1);
      sd.addDimension(1,1);
      sd.addDimension(1,1);
      
      sd.addDimension(1,1);
      sd.addDimension(1,1);
      sd.addDimension(1,1);

      sd.addDimension(1,1);
      sd.addDimension(1,1);
      sd.addDimension(1,1);

      sd.addDimension(1,1);
      sd.addDimension(1,1);
      
      sd.addDimension(p.get(109),p.get(109));
      
      sd.addDimension(0,0);    //serv
      
      // synapses NOT varied
      for (int i=0;i<7;i++)
          sd.addDimension(p.get(111+i),p.get(111+i)); 
      
      // synapse q10s
      
      
      sd.addDimension(1,1.5);
      sd.addDimension(1,1.5);

      
      sd.addDimension(1,1);
      sd.addDimension(1,1);
      sd.addDimension(1,1);
      sd.addDimension(1,1);
      sd.addDimension(1,1);
      sd.addDimension(1,4);
      sd.addDimension(1,4);
      
      for (int i=0;i<5;i++)
        sd.addDimension(1,1);
      
      
      return sd;
  }

  /**
   * args[0] names the initial-state vector file, args[1] the reference temperature, args[2] the
   * seed vector file, and the optional args[3] a file holding a list of further seed vectors.
   */
  public static void main(String[] args) throws IOException
  {
       System.out.println("Find temperature compensated pyloric network using GA - same q10ns - RK4- September Slow 2018");
      //load initial conditions and parameters
      RealVector ci = FileUtil.FileToVector(args[0]);
 
      pyloric_slow_targetfun_temps_sameq10s_rk4 costfun=new pyloric_slow_targetfun_temps_sameq10s_rk4();
      
      // Sets the initial state and the reference temperature on the cost function before it is
      // used, in particular before the evaluate call on the seed below.
      costfun.setInitState(ci);
      
      double reftemp=Double.parseDouble(args[1]);
      
      costfun.setRefTemp(reftemp);
      
     
      RealVector seed=(FileUtil.FileToVector(args[2]));
      // The printed dimension is 132 for this layout.
      SimpleDomain searchspace=getDefaultSearchSpace();

      System.out.println("search space dim: "+searchspace.getDimension());
      
      GeneticOptimizer ga = new GeneticOptimizer(searchspace,costfun);
      ga.addSeed(seed);
      costfun.evaluate(seed);
      
      // Extra seeds join the population only when a fourth argument is given.
      if (args.length>3)
        {
            String seedsfile=args[3];
            List<RealVector> seeds=FileUtil.listOfVectorsFromFile(seedsfile);
            ga.addSeeds(seeds);
        }
        
        ga.callado=false;
        // The GA settings are read from paramGA.ini, a relative path resolved against the working
        // directory.
        ga.setParametersFromFile("paramGA.ini");
        ga.saveevolution=true;
       
        // Runs the search; the best solution and its fitness are read only after it returns.
        ga.runDefault();
        
        RealVector bestSolution = ga.getBestSolution();
        
         //Saving population of solutions
        ga.saveSolutions("lastrun.score."+ga.getBestSolutionFitness()+".pop");
        // Both file names embed the best fitness, e.g. a fitness of 0.25 gives
        // lastrun.score.0.25.pop and lastrun.score.0.25.sol.
        bestSolution.saveToFile("lastrun.score."+ga.getBestSolutionFitness()+".sol");
        
        System.out.println("Finished!");
        System.out.println("Best solution: " + bestSolution.toStringBis());
        System.out.println("tongues Scores: " + ga.getBestSolutionFitness());
    }

    
}
