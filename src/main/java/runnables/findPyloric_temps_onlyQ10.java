package runnables;

import FileIO.FileUtil;

import TalnoLin.RealVector;
import TalnoLin.SimpleDomain;

import geneticAlgorithm.GeneticOptimizer;

import java.io.IOException;
import java.util.List;

import selroFen.pyloric_targetfun_temps;

/**
 * Evolve Q10 values to generate the tongues score
 */

public class findPyloric_temps_onlyQ10
{
	/**
	 * Builds a 74-dimension two-cell domain. Each cell takes 37 slots: 12 copied from p, 23 Q10
	 * bounds, tau corr copied from p, and one slot pinned at 0. p must hold at least 73 entries,
	 * since index 72 is read.
	 */
	public static SimpleDomain getOnlyQ10SearchSpace(RealVector p)
	{
		SimpleDomain sd = new SimpleDomain();
		// Equal min and max pin a dimension to the given value, so the GA varies only the Q10
		// slots.
		for(int i=0;i<12;i++) sd.addDimension(p.get(i),p.get(i));

		//new conductances Q10
		sd.addDimension(1.0,1.5);//gKCa
		sd.addDimension(1.0,4.0);
		sd.addDimension(1.0,4.0); 
		sd.addDimension(1.0,1.5);//gCa
		sd.addDimension(1.0,4.0);
		sd.addDimension(1.0,4.0); 
		sd.addDimension(1.0,1.5);//gKd
		sd.addDimension(1.0,4.0);
		sd.addDimension(1.0,4.0); 
		sd.addDimension(1.0,1.5);//gh
		sd.addDimension(1.0,4.0);
		sd.addDimension(1.0,4.0);
		//ACh Q10
		sd.addDimension(1.0,1.5);//gKCa
		sd.addDimension(1.0,4.0);
		// An upper bound of 1.0 pins this Q10 to exactly 1.
		sd.addDimension(1.0,1.0);
		sd.addDimension(1.0,1.5);//gCa
		sd.addDimension(1.0,4.0);
		sd.addDimension(1.0,1.0);
		sd.addDimension(1.0,1.5);//gKd
		sd.addDimension(1.0,4.0);
		sd.addDimension(1.0,1.0);
		sd.addDimension(1.0,1.5);//gH
		// gH has only two ACh Q10 slots, so this block is 11 long and tau corr lands on index 35,
		// or 72 in the second cell.
		sd.addDimension(1.0,4.0);
		//ACh tau corr
		sd.addDimension(p.get(35),p.get(35));
		sd.addDimension(0.0,0.0);
		//second cell
		for(int i=0;i<12;i++) sd.addDimension(p.get(i+37),p.get(i+37));
		//new conductances Q10
		sd.addDimension(1.0,1.5);//gKCa
		sd.addDimension(1.0,4.0);
		sd.addDimension(1.0,4.0); 
		sd.addDimension(1.0,1.5);//gCa
		sd.addDimension(1.0,4.0);
		sd.addDimension(1.0,4.0); 
		sd.addDimension(1.0,1.5);//gKd
		sd.addDimension(1.0,4.0);
		sd.addDimension(1.0,4.0); 
		sd.addDimension(1.0,1.5);//gh
		sd.addDimension(1.0,4.0);
		sd.addDimension(1.0,4.0);
		//ACh Q10
		sd.addDimension(1.0,1.5);//gKCa
		sd.addDimension(1.0,4.0);
		sd.addDimension(1.0,1.0);
		sd.addDimension(1.0,1.5);//gCa
		sd.addDimension(1.0,4.0);
		sd.addDimension(1.0,1.0);
		sd.addDimension(1.0,1.5);//gKd
		sd.addDimension(1.0,4.0);
		sd.addDimension(1.0,1.0);
		sd.addDimension(1.0,1.5);//gH
		sd.addDimension(1.0,4.0);
		//ACh tau corr
		sd.addDimension(p.get(72),p.get(72));
		sd.addDimension(0.0,0.0);
		return sd;
	}

	//default two cell model search space
	public static SimpleDomain getDefaultSearchSpace() 
	{
		// This has the same 74-slot, 37-per-cell layout as getOnlyQ10SearchSpace, but every free
		// range is searched.
		SimpleDomain sd = new SimpleDomain();
		//first cell gKCa, gCa, gKd, gh (0-7)
		sd.addDimension(0.0,1000.0);sd.addDimension(0.0,20.0);sd.addDimension(0.0,20.0);sd.addDimension(0.0,100.0);sd.addDimension(0.0,1000.0);sd.addDimension(0.0,100.0);sd.addDimension(0.0,20.0);sd.addDimension(0.0,2.0);
		//first cell ACh    
		double delta=0.0;
		sd.addDimension(-50.0-delta,-50.0+delta);//ACh gKCa(8)
		sd.addDimension(30.0-delta,30.0+delta);//ACh gCa(9)
		sd.addDimension(-80.0-delta,-80.0+delta);//ACh gKd(10)
		sd.addDimension(-20.0-delta,-20.0+delta);//ACh gH(11)
		//first cell new conductances Q10
		sd.addDimension(1.0,1.5);//gKCa(12-14)
		sd.addDimension(1.0,4.0);
		sd.addDimension(1.0,4.0);
		sd.addDimension(1.0,1.5);//gCa(15-17)
		sd.addDimension(1.0,4.0);
		sd.addDimension(1.0,4.0);
		sd.addDimension(1.0,1.5);//gKd(18-20)
		sd.addDimension(1.0,4.0);
		sd.addDimension(1.0,4.0);
		sd.addDimension(1.0,1.5);//gh(21-23)
		sd.addDimension(1.0,4.0);
		sd.addDimension(1.0,4.0);
		//first cell ACh q10
		sd.addDimension(1.0,1.5);//gKCa(24-26)
		sd.addDimension(1.0,4.0);
		sd.addDimension(1.0,1.0);
		sd.addDimension(1.0,1.5);//gCa(27-29)
		sd.addDimension(1.0,4.0);
		sd.addDimension(1.0,1.0);
		sd.addDimension(1.0,1.5);//gKd(30-32)
		sd.addDimension(1.0,4.0);
		sd.addDimension(1.0,1.0);
		sd.addDimension(1.0,1.5);//gH(33-34)
		sd.addDimension(1.0,4.0);
		//first cell ACh tau corr
		sd.addDimension(1.0,2000.0);//(35)
		// This slot is pinned at 0 and keeps the cell block 37 long, so the second cell starts at
		// index 37.
		sd.addDimension(0.0,0.0);

		//second cell gKCa, gCa, gKd, gh (37-44)
		sd.addDimension(0.0,1000.0);sd.addDimension(0.0,20.0);sd.addDimension(0.0,20.0);sd.addDimension(0.0,100.0);sd.addDimension(0.0,1000.0);sd.addDimension(0.0,100.0);sd.addDimension(0.0,20.0);sd.addDimension(0.0,2.0);
		//second cell ACh    
		sd.addDimension(-50.0-delta,-50.0+delta);//ACh gKCa(45)
		sd.addDimension(30.0-delta,30.0+delta);//ACh gCa(46)
		sd.addDimension(-80.0-delta,-80.0+delta);//ACh gKd(47)
		sd.addDimension(-20.0-delta,-20.0+delta);//ACh gH(48)
		//second cell new conductances Q10
		sd.addDimension(1.0,1.5);//gKCa(49-51)
		sd.addDimension(1.0,4.0);
		sd.addDimension(1.0,4.0);
		sd.addDimension(1.0,1.5);//gCa(52-54)
		sd.addDimension(1.0,4.0);
		sd.addDimension(1.0,4.0);
		sd.addDimension(1.0,1.5);//gKd(55-57)
		sd.addDimension(1.0,4.0);
		sd.addDimension(1.0,4.0);
		sd.addDimension(1.0,1.5);//gh(58-60)
		sd.addDimension(1.0,4.0);
		sd.addDimension(1.0,4.0);
		//second cell ACh q10
		sd.addDimension(1.0,1.5);//gKCa(61-63)
		sd.addDimension(1.0,4.0);
		sd.addDimension(1.0,1.0);
		sd.addDimension(1.0,1.5);//gCa(64-66)
		sd.addDimension(1.0,4.0);
		sd.addDimension(1.0,1.0);
		sd.addDimension(1.0,1.5);//gKd(67-69)
		sd.addDimension(1.0,4.0);
		sd.addDimension(1.0,1.0);
		sd.addDimension(1.0,1.5);//gH(70-71)
		sd.addDimension(1.0,4.0);
		//second cell ACh tau corr
		sd.addDimension(1.0,2000.0);//(72)
		sd.addDimension(0.0,0.0);
		return sd;
	}	

	//all fixed to the given values except the 7 synapses at 111-117
	public static SimpleDomain getSynapsesSearchSpace(RealVector p) 
	{
		// Every slot but the synapses is copied from p. The synapses are reopened to [0,0.5]
		// whatever p holds there. p needs at least 118 entries.
		SimpleDomain sd = new SimpleDomain();
		for(int i=0;i<111;i++) sd.addDimension(p.get(i),p.get(i));
		for(int i=0;i<7;i++) sd.addDimension(0,0.5);//synapse (AB/PD)->(LP/PY)		
		for(int i=118;i<p.getDimension();i++) sd.addDimension(p.get(i),p.get(i));
		return sd;
	}	
	//conductances search space defined by previous given variables
	public static SimpleDomain getConductancesSearchSpace(RealVector p) 
	{
		// Builds 118 dimensions: three 37-slot cells plus 7 synapses. Conductances, tau corr and
		// synapses are searched, while ACh and Q10 values are copied from p. p must hold at least
		// 109 entries, because index 108 is read.
		SimpleDomain sd = new SimpleDomain();
		//first cell gKCa, gCa, gKd, gh (0-7)
		sd.addDimension(0.0,1000.0);sd.addDimension(0.0,20.0);sd.addDimension(0.0,20.0);sd.addDimension(0.0,100.0);sd.addDimension(0.0,1000.0);sd.addDimension(0.0,100.0);sd.addDimension(0.0,20.0);sd.addDimension(0.0,2.0);
		//first cell fixed ACh and Q10 params (8-34)
		for(int i=8;i<35;i++) sd.addDimension(p.get(i),p.get(i));
		// Unlike the other slots copied from p, tau corr is searched here.
		sd.addDimension(1.0,2000.0);//ACh tau corr (35)
		sd.addDimension(0,0);
		//second cell gKCa, gCa, gKd, gh (37-44)
		sd.addDimension(0.0,1000.0);sd.addDimension(0.0,20.0);sd.addDimension(0.0,20.0);sd.addDimension(0.0,100.0);sd.addDimension(0.0,1000.0);sd.addDimension(0.0,100.0);sd.addDimension(0.0,20.0);sd.addDimension(0.0,2.0);
		//second cell fixed ACh and Q10 params (45-71)
		for(int i=8;i<35;i++) sd.addDimension(p.get(i+37),p.get(i+37));
		sd.addDimension(1.0,2000.0);//ACh tau corr (72)
		sd.addDimension(0.0,0.0);
		//third cell gKCa, gCa, gKd, gh (74-81)
		sd.addDimension(0.0,1000.0);
		sd.addDimension(0.0,20.0);
		sd.addDimension(0.0,20.0);
		sd.addDimension(0.0,100.0);
		sd.addDimension(0.0,1000.0);
		sd.addDimension(0.0,100.0);
		sd.addDimension(0.0,20.0);
		sd.addDimension(0.0,2.0);	
		//third cell fixed ACh and Q10 params (82-108)
		for(int i=8;i<35;i++) sd.addDimension(p.get(i+74),p.get(i+74));
		sd.addDimension(1.0,2000.0);//ACh tau corr (109)
		sd.addDimension(0.0,0.0);
		for(int i=0;i<7;i++) sd.addDimension(0,0.5);//synapse (AB/PD)->(LP/PY)		
		return sd;
	}
	//Q10's search space, all other variables fixed to the given values
	public static SimpleDomain getonlyQ10(RealVector p) 
	{
		// Builds 132 dimensions: three 37-slot cells (111), 7 synapses fixed from p[111..117],
		// then 14 synapse Q10s. p must hold at least 118 entries.
		SimpleDomain sd = new SimpleDomain();
		//first cell fixed values (0-11)
		for(int i=0;i<12;i++) sd.addDimension(p.get(i),p.get(i));

		//new conductances Q10
		sd.addDimension(1.0,1.5);//gKCa
		sd.addDimension(1.0,4.0);
		sd.addDimension(1.0,4.0); 
		sd.addDimension(1.0,1.5);//gCa
		sd.addDimension(1.0,4.0);
		sd.addDimension(1.0,4.0); 
		sd.addDimension(1.0,1.5);//gKd
		sd.addDimension(1.0,4.0);
		sd.addDimension(1.0,4.0); 
		sd.addDimension(1.0,1.5);//gh
		sd.addDimension(1.0,4.0);
		sd.addDimension(1.0,4.0);
		//ACh Q10
		sd.addDimension(1.0,1.5);//gKCa
		sd.addDimension(1.0,4.0);
		sd.addDimension(1.0,1.0);
		sd.addDimension(1.0,1.5);//gCa
		sd.addDimension(1.0,4.0);
		sd.addDimension(1.0,1.0);
		sd.addDimension(1.0,1.5);//gKd
		sd.addDimension(1.0,4.0);
		sd.addDimension(1.0,1.0);
		sd.addDimension(1.0,1.5);//gH
		sd.addDimension(1.0,4.0);
		//ACh tau corr
		sd.addDimension(p.get(35),p.get(35));
		sd.addDimension(0.0,0.0);
		//second cell
		for(int i=0;i<12;i++) sd.addDimension(p.get(i+37),p.get(i+37));
		//new conductances Q10
		sd.addDimension(1.0,1.5);//gKCa
		sd.addDimension(1.0,4.0);
		sd.addDimension(1.0,4.0); 
		sd.addDimension(1.0,1.5);//gCa
		sd.addDimension(1.0,4.0);
		sd.addDimension(1.0,4.0); 
		sd.addDimension(1.0,1.5);//gKd
		sd.addDimension(1.0,4.0);
		sd.addDimension(1.0,4.0); 
		sd.addDimension(1.0,1.5);//gh
		sd.addDimension(1.0,4.0);
		sd.addDimension(1.0,4.0);
		//ACh Q10
		sd.addDimension(1.0,1.5);//gKCa
		sd.addDimension(1.0,4.0);
		sd.addDimension(1.0,1.0);
		sd.addDimension(1.0,1.5);//gCa
		sd.addDimension(1.0,4.0);
		sd.addDimension(1.0,1.0);
		sd.addDimension(1.0,1.5);//gKd
		sd.addDimension(1.0,4.0);
		sd.addDimension(1.0,1.0);
		sd.addDimension(1.0,1.5);//gH
		sd.addDimension(1.0,4.0);
		//ACh tau corr
		sd.addDimension(p.get(72),p.get(72));
		sd.addDimension(0.0,0.0);
		//third cell
		for(int i=0;i<12;i++) sd.addDimension(p.get(i+74),p.get(i+74));
		//new conductances Q10
		sd.addDimension(1.0,1.5);//gKCa
		sd.addDimension(1.0,4.0);
		sd.addDimension(1.0,4.0); 
		sd.addDimension(1.0,1.5);//gCa
		sd.addDimension(1.0,4.0);
		sd.addDimension(1.0,4.0); 
		sd.addDimension(1.0,1.5);//gKd
		sd.addDimension(1.0,4.0);
		sd.addDimension(1.0,4.0); 
		sd.addDimension(1.0,1.5);//gh
		sd.addDimension(1.0,4.0);
		sd.addDimension(1.0,4.0);
		//ACh Q10
		sd.addDimension(1.0,1.5);//gKCa
		sd.addDimension(1.0,4.0);
		sd.addDimension(1.0,1.0);
		sd.addDimension(1.0,1.5);//gCa
		sd.addDimension(1.0,4.0);
		sd.addDimension(1.0,1.0);
		sd.addDimension(1.0,1.5);//gKd
		sd.addDimension(1.0,4.0);
		sd.addDimension(1.0,1.0);
		sd.addDimension(1.0,1.5);//gH
		sd.addDimension(1.0,4.0);
		//ACh tau corr
		sd.addDimension(p.get(109),p.get(109));
		sd.addDimension(0.0,0.0);
		//synapses
		for(int i=0;i<7;i++) sd.addDimension(p.get(111+i),p.get(111+i));
		//new synapses Q10's
		sd.addDimension(1.0,1.5);sd.addDimension(1.0,1.5);sd.addDimension(1.0,1.5);sd.addDimension(1.0,1.5);sd.addDimension(1.0,1.5);sd.addDimension(1.0,1.5);sd.addDimension(1.0,1.5);
 		sd.addDimension(1.0,4.0);
		sd.addDimension(1.0,4.0);
		sd.addDimension(1.0,4.0);
		sd.addDimension(1.0,4.0);
		sd.addDimension(1.0,4.0);
		sd.addDimension(1.0,4.0);
		sd.addDimension(1.0,4.0);

		return sd;
	}	


	public static void main(String[] args) throws IOException
	{
		System.out.println("Find temperature compensated pyloric network using GA- October 2017");
		// args[0] supplies the initial state for the cost function.
		RealVector ci = FileIO.FileUtil.FileToVector(args[0]);
		pyloric_targetfun_temps costfun = new pyloric_targetfun_temps();
		costfun.setInitState(ci);



		RealVector seed = FileIO.FileUtil.FileToVector(args[1]);
		// The seed supplies the fixed values and is also added to the population, so it must hold
		// at least 118 entries. The printed dimension is 132.
		SimpleDomain searchspace = getonlyQ10(seed);
		System.out.println("search space dim: "+searchspace.getDimension());
	
		GeneticOptimizer ga = new GeneticOptimizer(searchspace, costfun);
		ga.addSeed(seed);
		// Any result of this call is discarded.
		costfun.evaluate(seed);
		// An optional third argument adds more seeds from a file.
		if(args.length>2) {
			String seedsfile = args[2];
			List<RealVector>seeds = FileIO.FileUtil.listOfVectorsFromFile(seedsfile);
			ga.addSeeds(seeds);
		}

		ga.callado = false;
		ga.setParametersFromFile("paramGA.ini");
		ga.saveevolution=true;
		ga.runDefault();
		RealVector bestSolution = ga.getBestSolution();
		// Both output names embed the best fitness, so runs with different scores don't overwrite
		// each other, but runs with equal scores do.
		ga.saveSolutions("lastrun.score."+ga.getBestSolutionFitness()+".pop");

		bestSolution.saveToFile("lastrun.score."+ga.getBestSolutionFitness()+".sol");
		System.out.println("Finished!");
		System.out.println("Best solution: " + bestSolution.toStringBis());
		System.out.println("tongues Scores: "+ga.getBestSolutionFitness());
	}
}
