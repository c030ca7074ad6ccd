package cyreLio;

import TalnoLin.RealVector;
import TalnoLin.RealVectorField;

// Single-compartment conductance-based neuron model with temperature-dependent
// (q10) scaling of conductances and time constants; slowed variant with larger
// membrane capacitance and calcium time constant.
// evaluate() returns the state after one timestep dt (exponential Euler update),
// not the derivatives.


public  class singleCompTemperature_eu_slow extends RealVectorField {
	
	/**
	 * Parameter vector with 37 entries, indexed as listed in the constructor; evaluate reads every
	 * index from 0 to 36.
	 */
	public RealVector p; 
	public int dim = 13; // number of state variables
	/**
	 * Holds 0 until setTemperature is called. The Nernst potential and every q10 factor read it on
	 * each evaluate.
	 */
	public double temp; // temperature
	public double reftemp; 
	public double dt ; // timestep
	
	//----------------------------------------------
	public singleCompTemperature_eu_slow(double dt) {
		super("singleCompTemp");
		
		/* parameter indices:
		 * 0) gNa
		 * 1) gCaT
		 * 2) gCaS
		 * 3) gA
		 * 4) gKCa
		 * 5) gKd
		 * 6) gH
		 * 7) gleak
		 * 8) EL
		 * 9) ENa
		 * 10) EK (Kd, KCa, A)
		 * 11) EH
		 * ECaT, ECaS come from the Nernst potential
		 * 12) q10 sodium		(g)
		 * 13) q10 m sodium		(tau)
		 * 14) q10 h sodium		(tau)
		 * 15) q10 caT			(g)
		 * 16) q10 m caT		(tau)
		 * 17) q10 h caT		(tau)
		 * 18) q10 caS			(g)
		 * 19) q10 m caS		(tau)
		 * 20) q10 h caS		(tau)
		 * 21) q10 A			(g)
		 * 22) q10 m A			(tau)
		 * 23) q10 h A			(tau)
		 * 24) q10 KCa			(g)
		 * 25) q10 m KCa		(tau)
		 * 26) q10 h KCa		(tau)
		 * 27) q10 Kd			(g)
		 * 28) q10 m Kd			(tau)
		 * 29) q10 h Kd			(tau)
		 * 30) q10 H			(g)
		 * 31) q10 m H			(tau)
		 * 32) q10 h H			(tau)
		 * 33) q10 leak			(g)
		 * 34) q10 Ca			(tau)
		 * 35) tau Ca
		 * 36) I app
		 */
		int pdim = 37;
		p = new RealVector(pdim);
		
		// state dimension
		dim = 13;
		// When temp equals reftemp, every q10 factor is 1, so the parameters act at their nominal
		// values.
		reftemp = 10.0;
		this.dt = dt;
	}

	// evaluate one timestep
	public RealVector evaluate(RealVector v) {
		RealVector dx = new RealVector(dim);
		
		double V = v.get(0); 
		double NaM = v.get(1); 
		double NaH = v.get(2);
		double CaTM = v.get(3); 
		double CaTH = v.get(4);
		double CaSM	= v.get(5); 
		double CaSH	= v.get(6);
		double HM = v.get(7);
		double KdM = v.get(8);
		double KCaM = v.get(9);
		double AM = v.get(10);
		double AH = v.get(11);
		double IntCa = v.get(12);
		
		// IntCa must be positive. The Nernst log of CaOut/IntCa is infinite at 0 and NaN below 0.
		double CaRev = CaNernst( IntCa,  temp);   //CALCULATE NERNST POTENTIAL
		
		// Ten times the capacitance of singleCompTemperature_eu, so tauV = C/g is ten times longer
		// for the same conductances.
		double C = 10;// membrane capacitance
		
		//other local variables
		double caF = 0.94;
		double Ca0 = 0.05;
		
		// The pool time constant is ten times parameter 35, before q10 scaling.
		double tauIntCa = 10*(p.get(35));
		
		//Parameters	
		double gNa = (p.get(0));
		double gCaT = (p.get(1));
		double gCaS = (p.get(2));
		double gA = (p.get(3));
		double gKCa = (p.get(4));
		double gKd = (p.get(5));
		double gH = (p.get(6));
		double gL = (p.get(7));
		
		// reversal potentials
		double EL = (p.get(8));
		double ENa = (p.get(9));
		double ECaT = CaRev;
		double ECaS = CaRev;
		// Kd, KCa and A all share the potassium reversal potential at index 10.
		double EKd = (p.get(10));
		double EKCa = (p.get(10));
		double EA = (p.get(10));
		double EH = (p.get(11));
		
		//q10 scaling
		double q10_gNa = (p.get(12));
		double q10_gNa_m = (p.get(13));
		double q10_gNa_h = (p.get(14));
		
		double q10_gCaT = (p.get(15));
		double q10_gCaT_m = (p.get(16));
		double q10_gCaT_h = (p.get(17));
		
		double q10_gCaS = (p.get(18));
		double q10_gCaS_m = (p.get(19));
   		double q10_gCaS_h = (p.get(20));
		
		double q10_gA = (p.get(21));
		double q10_gA_m = (p.get(22));
		double q10_gA_h = (p.get(23));
		
		double q10_gKCa = (p.get(24));
		double q10_gKCa_m = (p.get(25));
		double q10_gKCa_h = (p.get(26));
		
		double q10_gKdr = (p.get(27));
		double q10_gKdr_m = (p.get(28));
		double q10_gKdr_h = (p.get(29));
		
		double q10_gH = (p.get(30));
		double q10_gH_m = (p.get(31));
		double q10_gH_h = (p.get(32));
		
		double q10_g_leak = (p.get(33));
		
		double q10_tau_Ca = (p.get(34));
		
		// applied current
		double Iapp =  p.get(36);
		
		//SS values
		double NaMinf = boltzSS(V,25.5,-5.29);					
	 	double NaHinf = boltzSS(V,48.9,5.18);
		
	 	double CaTMinf = boltzSS(V,27.1,-7.2);
		double CaTHinf = boltzSS(V,32.1,5.5);
		
		double CaSMinf = boltzSS(V,33.0, -8.1);
		double CaSHinf = boltzSS(V,60.0,6.2);
		
		double HMinf = boltzSS(V,70.0,6.0);
		
		double KdMinf = boltzSS(V,12.3,-11.8);  //Kd
		
		// The calcium factor IntCa/(IntCa+3) is 0.5 at IntCa = 3, capping KCa activation at half
		// the voltage curve until calcium passes 3.
		double KCaMinf = (IntCa)/(IntCa+3.0)*(boltzSS(V,28.3,-12.6));
		
		
		double AMinf = boltzSS(V,27.2,-8.7); //A current
		double AHinf = boltzSS(V,56.9,4.9);	
			
		//tau values
		double tauNaM = tauX(V,1.32,1.26,120.0,-25.0);
		// Time constants use q10^(-(temp-reftemp)/10), conductances the positive exponent. With
		// q10 = 2, temp 20 and reftemp 10, tauNaM halves and gNa doubles.
		tauNaM = tauNaM*( Math.pow(q10_gNa_m, (-(temp-reftemp)/10.0))); 
		
		// This is a product of two sigmoids: the first ranges from 0 to 0.67 and the second from
		// 1.5 to 2.5.
		double tauNaH = tauX(V,0,-0.67,62.9,-10.0)*tauX(V,1.5,-1.0,34.9,3.6);
		tauNaH = tauNaH * ( Math.pow(q10_gNa_h, (-(temp-reftemp)/10.0))); 
	
		double tauCaTM = tauX(V,21.7,21.3,68.1,-20.5);
		tauCaTM = tauCaTM*( Math.pow(q10_gCaT_m,(-(temp-reftemp)/10.0)));
		
		double tauCaTH = tauX(V,105.0,89.8,55.0,-16.9);
		tauCaTH = tauCaTH*( Math.pow(q10_gCaT_h,(-(temp-reftemp)/10.0)));
		
		double tauCaSM = spectau(V,1.4,7.0,27.0,10.0,70.0,-13.0);
		tauCaSM = tauCaSM*( Math.pow(q10_gCaS_m,(-(temp-reftemp)/10.0)));
		
		double tauCaSH = spectau(V,60.0,150.0,55.0,9.0,65.0,-16.0) ;
		tauCaSH = tauCaSH*( Math.pow(q10_gCaS_h,(-(temp-reftemp)/10.0)));
		
		// Each time constant depends only on V and its own q10, so the order of these computations
		// does not matter.
		double tauAM = tauX(V,11.6,10.4,32.9,-15.2);
		double tauAH = tauX(V,38.6,29.2,38.9,-26.5);
		
		tauAM =  tauAM*( Math.pow(q10_gA_m,(-(temp-reftemp)/10.0)));	
		tauAH = tauAH*( Math.pow(q10_gA_h,(-(temp-reftemp)/10.0)));	
		
		double tauKCaM = tauX(V,90.3,75.1,46.0,-22.7);
		// DT is negative, so tauHM spans 272 to 1771 across voltage.
		double tauHM = tauX(V,272.0,-1499.0,42.2,-8.73);
		double tauKdM = tauX(V,7.2,6.4,28.3,-19.2);
		tauKdM =  tauKdM*( Math.pow(q10_gKdr_m,(-(temp-reftemp)/10.0)));	
		
		tauHM =  tauHM*( Math.pow(q10_gH_m,(-(temp-reftemp)/10.0)));
		tauKCaM =  tauKCaM*( Math.pow(q10_gKCa_m,(-(temp-reftemp)/10.0)));	
		
		
		//g scaling
			gNa =(gNa)*( Math.pow(q10_gNa,((temp-reftemp)/10.0)));	
			gCaT =(gCaT)*( Math.pow(q10_gCaT,((temp-reftemp)/10.0)));	
			gCaS =(gCaS)*( Math.pow(q10_gCaS,((temp-reftemp)/10.0)));	
			gA =(gA)*( Math.pow(q10_gA,((temp-reftemp)/10.0)));	
			gKCa =(gKCa)*( Math.pow(q10_gKCa,((temp-reftemp)/10.0)));
			gKd =(gKd)*( Math.pow(q10_gKdr,((temp-reftemp)/10.0)));
			gH =(gH)*( Math.pow(q10_gH,((temp-reftemp)/10.0)));
			gL =(gL)*( Math.pow(q10_g_leak,((temp-reftemp)/10.0)));				
		
		//tau_Ca scaling
			tauIntCa = tauIntCa * ((Math.pow(q10_tau_Ca,(-(temp-reftemp)/10.0))));
		
			
		// membrane area of the compartment
		double Area = 0.628;
		 
		// current into Ca pool
		double iCaT = (iIonic(gCaT,CaTM,CaTH,3.0,V,ECaT)*Area);
		double iCaS = (iIonic(gCaS,CaSM,CaSH,3.0,V,ECaS)*Area);
		
		// conductance values
		double giNa = g(gNa,NaM,NaH,3.0,V,ENa)*1;
		double giCaT = g(gCaT,CaTM,CaTH,3.0,V,ECaT)*1;
		double giCaS = g(gCaS,CaSM,CaSH,3.0,V,ECaS)*1;
		double giH = g(gH,HM,1,1,V,EH)*1;
		// Kd and KCa use fourth-power activation with h fixed at 1, so they have no inactivation.
		double giKd = g(gKd,KdM,1,4,V,EKd)*1;
		double giKCa = g(gKCa,KCaM,1,4,V,EKCa)*1;
		double giA = g(gA,AM,AH,3,V,EA)*1;
		// Leak passes m = h = 1, so giL is just the scaled gL.
		double giL = g(gL,1,1,1,V,EL)*1;

		double gEiNa = giNa*ENa;
		double gEiCaT = giCaT*ECaT;
		double gEiCaS = giCaS*ECaS;
		double gEiH = giH*EH;
		double gEiKd = giKd*EKd;
		double gEiKCa = giKCa*EKCa;
		double gEiA = giA*EA;
		double gEiL = giL*EL;

		double gE = gEiNa+gEiCaT+gEiCaS+gEiH+gEiKd+gEiKCa+gEiA+gEiL;
		double g = giNa+giCaT+giCaS+giH+giKd+giKCa+giA+giL;
		// Balance voltage: conductance-weighted mean of the reversal potentials, shifted by the
		// applied current density.
		double vinf = (gE + ((Iapp/Area)))/g; //vinf = (gE + I)/g
		
		// g must be positive. If every conductance is zero, vinf and tauV are not finite.
		double tauV = (C)/g;	
		 
		// voltage update (exponential Euler)
		double dV = vinf + (-vinf + V)*Math.exp(-dt/(tauV));
				
		
		//update gating vars
		double dNaM = NaMinf + (-NaMinf + NaM)*Math.exp(-dt/(tauNaM));
		double dNaH = NaHinf + (-NaHinf + NaH)*Math.exp(-dt/(tauNaH));
		
		double dCaTM = CaTMinf + (-CaTMinf + CaTM)*Math.exp(-dt/(tauCaTM));
		double dCaTH = CaTHinf + (-CaTHinf + CaTH)*Math.exp(-dt/(tauCaTH));
		
		double dCaSM = CaSMinf + (-CaSMinf + CaSM)*Math.exp(-dt/(tauCaSM));
		double dCaSH = CaSHinf + (-CaSHinf + CaSH)* Math.exp(-dt/(tauCaSH));
		
		double dHM = HMinf + (-HMinf + HM)* Math.exp(-dt/(tauHM));
		
		double dKdM = KdMinf + (-KdMinf + KdM)*Math.exp(-dt/(tauKdM));
		
		double dKCaM = KCaMinf + (-KCaMinf + KCaM)*Math.exp(-dt/(tauKCaM));
	
		double dAM = AMinf + (-AMinf + AM)*Math.exp(-dt/(tauAM));
		double dAH = AHinf + (-AHinf + AH)* Math.exp(-dt/(tauAH));
		
		//calcium update (algebraic version)
		double Ca_inf = -1*(caF)*(iCaT+iCaS) + Ca0; 
		double dIntCa =  Ca_inf + (-Ca_inf + IntCa)*Math.exp((-dt/(tauIntCa)));
		
		
		// next state values, not derivatives
		RealVector y_dot = new RealVector(getDimension());
    	// Output order must match the order read at the top of evaluate.
    	y_dot.set(0,dV);  	
    	y_dot.set(1,dNaM);
    	y_dot.set(2,dNaH);
    	y_dot.set(3,dCaTM);
    	y_dot.set(4,dCaTH);
    	y_dot.set(5,dCaSM);
    	y_dot.set(6,dCaSH);
    	y_dot.set(7,dHM);
    	y_dot.set(8,dKdM);
    	y_dot.set(9,dKCaM);
    	y_dot.set(10,dAM);
    	y_dot.set(11,dAH);
    	y_dot.set(12,dIntCa);
    	    	
		return (y_dot);
	}
	
	// get + set  -------------------------------------------------------------
	public void setTemperature(double newtemp) {
		// The new temperature is applied on the next evaluate; nothing is precomputed.
		temp = newtemp;
	}

	
	public int getDimension() {
		return dim;
	}
	

	public RealVector getParameters() {
		return p.copy();
	}
	

	public void setParameters(RealVector x) {
		p = x.copy();
	}
	
	
	public RealVectorField copy() {
		singleCompTemperature_eu_slow c = new singleCompTemperature_eu_slow(dt);
		c.p = p.copy();
		c.temp = temp;
		return (c);
	}
	
	//supporting methods -------------------------------------------------------------


	public double boltzSS(double Volt, double A, double B){
			// Half point at Volt = -A. A negative B makes the curve rise with voltage, a positive
			// B makes it fall.
			double act = 1/( 1+	Math.exp((Volt + A) /B)  );
		return act;
	} 

	public double tauX(double Volt, double CT, double DT, double AT, double BT) {
		// Lies between CT - DT and CT, switching around Volt = -AT.
		double timeconst = CT - DT/(1+Math.exp((Volt+AT)/BT));
		return timeconst;
	} 

	public double spectau(double Volt, double CT, double DT, double AT, double BT, double AT2, double BT2) {
		// The denominator is a sum of positive exponentials, so the result stays at least CT
		// whenever DT > 0.
		double spec =  CT + DT/(Math.exp((Volt+AT)/BT) + Math.exp((Volt+AT2)/BT2));
		return spec;
	} 
	
	//Current Calculations -----------------------------------------------------------			
	public double iIonic(double g, double m, double h, double q, double Volt, double Erev) {
		// Positive when Volt is above Erev.
		double flux = g*Math.pow(m,q)*h*(Volt-Erev);
		return flux;
	} 
	
	public double gE(double g, double m, double h, double q, double Volt, double Erev) {
		double flux = g*Math.pow(m,q)*h*(Erev);
		return flux;
	} 

	public double g(double g, double m, double h, double q, double Volt, double Erev) {
		double flux = g*Math.pow(m,q)*h;
		return flux;
	} 


	// Calculate Erev from Nernst equation
	
	public double CaNernst(double CaIn, double temp) {
		// R is in mJ/(mol K), giving mV. At temp 10 with CaIn 0.05, the result is about 12.2 *
		// ln(60000), roughly 134 mV.
		double R = 8.314* (Math.pow(10.0, 3.0));
		double T = 273.15 + temp;  // K
		double z = 2.0;
		double Far =96485.33;  // coulomb/mol
		double CaOut = 3000;
		double CalRev = R*T/(z*Far)*Math.log(CaOut/CaIn);
		return CalRev;
	}
	

	
}
