package cyreLio;

import TalnoLin.RealVector;
import TalnoLin.RealVectorField;
import TalnoLin.singleCompTemperature_slow_explicit;

/**
 * The network of PrinzNetworkWithTemperature_full_eu_slow_same_q10s (state 46, 132 parameters,
 * the same synapses and shared q10s) in derivative form: evaluate returns the time derivatives,
 * to be integrated with Integrador.rk4. The cells are singleCompTemperature_slow_explicit and
 * synaptic gate i follows ds/dt = (SS-s)/synTau(i,SS). setRefTemp sets the reference temperature
 * of the cells and the synapses at any time; p is read again on every call, so setParameters may
 * be called in the middle of a run.
 */

public class PrinzNetworkWithTemperature_full_eu_slow_same_q10s_rk4 extends PrinzNetworkWithTemperature_full_eu_slow_same_q10s{

	public PrinzNetworkWithTemperature_full_eu_slow_same_q10s_rk4() { 
		super(0);
		for (int c=0;c<ncells;c++){
			singleCompTemperature_slow_explicit cell = new singleCompTemperature_slow_explicit();
			cell.setTemperature(temp);
			cells[c] = cell;
		}
	}  //end constructor
	
	/**
	 * Time derivatives at v: the cell part of the base evaluate gives the cells' derivatives (the
	 * cells return derivatives), and the gate entries are replaced by the gates' derivatives
	 * (synGatesDot).
	 */
	public RealVector evaluate(RealVector v) {
		RealVector dv = super.evaluate(v);
		RealVector dots = synGatesDot(v);
		for (int i=0;i<nsyn;i++){
			dv.set(ncells*celldim+i, dots.get(i));
		}
		return dv;
	}
	
	public void setRefTemp(double newreftemp) {
		reftemp = newreftemp;
		for (int c=0;c<ncells;c++) ((singleCompTemperature_slow_explicit) cells[c]).setRefTemp(newreftemp);
	}
	
	public void setTemperature(double newtemp) { //Set temperature of vector field
		temp = newtemp;
		for (int c=0;c<ncells;c++) ((singleCompTemperature_slow_explicit) cells[c]).setTemperature(newtemp);
	}
	
	public RealVectorField copy(){ //Deep copy of this vector field to another vector field
		PrinzNetworkWithTemperature_full_eu_slow_same_q10s_rk4 c = new PrinzNetworkWithTemperature_full_eu_slow_same_q10s_rk4();
		c.p = p.copy();
		c.setRefTemp(reftemp);
		c.setTemperature(temp);
		return c;
	}
}
