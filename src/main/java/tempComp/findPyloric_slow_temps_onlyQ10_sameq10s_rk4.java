package tempComp;

import FileIO.FileUtil;

import TalnoLin.RealVector;
import TalnoLin.SimpleDomain;

import geneticAlgorithm.GeneticOptimizer;

import java.io.IOException;
import java.util.List;

import selroFen.pyloric_slow_targetfun_temps_onlyQ10_sameq10s_rk4;

/**
 * Builds GA search domains for the three-neuron network and runs the search. Every domain lists
 * each neuron as a 37-entry block in the same order: 8 conductances, 4 reversal potentials, 23 Q10
 * entries, then p12gas and p12ndu. Neuron blocks therefore start at 0, 37 and 74, and synapse
 * entries start at 111. The index arithmetic in every method below depends on this order.
 */
public class findPyloric_slow_temps_onlyQ10_sameq10s_rk4 {

    //this one is for temperature compansation
    public static SimpleDomain getDefaultSearchSpace() {
        // Three blocks of 37 give 111 dimensions, with no synapse or temperature entries appended.
        SimpleDomain sd = new SimpleDomain();

        //ab
        sd.addDimension(0, 1000); //gao
        sd.addDimension(0, 20);  //gap 
        sd.addDimension(0, 20);  //gna 
        sd.addDimension(0, 100);   //gkd
        sd.addDimension(0, 1000);   //gCaS
        sd.addDimension(0, 100);    //gkA 
        sd.addDimension(0, 20);     //gh
        sd.addDimension(0, 2);      //gcaT 

        //Nernst pontentials
        //ENa and EKd fixed
        double delta = 0;
        // With delta = 0 each bound pair collapses to one value, so the GA cannot move the
        // reversal potentials. A nonzero delta frees them symmetrically around the listed value.
        sd.addDimension(-50 - delta, -50 + delta); //ECaS
        sd.addDimension(30 - delta, +30 + delta); //EA
        sd.addDimension(-80 - delta, -80 + delta); //EH
        sd.addDimension(-20 - delta, -20 + delta); //ECaT


        //Q10 conductances
        sd.addDimension(1, 1.5); //Q10gao
        sd.addDimension(1, 4); //Q10gao
        sd.addDimension(1, 4); //Q10gao

        sd.addDimension(1, 1.5); //Q10gna
        sd.addDimension(1, 4); //Q10gna
        sd.addDimension(1, 4); //Q10gna

        sd.addDimension(1, 1.5); //Q10kd
        sd.addDimension(1, 4); //Q10kd
        sd.addDimension(1, 4); //Q10kd

        sd.addDimension(1, 1.5); //Q10ca
        sd.addDimension(1, 4);  //Q10ca
        sd.addDimension(1, 4);   //Q10ca

        sd.addDimension(1, 1.5);  //Q10An
        sd.addDimension(1, 4);    //Q10An

        // A range of (1, 1) pins that entry at 1, so only the second and third entries of these
        // triples are searched.
        sd.addDimension(1, 1);   //Q10mp
        sd.addDimension(1, 1.5);    //Q10mp
        sd.addDimension(1, 4);    //Q10mp

        sd.addDimension(1, 1);   //Q10hp
        sd.addDimension(1, 1.5);    //Q10hp
        sd.addDimension(1, 4);    //Q10hp

        sd.addDimension(1, 1);   //Q10mn
        sd.addDimension(1, 1.5);    //Q10mn
        sd.addDimension(1, 4);    //Q10mn

        //p12pre 
        sd.addDimension(1, 2000); //p12gas
        // Pinned at 0, like p12ndu in the other blocks.
        sd.addDimension(0, 0);

        //**************2 LP *******************//
        //ab
        sd.addDimension(0, 1000); //gao
        sd.addDimension(0, 20);  //gap
        sd.addDimension(0, 20);  //gna
        sd.addDimension(0, 100);   //gkd
        sd.addDimension(0, 1000);   //gCaS
        sd.addDimension(0, 100);    //gkA 
        sd.addDimension(0, 20);     //gh
        sd.addDimension(0, 2);      //gcaT 

        //Nernst pontentials
        //ENa and EKd fixed
        sd.addDimension(-50 - delta, -50 + delta); //ECaS
        sd.addDimension(30 - delta, +30 + delta); //EA
        sd.addDimension(-80 - delta, -80 + delta); //EH
        sd.addDimension(-20 - delta, -20 + delta); //ECaT


        //Q10 conductances
        sd.addDimension(1, 1.5); //Q10gao
        sd.addDimension(1, 4); //Q10gao
        sd.addDimension(1, 4); //Q10gao

        sd.addDimension(1, 1.5); //Q10gna
        sd.addDimension(1, 4); //Q10gna
        sd.addDimension(1, 4); //Q10gna

        sd.addDimension(1, 1.5); //Q10kd
        sd.addDimension(1, 4); //Q10kd
        sd.addDimension(1, 4); //Q10kd

        sd.addDimension(1, 1.5); //Q10ca
        sd.addDimension(1, 4);  //Q10ca
        sd.addDimension(1, 4);   //Q10ca

        sd.addDimension(1, 1.5);  //Q10An
        sd.addDimension(1, 4);    //Q10An

        sd.addDimension(1, 1);   //Q10mp
        sd.addDimension(1, 1.5);    //Q10mp
        sd.addDimension(1, 4);    //Q10mp

        sd.addDimension(1, 1);   //Q10hp
        sd.addDimension(1, 1.5);    //Q10hp
        sd.addDimension(1, 4);    //Q10hp

        sd.addDimension(1, 1);   //Q10mn
        sd.addDimension(1, 1.5);    //Q10mn
        sd.addDimension(1, 4);    //Q10mn

        //p12pre 
        sd.addDimension(1, 2000); //p12gas
        sd.addDimension(0, 0);  //p12ndu



        //*************** Py ***********
        //ab
        sd.addDimension(0, 1000); //gao
        sd.addDimension(0, 20);  //gap
        sd.addDimension(0, 20);  //gna
        sd.addDimension(0, 100);   //gkd
        sd.addDimension(0, 1000);   //gCaS
        sd.addDimension(0, 100);    //gkA 
        sd.addDimension(0, 20);     //gh
        sd.addDimension(0, 2);      //gcaT 

        //Nernst pontentials
        //ENa and EKd fixed
        sd.addDimension(-50 - delta, -50 + delta); //ECaS
        sd.addDimension(30 - delta, +30 + delta); //EA
        sd.addDimension(-80 - delta, -80 + delta); //EH
        sd.addDimension(-20 - delta, -20 + delta); //ECaT


        //Q10 conductances
        sd.addDimension(1, 1.5); //Q10gao
        sd.addDimension(1, 4); //Q10gao
        sd.addDimension(1, 4); //Q10gao

        sd.addDimension(1, 1.5); //Q10gna
        sd.addDimension(1, 4); //Q10gna
        sd.addDimension(1, 4); //Q10gna

        sd.addDimension(1, 1.5); //Q10kd
        sd.addDimension(1, 4); //Q10kd
        sd.addDimension(1, 4); //Q10kd

        sd.addDimension(1, 1.5); //Q10ca
        sd.addDimension(1, 4);  //Q10ca
        sd.addDimension(1, 4);   //Q10ca

        sd.addDimension(1, 1.5);  //Q10An
        sd.addDimension(1, 4);    //Q10An

        sd.addDimension(1, 1);   //Q10mp
        sd.addDimension(1, 1.5);    //Q10mp
        sd.addDimension(1, 4);    //Q10mp

        sd.addDimension(1, 1);   //Q10hp
        sd.addDimension(1, 1.5);    //Q10hp
        sd.addDimension(1, 4);    //Q10hp

        sd.addDimension(1, 1);   //Q10mn
        sd.addDimension(1, 1.5);    //Q10mn
        sd.addDimension(1, 4);    //Q10mn

        //p12pre 
        sd.addDimension(1, 2000); //p12gas
        sd.addDimension(0, 0);  //p12ndu
        return sd;
    }

    /**
     * Pins every entry of p except the last 7 at its current value and frees those last 7 in [0,
     * 0.5]. With at least 7 entries in p, the result has p.getDimension() entries. With fewer, the
     * first loop adds nothing and only the 7 free entries remain.
     */
    public static SimpleDomain getSynapsesSearchSpace(RealVector p) {
        SimpleDomain sd = new SimpleDomain();
        int actsizeA = p.getDimension() - 7;

        for (int i = 0; i < actsizeA; i++) {
            sd.addDimension(p.get(i), p.get(i));
        }

        //p12s are 0 to 0.5
        for (int i = 0; i < 7; i++) {
            sd.addDimension(0, 0.5);
        }
        return sd;
    }

    /**
     * Frees each neuron's 8 conductances, its p12gas and the 7 synapse entries, and copies
     * everything else from p. The result has 132 entries (3 x 37 + 7 + 14). p needs at least 132
     * entries, since index 131 is read.
     */
    public static SimpleDomain getConductancesSearchSpace(RealVector p) {
        SimpleDomain sd = new SimpleDomain();
        //ab
        sd.addDimension(0, 1000); //gao
        sd.addDimension(0, 20);  //gap 
        sd.addDimension(0, 20);  //gna 
        sd.addDimension(0, 100);   //gkd
        sd.addDimension(0, 1000);   //gCaS
        sd.addDimension(0, 100);    //gkA 
        sd.addDimension(0, 20);     //gh
        sd.addDimension(0, 2);      //gcaT 

        // Indices 8 to 34 are the reversal potentials and Q10 entries of the first block.
        for (int i = 8; i < 35; i++) {
            sd.addDimension(p.get(i), p.get(i));
        }
        //p12pre 
        sd.addDimension(1, 2000); //p12gas
        sd.addDimension(0, 0);

        //**************2 LP *******************//
        //ab
        sd.addDimension(0, 1000); //gao
        sd.addDimension(0, 20);  //gap
        sd.addDimension(0, 20);  //gna
        sd.addDimension(0, 100);   //gkd
        sd.addDimension(0, 1000);   //gCaS
        sd.addDimension(0, 100);    //gkA 
        sd.addDimension(0, 20);     //gh
        sd.addDimension(0, 2);      //gcaT 

        for (int i = 8; i < 35; i++) {
            // Offset 37 reads the same slots from the second neuron's block, and offset 74 below
            // does so for the third.
            sd.addDimension(p.get(i + 37), p.get(i + 37));
        }
        //p12pre 
        sd.addDimension(1, 2000); //p12gas
        sd.addDimension(0, 0);  //p12ndu

        //*************** Py ***********
        //ab
        sd.addDimension(0, 1000); //gao
        sd.addDimension(0, 20);  //gap
        sd.addDimension(0, 20);  //gna
        sd.addDimension(0, 100);   //gkd
        sd.addDimension(0, 1000);   //gCaS
        sd.addDimension(0, 100);    //gkA 
        sd.addDimension(0, 20);     //gh
        sd.addDimension(0, 2);      //gcaT 

        for (int i = 8; i < 35; i++) {
            sd.addDimension(p.get(i + 74), p.get(i + 74));
        }
        //p12pre 
        sd.addDimension(1, 2000); //p12gas
        sd.addDimension(0, 0);  //p12ndu

        //p12conns
        for (int i = 0; i < 7; i++) {
            sd.addDimension(0, .5);
        }

        // fixed q10
        for (int i = 0; i < 14; i++) {
            // Copies p[118..131], the 14 entries after the 7 synapse entries at 111..117.
            sd.addDimension(p.get(i + 111 + 7), p.get(i + 111 + 7));
        }
        return sd;
    }

    /**
     * Pins conductances, reversal potentials, p12gas and synapse weights from p, and frees the Q10
     * entries plus four of the trailing 14. The result has 132 entries. p needs at least 118,
     * since index 117 is the highest read. p12ndu is set to 0, not copied.
     */
    public static SimpleDomain getonlyQ10(RealVector p) {//when p is a GOOD PARAMETER SET
        SimpleDomain sd = new SimpleDomain();
        // conds neurona 1
        for (int i = 0; i < 12; i++) {
            // Indices 0 to 11 are the 8 conductances and 4 reversal potentials.
            sd.addDimension(p.get(i), p.get(i));
        }
        sd.addDimension(1, 1.5); //Q10gao
        sd.addDimension(1, 4); //Q10gao
        sd.addDimension(1, 4); //Q10gao

        sd.addDimension(1, 1.5); //Q10gna
        sd.addDimension(1, 4); //Q10gna
        sd.addDimension(1, 4); //Q10gna

        sd.addDimension(1, 1.5); //Q10kd
        sd.addDimension(1, 4); //Q10kd
        sd.addDimension(1, 4); //Q10kd

        sd.addDimension(1, 1.5); //Q10ca
        sd.addDimension(1, 4);  //Q10ca
        sd.addDimension(1, 4);   //Q10ca

        sd.addDimension(1, 1.5);  //Q10An
        sd.addDimension(1, 4);    //Q10An

        sd.addDimension(1, 1);   //Q10mp
        sd.addDimension(1, 1.5);    //Q10mp
        sd.addDimension(1, 4);    //Q10mp

        sd.addDimension(1, 1);   //Q10hp
        sd.addDimension(1, 1.5);    //Q10hp
        sd.addDimension(1, 4);    //Q10hp

        sd.addDimension(1, 1);   //Q10mn
        sd.addDimension(1, 1.5);    //Q10mn
        sd.addDimension(1, 4);    //Q10mn

        //p12pre 
        sd.addDimension(p.get(35), p.get(35)); //p12gas
        sd.addDimension(0, 0);  //p12ndu


        // ************ Neurona 2 *******************//

        for (int i = 0; i < 12; i++) {
            sd.addDimension(p.get(i + 37), p.get(i + 37));
        }
        sd.addDimension(1, 1.5); //Q10gao
        sd.addDimension(1, 4); //Q10gao
        sd.addDimension(1, 4); //Q10gao

        sd.addDimension(1, 1.5); //Q10gna
        sd.addDimension(1, 4); //Q10gna
        sd.addDimension(1, 4); //Q10gna

        sd.addDimension(1, 1.5); //Q10kd
        sd.addDimension(1, 4); //Q10kd
        sd.addDimension(1, 4); //Q10kd

        sd.addDimension(1, 1.5); //Q10ca
        sd.addDimension(1, 4);  //Q10ca
        sd.addDimension(1, 4);   //Q10ca

        sd.addDimension(1, 1.5);  //Q10An
        sd.addDimension(1, 4);    //Q10An

        sd.addDimension(1, 1);   //Q10mp
        sd.addDimension(1, 1.5);    //Q10mp
        sd.addDimension(1, 4);    //Q10mp

        sd.addDimension(1, 1);   //Q10hp
        sd.addDimension(1, 1.5);    //Q10hp
        sd.addDimension(1, 4);    //Q10hp

        sd.addDimension(1, 1);   //Q10mn
        sd.addDimension(1, 1.5);    //Q10mn
        sd.addDimension(1, 4);    //Q10mn

        //p12pre 
        sd.addDimension(p.get(72), p.get(72)); //p12gas
        sd.addDimension(0, 0);  //p12ndu
        // ************ Neurona 3 *******************//


        for (int i = 0; i < 12; i++) {
            sd.addDimension(p.get(i + 74), p.get(i + 74));
        }
        sd.addDimension(1, 1.5); //Q10gao
        sd.addDimension(1, 4); //Q10gao
        sd.addDimension(1, 4); //Q10gao

        sd.addDimension(1, 1.5); //Q10gna
        sd.addDimension(1, 4); //Q10gna
        sd.addDimension(1, 4); //Q10gna

        sd.addDimension(1, 1.5); //Q10kd
        sd.addDimension(1, 4); //Q10kd
        sd.addDimension(1, 4); //Q10kd

        sd.addDimension(1, 1.5); //Q10ca
        sd.addDimension(1, 4);  //Q10ca
        sd.addDimension(1, 4);   //Q10ca

        sd.addDimension(1, 1.5);  //Q10An
        sd.addDimension(1, 4);    //Q10An

        sd.addDimension(1, 1);   //Q10mp
        sd.addDimension(1, 1.5);    //Q10mp
        sd.addDimension(1, 4);    //Q10mp

        sd.addDimension(1, 1);   //Q10hp
        sd.addDimension(1, 1.5);    //Q10hp
        sd.addDimension(1, 4);    //Q10hp

        sd.addDimension(1, 1);   //Q10mn
        sd.addDimension(1, 1.5);    //Q10mn
        sd.addDimension(1, 4);    //Q10mn

        //p12pre 
        sd.addDimension(p.get(109), p.get(109)); //p12gas
        sd.addDimension(0, 0);  //p12ndu
        // ************ synapses ***********//
        //p12conns


        for (int i = 0; i < 7; i++) {
            // The 7 synapse entries at 111..117 are pinned, not searched.
            sd.addDimension(p.get(111 + i), p.get(111 + i));
        }

        //array de k temp.

        sd.addDimension(1, 1.5);
        sd.addDimension(1, 1.5);

        // In this 14-entry block only entries 0-1 (range 1 to 1.5) and 7-8 (range 1 to 4) are
        // searched. Entries 2-6 and 9-13 stay at 1.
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
     * Same layout and pinned values as getonlyQ10, except that the second and third neurons' Q10
     * entries are fixed at 1. That leaves only the first neuron's Q10 entries and the four free
     * trailing entries searched.
     */
    public static SimpleDomain getonlyQ10_sameq10s(RealVector p) {//when p is a GOOD PARAMETER SET for Rev Pot fixed
        SimpleDomain sd = new SimpleDomain();
        // conds neurona 1
        for (int i = 0; i < 12; i++) {
            sd.addDimension(p.get(i), p.get(i));
        }
        sd.addDimension(1, 1.5); //Q10gao
        sd.addDimension(1, 4); //Q10gao
        sd.addDimension(1, 4); //Q10gao

        sd.addDimension(1, 1.5); //Q10gna
        sd.addDimension(1, 4); //Q10gna
        sd.addDimension(1, 4); //Q10gna

        sd.addDimension(1, 1.5); //Q10kd
        sd.addDimension(1, 4); //Q10kd
        sd.addDimension(1, 4); //Q10kd

        sd.addDimension(1, 1.5); //Q10ca
        sd.addDimension(1, 4);  //Q10ca
        sd.addDimension(1, 4);   //Q10ca

        sd.addDimension(1, 1.5);  //Q10An
        sd.addDimension(1, 4);    //Q10An

        sd.addDimension(1, 1);   //Q10mp
        sd.addDimension(1, 1.5);    //Q10mp
        sd.addDimension(1, 4);    //Q10mp

        sd.addDimension(1, 1);   //Q10hp
        sd.addDimension(1, 1.5);    //Q10hp
        sd.addDimension(1, 4);    //Q10hp

        sd.addDimension(1, 1);   //Q10mn
        sd.addDimension(1, 1.5);    //Q10mn
        sd.addDimension(1, 4);    //Q10mn

        //p12pre 
        sd.addDimension(p.get(35), p.get(35)); //p12gas
        sd.addDimension(0, 0);  //p12ndu


        // ************ Neurona 2 *******************//

        for (int i = 0; i < 12; i++) {
            sd.addDimension(p.get(i + 37), p.get(i + 37));
        }
        // (1, 1) pins every Q10 entry of this neuron at 1.
        sd.addDimension(1, 1); //Q10gao
        sd.addDimension(1, 1); //Q10gao
        sd.addDimension(1, 1); //Q10gao

        sd.addDimension(1, 1); //Q10gna
        sd.addDimension(1, 1); //Q10gna
        sd.addDimension(1, 1); //Q10gna

        sd.addDimension(1, 1); //Q10kd
        sd.addDimension(1, 1); //Q10kd
        sd.addDimension(1, 1); //Q10kd

        sd.addDimension(1, 1); //Q10ca
        sd.addDimension(1, 1);  //Q10ca
        sd.addDimension(1, 1);   //Q10ca

        sd.addDimension(1, 1);  //Q10An
        sd.addDimension(1, 1);    //Q10An

        sd.addDimension(1, 1);   //Q10mp
        sd.addDimension(1, 1);    //Q10mp
        sd.addDimension(1, 1);    //Q10mp

        sd.addDimension(1, 1);   //Q10hp
        sd.addDimension(1, 1);    //Q10hp
        sd.addDimension(1, 1);    //Q10hp

        sd.addDimension(1, 1);   //Q10mn
        sd.addDimension(1, 1);    //Q10mn
        sd.addDimension(1, 1);    //Q10mn

        //p12pre 
        sd.addDimension(p.get(72), p.get(72)); //p12gas
        sd.addDimension(0, 0);  //p12ndu
        // ************ Neurona 3 *******************//


        for (int i = 0; i < 12; i++) {
            sd.addDimension(p.get(i + 74), p.get(i + 74));
        }
        sd.addDimension(1, 1); //Q10gao
        sd.addDimension(1, 1); //Q10gao
        sd.addDimension(1, 1); //Q10gao

        sd.addDimension(1, 1); //Q10gna
        sd.addDimension(1, 1); //Q10gna
        sd.addDimension(1, 1); //Q10gna

        sd.addDimension(1, 1); //Q10kd
        sd.addDimension(1, 1); //Q10kd
        sd.addDimension(1, 1); //Q10kd

        sd.addDimension(1, 1); //Q10ca
        sd.addDimension(1, 1);  //Q10ca
        sd.addDimension(1, 1);   //Q10ca

        sd.addDimension(1, 1);  //Q10An
        sd.addDimension(1, 1);    //Q10An

        sd.addDimension(1, 1);   //Q10mp
        sd.addDimension(1, 1);    //Q10mp
        sd.addDimension(1, 1);    //Q10mp

        sd.addDimension(1, 1);   //Q10hp
        sd.addDimension(1, 1);    //Q10hp
        sd.addDimension(1, 1);    //Q10hp

        sd.addDimension(1, 1);   //Q10mn
        sd.addDimension(1, 1);    //Q10mn
        sd.addDimension(1, 1);    //Q10mn

        //p12pre 
        sd.addDimension(p.get(109), p.get(109)); //p12gas
        sd.addDimension(0, 0);  //p12ndu
        // ************ synapses ***********//
        //p12conns


        for (int i = 0; i < 7; i++) {
            sd.addDimension(p.get(111 + i), p.get(111 + i));
        }

        //array de k temp.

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
    }

    /**
     * args[0] is the initial state and args[1] the seed parameters, which need at least 118
     * entries for getonlyQ10. args[2] holds the target measures (at least 6 entries), and optional
     * args[4] is a file of seed vectors. args[3] is not read.
     */
    public static void main(String[] args) throws IOException {
        System.out.println("Find temperature compensated pyloric network using GA - same q10ns - RK4- September Slow 2018");

        //args[0] lista de condiciones iniciales 
        RealVector ci = FileUtil.FileToVector(args[0]);

        //args[1] solucion inicial encontrada
        RealVector seed = FileUtil.FileToVector(args[1]);

        //args[2] medidas targets: dcAB, dcLP,dcPY, lagABLP, lagLPPY, frec 
        RealVector measures = FileUtil.FileToVector(args[2]);
        // Entries must be in the order dcAB, dcLP, dcPY, lagABLP, lagLPPY, frec.
        double targetdcAB = measures.get(0);
        double targetdcLP = measures.get(1);
        double targetdcPY = measures.get(2);
        double targetlagABLP = measures.get(3);
        double targetlagLPpy = measures.get(4);
        double targetfrec = measures.get(5);

        double reftemp = 10;


        pyloric_slow_targetfun_temps_onlyQ10_sameq10s_rk4 costfun = new pyloric_slow_targetfun_temps_onlyQ10_sameq10s_rk4();
        costfun.setRefTemp(reftemp);
        costfun.setInitState(ci);
        costfun.targetdcAB = targetdcAB;
        costfun.targetdcLP = targetdcLP;
        costfun.targetdcPY = targetdcPY;
        costfun.targetlagABLP = targetlagABLP;
        costfun.targetlagLPPY = targetlagLPpy;
        costfun.targetfrec = targetfrec;

        // Domain built around the seed, so only Q10 entries and four trailing entries can move.
        SimpleDomain searchspace = getonlyQ10(seed);
        System.out.println("search space dim: " + searchspace.getDimension());


        GeneticOptimizer ga = new GeneticOptimizer(searchspace, costfun);

        //optional seeded population from a previous run
        if (args.length > 4) {
            // Only read with at least five arguments, so args[3] must be present, with any value,
            // to supply a seeds file.
            String seedsfile = args[4];

            List<RealVector> seeds = FileUtil.listOfVectorsFromFile(seedsfile);
            ga.addSeeds(seeds);
        }
        ga.callado = false;
        // Relative path, resolved against the working directory.
        ga.setParametersFromFile("paramGA.ini");

        ga.saveevolution = true;
        ga.runDefault();

        RealVector bestSolution = ga.getBestSolution();
        // The file names embed the best fitness, so runs with different scores do not overwrite
        // each other; runs with equal scores do.
        ga.saveSolutions("lastrun.score." + ga.getBestSolutionFitness() + ".pop");
        bestSolution.saveToFile("lastrun.score." + ga.getBestSolutionFitness() + ".sol");
        System.out.println("Finished!");
        System.out.println("Best solution: " + bestSolution.toStringBis()); //useful for future initialization
        System.out.println("tongues Scores: " + ga.getBestSolutionFitness()); //useful to evaluate solutions
    }
}
