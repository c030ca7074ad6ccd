package cyreLio;

import TalnoLin.RealVector;
import TalnoLin.RealVectorField;

/**
 * The three cell pyloric network (AB/PD, LP, PY) of singleCompTemperature_imi_realclean cells, the
 * three cell form of halfCenter_q10_imi_realclean_rk4. evaluate returns the derivatives (for
 * Integrador.rk4).
 *
 * State (49): AB/PD 0:14, LP 14:28, PY 28:42 (voltage first in each), then the seven synaptic
 * gates 42:49 in the synapse order of PrinzNetworkWithTemperature_eu.
 *
 * Parameters (141): AB/PD 0:40, LP 40:80, PY 80:120 (40 entries each, as the cell), the seven
 * synaptic conductances 120:127, then 14 synaptic q10s 127:141. As in the half-center:
 * - LP and PY take the cell q10s of AB/PD (entries 13..37 of the first block); their own entries
 *   13..37 are ignored;
 * - the synapses share their q10s: glutamatergic ones p[127] for g and p[134] for tau,
 *   cholinergic ones p[128] for g and p[135] for tau; the other ten entries are ignored;
 * - the synaptic current I = g*s*(Vpost-E) enters each cell's last parameter as -(inj+I);
 * - the reference temperature is 25 and is passed on to the cells.
 * The synapse equations are those of PrinzNetworkWithTemperature_eu (synCurrents, and synGatesDot
 * for the gate derivatives (SS-s)/synTau).
 */

public class pyloricNetworkPrinz_q10_imi_realclean_rk4 extends PrinzNetworkWithTemperature_eu{

	public pyloricNetworkPrinz_q10_imi_realclean_rk4() { 
		// dt is not used: evaluate returns derivatives
		super(0.1);
		
		celldim = 14;
		pdim = 40;
		dim = ncells*celldim+nsyn;
		reftemp = 25;
		
		for (int c=0;c<ncells;c++) cells[c] = newCell();
		setCellTemperatures();
	}  //end constructor
	
	RealVectorField newCell(){
		return new singleCompTemperature_imi_realclean();
	}
	
	// The cells get the same reference and temperature as the network so their Q10 factors agree
	// with the synapses.
	void setCellTemperatures(){
		for (int c=0;c<ncells;c++){
			((singleCompTemperature_imi_realclean) cells[c]).setRefTemp(reftemp);
			((singleCompTemperature_imi_realclean) cells[c]).setTemperature(temp);
		}
	}
	
	public void setTemperature(double newtemp) { //Set temperature of vector field
		temp = newtemp;
		setCellTemperatures();
	}
	
	public void setRefTemp(double newreftemp) { 
		reftemp = newreftemp;
		setCellTemperatures();
	}
	
	
	////////////////////////////ODEs (vector field)/////////////////////////////////////
	
	public RealVector evaluate(RealVector v) {		
		
		// synCurrents is positive inward: minus the sum of g*s*(Vpost-E)
		RealVector Isyn = synCurrents(v);
		
		RealVector v_dot = new RealVector(dim);
		
		for (int c=0;c<ncells;c++){
			RealVector pc = cellParameters(c);
			// as the half-center: the last cell parameter becomes -(injected + synaptic current)
			pc.set(pdim-1, -(pc.get(pdim-1)-Isyn.get(c)));
			cells[c].setParameters(pc);
			RealVector dc = cells[c].evaluate(v.getPart(c*celldim,(c+1)*celldim));
			for (int i=0;i<celldim;i++){
				v_dot.set(c*celldim+i, dc.get(i));
			}
		}
		
		RealVector dots = synGatesDot(v);
		for (int i=0;i<nsyn;i++){
			v_dot.set(ncells*celldim+i, dots.get(i));
		}
		
		return v_dot;
		
	} //end evaluate
	
	
	RealVector cellParameters(int c){
		RealVector pc = p.getPart(c*pdim,(c+1)*pdim);
		// LP and PY share the Q10 parameters of AB/PD
		for (int i=13;i<38;i++){
			pc.set(i,p.get(i));
		}
		return pc;
	}
	
	public double synGq10(int i){
		return p.get(ncells*pdim+nsyn+synType[i]);
	}
	
	public double synTauq10(int i){
		return p.get(ncells*pdim+2*nsyn+synType[i]);
	}
	
	public RealVectorField copy(){ //Deep copy of this vector field to another vector field
		pyloricNetworkPrinz_q10_imi_realclean_rk4 c = new pyloricNetworkPrinz_q10_imi_realclean_rk4();
		c.p = p.copy();
		c.reftemp = reftemp;
		c.setTemperature(temp);
		return c;
	}
}
