package cyreLio;

import TalnoLin.RealVector;
import TalnoLin.RealVectorField;

/**
 * A three cell pyloric network (AB/PD, LP, PY) of temperature dependent single compartment cells
 * (singleCompTemperature_eu) coupled by seven chemical synapses. evaluate returns the state after
 * one timestep dt (exponential Euler), not the derivatives.
 *
 * State (46): AB/PD 0:13, LP 13:26, PY 26:39 (voltage first in each), then the seven synaptic
 * gates 39:46 in the synapse order below.
 *
 * Parameters: AB/PD 0:37, LP 37:74, PY 74:111 (37 entries each, as the cell), then the seven
 * synaptic conductances 111:118 in the synapse order below (118; entries after 118 are ignored).
 *
 * Synapses (presynaptic -> postsynaptic, transmitter):
 * 0) AB/PD -> LP glutamatergic
 * 1) AB/PD -> LP cholinergic
 * 2) AB/PD -> PY glutamatergic
 * 3) AB/PD -> PY cholinergic
 * 4) LP -> AB/PD glutamatergic
 * 5) LP -> PY glutamatergic
 * 6) PY -> LP glutamatergic
 *
 * The synapses are those of halfCenter_q10_imi_realclean_rk4: SS = 1/(1+exp((Vth-Vpre)/DSyn)),
 * tau = (1-SS)/k (plus 1), I = g*s*(Vpost-E); glutamatergic E = -70, k = 0.025, cholinergic
 * E = -80, k = 0.01. Here the gate is updated by exponential Euler like the cells' gates, and the
 * synaptic current goes into each postsynaptic cell's applied current slot (36), as the gap
 * current of pacemakerTemperature_eu. The synapses have no temperature dependence here: their
 * q10s are 1 (see synGq10 and synTauq10, which the full networks override).
 */

public class PrinzNetworkWithTemperature_eu extends RealVectorField{

	public RealVector p;
	public int dim;
	public double temp;
	public double reftemp;
	public double dt;
	
	// cells and block sizes: ncells cells of celldim states and pdim parameters, nsyn synapses
	RealVectorField[] cells;
	int ncells;
	int celldim;
	int pdim;
	int nsyn;
	
	// synapse i goes from cell synPre[i] to cell synPost[i]; synType[i] is 0 glutamatergic, 1 cholinergic
	int[] synPre = {0,0,0,0,1,1,2};
	int[] synPost = {1,1,2,2,0,2,1};
	int[] synType = {0,1,0,1,0,0,0};
	// reversal potential and k of each transmitter (0 glutamatergic, 1 cholinergic)
	double[] Esyn = {-70,-80};
	double[] ksyn = {.025,.01};
	
	double Vthresh;
	double DSyn;
	
	
	////////////////////////////Vector field constructor method/////////////////////////////
	
	public PrinzNetworkWithTemperature_eu(double dt) { 
		super("prinzNetwork");
		
		ncells = 3;
		celldim = 13;
		pdim = 37;
		nsyn = 7;
		dim = ncells*celldim+nsyn;
		
		reftemp = 10;
		temp = 10;
		this.dt = dt;
		
		cells = new RealVectorField[ncells];
		for (int c=0;c<ncells;c++){
			singleCompTemperature_eu cell = new singleCompTemperature_eu(dt);
			cell.setTemperature(temp);
			cells[c] = cell;
		}
		
		Vthresh = -35;
		DSyn = 5;
	}  //end constructor

	
	////////////////////////////one timestep/////////////////////////////////////


	/**
	 * Returns the state after one timestep. p is read again on every call, so changes to p
	 * between steps take effect.
	 */
	public RealVector evaluate(RealVector v) {		

		RealVector Isyn = synCurrents(v);
		RealVector gates = synGatesNext(v);
		
		RealVector next = new RealVector(dim);
		
		for (int c=0;c<ncells;c++){
			RealVector pc = cellParameters(c);
			// injected plus synaptic current into the applied current slot
			pc.set(pdim-1, pc.get(pdim-1)+Isyn.get(c));
			cells[c].setParameters(pc);
			RealVector sc = cells[c].evaluate(v.getPart(c*celldim,(c+1)*celldim));
			for (int i=0;i<celldim;i++){
				next.set(c*celldim+i, sc.get(i));
			}
		}
		
		for (int i=0;i<nsyn;i++){
			next.set(ncells*celldim+i, gates.get(i));
		}
		
		return next;

	} //end evaluate
	
	
	/**
	 * Parameter block of cell c (a copy of p[c*pdim:(c+1)*pdim]).
	 */
	RealVector cellParameters(int c){
		return p.getPart(c*pdim,(c+1)*pdim);
	}
	
	
	////////////////////////////synapses/////////////////////////////////////
	
	/**
	 * Synaptic current into each cell (positive inward, as the cells' applied current): minus the
	 * sum of q10g^((temp-reftemp)/10)*g*s*(Vpost-E) over the synapses onto the cell. Voltages are
	 * read at c*celldim, gates at ncells*celldim+i, conductances at p[ncells*pdim+i].
	 */
	public RealVector synCurrents(RealVector v){
		RealVector I = new RealVector(ncells);
		for (int i=0;i<nsyn;i++){
			double g = Math.pow(synGq10(i),(temp-reftemp)/10)*p.get(ncells*pdim+i);
			double s = v.get(ncells*celldim+i);
			double Vpost = v.get(synPost[i]*celldim);
			I.set(synPost[i], I.get(synPost[i])-iSyn(g,s,Vpost,Esyn[synType[i]]));
		}
		return I;
	}
	
	/**
	 * Synaptic gates after one timestep: s' = SS + (s-SS)*exp(-dt/tau), with SS and tau set by the
	 * presynaptic voltage.
	 */
	public RealVector synGatesNext(RealVector v){
		RealVector gates = new RealVector(nsyn);
		for (int i=0;i<nsyn;i++){
			double s = v.get(ncells*celldim+i);
			double SS = synSS(Vthresh,v.get(synPre[i]*celldim),DSyn);
			gates.set(i, SS + (s-SS)*Math.exp(-dt/synTau(i,SS)));
		}
		return gates;
	}
	
	/**
	 * Derivatives of the synaptic gates, ds/dt = (SS-s)/synTau(i,SS), for the networks written as
	 * derivatives (integrated with Integrador.rk4).
	 */
	public RealVector synGatesDot(RealVector v){
		RealVector dots = new RealVector(nsyn);
		for (int i=0;i<nsyn;i++){
			double s = v.get(ncells*celldim+i);
			double SS = synSS(Vthresh,v.get(synPre[i]*celldim),DSyn);
			dots.set(i, (SS-s)/synTau(i,SS));
		}
		return dots;
	}
	
	/**
	 * Time constant of synapse i at steady state SS, with temperature and the bound of 1:
	 * q10tau^(-(temp-reftemp)/10)*(1-SS)/k + 1. The gate derivative is (SS-s)/synTau(i,SS).
	 */
	public double synTau(int i, double SS){
		double bound = 1;
		return Math.pow(synTauq10(i),-(temp-reftemp)/10)*tauSyn(SS,ksyn[synType[i]])+bound;
	}
	
	/** q10 of the conductance of synapse i (1: no temperature dependence). */
	public double synGq10(int i){
		return 1;
	}
	
	/** q10 of the time constant of synapse i (1: no temperature dependence). */
	public double synTauq10(int i){
		return 1;
	}
	
	//synaptic current equation
	public double iSyn(double gsyn, double sact, double Vpost, double Esyn){
		double isyn = gsyn*sact*(Vpost-Esyn);
		return isyn;
	}
	
	public double synSS(double Vth,double Vpre,double Delta){
		double synSS = 1/(1+Math.exp((Vth-Vpre)/Delta));
		return synSS;
	}
	
	public double tauSyn(double synSS,double k){
		double tauSyn = (1-synSS)/k;
		return tauSyn;
	}
	
	
	public void setTemperature(double newtemp) { //Set temperature of vector field
		temp = newtemp;
		for (int c=0;c<ncells;c++) ((singleCompTemperature_eu) cells[c]).setTemperature(newtemp);
	}
	
	public int getDimension() { //Dimension of vector field
		return dim;
	}

	public RealVector getParameters(){
		return p.copy();
	}

	public void setParameters(RealVector x) {
		p = x.copy();
	}
	
	public RealVectorField copy(){ //Deep copy of this vector field to another vector field
		PrinzNetworkWithTemperature_eu c = new PrinzNetworkWithTemperature_eu(dt);
		c.p = p.copy();
		c.setTemperature(temp);
		return c;
	}
}
