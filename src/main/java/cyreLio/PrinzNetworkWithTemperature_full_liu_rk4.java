package cyreLio;

import TalnoLin.RealVector;
import TalnoLin.RealVectorField;

/* Vector field of a three-cell network of temperature dependent single
 * compartment cells; its seven trailing (synaptic) entries do not act on the cells.
 * Voltage is in mV, time in seconds.
 */
public class PrinzNetworkWithTemperature_full_liu_rk4 extends RealVectorField{
	public RealVector p;
	public int dim;
	public double temp;
	public double reftemp;
	singleCompTemperature_liu_explicit cell1,cell2,cell3;
	int celldim = 13;//state variables per cell
	int pdim = 37;//parameters per cell
	double Eglut,Echol,kglut,kchol,Vthresh,DSyn;
	
	/** Constructor; sets the dimension of the state space.
	 */
	public PrinzNetworkWithTemperature_full_liu_rk4(){
		super(null);
		// 13*3+7 = 46; the cell states start at 0, 13 and 26, and the seven trailing entries
		// start at 39.
		dim = celldim*3 + 7;//three cells plus seven synaptic states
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
	 * Each cell's applied current is entry 36 of its parameter block.
	 * @param v the state argument
	 * @return the value of f(v)
	 */
	@Override
	public RealVector evaluate(RealVector v){
		RealVector ret = new RealVector(dim);
		
		RealVector cell1vec = v.getPart(0,celldim);
		RealVector cell2vec = v.getPart(celldim,celldim*2);
		RealVector cell3vec = v.getPart(celldim*2,celldim*3);
		
		ret.set(celldim*3+0,0);
		ret.set(celldim*3+1,0);
		ret.set(celldim*3+2,0);
		ret.set(celldim*3+3,0);
		ret.set(celldim*3+4,0);
		ret.set(celldim*3+5,0);
		ret.set(celldim*3+6,0);
		
        RealVector cell;
		for(int i=0;i<3;i++){
			switch(i){
			case 0: cell = cell1.evaluate(cell1vec); break;
			case 1: cell = cell2.evaluate(cell2vec); break;
			default:cell = cell3.evaluate(cell3vec); break;
			}
			for(int j = 0;j<cell.getDimension();j++){
				ret.set(i*celldim+j,cell.get(j));//first three neurons
			}
		}
		// The trailing entries copy p[112..118] into ret[39..45]; they are constant derivatives,
		// not computed from v.
		for(int i=0;i<7;i++){
			ret.set(celldim*3+i,p.get(pdim+pdim+pdim+1+i));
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
			//now instantiate the cells
			Eglut = -85.0;
			kglut = .0003;
			 
			// The stored temp and reftemp are not passed to the new cells; call setRefTemp and
			// setTemperature again to apply them.
			cell1 = new singleCompTemperature_liu_explicit();
			cell1.setParameters(p.getPart(0,pdim));
			cell2 = new singleCompTemperature_liu_explicit();
			cell2.setParameters(p.getPart(pdim, pdim*2));
			cell3 = new singleCompTemperature_liu_explicit();
			cell3.setParameters(p.getPart(pdim*2,pdim*3));
		}
	}
	
	@Override
	public RealVectorField copy(){
		PrinzNetworkWithTemperature_full_liu_rk4 copy = new PrinzNetworkWithTemperature_full_liu_rk4();
		// The parameters, reftemp and temp are carried over.
		copy.setParameters(this.getParameters());
		copy.setRefTemp(reftemp);
		copy.setTemperature(temp);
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
		return (86250.8)*Math.log(caOut/caIn);
	}

}
