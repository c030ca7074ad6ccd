package runnables;

import FileIO.FileUtil;

import TalnoLin.RealVector;
import TalnoLin.SimpleDomain;
import TalnoLin.pacemaker_targetFun_experimental;

import geneticAlgorithm.GeneticOptimizer;

import java.io.IOException;
import java.util.List;

/**
 *
 *
 * evolves two entry parameter sets to transform to target parameters 
 */
public class findPacemaker_EX {
  
  /**
   * Builds 74 dimensions as two sets of 37 in call order, so the second set starts at dimension
   * 37. Equal lower and upper bounds pin a value. Re, RP and N1 reach 10 and Z reaches 1.
   */
  public static SimpleDomain getDefaultSearchSpace( ) {
    SimpleDomain sd = new SimpleDomain( );
    sd.addDimension(0,1000);   //Do
    sd.addDimension(0,10);    //Re
    sd.addDimension(0,10);    //RP
    sd.addDimension(0,100);    //Mi
    sd.addDimension(0,1000);   //Fa
    sd.addDimension(0,100);    //So
    sd.addDimension(0,10);     //N1
    sd.addDimension(0,1);        //Z
    // With delta at 0, the four pairs below collapse to single values. A delta of 5 would let L1
    // range from -55 to -45.
    double delta=0.;
    sd.addDimension(-50-delta,-50+delta);     //L1
    sd.addDimension(30-delta,30+delta);     //T1
    sd.addDimension(-80-delta,-80+delta);       //T2
    sd.addDimension(-20-delta,-20+delta);    //E2
    
    sd.addDimension(1,1.5);       //Radius 1
    sd.addDimension(1,4);         //Delta 1
    sd.addDimension(1,4);         //Vplus 1
    sd.addDimension(1,1.5);       //Radius 2
    sd.addDimension(1,4);         //Delta 2
    sd.addDimension(1,4);         //Vplus 2
    sd.addDimension(1,1.5);       //Radius 3
    sd.addDimension(1,4);         //Delta 3
    sd.addDimension(1,4);         //Vplus 3    
    sd.addDimension(1,1.5);       //Radius 4
    sd.addDimension(1,4);         //Delta 4
    sd.addDimension(1,4);         //Vplus 4    
    sd.addDimension(1,1.5);       //Radius 5
    sd.addDimension(1,4);         //Delta 5
    // Vplus 5 to 7 are pinned at 1; Vplus 1 to 4 range from 1 to 4.
    sd.addDimension(1,1);       //Vplus 5    
    sd.addDimension(1,1.5);       //Radius 6
    sd.addDimension(1,4);         //Delta 6
    sd.addDimension(1,1);       //Vplus 6    
    sd.addDimension(1,1.5);       //Radius 7
    sd.addDimension(1,4);         //Delta 7
    sd.addDimension(1,1);       //Vplus 7  	
    sd.addDimension(1,1.5);       //Radius 8
    sd.addDimension(1,4);         //Delta 8
    sd.addDimension(1,1000);
    
    // Last dimension of the first set, pinned at 0.
    sd.addDimension(0,0);
    
    
    sd.addDimension(0,1000);   //Do
    sd.addDimension(0,10);    //Re
    sd.addDimension(0,10);    //RP
    sd.addDimension(0,100);    //Mi
    sd.addDimension(0,1000);     //Fa
    sd.addDimension(0,100);     //So
    sd.addDimension(0,10);     //N1
    sd.addDimension(0,1);        //Z    
    sd.addDimension(-50-delta,-50+delta);     //L1
    sd.addDimension(30-delta,30+delta);     //T1
    sd.addDimension(-80-delta,-80+delta);       //T2
    sd.addDimension(-20-delta,-20+delta);    //E2
    
    sd.addDimension(1,1.5);       //Radius 1
    sd.addDimension(1,4);         //Delta 1
    sd.addDimension(1,4);         //Vplus 1
    sd.addDimension(1,1.5);       //Radius 2
    sd.addDimension(1,4);         //Delta 2
    sd.addDimension(1,4);         //Vplus 2
    sd.addDimension(1,1.5);       //Radius 3
    sd.addDimension(1,4);         //Delta 3
    sd.addDimension(1,4);         //Vplus 3    
    sd.addDimension(1,1.5);       //Radius 4
    sd.addDimension(1,4);         //Delta 4
    sd.addDimension(1,4);         //Vplus 4    
    sd.addDimension(1,1.5);       //Radius 5
    sd.addDimension(1,4);         //Delta 5
    sd.addDimension(1,1);       //Vplus 5    
    sd.addDimension(1,1.5);       //Radius 6
    sd.addDimension(1,4);         //Delta 6
    sd.addDimension(1,1);       //Vplus 6    
    sd.addDimension(1,1.5);       //Radius 7
    sd.addDimension(1,4);         //Delta 7
    sd.addDimension(1,1);       //Vplus 7  	
    sd.addDimension(1,1.5);       //Radius 8
    sd.addDimension(1,4);         //Delta 8
    sd.addDimension(1,1000);     //Timescale
    
    sd.addDimension(0,0);
    return sd;
  }



  /**
   * args[0] is required. args[1] is one optional seed vector and args[2] is an optional file of
   * seed vectors.
   */
  public static void main(String[] args) throws IOException {

    System.out.println( "Find temperature compensated cells using GA- September 2017");

    //Read arguments
    RealVector ci = FileUtil.FileToVector(args[0]);


    // The initial state is loaded into the target function before the optimizer is built or any
    // seed is evaluated.
    pacemaker_targetFun_experimental costfun =  new pacemaker_targetFun_experimental( );
    costfun.setInitState(ci);	
    
    // Domain
    SimpleDomain searchspace = getDefaultSearchSpace();
    
        // Create GA
    GeneticOptimizer ga = new  GeneticOptimizer ( searchspace , costfun );
    
    
    // attach solutions to be in the EA
		if (args.length >1) {
            RealVector seed = FileUtil.FileToVector(args[1]);
            ga.addSeed( seed );
            // The seed is evaluated once here; the returned score is not kept.
            costfun.evaluate( seed );
        }  
        if (args.length >2) {
            String seedsfile = args[2];
            List<RealVector> seeds = FileUtil.listOfVectorsFromFile(seedsfile);       
            ga.addSeeds( seeds );
        }
    

// Run EA
    ga.callado=false;
    // Settings come from paramGA.ini in the working directory and are loaded before runDefault.
    ga.setParametersFromFile("paramGA.ini");
    ga.saveevolution=true;
    ga.runDefault();

// Get result
    RealVector bestSolution = ga.getBestSolution();


    // Both output names carry the best fitness, so runs that end with different scores write to
    // different files.
    ga.saveSolutions("lastrun.score."+ga.getBestSolutionFitness()+".pop");
    bestSolution.saveToFile("lastrun.score."+ga.getBestSolutionFitness()+".sol");

    
    System.out.println( "Finished!" );
    System.out.println( "Best solution: "+bestSolution.toStringBis() );
    System.out.println( "tongues Scores: "+ga.getBestSolutionFitness() );
    
  }

}
