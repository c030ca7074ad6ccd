/*
 * Advances a 13-variable single-compartment conductance neuron model by one fixed step dt using
 * exponential Euler updates, so evaluate returns the next state rather than derivatives. Each call
 * reads conductances, reversal potentials, Q10 factors, a calcium time constant and an applied
 * current from p. It computes steady states and time constants from the membrane voltage, scales
 * them by temperature, and relaxes every variable exponentially toward its steady state. The
 * calcium reversal potential comes from CaNernst on the current internal calcium. temp is 0 until
 * setTemperature is called.
 */
package TalnoLin;

public class singleCompTemperature_eu_rev_hms extends RealVectorField {
	/**
	 * Holds 45 entries; evaluate reads indices 0-25, 27, 28, 30, 31 and 33-36, with 10 the
	 * potassium reversal shared by three currents, 35 the calcium time constant and 36 the applied
	 * current.
	 */
	public RealVector p;
	public int dim=13;
	/**
	 * Every Q10 factor uses (temp-reftemp)/10, so with temp 20 and reftemp 10 a Q10 of 3 triples a
	 * conductance and divides a time constant by 3.
	 */
	public double temp;
	public double reftemp;
	/**
	 * Fixed step length used in every exponential update; copy passes it to the new instance.
	 */
	public double dt;
	
	public singleCompTemperature_eu_rev_hms(double dt)
	{
		// p must be set 
		super("singleCompTemp");
		int pdim=5*9;
		p=new RealVector(pdim);
		
		// state dimension 
		dim=13;
		reftemp=10.0;
		this.dt=dt;
	}
	/**
	 * Returns the state after one step of length dt, not a rate, despite the y_dot name; entry i
	 * of the result replaces entry i of v, in the order V, eleven gating variables, then internal
	 * calcium.
	 */
	public RealVector evaluate(RealVector v) {
		// v is the state vector 
		// Construct a RealVector to return with length dim
		RealVector y_dot=new RealVector(dim);

		double V=v.get(0);
		double NaM=v.get(1); // fast sodium
		double NaH=v.get(2);
		double CaTM=v.get(3); // low threshold calcium - T
		double CaTH=v.get(4);
		double CaSM=v.get(5); // low threshold calcium - S
		double CaSH=v.get(6);
		double HM=v.get(7);  // HCN , h current
		double KdM=v.get(8); // delayed rectifying potassium
		double KCaM=v.get(9); // Calcium-dep potassium
		double AM=v.get(10); // A-type potassium
		double AH=v.get(11);
		double IntCa=v.get(12); // [Ca]_i
		
		// Taken from the incoming IntCa before the step, so both calcium currents share this one
		// reversal potential.
		double CaRev=CaNernst(IntCa,temp);
		double C=1.0; // pF
		// for shell model
		double caF=0.94;// Ca buffering
		double Ca0=0.05;
		double tauIntCa=p.get(35);
		//Present Conductances (fixed) 
		double gNa=p.get(0); 
		double gCaT=p.get(1); 
		double gCaS=p.get(2); 
		double gA=p.get(3); 
		double gKCa=p.get(4); 
		double gKd=p.get(5); 
		double gH=p.get(6); 
		double gL=p.get(7); 
		double EL=p.get(8);;
		double ENa=p.get(9);
		double ECaT=CaRev;
		double ECaS=CaRev;
		double EKd=p.get(10);
		double EKCa=p.get(10); // K reversal used for the Ca-dependent K current
		double EA=p.get(10);
		double EH=p.get(11);
		
		//Q10's 
		double q10_gNa=p.get(12);
		double q10_gNa_m=p.get(13);
		double q10_gNa_h=p.get(14);
		double q10_gCaT=p.get(15);
		double q10_gCaT_m=p.get(16);
		double q10_gCaT_h=p.get(17);
		double q10_gCaS=p.get(18);
		double q10_gCaS_m=p.get(19);
		double q10_gCaS_h=p.get(20);
		double q10_gA=p.get(21);
		double q10_gA_m=p.get(22);
		double q10_gA_h=p.get(23);
		double q10_gKCa=p.get(24);
		double q10_gKCa_m=p.get(25);
		double q10_gKdr=p.get(27);
		double q10_gKdr_m=p.get(28);
		double q10_gH=p.get(30);
		double q10_gH_m=p.get(31);
		double q10_g_leak=p.get(33);
		
		double q10_tau_Ca=p.get(34);
		
		//constants
		double Iapp=p.get(36);

		/**
		 * STEADY STATE COMPUTATION
		 * Boltzmann for all x
		**/
		double NaMinf=boltzSS(V,25.5,-5.29);
		double NaHinf=boltzSS(V,48.9,5.18);
		double CaTMinf=boltzSS(V,27.1,-7.2);
		double CaTHinf=boltzSS(V,32.1,5.5);
		double CaSMinf=boltzSS(V,33.0,-8.1);
		double CaSHinf=boltzSS(V,60.0,6.2);
		
		double HMinf=boltzSS(V,70.0,6.0);
		double KdMinf=boltzSS(V,12.3,-11.8);
		// The factor IntCa/(IntCa+3) reaches 0.5 at IntCa=3 and multiplies the voltage Boltzmann
		// term.
		double KCaMinf=(IntCa/(IntCa+3))*boltzSS(V,28.3,-12.6);
		double AMinf=boltzSS(V,27.2,-8.7);
		double AHinf=boltzSS(V,56.9,4.9);

		/**
		 * TIME CONSTANT COMPUTATION
		**/
		
		double tauNaM=tauX(V,1.32,1.26,120,-25);
		// Warming shortens time constants by q10^(-(temp-reftemp)/10); with q10 2, temp 20 and
		// reftemp 10, tauNaM halves.
		tauNaM*=Math.pow(q10_gNa_m, -(temp-reftemp)/10);

		double tauNaH=tauX(V,0,-0.67,62.9,-10);
		// Sodium inactivation time constant is the product of two sigmoid terms.
		tauNaH*=tauX(V,1.5,-1.0,34.9,3.6);
		tauNaH*=Math.pow(q10_gNa_h, -(temp-reftemp)/10);
		
		double tauCaTM=tauX(V,21.7,21.3,68.1,-20.5);
		tauCaTM*=Math.pow(q10_gCaT_m, -(temp-reftemp)/10);
		
		double tauCaTH=tauX(V,105,89.8,55,-16.9);
		tauCaTH*=Math.pow(q10_gCaT_h, -(temp-reftemp)/10);
		
		double tauCaSM=spectau(V,1.4,7,27,10,70,-13);
		tauCaSM*=Math.pow(q10_gCaS_m, -(temp-reftemp)/10);
		
		double tauCaSH=spectau(V,60,150,55,9,65,-16);
		tauCaSH*=Math.pow(q10_gCaS_h, -(temp-reftemp)/10);
		
		double tauHM=tauX(V,272,-1499,42.2,-8.73);
		tauHM*=Math.pow(q10_gH_m, -(temp-reftemp)/10);
		
		double tauKdM=tauX(V,7.2,6.4,28.3,-19.2);
		tauKdM*=Math.pow(q10_gKdr_m, -(temp-reftemp)/10);
		
		double tauKCaM=tauX(V,90.3,75.1,46,-22.7);
		tauKCaM*=Math.pow(q10_gKCa_m, -(temp-reftemp)/10);
		
		double tauAM=tauX(V,11.6,10.4,32.9,-15.2);
		tauAM*=Math.pow(q10_gA_m, -(temp-reftemp)/10);
		
		double tauAH=tauX(V,38.6,29.2,38.9,-26.5);
		tauAH*=Math.pow(q10_gA_h, -(temp-reftemp)/10);
		
		//Conductance Temperature shifts 
		gNa*=Math.pow(q10_gNa, (temp-reftemp)/10);
		gCaT*=Math.pow(q10_gCaT, (temp-reftemp)/10);
		gCaS*=Math.pow(q10_gCaS, (temp-reftemp)/10);
		
		gA*=Math.pow(q10_gA, (temp-reftemp)/10);
		gKCa*=Math.pow(q10_gKCa, (temp-reftemp)/10);
		gKd*=Math.pow(q10_gKdr, (temp-reftemp)/10);
		
		gH*=Math.pow(q10_gH, (temp-reftemp)/10);
		
		gL*=Math.pow(q10_g_leak, (temp-reftemp)/10);
		tauIntCa*=Math.pow(q10_tau_Ca, -(temp-reftemp)/10);
		
		/**
		 * CURRENT COMPUTATION
		**/
		// compute fluxes
		double Area=.628;
		// Only the calcium currents are computed as currents here, because they drive the calcium
		// update; multiplying by area 0.628 turns per-area current into total current.
		double iCaT=iIonic(gCaT,CaTM,CaTH,3,V,ECaT)*Area;
		double iCaS=iIonic(gCaS,CaSM,CaSH,3,V,ECaS)*Area;
		
		// compute gi per surface area
		double giNa=g(gNa,NaM,NaH,3,V,ENa)*1.0;
		double giCaT=g(gCaT,CaTM,CaTH,3,V,ECaT)*1.0;
		double giCaS=g(gCaS,CaSM,CaSH,3,V,ECaS)*1.0;
		double giH=g(gH,HM,1.0,1.0,V,EH)*1.0;
		double giKd=g(gKd,KdM,1.0,4.0,V,EKd)*1.0;
		double giKCa=g(gKCa,KCaM,1.0,4.0,V,EKCa)*1.0;
		double giA=g(gA,AM,AH,3.0,V,EA)*1.0;
		double giL=g(gL,1.0,1.0,1.0,V,EL)*1.0;
	
		//summed total = to give du/dt = g_e/g 
		double gEiNa=giNa*ENa;
		double gEiCaT=giCaT*ECaT;
		double gEiCaS=giCaS*ECaS;
		double gEiH=giH*EH;
		double gEiKd=giKd*EKd;
		double gEiKCa=giKCa*EKCa;
		double gEiA=giA*EA;
		double gEiL=giL*EL;
		
		double gE=gEiNa+gEiCaT+gEiCaS+gEiH+gEiKd+gEiKCa+gEiA+gEiL;
		double g=giNa+giCaT+giCaS+giH+giKd+giKCa+giA+giL;
		
		// steady-state voltage and membrane time constant
		double vinf=(gE+Iapp/Area)/g;
		double tauV=C/g;
		// exponential step of V towards vinf over dt
		double dV=vinf+(V-vinf)*Math.exp(-dt/tauV);
		
		/**
		 * COMPUTE DXDTS 
		**/
		// exponential Euler update of the gating variables
		double dNaM=NaMinf+(-NaMinf+NaM)*Math.exp(-dt/tauNaM);
		double dNaH=NaHinf+(-NaHinf+NaH)*Math.exp(-dt/tauNaH);
		
		double dCaTM=CaTMinf+(-CaTMinf+CaTM)*Math.exp(-dt/tauCaTM);
		double dCaTH=CaTHinf+(-CaTHinf+CaTH)*Math.exp(-dt/tauCaTH);
		double dCaSM=CaSMinf+(-CaSMinf+CaSM)*Math.exp(-dt/tauCaSM);
		double dCaSH=CaSHinf+(-CaSHinf+CaSH)*Math.exp(-dt/tauCaSH);
		
		double dHM=HMinf+(-HMinf+HM)*Math.exp(-dt/tauHM);
		double dKdM=KdMinf+(-KdMinf+KdM)*Math.exp(-dt/tauKdM);
		double dKCaM=KCaMinf+(-KCaMinf+KCaM)*Math.exp(-dt/tauKCaM);
		double dAM=AMinf+(-AMinf+AM)*Math.exp(-dt/tauAM);
		double dAH=AHinf+(-AHinf+AH)*Math.exp(-dt/tauAH);
		
		// Inward calcium current is negative, so it raises the target; iCaT+iCaS=-10 gives
		// Ca_inf=0.94*10+0.05=9.45.
		double Ca_inf=-caF*(iCaT+iCaS)+Ca0;
		double dIntCa=Ca_inf+(IntCa-Ca_inf)*Math.exp(-dt/tauIntCa);
		
		y_dot.set(0, dV);
		y_dot.set(1, dNaM);
		y_dot.set(2, dNaH);
		y_dot.set(3, dCaTM);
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
	}
	public void setTemperature(double newtemp)
	{
		this.temp=newtemp;	
	}
	
	
	public int getDimension() {
		return dim;
	}

	public RealVector getParameters() {
		return p.copy();
	}

	public void setParameters(RealVector x) {
		p=x.copy();
	}

	/**
	 * The new instance gets dt, a copy of p and temp; its reftemp comes from the constructor as
	 * 10.
	 */
	public RealVectorField copy() {
		singleCompTemperature_eu_rev_hms c=new singleCompTemperature_eu_rev_hms(dt);
		c.p=p.copy();
		c.temp=temp;
		return c;
	}
	
	/**
	 * Returns 0.5 at V=-A; a negative B makes it rise with voltage (activation), a positive B
	 * makes it fall (inactivation).
	 */
	public double boltzSS(double Volt, double A, double B)
	{
		// may not need 1/2 activation
		double act=1/(1+Math.exp((Volt+A)/B));
		return act;
	}
	
	/**
	 * Moves between CT, when the exponential is large, and CT-DT, when it is near 0; a negative
	 * DT, as for tauHM, lifts it above CT.
	 */
	public double tauX(double Volt, double CT, double DT, double AT, double BT)
	{
		
		double timeconst=CT-DT/(1+Math.exp((Volt+AT)/BT));
		return timeconst;
	}
	
	/**
	 * With BT and BT2 of opposite sign, as in both calls, the denominator grows at both voltage
	 * extremes, so the result tends to CT there and is largest in between.
	 */
	public double spectau(double Volt, double CT, double DT, double AT,double BT, double AT2, double BT2)
	{
		double spec=CT+DT/(Math.exp((Volt+AT)/BT)+Math.exp((Volt+AT2)/BT2));
		return spec;
		
	}
	
	/**
	 * Ohmic current g*m^q*h*(V-Erev); a positive result is outward.
	 */
	public double iIonic(double g, double m, double h, double q, double Volt, double Erev)
	{
		double flux=g*Math.pow(m, q)*h*(Volt-Erev);
		return flux;	
	}
	
	/**
	 * Channel conductance g*m^q*h multiplied by its reversal potential
	 * */
	public double gE(double g,double m,double h,double q,double Volt,double Erev)
	{
		double flux=g*Math.pow(m, q)*h*(Erev);
		return flux;	
	}
	
	// channel conductance g*m^q*h
	public double g(double g,double m,double h,double q,double Volt,double Erev)
	{
		double flux=g*Math.pow(m, q)*h;
		return flux;	
	}
	
	/**
	 * Nernst equation for calculating Ca reversal potential
	 * */
	public double CaNernst(double CaIn, double temp)
	{
		// R is scaled by 1000 so the result is in millivolts; at temp 10, RT/(2F) is about 12.2
		// mV, and IntCa 0.05 against the fixed outside 3000 gives about 12.2*ln(60000), roughly
		// 134 mV. IntCa must be positive: zero gives an infinite value, a negative one NaN.
		double R=8.314*Math.pow(10, 3);
		double T=273.15+temp;
		double z=2;
		double Far=96485.33;
		double CaOut=3000;
		double CalRev=R*T/(z*Far)*Math.log(CaOut/CaIn);
		return CalRev;
		
	}

}
