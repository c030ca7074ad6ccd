package cyreLio;

import TalnoLin.RealVector;
import TalnoLin.RealVectorField;

/**
 * pacemakerTemperature
 * 
 * This version contains a 2 cell pacemaker model with temperature
 * dependence, the cells coupled by a gap junction.
 */

public class pacemakerTemperature_eu extends RealVectorField{

	public RealVector p;
	public int dim=26;
	public double temp;
	public double reftemp;
	public double dt;
	singleCompTemperature_eu cell1;
	singleCompTemperature_eu cell2;
	public double ggap;
	
	
	////////////////////////////Vector field constructor method/////////////////////////////
	
	public pacemakerTemperature_eu( double dt, RealVector p, double ggap) { 
	super("pacemakerTemp");

	int pdim=74;

	// p is stored without copying; it must hold two 37-entry cell blocks (74 entries).
	this.p = p;
	
	dim=26;
		
	reftemp=10; 

	this.dt = dt;
	this.ggap = ggap;
	
	cell1 = new singleCompTemperature_eu(dt);
	cell2 = new singleCompTemperature_eu(dt);
	temp = 10;
	cell1.setTemperature(temp);
	cell2.setTemperature(temp);
	 
	}  //end constructor

 
      

	//////////////////////////// ODEs (vector field)/////////////////////////////////////


	/**
	 * Evaluate method for the 26-D ODE.
	 */
	public RealVector evaluate(RealVector v) {		

	
		/* cell1 (0:13)
	 	 * cell2 (13:26)
		 */
		
		RealVector s1 = v.getPart(0,dim/2);
		// State splits into halves of dim/2 = 13 per cell.
		RealVector s2 = v.getPart(dim/2,dim);
		
		double VAB = s1.get(0); 
		double VPD = s2.get(0);
		
		// Positive when VPD > VAB. Added to cell1 and subtracted from cell2, so the gap current is
		// conserved. Example: ggap 0.1, VAB -50, VPD -40 gives +1 and -1.
		double IgapABPD = -ggap*(VAB-VPD);
		
		int np = 37;
		RealVector p1 = p.getPart(0,37);
		RealVector p2 = p.getPart(37,74);		

		double injcurr1 = p1.get(36);
		double injcurr2 = p2.get(36);
		
		// Index 36, the last entry of each block, becomes injected plus gap current before
		// setParameters, which must precede evaluate.
		p1.set(np-1,(IgapABPD+injcurr1));
		p2.set(np-1,(-IgapABPD+injcurr2));		 

	    cell1.setParameters(p1);
	    cell2.setParameters(p2);

        RealVector cell1_dot = cell1.evaluate(s1);
        RealVector cell2_dot = cell2.evaluate(s2);
        
        RealVector v_dot = new RealVector(this.dim);
 
        for (int i=0;i<this.dim/2;i++){
        	v_dot.set(i, cell1_dot.get(i));
        }
        
        for (int i=0;i<this.dim/2;i++){
        	v_dot.set(i+this.dim/2, cell2_dot.get(i));
        }
        
		return v_dot;

	} //end evaluate
	
	public void setGgap(double ggap) { //Set gap junction conductance
	    this.ggap = ggap;
	}
	
	public void setTemperature(double newtemp) { //Set temperature of vector field
		    temp = newtemp;
			 cell1.setTemperature(newtemp);
			 cell2.setTemperature(newtemp);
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
			// The copy keeps dt, ggap and the current temperature.
			pacemakerTemperature_eu c = new pacemakerTemperature_eu(dt, p, ggap);
			c.p = p.copy();
			c.setTemperature(temp);
			return c;
		}

	public double boltzSS(double Volt, double A, double B) {
		double act = 1 / (1 + Math.exp((Volt+A)/B));
	    return act;
	}	
	
	
	public double tauX (double Volt, double CT, double DT, double AT, double BT){
		double timeconst = CT - DT/(1+Math.exp((Volt+AT)/BT));
		return timeconst;
	}
	
	public double spectau (double Volt, double CT, double DT, double AT, double BT, double AT2, double BT2){
		double spec = CT + (DT)/(Math.exp((Volt+AT)/BT)+Math.exp((Volt+AT2)/BT2));
		return spec;
	}	
	
	public double iIonic (double g, double m, double h, double q,  double Volt, double Erev){
		double flux = g*Math.pow(m,q) * h *(Volt-Erev);
		return flux;
	}	
	
	public double gE(double g, double m, double h, double q,  double Volt, double Erev){
		double flux = g*Math.pow(m,q) * h *Erev;
		return flux;
	}	
	
	public double g (double g, double m, double h, double q,  double Volt, double Erev){
		double flux = g*Math.pow(m,q) * h;
		return flux;
	}	
			
	
	/* Nernst equation
	 * Temp in C -- [Ca] in mM
	 */
	public double CaNernst (double CaIn, double temp){
		double R = 8.314*Math.pow(10,3); 
		double T = 273.15+temp;
		double z = 2;
		double Far = 96485.33;   // C/mol
		double CaOut = 3000;     // mM
		
		double CalRev=R*T/(z*Far)*Math.log(CaOut/CaIn);

		return CalRev;
	}
}
