package runnables;

import FileIO.FileUtil;

import TalnoLin.RealVector;
import TalnoLin.SimpleDomain;
import TalnoLin.tempCellFitnessFunc_targetTemps;

import geneticAlgorithm.GeneticOptimizer;

import java.io.IOException;

/**
 * The search spaces here mirror those in findBurster: 37 dimensions each, in the same order.
 */
public class dalmeRex 
{
	/**
	 * Every protein gets the wide 0 to 1000 range. The list ends with an RF2D and RF2U pair.
	 */
	public static SimpleDomain getOldDefaultSearchSpace()
	{
		// Set restrictions for each parameter/variable
		// REMEMBER TO ADD CONSTANTS AS A PARAMETER BUT MAKING MIN=MAX
		SimpleDomain sd = new SimpleDomain();

		// Proteins
		sd.addDimension(0, 1000); //CELL 1 GA
		sd.addDimension(0, 1000); //DRUG 1 GA
		sd.addDimension(0, 1000); //CELL 2 GA
		sd.addDimension(0, 1000); //DRUG 2 GA
		sd.addDimension(0, 1000); //CELL 3 GA
		sd.addDimension(0, 1000); //DRUG 3 GA
		sd.addDimension(0, 1000); //MYC GA
		sd.addDimension(0, 1000); //MYCN GA
		
		// NGF is set to a constant value
		sd.addDimension(-50.0,-50.0);
		
		// EGF is set to a constant value
		sd.addDimension(30.0,30.0);
		
		//NGFi
		sd.addDimension(-80.0,-80.0);
		//EGFi
		sd.addDimension(-20.0,-20.0);
		
		//First process- NGF, resembling the 4 Receptors
		sd.addDimension(1, 1.5); //M_NGF
		sd.addDimension(1, 4);   //R1D_NGF
		sd.addDimension(1, 4);   //R1U_NGF
		
		//Second process- NGF, resembling the 4 Receptors
		sd.addDimension(1, 1.5); //M_NGF
		sd.addDimension(1, 4);   //R1D_NGF
		sd.addDimension(1, 4);   //R1U_NGF
		
		//Third process- NGF, resembling the 4 Receptors
		sd.addDimension(1, 1.5); //M_NGF
		sd.addDimension(1, 4);   //R1D_NGF
		sd.addDimension(1, 4);   //R1U_NGF
		
		//Fourth process- NGF, resembling the 4 Receptors
		sd.addDimension(1, 1.5); //M_NGF
		sd.addDimension(1, 4);   //R1D_NGF
		sd.addDimension(1, 4);   //R1U_NGF
		
		//SECOND MODULE- NGF- PART 2!!!!
		sd.addDimension(1, 1.5); //RF1_NGF
		sd.addDimension(1, 4);   //RF1D_NGF
		sd.addDimension(1, 1);   //RR_NGF
		
		sd.addDimension(1, 1.5); //RF1_NGF
		sd.addDimension(1, 4);   //RF1D_NGF
		sd.addDimension(1, 1);   //RR_NGF
		
		sd.addDimension(1, 1.5); //RF1_NGF
		sd.addDimension(1, 4);   //RF1D_NGF
		sd.addDimension(1, 1);   //RR_NGF
		
		sd.addDimension(1, 4);   //RF2D_NGF
		sd.addDimension(1, 4);   //RF2U_NGF
		
		sd.addDimension(1, 300); //max akt
		
		// The range 0 to 0 fixes the last slot at zero while keeping the length at 37.
		sd.addDimension(0, 0); //extra value

		return sd;
	}
	
	/**
	 * Receptor and module slots are all pinned to 1. Only the proteins and max akt are searched.
	 */
	public static SimpleDomain getRestrictedSearchSpace()
	{
		// Set restrictions for each parameter/variable
		SimpleDomain sd = new SimpleDomain();

		// Proteins
		sd.addDimension(0, 1000); //CELL 1 GA
		sd.addDimension(0, 10); //DRUG 1 GA
		sd.addDimension(0, 10); //CELL 2 GA
		sd.addDimension(0, 100); //DRUG 2 GA
		sd.addDimension(0, 1000); //CELL 3 GA
		sd.addDimension(0, 100); //DRUG 3 GA
		sd.addDimension(0, 10); //MYC GA
		sd.addDimension(0, 1); //MYCN GA
		
		// NGF is set to a constant value
		sd.addDimension(-50.0,-50.0);
		
		// EGF is set to a constant value
		sd.addDimension(30.0,30.0);
		
		//NGFi
		sd.addDimension(-80.0,-80.0);
		//EGFi
		sd.addDimension(-20.0,-20.0);
		
		//First process- NGF, resembling the 4 Receptors
		sd.addDimension(1, 1); //M_NGF
		sd.addDimension(1, 1);   //R1D_NGF
		sd.addDimension(1, 1);   //R1U_NGF
		
		//Second process- NGF, resembling the 4 Receptors
		sd.addDimension(1, 1); //M_NGF
		sd.addDimension(1, 1);   //R1D_NGF
		sd.addDimension(1, 1);   //R1U_NGF
		
		//Third process- NGF, resembling the 4 Receptors
		sd.addDimension(1, 1); //M_NGF
		sd.addDimension(1, 1);   //R1D_NGF
		sd.addDimension(1, 1);   //R1U_NGF
		
		//Fourth process- NGF, resembling the 4 Receptors
		sd.addDimension(1, 1); //M_NGF
		sd.addDimension(1, 1);   //R1D_NGF
		sd.addDimension(1, 1);   //R1U_NGF
		
		//SECOND MODULE- NGF- PART 2!!!!
		sd.addDimension(1, 1); //RF1_NGF
		sd.addDimension(1, 1);   //RF1D_NGF
		sd.addDimension(1, 1);   //RR_NGF
		
		sd.addDimension(1, 1); //RF1_NGF
		sd.addDimension(1, 1);   //RF1D_NGF
		sd.addDimension(1, 1);   //RR_NGF
		
		sd.addDimension(1, 1); //RF1_NGF
		sd.addDimension(1, 1);   //RF1D_NGF
		sd.addDimension(1, 1);   //RR_NGF
		
		sd.addDimension(1, 1);   //RF2D_NGF
		sd.addDimension(1, 1);   //RF2U_NGF
		
		sd.addDimension(1, 300); //max akt
		
		sd.addDimension(0, 0); //extra value

		return sd;
	}
	
	/**
	 * This is the space main uses. The RF2 and RF2D pair near the end stands where the other
	 * builders have RF2D and RF2U.
	 */
	public static SimpleDomain getDefaultSearchSpace()
	{
		// Set restrictions for each parameter/variable
		SimpleDomain sd = new SimpleDomain();

		// Proteins
		sd.addDimension(0, 1000); //CELL 1 GA
		sd.addDimension(0, 10); //DRUG 1 GA
		sd.addDimension(0, 10); //CELL 2 GA
		sd.addDimension(0, 100); //DRUG 2 GA
		sd.addDimension(0, 1000); //CELL 3 GA
		sd.addDimension(0, 100); //DRUG 3 GA
		sd.addDimension(0, 10); //MYC GA
		sd.addDimension(0, 1); //MYCN GA
		
		// NGF is set to a constant value
		sd.addDimension(-50.0,-50.0);
		
		// EGF is set to a constant value
		sd.addDimension(30.0,30.0);
		
		//NGFi
		sd.addDimension(-80.0,-80.0);
		//EGFi
		sd.addDimension(-20.0,-20.0);
		
		//First process- NGF, resembling the 4 Receptors
		sd.addDimension(1, 1.5); //M_NGF
		sd.addDimension(1, 4);   //R1D_NGF
		sd.addDimension(1, 4);   //R1U_NGF
		
		//Second process- NGF, resembling the 4 Receptors
		sd.addDimension(1, 1.5); //M_NGF
		sd.addDimension(1, 4);   //R1D_NGF
		sd.addDimension(1, 4);   //R1U_NGF
		
		//Third process- NGF, resembling the 4 Receptors
		sd.addDimension(1, 1.5); //M_NGF
		sd.addDimension(1, 4);   //R1D_NGF
		sd.addDimension(1, 4);   //R1U_NGF
		
		//Fourth process- NGF, resembling the 4 Receptors
		sd.addDimension(1, 1.5); //M_NGF
		sd.addDimension(1, 4);   //R1D_NGF
		sd.addDimension(1, 4);   //R1U_NGF
		
		//SECOND MODULE- NGF- PART 2!!!!
		sd.addDimension(1, 1.5); //RF1_NGF
		sd.addDimension(1, 4);   //RF1D_NGF
		sd.addDimension(1, 1);   //RR_NGF
		
		sd.addDimension(1, 1.5); //RF1_NGF
		sd.addDimension(1, 4);   //RF1D_NGF
		sd.addDimension(1, 1);   //RR_NGF
		
		sd.addDimension(1, 1.5); //RF1_NGF
		sd.addDimension(1, 4);   //RF1D_NGF
		sd.addDimension(1, 1);   //RR_NGF
		
		sd.addDimension(1, 1.5); //RF2_NGF
		sd.addDimension(1, 4);   //RF2D_NGF
		
		sd.addDimension(1, 300); //max akt
		
		sd.addDimension(0, 0); //extra value

		return sd;
	}
	
	/**
	 * Both args[0] (initial state) and args[1] (seed vector) are required here. With no length
	 * check, fewer than two arguments throws ArrayIndexOutOfBoundsException before any search
	 * starts.
	 */
	public static void main(String[] args) throws IOException 
	{
		System.out.println("Find temperature compensated cells using GA- September 2017");
		
		// 0- Initial state 
		RealVector ci = FileUtil.FileToVector(args[0]);
		
		// The seed is read before the optimizer exists and added right after it is built, so every
		// run is seeded.
		RealVector seed = FileUtil.FileToVector(args[1]);
		
		tempCellFitnessFunc_targetTemps costfun = new tempCellFitnessFunc_targetTemps();
		costfun.setInitState( ci );
		
		// 2- Search Space
		SimpleDomain searchspace = getDefaultSearchSpace();
		
		// 3- Generate GA Object
		GeneticOptimizer ga = new GeneticOptimizer(searchspace, costfun);
		ga.addSeed(seed);

		
		ga.callado = false;
		
		// The file is read from the working directory, after the seed is added and before
		// runDefault.
		ga.setParametersFromFile("paramGA.ini");
		ga.saveevolution = true;
		
		
		ga.runDefault();
		
		RealVector bestSolution = ga.getBestSolution();
		// These output names are the same as in findBurster, so running both in one directory
		// writes to the same files.
		ga.saveSolutions("lastrun.ga.tongues.solutions");
		// The best fitness becomes part of the file name, e.g. a fitness of 0.25 writes
		// lastrun.score.0.25.sol.
		bestSolution.saveToFile("lastrun.score."+ga.getBestSolutionFitness()+".sol");
		
		System.out.println("Finished!");
		System.out.println("Best solution: "+bestSolution.toStringBis());
		System.out.println("tongues Scores: "+ga.getBestSolutionFitness());
	}
}
