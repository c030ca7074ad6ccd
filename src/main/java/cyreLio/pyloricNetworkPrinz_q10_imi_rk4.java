package cyreLio;

import TalnoLin.RealVectorField;

/**
 * pyloricNetworkPrinz_q10_imi_realclean_rk4 (same state, parameters, synapses, q10 sharing and
 * reference temperature 25) with cells of singleCompTemperature_imi_explicit. evaluate returns the
 * derivatives (for Integrador.rk4).
 */

public class pyloricNetworkPrinz_q10_imi_rk4 extends pyloricNetworkPrinz_q10_imi_realclean_rk4{

	public pyloricNetworkPrinz_q10_imi_rk4() { 
		super();
	}  //end constructor
	
	RealVectorField newCell(){
		return new singleCompTemperature_imi_explicit();
	}
	
	// The cell has no setRefTemp; its reftemp field is set directly.
	void setCellTemperatures(){
		for (int c=0;c<ncells;c++){
			((singleCompTemperature_imi_explicit) cells[c]).reftemp = reftemp;
			((singleCompTemperature_imi_explicit) cells[c]).setTemperature(temp);
		}
	}
	
	public RealVectorField copy(){ //Deep copy of this vector field to another vector field
		pyloricNetworkPrinz_q10_imi_rk4 c = new pyloricNetworkPrinz_q10_imi_rk4();
		c.p = p.copy();
		c.reftemp = reftemp;
		c.setTemperature(temp);
		return c;
	}
}
