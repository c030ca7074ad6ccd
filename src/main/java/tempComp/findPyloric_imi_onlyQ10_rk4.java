package tempComp;

import FileIO.FileUtil;

import TalnoLin.RealVector;
import TalnoLin.SimpleDomain;

import geneticAlgorithm.GeneticOptimizer;

import java.io.IOException;
import java.util.List;

import selroFen.pyloric_imi_targetfun_temps_rk4;

public class findPyloric_imi_onlyQ10_rk4 {

	public findPyloric_imi_onlyQ10_rk4() {
	}

	/**
	 * The result always has p's dimension, minus its last 7 entries, plus 7 free ones. If p has
	 * fewer than 7 entries, only the 7 free dimensions remain.
	 */
	public static SimpleDomain getSynapsesSearchSpace(RealVector p) {

		SimpleDomain sd = new SimpleDomain();

		// everything but the last 7 entries is fixed to the given values
		for (int i = 0; i < p.getDimension() - 7; i++) {
			sd.addDimension(p.get(i), p.get(i));
		}

		for (int i = 0; i < 7; i++) {
			sd.addDimension(0, 0.5);
		}

		return sd;
	}

	/**
	 * Three 37-wide blocks with seed offsets 0, 37 and 74. Each has 8 free conductances and time
	 * constants, 27 copied values, one entry in [1, 2000] and one pinned at 0. After them come 7
	 * free synapses and 14 copied values, 132 dimensions in all. p must hold at least 132 entries,
	 * since p[131] is read. p[35..36], p[72..73], p[109..117] are replaced by the free ranges.
	 */
	public static SimpleDomain getConductancesSearchSpace(RealVector p) {
		SimpleDomain sd = new SimpleDomain();

		sd.addDimension(0., 1000);// gKCa
		sd.addDimension(0, 20);// taum
		sd.addDimension(0, 20);// tauh
		sd.addDimension(0, 100);// gA
		sd.addDimension(0, 1000);// gKd
		sd.addDimension(0, 100);// gCaS
		sd.addDimension(0, 20);// taum
		sd.addDimension(0, 2);// tauh
		for (int i = 8; i < 35; i++) {
			sd.addDimension(p.get(i), p.get(i));
		}

		sd.addDimension(1, 2000);
		sd.addDimension(0, 0);

		sd.addDimension(0., 1000);// gKCa
		sd.addDimension(0, 20);// taum
		sd.addDimension(0, 20);// tauh
		sd.addDimension(0, 100);// gA
		sd.addDimension(0, 1000);// gKd
		sd.addDimension(0, 100);// gCaS
		sd.addDimension(0, 20);// taum
		sd.addDimension(0, 2);// tauh
		for (int i = 8; i < 35; i++) {
			sd.addDimension(p.get(i + 37), p.get(i + 37));
		}

		sd.addDimension(1, 2000);
		sd.addDimension(0, 0);

		sd.addDimension(0., 1000);// gKCa
		sd.addDimension(0, 20);// taum
		sd.addDimension(0, 20);// tauh
		sd.addDimension(0, 100);// gA
		sd.addDimension(0, 1000);// gKd
		sd.addDimension(0, 100);// gCaS
		sd.addDimension(0, 20);// taum
		sd.addDimension(0, 2);// tauh
		for (int i = 8; i < 35; i++) {
			sd.addDimension(p.get(i + 74), p.get(i + 74));
		}

		sd.addDimension(1, 2000);
		sd.addDimension(0, 0);

		// synapses
		for (int i = 0; i < 7; i++) {
			sd.addDimension(0, 0.5);
		}

		for (int i = 0; i < 14; i++) {
			// 111 + 7 skips the seed's own synapse slots. For example, i = 0 copies p[118].
			sd.addDimension(p.get(i + 111 + 7), p.get(i + 111 + 7));
		}

		return sd;
	}

	/**
	 * Builds the domain used by main: 141 dimensions in three 40-wide neuron blocks (PD, AB, DOP),
	 * then 7 coupling entries and 14 synapse entries. Only the PD block's Q10 factors and two
	 * synapse time constants can move. p must hold at least 127 entries, because coupling is read
	 * from p[120..126]. The seed's last 14 entries are never read.
	 */
	public static SimpleDomain getonlyQ10_sameq10s(RealVector p) {

		SimpleDomain sd = new SimpleDomain();

		// Block width: 13 fixed parameters, 25 Q10 and d entries, tauCa and yfinth give 13+25+1+1
		// = 40. Block k starts at index 40*k in both p and the domain.
		int pdim = 40;

		double maxg = 2.;
		double maxtau = 4.;
		// With an upper bound of 1, d5 is pinned to 1 just like the [1,1] entries.
		double maxgimi = 1.;

		// paramaters PD
		for (int i = 0; i < 13; i++) {
			sd.addDimension(p.get(i), p.get(i));
		}

		// Every Q10 range starts at 1, so the search only finds factors of at least 1.
		sd.addDimension(1, maxg); // Q10GKCa
		sd.addDimension(1, maxtau); // Q10taumKCA
		sd.addDimension(1, maxtau); // Q10tauhKCA
		sd.addDimension(1, maxg); // Q10GKA
		sd.addDimension(1, maxtau); // Q10taumKA
		sd.addDimension(1, maxtau); // Q10tauhKA
		sd.addDimension(1, maxg); // Q10GCaS
		sd.addDimension(1, maxtau); // Q10tauCaS
		sd.addDimension(1, maxtau); // Q10tauhCaS
		sd.addDimension(1, maxg); // Q10GNa
		sd.addDimension(1, maxtau); // Q10taumNa
		sd.addDimension(1, maxtau); // Q10tauhNa
		sd.addDimension(1, maxg); // Q10GKd
		sd.addDimension(1, maxtau); // Q10taumKd
		sd.addDimension(1, 1); // Q10GT
		sd.addDimension(1, maxg); // Q10GGLUT
		sd.addDimension(1, maxtau); // Q10tauGLUT
		sd.addDimension(1, 1); // Q10GCaT
		sd.addDimension(1, maxg); // Q10GH
		sd.addDimension(1, maxtau); // Q10HNOmax
		sd.addDimension(1, 1); // d1
		sd.addDimension(1, maxg); // d4
		sd.addDimension(1, maxgimi); // d5
		sd.addDimension(1, maxtau); // d2
		sd.addDimension(1, maxtau); // d3

		sd.addDimension(p.get(38), p.get(38)); // tauCa
		// yfinth is forced to 0 in every block, whatever p[39], p[79] or p[119] hold.
		sd.addDimension(0., 0.); // yfinth

		// paramaters AB
		for (int i = 0; i < 13; i++) {
			sd.addDimension(p.get(i + pdim * 1), p.get(i + pdim * 1));
		}

		// AB and DOP factors are pinned to 1, so only the PD factors above vary.
		sd.addDimension(1, 1); // Q10GKCa
		sd.addDimension(1, 1); // Q10taumKCA
		sd.addDimension(1, 1); // Q10tauhKCA
		sd.addDimension(1, 1); // Q10GKA
		sd.addDimension(1, 1); // Q10taumKA
		sd.addDimension(1, 1); // Q10tauhKA
		sd.addDimension(1, 1); // Q10GCaS
		sd.addDimension(1, 1); // Q10tauCaS
		sd.addDimension(1, 1); // Q10tauhCaS
		sd.addDimension(1, 1); // Q10GNa
		sd.addDimension(1, 1); // Q10taumNa
		sd.addDimension(1, 1); // Q10tauhNa
		sd.addDimension(1, 1); // Q10GKd
		sd.addDimension(1, 1); // Q10taumKd
		sd.addDimension(1, 1); // Q10GT
		sd.addDimension(1, 1); // Q10GGLUT
		sd.addDimension(1, 1); // Q10tauGLUT
		sd.addDimension(1, 1); // Q10GCaT
		sd.addDimension(1, 1); // Q10GH
		sd.addDimension(1, 1); // Q10HNOmax
		sd.addDimension(1, 1); // d1
		sd.addDimension(1, 1); // d4
		sd.addDimension(1, 1); // d5
		sd.addDimension(1, 1); // d2
		sd.addDimension(1, 1); // d3

		sd.addDimension(p.get(38 + pdim * 1), p.get(38 + pdim * 1)); // tauCa
		sd.addDimension(0., 0.); // yfinth

		// paramaters DOP
		for (int i = 0; i < 13; i++) {
			sd.addDimension(p.get(i + pdim * 2), p.get(i + pdim * 2));
		}

		sd.addDimension(1, 1); // Q10GKCa
		sd.addDimension(1, 1); // Q10taumKCA
		sd.addDimension(1, 1); // Q10tauhKCA
		sd.addDimension(1, 1); // Q10GKA
		sd.addDimension(1, 1); // Q10taumKA
		sd.addDimension(1, 1); // Q10tauhKA
		sd.addDimension(1, 1); // Q10GCaS
		sd.addDimension(1, 1); // Q10tauCaS
		sd.addDimension(1, 1); // Q10tauhCaS
		sd.addDimension(1, 1); // Q10GNa
		sd.addDimension(1, 1); // Q10taumNa
		sd.addDimension(1, 1); // Q10tauhNa
		sd.addDimension(1, 1); // Q10GKd
		sd.addDimension(1, 1); // Q10taumKd
		sd.addDimension(1, 1); // Q10GT
		sd.addDimension(1, 1); // Q10GGLUT
		sd.addDimension(1, 1); // Q10tauGLUT
		sd.addDimension(1, 1); // Q10GCaT
		sd.addDimension(1, 1); // Q10GH
		sd.addDimension(1, 1); // Q10HNOmax
		sd.addDimension(1, 1); // d1
		sd.addDimension(1, 1); // d4
		sd.addDimension(1, 1); // d5
		sd.addDimension(1, 1); // d2
		sd.addDimension(1, 1); // d3

		sd.addDimension(p.get(38 + pdim * 2), p.get(38 + pdim * 2));// tauCa
		sd.addDimension(0., 0.); // yfinth

		// paramaters Electrical Coupling
		for (int i = 0; i < 7; i++) {
			sd.addDimension(p.get(pdim * 3 + i), p.get(pdim * 3 + i));
		}
		// maxgsyn is 1, so both "free" gSYN ranges collapse to exactly 1. Only the AB-LP and PY-LP
		// tauSYN entries vary, over [1, 4].
		double maxgsyn = 1.;
		double maxtausyn = maxtau;
		sd.addDimension(1, maxgsyn); // gSYN AB-LP
		sd.addDimension(1, maxgsyn); // gSYN PY-LP
		sd.addDimension(1, 1); // gSYN AB-PD
		sd.addDimension(1, 1); // gSYN PY-PD
		sd.addDimension(1, 1); // gSYN LP-PD
		sd.addDimension(1, 1); // gSYN PD-PD
		sd.addDimension(1, 1); // gSYN PY-AB
		sd.addDimension(1, maxtausyn); // tauSYN AB-LP
		sd.addDimension(1, maxtausyn); // tauSYN PY-LP
		sd.addDimension(1, 1); // tauSYN AB-PD
		sd.addDimension(1, 1); // tauSYN PY-PD
		sd.addDimension(1, 1); // tauSYN LP-PD
		sd.addDimension(1, 1); // tauSYN PD-PD
		sd.addDimension(1, 1); // tauSYN PY-AB

		return sd;

	}

	/**
	 * Uses the same 141-dimension layout as getonlyQ10_sameq10s, so either domain fits the same
	 * cost function. Here conductances are free and every Q10 is 1.
	 */
	public static SimpleDomain getConductancesSearchSpace() {

		SimpleDomain sd = new SimpleDomain();

		// paramaters PD
		sd.addDimension(0, 2000);// gA
		sd.addDimension(0, 200);// gT
		sd.addDimension(0, 200);// gCaS
		sd.addDimension(0, 200);// gCaT
		sd.addDimension(0, 2000);// gh
		sd.addDimension(0, 200);// gNa
		sd.addDimension(0, 20);// gKd
		sd.addDimension(0, 10);// gKCa
		sd.addDimension(0.01, 2);
		// With delta at 0, Vmax, Ks, Vhalf and F are fixed points. A nonzero delta opens each of
		// them symmetrically, e.g. delta = 5 gives Vmax in [-55, -45].
		double delta = 0;
		sd.addDimension(-50.0 - delta, -50.0 + delta); // Vmax
		sd.addDimension(30.0 - delta, 30.0 + delta);// Ks
		sd.addDimension(-80.0 - delta, -80.0 + delta);// Vhalf
		sd.addDimension(-20.0 - delta, -20.0 + delta);// F

		sd.addDimension(1, 1); // Q10GKCa
		sd.addDimension(1, 1); // Q10taumKCA
		sd.addDimension(1, 1); // Q10tauhKCA
		sd.addDimension(1, 1); // Q10GKA
		sd.addDimension(1, 1); // Q10taumKA
		sd.addDimension(1, 1); // Q10tauhKA
		sd.addDimension(1, 1); // Q10GCaS
		sd.addDimension(1, 1); // Q10tauCaS
		sd.addDimension(1, 1); // Q10tauhCaS
		sd.addDimension(1, 1); // Q10GNa
		sd.addDimension(1, 1); // Q10taumNa
		sd.addDimension(1, 1); // Q10tauhNa
		sd.addDimension(1, 1); // Q10GKd
		sd.addDimension(1, 1); // Q10taumKd
		sd.addDimension(1, 1); // Q10GT
		sd.addDimension(1, 1); // Q10GGLUT
		sd.addDimension(1, 1); // Q10tauGLUT
		sd.addDimension(1, 1); // Q10GCaT
		sd.addDimension(1, 1); // Q10GH
		sd.addDimension(1, 1); // Q10HNOmax
		sd.addDimension(1, 1); // d1
		sd.addDimension(1, 1); // d4
		sd.addDimension(1, 1); // d5
		sd.addDimension(1, 1); // d2
		sd.addDimension(1, 1); // d3

		sd.addDimension(20, 20); // tauCa
		sd.addDimension(0., 0.); // yfinth

		// paramaters AB

		sd.addDimension(0, 2000);// gA
		sd.addDimension(0, 200);// gT
		sd.addDimension(0, 200);// gCaS
		sd.addDimension(0, 200);// gCaT
		sd.addDimension(0, 2000);// gh
		sd.addDimension(0, 200);// gNa
		sd.addDimension(0, 20);// gKd
		sd.addDimension(0, 10);// gKCa
		sd.addDimension(0.01, 2);
		sd.addDimension(-50.0 - delta, -50.0 + delta); // Vmax
		sd.addDimension(30.0 - delta, 30.0 + delta);// Ks
		sd.addDimension(-80.0 - delta, -80.0 + delta);// Vhalf
		sd.addDimension(-20.0 - delta, -20.0 + delta);// F

		sd.addDimension(1, 1); // Q10GKCa
		sd.addDimension(1, 1); // Q10taumKCA
		sd.addDimension(1, 1); // Q10tauhKCA
		sd.addDimension(1, 1); // Q10GKA
		sd.addDimension(1, 1); // Q10taumKA
		sd.addDimension(1, 1); // Q10tauhKA
		sd.addDimension(1, 1); // Q10GCaS
		sd.addDimension(1, 1); // Q10tauCaS
		sd.addDimension(1, 1); // Q10tauhCaS
		sd.addDimension(1, 1); // Q10GNa
		sd.addDimension(1, 1); // Q10taumNa
		sd.addDimension(1, 1); // Q10tauhNa
		sd.addDimension(1, 1); // Q10GKd
		sd.addDimension(1, 1); // Q10taumKd
		sd.addDimension(1, 1); // Q10GT
		sd.addDimension(1, 1); // Q10GGLUT
		sd.addDimension(1, 1); // Q10tauGLUT
		sd.addDimension(1, 1); // Q10GCaT
		sd.addDimension(1, 1); // Q10GH
		sd.addDimension(1, 1); // Q10HNOmax
		sd.addDimension(1, 1); // d1
		sd.addDimension(1, 1); // d4
		sd.addDimension(1, 1); // d5
		sd.addDimension(1, 1); // d2
		sd.addDimension(1, 1); // d3

		sd.addDimension(20, 20); // tauCa
		sd.addDimension(0., 0.); // yfinth

		// paramaters DOP

		sd.addDimension(0, 2000);// gA
		sd.addDimension(0, 200);// gT
		sd.addDimension(0, 200);// gCaS
		sd.addDimension(0, 200);// gCaT
		sd.addDimension(0, 2000);// gh
		sd.addDimension(0, 200);// gNa
		sd.addDimension(0, 20);// gKd
		sd.addDimension(0, 10);// gKCa
		sd.addDimension(0.01, 2);
		sd.addDimension(-50.0 - delta, -50.0 + delta); // Vmax
		sd.addDimension(30.0 - delta, 30.0 + delta);// Ks
		sd.addDimension(-80.0 - delta, -80.0 + delta);// Vhalf
		sd.addDimension(-20.0 - delta, -20.0 + delta);// F

		sd.addDimension(1, 1); // Q10GKCa
		sd.addDimension(1, 1); // Q10taumKCA
		sd.addDimension(1, 1); // Q10tauhKCA
		sd.addDimension(1, 1); // Q10GKA
		sd.addDimension(1, 1); // Q10taumKA
		sd.addDimension(1, 1); // Q10tauhKA
		sd.addDimension(1, 1); // Q10GCaS
		sd.addDimension(1, 1); // Q10tauCaS
		sd.addDimension(1, 1); // Q10tauhCaS
		sd.addDimension(1, 1); // Q10GNa
		sd.addDimension(1, 1); // Q10taumNa
		sd.addDimension(1, 1); // Q10tauhNa
		sd.addDimension(1, 1); // Q10GKd
		sd.addDimension(1, 1); // Q10taumKd
		sd.addDimension(1, 1); // Q10GT
		sd.addDimension(1, 1); // Q10GGLUT
		sd.addDimension(1, 1); // Q10tauGLUT
		sd.addDimension(1, 1); // Q10GCaT
		sd.addDimension(1, 1); // Q10GH
		sd.addDimension(1, 1); // Q10HNOmax
		sd.addDimension(1, 1); // d1
		sd.addDimension(1, 1); // d4
		sd.addDimension(1, 1); // d5
		sd.addDimension(1, 1); // d2
		sd.addDimension(1, 1); // d3

		sd.addDimension(20, 20); // tauCa
		sd.addDimension(0., 0.); // yfinth

		// paramaters Electrical Coupling
		for (int i = 0; i < 7; i++) {
			// Coupling is free in [0, 1] here, while getonlyQ10_sameq10s copies it from the seed.
			sd.addDimension(0, 1);
		}
		sd.addDimension(1, 1); // gSYN1
		sd.addDimension(1, 1); // gSYN2
		sd.addDimension(1, 1); // gSYN3
		sd.addDimension(1, 1); // gSYN4
		sd.addDimension(1, 1); // gSYN5
		sd.addDimension(1, 1); // gSYN6
		sd.addDimension(1, 1); // gSYN7
		sd.addDimension(1, 1); // tauSYN1
		sd.addDimension(1, 1); // tauSYN2
		sd.addDimension(1, 1); // tauSYN3
		sd.addDimension(1, 1); // tauSYN4
		sd.addDimension(1, 1); // tauSYN5
		sd.addDimension(1, 1); // tauSYN6
		sd.addDimension(1, 1); // tauSYN7

		return sd;

	}

	public static void main(String[] args) throws IOException {

		System.out.println("Find temperature compensated pyloric network using GA - same q10ns - RK4- September Slow 2018");

		// args[0] is the initial state of the simulation and args[1] is the seed vector for the
		// domain. Both are required, and args[2] is optional.
		RealVector ci = FileUtil.FileToVector(args[0]);

		pyloric_imi_targetfun_temps_rk4 costfun = new pyloric_imi_targetfun_temps_rk4();
		costfun.setInitState(ci);

		RealVector seed = FileUtil.FileToVector(args[1]);

		// The seed's fixed entries are baked into the domain, so the GA only moves the ranges left
		// open.
		SimpleDomain searchspace = getonlyQ10_sameq10s(seed);

		System.out.println("search space dim: " + searchspace.getDimension());

		GeneticOptimizer ga = new GeneticOptimizer(searchspace, costfun);

		if (args.length > 2) {
			String seedsfile = args[2];
			List<RealVector> seeds = FileUtil.listOfVectorsFromFile(seedsfile);
			ga.addSeeds(seeds);

		}
		ga.callado = false;
		ga.setParametersFromFile("paramGA.ini");
		ga.saveevolution = true;
		ga.runDefault();

		RealVector bestSolution = ga.getBestSolution();

		// The file names embed the best fitness, so runs with different scores do not overwrite
		// each other.
		ga.saveSolutions("lastrun.score." + ga.getBestSolutionFitness() + ".pop");
		bestSolution.saveToFile("lastrun.score." + ga.getBestSolutionFitness() + ".sol");

		System.out.println("Finished!");
		System.out.println("Best solution: " + bestSolution.toStringBis());
		System.out.println("tongues Scores: " + ga.getBestSolutionFitness());

	}

}
