package wellaZo;

import TalnoLin.RealVector;
import TalnoLin.RealVectorField;

import unnamed.singleCompTemperature_liu_explicit;

/* Vector field of a three-cell network of temperature dependent single
 * compartment cells coupled by glutamatergic synapses.
 * Voltage is in mV, time in seconds.
 */
public class PrinzNetworkWithTemperature_full_liu_rk4 extends RealVectorField{
	public RealVector p;
	public int dim;
	public double temp;
	public double reftemp;
	singleCompTemperature_liu_explicit cell1,cell2,cell3;
	int celldim = 37;
	double Eglut,Echol,kglut,kchol,Vthresh,DSyn;
	
	/** Constructor; sets the dimension of the state space.
	 */
	public PrinzNetworkWithTemperature_full_liu_rk4(){
		super(null);
		// 37*3+7 = 118; the cell blocks start at 0, 37 and 74, and the seven trailing entries
		// start at 111.
		dim = celldim*3 + 7;//three cells plus seven synaptic parameters
	}
	
	public void setRefTemp(double refTemp){
		reftemp = refTemp;
		//pass the reference temperature on to the cells that already exist
		if(cell1!=null) cell1.setRefTemp(refTemp);
		if(cell2!=null) cell2.setRefTemp(refTemp);
		if(cell3!=null) cell3.setRefTemp(refTemp);
	}

	/** evaluate returns the vector field at a given point in state space.
	 * If setTemperature was used, the cell dynamics are a function of temperature.
	 * If there is an offset, that is also added to the each cells current.
	 * @param v the state argument
	 * @return the value of f(v)
	 */
	@Override
	public RealVector evaluate(RealVector v){
		RealVector ret = new RealVector(dim);
		
		double ppd,slppd;
		double ppy,slppy;
		
		RealVector cell1vec = v.subVector(0,celldim);
		// Slot 37 of each cell vector carries that cell's offset: cell1 reads p index 72, cell2
		// reads p index 35, and cell3 is held at zero.
		cell1vec.set(p.get(72), 37);//offset
		RealVector cell2vec = v.subVector(celldim+1,celldim*2);
		cell2vec.set(p.get(35), 37);//offset - p array: first 35 params for cell1,then offset, then 35 params for cell 2
		RealVector cell3vec = v.subVector(celldim*2+1,celldim*3);
		cell3vec.set(0.0, 37);//offset
		
		//compute PD's activation / inactivation
		ppd = boltzSS(v.get(0),cell1.hSubsH0,cell1.hSubsc);
		// Ratio of the shifted to the unshifted Boltzmann curve; with hSubsSl at 0 it is exactly
		// 1, and the gating term below reduces to v.get(1).
		slppd = boltzSS(v.get(0),cell1.hSubsH0+cell1.hSubsSl,cell1.hSubsc)/boltzSS(v.get(0),cell1.hSubsH0,cell1.hSubsc);
		
		//compute PY's activation / inactivation
		ppy = boltzSS(v.get(celldim+1),cell2.hSubsH0,cell2.hSubsc);
		slppy = boltzSS(v.get(celldim+1),cell2.hSubsH0+cell2.hSubsSl,cell2.hSubsc)/boltzSS(v.get(celldim+1),cell2.hSubsH0,cell2.hSubsc);

		// Gating blends the state entry with the steady state, weighted by the ratio above; cell3
		// uses PD's term, not its own.
		ret.set(iSyn(v.get(cell1.PY_V),Eglut,v.get(1)*slppd+(1-slppd)*ppd,kglut),cell1.PY_IGlut);
		ret.set(iSyn(v.get(celldim+cell2.PY_V),Eglut,v.get(celldim+1)*slppy+(1-slppy)*ppy,kglut),celldim+cell2.PY_IGlut);
		ret.set(iSyn(v.get((celldim*2)+cell3.PY_V),Eglut,v.get(1)*slppd+(1-slppd)*ppd,kglut),(celldim*2)+cell3.PY_IGlut);
		ret.set(celldim*3+0,0);
		ret.set(celldim*3+1,0);
		ret.set(celldim*3+2,0);
		ret.set(celldim*3+3,0);
		ret.set(celldim*3+4,0);
		ret.set(celldim*3+5,0);
		ret.set(celldim*3+6,0);
		
        // Cell derivatives are written after the synaptic currents, so any slot a cell's own
        // output covers replaces the value set above.
        RealVector cell;
		for(int i=0;i<3;i++){
			switch(i){
			case 0: cell = cell1.evaluate(cell1vec); break;
			case 1: cell = cell2.evaluate(cell2vec); break;
			default:cell = cell3.evaluate(cell3vec); break;
			}
			for(int j = 0;j<cell.getDimension();j++){
				ret.set(cell.get(j),i*celldim+j);//first three neurons
			}
		}
		// The trailing entries copy p[112..118] into ret[111..117]; they are constant derivatives,
		// not computed from v.
		for(int i=0;i<7;i++){
			ret.set(p.get(celldim+celldim+celldim+1+i),celldim*3+i);
		}
		
		return ret;
	}
	
	//synaptic currents	
	double iSyn(double vPre, double eSyn, double s, double g){
		// Example: s = 1, g = 0.0003, Eglut = -85 and vPre = -50 give 0.0003 * -35 = -0.0105.
		return s*g*(eSyn-vPre);
	}
	
	//synaptic steady state
	double synSS(double vPre,double vThresh,double vSyn){
		// Lies in 0..1 and equals 0.5 when vPre equals vThresh.
		return .5*(1+Math.tanh((vPre-vThresh)/vSyn));
	}
	
	//synaptic time constant
	double tauSyn(double vPre,double vSyn){
		// For positive DSyn it lies between 1 and 1 + 2/DSyn.
		return (1-Math.tanh((vPre-vSyn)/10.0))*(1/DSyn)+1;
	}
	
	public void setTemperature(double temperature){
		temp = temperature;
		// Cells exist only after setParameters; calling this earlier throws a
		// NullPointerException.
		this.cell1.setTemperature(temp);
		this.cell2.setTemperature(temp);
		this.cell3.setTemperature(temp);
	}
	
	@Override
	public int getDimension(){
		return dim;
	}

	@Override
	public RealVector getParameters(){
		return p.copy();
	}
	
	@Override
	public void setParameters(RealVector params){
		p = params.copy();
		if(true){
			int[] deltap = {2,              2,              1 };
			int[] deltaSl = {3,              3,              1 };
			//now instantiate the cells
			Eglut = -85.0;
			kglut = .0003;
			 
			// The stored temp and reftemp are not passed to the new cells; call setRefTemp and
			// setTemperature again to apply them.
			cell1 = new singleCompTemperature_liu_explicit(p.subVector(0,celldim),deltap[0],deltap[1],deltaSl[0],deltaSl[1]);
			cell2 = new singleCompTemperature_liu_explicit(p.subVector(celldim, celldim*2),deltap[0],deltap[1],deltaSl[0],deltaSl[1]);
			cell3 = new singleCompTemperature_liu_explicit(p.subVector(celldim*2,celldim*3),deltap[0],deltap[1],deltaSl[0],deltaSl[1]); 			
		}
	}
	
	@Override
	public RealVectorField copy(){
		PrinzNetworkWithTemperature_full_liu_rk4 copy = new PrinzNetworkWithTemperature_full_liu_rk4();
		// Only the parameters are carried over; temp and reftemp stay at 0.0 in the copy.
		copy.setParameters(this.getParameters());
		return copy;
	}

	
	/*******************************************************************
	 * Biophysical Val's
	 ******************************************************************/
	public double boltzSS(double v, double vHalf,double c){
		// 0.5 at v = vHalf; at v = vHalf + c it is 1/(1+e^-1), about 0.731.
		return 1.0/(1.0+Math.exp(-(v-vHalf)/c));
	}
	public double tauX(double v, double a, double b, double c, double d){
		double B = 1.0/(a*Math.exp(-(v-b)/c));
		double A = 1.0/(a*Math.exp((v-b)/d));
		// At v = b both terms are 1/a, so the result is 2/a.
		return A+B;
	}
	public double spectau(double v, double a,double b,double c, double d, double e, double f){
		return a + (b+c*v)/(1+Math.exp((v-d)/e));
	}
	public double iIonic(double v,double a, double b, double c, double d, double e){
		// Zero at v = -e whatever the gating factor.
		return (a+b*v)/(1+Math.exp((v-c)/d))*(v+e);
	}
	public double gE(double v, double a, double b, double c, double d, double e){
		// Equals (a+b)/2 at v = c; for positive d it tends to b far below c and to a far above.
		return a+((b-a)/(1+Math.exp((v-c)/d)));
	}
	public double g(double v,double a, double b,double c, double d, double e){
		return a+(b/(1+Math.exp((v-c)/d)))+(e/(1+Math.exp((v+c)/d)));
	}
	
	//Nernst potential for calcium
	//calciumOut = external concentration
	//calciumIn = internal concentration
	public double CaNernst(double caOut, double caIn){
		return (86250.8)*Math.log((2*10000)/caIn);
	}

}
