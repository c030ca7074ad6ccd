/*
 * Couples two copies of a single-compartment cell model through two reciprocal graded synapses
 * into one 30-variable vector field. evaluate splits the state into two 14-variable cell blocks
 * and two synaptic gates. It folds each cell's injected and synaptic current into that cell's last
 * parameter, asks each cell for its derivatives, and joins them with the synapse derivatives. p
 * holds both cells' 40 parameters, then two synaptic conductances and two Q10 values. Temperature
 * and reference temperature reach the cells only through setTemperature and setRefTemp, so all
 * parts scale together.
 */
package cyreLio;

import TalnoLin.RealVector;
import TalnoLin.RealVectorField;

/**
 * A two cell half-center network with temperature dependence (Q10 for each current).
 * The cells are coupled by two reciprocal glutamatergic synapses.
 */


public class halfCenter_q10_imi_realclean_rk4 extends RealVectorField{

	public RealVector p;
	/**
	 * The constructor overwrites this with 30; getDimension and the size of evaluate's output use
	 * it.
	 */
	public int dim=49;
	int celldim;
	public double temp;
	public double reftemp;
	
	singleCompTemperature_imi_realclean cell1;
	singleCompTemperature_imi_realclean cell2;
	double Eglut, Echol;
	
	double kglut;
	double kchol;
	
	double Vthresh;
	double DSyn;
	
	/**
	 * Parameters per cell; p needs at least 2*pdim+4 entries for the synaptic slices in evaluate.
	 */
	int pdim=40;

	
	
	////////////////////////////Vector field constructor method/////////////////////////////

		public halfCenter_q10_imi_realclean_rk4() { 
			super("prinzNetwork");

		  dim = 30;
		  celldim = 14;
		  reftemp=25; 
		  
		  cell1 = new singleCompTemperature_imi_realclean();
		  cell2 = new singleCompTemperature_imi_realclean();
		  // Until setTemperature is called, every Q10 exponent is (10-25)/10 = -1.5.
		  temp = 10;

		 
		  cell1.setRefTemp(reftemp);
		  cell2.setRefTemp(reftemp);
		  cell1.setTemperature(temp);
		  cell2.setTemperature(temp);
			Eglut = -70;
			Echol = -80;
		  
		  kglut=.025;
		  kchol= .01;
		  

		  Vthresh=-35;
		  DSyn=5;
		  
	}  //end constructor

		
		public void setRefTemp(double newreftemp) { 
			 reftemp = newreftemp;
			 cell1.setRefTemp(newreftemp);
			 cell2.setRefTemp(newreftemp);
		}
		
      
	////////////////////////////ODEs (vector field)/////////////////////////////////////


	/**
	 * Evaluate method for the 30-D ODE.
	 */
	public RealVector evaluate(RealVector v) {		

	
		/*
		 * v (30)
		 * 
		 * cell1 (0:13)
		 * cell2 (14:27)
		 * synapses (28:29)
		 */
		
		RealVector scell1 = v.getPart(0,celldim);
		RealVector scell2 = v.getPart(celldim,celldim*2);
		RealVector syn = v.getPart(celldim*2,celldim*2+2);
		
		double V1 = scell1.get(0);
		double V2 = scell2.get(0);
		
		double S12glut = syn.get(0);
		double S21glut = syn.get(1);
	
		
		/* p
		 * 
		 * cell1 (0:40)
		 * cell2 (40:80)
		 * g_syn (80:82)
		 * syn_q10 (82:84)
		 */

		RealVector g_syn = p.getPart(2*pdim,2*pdim+2);
		// Entry 0 scales both synaptic conductances and entry 1 both synaptic time constants.
		RealVector syn_q10 = p.getPart(2*pdim+2,2*pdim+2+2);
		
		
		// The current into cell2 uses presynaptic gate S12glut and postsynaptic V2. Example: Q10
		// of 2 at temp 10 and reftemp 25 scales g_syn by 2^-1.5, about 0.354.
		double i12glut = iSyn(Math.pow(syn_q10.get(0),(temp-reftemp) / 10)*g_syn.get(0),S12glut,V2,Eglut);
		double i21glut = iSyn(Math.pow(syn_q10.get(0),(temp-reftemp) / 10)*g_syn.get(1),S21glut,V1,Eglut);
		
		
		int np = pdim;
		RealVector p1 = p.getPart(0,pdim);
		RealVector p2 = p.getPart(pdim,2*pdim);	
	
		// cell2 shares the Q10 parameters of cell1
		RealVector q10s = p1.getPart(13,38);
		
		// Cell2's entries 13 through 37 are replaced by cell1's before p2 reaches cell2, so values
		// stored there in cell2's block of p have no effect.
		for (int i=13;i<38;i++){
			p2.set(i,q10s.get(i-13));
		}
		
		// Read before the two set calls below replace these entries.
		double injcurr1 = p1.get(pdim-1);
		double injcurr2 = p2.get(pdim-1);
		
		double currinto1 = injcurr1 + i21glut;
		double currinto2 = injcurr2+ i12glut;
	
		// Each cell's last parameter becomes the negated sum of its injected and incoming synaptic
		// current.
		p1.set(np-1,-1*(currinto1));
		p2.set(np-1,-1*(currinto2));
		
	
		// Must happen before the cell evaluate calls further down, which read these parameters.
		cell1.setParameters(p1);
		cell2.setParameters(p2);
		
		// Depends on the presynaptic voltage: 0.5 at V1 = -35, nearing 1 well above it.
		double S12glutSS = synSS(Vthresh,V1,DSyn);
		double S21glutSS = synSS(Vthresh,V2,DSyn);
		
		double tauS12glut = Math.pow(syn_q10.get(1),-(temp-reftemp) / 10)*tauSyn(S12glutSS,kglut);
		double tauS21glut = Math.pow(syn_q10.get(1),-(temp-reftemp) / 10)*tauSyn(S21glutSS,kglut);
		
		double bound = 1;
		// At temp equal to reftemp and a gate target of 0.5, tauSyn is 0.5/0.025 = 20 and the
		// divisor 21; as the target nears 1, tauSyn nears 0 but the added 1 keeps the divisor at
		// least 1.
		double dS1glut = (S12glutSS- S12glut)/(tauS12glut+bound);
    	double dS2glut = (S21glutSS- S21glut)/(tauS21glut+bound);

    	
    	RealVector synapses_dot = new RealVector(2);
    	synapses_dot.set(0,dS1glut);
    	synapses_dot.set(1,dS2glut);

        RealVector cell1_dot = cell1.evaluate(scell1);
        RealVector cell2_dot = cell2.evaluate(scell2);
        
        RealVector v_dot = new RealVector(dim);
 
        for (int i=0;i<celldim;i++){
        	v_dot.set(i, cell1_dot.get(i));
        }
        
        for (int i=0;i<celldim;i++){
        	v_dot.set(i+celldim, cell2_dot.get(i));
        }
        
        // Synaptic derivatives land at indices 28 and 29, after both cell blocks.
        for(int i=0;i<synapses_dot.getDimension();i++){
             v_dot.set(i+celldim*2,(1.0)*synapses_dot.get(i));        	 	
         }
        
		return v_dot;

	} //end evaluate

	
	

	
	//synaptic current equation
	double iSyn(double gsyn, double sact, double Vpost, double Esyn){
		double isyn = gsyn*sact*(Vpost-Esyn);
		return isyn;
	}
	
	
	double synSS(double Vth,double Vpre,double Delta){
		double synSS = 1/(1+Math.exp((Vth-Vpre)/Delta));
		return synSS;
	}
	
	double tauSyn(double synSS,double k){
		// Falls linearly from 1/k at synSS 0 to 0 at synSS 1.
		double tauSyn = (1-synSS)/k;
		return tauSyn;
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

	  
	   
		/**
		 * The new instance builds its own cells, so reftemp and temp go through the setters to
		 * reach them.
		 */
		public RealVectorField copy(){ //Deep copy of this vector field to another vector field
			halfCenter_q10_imi_realclean_rk4 c = new halfCenter_q10_imi_realclean_rk4();
			c.p = p.copy();
			// p, reftemp and temp are carried over.
			c.setRefTemp(this.reftemp);
			c.setTemperature(this.temp);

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
		
		// CaIn of 3000 gives a reversal of 0, smaller CaIn gives positive values, and CaIn of 0
		// gives infinity.
		double CalRev=R*T/(z*Far)*Math.log(CaOut/CaIn);

		return CalRev;
	}
}
