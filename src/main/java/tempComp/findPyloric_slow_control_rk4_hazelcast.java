package tempComp;

import FileIO.FileUtil;

import TalnoLin.RealVector;
import TalnoLin.SimpleDomain;

import geneticAlgorithm.GeneticOptimizer;

import java.io.IOException;

/**
 * Every method builds a 132-dimension domain whose positions must line up with one gene layout.
 * There are three blocks of 37 genes, starting at 0, 37 and 74. Then come 7 synapse genes at 111
 * to 117 and 14 more q10 genes at 118 to 131. Inside a block, offsets 0-7 are conductances, 8-11
 * are Vhalf and k, 12-34 are q10 factors, 35 is the gene read as sg, and 36 is held at 0. Adding
 * or removing one dimension shifts every later index that the other methods read.
 */
public class findPyloric_slow_control_rk4_hazelcast 
{
	/**
	 * Full search space. Conductances and the first block's q10s vary, while the q10s of blocks
	 * two and three are pinned at 1. Equal bounds fix a gene at that value.
	 */
	public static SimpleDomain getDefaultSearchSpace()
	{
		SimpleDomain sd = new SimpleDomain();

		sd.addDimension(0,2000);//LP
		sd.addDimension(0,200);//PM
		sd.addDimension(0,200);//Int1
		sd.addDimension(0,200);//PD
		sd.addDimension(0,2000);//AB
		sd.addDimension(0,200);//LG
		sd.addDimension(0,20);//IC
		sd.addDimension(0,10);//hub

		// With delta 0, every Vhalf and k range collapses to one point. Raising delta widens them
		// all evenly, e.g. delta 5 gives [-55,-45] for Vhalf LP.
		double delta=0;
		sd.addDimension(-50-delta,-50+delta);//Vhalf LP
		sd.addDimension(30-delta,30+delta);//k LP
		sd.addDimension(-80-delta,-80+delta);//Vhalf PM
		sd.addDimension(-20-delta,-20+delta);//k PM


		// Rate q10s range over [1,1.5] and tau or h q10s over [1,4]. q10_hA, q10_mKd and q10_hKd
		// stay pinned at 1.
		sd.addDimension(1,1.5);//q10_m4
		sd.addDimension(1,4);//dq10_taum4
		sd.addDimension(1,4);//q10_h4

		sd.addDimension(1,1.5);//q10_m5
		sd.addDimension(1,4);//dq10_taum5
		sd.addDimension(1,4);//q10_h5

		sd.addDimension(1,1.5);//q10_mCaS
		sd.addDimension(1,4);//dq10_taumCaS
		sd.addDimension(1,4);//q10_hCaS

		sd.addDimension(1,1.5);//q10_mCaT
		sd.addDimension(1,4);//dq10_taumCaT
		sd.addDimension(1,4);//q10_hCaT

		sd.addDimension(1,1.5);//q10_ma1
		sd.addDimension(1,4);//dq10_taum_a1

		sd.addDimension(1,1);//q10_hA
		sd.addDimension(1,1.5);//q10_ma2
		sd.addDimension(1,4);//dq10_taum_a2
		
		sd.addDimension(1,1);//q10_mKd
		sd.addDimension(1,1.5);//q10_mL
		sd.addDimension(1,4);//dq10_taum_L

		sd.addDimension(1,1);//q10_hKd
		sd.addDimension(1,1.5);//q10_mH
		sd.addDimension(1,4);//dq10_taum_H

		// Index 35, the sg gene. Its lower bound is 1, not 0.
		sd.addDimension(1,2000);
		// Index 36, always 0.
		sd.addDimension(0,0);
		// The second block starts here at index 37. It has the same ranges as the first block,
		// except that its q10s are pinned at 1.
		sd.addDimension(0,2000);
		sd.addDimension(0,200);
		sd.addDimension(0,200);
		sd.addDimension(0,200);
		sd.addDimension(0,2000);
		sd.addDimension(0,200);
		sd.addDimension(0,20);
		sd.addDimension(0,10);
		sd.addDimension(-50-delta,-50+delta);//Vhalf
		sd.addDimension(30-delta,30+delta);//k
		sd.addDimension(-80-delta,-80+delta);//Vhalf
		sd.addDimension(-20-delta,-20+delta);//k
		sd.addDimension(1,1);//q10_m4
		sd.addDimension(1,1);//dq10_taum4
		sd.addDimension(1,1);//q10_h4
		sd.addDimension(1,1);//q10_m5
		sd.addDimension(1,1);//dq10_taum5
		sd.addDimension(1,1);//q10_h5
		sd.addDimension(1,1);//q10_mCaS
		sd.addDimension(1,1);//dq10_taumCaS
		sd.addDimension(1,1);//q10_hCaS
		sd.addDimension(1,1);//q10_mCaT
		sd.addDimension(1,1);//dq10_taumCaT
		sd.addDimension(1,1);//q10_hCaT
		sd.addDimension(1,1);//q10_ma1
		sd.addDimension(1,1);//dq10_taum_a1
		sd.addDimension(1,1);//q10_hA
		sd.addDimension(1,1);//q10_ma2
		sd.addDimension(1,1);//dq10_taum_a2
		sd.addDimension(1,1);//q10_mKd
		sd.addDimension(1,1);//q10_mL
		sd.addDimension(1,1);//dq10_taum_L
		sd.addDimension(1,1);//q10_hKd
		sd.addDimension(1,1);//q10_mH
		sd.addDimension(1,1);//dq10_taum_H
		

		// Index 72, the second block's sg gene; the next line is index 73.
		sd.addDimension(1,2000);
		sd.addDimension(0,0);
		// The third block starts here at index 74.
		sd.addDimension(0,2000);
		sd.addDimension(0,200);
		sd.addDimension(0,200);
		sd.addDimension(0,200);
		sd.addDimension(0,2000);
		sd.addDimension(0,200);
		sd.addDimension(0,20);
		sd.addDimension(0,10);
		sd.addDimension(-50-delta,-50+delta);//Vhalf
		sd.addDimension(30-delta,30+delta);//k
		sd.addDimension(-80-delta,-80+delta);//Vhalf
		sd.addDimension(-20-delta,-20+delta);//k
		sd.addDimension(1,1);//q10_m4
		sd.addDimension(1,1);//dq10_taum4
		sd.addDimension(1,1);//q10_h4
		sd.addDimension(1,1);//q10_m5
		sd.addDimension(1,1);//dq10_taum5
		sd.addDimension(1,1);//q10_h5
		sd.addDimension(1,1);//q10_mCaS
		sd.addDimension(1,1);//dq10_taumCaS
		sd.addDimension(1,1);//q10_hCaS
		sd.addDimension(1,1);//q10_mCaT
		sd.addDimension(1,1);//dq10_taumCaT
		sd.addDimension(1,1);//q10_hCaT
		sd.addDimension(1,1);//q10_ma1
		sd.addDimension(1,1);//dq10_taum_a1
		sd.addDimension(1,1);//q10_hA
		sd.addDimension(1,1);//q10_ma2
		sd.addDimension(1,1);//dq10_taum_a2
		sd.addDimension(1,1);//q10_mKd
		sd.addDimension(1,1);//q10_mL
		sd.addDimension(1,1);//dq10_taum_L
		sd.addDimension(1,1);//q10_hKd
		sd.addDimension(1,1);//q10_mH
		sd.addDimension(1,1);//dq10_taum_H
		// Index 109, the third block's sg gene; the next line is index 110.
		sd.addDimension(1,2000);
		sd.addDimension(0,0);
		
		// Indices 111 to 117.
		for (int i=0;i<7;i++)//these are the mutable synapses
			sd.addDimension(0,1);

		//new q10's

			sd.addDimension(1,1.5);
			// With the line above, this starts indices 118 to 131. Only 118 and 119 range over
			// [1,1.5] and 125 and 126 over [1,4]; the rest are pinned at 1.
			sd.addDimension(1,1.5);
			sd.addDimension(1,1);
			sd.addDimension(1,1);
			sd.addDimension(1,1);
			sd.addDimension(1,1);
			sd.addDimension(1,1);
			sd.addDimension(1,4);
			sd.addDimension(1,4);
			sd.addDimension(1,1);
			sd.addDimension(1,1);
			sd.addDimension(1,1);
			sd.addDimension(1,1);
			sd.addDimension(1,1);
			
		
		return sd;
	}

	/**
	 * Returns a domain the same size as params. All genes but the 7 synapses at 111-117 are
	 * pinned to their current values, and the synapses are searched over [0,0.5].
	 */
	public static SimpleDomain getSynapsesSearchSpace(RealVector params)
	{
		SimpleDomain sd = new SimpleDomain();

		for (int i=0;i<111;i++)//these genes are kept fixed
			sd.addDimension(params.get(i),params.get(i));
		for (int i=0;i<7;i++)//these are the mutable synapses
			sd.addDimension(0,0.5);
		for (int i=118;i<params.getDimension();i++)//and these too
			sd.addDimension(params.get(i),params.get(i));

		return sd;
	}
	
	/**
	 * Re-searches the conductances of all three blocks over narrower ranges than the default, e.g.
	 * LP over 0-1000 instead of 0-2000. Offsets 8-34 of each block and indices 118-131 are copied
	 * from params. params must have at least 132 dimensions.
	 */
	public static SimpleDomain getConductancesSearchSpace(RealVector params)
	{
		SimpleDomain sd = new SimpleDomain();

		sd.addDimension(0,1000);//lp
		sd.addDimension(0,20);//pm
		sd.addDimension(0,20);//int1
		sd.addDimension(0,100);//pd
		sd.addDimension(0,1000);//ab
		sd.addDimension(0,100);//lg
		sd.addDimension(0,20);//int2 cov
		sd.addDimension(0,2);//mvn

		// Copies 27 genes, offsets 8 to 34, so Vhalf, k and all q10s stay as given.
		for (int i=8;i<35;i++)
				sd.addDimension(params.get(i),params.get(i));

		// sg is searched afresh over [1,2000] here rather than copied from params.
		sd.addDimension(1,2000);
		sd.addDimension(0,0);
		
		sd.addDimension(0,1000);//lp
		sd.addDimension(0,20);//pm
		sd.addDimension(0,20);//int1
		sd.addDimension(0,100);//pd
		sd.addDimension(0,1000);//ab
		sd.addDimension(0,100);//lg
		sd.addDimension(0,20);//int2 cov
		sd.addDimension(0,2);//mvn


		// Offset 37 reads indices 45 to 71 of the second block.
		for (int i=8;i<35;i++)
			sd.addDimension(params.get(i+37),params.get(i+37));
		
		sd.addDimension(1,2000);
		sd.addDimension(0,0);
	
		sd.addDimension(0,1000);//lp
		sd.addDimension(0,20);//pm
		sd.addDimension(0,20);//int1
		sd.addDimension(0,100);//pd
		sd.addDimension(0,1000);//ab
		sd.addDimension(0,100);//lg
		sd.addDimension(0,20);//int2 cov
		sd.addDimension(0,2);//mvn

		// Offset 74 reads indices 82 to 108 of the third block.
		for (int i=8;i<35;i++)
			sd.addDimension(params.get(i+74),params.get(i+74));
		
		sd.addDimension(1,2000);
		sd.addDimension(0,0);
		
		// Synapses are searched over [0,0.5], half the range used by the no-argument overload.
		for (int i=0;i<7;i++)//these are the mutable synapses
			sd.addDimension(0,0.5);

		// Reads indices 118 to 131, the trailing q10 genes.
		for (int i=0;i<14;i++)//these genes are kept fixed
			sd.addDimension(params.get(i+111+7),params.get(i+111+7));

		return sd;
	}

	/**
	 * Keeps each block's conductances, Vhalf, k and sg, plus the synapses, at their values in
	 * params. It searches every block's q10 ranges and the trailing 14 genes. The highest index
	 * read is 117, so params needs at least 118 dimensions.
	 */
	public static SimpleDomain  getonlyQ10(RealVector params)
	{
		SimpleDomain sd = new SimpleDomain();
		
		// Offsets 0 to 11: the eight conductances followed by Vhalf and k.
		for (int i=0;i<12;i++){
			sd.addDimension(params.get(i),params.get(i));
		}
		
		sd.addDimension(1,1.5);//q10_m4
		sd.addDimension(1,4);//dq10_taum4
		sd.addDimension(1,4);//q10_h4

		sd.addDimension(1,1.5);//q10_m5
		sd.addDimension(1,4);//dq10_taum5
		sd.addDimension(1,4);//q10_h5

		sd.addDimension(1,1.5);//q10_mCaS
		sd.addDimension(1,4);//dq10_taumCaS
		sd.addDimension(1,4);//q10_hCaS

		sd.addDimension(1,1.5);//q10_mCaT
		sd.addDimension(1,4);//dq10_taumCaT
		sd.addDimension(1,4);//q10_hCaT

		sd.addDimension(1,1.5);//q10_ma1
		sd.addDimension(1,4);//dq10_taum_a1

		sd.addDimension(1,1);//q10_hA
		sd.addDimension(1,1.5);//q10_ma2
		sd.addDimension(1,4);//dq10_taum_a2
		
		sd.addDimension(1,1);//q10_mKd
		sd.addDimension(1,1.5);//q10_mL
		sd.addDimension(1,4);//dq10_taum_L

		sd.addDimension(1,1);//q10_hKd
		sd.addDimension(1,1.5);//q10_mH
		sd.addDimension(1,4);//dq10_taum_H
		sd.addDimension(params.get(35),params.get(35));//sg
		// Offset 36 is set to 0, not copied.
		sd.addDimension(0,0);


				
		for (int i=0;i<12;i++){
			sd.addDimension(params.get(i+37),params.get(i+37));
		}
		
		sd.addDimension(1,1.5);//q10_m4
		sd.addDimension(1,4);//dq10_taum4
		sd.addDimension(1,4);//q10_h4

		sd.addDimension(1,1.5);//q10_m5
		sd.addDimension(1,4);//dq10_taum5
		sd.addDimension(1,4);//q10_h5

		sd.addDimension(1,1.5);//q10_mCaS
		sd.addDimension(1,4);//dq10_taumCaS
		sd.addDimension(1,4);//q10_hCaS

		sd.addDimension(1,1.5);//q10_mCaT
		sd.addDimension(1,4);//dq10_taumCaT
		sd.addDimension(1,4);//q10_hCaT

		sd.addDimension(1,1.5);//q10_ma1
		sd.addDimension(1,4);//dq10_taum_a1

		sd.addDimension(1,1);//q10_hA
		sd.addDimension(1,1.5);//q10_ma2
		sd.addDimension(1,4);//dq10_taum_a2
		
		sd.addDimension(1,1);//q10_mKd
		sd.addDimension(1,1.5);//q10_mL
		sd.addDimension(1,4);//dq10_taum_L

		sd.addDimension(1,1);//q10_hKd
		sd.addDimension(1,1.5);//q10_mH
		sd.addDimension(1,4);//dq10_taum_H
		sd.addDimension(params.get(72),params.get(72));//sg
		sd.addDimension(0,0);

			
		for (int i=0;i<12;i++){
			sd.addDimension(params.get(i+74),params.get(i+74));
		}
		
		sd.addDimension(1,1.5);//q10_m4
		sd.addDimension(1,4);//dq10_taum4
		sd.addDimension(1,4);//q10_h4

		sd.addDimension(1,1.5);//q10_m5
		sd.addDimension(1,4);//dq10_taum5
		sd.addDimension(1,4);//q10_h5

		sd.addDimension(1,1.5);//q10_mCaS
		sd.addDimension(1,4);//dq10_taumCaS
		sd.addDimension(1,4);//q10_hCaS

		sd.addDimension(1,1.5);//q10_mCaT
		sd.addDimension(1,4);//dq10_taumCaT
		sd.addDimension(1,4);//q10_hCaT

		sd.addDimension(1,1.5);//q10_ma1
		sd.addDimension(1,4);//dq10_taum_a1

		sd.addDimension(1,1);//q10_hA
		sd.addDimension(1,1.5);//q10_ma2
		sd.addDimension(1,4);//dq10_taum_a2
		
		sd.addDimension(1,1);//q10_mKd
		sd.addDimension(1,1.5);//q10_mL
		sd.addDimension(1,4);//dq10_taum_L

		sd.addDimension(1,1);//q10_hKd
		sd.addDimension(1,1.5);//q10_mH
		sd.addDimension(1,4);//dq10_taum_H
		sd.addDimension(params.get(109),params.get(109));//sg
		sd.addDimension(0,0);

		
		// Indices 111 to 117 are copied, so the synapses do not change.
		for (int i=0;i<7;i++)//these are the mutable synapses
			sd.addDimension(params.get(111+i),params.get(111+i));
		
		// The trailing 14 genes are searched over fixed ranges instead of copied from params.
		sd.addDimension(1,1.5);//m4
		sd.addDimension(1,1.5);//m5
		sd.addDimension(1,1);//CaS
		sd.addDimension(1,1);//CaT
		sd.addDimension(1,1);//A
		sd.addDimension(1,1);//KD
		sd.addDimension(1,1);//H
		sd.addDimension(1,4);//LP_q10_Vhalf
		sd.addDimension(1,4);//LP_q10_k
		sd.addDimension(1,1);//PM_q10_Vhalf
		sd.addDimension(1,1);//PM_q10_k
		sd.addDimension(1,1);//PM_dq10_taum
		sd.addDimension(1,1);//PM_dq10_tauh
		sd.addDimension(1,1);//PM_dq10_taumL
		return sd;
	}
			
	
	/**
	 * Same as getonlyQ10, except that the q10s of blocks two and three are pinned at 1. Only the
	 * first block's q10s and the trailing m4, m5 and LP_q10 genes vary.
	 */
	public static SimpleDomain  getonlyQ10_sameq10s(RealVector params)
	 {
		SimpleDomain sd = new SimpleDomain();
		for (int i=0;i<12;i++){
			sd.addDimension(params.get(i),params.get(i));
		}
		
		sd.addDimension(1,1.5);//q10_m4
		sd.addDimension(1,4);//dq10_taum4
		sd.addDimension(1,4);//q10_h4

		sd.addDimension(1,1.5);//q10_m5
		sd.addDimension(1,4);//dq10_taum5
		sd.addDimension(1,4);//q10_h5

		sd.addDimension(1,1.5);//q10_mCaS
		sd.addDimension(1,4);//dq10_taumCaS
		sd.addDimension(1,4);//q10_hCaS

		sd.addDimension(1,1.5);//q10_mCaT
		sd.addDimension(1,4);//dq10_taumCaT
		sd.addDimension(1,4);//q10_hCaT

		sd.addDimension(1,1.5);//q10_ma1
		sd.addDimension(1,4);//dq10_taum_a1

		sd.addDimension(1,1);//q10_hA
		sd.addDimension(1,1.5);//q10_ma2
		sd.addDimension(1,4);//dq10_taum_a2
		
		sd.addDimension(1,1);//q10_mKd
		sd.addDimension(1,1.5);//q10_mL
		sd.addDimension(1,4);//dq10_taum_L

		sd.addDimension(1,1);//q10_hKd
		sd.addDimension(1,1.5);//q10_mH
		sd.addDimension(1,4);//dq10_taum_H
		sd.addDimension(params.get(35),params.get(35));//sg
		sd.addDimension(0,0);


				
		for (int i=0;i<12;i++){
			sd.addDimension(params.get(i+37),params.get(i+37));
		}
		
		// Pinned at 1, unlike the matching genes in getonlyQ10.
		sd.addDimension(1,1);//q10_m4
		sd.addDimension(1,1);//dq10_taum4
		sd.addDimension(1,1);//q10_h4

		sd.addDimension(1,1);//q10_m5
		sd.addDimension(1,1);//dq10_taum5
		sd.addDimension(1,1);//q10_h5

		sd.addDimension(1,1);//q10_mCaS
		sd.addDimension(1,1);//dq10_taumCaS
		sd.addDimension(1,1);//q10_hCaS

		sd.addDimension(1,1);//q10_mCaT
		sd.addDimension(1,1);//dq10_taumCaT
		sd.addDimension(1,1);//q10_hCaT

		sd.addDimension(1,1);//q10_ma1
		sd.addDimension(1,1);//dq10_taum_a1

		sd.addDimension(1,1);//q10_hA
		sd.addDimension(1,1);//q10_ma2
		sd.addDimension(1,1);//dq10_taum_a2
		
		sd.addDimension(1,1);//q10_mKd
		sd.addDimension(1,1);//q10_mL
		sd.addDimension(1,1);//dq10_taum_L

		sd.addDimension(1,1);//q10_hKd
		sd.addDimension(1,1);//q10_mH
		sd.addDimension(1,1);//dq10_taum_H
		sd.addDimension(params.get(72),params.get(72));//sg
		sd.addDimension(0,0);

			
		for (int i=0;i<12;i++){
			sd.addDimension(params.get(i+74),params.get(i+74));
		}
		
		sd.addDimension(1,1);//q10_m4
		sd.addDimension(1,1);//dq10_taum4
		sd.addDimension(1,1);//q10_h4

		sd.addDimension(1,1);//q10_m5
		sd.addDimension(1,1);//dq10_taum5
		sd.addDimension(1,1);//q10_h5

		sd.addDimension(1,1);//q10_mCaS
		sd.addDimension(1,1);//dq10_taumCaS
		sd.addDimension(1,1);//q10_hCaS

		sd.addDimension(1,1);//q10_mCaT
		sd.addDimension(1,1);//dq10_taumCaT
		sd.addDimension(1,1);//q10_hCaT

		sd.addDimension(1,1);//q10_ma1
		sd.addDimension(1,1);//dq10_taum_a1

		sd.addDimension(1,1);//q10_hA
		sd.addDimension(1,1);//q10_ma2
		sd.addDimension(1,1);//dq10_taum_a2
		
		sd.addDimension(1,1);//q10_mKd
		sd.addDimension(1,1);//q10_mL
		sd.addDimension(1,1);//dq10_taum_L

		sd.addDimension(1,1);//q10_hKd
		sd.addDimension(1,1);//q10_mH
		sd.addDimension(1,1);//dq10_taum_H
		sd.addDimension(params.get(109),params.get(109));//sg
		sd.addDimension(0,0);

		
		for (int i=0;i<7;i++)//these are the mutable synapses
			sd.addDimension(params.get(111+i),params.get(111+i));
		
		sd.addDimension(1,1.5);//m4
		sd.addDimension(1,1.5);//m5
		sd.addDimension(1,1);//CaS
		sd.addDimension(1,1);//CaT
		sd.addDimension(1,1);//A
		sd.addDimension(1,1);//KD
		sd.addDimension(1,1);//H
		sd.addDimension(1,4);//LP_q10_Vhalf
		sd.addDimension(1,4);//LP_q10_k
		sd.addDimension(1,1);//PM_q10_Vhalf
		sd.addDimension(1,1);//PM_q10_k
		sd.addDimension(1,1);//PM_dq10_taum
		sd.addDimension(1,1);//PM_dq10_tauh
		sd.addDimension(1,1);//PM_dq10_taumL
		return sd;
    	
	}

	/**
	 * Overload that takes no parameters. It keeps the default conductance, Vhalf and k ranges and
	 * pins every q10, including the trailing 14, at 1, so only conductances, sg and synapses vary.
	 */
	public static SimpleDomain getConductancesSearchSpace()
    {
            SimpleDomain sd = new SimpleDomain();

            sd.addDimension(0,2000);//LP
            sd.addDimension(0,200);//PM
            sd.addDimension(0,200);//Int1
            sd.addDimension(0,200);//PD
            sd.addDimension(0,2000);//AB
            sd.addDimension(0,200);//LG
            sd.addDimension(0,20);//IC
            sd.addDimension(0,10);//hub


            double delta=0;
            sd.addDimension(-50-delta,-50+delta);//Vhalf_m4
            sd.addDimension(30-delta,30+delta);//k_m4
            sd.addDimension(-80-delta,-80+delta);//Vhalf_h4
            sd.addDimension(-20-delta,-20+delta);//k_h4

            sd.addDimension(1,1);//q10_m4
            sd.addDimension(1,1);//dq10_taum4
            sd.addDimension(1,1);//q10_h4

            sd.addDimension(1,1);//q10_m5
            sd.addDimension(1,1);//dq10_taum5
            sd.addDimension(1,1);//q10_h5

            sd.addDimension(1,1);//q10_mCaS
            sd.addDimension(1,1);//dq10_taumCaS
            sd.addDimension(1,1);//q10_hCaS

            sd.addDimension(1,1);//q10_mCaT
            sd.addDimension(1,1);//dq10_taumCaT
            sd.addDimension(1,1);//q10_hCaT

            sd.addDimension(1,1);//q10_ma1
            sd.addDimension(1,1);//dq10_taum_a1

            sd.addDimension(1,1);//q10_hA
            sd.addDimension(1,1);//q10_ma2
            sd.addDimension(1,1);//dq10_taum_a2

            sd.addDimension(1,1);//q10_mKd
            sd.addDimension(1,1);//q10_mL
            sd.addDimension(1,1);//dq10_taum_L

            sd.addDimension(1,1);//q10_hKd
            sd.addDimension(1,1);//q10_mH
            sd.addDimension(1,1);//dq10_taum_H

			
            sd.addDimension(1,2000);
            sd.addDimension(0,0);
            sd.addDimension(0,2000);//LP
            sd.addDimension(0,200);//PM
            sd.addDimension(0,200);//Int1
            sd.addDimension(0,200);//PD
            sd.addDimension(0,2000);//AB
            sd.addDimension(0,200);//LG
            sd.addDimension(0,20);//IC
            sd.addDimension(0,10);//hub

            sd.addDimension(-50-delta,-50+delta);//Vhalf_m4
            sd.addDimension(30-delta,30+delta);//k_m4
            sd.addDimension(-80-delta,-80+delta);//Vhalf_h4
            sd.addDimension(-20-delta,-20+delta);//k_h4

            sd.addDimension(1,1);//q10_m4
            sd.addDimension(1,1);//dq10_taum4
            sd.addDimension(1,1);//q10_h4

            sd.addDimension(1,1);//q10_m5
            sd.addDimension(1,1);//dq10_taum5
            sd.addDimension(1,1);//q10_h5

            sd.addDimension(1,1);//q10_mCaS
            sd.addDimension(1,1);//dq10_taumCaS
            sd.addDimension(1,1);//q10_hCaS

            sd.addDimension(1,1);//q10_mCaT
            sd.addDimension(1,1);//dq10_taumCaT
            sd.addDimension(1,1);//q10_hCaT

            sd.addDimension(1,1);//q10_ma1
            sd.addDimension(1,1);//dq10_taum_a1

            sd.addDimension(1,1);//q10_hA
            sd.addDimension(1,1);//q10_ma2
            sd.addDimension(1,1);//dq10_taum_a2

            sd.addDimension(1,1);//q10_mKd
            sd.addDimension(1,1);//q10_mL
            sd.addDimension(1,1);//dq10_taum_L

            sd.addDimension(1,1);//q10_hKd
            sd.addDimension(1,1);//q10_mH
            sd.addDimension(1,1);//dq10_taum_H

            sd.addDimension(1,2000);
            sd.addDimension(0,0);
            sd.addDimension(0,2000);//LP
            sd.addDimension(0,200);//PM
            sd.addDimension(0,200);//Int1
            sd.addDimension(0,200);//PD
            sd.addDimension(0,2000);//AB
            sd.addDimension(0,200);//LG
            sd.addDimension(0,20);//IC
            sd.addDimension(0,10);//hub

            sd.addDimension(-50-delta,-50+delta);//Vhalf_m4
            sd.addDimension(30-delta,30+delta);//k_m4
            sd.addDimension(-80-delta,-80+delta);//Vhalf_h4
            sd.addDimension(-20-delta,-20+delta);//k_h4

            sd.addDimension(1,1);//q10_m4
            sd.addDimension(1,1);//dq10_taum4
            sd.addDimension(1,1);//q10_h4

            sd.addDimension(1,1);//q10_m5
            sd.addDimension(1,1);//dq10_taum5
            sd.addDimension(1,1);//q10_h5

            sd.addDimension(1,1);//q10_mCaS
            sd.addDimension(1,1);//dq10_taumCaS
            sd.addDimension(1,1);//q10_hCaS

            sd.addDimension(1,1);//q10_mCaT
            sd.addDimension(1,1);//dq10_taumCaT
            sd.addDimension(1,1);//q10_hCaT

            sd.addDimension(1,1);//q10_ma1
            sd.addDimension(1,1);//dq10_taum_a1

            sd.addDimension(1,1);//q10_hA
            sd.addDimension(1,1);//q10_ma2
            sd.addDimension(1,1);//dq10_taum_a2

            sd.addDimension(1,1);//q10_mKd
            sd.addDimension(1,1);//q10_mL
            sd.addDimension(1,1);//dq10_taum_L

            sd.addDimension(1,1);//q10_hKd
            sd.addDimension(1,1);//q10_mH
            sd.addDimension(1,1);//dq10_taum_H

            sd.addDimension(1,2000);
            sd.addDimension(0,0);
            
            // The synapse range is [0,1], wider than the [0,0.5] used by the overloads that take
            // params.
            for (int i=0;i<7;i++)//these are the mutable synapses
                        sd.addDimension(0,1);
            
			sd.addDimension(1,1);//m4
            sd.addDimension(1,1);//m5
            sd.addDimension(1,1);//CaS
            sd.addDimension(1,1);//CaT
            sd.addDimension(1,1);//A
            sd.addDimension(1,1);//KD
            sd.addDimension(1,1);//H
            sd.addDimension(1,1);//LP_q10_Vhalf
            sd.addDimension(1,1);//LP_q10_k
            sd.addDimension(1,1);//PM_q10_Vhalf
            sd.addDimension(1,1);//PM_q10_k
            sd.addDimension(1,1);//PM_dq10_taum
            sd.addDimension(1,1);//PM_dq10_tauh
            sd.addDimension(1,1);//PM_dq10_taumL


			return sd;
    }
	/**
	 * Arguments: args[0] is the initial-state vector file. Runs the search of
	 * getConductancesSearchSpace() with paramGA.ini, as findPyloric_slow_control_rk4 does, and
	 * writes the best solution.
	 */
	public static void main(String[] args) throws IOException 
	{
		selroFen.pyloric_slow_targetfun_temps_onlycontrol_sameq10s_rk4 costfun=new selroFen.pyloric_slow_targetfun_temps_onlycontrol_sameq10s_rk4();
		costfun.setInitState(FileUtil.FileToVector(args[0]));
		GeneticOptimizer ga=new GeneticOptimizer(getConductancesSearchSpace(), costfun);
		ga.setParametersFromFile("paramGA.ini");
		ga.runDefault();
		ga.getBestSolution().saveToFile("lastrun.score."+ga.getBestSolutionFitness()+".sol");
	}
	
	
}
