package cyreLio;

import TalnoLin.RealVector;
import TalnoLin.RealVectorField;

/**
 * PrinzNetworkWithTemperature_full_eu_slow with shared q10s (132 parameters):
 * - LP and PY take the cell q10s of AB/PD (entries 12..34 of the first block); their own entries
 *   12..34 are ignored;
 * - the glutamatergic synapses share the q10s of synapse 0 (p[118] for g, p[125] for tau), the
 *   cholinergic ones those of synapse 1 (p[119] for g, p[126] for tau); the other ten synaptic
 *   q10 entries are ignored.
 * p is public and read again on every step, so changes to p between steps take effect.
 */

public class PrinzNetworkWithTemperature_full_eu_slow_same_q10s extends PrinzNetworkWithTemperature_full_eu_slow{

	public PrinzNetworkWithTemperature_full_eu_slow_same_q10s(double dt) { 
		super(dt);
	}  //end constructor
	
	RealVector cellParameters(int c){
		RealVector pc = p.getPart(c*pdim,(c+1)*pdim);
		// LP and PY share the q10 parameters of AB/PD
		for (int i=12;i<35;i++){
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
		PrinzNetworkWithTemperature_full_eu_slow_same_q10s c = new PrinzNetworkWithTemperature_full_eu_slow_same_q10s(dt);
		c.p = p.copy();
		c.setTemperature(temp);
		return c;
	}
}
