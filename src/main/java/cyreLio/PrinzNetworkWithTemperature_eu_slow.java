package cyreLio;

import TalnoLin.RealVector;
import TalnoLin.RealVectorField;

/**
 * The three cell pyloric network of PrinzNetworkWithTemperature_eu (same state, parameters and
 * synapses) with slow cells, singleCompTemperature_eu_slow. evaluate returns the state after one
 * timestep dt (exponential Euler).
 */

public class PrinzNetworkWithTemperature_eu_slow extends PrinzNetworkWithTemperature_eu{

	public PrinzNetworkWithTemperature_eu_slow(double dt) { 
		super(dt);
		for (int c=0;c<ncells;c++){
			singleCompTemperature_eu_slow cell = new singleCompTemperature_eu_slow(dt);
			cell.setTemperature(temp);
			cells[c] = cell;
		}
	}  //end constructor
	
	public void setTemperature(double newtemp) { //Set temperature of vector field
		temp = newtemp;
		for (int c=0;c<ncells;c++) ((singleCompTemperature_eu_slow) cells[c]).setTemperature(newtemp);
	}
	
	public RealVectorField copy(){ //Deep copy of this vector field to another vector field
		PrinzNetworkWithTemperature_eu_slow c = new PrinzNetworkWithTemperature_eu_slow(dt);
		c.p = p.copy();
		c.setTemperature(temp);
		return c;
	}
}
