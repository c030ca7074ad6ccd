package tempComp;

import FileIO.FileUtil;

import TalnoLin.RealVector;
import TalnoLin.SimpleDomain;

import geneticAlgorithm.GeneticOptimizer;

import java.io.IOException;
import java.util.List;

import selroFen.pyloric_slow_targetfun_temps_sameq10s_rk4;

public class findPyloric_slow_temps_onlyConductances_fixedQ10_sameq10s_rk4 {
/**
 * Keeps the seed's two-cell layout of 74 dimensions (37 per cell). Everything except the q10
 * factors is pinned to p, so p needs at least 73 entries.
 */
public static SimpleDomain getOnlyQ10SearchSpace(RealVector p){
		
		
			SimpleDomain sd = new SimpleDomain();		
				//PN (fixed nonq10s)	
			for (int i =0 ; i < 12;i++)
				sd.addDimension(p.get(i), p.get(i));
			sd.addDimension(1 ,1.5);	//hybrib q10(s) 
			sd.addDimension(1 ,4);	 //hybrib q10(s) 
			sd.addDimension(1 ,4);	 //hybrib q10(s) 
			sd.addDimension(1, 1.5);	//hybrib q10(s) 
			sd.addDimension(1 ,4);	 //hybrib q10(s) 
			sd.addDimension(1 ,4);	 //hybrib q10(s) 
			sd.addDimension(1, 1.5);	//hybrib q10(s) 
			sd.addDimension(1 ,4);	 //hybrib q10(s) 
			sd.addDimension(1 ,4);	 //hybrib q10(s) 
			sd.addDimension(1, 1.5);	//hybrib q10(s) 
			sd.addDimension(1 ,4);	 //hybrib q10(s) 
			sd.addDimension( 1,4);	 //hybrib q10(s)
			sd.addDimension(1, 1.5);	//hybrib q10(s) 
			sd.addDimension( 1,4 );	//hybrib q10(s) 
			// Equal bounds pin this q10 to 1, so that rate does not scale with temperature.
			sd.addDimension( 1, 1 );	//hybrib q10(s) 
			sd.addDimension(1, 1.5);	//hybrib q10(s) 
			sd.addDimension( 1,4 );	//hybrib q10(s) 
			sd.addDimension( 1, 1 );//hybrib q10(s) 
			sd.addDimension(1, 1.5);	//hybrib q10(s) 
			sd.addDimension( 1,4 );	//hybrib q10(s) 
			sd.addDimension( 1, 1 );//hybrib q10(s) 
			sd.addDimension(1, 1.5);	//hybrib q10(s) 
			sd.addDimension( 1,4 );	//hybrib q10(s) 
			// Cmem sits at index 35 of each cell, after 12 fixed values and 23 q10s.
			sd.addDimension( p.get(35), p.get(35));		//PN Cmem
			sd.addDimension(0, 0);		//PN gleak for h				
			for (int i =0 ; i < 12;i++){
				sd.addDimension(p.get(i+37), p.get(i+37));//AB same as PN: fixed nonq10s
			}
			sd.addDimension(1 ,1.5);	//hybrib q10(s) 
			sd.addDimension(1 ,4);	 //hybrib q10(s) 
			sd.addDimension(1 ,4);	 //hybrib q10(s) 
			sd.addDimension(1, 1.5);	//hybrib q10(s) 
			sd.addDimension(1 ,4);	 //hybrib q10(s) 
			sd.addDimension(1 ,4);	 //hybrib q10(s) 
			sd.addDimension(1, 1.5);	//hybrib q10(s) 
			sd.addDimension(1 ,4);	 //hybrib q10(s) 
			sd.addDimension(1 ,4);	 //hybrib q10(s) 
			sd.addDimension(1, 1.5);	//hybrib q10(s) 
			sd.addDimension(1 ,4);	 //hybrib q10(s) 
			sd.addDimension( 1,4);	 //hybrib q10(s)
			sd.addDimension(1, 1.5);	//hybrib q10(s) 
			sd.addDimension( 1,4 );	//hybrib q10(s) 
			sd.addDimension( 1, 1 );	//hybrib q10(s) 
			sd.addDimension(1, 1.5);	//hybrib q10(s) 
			sd.addDimension( 1,4 );	//hybrib q10(s) 
			sd.addDimension( 1, 1 );//hybrib q10(s) 
			sd.addDimension(1, 1.5);	//hybrib q10(s) 
			sd.addDimension( 1,4 );	//hybrib q10(s) 
			sd.addDimension( 1, 1 );//hybrib q10(s) 
			sd.addDimension(1, 1.5);	//hybrib q10(s) 
			sd.addDimension( 1,4 );	//hybrib q10(s) 
			// 37 + 35 = 72, the AB Cmem in the seed.
			sd.addDimension( p.get(72), p.get(72));		//AB Cmem
			sd.addDimension(0, 0);		//AB gleak for h				
					 return sd;
	}
	public static SimpleDomain getDefaultSearchSpace(){
		
		
			SimpleDomain sd = new SimpleDomain();		
					
			// With delta at 0 the reversal-potential bounds collapse, which holds eNa, eCa, eK and
			// eH fixed. Raising delta lets them vary by plus or minus delta.
			double delta = 0;
			sd.addDimension(0, 1000);	// NaV
			sd.addDimension(0,20);	// CaT
			sd.addDimension(0,20);	// CaS
			sd.addDimension(0,100 );	//ACurrent
			sd.addDimension(0, 1000);	//KCa
			sd.addDimension(0, 100);	//Kdrk
			sd.addDimension(0,20);	//HCurrent
			sd.addDimension(0,2);	//Leak
			sd.addDimension(-50 -  delta, -50+delta);	//eNa
			sd.addDimension(30-delta, 30+delta);	//eCa
			sd.addDimension(-80-delta, -80+delta);	//eK
			sd.addDimension(-20-delta, -20+delta);	//eH
			sd.addDimension(1 ,1.5);	//hybrib q10(s) 
			sd.addDimension(1 ,4);	 //hybrib q10(s) 
			sd.addDimension(1 ,4);	 //hybrib q10(s) 
			sd.addDimension(1, 1.5);	//hybrib q10(s) 
			sd.addDimension(1 ,4);	 //hybrib q10(s) 
			sd.addDimension(1 ,4);	 //hybrib q10(s) 
			sd.addDimension(1, 1.5);	//hybrib q10(s) 
			sd.addDimension(1 ,4);	 //hybrib q10(s) 
			sd.addDimension(1 ,4);	 //hybrib q10(s) 
			sd.addDimension(1, 1.5);	//hybrib q10(s) 
			sd.addDimension(1 ,4);	 //hybrib q10(s) 
			sd.addDimension( 1,4);	 //hybrib q10(s)
			sd.addDimension(1, 1.5);	//hybrib q10(s) 
			sd.addDimension( 1,4 );	//hybrib q10(s) 
			sd.addDimension( 1, 1 );	//hybrib q10(s) 
			sd.addDimension(1, 1.5);	//hybrib q10(s) 
			sd.addDimension( 1,4 );	//hybrib q10(s) 
			sd.addDimension( 1, 1 );//hybrib q10(s) 
			sd.addDimension(1, 1.5);	//hybrib q10(s) 
			sd.addDimension( 1,4 );	//hybrib q10(s) 
			sd.addDimension( 1, 1 );//hybrib q10(s) 
			sd.addDimension(1, 1.5);	//hybrib q10(s) 
			sd.addDimension( 1,4 );	//hybrib q10(s) 
			sd.addDimension( 1, 2000 );		//Cmem		
			sd.addDimension( 0,0 );	//gleak for h 
			sd.addDimension(0, 1000);	// NaV
			sd.addDimension(0,20);	// CaT
			sd.addDimension(0,20);	// CaS
			sd.addDimension(0,100 );	//ACurrent
			sd.addDimension(0, 1000);	//KCa
			sd.addDimension(0, 100);	//Kdrk
			sd.addDimension(0,20);	//HCurrent
			sd.addDimension(0,2);	//Leak
			sd.addDimension(-50 -  delta, -50+delta);	//eNa
			sd.addDimension(30-delta, 30+delta);	//eCa
			sd.addDimension(-80-delta, -80+delta);	//eK
			sd.addDimension(-20-delta, -20+delta);	//eH
			sd.addDimension(1 ,1.5);	//hybrib q10(s) 
			sd.addDimension(1 ,4);	 //hybrib q10(s) 
			sd.addDimension(1 ,4);	 //hybrib q10(s) 
			sd.addDimension(1, 1.5);	//hybrib q10(s) 
			sd.addDimension(1 ,4);	 //hybrib q10(s) 
			sd.addDimension(1 ,4);	 //hybrib q10(s) 
			sd.addDimension(1, 1.5);	//hybrib q10(s) 
			sd.addDimension(1 ,4);	 //hybrib q10(s) 
			sd.addDimension(1 ,4);	 //hybrib q10(s) 
			sd.addDimension(1, 1.5);	//hybrib q10(s) 
			sd.addDimension(1 ,4);	 //hybrib q10(s) 
			sd.addDimension( 1,4);	 //hybrib q10(s)
			sd.addDimension(1, 1.5);	//hybrib q10(s) 
			sd.addDimension( 1,4 );	//hybrib q10(s) 
			sd.addDimension( 1, 1 );	//hybrib q10(s) 
			sd.addDimension(1, 1.5);	//hybrib q10(s) 
			sd.addDimension( 1,4 );	//hybrib q10(s) 
			sd.addDimension( 1, 1 );//hybrib q10(s) 
			sd.addDimension(1, 1.5);	//hybrib q10(s) 
			sd.addDimension( 1,4 );	//hybrib q10(s) 
			sd.addDimension( 1, 1 );//hybrib q10(s) 
			sd.addDimension(1, 1.5);	//hybrib q10(s) 
			sd.addDimension( 1,4 );	//hybrib q10(s) 
			sd.addDimension( 1, 2000 );		//Cmem		
			sd.addDimension( 0,0 );	//gleak for h 
									
					 return sd;
	}
	/**
	 * Returns as many dimensions as p has. All but the last 7 are pinned to p, and the last 7
	 * range over 0 to 0.5.
	 */
	public static SimpleDomain getSynapsesSearchSpace(RealVector p){
		
			SimpleDomain sd = new SimpleDomain();
			for ( int i = 0; i < p.getDimension()-7 ;i++)
				sd.addDimension(p.get(i), p.get(i));		
				
				// last 7 entries: synapse strengths
				for ( int i = 0; i < 7 ;i++)
				sd.addDimension(0,0.5);
					
					 return sd;
	}
	/**
	 * Layout of 132 dimensions: three cells of 37 (indices 0-36, 37-73, 74-110), 7 synapse
	 * strengths (111-117), then 14 fixed entries (118-131). The seed must hold at least 132
	 * values.
	 */
	public static SimpleDomain getConductancesSearchSpace(RealVector p){
		
		
		SimpleDomain sd = new SimpleDomain();		
				
		sd.addDimension(0, 2000);
		sd.addDimension(0, 200);
		sd.addDimension(0, 200);
		sd.addDimension(0,1000 );
		sd.addDimension(0, 1000);
		sd.addDimension(0,100 );
		sd.addDimension(0,20);
		sd.addDimension(0, 2);
		// Indices 8-34 (reversal potentials and q10s) are pinned to the seed, so only the 8
		// conductances and Cmem vary for this cell.
		for ( int i = 8;i < 35;i++)//PN constant q10(s) 
			sd.addDimension(p.get(i), p.get(i));
		sd.addDimension(1, 2000);
		sd.addDimension(0, 0);
		
		sd.addDimension(0, 2000);
		sd.addDimension(0, 200);
		sd.addDimension(0, 200);
		sd.addDimension(0,1000);
		sd.addDimension(0, 1000);
		sd.addDimension(0,100 );
		sd.addDimension(0,20);
		sd.addDimension(0, 2);
		// Same relative indices as the first cell, shifted by one cell width of 37, so this reads
		// seed 45-71.
		for ( int i = 8;i < 35;i++)//AB
			sd.addDimension(p.get(i+37), p.get(i+37));
		sd.addDimension(1, 2000);
		sd.addDimension( 0,0 );		//gleak for h 
		
		sd.addDimension(0, 2000);
		sd.addDimension(0, 200);
		sd.addDimension(0, 200);
		sd.addDimension(0,1000 );
		sd.addDimension(0, 1000);
		sd.addDimension(0,100 );
		sd.addDimension(0,20);
		sd.addDimension(0, 2);
		// Third cell starts at 74, so this reads seed 82-108.
		for ( int i = 8;i < 35;i++)//constant q10(s) 
			sd.addDimension(p.get(i+74), p.get(i+74));
		sd.addDimension(1, 2000);
		sd.addDimension( 0,0 );	//gleak for h 
		
		// The synapse bounds do not come from the seed, so the seed's values at 111-117 are only
		// used as a start if the optimizer uses them.
		for ( int i = 0; i < 7 ;i++)
			sd.addDimension(0,0.5);			
		
		// remaining entries kept fixed at the seed values
		for ( int i = 0; i< 14;i++)
			sd.addDimension(p.get(i+111+7), p.get(i+111+7));
				
				 return sd;
}

	public static void main(String[] args) throws IOException {
		

		System.out.println("Find temperature compensated pyloric network using GA - same q10ns -onlyConductances- last update March 2019");
		RealVector ci = FileUtil.FileToVector(args[0]);

		pyloric_slow_targetfun_temps_sameq10s_rk4 costfun = new pyloric_slow_targetfun_temps_sameq10s_rk4();
		costfun.setInitState(ci);
		// Must match the 132-entry layout of getConductancesSearchSpace.
		RealVector seed = FileUtil.FileToVector(args[1]);
		
		SimpleDomain searchspace = 		
		getConductancesSearchSpace(seed);
				System.out.println( "search space dim: " + searchspace.getDimension());
		GeneticOptimizer ga = new GeneticOptimizer( searchspace ,costfun);
			
				// An optional third argument adds whole vectors to the population. These need the
				// same 132 dimensions.
				if( args.length > 2){
					String seedsfile = args[2];
					List<RealVector> seeds = FileUtil.listOfVectorsFromFile(seedsfile);
					ga.addSeeds(seeds);
			}
			ga.callado=false;
		// Read from the working directory, after the flags above are set.
		ga.setParametersFromFile("paramGA.ini");
		ga.saveevolution = true;
		
		ga.runDefault();
		
		RealVector bestSolution = ga.getBestSolution();
		
		// Output names include the best fitness, so runs that reach different scores do not
		// overwrite each other.
		ga.saveSolutions("lastrun.score."+ga.getBestSolutionFitness()+".pop");
		
		bestSolution.saveToFile("lastrun.score."+ga.getBestSolutionFitness() + ".sol");
		
		
		System.out.println("Finished!");
		
		System.out.println("Best solution: " + bestSolution.toStringBis());
		
		System.out.println("tongues Scores: "+ ga.getBestSolutionFitness());

		
	}

}
