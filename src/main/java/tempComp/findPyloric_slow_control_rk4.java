package tempComp;

import FileIO.FileUtil;

import TalnoLin.RealVector;
import TalnoLin.SimpleDomain;

import geneticAlgorithm.GeneticOptimizer;

import java.io.IOException;
import java.util.List;

/**
 * Builds the bounds for one 132-dimensional parameter vector and runs a genetic search over it.
 * The layout is three blocks of 37 dimensions at offsets 0, 37 and 74. Each block holds 8
 * conductances, 4 V12 values, 23 q values, gsizetau and a nain slot pinned at 0. After the blocks
 * come 7 Esynapsis (111-117), 2 taus (118-119) and 12 q values (120-131). Every builder here must
 * keep this exact order and count, because vectors from one search are read back by index in
 * another.
 */
public class findPyloric_slow_control_rk4 {


	/**
	 * Widest space: conductances, first-block q values, taus, two q values in the tail, gsizetau
	 * and synapses are free. All other q values are pinned to 1.
	 */
	public static SimpleDomain getDefaultSearchSpace(){

		SimpleDomain sd=new SimpleDomain();

		sd.addDimension(0 , 2000 );//gahp
		sd.addDimension(0 , 200 );//gna
		sd.addDimension(0 , 200 );//gnap
		sd.addDimension(0 , 200 );//gh
		sd.addDimension(0 , 2000 );//gcas
		sd.addDimension(0 , 200 );//gcat
		sd.addDimension(0 , 20 );//gkCa
		sd.addDimension(0 , 10 );//gkd
		// A range whose bounds are equal pins that parameter, so the search cannot move it. With
		// delta at 0 every V12 is fixed; raising it frees them symmetrically, e.g. delta=5 lets
		// V12M range over [-55,-45].
		double delta=0;
		sd.addDimension(-50-delta , -50+delta);//V12M
		sd.addDimension(30-delta , 30+delta);//V12H
		sd.addDimension(-80-delta , -80+delta);//V12N
		sd.addDimension(-20-delta , -20+delta);//V12A
		sd.addDimension(1 , 1.5 );//qM
		sd.addDimension(1 , 4 );//qH
		sd.addDimension(1 , 4 );//qN
		sd.addDimension(1 , 1.5 );//qM
		sd.addDimension(1 , 4 );//qH
		sd.addDimension(1 , 4 );//qN
		sd.addDimension(1 , 1.5 );//qM
		sd.addDimension(1 , 4 );//qH
		sd.addDimension(1 , 4 );//qN
		sd.addDimension(1 , 1.5 );//qM
		sd.addDimension(1 , 4 );//qH
		sd.addDimension(1 , 4 );//qN
		sd.addDimension(1 , 1.5 );//qM
		sd.addDimension(1 , 4 );//qH
		sd.addDimension(1 , 1 );//qN empty
		sd.addDimension(1 , 1.5 );//qM
		sd.addDimension(1 , 4 );//qH
		sd.addDimension(1 , 1 );//qN empty
		sd.addDimension(1 , 1.5 );//qM
		sd.addDimension(1 , 4 );//qH
		sd.addDimension(1 , 1 );//qN empty
		sd.addDimension(1 , 1.5 );//qM
		sd.addDimension(1 , 4 );//qH
		// Index 35. The hard-coded p.get(35), p.get(72) and p.get(109) in the builders below rely
		// on gsizetau sitting here in each block.
		sd.addDimension(1 , 2000 );//gsizetau


		// Index 36, closing the first block; the second block therefore starts at 37.
		sd.addDimension(0 , 0 );//nain
		sd.addDimension(0 , 2000 );//gahp
		sd.addDimension(0 , 200 );//gna
		sd.addDimension(0 , 200 );//gnap
		sd.addDimension(0 , 200 );//gh
		sd.addDimension(0 , 2000 );//gcas
		sd.addDimension(0 , 200 );//gcat
		sd.addDimension(0 , 20 );//gkCa
		sd.addDimension(0 , 10 );//gKd
		sd.addDimension(-50-delta , -50+delta);//V12M
		sd.addDimension(30-delta , 30+delta);//V12H
		sd.addDimension(-80-delta , -80+delta);//V12N
		sd.addDimension(-20-delta , -20+delta);//V12A
		sd.addDimension(1 , 1 );//qM
		sd.addDimension(1 , 1 );//qH
		sd.addDimension(1 , 1 );//qN
		sd.addDimension(1 , 1 );//qM
		sd.addDimension(1 , 1 );//qH
		sd.addDimension(1 , 1 );//qN
		sd.addDimension(1 , 1 );//qM
		sd.addDimension(1 , 1 );//qH
		sd.addDimension(1 , 1 );//qN
		sd.addDimension(1 , 1 );//qM
		sd.addDimension(1 , 1 );//qH
		sd.addDimension(1 , 1 );//qN
		sd.addDimension(1 , 1 );//qM
		sd.addDimension(1 , 1 );//qH
		sd.addDimension(1 , 1 );//qN
		sd.addDimension(1 , 1 );//qM
		sd.addDimension(1 , 1 );//qH
		sd.addDimension(1 , 1 );//qN
		sd.addDimension(1 , 1 );//qM
		sd.addDimension(1 , 1 );//qH
		sd.addDimension(1 , 1 );//qN
		sd.addDimension(1 , 1 );//qM
		sd.addDimension(1 , 1 );//qH
		sd.addDimension(1 , 2000 );//gsizetau

		sd.addDimension(0 , 0 );//nain
		sd.addDimension(0 , 2000 );//gahp
		sd.addDimension(0 , 200 );//gna
		sd.addDimension(0 , 200 );//gnap
		sd.addDimension(0 , 200 );//gh
		sd.addDimension(0 , 2000 );//gcas
		sd.addDimension(0 , 200 );//gcat
		sd.addDimension(0 , 20 );//gkCa
		sd.addDimension(0 , 10 );//gKd
		sd.addDimension(-50-delta , -50+delta);//V12M
		sd.addDimension(30-delta , 30+delta);//V12H
		sd.addDimension(-80-delta , -80+delta);//V12N
		sd.addDimension(-20-delta , -20+delta);//V12A
		sd.addDimension(1 , 1 );//qM
		sd.addDimension(1 , 1 );//qH
		sd.addDimension(1 , 1 );//qN
		sd.addDimension(1 , 1 );//qM
		sd.addDimension(1 , 1 );//qH
		sd.addDimension(1 , 1 );//qN
		sd.addDimension(1 , 1 );//qM
		sd.addDimension(1 , 1 );//qH
		sd.addDimension(1 , 1 );//qN
		sd.addDimension(1 , 1 );//qM
		sd.addDimension(1 , 1 );//qH
		sd.addDimension(1 , 1 );//qN
		sd.addDimension(1 , 1 );//qM
		sd.addDimension(1 , 1 );//qH
		sd.addDimension(1 , 1 );//qN
		sd.addDimension(1 , 1 );//qM
		sd.addDimension(1 , 1 );//qH
		sd.addDimension(1 , 1 );//qN
		sd.addDimension(1 , 1 );//qM
		sd.addDimension(1 , 1 );//qH
		sd.addDimension(1 , 1 );//qN
		sd.addDimension(1 , 1 );//qM
		sd.addDimension(1 , 1 );//qH
		sd.addDimension(1 , 2000 );//gsizetau

		// Index 110 closes the third block; the synapse tail starts at 111.
		sd.addDimension(0 , 0 );//nain
		for(int i=0 ; i<7 ; i++) {
			sd.addDimension(0 , 1 );//Esynapsis
		}
		// Indices 118 and 119; the only taus in the vector.
		sd.addDimension(1, 1.5 );//taus
		sd.addDimension(1 , 1.5 );//taus
		sd.addDimension(1 , 1 );//qM
		sd.addDimension(1 , 1 );//qH
		sd.addDimension(1 , 1 );//qN
		sd.addDimension(1 , 1 );//qM
		sd.addDimension(1 , 1 );//qH
		sd.addDimension(1 , 4 );//qN
		sd.addDimension(1 , 4 );//qM
		sd.addDimension(1 , 1 );//qH
		sd.addDimension(1 , 1 );//qN
		sd.addDimension(1 , 1 );//qM
		sd.addDimension(1 , 1 );//qH
		sd.addDimension(1 , 1 );//qN
		return sd;
	}

	/**
	 * Result has the same dimension count as p, as long as p has at least 7 entries. The 7
	 * Esynapsis slots (111-117, or the final 7 when p is shorter) get [0, 0.5]; all other slots
	 * are pinned to p's values.
	 */
	public static SimpleDomain getSynapsesSearchSpace(RealVector p) {
		SimpleDomain sd=new SimpleDomain();
		int syn=Math.min(111, p.getDimension()-7);
		// all parameters but the 7 Esynapsis stay fixed at the given values
		for(int i=0 ; i<syn ; i++) {
			sd.addDimension(p.get(i) , p.get(i));
		}
		for(int i=0 ; i<7 ; i++) {
			sd.addDimension(0 , 0.5 );
		}
		for(int i=syn+7 ; i<p.getDimension() ; i++) {
			sd.addDimension(p.get(i) , p.get(i));
		}
		return sd;
	}

	/**
	 * Requires p to have at least 132 entries. Conductances, gsizetau and Esynapsis are searched
	 * over narrower ranges than in the default space. V12, q, taus and tail q values are pinned to
	 * p.
	 */
	public static SimpleDomain getConductancesSearchSpace(RealVector p) {
		SimpleDomain sd=new SimpleDomain();

		sd.addDimension(0 , 1000 );//gahp
		sd.addDimension(0 , 20 );//gna
		sd.addDimension(0 , 20 );//gnap
		sd.addDimension(0 , 100 );//gh
		sd.addDimension(0 , 1000 );//gcas
		sd.addDimension(0 , 100 );//gcat
		sd.addDimension(0 , 20 );//gkCa
		sd.addDimension(0 , 2 );//gKd
		// Copies indices 8-34: the 4 V12 values followed by the 23 q values of the first block.
		for(int i=8 ; i<35 ; i++) {
			sd.addDimension(p.get(i) , p.get(i) );
		}
		sd.addDimension(1 , 2000 );//gsizetau

		sd.addDimension(0 , 0 );//nain
		sd.addDimension(0 , 1000 );//gahp
		sd.addDimension(0 , 20 );//gna
		sd.addDimension(0 , 20 );//gnap
		sd.addDimension(0 , 100 );//gh
		sd.addDimension(0 , 1000 );//gcas
		sd.addDimension(0 , 100 );//gcat
		sd.addDimension(0 , 20 );//gkCa
		sd.addDimension(0 , 2 );//gKd
		// Same 27 slots for the second block, i.e. p indices 45-71.
		for(int i=8 ; i<35 ; i++) {
			sd.addDimension(p.get(i+37) , p.get(i+37) );
		}
		sd.addDimension(1 , 2000 );//gsizetau

		sd.addDimension(0 , 0 );//nain
		sd.addDimension(0 , 1000 );//gahp
		sd.addDimension(0 , 20 );//gna
		sd.addDimension(0 , 20 );//gnap
		sd.addDimension(0 , 100 );//gh
		sd.addDimension(0 , 1000 );//gcas
		sd.addDimension(0 , 100 );//gcat
		sd.addDimension(0 , 20 );//gkCa
		sd.addDimension(0 , 2 );//gKd
		// Same 27 slots for the third block, i.e. p indices 82-108.
		for(int i=8 ; i<35 ; i++) {
			sd.addDimension(p.get(i+74) , p.get(i+74) );
		}
		sd.addDimension(1 , 2000 );//gsizetau

		sd.addDimension(0 , 0 );//nain
		for(int i=0 ; i<7 ; i++) {
			sd.addDimension(0 , 0.5 );//Esynapsis
		}
		// Copies indices 118-131: the two taus and the 12 tail q values.
		for(int i=0 ; i<14 ; i++) {
			sd.addDimension(p.get(i+111+7) , p.get(i+111+7));
		}
		return sd;
	}

	/**
	 * Frees q values and taus, and pins conductances, V12, gsizetau and Esynapsis to p. Reads p up
	 * to index 117, so p needs at least 118 entries. The tail q ranges are written as constants
	 * rather than copied.
	 */
	public static SimpleDomain getonlyQ10(RealVector p) {


		SimpleDomain sd=new SimpleDomain();
		// Pins indices 0-11: the 8 conductances and 4 V12 values of the first block.
		for(int i=0 ; i<12 ; i++) {
			sd.addDimension(p.get(i) , p.get(i));
		}
		sd.addDimension(1 , 1.5 );//qM
		sd.addDimension(1 , 4 );//qH
		sd.addDimension(1 , 4 );//qN
		sd.addDimension(1 , 1.5 );//qM
		sd.addDimension(1 , 4 );//qH
		sd.addDimension(1 , 4 );//qN
		sd.addDimension(1 , 1.5 );//qM
		sd.addDimension(1 , 4 );//qH
		sd.addDimension(1 , 4 );//qN
		sd.addDimension(1 , 1.5 );//qM
		sd.addDimension(1 , 4 );//qH
		sd.addDimension(1 , 4 );//qN
		sd.addDimension(1 , 1.5 );//qM
		sd.addDimension(1 , 4 );//qH
		sd.addDimension(1 , 1 );//qN empty
		sd.addDimension(1 , 1.5 );//qM
		sd.addDimension(1 , 4 );//qH
		sd.addDimension(1 , 1 );//qN empty
		sd.addDimension(1 , 1.5 );//qM
		sd.addDimension(1 , 4 );//qH
		sd.addDimension(1 , 1 );//qN empty
		sd.addDimension(1 , 1.5 );//qM
		sd.addDimension(1 , 4 );//qH
		// gsizetau is taken from p here, while the default space searches it over [1, 2000].
		sd.addDimension(p.get(35) , p.get(35) );//gsizetau

		sd.addDimension(0 , 0 );//nain
		for(int i=0 ; i<12 ; i++) {
			sd.addDimension(p.get(i+37) , p.get(i+37) );
		}
		sd.addDimension(1 , 1.5 );//qM
		sd.addDimension(1 , 4 );//qH
		sd.addDimension(1 , 4 );//qN
		sd.addDimension(1 , 1.5 );//qM
		sd.addDimension(1 , 4 );//qH
		sd.addDimension(1 , 4 );//qN
		sd.addDimension(1 , 1.5 );//qM
		sd.addDimension(1 , 4 );//qH
		sd.addDimension(1 , 4 );//qN
		sd.addDimension(1 , 1.5 );//qM
		sd.addDimension(1 , 4 );//qH
		sd.addDimension(1 , 4 );//qN
		sd.addDimension(1 , 1.5 );//qM
		sd.addDimension(1 , 4 );//qH
		sd.addDimension(1 , 1 );//qN empty
		sd.addDimension(1 , 1.5 );//qM
		sd.addDimension(1 , 4 );//qH
		sd.addDimension(1 , 1 );//qN empty
		sd.addDimension(1 , 1.5 );//qM
		sd.addDimension(1 , 4 );//qH
		sd.addDimension(1 , 1 );//qN empty
		sd.addDimension(1 , 1.5 );//qM
		sd.addDimension(1 , 4 );//qH
		sd.addDimension(p.get(72) , p.get(72) );//gsizetau

		sd.addDimension(0 , 0 );//nain
		for(int i=0 ; i<12 ; i++) {
			sd.addDimension(p.get(i+74) , p.get(i+74) );
		}
		sd.addDimension(1 , 1.5 );//qM
		sd.addDimension(1 , 4 );//qH
		sd.addDimension(1 , 4 );//qN
		sd.addDimension(1 , 1.5 );//qM
		sd.addDimension(1 , 4 );//qH
		sd.addDimension(1 , 4 );//qN
		sd.addDimension(1 , 1.5 );//qM
		sd.addDimension(1 , 4 );//qH
		sd.addDimension(1 , 4 );//qN
		sd.addDimension(1 , 1.5 );//qM
		sd.addDimension(1 , 4 );//qH
		sd.addDimension(1 , 4 );//qN
		sd.addDimension(1 , 1.5 );//qM
		sd.addDimension(1 , 4 );//qH
		sd.addDimension(1 , 1 );//qN empty
		sd.addDimension(1 , 1.5 );//qM
		sd.addDimension(1 , 4 );//qH
		sd.addDimension(1 , 1 );//qN empty
		sd.addDimension(1 , 1.5 );//qM
		sd.addDimension(1 , 4 );//qH
		sd.addDimension(1 , 1 );//qN empty
		sd.addDimension(1 , 1.5 );//qM
		sd.addDimension(1 , 4 );//qH
		sd.addDimension(p.get(109) , p.get(109) );//gsizetau

		sd.addDimension(0 , 0 );//nain
		for(int i=0 ; i<7 ; i++) {
			sd.addDimension(p.get(111+i) , p.get(111+i) );//Esynapsis
		}
		sd.addDimension(1, 1.5 );//taus
		sd.addDimension(1 , 1.5 );//taus
		sd.addDimension(1 , 1 );//qM
		sd.addDimension(1 , 1 );//qH
		sd.addDimension(1 , 1 );//qN
		sd.addDimension(1 , 1 );//qM
		sd.addDimension(1 , 1 );//qH
		sd.addDimension(1 , 4 );//qN
		sd.addDimension(1 , 4 );//qM
		sd.addDimension(1 , 1 );//qH
		sd.addDimension(1 , 1 );//qN
		sd.addDimension(1 , 1 );//qM
		sd.addDimension(1 , 1 );//qH
		sd.addDimension(1 , 1 );//qN
		return sd;
	}

	/**
	 * Like getonlyQ10, except only the first block's q values are free. The second and third
	 * blocks' q values are pinned to 1.
	 */
	public static SimpleDomain getonlyQ10_sameq10s(RealVector p) {


		SimpleDomain sd=new SimpleDomain();
		for(int i=0 ; i<12 ; i++) {
			sd.addDimension(p.get(i) , p.get(i));
		}
		sd.addDimension(1 , 1.5 );//qM
		sd.addDimension(1 , 4 );//qH
		sd.addDimension(1 , 4 );//qN
		sd.addDimension(1 , 1.5 );//qM
		sd.addDimension(1 , 4 );//qH
		sd.addDimension(1 , 4 );//qN
		sd.addDimension(1 , 1.5 );//qM
		sd.addDimension(1 , 4 );//qH
		sd.addDimension(1 , 4 );//qN
		sd.addDimension(1 , 1.5 );//qM
		sd.addDimension(1 , 4 );//qH
		sd.addDimension(1 , 4 );//qN
		sd.addDimension(1 , 1.5 );//qM
		sd.addDimension(1 , 4 );//qH
		sd.addDimension(1 , 1 );//qN empty
		sd.addDimension(1 , 1.5 );//qM
		sd.addDimension(1 , 4 );//qH
		sd.addDimension(1 , 1 );//qN empty
		sd.addDimension(1 , 1.5 );//qM
		sd.addDimension(1 , 4 );//qH
		sd.addDimension(1 , 1 );//qN empty
		sd.addDimension(1 , 1.5 );//qM
		sd.addDimension(1 , 4 );//qH
		sd.addDimension(p.get(35) , p.get(35) );//gsizetau

		sd.addDimension(0 , 0 );//nain
		for(int i=0 ; i<12 ; i++) {
			sd.addDimension(p.get(i+37) , p.get(i+37) );
		}
		// Pins this block's q values to 1 rather than to p, so q values already in p for this
		// block are discarded.
		sd.addDimension(1 , 1 );//qM
		sd.addDimension(1 , 1 );//qH
		sd.addDimension(1 , 1 );//qN
		sd.addDimension(1 , 1 );//qM
		sd.addDimension(1 , 1 );//qH
		sd.addDimension(1 , 1 );//qN
		sd.addDimension(1 , 1 );//qM
		sd.addDimension(1 , 1 );//qH
		sd.addDimension(1 , 1 );//qN
		sd.addDimension(1 , 1 );//qM
		sd.addDimension(1 , 1 );//qH
		sd.addDimension(1 , 1 );//qN
		sd.addDimension(1 , 1 );//qM
		sd.addDimension(1 , 1 );//qH
		sd.addDimension(1 , 1 );//qN empty
		sd.addDimension(1 , 1 );//qM
		sd.addDimension(1 , 1 );//qH
		sd.addDimension(1 , 1 );//qN empty
		sd.addDimension(1 , 1 );//qM
		sd.addDimension(1 , 1 );//qH
		sd.addDimension(1 , 1 );//qN empty
		sd.addDimension(1 , 1 );//qM
		sd.addDimension(1 , 1 );//qH
		sd.addDimension(p.get(72) , p.get(72) );//gsizetau

		sd.addDimension(0 , 0 );//nain
		for(int i=0 ; i<12 ; i++) {
			sd.addDimension(p.get(i+74) , p.get(i+74) );
		}
		sd.addDimension(1 , 1 );//qM
		sd.addDimension(1 , 1 );//qH
		sd.addDimension(1 , 1 );//qN
		sd.addDimension(1 , 1 );//qM
		sd.addDimension(1 , 1 );//qH
		sd.addDimension(1 , 1 );//qN
		sd.addDimension(1 , 1 );//qM
		sd.addDimension(1 , 1 );//qH
		sd.addDimension(1 , 1 );//qN
		sd.addDimension(1 , 1 );//qM
		sd.addDimension(1 , 1 );//qH
		sd.addDimension(1 , 1 );//qN
		sd.addDimension(1 , 1 );//qM
		sd.addDimension(1 , 1 );//qH
		sd.addDimension(1 , 1 );//qN empty
		sd.addDimension(1 , 1 );//qM
		sd.addDimension(1 , 1 );//qH
		sd.addDimension(1 , 1 );//qN empty
		sd.addDimension(1 , 1 );//qM
		sd.addDimension(1 , 1 );//qH
		sd.addDimension(1 , 1 );//qN empty
		sd.addDimension(1 , 1 );//qM
		sd.addDimension(1 , 1 );//qH
		sd.addDimension(p.get(109) , p.get(109) );//gsizetau

		sd.addDimension(0 , 0 );//nain
		for(int i=0 ; i<7 ; i++) {
			sd.addDimension(p.get(111+i) , p.get(111+i) );//Esynapsis
		}
		sd.addDimension(1, 1.5 );//taus
		sd.addDimension(1 , 1.5 );//taus
		sd.addDimension(1 , 1 );//qM
		sd.addDimension(1 , 1 );//qH
		sd.addDimension(1 , 1 );//qN
		sd.addDimension(1 , 1 );//qM
		sd.addDimension(1 , 1 );//qH
		sd.addDimension(1 , 4 );//qN
		sd.addDimension(1 , 4 );//qM
		sd.addDimension(1 , 1 );//qH
		sd.addDimension(1 , 1 );//qN
		sd.addDimension(1 , 1 );//qM
		sd.addDimension(1 , 1 );//qH
		sd.addDimension(1 , 1 );//qN
		return sd;
	}

	/**
	 * Stage used by main: only conductances, gsizetau and Esynapsis are free. Every q and tau is
	 * pinned to 1 and every V12 to its constant, so the result needs no prior vector.
	 */
	public static SimpleDomain getConductancesSearchSpace() {
		SimpleDomain sd=new SimpleDomain();

		sd.addDimension(0 , 2000 );//gahp
		sd.addDimension(0 , 200 );//gna
		sd.addDimension(0 , 200 );//gnap
		sd.addDimension(0 , 200 );//gh
		sd.addDimension(0 , 2000 );//gcas
		sd.addDimension(0 , 200 );//gcat
		sd.addDimension(0 , 20 );//gkCa
		sd.addDimension(0 , 10 );//gkd
		double delta=0;
		sd.addDimension(-50-delta , -50+delta);//V12M
		sd.addDimension(30-delta , 30+delta);//V12H
		sd.addDimension(-80-delta , -80+delta);//V12N
		sd.addDimension(-20-delta , -20+delta);//V12A
		sd.addDimension(1 , 1 );//qM
		sd.addDimension(1 , 1 );//qH
		sd.addDimension(1 , 1 );//qN
		sd.addDimension(1 , 1 );//qM
		sd.addDimension(1 , 1 );//qH
		sd.addDimension(1 , 1 );//qN
		sd.addDimension(1 , 1 );//qM
		sd.addDimension(1 , 1 );//qH
		sd.addDimension(1 , 1 );//qN
		sd.addDimension(1 , 1 );//qM
		sd.addDimension(1 , 1 );//qH
		sd.addDimension(1 , 1 );//qN
		sd.addDimension(1 , 1 );//qM
		sd.addDimension(1 , 1 );//qH
		sd.addDimension(1 , 1 );//qN
		sd.addDimension(1 , 1 );//qM
		sd.addDimension(1 , 1 );//qH
		sd.addDimension(1 , 1 );//qN
		sd.addDimension(1 , 1 );//qM
		sd.addDimension(1 , 1 );//qH
		sd.addDimension(1 , 1 );//qN
		sd.addDimension(1 , 1 );//qM
		sd.addDimension(1 , 1 );//qH
		sd.addDimension(1 , 2000 );//gsizetau


		sd.addDimension(0 , 0 );//nain
		sd.addDimension(0 , 2000 );//gahp
		sd.addDimension(0 , 200 );//gna
		sd.addDimension(0 , 200 );//gnap
		sd.addDimension(0 , 200 );//gh
		sd.addDimension(0 , 2000 );//gcas
		sd.addDimension(0 , 200 );//gcat
		sd.addDimension(0 , 20 );//gkCa
		sd.addDimension(0 , 10 );//gkd
		sd.addDimension(-50-delta , -50+delta);//V12M
		sd.addDimension(30-delta , 30+delta);//V12H
		sd.addDimension(-80-delta , -80+delta);//V12N
		sd.addDimension(-20-delta , -20+delta);//V12A
		sd.addDimension(1 , 1 );//qM
		sd.addDimension(1 , 1 );//qH
		sd.addDimension(1 , 1 );//qN
		sd.addDimension(1 , 1 );//qM
		sd.addDimension(1 , 1 );//qH
		sd.addDimension(1 , 1 );//qN
		sd.addDimension(1 , 1 );//qM
		sd.addDimension(1 , 1 );//qH
		sd.addDimension(1 , 1 );//qN
		sd.addDimension(1 , 1 );//qM
		sd.addDimension(1 , 1 );//qH
		sd.addDimension(1 , 1 );//qN
		sd.addDimension(1 , 1 );//qM
		sd.addDimension(1 , 1 );//qH
		sd.addDimension(1 , 1 );//qN
		sd.addDimension(1 , 1 );//qM
		sd.addDimension(1 , 1 );//qH
		sd.addDimension(1 , 1 );//qN
		sd.addDimension(1 , 1 );//qM
		sd.addDimension(1 , 1 );//qH
		sd.addDimension(1 , 1 );//qN
		sd.addDimension(1 , 1 );//qM
		sd.addDimension(1 , 1 );//qH
		sd.addDimension(1 , 2000 );//gsizetau


		sd.addDimension(0 , 0 );//nain
		sd.addDimension(0 , 2000 );//gahp
		sd.addDimension(0 , 200 );//gna
		sd.addDimension(0 , 200 );//gnap
		sd.addDimension(0 , 200 );//gh
		sd.addDimension(0 , 2000 );//gcas
		sd.addDimension(0 , 200 );//gcat
		sd.addDimension(0 , 20 );//gkCa
		sd.addDimension(0 , 10 );//gkd
		sd.addDimension(-50-delta , -50+delta);//V12M
		sd.addDimension(30-delta , 30+delta);//V12H
		sd.addDimension(-80-delta , -80+delta);//V12N
		sd.addDimension(-20-delta , -20+delta);//V12A
		sd.addDimension(1 , 1 );//qM
		sd.addDimension(1 , 1 );//qH
		sd.addDimension(1 , 1 );//qN
		sd.addDimension(1 , 1 );//qM
		sd.addDimension(1 , 1 );//qH
		sd.addDimension(1 , 1 );//qN
		sd.addDimension(1 , 1 );//qM
		sd.addDimension(1 , 1 );//qH
		sd.addDimension(1 , 1 );//qN
		sd.addDimension(1 , 1 );//qM
		sd.addDimension(1 , 1 );//qH
		sd.addDimension(1 , 1 );//qN
		sd.addDimension(1 , 1 );//qM
		sd.addDimension(1 , 1 );//qH
		sd.addDimension(1 , 1 );//qN
		sd.addDimension(1 , 1 );//qM
		sd.addDimension(1 , 1 );//qH
		sd.addDimension(1 , 1 );//qN
		sd.addDimension(1 , 1 );//qM
		sd.addDimension(1 , 1 );//qH
		sd.addDimension(1 , 1 );//qN
		sd.addDimension(1 , 1 );//qM
		sd.addDimension(1 , 1 );//qH
		sd.addDimension(1 , 2000 );//gsizetau

		sd.addDimension(0 , 0 );//nain
		// Esynapsis here spans [0, 1], twice the upper bound used by the p-based builders.
		for(int i=0 ; i<7 ; i++) {
			sd.addDimension(0 , 1 );//Esynapsis
		}
		sd.addDimension(1 , 1 );//taus
		sd.addDimension(1 , 1 );//taus
		sd.addDimension(1 , 1 );//qM
		sd.addDimension(1 , 1 );//qH
		sd.addDimension(1 , 1 );//qN
		sd.addDimension(1 , 1 );//qM
		sd.addDimension(1 , 1 );//qH
		sd.addDimension(1 , 1 );//qN
		sd.addDimension(1 , 1 );//qM
		sd.addDimension(1 , 1 );//qH
		sd.addDimension(1 , 1 );//qN
		sd.addDimension(1 , 1 );//qM
		sd.addDimension(1 , 1 );//qH
		sd.addDimension(1 , 1 );//qN
		return sd;
	}
	
	

	/**
	 * Arguments: args[0] is the initial-state vector file and is required. Optional args[1] is one
	 * seed vector; optional args[2] is a file of seed vectors, which is read only when args[1] is
	 * also given.
	 */
	public static void main(String[] args) throws IOException {
		System.out.println("Find temperature compensated pyloric network using GA - same q10ns - RK4- September Slow 2018");

		// Fails with ArrayIndexOutOfBoundsException when no argument is given.
		RealVector ci=FileUtil.FileToVector(args[0]);//initial state

		selroFen.pyloric_slow_targetfun_temps_onlycontrol_sameq10s_rk4 costfun=new selroFen.pyloric_slow_targetfun_temps_onlycontrol_sameq10s_rk4();
	    costfun.setInitState(ci);
	
	    // Seeds from args[1] and args[2] are expected to match this space's 132 dimensions.
	    SimpleDomain searchspace=getConductancesSearchSpace();
	    
		System.out.println("search space dim: "+searchspace.getDimension());
		GeneticOptimizer ga=new GeneticOptimizer(searchspace, costfun);

		if(args.length>1) { //reads initial solution
			RealVector seed=FileUtil.FileToVector(args[1]);
			ga.addSeed(seed);
			// Return value is ignored; the call only runs the cost function once on the seed
			// before the search starts.
			costfun.evaluate(seed);
		}
		if(args.length>2) { //reads initial set of solutions
			String seedsfile=args[2];
			List<RealVector> seeds=FileUtil.listOfVectorsFromFile(seedsfile);
			ga.addSeeds(seeds);
		}

		ga.callado=false;//verbose
		// Read from the working directory, after seeds are added and before the run starts.
		ga.setParametersFromFile("paramGA.ini");
		ga.saveevolution=true;
		ga.runDefault();

		RealVector bestSolution=ga.getBestSolution();
		// The best fitness is concatenated into both output file names, so each run with a
		// different score writes new files instead of overwriting.
		ga.saveSolutions("lastrun.score."+ga.getBestSolutionFitness()+".pop");
		bestSolution.saveToFile("lastrun.score."+ga.getBestSolutionFitness()+".sol");

		System.out.println("Finished!");
		System.out.println("Best solution: "+bestSolution.toStringBis());
		System.out.println("tongues Scores: "+ga.getBestSolutionFitness());

	}






}
