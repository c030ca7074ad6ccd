/*
 * Advances a single-compartment conductance model by one exponential Euler step of length dt at a
 * settable temperature. Here the single leak is replaced by separate sodium, potassium and
 * chloride leak conductances. evaluate reads the 13-entry state (voltage, ten gate variables,
 * internal calcium) and the 39-entry parameter vector p. It applies Q10 factors relative to
 * reftemp to the time constants and channel conductances and returns the next state. The helpers
 * compute the Boltzmann curves, time constants, currents and calcium reversal. temp stays 0 until
 * setTemperature is called.
 */
package cyreLio;

import TalnoLin.RealVector;
import TalnoLin.RealVectorField;

/*
 * This is slow model with temperature dependence
 */


public class singleCompTemperature_eu_slow_splitleak extends RealVectorField{

	/**
	 * Layout: 0-6 maximal conductances (Na, CaT, CaS, A, KCa, Kd, H), 7-9 sodium, potassium and
	 * chloride leak conductances, 10 chloride reversal, 11 Na reversal, 12 potassium reversal
	 * shared by Kd, KCa, A and the potassium leak, 13 H reversal, 14-36 Q10 factors, 38 applied
	 * current.
	 */
	public RealVector p;
	public int dim = 13;
	public double temp; //current simulation temp
	public double reftemp; //reference temp
	public double dt; //integration time step

	/**
	 * p gets 39 entries to be filled through setParameters; reftemp is fixed at 10 and dt is used
	 * by every step.
	 */
	public singleCompTemperature_eu_slow_splitleak(double dt){
		super("singleCompTemp");

		int pdim = 39;
		p = new RealVector(pdim);
		this.dim = 13;
		this.reftemp = 10;
		this.dt = dt;
	}

	/**
	 * Produces the next state rather than a rate: each variable x becomes xinf + (x -
	 * xinf)*exp(-dt/tau), moving toward its steady value without overshoot for positive tau.
	 */
	@Override
	public RealVector evaluate(RealVector v){


		RealVector y = new RealVector(dim);
		double V=v.get(0);
		
		double NaM=v.get(1);
		double NaH=v.get(2);
		
		double CaTM=v.get(3);
		double CaTH=v.get(4);		
		
		double CaSM = v.get(5);
		double CaSH = v.get(6);
		
		double HM = v.get(7);				
		
		double KdM = v.get(8);
		
		double KCaM = v.get(9);
		
		double AM = v.get(10);
		double AH = v.get(11);
		
		double IntCa= v.get(12);
		
		
				
		// Depends on internal calcium and temp, so the calcium driving force changes each step;
		// IntCa must stay positive for the logarithm.
		double CaRev = CaNernst(IntCa,temp);
		


// Constants

		double C = 10.0;  // specific cell membrane capacitance
		
		double caF = 0.94; // fraction of Ca impermeable to buffers
		double Ca0 = 0.05; //internal calcium concentration	
		// Multiplied by 10, so p(37)=20 becomes 200 before Q10 scaling.
		double tauIntCa=p.get(37)*10; // tauCa is entry 37 in this 39-entry layout


			
		double	gNa=p.get(0);
		double	gCaT=p.get(1);
		double	gCaS=p.get(2);
		double	gA=p.get(3);
		double	gKCa=p.get(4);
		double	gKd=p.get(5);
		double	gH=p.get(6);		
		double	gLleaky = p.get(7); // Na leak channel
		double	gLK=p.get(8); // k leak channel
		double	gLCl=p.get(9); // Cl leak channel
		double ECl = p.get(10);

		
		double	ENa=p.get(11);
		double	ECaT= CaRev; // calcium Nernst potential
		double	ECaS=CaRev;
		double	EKd=p.get(12);
		double	EKCa=p.get(12);
		double	EA=p.get(12);
		double	EH=p.get(13);
					

//%% Kinetic parameters


		double	q10_gNa=p.get(14); 
		double	q10_gNa_m=p.get(15); 
		double	q10_gNa_h=p.get(16); 
		double	q10_gCaT=p.get(17); 
		double	q10_gCaT_m=p.get(18); 
		double	q10_gCaT_h=p.get(19); 
		double	q10_gCaS=p.get(20); 
		double	q10_gCaS_m=p.get(21); 
		double	q10_gCaS_h=p.get(22); 
		double	q10_gA=p.get(23); 
		double	q10_gA_m=p.get(24); 
		double	q10_gA_h=p.get(25); 
		double	q10_gKCa=p.get(26); 
		double	q10_gKCa_m=p.get(27); 
		double	q10_gKCa_h=p.get(28); 
		double	q10_gKdr=p.get(29); 
		double	q10_gKdr_m=p.get(30); 
		double	q10_gKdr_h=p.get(31); 
		double	q10_gH=p.get(32); 
		double	q10_gH_m=p.get(33); 
		double	q10_gH_h=p.get(34); 
		double	q10_g_leak=p.get(35); 
		double	q10_tau_Ca=p.get(36); 
				

		double Iapp = p.get(38);

		
		
// ********** Steady-state Activation/Inactivation functions for gates *************

		double NaMinf=boltzSS(V,25.5,-5.29);
		double NaHinf=boltzSS(V,48.9,5.18);

		double CaTMinf=boltzSS(V,27.1,-7.2);
		double CaTHinf=boltzSS(V,32.1,5.5);

		double CaSMinf=boltzSS(V,33.0,-8.1);
		double CaSHinf=boltzSS(V,60.0,6.2);
		
		double HMinf=boltzSS(V,70.0,6.0);

		double KdMinf=boltzSS(V,12.3,-11.8);
		// Scaled by IntCa/(IntCa+3): at IntCa=3 the steady activation is half the voltage curve.
		double KCaMinf=(IntCa/(IntCa+3.0))*boltzSS(V,28.3,-12.6);


		double AMinf=boltzSS(V,27.2,-8.7);
		double AHinf=boltzSS(V,56.9,4.9);
		



// ************ Model the Kinetics   ****************************





// *********  SODIUM  ************************



		double tauNaM=tauX(V,1.32,1.26,120,-25);
				// Each time constant is divided by q10 for every 10 degrees above reftemp, e.g.
				// q10=2 at temp=30 gives a quarter.
				tauNaM=tauNaM*Math.pow(q10_gNa_m,-(temp-reftemp)/10);


		// The first factor reduces to 0.67/(1+exp((V+62.9)/-10)) because CT is 0 and DT is
		// negative.
		double tauNaH=tauX(V,0,-0.67,62.9,-10)*tauX(V,1.5,-1,34.9,3.6);
				tauNaH=tauNaH*Math.pow(q10_gNa_h,-(temp-reftemp)/10);
	
	

// *********  CalciumT  ************************


		double tauCaTM=tauX(V,21.7,21.3,68.1,-20.5);
			tauCaTM=tauCaTM*Math.pow(q10_gCaT_m,-(temp-reftemp)/10);

		double tauCaTH=tauX(V,105,89.8,55,-16.9);
		    tauCaTH=tauCaTH*Math.pow(q10_gCaT_h,-(temp-reftemp)/10);


// *********  CalciumS  ************************
	
		     
		     double tauCaSM=spectau(V,1.4,7.0,27.0,10.0,70,-13);
		     	tauCaSM=tauCaSM*Math.pow(q10_gCaS_m,-(temp-reftemp)/10);
		     
			 double tauCaSH=spectau(V,60,150,55,9,65,-16);	
		     tauCaSH=tauCaSH*Math.pow(q10_gCaS_h,-(temp-reftemp)/10);
		     
	// *********  Hyperpolarized  ************************
	
	
		    double tauHM=tauX(V,272,-1499,42.2,-8.73);
			    // With DT=-1499 this is 272 + 1499/(1+exp((V+42.2)/-8.73)), e.g. 1021.5 at
			    // V=-42.2.
			    tauHM=tauHM*Math.pow(q10_gH_m,-(temp-reftemp)/10);


	// *********  K Delayed rectifier ************************
	
	
		    double tauKdM=tauX(V,7.2,6.4,28.3,-19.2);
		    tauKdM=tauKdM*Math.pow(q10_gKdr_m,-(temp-reftemp)/10);

		
	// *********  K Calcium ************************
		    
		    double tauKCaM=tauX(V,90.3,75.1,46,-22.7);
		    		    tauKCaM=tauKCaM*Math.pow(q10_gKCa_m,-(temp-reftemp)/10);
		

	// *********   A current ************************


		    double tauAM=tauX(V,11.6,10.4,32.9,-15.2);
		               tauAM=tauAM*Math.pow(q10_gA_m,-(temp-reftemp)/10);
		    
		       double tauAH=tauX(V,38.6,29.2,38.9,-26.5);
		       tauAH=tauAH*Math.pow(q10_gA_h,-(temp-reftemp)/10);

// Adjust current parameters to temperature in current simulation
		       
		    gNa = gNa*Math.pow(q10_gNa,(temp-reftemp)/10);
		    // Channel conductances, from gNa above on, rise by q10 for every 10 degrees above
		    // reftemp; the three leak conductances keep their parameter values.
		    gCaT = gCaT*Math.pow(q10_gCaT,(temp-reftemp)/10);
		    gCaS = gCaS*Math.pow(q10_gCaS,(temp-reftemp)/10);
		    gA = gA*Math.pow(q10_gA,(temp-reftemp)/10);
		    gKCa = gKCa*Math.pow(q10_gKCa,(temp-reftemp)/10);
		    gKd = gKd*Math.pow(q10_gKdr,(temp-reftemp)/10);
		    gH = gH*Math.pow(q10_gH,(temp-reftemp)/10);
		    
		    
			// Uses the negative exponent, so calcium clearance speeds up as temperature rises.
			tauIntCa = tauIntCa*Math.pow(q10_tau_Ca,-(temp-reftemp)/10);
		       
// Calcium currents that drive the internal calcium concentration
		       
		       double Area = 0.628;
		    
		       // Area multiplies only the calcium currents that feed internal calcium; the voltage
		       // update uses unscaled conductances.
		       double iCaT = iIonic(gCaT,CaTM,CaTH,3,V,ECaT)*Area; 
		       double iCaS = iIonic(gCaS,CaSM,CaSH,3,V,ECaS)*Area; 			    
		    
//Calculate total conductance at voltage
		    
		       double giNa = g(gNa,NaM,NaH,3,V,ENa)*1.0;
		       double giCaT = g(gCaT,CaTM,CaTH,3,V,ECaT)*1.0;		    
		       double giCaS = g(gCaS,CaSM,CaSH,3,V,ECaS)*1.0;		    
		       double giH = g(gH,HM,1,1,V,EH)*1.0;		    
		       double giKd = g(gKd,KdM,1,4,V,EKd)*1.0;		    
		       double giKCa = g(gKCa,KCaM,1,4,V,EKCa)*1.0;		    		    
		       double giA = g(gA,AM,AH,3,V,EA)*1.0;		    		    
		       // Each leak is a plain conductance (m=h=1); the sodium leak pairs with ENa, the
		       // potassium leak with the shared potassium reversal, and the chloride leak with
		       // ECl.
		       double giLNa = g(gLleaky,1,1,1,V,ENa)*1.0;	
		       double giLK = g(gLK,1,1,1,V,EKd)*1.0;		    
		       double giLCl = g(gLCl,1,1,1,V,ECl)*1.0;		    

//Steady-state voltage: conductance-weighted reversal potentials
		    
		       double gEiNa = giNa*ENa;
		       double gEiCaT = giCaT*ECaT;		    		     
		       double gEiCaS = giCaS*ECaS;		    		       
		       double gEiH = giH*EH;		    		       
		       double gEiKd = giKd*EKd;		    		       		        
		       double gEiKCa = giKCa*EKCa;		    		       
		       double gEiA = giA*EA;		    		       		    
		       double gEiLNa = giLNa*ENa;		    		       
		       double gEiLK = giLK*EKd;		    		       		    
		       double gEiLCl = giLCl*ECl;		    		       
		       
		   	   
		       
		  	   // Numerator and denominator of the steady voltage: every conductance term appears
		  	   // in both, weighted by its reversal in gE.
		  	   double gE = gEiNa + gEiCaT + gEiCaS + gEiH + gEiKd + gEiKCa + gEiA + gEiLNa + gEiLK + gEiLCl;		       
			   double g = giNa + giCaT + giCaS + giH + giKd + giKCa + giA + giLNa + giLK + giLCl;

			   
			   
		       // E.g. with only a chloride leak of 1 at -50 and Iapp=0, vinf=-50 and tauV=10; a
		       // total conductance of 0 makes the new voltage NaN.
		       double vinf = (gE + Iapp/Area)/g;
			   double tauV = C/g;

			   
			   
			   
		       // Exponential Euler step of voltage and gates

				double dV = vinf + (V-vinf)*Math.exp(-dt/tauV);

				// Gate updates use the same relaxation form, each with its own temperature-scaled
				// time constant.
				double dNaM = NaMinf + (-NaMinf+NaM)*Math.exp(-dt/tauNaM);
				double dNaH = NaHinf + (-NaHinf+NaH)*Math.exp(-dt/tauNaH);

				double dCaTM = CaTMinf + (-CaTMinf + CaTM)*Math.exp(-dt/tauCaTM);
				double dCaTH = CaTHinf + (-CaTHinf + CaTH)*Math.exp(-dt/tauCaTH);	
				
				double dCaSM = CaSMinf + (-CaSMinf + CaSM)*Math.exp(-dt/tauCaSM);				
				double dCaSH = CaSHinf + (-CaSHinf + CaSH)*Math.exp(-dt/tauCaSH);			
				
				double dHM = HMinf + (-HMinf + HM)*Math.exp(-dt/tauHM);			 	
				
				double dKdM = KdMinf + (-KdMinf + KdM)*Math.exp(-dt/tauKdM);			 				 
				
				double dKCaM = KCaMinf + (-KCaMinf + KCaM)*Math.exp(-dt/tauKCaM);				

				double dAM = AMinf + (-AMinf + AM)*Math.exp(-dt/tauAM);				
				double dAH = AHinf + (-AHinf + AH)*Math.exp(-dt/tauAH);				

				
			// Calculate internal Calcium
				double Ca_inf = -caF*(iCaT+iCaS)+Ca0;
				// Calcium relaxes toward Ca0 - caF*(iCaT+iCaS); inward (negative) calcium current
				// raises the target above 0.05.
				double dIntCa = Ca_inf + (IntCa-Ca_inf)*Math.exp(-dt/tauIntCa);
				
				// Filled in state order, so the result can be passed back into evaluate directly.
				RealVector y_dot = new RealVector(this.getDimension());
				


				y_dot.set(0, dV);
				y_dot.set(1, dNaM);
				y_dot.set(2, dNaH);
				y_dot.set(3,dCaTM);
				y_dot.set(4, dCaTH);
				y_dot.set(5, dCaSM);
				y_dot.set(6, dCaSH);
				y_dot.set(7, dHM);
				y_dot.set(8, dKdM);
				y_dot.set(9, dKCaM);
				y_dot.set(10, dAM);
				y_dot.set(11, dAH);
				y_dot.set(12, dIntCa);
				
				return y_dot;	


	}// end field


	/**
	 * Takes effect on the next evaluate, where all Q10 factors and the calcium reversal are
	 * recomputed.
	 */
	public void setTemperature(double newtemp){
		temp = newtemp;
	}
	
	@Override
	public int getDimension() {
		//Get the dimension of the space for which this vector field is defined.

		return this.dim;
	}


	@Override
	public RealVector getParameters() {
		return this.p.copy();
	}

	@Override
	public void setParameters (RealVector x){
		// Keeps x.copy(), so the caller's vector can change later without affecting this model.
		this.p = x.copy();
	}


	/**
	 * Returns a copy of the vector field.
	 */
	@Override
	public RealVectorField copy(){

		// The copy gets dt, a copy of p and temp.
		singleCompTemperature_eu_slow_splitleak c = new singleCompTemperature_eu_slow_splitleak(dt);


		// dt and reftemp come from the constructor; p and temp are transferred here.
		c.p = this.p.copy();
		c.temp = temp;

		return c;

	}
	
//	Boltzmann steady-state: 1/(1+exp((V+A)/B))
	
	public double boltzSS(double Volt,double A, double B){
		// Equals 0.5 at Volt = -A; the sign of B decides whether the curve rises or falls with
		// voltage.
		double act = 1.0/(1.0+Math.exp((Volt+(A))/(B)));
		return act;
	}

	public double tauX(double Volt, double CT, double DT, double AT, double BT){
		
		// Gives CT - DT/2 at Volt = -AT and approaches CT or CT - DT far from it.
		double timeconst = CT - DT/(1.0+Math.exp((Volt+AT)/BT));
		
		return timeconst;
	}
	
	public double spectau(double Volt, double CT, double DT, double AT, double BT, double AT2, double BT2){
		
		// Largest between the two half points, falling to CT as either exponential grows.
		double spec = CT + DT/(Math.exp((Volt+AT)/BT)+Math.exp((Volt+AT2)/BT2));	
		
		return spec;
	}

	public double iIonic(double g,double m, double h, double q, double Volt, double Erev){

		// Ohmic current gmax*m^q*h*(Volt-Erev); inward current is negative.
		double flux = g*Math.pow(m,q)*h*(Volt-Erev);

		return flux;
	}

	public double gE(double g,double m, double h, double q, double Volt, double Erev){


		double flux = g*Math.pow(m,q)*h*Erev;

		return flux;
	}	
	
	public double g(double g,double m, double h, double q, double Volt, double Erev){


		// Returns only gmax*m^q*h; Volt and Erev do not enter the result.
		double flux = g*Math.pow(m,q)*h;

		return flux;
	}	
			
	public double CaNernst(double CaIn, double temp){
		double R = 8.314*Math.pow(10,3);
		double T = 273.15+temp;
		double z = 2;
		double Far = 96485.33;
		double CaOut = 3000;
		// R is in thousandths, so the result is in millivolts; at temp=10 and IntCa=0.05 it comes
		// to about 134 mV.
		double CalRev = ((R*T)/(z*Far))*Math.log(CaOut/CaIn);
		
		return CalRev;

	
	}

	
};
