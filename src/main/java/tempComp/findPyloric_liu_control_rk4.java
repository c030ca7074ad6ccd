/*
 * Builds parameter search spaces for a three-neuron (PD, LP, PY) network model and runs a genetic
 * algorithm over one of them. Each builder returns a SimpleDomain of 132 bounded dimensions in one
 * fixed order: three 37-entry neuron blocks at 0-36, 37-73 and 74-110, seven synaptic entries at
 * 111-117, and 14 trailing entries at 118-131. The builders that take a vector p copy some entries
 * of p as zero-width ranges and free others, so a previous solution can be refined on a subset of
 * its parameters. main loads an initial state and optional seeds, optimizes over the no-argument
 * conductance space with GeneticOptimizer against pyloric_liu_targetfun_rk4, and writes the best
 * population and solution to files.
 */
package tempComp;

import FileIO.FileUtil;

import TalnoLin.RealVector;
import TalnoLin.SimpleDomain;

import geneticAlgorithm.GeneticOptimizer;

import java.io.IOException;
import java.util.List;

import selroFen.pyloric_liu_targetfun_rk4;

/**
 * Holds only static builders and main; no instance state is kept, so the builders can be called in
 * any order.
 */
public class findPyloric_liu_control_rk4 {

	/**
	 * Per neuron block: entries 0-7 are conductance ranges, 8-11 the four voltage terms, 12-34
	 * twenty-three Q10 entries, 35 tau and 36 the d entry. Only the PD Q10s are free here; the LP
	 * and PY Q10s are pinned at 1.
	 */
	public static SimpleDomain getDefaultSearchSpace() {

		SimpleDomain sd = new SimpleDomain();

		// PD
		sd.addDimension(0, 2000);

		sd.addDimension(0, 200);

		sd.addDimension(0, 200);

		sd.addDimension(0, 200);

		sd.addDimension(0, 2000);

		sd.addDimension(0, 200);

		sd.addDimension(0, 20);

		sd.addDimension(0, 10);

		// delta widens the four voltage terms symmetrically around their centers; at 0 each is a
		// zero-width range, while delta = 5 would give Vsp the range [-55, -45].
		double delta = 0;

		sd.addDimension(-50 - delta, -50+delta); // Vsp

		sd.addDimension(30 - delta, 30+delta); // Rsp

		sd.addDimension(-80 - delta, -80+delta); // Vkp

		sd.addDimension(-20 - delta, -20+delta); // Rkp
		
		// Q10's
		sd.addDimension(1, 1.5);
		// The Q10 entries come in seven triples and a final pair; each triple is [1,1.5], [1,4],
		// [1,4], except triples five to seven, whose third entry is pinned at 1.
		sd.addDimension(1, 4);
		sd.addDimension(1, 4);
		
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 4);
		
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 4);
		
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 4);
		
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 1);
		
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 1);
		
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 1);
		
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		
		// tau sits at offset 35 of each block, the index later builders copy from p.get(35),
		// p.get(72) and p.get(109).
		sd.addDimension(1, 2000); // tau
		
		// Offset 36 of each block is pinned at 0, so every block is exactly 37 entries long.
		sd.addDimension(0, 0); // hack the d parameter...

		// LP
		sd.addDimension(0, 2000);

		sd.addDimension(0, 200);

		sd.addDimension(0, 200);

		sd.addDimension(0, 200);

		sd.addDimension(0, 2000);

		sd.addDimension(0, 200);

		sd.addDimension(0, 20);

		sd.addDimension(0, 10);

		sd.addDimension(-50 - delta, -50+delta); // Vsp

		sd.addDimension(30 - delta, 30+delta); // Rsp

		sd.addDimension(-80 - delta, -80+delta); // Vkp

		sd.addDimension(-20 - delta, -20+delta); // Rkp
		
		// Q10's
		sd.addDimension(1, 1);
		// Every LP Q10 entry is pinned at 1, unlike the PD block above.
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
		
		sd.addDimension(1, 2000); // tau
		
		sd.addDimension(0, 0); // hack the d parameter...

		// PY
		sd.addDimension(0, 2000);

		sd.addDimension(0, 200);

		sd.addDimension(0, 200);

		sd.addDimension(0, 200);

		sd.addDimension(0, 2000);

		sd.addDimension(0, 200);

		sd.addDimension(0, 20);

		sd.addDimension(0, 10);

		sd.addDimension(-50 - delta, -50+delta); // Vsp

		sd.addDimension(30 - delta, 30+delta); // Rsp

		sd.addDimension(-80 - delta, -80+delta); // Vkp

		sd.addDimension(-20 - delta, -20+delta); // Rkp
		
		// Q10's
		sd.addDimension(1, 1);
		// As in LP, all PY Q10 entries are pinned at 1.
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
		
		sd.addDimension(1, 2000); // tau
		
		sd.addDimension(0, 0); // hack the d parameter...

		// synaptic conductances
		for (int i = 0; i < 7; i++)
			sd.addDimension(0, 1);

		// These 14 entries fill indices 118-131; only 118, 119, 125 and 126 have non-zero width,
		// so a total of 132 dimensions results.
		sd.addDimension(1, 1.5);
		
		sd.addDimension(1, 1.5);
		
		sd.addDimension(1, 1);
		
		sd.addDimension(1, 1);
		sd.addDimension(1, 1);
		sd.addDimension(1, 1);
		sd.addDimension(1, 1);
		sd.addDimension(1, 4);
		sd.addDimension(1, 4);
		sd.addDimension(1, 1);
		sd.addDimension(1, 1);
		sd.addDimension(1, 1);
		sd.addDimension(1, 1);
		sd.addDimension(1, 1);

		return sd;
	}// getDefaultSearchSpace

	/**
	 * Copies every entry of p as pinned values, except the synaptic block at 111-117, which is
	 * freed in [0, 0.5]. The result has the same dimension as p.
	 */
	public static SimpleDomain getSynapsesSearchSpace(RealVector p) {

		SimpleDomain sd = new SimpleDomain();
		
		// Reads p[0..110] unchanged, so all three neuron blocks stay fixed.
		for (int i=0; i < 111; i++)
			sd.addDimension(p.get(i),p.get(i));
		
		// Fills indices 111-117 whatever p holds there.
		for (int i = 0; i < 7; i++)
			sd.addDimension(0,0.5);

		// Restarts at 118 to skip p's own synaptic values; any tail of p, whatever its length, is
		// carried over pinned.
		for (int i = 118; i < p.getDimension(); i++)
			sd.addDimension(p.get(i),p.get(i));

		return sd;
	}// getSynapsesSearchSpace
	
	/**
	 * Frees the eight conductances of each neuron and every tau, and re-pins every Q10 and voltage
	 * term to p's values. Reads p up to index 131, so p needs at least 132 entries; the result is
	 * always 132 long. PD gets wider conductance ranges than LP and PY, e.g. [0,200] versus [0,20]
	 * for the second and third entries.
	 */
	public static SimpleDomain getConductancesSearchSpace(RealVector p) {

		SimpleDomain sd = new SimpleDomain();

		// PD
		sd.addDimension(0, 300);

		sd.addDimension(0, 200);
		
		sd.addDimension(0, 200);
		
		sd.addDimension(0, 100);

		sd.addDimension(0, 1000);

		sd.addDimension(0, 100);
		
		sd.addDimension(0, 20);
		
		sd.addDimension(0, 2);

		// i runs over offsets 8-34, copying the four voltage terms and all 23 Q10s of PD from p.
		for (int i = 8; i < 35; i++)
			sd.addDimension(p.get(i),p.get(i));

		sd.addDimension(1, 2000); // tau (35)
		
		sd.addDimension(0, 0); // hack the d parameter...(36)

		// LP
		sd.addDimension(0, 1000);

		sd.addDimension(0, 20);
		
		sd.addDimension(0, 20);
		
		sd.addDimension(0, 100);

		sd.addDimension(0, 1000);

		sd.addDimension(0, 100);
		
		sd.addDimension(0, 20);
		
		sd.addDimension(0, 2);
		
		// The +37 offset maps into the LP block, e.g. i = 8 reads p[45], LP's Vsp.
		for (int i = 8; i < 35; i++)
			sd.addDimension(p.get(i+37),p.get(i+37));

	    // tau is freed again rather than copied, so any tau held in p is discarded.
	    sd.addDimension(1, 2000); // tau (72)
		
		sd.addDimension(0, 0); // hack the d parameter...(73)

		// PY
		sd.addDimension(0, 1000);

		sd.addDimension(0, 20);
		
		sd.addDimension(0, 20);
		
		sd.addDimension(0, 100);

		sd.addDimension(0, 1000);

		sd.addDimension(0, 100);
		
		sd.addDimension(0, 20);
		
		sd.addDimension(0, 2);
		
		// The +74 offset maps into PY, e.g. i = 34 reads p[108], PY's last Q10.
		for (int i = 8; i < 35; i++)
			sd.addDimension(p.get(i+74),p.get(i+74));

	    sd.addDimension(1, 2000); // tau  (109)
		
		sd.addDimension(0, 0); // hack the d parameter...  (110)

		// synaptic conductances
		for (int i = 0; i < 7; i++)
			sd.addDimension(0,0.5);

		// i + 111 + 7 walks p[118..131], pinning all 14 trailing entries to p's values.
		for (int i = 0; i < 14; i++)
			sd.addDimension(p.get(i+111+7),p.get(i+111+7));
		
		return sd;
	}// getConductancesSearchSpace

	/**
	 * Pins conductances, voltage terms, taus and synapses to p and frees all three neurons' Q10s
	 * together with trailing entries 118, 119, 125 and 126. The highest index read is 117, so p
	 * needs at least 118 entries.
	 */
	public static SimpleDomain getonlyQ10(RealVector p) {

		SimpleDomain sd = new SimpleDomain();

		// PD
		for (int i = 0; i < 12; i++)
			sd.addDimension(p.get(i),p.get(i));
		
		// Q10's
		sd.addDimension(1, 1.5);
		// The same triple pattern as the default space; entries pinned at 1 remain fixed.
		sd.addDimension(1, 4);
		sd.addDimension(1, 4);
		
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 4);
		
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 4);
		
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 4);
		
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 1);
		
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 1);
		
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 1);
		
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		
		// tau is copied from p rather than searched.
		sd.addDimension(p.get(35), p.get(35)); // tau
		
		sd.addDimension(0, 0); // hack the d parameter...

		// LP
		for (int i = 0; i < 12; i++)
			sd.addDimension(p.get(i+37),p.get(i+37));
		
		// Q10's
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 4);
		
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 4);
		
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 4);
		
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 4);
		
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 1);
		
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 1);
		
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 1);
		
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		
		sd.addDimension(p.get(72), p.get(72)); // tau
		
		sd.addDimension(0, 0); // hack the d parameter...

		// PY
		for (int i = 0; i < 12; i++)
			sd.addDimension(p.get(i+74),p.get(i+74));
		
		// Q10's
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 4);
		
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 4);
		
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 4);
		
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 4);
		
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 1);
		
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 1);
		
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 1);
		
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		
		sd.addDimension(p.get(109), p.get(109)); // tau
		
		sd.addDimension(0, 0); // hack the d parameter...

		// synaptic conductances
		for (int i = 0; i < 7; i++)
			sd.addDimension(p.get(i+111),p.get(i+111));
		
		// The trailing 14 are rebuilt with the default bounds, not copied from p.
		sd.addDimension(1, 1.5);
		
		sd.addDimension(1, 1.5);
		
		sd.addDimension(1, 1);
		
		sd.addDimension(1, 1);
		sd.addDimension(1, 1);
		sd.addDimension(1, 1);
		sd.addDimension(1, 1);
		sd.addDimension(1, 4);
		sd.addDimension(1, 4);
		sd.addDimension(1, 1);
		sd.addDimension(1, 1);
		sd.addDimension(1, 1);
		sd.addDimension(1, 1);
		sd.addDimension(1, 1);

		return sd;
	}// getonlyQ10
	
	/**
	 * Matches getonlyQ10 except that only the PD Q10s are free; the LP and PY Q10s are pinned at 1
	 * and therefore take no values from p.
	 */
	public static SimpleDomain getonlyQ10_sameq10s(RealVector p) {

		SimpleDomain sd = new SimpleDomain();

		// PD
		for (int i = 0; i < 12; i++)
			sd.addDimension(p.get(i),p.get(i));
		
		// Q10
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 4);
		
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 4);
		
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 4);
		
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 4);
		
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 1);
		
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 1);
		
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		sd.addDimension(1, 1);
		
		sd.addDimension(1, 1.5);
		sd.addDimension(1, 4);
		
		sd.addDimension(p.get(35), p.get(35)); // tau
		
		sd.addDimension(0, 0); // hack the d parameter...

		// LP
		for (int i = 0; i < 12; i++)
			sd.addDimension(p.get(i+37),p.get(i+37));
		
		// Q10
		sd.addDimension(1, 1);
		// These 23 LP entries are fixed at 1 regardless of p.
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
		
		sd.addDimension(p.get(72), p.get(72)); // tau
		
		sd.addDimension(0, 0); // hack the d parameter...

		// PY
		for (int i = 0; i < 12; i++)
			sd.addDimension(p.get(i+74),p.get(i+74));
		
		// Q10's
		sd.addDimension(1, 1);
		// The PY Q10s are fixed at 1 the same way.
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
		
		sd.addDimension(p.get(109), p.get(109)); // tau
		
		sd.addDimension(0, 0); // hack the d parameter...

		// synaptic conductances
		for (int i = 0; i < 7; i++)
			sd.addDimension(p.get(i+111),p.get(i+111));
		
		// The trailing entries keep the default ranges, as in getonlyQ10.
		sd.addDimension(1, 1.5);
		
		sd.addDimension(1, 1.5);
		
		sd.addDimension(1, 1);
		
		sd.addDimension(1, 1);
		sd.addDimension(1, 1);
		sd.addDimension(1, 1);
		sd.addDimension(1, 1);
		sd.addDimension(1, 4);
		sd.addDimension(1, 4);
		sd.addDimension(1, 1);
		sd.addDimension(1, 1);
		sd.addDimension(1, 1);
		sd.addDimension(1, 1);
		sd.addDimension(1, 1);

		return sd;
	}// getonlyQ10_sameq10s

	
	/**
	 * Needs no prior solution: the only free entries are seven conductances per neuron and the
	 * seven synaptic values, 28 of the 132 dimensions. Every other entry is pinned, with tau at
	 * 20, all Q10s at 1 and the trailing 14 at 1.
	 */
	public static SimpleDomain getConductancesSearchSpace() {

		SimpleDomain sd = new SimpleDomain();

		// PD
		sd.addDimension(0, 100);

		sd.addDimension(0, 100);
		
		sd.addDimension(0, 100);
		
		sd.addDimension(0, 100);
		
		sd.addDimension(0, 100);

		sd.addDimension(0, 100);
		
		sd.addDimension(0, 20);
		
		// The eighth conductance is pinned at 0.01 instead of being searched.
		sd.addDimension(0.01, 0.01);
		
		double delta = 0;

		sd.addDimension(-50 - delta, -50+delta); // Vsp

		sd.addDimension(30 - delta, 30+delta); // Rsp

		sd.addDimension(-80 - delta, -80+delta); // Vkp

		sd.addDimension(-20 - delta, -20+delta); // Rkp
					
		// Q10's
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
		
		// tau is pinned at 20 here, while other builders allow [1, 2000].
		sd.addDimension(20, 20);
		
		sd.addDimension(0, 0); // hack the d parameter...

		// LP
		sd.addDimension(0, 100);

		sd.addDimension(0, 100);
		
		sd.addDimension(0, 100);
		
		sd.addDimension(0, 100);
		
		sd.addDimension(0, 100);

		sd.addDimension(0, 100);
		
		sd.addDimension(0, 20);
		
		// LP repeats PD's layout and bounds exactly.
		sd.addDimension(0.01, 0.01);
		
		sd.addDimension(-50 - delta, -50+delta); // Vsp

		sd.addDimension(30 - delta, 30+delta); // Rsp

		sd.addDimension(-80 - delta, -80+delta); // Vkp

		sd.addDimension(-20 - delta, -20+delta); // Rkp
		
		// Q10's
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
		
		sd.addDimension(20, 20);
		
		sd.addDimension(0, 0); // hack the d parameter...
		
		// PY
		sd.addDimension(0, 100);

		sd.addDimension(0, 100);
		
		sd.addDimension(0, 100);
		
		sd.addDimension(0, 100);
		
		sd.addDimension(0, 100);

		sd.addDimension(0, 100);
		
		sd.addDimension(0, 20);
		
		// PY uses the same pinned eighth conductance.
		sd.addDimension(0.01, 0.01);
		
		sd.addDimension(-50 - delta, -50+delta); // Vsp

		sd.addDimension(30 - delta, 30+delta); // Rsp

		sd.addDimension(-80 - delta, -80+delta); // Vkp

		sd.addDimension(-20 - delta, -20+delta); // Rkp
		
		// Q10's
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
		
		sd.addDimension(20, 20);
		
		sd.addDimension(0, 0); // hack the d parameter...
		
		// synaptic conductances
		for (int i = 0; i < 7; i++)
			sd.addDimension(0,1);
		
		// With all 14 trailing entries pinned at 1, none of them is searched in this space.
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
		return sd;
	}// getConductancesSearchSpace

	public static void main(String args[]) throws IOException {

		System.out.println("Find temperature compensated pyloric network using GA - same q10ns - RK4- September Slow 2018");

		// args[0] is required and names the file read into the vector given to setInitState; with
		// no arguments this index throws.
		RealVector ci = FileIO.FileUtil.FileToVector(args[0]);

		selroFen.pyloric_liu_targetfun_rk4 costfun = new selroFen.pyloric_liu_targetfun_rk4();
		costfun.setInitState(ci);

		// Only the no-argument overload is used, so the search covers those 28 free dimensions.
		SimpleDomain searchspace = getConductancesSearchSpace();

		System.out.println("search space dim: " + searchspace.getDimension());

		GeneticOptimizer ga = new GeneticOptimizer(searchspace, costfun);

		// An optional seed file in args[1] is added to the initial population and evaluated once
		// before the run.
		if (args.length > 1) {

			RealVector seed = FileIO.FileUtil.FileToVector(args[1]);

			ga.addSeed(seed);
			costfun.evaluate(seed);
		}

		// Arguments are positional, so a seeds list in args[2] can only be supplied if a single
		// seed is also given in args[1].
		if (args.length > 2) {
			String seedsfile = args[2];

			// The seeds file is read as a list of vectors, each presumably of length 132 to match
			// the space.
			List<RealVector> seeds = FileUtil.listOfVectorsFromFile(seedsfile);

			ga.addSeeds(seeds);
		}

		ga.callado = false;
		// Run parameters come from paramGA.ini, a path relative to the working directory.
		ga.setParametersFromFile("paramGA.ini");
		ga.saveevolution = true;
		// The run starts only after all seeds and settings are applied.
		ga.runDefault();

		RealVector bestSolution = ga.getBestSolution();
		// The file stem embeds the best fitness, e.g. 0.25 gives lastrun.score.0.25.pop and .sol;
		// a later run reaching the same fitness writes to the same names.
		ga.saveSolutions("lastrun.score." + ga.getBestSolutionFitness() + ".pop");
		bestSolution.saveToFile("lastrun.score." + ga.getBestSolutionFitness() + ".sol");

		System.out.println("Finished!");
		System.out.println("Best solution: " + bestSolution.toStringBis());
		System.out.println("tongues Scores: " + ga.getBestSolutionFitness());
	}//main

}//findPyloric_liu_control_rk4
