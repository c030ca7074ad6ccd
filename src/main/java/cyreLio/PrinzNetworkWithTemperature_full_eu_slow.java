package cyreLio;

import TalnoLin.RealVectorField;

/**
 * The three cell pyloric network of PrinzNetworkWithTemperature_eu_slow (slow cells) with
 * temperature dependent synapses, as PrinzNetworkWithTemperature_full_eu: 132 parameters, synapse
 * i scales its conductance by p[118+i]^((temp-reftemp)/10) and its time constant by
 * p[125+i]^(-(temp-reftemp)/10).
 */

public class PrinzNetworkWithTemperature_full_eu_slow extends PrinzNetworkWithTemperature_eu_slow{

	public PrinzNetworkWithTemperature_full_eu_slow(double dt) { 
		super(dt);
	}  //end constructor
	
	public double synGq10(int i){
		return p.get(ncells*pdim+nsyn+i);
	}
	
	public double synTauq10(int i){
		return p.get(ncells*pdim+2*nsyn+i);
	}
	
	public RealVectorField copy(){ //Deep copy of this vector field to another vector field
		PrinzNetworkWithTemperature_full_eu_slow c = new PrinzNetworkWithTemperature_full_eu_slow(dt);
		c.p = p.copy();
		c.setTemperature(temp);
		return c;
	}
}
