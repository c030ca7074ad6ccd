/*
 * Builds search domains for a genetic-algorithm fit of a single-compartment cost function, runs
 * the search, then saves the best solution and evaluates it again. All four static builders return
 * a 76-dimension SimpleDomain with the same slot layout. That layout is nine conductances (0..8),
 * four V1/2 constants (9..12), a 25-slot block (13..37), 36 TAU bounds in nine groups of four
 * (38..73), a temperature slot (74) and a last slot pinned at 0 (75). The builders differ in which
 * block is left free, and the seeded ones copy the other slots from a seed vector as equal lower
 * and upper bounds. main uses only getOnlyConductancesSearchSpace, so a seed file from an earlier
 * run fixes every slot but 0..8.
 */
package dalmerex;

import FileIO.FileUtil;

import TalnoLin.RealVector;
import TalnoLin.SimpleDomain;

import geneticAlgorithm.GeneticOptimizer;

import java.io.IOException;
import java.util.List;

import selroFen.singleComp_slow_imi_Ph_tempcomp_targetfun_onlyconductance;

public class findBursterBis_ph_phenom_temp_onlyconductances {

	/**
	 * Needs no seed: conductances and TAU bounds are searched within fixed ranges, temperature
	 * (slot 74) may range over 1..100, and the V1/2 slots and the 25-slot block are pinned. The
	 * slot order must stay the same as in the other builders, because they copy seed entries by
	 * index.
	 */
	public static SimpleDomain getRestrictedSearchSpace(){

		//        Conductances------------------------------------------>

		SimpleDomain sd = new SimpleDomain();
		sd.addDimension(0,2000);
		sd.addDimension(0,200);
		sd.addDimension(0,200);
		sd.addDimension(0,200);

		sd.addDimension(0,2000);
		sd.addDimension(0,200);

		sd.addDimension(0,20);
		sd.addDimension(0,10);

		// Slot 8 is the one conductance whose lower bound is above zero; the range 0.01..1.0 is
		// repeated in getOnlyConductancesSearchSpace.
		sd.addDimension(0.01,1.0);


		//        V1/2------------------------------------------>
		sd.addDimension(-50,-50); //m_in
		sd.addDimension(30,30); //h_in
		sd.addDimension(-80,-80); //h_na_p
		sd.addDimension(-20,-20); //h_na_t


		//        CV----------------------------------------------->
		sd.addDimension(1,1);
		// Slots 13..37 are all pinned to 1 here; getOnly_Q10_SearchSpace frees this same block
		// with a lower bound of 1.2.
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
		sd.addDimension(1,1);


		//        TAU---------------------------------------------->
		sd.addDimension(0,0.8);
		// From slot 38 on, one pattern repeats nine times: two bounds of 0..0.8, one of 4..8 and
		// one of 0.1..2, so group k starts at slot 38+4k (the third group starts at 46).
		sd.addDimension(0,0.8);
		sd.addDimension(4,8);
		sd.addDimension(0.1,2);

		sd.addDimension(0,0.8);
		sd.addDimension(0,0.8);
		sd.addDimension(4,8);
		sd.addDimension(0.1,2);

		sd.addDimension(0,0.8);
		sd.addDimension(0,0.8);
		sd.addDimension(4,8);
		sd.addDimension(0.1,2);

		sd.addDimension(0,0.8);
		sd.addDimension(0,0.8);
		sd.addDimension(4,8);
		sd.addDimension(0.1,2);

		sd.addDimension(0,0.8);
		sd.addDimension(0,0.8);
		sd.addDimension(4,8);
		sd.addDimension(0.1,2);

		sd.addDimension(0,0.8);
		sd.addDimension(0,0.8);
		sd.addDimension(4,8);
		sd.addDimension(0.1,2);

		sd.addDimension(0,0.8);
		sd.addDimension(0,0.8);
		sd.addDimension(4,8);
		sd.addDimension(0.1,2);

		sd.addDimension(0,0.8);
		sd.addDimension(0,0.8);
		sd.addDimension(4,8);
		sd.addDimension(0.1,2);

		sd.addDimension(0,0.8);
		sd.addDimension(0,0.8);
		sd.addDimension(4,8);
		sd.addDimension(0.1,2);


		// Other (temperature)
		sd.addDimension(1,100);
		// Slot 75 is pinned at zero, as in every builder of this class.
		sd.addDimension(0,0);
		return sd;

	}

	/**
	 * Leaves the TAU bounds free and pins the rest; the conductances take seed entries 0..8. It
	 * reads seed entries 0..8 and 74, so the seed needs at least 75 values. The result also has
	 * 76 dimensions.
	 */
	public static SimpleDomain getOnlyPhParamsSearchSpace(RealVector seed){

		//        Conductances------------------------------------------>

		SimpleDomain sd = new SimpleDomain();
		// first nine seed values, kept fixed
		sd.addDimension(seed.get(0), seed.get(0));
		sd.addDimension(seed.get(1), seed.get(1));
		sd.addDimension(seed.get(2), seed.get(2));
		sd.addDimension(seed.get(3), seed.get(3));
		sd.addDimension(seed.get(4), seed.get(4));
		sd.addDimension(seed.get(5), seed.get(5));
		sd.addDimension(seed.get(6), seed.get(6));
		sd.addDimension(seed.get(7), seed.get(7));
		sd.addDimension(seed.get(8), seed.get(8));


		//        V1/2------------------------------------------>
		sd.addDimension(-50,-50); //m_in
		// Seed entries 9..12 are never read; these slots take the constants even when the seed
		// holds other values.
		sd.addDimension(30,30); //h_in
		sd.addDimension(-80,-80); //h_na_p
		sd.addDimension(-20,-20); //h_na_t


		//        CV----------------------------------------------->
		sd.addDimension(1, 1);
		// Slots 13..37 are pinned to 1, not copied from the seed, so values found for this block
		// by getOnly_Q10_SearchSpace are replaced by 1 in this space.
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


		//        TAU---------------------------------------------->
		sd.addDimension(0,0.75);
		sd.addDimension(0,0.75);
		sd.addDimension(4,8);
		// The TAU ranges here differ from getRestrictedSearchSpace: the first two bounds of each
		// group stop at 0.75 instead of 0.8, and the fourth reaches 10 instead of 2. A value of
		// 0.78 found with the restricted space therefore lies outside these bounds.
		sd.addDimension(0.1,10);

		sd.addDimension(0,0.75);
		sd.addDimension(0,0.75);
		sd.addDimension(4,8);
		sd.addDimension(0.1,10);

		sd.addDimension(0,0.75);
		sd.addDimension(0,0.75);
		sd.addDimension(4,8);
		sd.addDimension(0.1,10);

		sd.addDimension(0,0.75);
		sd.addDimension(0,0.75);
		sd.addDimension(4,8);
		sd.addDimension(0.1,10);

		sd.addDimension(0,0.75);
		sd.addDimension(0,0.75);
		sd.addDimension(4,8);
		sd.addDimension(0.1,10);

		sd.addDimension(0,0.75);
		sd.addDimension(0,0.75);
		sd.addDimension(4,8);
		sd.addDimension(0.1,10);

		sd.addDimension(0,0.75);
		sd.addDimension(0,0.75);
		sd.addDimension(4,8);
		sd.addDimension(0.1,10);

		sd.addDimension(0,0.75);
		sd.addDimension(0,0.75);
		sd.addDimension(4,8);
		sd.addDimension(0.1,10);

		sd.addDimension(0,0.75);
		sd.addDimension(0,0.75);
		sd.addDimension(4,8);
		sd.addDimension(0.1,10);


		// Other (temperature)
		sd.addDimension(seed.get(74), seed.get(74));
		// Slot 75 stays at zero whatever the seed holds, so a seed of 75 values is enough.
		sd.addDimension(0,0);
		return sd;

	}


	/**
	 * Frees the Q10 block (13..37). The conductances copy seed entries 0..8, the V1/2 constants
	 * follow, and every slot after the Q10 block copies seed entries 38..74 in order: 76 dimensions.
	 */
	public static SimpleDomain getOnly_Q10_SearchSpace(RealVector seed){

		//        Conductances------------------------------------------>

		SimpleDomain sd = new SimpleDomain();
		// first nine seed values, kept fixed
		sd.addDimension(seed.get(0), seed.get(0));
		sd.addDimension(seed.get(1), seed.get(1));
		sd.addDimension(seed.get(2), seed.get(2));
		sd.addDimension(seed.get(3), seed.get(3));
		sd.addDimension(seed.get(4), seed.get(4));
		sd.addDimension(seed.get(5), seed.get(5));
		sd.addDimension(seed.get(6), seed.get(6));
		sd.addDimension(seed.get(7), seed.get(7));
		sd.addDimension(seed.get(8), seed.get(8));

		sd.addDimension(-50,-50);
		sd.addDimension(30,30);
		sd.addDimension(-80,-80);
		sd.addDimension(-20,-20);

		// Q10 factors
		double minq10 = 1.2;
		// Every free slot of this block shares the lower bound 1.2. Tracing the groups of three
		// from slot 13: each group's first slot tops out at 2.0 and the rest at 4.0. Slots 27, 30
		// and 33 are pinned to 1, and in the final group of four (34..37) the first two stop at
		// 2.0 and the last two at 4.0.
		sd.addDimension(minq10,2.0);
		sd.addDimension(minq10,4.0);
		sd.addDimension(minq10,4.0);

		sd.addDimension(minq10,2.0);
		sd.addDimension(minq10,4.0);
		sd.addDimension(minq10,4.0);

		sd.addDimension(minq10,2.0);
		sd.addDimension(minq10,4.0);
		sd.addDimension(minq10,4.0);

		sd.addDimension(minq10,2.0);
		sd.addDimension(minq10,4.0);
		sd.addDimension(minq10,4.0);

		sd.addDimension(minq10,2.0);
		sd.addDimension(minq10,4.0);
		sd.addDimension(1,1);

		sd.addDimension(minq10,2.0);
		sd.addDimension(minq10,4.0);
		sd.addDimension(1,1);

		sd.addDimension(minq10,2.0);
		sd.addDimension(minq10,4.0);
		sd.addDimension(1,1);

		sd.addDimension(minq10,2.0);
		sd.addDimension(minq10,2.0);
		sd.addDimension(minq10,4.0);
		sd.addDimension(minq10,4.0);

		// From slot 38 to 74, each slot copies the seed entry of the same index, so the seed's TAU
		// values and temperature pass through unchanged.
		sd.addDimension(seed.get(38), seed.get(38));
		sd.addDimension(seed.get(39), seed.get(39));
		sd.addDimension(seed.get(40), seed.get(40));

		sd.addDimension(seed.get(41), seed.get(41));
		sd.addDimension(seed.get(42), seed.get(42));
		sd.addDimension(seed.get(43), seed.get(43));
		sd.addDimension(seed.get(44), seed.get(44));
		sd.addDimension(seed.get(45), seed.get(45));

		sd.addDimension(seed.get(46), seed.get(46));
		sd.addDimension(seed.get(47), seed.get(47));
		sd.addDimension(seed.get(48), seed.get(48));
		sd.addDimension(seed.get(49), seed.get(49));

		sd.addDimension(seed.get(50), seed.get(50));

		sd.addDimension(seed.get(51), seed.get(51));
		sd.addDimension(seed.get(52), seed.get(52));
		sd.addDimension(seed.get(53), seed.get(53));
		sd.addDimension(seed.get(54), seed.get(54));

		sd.addDimension(seed.get(55), seed.get(55));
		sd.addDimension(seed.get(56), seed.get(56));
		sd.addDimension(seed.get(57), seed.get(57));
		sd.addDimension(seed.get(58), seed.get(58));

		sd.addDimension(seed.get(59), seed.get(59));
		sd.addDimension(seed.get(60), seed.get(60));
		sd.addDimension(seed.get(61), seed.get(61));


		sd.addDimension(seed.get(62), seed.get(62));
		sd.addDimension(seed.get(63), seed.get(63));

		sd.addDimension(seed.get(64), seed.get(64));
		sd.addDimension(seed.get(65), seed.get(65));
		sd.addDimension(seed.get(66), seed.get(66));
		sd.addDimension(seed.get(67), seed.get(67));
		sd.addDimension(seed.get(68), seed.get(68));

		sd.addDimension(seed.get(69), seed.get(69));
		sd.addDimension(seed.get(70), seed.get(70));
		sd.addDimension(seed.get(71), seed.get(71));
		sd.addDimension(seed.get(72), seed.get(72));
		sd.addDimension(seed.get(73), seed.get(73));


		// Slot 74 copies seed entry 74, the highest index read, so the seed must hold at least 75
		// values; entry 75 is never read.
		sd.addDimension(seed.get(74), seed.get(74));
		sd.addDimension(0,0);
		return sd;

	}


	/**
	 * Frees only slots 0..8, with the same ranges as getRestrictedSearchSpace, and copies seed
	 * entries 13..74 into the same slots as fixed values, giving 76 dimensions. Seed entries 0..12
	 * are not read, so the seed's own conductances do not narrow the search.
	 */
	public static SimpleDomain getOnlyConductancesSearchSpace(RealVector seed){

		//        Conductances------------------------------------------>

		SimpleDomain sd = new SimpleDomain();
		sd.addDimension(0,2000);
		sd.addDimension(0,200);
		sd.addDimension(0,200);
		sd.addDimension(0,200);

		sd.addDimension(0,2000);
		sd.addDimension(0,200);
		sd.addDimension(0,20);
		sd.addDimension(0,10);

		sd.addDimension(0.01,1.0);


		//        V1/2------------------------------------------>
		sd.addDimension(-50,-50); //m_in
		sd.addDimension(30,30); //h_in
		sd.addDimension(-80,-80); //h_na_p
		sd.addDimension(-20,-20); //h_na_t


		double minq10 = 1.2;

		// all remaining parameters are fixed to the seed values
		sd.addDimension(seed.get(13),seed.get(13));
		// For every i from 13 to 74, slot i takes seed entry i, which keeps this domain aligned
		// index for index with a seed built on the shared layout.
		sd.addDimension(seed.get(14), seed.get(14));

		sd.addDimension(seed.get(15), seed.get(15));
		sd.addDimension(seed.get(16), seed.get(16));
		sd.addDimension(seed.get(17), seed.get(17));
		sd.addDimension(seed.get(18), seed.get(18));
		sd.addDimension(seed.get(19), seed.get(19));

		sd.addDimension(seed.get(20), seed.get(20));
		sd.addDimension(seed.get(21), seed.get(21));
		sd.addDimension(seed.get(22), seed.get(22));

		sd.addDimension(seed.get(23), seed.get(23));

		sd.addDimension(seed.get(24), seed.get(24));
		sd.addDimension(seed.get(25), seed.get(25));

		sd.addDimension(seed.get(26), seed.get(26));
		sd.addDimension(seed.get(27), seed.get(27));
		sd.addDimension(seed.get(28), seed.get(28));
		sd.addDimension(seed.get(29), seed.get(29));


		sd.addDimension(seed.get(30), seed.get(30));
		sd.addDimension(seed.get(31), seed.get(31));
		sd.addDimension(seed.get(32), seed.get(32));
		sd.addDimension(seed.get(33), seed.get(33));

		sd.addDimension(seed.get(34), seed.get(34));
		sd.addDimension(seed.get(35), seed.get(35));
		sd.addDimension(seed.get(36), seed.get(36));
		sd.addDimension(seed.get(37), seed.get(37));

		sd.addDimension(seed.get(38), seed.get(38));

		sd.addDimension(seed.get(39), seed.get(39));
		sd.addDimension(seed.get(40), seed.get(40));
		sd.addDimension(seed.get(41), seed.get(41));
		sd.addDimension(seed.get(42), seed.get(42));

		sd.addDimension(seed.get(43), seed.get(43));
		sd.addDimension(seed.get(44), seed.get(44));
		sd.addDimension(seed.get(45), seed.get(45));
		sd.addDimension(seed.get(46), seed.get(46));

		sd.addDimension(seed.get(47), seed.get(47));
		sd.addDimension(seed.get(48), seed.get(48));
		sd.addDimension(seed.get(49), seed.get(49));
		sd.addDimension(seed.get(50), seed.get(50));

		sd.addDimension(seed.get(51), seed.get(51));
		sd.addDimension(seed.get(52), seed.get(52));
		sd.addDimension(seed.get(53), seed.get(53));
		sd.addDimension(seed.get(54), seed.get(54));

		sd.addDimension(seed.get(55), seed.get(55));
		sd.addDimension(seed.get(56), seed.get(56));
		sd.addDimension(seed.get(57), seed.get(57));
		sd.addDimension(seed.get(58), seed.get(58));

		sd.addDimension(seed.get(59), seed.get(59));
		sd.addDimension(seed.get(60), seed.get(60));
		sd.addDimension(seed.get(61), seed.get(61));
		sd.addDimension(seed.get(62), seed.get(62));

		sd.addDimension(seed.get(63), seed.get(63));
		sd.addDimension(seed.get(64), seed.get(64));
		sd.addDimension(seed.get(65), seed.get(65));
		sd.addDimension(seed.get(66), seed.get(66));

		sd.addDimension(seed.get(67), seed.get(67));
		sd.addDimension(seed.get(68), seed.get(68));
		sd.addDimension(seed.get(69), seed.get(69));
		sd.addDimension(seed.get(70), seed.get(70));

		sd.addDimension(seed.get(71), seed.get(71));
		sd.addDimension(seed.get(72), seed.get(72));
		sd.addDimension(seed.get(73), seed.get(73));


		// Other (temperature)
		sd.addDimension(seed.get(74), seed.get(74));
		// Slot 75 is pinned at zero rather than copied.
		sd.addDimension(0,0);
		return sd;

	}



	/**
	 * Needs at least two arguments: args[0] is the initial state given to the cost function, and
	 * args[1] is the seed whose entries 13..74 become fixed bounds. With fewer, reading args
	 * throws ArrayIndexOutOfBoundsException before any search starts. An optional args[2] names a
	 * file of further vectors.
	 */
	public static void main(String[] args) throws IOException {

		System.out.println("Find singleComp cells Ph-IMI - only Q10 - temperature compensation - using GA - February 2018");

		RealVector ci = FileUtil.FileToVector(args[0]);
		singleComp_slow_imi_Ph_tempcomp_targetfun_onlyconductance costfun = new singleComp_slow_imi_Ph_tempcomp_targetfun_onlyconductance();
		costfun.setInitState(ci);
		// targetfrec and targetdc are set before the optimizer is built, so every fitness the GA
		// computes uses these values.
		costfun.targetfrec = 1;
		costfun.targetdc = 0.2;

		RealVector seed = FileUtil.FileToVector(args[1]); // seed -> values of all params; only the conductances are left free (see getOnlyConductancesSearchSpace)
		// The seed vector only shapes the bounds here; unlike in findBursterBis_rk4, it is not
		// passed to addSeed.
		SimpleDomain searchspace = getOnlyConductancesSearchSpace(seed);
		GeneticOptimizer ga = new GeneticOptimizer(searchspace, costfun);

		if(args.length>2)
		{
			String seedsfile = args[2];
			// Read only when a third argument is given; each vector in the file is handed to the
			// GA through addSeeds.
			List<RealVector> seeds = FileUtil.listOfVectorsFromFile(seedsfile);
			ga.addSeeds(seeds);
		}

		ga.callado  = false;
		// The settings file and the output files below use relative names, so they are resolved
		// against the directory the program is started from.
		ga.setParametersFromFile("paramGA.ini");
		ga.saveevolution = true;
		ga.runDefault();
		RealVector bestSolution = ga.getBestSolution();

		ga.saveSolutions("lastrun.ga.tongues.solutions");
		// The fitness is joined into the file name, e.g. a fitness of 12.5 writes
		// lastrun.score.12.5.sol. Runs with different scores keep separate files, while a later
		// run with the same score overwrites the file.
		bestSolution.saveToFile("lastrun.score."+ga.getBestSolutionFitness()+".sol");

		System.out.println("Finished!");
		System.out.println("Best solution: "+bestSolution.toStringBis());
		System.out.println("tongues Scores: "+ga.getBestSolutionFitness());
		System.out.println("Evaluating best solution");
		// verbose is switched on only for this last evaluation, so the evaluations made during the
		// GA run use whatever verbose value the cost function started with.
		costfun.verbose = true;
		costfun.evaluate(bestSolution);

	}




}
