package tempComp;

import TalnoLin.RealVector;
import TalnoLin.SimpleDomain;

import geneticAlgorithm.GeneticOptimizer;

import java.io.IOException;
import java.util.List;

import selroFen.pyloric_imi_targetfun_temps_onlycontrol_rk4;

/**
 * Sets up and runs a genetic search over pyloric network parameters. Each static method builds a
 * SimpleDomain of per-dimension bounds. Each addDimension call appends one dimension, so its place
 * in the sequence is that parameter's index in a solution vector.
 */
public class findPyloric_imi_control_rk4 {

    /**
     * Layout: three 37-dimension blocks, then 21 synaptic controls, for 132 in total. A dimension
     * whose bounds are equal, such as (1, 1) or (0, 0), is pinned to that value.
     */
    public static SimpleDomain getDefaultSearchSpace() {

        SimpleDomain sd = new SimpleDomain();
        sd.addDimension(0.0, 2000);
        sd.addDimension(0, 200);
        sd.addDimension(0, 200);
        sd.addDimension(0, 200);
        sd.addDimension(0.0, 2000);
        sd.addDimension(0, 200);
        sd.addDimension(0, 20);
        sd.addDimension(0, 10);
        // With delta at 0 each reversal potential range collapses to a single point. Raising it
        // widens all twelve symmetrically; for example, delta = 5 gives [-55, -45] for the first
        // one.
        double delta = 0;
        sd.addDimension(-50 - delta, -50 + delta); // synapses erev to PD - ach
        sd.addDimension(30 - delta, 30 + delta); // synapses erev to lp and pyl - glu
        sd.addDimension(-80 - delta, -80 + delta); // synapses erev to all the network - glut
        sd.addDimension(-20 - delta, -20 + delta); // synapses erev to AB/LP and PD - che

        // Only the first block searches these 23 factors (ranges 1-1.5 and 1-4, with three pinned
        // at 1). Blocks two and three pin them all at 1.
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

        sd.addDimension(1, 2000); // glut strength
        // Tau is pinned at 0 in every block; only the strength above it is searched.
        sd.addDimension(0, 0); // glut tau 

        sd.addDimension(0.0, 2000);
        sd.addDimension(0, 200);
        sd.addDimension(0, 200);
        sd.addDimension(0, 200);
        sd.addDimension(0.0, 2000);
        sd.addDimension(0, 200);
        sd.addDimension(0, 20);
        sd.addDimension(0, 10);
        sd.addDimension(-50 - delta, -50 + delta); // synapses erev to PD - ach
        sd.addDimension(30 - delta, 30 + delta); // synapses erev to lp and pyl - glu
        sd.addDimension(-80 - delta, -80 + delta); // synapses erev to all the network - glut
        sd.addDimension(-20 - delta, -20 + delta); // synapses erev to AB/LP and PD - che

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

        sd.addDimension(1, 2000); // glut strength
        sd.addDimension(0, 0); // glut tau 

        sd.addDimension(0.0, 2000);
        sd.addDimension(0, 200);
        sd.addDimension(0, 200);
        sd.addDimension(0, 200);
        sd.addDimension(0.0, 2000);
        sd.addDimension(0, 200);
        sd.addDimension(0, 20);
        sd.addDimension(0, 10);
        sd.addDimension(-50 - delta, -50 + delta); // synapses erev to PD - ach
        sd.addDimension(30 - delta, 30 + delta); // synapses erev to lp and pyl - glu
        sd.addDimension(-80 - delta, -80 + delta); // synapses erev to all the network - glut
        sd.addDimension(-20 - delta, -20 + delta); // synapses erev to AB/LP and PD - che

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

        sd.addDimension(1, 2000); // glut strength
        sd.addDimension(0, 0); // glut tau 

        // synaptic controls
        for (int i = 0; i < 7; i++) {
            sd.addDimension(0, 1.0); // synaptic factors
        }
        // Indices 118-131. Of these, only the two tau_rest/tau_opt and the two tau_ach/tau2_ach
        // bounds are searched.
        sd.addDimension(1.0, 1.5); // synaptic tau_rest
        sd.addDimension(1.0, 1.5); // synaptic tau_opt 
        sd.addDimension(1, 1); // synaptic q10rise
        sd.addDimension(1, 1); // synaptic q10fall
        sd.addDimension(1, 1); // synaptic q10rest
        sd.addDimension(1, 1); // synaptic q10opt
        sd.addDimension(1, 1); // synaptic q10v0
        sd.addDimension(1.0, 4.0); // synaptic tau_ach 
        sd.addDimension(1.0, 4.0); // synaptic tau2_ach
        sd.addDimension(1, 1); // synaptic q10rise
        sd.addDimension(1, 1); // synaptic q10fall
        sd.addDimension(1, 1); // synaptic q10rest
        sd.addDimension(1, 1); // synaptic q10opt
        sd.addDimension(1, 1); // synaptic q10v0

        return sd;

    }

    /**
     * Pins every entry of p except the last seven, which are freed to [0, 0.5]. For a 132-entry p,
     * indices 0-124 are fixed and 125-131 are searched. The result always has the same dimension
     * as p.
     */
    public static SimpleDomain getSynapsesSearchSpace(RealVector p) {
        SimpleDomain sd = new SimpleDomain();

        // When p has fewer than seven entries, this loop adds nothing and only the seven free
        // dimensions remain.
        for (int i = 0; i < p.getDimension() - 7; i++) {
            sd.addDimension(p.get(i), p.get(i));
        }
        for (int i = 0; i < 7; i++) {
            sd.addDimension(0.0, 0.5);
        }

        return sd;

    }

    /**
     * Frees the eight leading conductances of each block with narrower bounds than the default and
     * pins the rest to p. It assumes p follows the 37-stride, 132-entry layout; the highest index
     * read is 131.
     */
    public static SimpleDomain getConductancesSearchSpace(RealVector p) {
        SimpleDomain sd = new SimpleDomain();

        sd.addDimension(0.0, 1000);
        sd.addDimension(0, 20);
        sd.addDimension(0, 20);
        sd.addDimension(0, 100);
        sd.addDimension(0.0, 1000);
        sd.addDimension(0, 100);
        sd.addDimension(0, 20);
        sd.addDimension(0, 2);
        // Copies indices 8-34. Indices 35 and 36 are not taken from p but reset to the bounds
        // below.
        for (int i = 8; i < 35; i++) {
            sd.addDimension(p.get(i), p.get(i));
        }
        sd.addDimension(1, 2000); // synaptic strength
        sd.addDimension(0, 0); // synaptic tau 

        sd.addDimension(0.0, 1000);
        sd.addDimension(0, 20);
        sd.addDimension(0, 20);
        sd.addDimension(0, 100);
        sd.addDimension(0.0, 1000);
        sd.addDimension(0, 100);
        sd.addDimension(0, 20);
        sd.addDimension(0, 2);
        for (int i = 8; i < 35; i++) {
            // The offset of 37 is the block stride. For example, block two's first pinned entry is
            // p[8 + 37] = p[45].
            sd.addDimension(p.get(i + 37), p.get(i + 37));
        }
        sd.addDimension(1, 2000); // synaptic strength
        sd.addDimension(0, 0); // synaptic tau 

        sd.addDimension(0.0, 1000);
        sd.addDimension(0, 20);
        sd.addDimension(0, 20);
        sd.addDimension(0, 100);
        sd.addDimension(0.0, 1000);
        sd.addDimension(0, 100);
        sd.addDimension(0, 20);
        sd.addDimension(0, 2);
        for (int i = 8; i < 35; i++) {
            sd.addDimension(p.get(i + 74), p.get(i + 74));
        }
        sd.addDimension(1, 2000); // synaptic strength
        sd.addDimension(0, 0); // synaptic tau 

        // synaptic controls
        for (int i = 0; i < 7; i++) {
            // The synaptic factors are re-searched in [0, 0.5], not the default [0, 1].
            sd.addDimension(0.0, 0.5); // synaptic factors
        }
        // remaining synaptic controls kept fixed at their current values
        for (int i = 0; i < 14; i++) {
            // Copies p[118] through p[131].
            sd.addDimension(p.get(i + 111 + 7), p.get(i + 111 + 7));
        }

        return sd;

    }

    /**
     * Reads p with a block stride of 40 (pdim), not 37, so p must follow that layout and hold at
     * least 127 entries. The highest index read is pdim * 3 + 6 = 126. Each block is 13 pinned +
     * 25 + 2 = 40 dimensions, for a total of 141.
     */
    public static SimpleDomain getonlyQ10_sameq10s(RealVector p) {
        SimpleDomain sd = new SimpleDomain();

        // Block stride: block k starts at p[k * 40].
        int pdim = 2 * 20;
        double maxg = 2;
        double maxtau = 4;

        for (int i = 0; i < 13; i++) {
            sd.addDimension(p.get(i), p.get(i));
        }
        // Only the first block's factors are searched here: strengths in [1, maxg] and taus in [1,
        // maxtau]. The "rise" entries stay pinned at 1.
        sd.addDimension(1, maxg); // strength AB -> LP
        sd.addDimension(1, maxtau); // tau AB -> LP
        sd.addDimension(1, maxtau); // tau2 AB -> LP
        sd.addDimension(1, maxg); // strength AB -> PD
        sd.addDimension(1, maxtau); // tau AB -> PD
        sd.addDimension(1, maxtau); // tau2 AB -> PD
        sd.addDimension(1, maxg); // strength AB -> PY
        sd.addDimension(1, maxtau); // tau AB -> PY
        sd.addDimension(1, maxtau); // tau2 AB -> PY
        sd.addDimension(1, maxg); // strength AB -> LPG
        sd.addDimension(1, maxtau); // tau AB -> LPG
        sd.addDimension(1, maxtau); // tau2 AB -> LPG
        sd.addDimension(1, maxg); // strength AB -> PDG
        sd.addDimension(1, maxtau); // tau AB -> PDG
        sd.addDimension(1, 1); // rise AB -> LP
        sd.addDimension(1, maxg); // strength AB -> LP
        sd.addDimension(1, maxtau); // tau AB -> LP
        sd.addDimension(1, 1); // rise AB -> PD
        sd.addDimension(1, maxg); // strength AB -> PD
        sd.addDimension(1, maxtau); // tau AB -> PD
        sd.addDimension(1, 1); // rise AB -> PY
        sd.addDimension(1, maxg); // strength AB -> PY
        sd.addDimension(1, maxtau); // tau AB -> PY
        sd.addDimension(1, maxg); // AB, PD -> LP slow g_fact fall
        sd.addDimension(1, maxtau); // AB, PD -> LP slow tau_fact fall
        // The glut strength is pinned from p[38], p[78] and p[118] in the three blocks.
        sd.addDimension(p.get(38), p.get(38)); // glut strength
        sd.addDimension(0, 0); // glut tau 

        for (int i = 0; i < 13; i++) {
            sd.addDimension(p.get(i + pdim * 1), p.get(i + pdim * 1));
        }
        // The second and third blocks pin every factor at 1.
        sd.addDimension(1, 1); // strength AB -> LP
        sd.addDimension(1, 1); // tau AB -> LP
        sd.addDimension(1, 1); // tau2 AB -> LP
        sd.addDimension(1, 1); // strength AB -> PD
        sd.addDimension(1, 1); // tau AB -> PD
        sd.addDimension(1, 1); // tau2 AB -> PD
        sd.addDimension(1, 1); // strength AB -> PY
        sd.addDimension(1, 1); // tau AB -> PY
        sd.addDimension(1, 1); // tau2 AB -> PY
        sd.addDimension(1, 1); // strength AB -> LPG
        sd.addDimension(1, 1); // tau AB -> LPG
        sd.addDimension(1, 1); // tau2 AB -> LPG
        sd.addDimension(1, 1); // strength AB -> PDG
        sd.addDimension(1, 1); // tau AB -> PDG
        sd.addDimension(1, 1); // rise AB -> LP
        sd.addDimension(1, 1); // strength AB -> LP
        sd.addDimension(1, 1); // tau AB -> LP
        sd.addDimension(1, 1); // rise AB -> PD
        sd.addDimension(1, 1); // strength AB -> PD
        sd.addDimension(1, 1); // tau AB -> PD
        sd.addDimension(1, 1); // rise AB -> PY
        sd.addDimension(1, 1); // strength AB -> PY
        sd.addDimension(1, 1); // tau AB -> PY
        sd.addDimension(1, 1); // AB, PD -> LP slow g_fact fall
        sd.addDimension(1, 1); // AB, PD -> LP slow tau_fact fall
        sd.addDimension(p.get(38 + pdim * 1), p.get(38 + pdim * 1)); // glut strength
        sd.addDimension(0, 0); // glut tau 

        for (int i = 0; i < 13; i++) {
            sd.addDimension(p.get(i + pdim * 2), p.get(i + pdim * 2));
        }
        sd.addDimension(1, 1); // strength AB -> LP
        sd.addDimension(1, 1); // tau AB -> LP
        sd.addDimension(1, 1); // tau2 AB -> LP
        sd.addDimension(1, 1); // strength AB -> PD
        sd.addDimension(1, 1); // tau AB -> PD
        sd.addDimension(1, 1); // tau2 AB -> PD
        sd.addDimension(1, 1); // strength AB -> PY
        sd.addDimension(1, 1); // tau AB -> PY
        sd.addDimension(1, 1); // tau2 AB -> PY
        sd.addDimension(1, 1); // strength AB -> LPG
        sd.addDimension(1, 1); // tau AB -> LPG
        sd.addDimension(1, 1); // tau2 AB -> LPG
        sd.addDimension(1, 1); // strength AB -> PDG
        sd.addDimension(1, 1); // tau AB -> PDG
        sd.addDimension(1, 1); // rise AB -> LP
        sd.addDimension(1, 1); // strength AB -> LP
        sd.addDimension(1, 1); // tau AB -> LP
        sd.addDimension(1, 1); // rise AB -> PD
        sd.addDimension(1, 1); // strength AB -> PD
        sd.addDimension(1, 1); // tau AB -> PD
        sd.addDimension(1, 1); // rise AB -> PY
        sd.addDimension(1, 1); // strength AB -> PY
        sd.addDimension(1, 1); // tau AB -> PY
        sd.addDimension(1, 1); // AB, PD -> LP slow g_fact fall
        sd.addDimension(1, 1); // AB, PD -> LP slow tau_fact fall
        sd.addDimension(p.get(38 + pdim * 2), p.get(38 + pdim * 2)); // glut strength
        sd.addDimension(0, 0); // glut tau 

        for (int i = 0; i < 7; i++) {
            // The synaptic factors are pinned from p[120] through p[126].
            sd.addDimension(p.get(pdim * 3 + i), p.get(pdim * 3 + i)); // synaptic factors
        }
        sd.addDimension(1.0, 1.5); // synaptic tau_rest
        sd.addDimension(1.0, 1.5); // synaptic tau_opt 
        sd.addDimension(1, 1); // synaptic q10rise
        sd.addDimension(1, 1); // synaptic q10fall
        sd.addDimension(1, 1); // synaptic q10rest
        sd.addDimension(1, 1); // synaptic q10opt
        sd.addDimension(1, 1); // synaptic q10v0
        sd.addDimension(1.0, 4.0); // synaptic tau_ach 
        sd.addDimension(1.0, 4.0); // synaptic tau2_ach
        sd.addDimension(1, 1); // synaptic q10rise
        sd.addDimension(1, 1); // synaptic q10fall
        sd.addDimension(1, 1); // synaptic q10rest
        sd.addDimension(1, 1); // synaptic q10opt
        sd.addDimension(1, 1); // synaptic q10v0

        return sd;

    }

    /**
     * The layout main searches. It differs from getDefaultSearchSpace: an extra (0.5, 2) dimension
     * follows the eight conductances in each block, so every later index shifts. The total printed
     * by main is 141.
     */
    public static SimpleDomain getConductancesSearchSpace() {
        SimpleDomain sd = new SimpleDomain();

        sd.addDimension(0.0, 2000);
        sd.addDimension(0, 200);
        sd.addDimension(0, 200);
        sd.addDimension(0, 200);
        sd.addDimension(0.0, 2000);
        sd.addDimension(0, 200);
        sd.addDimension(0, 20);
        sd.addDimension(0, 10);
        // This extra dimension is the only new searched range per block; the factors that follow
        // are all pinned at 1.
        sd.addDimension(0.5, 2);
        double delta = 0;
        sd.addDimension(-50 - delta, -50 + delta); // synapses erev to PD - ach
        sd.addDimension(30 - delta, 30 + delta); // synapses erev to lp and pyl - glu
        sd.addDimension(-80 - delta, -80 + delta); // synapses erev to all the network - glut
        sd.addDimension(-20 - delta, -20 + delta); // synapses erev to AB/LP and PD - che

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
        sd.addDimension(1, 1);

        // The glut strength is pinned at 20, unlike the searched (1, 2000) in the other layouts.
        sd.addDimension(20, 20);
        sd.addDimension(0, 0);

        sd.addDimension(0.0, 2000);
        sd.addDimension(0, 200);
        sd.addDimension(0, 200);
        sd.addDimension(0, 200);
        sd.addDimension(0.0, 2000);
        sd.addDimension(0, 200);
        sd.addDimension(0, 20);
        sd.addDimension(0, 10);
        sd.addDimension(0.5, 2);
        sd.addDimension(-50 - delta, -50 + delta); // synapses erev to PD - ach
        sd.addDimension(30 - delta, 30 + delta); // synapses erev to lp and pyl - glu
        sd.addDimension(-80 - delta, -80 + delta); // synapses erev to all the network - glut
        sd.addDimension(-20 - delta, -20 + delta); // synapses erev to AB/LP and PD - che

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
        sd.addDimension(1, 1);
        sd.addDimension(20, 20);
        sd.addDimension(0, 0);

        sd.addDimension(0.0, 2000);
        sd.addDimension(0, 200);
        sd.addDimension(0, 200);
        sd.addDimension(0, 200);
        sd.addDimension(0.0, 2000);
        sd.addDimension(0, 200);
        sd.addDimension(0, 20);
        sd.addDimension(0, 10);
        sd.addDimension(0.5, 2);
        sd.addDimension(-50 - delta, -50 + delta); // synapses erev to PD - ach
        sd.addDimension(30 - delta, 30 + delta); // synapses erev to lp and pyl - glu
        sd.addDimension(-80 - delta, -80 + delta); // synapses erev to all the network - glut
        sd.addDimension(-20 - delta, -20 + delta); // synapses erev to AB/LP and PD - che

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
        sd.addDimension(1, 1);
        sd.addDimension(20, 20);
        sd.addDimension(0, 0);

        // synaptic controls
        for (int i = 0; i < 7; i++) {
            // Only the seven factors are searched; all 14 remaining controls are pinned at 1.
            sd.addDimension(0, 1.0); // synaptic factors
        }
        sd.addDimension(1, 1); // synaptic tau_rest
        sd.addDimension(1, 1); // synaptic tau_opt 
        sd.addDimension(1, 1); // synaptic q10rise
        sd.addDimension(1, 1); // synaptic q10fall
        sd.addDimension(1, 1); // synaptic q10rest
        sd.addDimension(1, 1); // synaptic q10opt
        sd.addDimension(1, 1); // synaptic q10v0
        sd.addDimension(1, 1); // synaptic tau_ach 
        sd.addDimension(1, 1); // synaptic tau2_ach
        sd.addDimension(1, 1); // synaptic q10rise
        sd.addDimension(1, 1); // synaptic q10fall
        sd.addDimension(1, 1); // synaptic q10rest
        sd.addDimension(1, 1); // synaptic q10opt
        sd.addDimension(1, 1); // synaptic q10v0

        return sd;

    }

    /**
     * Arguments: args[0] is the initial-state vector file (required). The optional args[1] is a
     * single seed vector, and the optional args[2] is a file of seed vectors. Because args[2] is
     * read only when more than two arguments are given, a seeds file can only be passed together
     * with a single seed file.
     */
    public static void main(String[] args) throws IOException {

        System.out.println("Find temperature compensated pyloric network using GA - same q10ns - RK4- September Slow 2018");

        // With no arguments, args[0] throws ArrayIndexOutOfBoundsException before any search
        // starts.
        RealVector ci = FileIO.FileUtil.FileToVector(args[0]);
        pyloric_imi_targetfun_temps_onlycontrol_rk4 costfun = new pyloric_imi_targetfun_temps_onlycontrol_rk4();
        costfun.setInitState(ci);

        // Seed vectors should follow this 141-dimension layout, since each index maps to a
        // dimension here.
        SimpleDomain searchspace = getConductancesSearchSpace();
        System.out.println("search space dim: " + searchspace.getDimension());

        GeneticOptimizer ga = new GeneticOptimizer(searchspace, costfun);
        if (args.length > 1) {
            RealVector seed = FileIO.FileUtil.FileToVector(args[1]);
            // The seed is also evaluated once before the run.
            ga.addSeed(seed);
            costfun.evaluate(seed);
        }
        if (args.length > 2) {
            String seedsfile = args[2];
            List<RealVector> seeds = FileIO.FileUtil.listOfVectorsFromFile(seedsfile);
            ga.addSeeds(seeds);
        }

        ga.callado = false;
        // The path is relative, so it resolves against the working directory.
        ga.setParametersFromFile("paramGA.ini");
        ga.saveevolution = true;

        ga.runDefault();

        RealVector bestSolution = ga.getBestSolution();
        // The best fitness is part of both file names. Runs with different scores therefore write
        // separate files, while a run with an equal score overwrites the earlier ones.
        ga.saveSolutions("lastrun.score." + ga.getBestSolutionFitness() + ".pop");
        bestSolution.saveToFile("lastrun.score." + ga.getBestSolutionFitness() + ".sol");

        System.out.println("Finished!");
        System.out.println("Best solution: " + bestSolution.toStringBis());
        System.out.println("tongues Scores: " + ga.getBestSolutionFitness());

    }

}
