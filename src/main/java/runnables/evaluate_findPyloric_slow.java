package runnables;

import FileIO.FileUtil;

import TalnoLin.RealVector;
import TalnoLin.SimpleDomain;

import java.io.IOException;

import selroFen.pyloric_slow_targetfun_debug;

/**Evaluates the slow pyloric target function for an initial state and a
 * parameter vector read from files, and provides search spaces.
 *
 */
public class evaluate_findPyloric_slow {
	
	/**returns the search space in which only the q10 parameters vary
	 * 
	 * @param p
	 * @return
	 */
	public static SimpleDomain getOnlyQ10SearchSpace(RealVector p){
		// Two cell blocks of 37 entries, 74 in all. Within each block, slots 0-11 and 35 are
		// pinned to p, slots 12-34 hold q10 ranges, and slot 36 is fixed at 0. A range with equal
		// bounds pins that coordinate.
		SimpleDomain sd = new SimpleDomain();
		
		for (int c=0;c<12;c++) sd.addDimension( p.get(c), p.get(c));
		sd.addDimension( 1.0, 1.5);// q10 FNa
		sd.addDimension( 1.0, 4.0);//q10 gms
		sd.addDimension( 1.0, 4.0);// q10 Kd
		sd.addDimension( 1.0,1.5);// q10 FNa
		sd.addDimension( 1.0, 4.0);//q10 gms
		sd.addDimension( 1.0, 4.0);// q10 Kd
		sd.addDimension( 1.0,1.5);// q10 FNa
		sd.addDimension( 1.0, 4.0);//q10 gms
		sd.addDimension( 1.0, 4.0);// q10 Kd
		sd.addDimension( 1.0,1.5);// q10 FNa
		sd.addDimension( 1.0, 4.0);//q10 gms
		sd.addDimension( 1.0, 4.0);// q10 Kd
		sd.addDimension( 1.0,1.5);// q10 FNa
		sd.addDimension( 1.0, 4.0);//q10 gms
		sd.addDimension( 1.0, 1.0);// q10 gKd -- practically ALWAYS 1
		sd.addDimension( 1.0,1.5);// q10 FNa
		sd.addDimension( 1.0, 4.0);//q10 gms
		sd.addDimension( 1.0, 1.0);// q10 gKd -- practically ALWAYS 1
		sd.addDimension( 1.0,1.5);// q10 FNa
		sd.addDimension( 1.0, 4.0);//q10 gms
		sd.addDimension( 1.0, 1.0);// q10 gKd -- practically ALWAYS 1
		sd.addDimension( 1.0,1.5);// q10 FNa
		sd.addDimension( 1.0, 4.0);//q10 gms
		// Pins p[35] and, below, p[72], the same indices the network field reads as offsets.
		sd.addDimension( p.get(35), p.get(35));
		sd.addDimension( 0, 0);
	
		// The second block reads p shifted by 37, so p needs at least 73 entries.
		for (int i=0;i<12;i++) sd.addDimension( p.get(i +37), p.get(i+37));
		sd.addDimension( 1.0, 1.5);// q10 FNa
		sd.addDimension( 1.0, 4.0);//q10 gms
		sd.addDimension( 1.0, 4.0);// q10 Kd
		sd.addDimension( 1.0,1.5);// q10 FNa
		sd.addDimension( 1.0, 4.0);//q10 gms
		sd.addDimension( 1.0, 4.0);// q10 Kd
		sd.addDimension( 1.0,1.5);// q10 FNa
		sd.addDimension( 1.0, 4.0);//q10 gms
		sd.addDimension( 1.0, 4.0);// q10 Kd
		sd.addDimension( 1.0,1.5);// q10 FNa
		sd.addDimension( 1.0, 4.0);//q10 gms
		sd.addDimension( 1.0, 4.0);// q10 Kd
		sd.addDimension( 1.0,1.5);// q10 FNa
		sd.addDimension( 1.0, 4.0);//q10 gms
		sd.addDimension( 1.0, 1.0);// q10 gKd -- practically ALWAYS 1
		sd.addDimension( 1.0,1.5);// q10 FNa
		sd.addDimension( 1.0, 4.0);//q10 gms
		sd.addDimension( 1.0, 1.0);// q10 gKd -- practically ALWAYS 1
		sd.addDimension( 1.0,1.5);// q10 FNa
		sd.addDimension( 1.0, 4.0);//q10 gms
		sd.addDimension( 1.0, 1.0);// q10 gKd -- practically ALWAYS 1
		sd.addDimension( 1.0,1.5);// q10 FNa
		sd.addDimension( 1.0, 4.0);//q10 gms
		sd.addDimension( p.get(72), p.get(72));
		sd.addDimension( 0, 0);
		
		return sd;
	}
	
		
public static SimpleDomain getDefaultSearchSpace(){
	// The same 37-slot block twice, 74 entries with no synaptic tail. Each block has 8
	// conductances, 4 fixed current parameters, 23 q10 ranges, slot 35 free in 1..2000 and slot 36
	// fixed at 0.
	SimpleDomain sd = new SimpleDomain();
	
	sd.addDimension( 0.0, 1000.0);// gm
	sd.addDimension( 0.0, 20.0);// gca
	sd.addDimension( 0.0, 20.0);//gh
	sd.addDimension( 0.0, 100.0);// gka
	sd.addDimension( 0.0, 1000.0);// gkca
	sd.addDimension( 0.0, 100.0);// gleak
	sd.addDimension( 0.0, 20.0);// gglut
	sd.addDimension( 0.0, 2.0);// gchol
	
	//parameters for ionic currents
	double delta = 0.0;
	sd.addDimension( -50.0 - delta, -50.0 + delta);// mo
	sd.addDimension( 30.0 - delta, 30.0 + delta);// ha
	sd.addDimension( -80.0 - delta, -80.0 + delta);// ma
	sd.addDimension( -20.0 - delta, -20.0 + delta);// Aca
	
	// Q10 Current (PD)
	sd.addDimension( 1.0, 1.5);// q10 FNa
	sd.addDimension( 1.0, 4.0);//q10 gms
	sd.addDimension( 1.0, 4.0);// q10 Kd
	
	// Q10 Current (LP)
	sd.addDimension( 1.0, 1.5);// q10 FNa
	sd.addDimension( 1.0, 4.0);//q10 gms
	sd.addDimension( 1.0, 4.0);// q10 Kd
	
	// Q10 Current (PY1)
	sd.addDimension( 1.0, 1.5);// q10 FNa
	sd.addDimension( 1.0, 4.0);//q10 gms
	sd.addDimension( 1.0, 4.0);// q10 Kd
	
	// Q10 Current (PY1)
	sd.addDimension( 1.0, 1.5);// q10 FNa
	sd.addDimension( 1.0, 4.0);//q10 gms
	sd.addDimension( 1.0, 4.0);// q10 Kd
	
	sd.addDimension( 1.0,1.5);// q10 FNa
	sd.addDimension( 1.0, 4.0);//q10 gms
	sd.addDimension( 1.0, 1.0);// q10 gKd -- practically ALWAYS 1
	
	sd.addDimension( 1.0,1.5);// q10 FNa
	sd.addDimension( 1.0, 4.0);//q10 gms
	sd.addDimension( 1.0, 1.0);// q10 gKd -- practically ALWAYS 1
	
	sd.addDimension( 1.0,1.5);// q10 FNa
	sd.addDimension( 1.0, 4.0);//q10 gms
	sd.addDimension( 1.0, 1.0);// q10 gKd -- practically ALWAYS 1
	
	sd.addDimension( 1.0,1.5);// q10 FNa
	sd.addDimension( 1.0, 4.0);//q10 gms
	
	//check the octype
	sd.addDimension( 1.0, 2000.0);
	sd.addDimension( 0, 0);
	
	
	//now we do this again:
	
	sd.addDimension( 0.0, 1000.0);// gm
	sd.addDimension( 0.0, 20.0);// gca
	sd.addDimension( 0.0, 20.0);//gh
	sd.addDimension( 0.0, 100.0);// gka
	sd.addDimension( 0.0, 1000.0);// gkca
	sd.addDimension( 0.0, 100.0);// gleak
	sd.addDimension( 0.0, 20.0);// gglut
	sd.addDimension( 0.0, 2.0);// gchol
	
	//parameters for ionic currents
	
	sd.addDimension( -50.0 - delta, -50.0 + delta);// mo
	sd.addDimension( 30.0 - delta, 30.0 + delta);// ha
	sd.addDimension( -80.0 - delta, -80.0 + delta);// ma
	sd.addDimension( -20.0 - delta, -20.0 + delta);// Aca
	
	// Q10 Current (PD)
	sd.addDimension( 1.0, 1.5);// q10 FNa
	sd.addDimension( 1.0, 4.0);//q10 gms
	sd.addDimension( 1.0, 4.0);// q10 Kd
	
	// Q10 Current (LP)
	sd.addDimension( 1.0, 1.5);// q10 FNa
	sd.addDimension( 1.0, 4.0);//q10 gms
	sd.addDimension( 1.0, 4.0);// q10 Kd
	
			// Q10 Current (PY1)
	sd.addDimension( 1.0, 1.5);// q10 FNa
	sd.addDimension( 1.0, 4.0);//q10 gms
	sd.addDimension( 1.0, 4.0);// q10 Kd
	
			// Q10 Current (PY1)
	sd.addDimension( 1.0, 1.5);// q10 FNa
	sd.addDimension( 1.0, 4.0);//q10 gms
	sd.addDimension( 1.0, 4.0);// q10 Kd
	
	sd.addDimension( 1.0,1.5);// q10 FNa
	sd.addDimension( 1.0, 4.0);//q10 gms
	sd.addDimension( 1.0, 1.0);// q10 gKd -- practically ALWAYS 1
	
	sd.addDimension( 1.0,1.5);// q10 FNa
	sd.addDimension( 1.0, 4.0);//q10 gms
	sd.addDimension( 1.0, 1.0);// q10 gKd -- practically ALWAYS 1
	
	sd.addDimension( 1.0,1.5);// q10 FNa
	sd.addDimension( 1.0, 4.0);//q10 gms
	sd.addDimension( 1.0, 1.0);// q10 gKd -- practically ALWAYS 1
	
	sd.addDimension( 1.0,1.5);// q10 FNa
	sd.addDimension( 1.0, 4.0);//q10 gms
	
	//check the octype
	sd.addDimension( 1.0, 2000.0);
	sd.addDimension( 0, 0);
	
	
	return sd;
}
public static SimpleDomain getSynapsesSearchSpace(RealVector p){
	SimpleDomain sd = new SimpleDomain();
	
	// Every entry but the last seven is pinned to p; for a 118-entry vector that is indices 0-110.
	// If p has fewer than 7 entries, nothing is pinned, but seven ranges are still added.
	for(int i=0;i<p.getDimension()-7;i++) sd.addDimension(p.get(i), p.get(i));
	for(int i=0;i<7;i++) sd.addDimension(0.0,0.5);
	
	return sd;
}	
public static SimpleDomain getConductancesSearchSpace(RealVector p){
	// Three 37-slot blocks plus seven synaptic ranges give 118 entries, the dimension of the
	// network field. Conductances and slot 35 vary, while slots 8-34 of each block are copied from
	// p, so p needs at least 109 entries.
	SimpleDomain sd = new SimpleDomain();

	sd.addDimension( 0.0, 1000.0);// gm
	sd.addDimension( 0.0, 20.0);// gca
	sd.addDimension( 0.0, 20.0);//gh
	sd.addDimension( 0.0, 100.0);// gka
	sd.addDimension( 0.0, 1000.0);// gkca
	sd.addDimension( 0.0, 100.0);// gleak
	sd.addDimension( 0.0, 20.0);// gglut
	sd.addDimension( 0.0, 2.0);// gchol
	
	
	//floobeloobah -- artifact to get in the q10 parameters from before
	for(int i=8;i<35;i++) sd.addDimension(p.get(i), p.get(i));
	
	//check the octype
	sd.addDimension( 1.0, 2000.0);
	sd.addDimension( 0, 0);
	
	//now we do this again:
	
	sd.addDimension( 0.0, 1000.0);// gm
	sd.addDimension( 0.0, 20.0);// gca
	sd.addDimension( 0.0, 20.0);//gh
	sd.addDimension( 0.0, 100.0);// gka
	sd.addDimension( 0.0, 1000.0);// gkca
	sd.addDimension( 0.0, 100.0);// gleak
	sd.addDimension( 0.0, 20.0);// gglut
	sd.addDimension( 0.0, 2.0);// gchol
	
	//floobeloobah -- artifact to get in the q10 parameters from before
	for(int i=8;i<35;i++) sd.addDimension(p.get(i+37), p.get(i+37));
	
	//check the octype
	sd.addDimension( 1.0, 2000.0);
	sd.addDimension( 0, 0);
	
	//and yet another time:
	
	sd.addDimension( 0.0, 1000.0);// gm
	sd.addDimension( 0.0, 20.0);// gca
	sd.addDimension( 0.0, 20.0);//gh
	sd.addDimension( 0.0, 100.0);// gka
	sd.addDimension( 0.0, 1000.0);// gkca
	sd.addDimension( 0.0, 100.0);// gleak
	sd.addDimension( 0.0, 20.0);// gglut
	sd.addDimension( 0.0, 2.0);// gchol
	
	//floobeloobah -- artifact to get in the q10 parameters from before
	for(int i=8;i<35;i++) sd.addDimension(p.get(i+74), p.get(i+74));
	
	//check the octype
	sd.addDimension( 1.0, 2000.0);
	sd.addDimension( 0, 0);

	//now 7 synaptic conductances 
	for(int i=0;i<7;i++) sd.addDimension(0.0,0.5);
	
	return sd;
}
public static SimpleDomain getConductancesSearchSpaceLarger(RealVector p){
	// Same layout as getConductancesSearchSpace; only gca, gh and gglut widen to 0..100 and gchol
	// to 0..10.
	SimpleDomain sd = new SimpleDomain();

	sd.addDimension( 0.0, 1000.0);// gm
	sd.addDimension( 0.0, 100.0);// gca
	sd.addDimension( 0.0, 100.0);//gh
	sd.addDimension( 0.0, 100.0);// gka
	sd.addDimension( 0.0, 1000.0);// gkca
	sd.addDimension( 0.0, 100.0);// gleak
	sd.addDimension( 0.0, 100.0);// gglut
	sd.addDimension( 0.0, 10.0);// gchol
	
	
	//floobeloobah -- artifact to get in the q10 parameters from before
	for(int i=8;i<35;i++) sd.addDimension(p.get(i), p.get(i));
	
	//check the octype
	sd.addDimension( 1.0, 2000.0);
	sd.addDimension( 0, 0);
	
	//now we do this again:
	
	sd.addDimension( 0.0, 1000.0);// gm
	sd.addDimension( 0.0, 100.0);// gca
	sd.addDimension( 0.0, 100.0);//gh
	sd.addDimension( 0.0, 100.0);// gka
	sd.addDimension( 0.0, 1000.0);// gkca
	sd.addDimension( 0.0, 100.0);// gleak
	sd.addDimension( 0.0, 100.0);// gglut
	sd.addDimension( 0.0, 10.0);// gchol
	
	//floobeloobah -- artifact to get in the q10 parameters from before
	for(int i=8;i<35;i++) sd.addDimension(p.get(i+37), p.get(i+37));
	
	//check the octype
	sd.addDimension( 1.0, 2000.0);
	sd.addDimension( 0, 0);
	
	//and yet another time:
	
	sd.addDimension( 0.0, 1000.0);// gm
	sd.addDimension( 0.0, 100.0);// gca
	sd.addDimension( 0.0, 100.0);//gh
	sd.addDimension( 0.0, 100.0);// gka
	sd.addDimension( 0.0, 1000.0);// gkca
	sd.addDimension( 0.0, 100.0);// gleak
	sd.addDimension( 0.0, 100.0);// gglut
	sd.addDimension( 0.0, 10.0);// gchol
	
	//floobeloobah -- artifact to get in the q10 parameters from before
	for(int i=8;i<35;i++) sd.addDimension(p.get(i+74), p.get(i+74));
	
	//check the octype
	sd.addDimension( 1.0, 2000.0);
	sd.addDimension( 0, 0);

	//now 7 synaptic conductances 
	for(int i=0;i<7;i++) sd.addDimension(0.0,0.5);
	
	return sd;
}

public static void main(String[] args) throws IOException {
	System.out.println("Evaluate Find pyloric slow - November 2017");
	
	// args[0] is the initial state and args[1] the parameter vector that is scored; both are
	// required.
	RealVector ci = FileUtil.FileToVector(args[0]);
	//ninf and hinf before Ca ones (fast and slow)

	pyloric_slow_targetfun_debug costfun = new pyloric_slow_targetfun_debug();
	
	costfun.setInitState(ci);
	
	RealVector seed = FileUtil.FileToVector(args[1]);
	
	double error = costfun.evaluate(seed);
	System.out.println("error!"+error);
	
	
}
}
