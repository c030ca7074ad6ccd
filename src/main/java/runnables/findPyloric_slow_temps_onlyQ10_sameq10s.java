/*
 * Builds SimpleDomain search spaces for a genetic optimizer, then runs one optimization from a
 * seed read from a file. Each addDimension call appends a lower/upper bound pair in order, so a
 * parameter's position in the vector is set by call order. Equal bounds pin a value, either to a
 * constant or to the matching entry of p. The vector is laid out as three 37-entry blocks (LP at
 * 0–36, PY at 37–73, MZC1 at 74–110), then seven synapse entries at 111–117 and 14 more at
 * 118–131. main builds its space with getonlyQ10_sameq10s, hands it with the cost function to
 * GeneticOptimizer, and writes the population and best solution to files named after the best
 * fitness.
 */
package runnables;

import FileIO.FileUtil;

import TalnoLin.RealVector;
import TalnoLin.SimpleDomain;

import geneticAlgorithm.GeneticOptimizer;

import java.io.IOException;
import java.util.List;

import selroFen.pyloric_slow_targetfun_temps_sameq10s;

/**
 * Holds no fields; every builder returns a new SimpleDomain on each call and never changes p.
 */
public class findPyloric_slow_temps_onlyQ10_sameq10s {

    //make a search space that only changes the q10 and is fixed everything else
    public static SimpleDomain getOnlyQ10SearchSpace(RealVector p) {

        //constructor for search space
        SimpleDomain sd = new SimpleDomain();

        //for LP (12 parameters)
        for (int i = 0; i < 12; i++){
            // Equal bounds pin each of p[0]–p[11], so the optimizer cannot move these entries.
            sd.addDimension(p.get(i), p.get(i));
        }

        //ADD the Q10s of LP
        sd.addDimension(1, 1.5);
        // With the 1–1.5 range just above, the 23 Q10 ranges repeat 1.5, 4, 4 four times, then
        // 1.5, 4, then 1.0, 1.5, 4 three times; a range of 1 to 1.0 leaves no room, so those three
        // slots stay at 1.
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
        sd.addDimension(1, 1.0);
        sd.addDimension(1, 1.5);
        sd.addDimension(1, 4);
        sd.addDimension(1, 1.0);
        sd.addDimension(1, 1.5);
        sd.addDimension(1, 4);
        sd.addDimension(1, 1.0);
        sd.addDimension(1, 1.5);
        sd.addDimension(1, 4);

        // Index 35 is copied from p and index 36 is held at 0, closing the LP block at positions
        // 0–36.
        sd.addDimension(p.get(35), p.get(35));
        sd.addDimension(0, 0);  //Q10

        //for PY (12 parameters)
        for (int i = 0; i < 12; i++){
            // The offset of 37 lines PY's i-th entry up with LP's i-th, so i = 0 reads p[37] and i
            // = 11 reads p[48].
            sd.addDimension(p.get(i+37), p.get(i+37));
        }

        //ADD the Q10s of PY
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
        sd.addDimension(1, 1.0);
        sd.addDimension(1, 1.5);
        sd.addDimension(1, 4);
        sd.addDimension(1, 1.0);
        sd.addDimension(1, 1.5);
        sd.addDimension(1, 4);
        sd.addDimension(1, 1.0);
        sd.addDimension(1, 1.5);
        sd.addDimension(1, 4);

        // p[72] is 37 + 35, PY's counterpart of p[35], so p needs at least 73 entries; the result
        // has 74 dimensions and no MZC1 or synapse entries.
        sd.addDimension(p.get(72), p.get(72));
        sd.addDimension(0, 0); //Q10

        return sd;
    }

    /**
     * Needs no seed and returns 74 dimensions in two 37-entry blocks, with wide ranges from 0 for
     * the first eight entries of each block.
     */
    public static SimpleDomain getDefaultSearchSpace() {
        SimpleDomain sd = new SimpleDomain();

        // LP parameters
        //gNa
        sd.addDimension(0, 1000);
        //gKCa
        sd.addDimension(0, 20);
        //gCas
        sd.addDimension(0, 20);
        //gA
        sd.addDimension(0, 100);
        //gKd
        sd.addDimension(0, 1000);
        //gH
        sd.addDimension(0, 100);
        //gLeak
        sd.addDimension(0, 20);
        //kappa
        sd.addDimension(0, 2.0);

        // With delta at 0 each potential collapses to a single point, e.g. -50-0 to -50+0; a delta
        // of 5 would open -55 to -45 and let the search move it.
        double delta = 0;//half-width of the range around the fixed potentials
        //reversal potentials
        sd.addDimension(-50-delta, -50+delta);
        sd.addDimension(30-delta, 30+delta);
        sd.addDimension(-80-delta, -80+delta);
        sd.addDimension(-20-delta, -20+delta);

        //ADD the Q10s of LP (max value of 1.5 or 4)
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
        sd.addDimension(1, 1.0);
        sd.addDimension(1, 1.5);
        sd.addDimension(1, 4);
        sd.addDimension(1, 1.0);
        sd.addDimension(1, 1.5);
        sd.addDimension(1, 4);
        sd.addDimension(1, 1.0);
        sd.addDimension(1, 1.5);
        sd.addDimension(1, 4);

        // Index 35 is searched from 1 to 2000 here, whereas the seed-based builders copy it from
        // p; index 36 is then held at 0.
        sd.addDimension(1, 2000); //variability
        sd.addDimension(0, 0);

        // PY parameters
        //gNa
        sd.addDimension(0, 1000);
        //gKCa
        sd.addDimension(0, 20);
        //gCas
        sd.addDimension(0, 20);
        //gA
        sd.addDimension(0, 100);
        //gKd
        sd.addDimension(0, 1000);
        //gH
        sd.addDimension(0, 100);
        //gLeak
        sd.addDimension(0, 20);
        //kappa
        sd.addDimension(0, 2.0);
        //reversal potentials
        sd.addDimension(-50-delta, -50+delta);
        sd.addDimension(30-delta, 30+delta);
        sd.addDimension(-80-delta, -80+delta);
        sd.addDimension(-20-delta, -20+delta);

        //ADD the Q10s of PY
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
        sd.addDimension(1, 1.0);
        sd.addDimension(1, 1.5);
        sd.addDimension(1, 4);
        sd.addDimension(1, 1.0);
        sd.addDimension(1, 1.5);
        sd.addDimension(1, 4);
        sd.addDimension(1, 1.0);
        sd.addDimension(1, 1.5);
        sd.addDimension(1, 4);

        // Index 72, the PY counterpart of 35, also spans 1 to 2000, and the (0,0) below brings the
        // total to 74.
        sd.addDimension(1, 2000); //variability
        sd.addDimension(0, 0);

        return sd;
    }

    // search space for only the sinapses (acs) probabilities
    public static SimpleDomain getSynapsesSearchSpace(RealVector p) {

        // recreate the search space
        // take all but the last 7
        // except last 7 that are ACs probabilities

        SimpleDomain sd = new SimpleDomain();
        // Every entry of p except the 7 synapses at 111-117 is fixed, so the result matches p's
        // length; p needs at least 118 entries.
        for (int i = 0; i < 111; i++) {
            // 3 × 37 = 111, so this pins all three neuron blocks exactly as they are in p.
            sd.addDimension(p.get(i), p.get(i));
        }

        // ACs probabilities
        for (int i = 0; i < 7; i++) {
            // Synapse entries 111–117 each span 0 to 0.5; p's own values there are not read.
            sd.addDimension(0, 0.5);
        }

        // Starting at 118 skips p's synapse values, which were replaced above; a 132-entry p
        // yields 14 pinned entries here.
        for (int i = 118; i < p.getDimension(); i++) {
            sd.addDimension(p.get(i), p.get(i));
        }

        return sd;
    }

    // search space for the conductances and the synapses
    public static SimpleDomain getConductancesSearchSpace(RealVector p) {

        // Returns 132 dimensions whatever p's length, so p needs at least 132 entries; the tail
        // length is fixed here, unlike getSynapsesSearchSpace.
        SimpleDomain sd = new SimpleDomain();

        //conductances of LP (8 parameters)
        sd.addDimension(0, 1000);
        sd.addDimension(0, 20);
        sd.addDimension(0, 20);
        sd.addDimension(0, 100);
        sd.addDimension(0, 1000);
        sd.addDimension(0, 100);
        sd.addDimension(0, 20);
        sd.addDimension(0, 2.0);

        //for the q10s
        for (int i = 8; i < 35; i++){
            // Indices 8–34 (27 values) come from p, so the four potentials and 23 Q10s of the seed
            // stay put while the eight ranges above are searched.
            sd.addDimension(p.get(i), p.get(i));
        }
        // Index 35 is reopened to 1–2000 instead of being copied, so the seed's value there is
        // searched again.
        sd.addDimension(1, 2000); //variability
        sd.addDimension(0, 0); //Q10

        //conductances of PY (8 parameters)
        sd.addDimension(0, 1000);
        sd.addDimension(0, 20);
        sd.addDimension(0, 20);
        sd.addDimension(0, 100);
        sd.addDimension(0, 1000);
        sd.addDimension(0, 100);
        sd.addDimension(0, 20);
        sd.addDimension(0, 2.0);

        //for the q10s
        for (int i = 8; i < 35; i++){
            // Offset 37 maps index i to i+37, so this reads p[45] through p[71].
            sd.addDimension(p.get(i+37), p.get(i+37));
        }
        sd.addDimension(1, 2000); //variability
        sd.addDimension(0, 0); //q10

        //conductances of MZC1 (8 parameters)
        sd.addDimension(0, 1000);
        sd.addDimension(0, 20);
        sd.addDimension(0, 20);
        sd.addDimension(0, 100);
        sd.addDimension(0, 1000);
        sd.addDimension(0, 100);
        sd.addDimension(0, 20);
        sd.addDimension(0, 2.0);

        //for the q10s
        for (int i = 8; i < 35; i++){
            // Offset 74 reads p[82] through p[108], the middle of the third block (74–110).
            sd.addDimension(p.get(i+74), p.get(i+74));
        }
        sd.addDimension(1, 2000); //variability
        sd.addDimension(0, 0); //q10

        //for the synapses
        for (int i = 0; i < 7; i++) {
            // The synapses span 0 to 0.5 at indices 111–117, as in getSynapsesSearchSpace.
            sd.addDimension(0, 0.5);
        }

        //remaining parameters stay fixed
        for (int i = 0; i < 14; i++){
            // i+111+7 starts at 118, so this copies p[118] through p[131].
            sd.addDimension(p.get(i+111+7), p.get(i+111+7));
        }

        return sd;
    }

    // search space for only the Q10s
    public static SimpleDomain getonlyQ10(RealVector p) {

        // Returns 132 dimensions in which base entries, variability values and synapses are copied
        // from p and only Q10 slots are searched; p needs at least 118 entries because the 14 tail
        // entries are constants.
        SimpleDomain sd = new SimpleDomain();

        //for LP (12 parameters)
        for (int i = 0; i < 12; i++){
            sd.addDimension(p.get(i), p.get(i));
        }

        //ADD the Q10s of LP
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
        sd.addDimension(1, 1.0);
        sd.addDimension(1, 1.5);
        sd.addDimension(1, 4);
        sd.addDimension(1, 1.0);
        sd.addDimension(1, 1.5);
        sd.addDimension(1, 4);
        sd.addDimension(1, 1.0);
        sd.addDimension(1, 1.5);
        sd.addDimension(1, 4);

        // p[35] is copied rather than opened to 1–2000 as in getDefaultSearchSpace.
        sd.addDimension(p.get(35), p.get(35)); //variability
        sd.addDimension(0, 0); //Q10

        //for PY (12 parameters)
        for (int i = 0; i < 12; i++){
            sd.addDimension(p.get(i+37),p.get(i+37));             
        }

        //ADD the Q10s of PY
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
        sd.addDimension(1, 1.0);
        sd.addDimension(1, 1.5);
        sd.addDimension(1, 4);
        sd.addDimension(1, 1.0);
        sd.addDimension(1, 1.5);
        sd.addDimension(1, 4);
        sd.addDimension(1, 1.0);
        sd.addDimension(1, 1.5);
        sd.addDimension(1, 4);

        sd.addDimension(p.get(72), p.get(72)); //variability
        sd.addDimension(0, 0); //Q10

        //for MZC1 (12 parameters)
        for (int k = 0; k < 12; k++) {
            // MZC1's base entries are p[74]–p[85], followed by the same 23-entry Q10 pattern as LP
            // and PY.
            sd.addDimension(p.get(k+74), p.get(k+74));
        }

        //ADD the Q10s of MZC1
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
        sd.addDimension(1, 1.0);
        sd.addDimension(1, 1.5);
        sd.addDimension(1, 4);
        sd.addDimension(1, 1.0);
        sd.addDimension(1, 1.5);
        sd.addDimension(1, 4);
        sd.addDimension(1, 1.0);
        sd.addDimension(1, 1.5);
        sd.addDimension(1, 4);

        // p[109] is 74 + 35; the (0,0) below ends the third block at index 110.
        sd.addDimension(p.get(109), p.get(109)); //variability
        sd.addDimension(0, 0); //Q10

        //fixed synapse parameters (7 parameters)
        for (int i = 0; i < 7; i++) {
            // Indices 111–117 keep the seed's synapse values while the Q10s move.
            sd.addDimension(p.get(i+111), p.get(i+111));
        }

        //ADD the remaining Q10s (14 parameters)
        sd.addDimension(1, 1.5);
        // With the range just above, the tail maps as 118–119 spanning 1 to 1.5, 120–124 held at
        // 1, 125–126 spanning 1 to 4 and 127–131 held at 1; p's values there are not read.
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
    }

    // search space for only the Q10values
    public static SimpleDomain getonlyQ10_sameq10s(RealVector p) {

        // Same layout and 132 dimensions as getonlyQ10, but the PY and MZC1 Q10s are held at 1,
        // leaving 24 searchable slots: LP's 20 Q10s with an upper bound above 1 and tail entries
        // 118, 119, 125 and 126.
        SimpleDomain sd = new SimpleDomain();

        //for LP (12 parameters)
        for (int i = 0; i < 12; i++){
            sd.addDimension(p.get(i), p.get(i));
        }

        //ADD the Q10s of LP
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
        sd.addDimension(1, 1.0);
        sd.addDimension(1, 1.5);
        sd.addDimension(1, 4);
        sd.addDimension(1, 1.0);
        sd.addDimension(1, 1.5);
        sd.addDimension(1, 4);
        sd.addDimension(1, 1.0);
        sd.addDimension(1, 1.5);
        sd.addDimension(1, 4);

        sd.addDimension(p.get(35), p.get(35)); //variability
        sd.addDimension(0, 0); //Q10

        //for PY (12 parameters)
        for (int i = 0; i < 12; i++){
            sd.addDimension(p.get(i+37),p.get(i+37));             
        }

        //the Q10s of PY are fixed to 1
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

        sd.addDimension(p.get(72), p.get(72)); //variability
        sd.addDimension(0, 0); //Q10

        //for MZC1 (12 parameters)
        for (int k = 0; k < 12; k++) {
            sd.addDimension(p.get(k+74), p.get(k+74));
        }

        //the Q10s of MZC1 are fixed to 1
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

        sd.addDimension(p.get(109), p.get(109)); //variability
        sd.addDimension(0, 0); //Q10

        //fixed synapse parameters (7 parameters)
        for (int i = 0; i < 7; i++) {
            sd.addDimension(p.get(i+111), p.get(i+111));
        }

        //ADD the remaining Q10s (14 parameters)
        sd.addDimension(1, 1.5);
        // The tail matches getonlyQ10's, so 118–119 and 125–126 remain searchable.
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
    }

    /**
     * args[0] and args[1] are read unconditionally, so fewer than two arguments throws
     * ArrayIndexOutOfBoundsException; args[2] is optional.
     */
    public static void main(String[] args) throws IOException {

        System.out.println("Find temperature compensated pyloric network using GA - same q10ns - January Slow 2018");

        // args[0] initial conditions
        RealVector ci = FileUtil.FileToVector(args[0]);

        // The cost function gets its initial state before the optimizer is built and before any
        // evaluation.
        pyloric_slow_targetfun_temps_sameq10s costfun = new pyloric_slow_targetfun_temps_sameq10s();
        costfun.setInitState(ci);

        // args[1] seed solution
        RealVector seed = FileUtil.FileToVector(args[1]);

        // init searchspace
        SimpleDomain searchspace = getonlyQ10_sameq10s(seed);
        // The space comes from getonlyQ10_sameq10s, so the seed must have at least 118
        // entries, and this line should print 132.
        System.out.println("search space dim: " + searchspace.getDimension());

        // start ga
        GeneticOptimizer ga = new GeneticOptimizer(searchspace, costfun);

        // add seed solution
        ga.addSeed(seed);
        // Runs the cost function once on the seed before the search; the returned value is not
        // stored here.
        costfun.evaluate(seed);
        // add more seed solutions
        if (args.length > 2) {
            // Extra seeds are read only when a third argument is given, and they join the first
            // seed.
            String seedsfile = args[2];
            List<RealVector> seeds = FileUtil.listOfVectorsFromFile(seedsfile);
            ga.addSeeds(seeds);
        }

        // run it
        ga.callado = false;
        // The flags and the parameter file are applied after all seeds are added and before
        // runDefault.
        ga.setParametersFromFile("paramGA.ini");
        ga.saveevolution = true;
        // runDefault starts the search, so every setting above has to come before it.
        ga.runDefault();

        // best solution
        RealVector bestSolution = ga.getBestSolution();

        // save results
        ga.saveSolutions("lastrun." + "score." + ga.getBestSolutionFitness() + ".pop");
        // The best fitness is concatenated into both names, so a fitness of 12.5 gives
        // lastrun.score.12.5.pop and lastrun.score.12.5.sol.
        bestSolution.saveToFile("lastrun." + "score." + ga.getBestSolutionFitness() + ".sol");

        System.out.println("Finished!");
        System.out.println("Best solution: " + bestSolution.toStringBis());
        // Prints the same fitness value used in the saved file names.
        System.out.println("tongues Scores: " + ga.getBestSolutionFitness());
    }

}
