package runnables;

import FileIO.FileUtil;

import TalnoLin.RealVector;
import TalnoLin.SimpleDomain;
import TalnoLin.costfun_pro_burster_eu;

import geneticAlgorithm.GeneticOptimizer;

import java.io.IOException;
import java.util.List;

/**
 * Each search-space builder adds 37 dimensions in a fixed order, so a given index names the same
 * parameter in all three builders. Seed vectors loaded in main follow that same order.
 */
public class findBurster 
{
	/**
	 * Every protein spans 0 to 1000 here. The last process pair is RF2D and RF2U, not the RF2 and
	 * RF2D pair of the default space.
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
		
		// The range 0 to 0 holds this last slot at zero. Removing it would make every vector one
		// shorter.
		sd.addDimension(0, 0); //extra value

		return sd;
	}
	
	/**
	 * Same layout as the default space, but every receptor and module slot is pinned to 1. Only
	 * the eight proteins and max akt are left free.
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
	 * This is the space main uses. Protein ranges differ per protein, from 0 to 1 for MYCN up to 0
	 * to 1000 for CELL 1 and CELL 3.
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
		
		// This pair stands where the other builders have RF2D and RF2U. The count stays at 37, so
		// the slots after it keep their index.
		sd.addDimension(1, 1.5); //RF2_NGF
		sd.addDimension(1, 4);   //RF2D_NGF
		
		sd.addDimension(1, 300); //max akt
		
		sd.addDimension(0, 0); //extra value

		return sd;
	}
	
	/**
	 * args[0], the initial-state vector file, is required. args[1] adds one seed vector and
	 * args[2] a file holding a list of seeds. With three arguments both seed sources are used.
	 */
	public static void main(String[] args) throws IOException 
	{
		System.out.println("Find temperature compensated cells using GA- September 2017");
		
		// 0- Initial state 
		RealVector ci = FileUtil.FileToVector(args[0]);
		
		costfun_pro_burster_eu costfun = new costfun_pro_burster_eu();
		costfun.setDutyCycleTarget(.2);
		costfun.setInitState( ci );
		
		// 2- Search Space
		SimpleDomain searchspace = getDefaultSearchSpace();
		
		
		GeneticOptimizer ga = new GeneticOptimizer(searchspace, costfun);
		
		if (args.length > 1)
		{
			// Read only when given, so with a single argument the run starts without seeds.
			RealVector seed = FileUtil.FileToVector(args[1]);
			ga.addSeed(seed);
		}
		
		if (args.length > 2)
		{
			String seedsfile = args[2];
			List<RealVector> seeds = FileUtil.listOfVectorsFromFile(seedsfile);
			ga.addSeeds(seeds);
		}

		
		ga.callado = false;
		
		// The parameter file is read by relative path, so it is looked up in the working
		// directory.
		ga.setParametersFromFile("paramGA.ini");
		ga.saveevolution = true;
		
		
		ga.runDefault();
		
		RealVector bestSolution = ga.getBestSolution();
		// With fixed output names, a later run in the same directory writes to the same files.
		ga.saveSolutions("lastrun.ga.tongues.solutions");
		// The best fitness becomes part of the file name, e.g. a fitness of 0.25 gives
		// lastrun.score.0.25.sol.
		bestSolution.saveToFile("lastrun.score."+ga.getBestSolutionFitness()+".sol");
		
		System.out.println("Finished!");
		System.out.println("Best solution: "+bestSolution.toStringBis());
		System.out.println("tongues Scores: "+ga.getBestSolutionFitness());
	}
}
