package runnables;

import FileIO.FileUtil;

import TalnoLin.RealVector;
import TalnoLin.SimpleDomain;

import geneticAlgorithm.GeneticOptimizer;

import java.io.IOException;
import java.util.List;

import selroFen.singleComp_slow_targetfun;

public class findBursterBis 
{
	/**
	 * Unlike the restricted space in findBurster, the proteins span 0 to 1000 and max akt only 1
	 * to 100. All receptor and module slots stay pinned to 1, still 37 dimensions in the same
	 * order.
	 */
	public static SimpleDomain getRestrictedSearchSpace()
	{
		// Set restrictions for each parameter/variable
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
		
		sd.addDimension(1, 100); //max akt
		
		sd.addDimension(0, 0); //extra value

		return sd;
	}
	
	public static void main(String[] args) throws IOException 
	{
		System.out.println("Find singleComp cells using GA - March 2018");
		
		// 0- Initial state 
		RealVector ci = FileUtil.FileToVector(args[0]);
		
		singleComp_slow_targetfun costfun = new singleComp_slow_targetfun();
		
		costfun.setInitState( ci );
		
		// 2- Search Space
		SimpleDomain searchspace = getRestrictedSearchSpace();
		
		GeneticOptimizer ga = new GeneticOptimizer(searchspace, costfun);
		
		// As in findBurster, args[0] must be given while args[1] and args[2] are optional.
		if (args.length > 1)
		{
			RealVector seed = FileUtil.FileToVector(args[1]);
			// The returned score is dropped. This call only runs the cost function once on the
			// seed before it joins the population.
			costfun.evaluate(seed);
			ga.addSeed(seed);
		}
		
		if (args.length > 2)
		{
			String seedsfile = args[2];
			List<RealVector> seeds = FileUtil.listOfVectorsFromFile(seedsfile);
			ga.addSeeds(seeds);
		}

		
		ga.callado = false;
		
		ga.setParametersFromFile("paramGA.ini");
		ga.saveevolution = true;
		
		
		ga.runDefault();
		
		RealVector bestSolution = ga.getBestSolution();
		ga.saveSolutions("lastrun.ga.tongues.solutions");
		bestSolution.saveToFile("lastrun.score."+ga.getBestSolutionFitness()+".sol");
		
		System.out.println("Finished!");
		System.out.println("Best solution: "+bestSolution.toStringBis());
		System.out.println("tongues Scores: "+ga.getBestSolutionFitness());
		
		System.out.println("Evaluating best solution");
		// verbose is switched on only here, after the search, so only this last evaluation of the
		// best solution runs with it set.
		costfun.verbose = true;
		costfun.evaluate(bestSolution);
	}
}
