package cyreLio;

import TalnoLin.RealVectorField;

/**
 * The three cell pyloric network of PrinzNetworkWithTemperature_eu with temperature dependent
 * synapses: 14 synaptic q10s follow the 118 parameters (132). Synapse i (in the order of
 * PrinzNetworkWithTemperature_eu) scales its conductance by p[118+i]^((temp-reftemp)/10) and its
 * time constant by p[125+i]^(-(temp-reftemp)/10); reftemp is 10, as the cells'.
 */

public class PrinzNetworkWithTemperature_full_eu extends PrinzNetworkWithTemperature_eu{

	public PrinzNetworkWithTemperature_full_eu(double dt) { 
		super(dt);
	}  //end constructor
	
	public double synGq10(int i){
		return p.get(ncells*pdim+nsyn+i);
	}
	
	public double synTauq10(int i){
		return p.get(ncells*pdim+2*nsyn+i);
	}
	
	public RealVectorField copy(){ //Deep copy of this vector field to another vector field
		PrinzNetworkWithTemperature_full_eu c = new PrinzNetworkWithTemperature_full_eu(dt);
		c.p = p.copy();
		c.setTemperature(temp);
		return c;
	}
}
