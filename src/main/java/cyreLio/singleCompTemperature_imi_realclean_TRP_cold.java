/*
 * Computes the time derivatives of a single-compartment conductance-based neuron model with 15
 * state variables: membrane voltage, eleven gating variables, an IMI activation, a TRP activation
 * and internal calcium. evaluate reads the state and the 41-entry parameter vector p. It then
 * scales conductances and time constants by Q10 factors relative to reftemp, computes each ionic
 * current, records the currents and returns the derivative vector. p and temp must be set through
 * setParameters and setTemperature before evaluate. currents is overwritten on every evaluate, so
 * getCurrents reflects only the most recent call.
 */
package cyreLio;

import TalnoLin.RealVector;
import TalnoLin.RealVectorField;

//THIS CORRECTLY INCLUDES VOLTAGE DEP ARRHENIUS EQUATION




public class singleCompTemperature_imi_realclean_TRP_cold extends RealVectorField {

	
	public RealVector p;	
	/**
	 * The initializer value 13 is replaced by 15 in the constructor, and getDimension returns this
	 * field to size the output of evaluate.
	 */
	public int dim = 13;
	public double temp;
	public double reftemp;
    public RealVector currents;

	public singleCompTemperature_imi_realclean_TRP_cold(){
		super("singleCompTemp_imi");
		int pdim = 41;
		
	
		// evaluate reads indices 0 through 40, so any vector passed to setParameters needs at
		// least 41 entries.
		p = new RealVector(pdim);
		dim = 15;  // IntCa & IMI & TRP
		reftemp = 25;
		
		// Eleven slots: the ten ionic currents in the order set in evaluate, then Iapp at index
		// 10.
		currents = new RealVector(11);
	}
	
	 /**
	  * Holds values from the last evaluate call, so it is only meaningful after evaluate has run
	  * for the state of interest.
	  */
	 public RealVector getCurrents() { return currents.copy(); }

	@Override
	public RealVector evaluate(RealVector x) {

		double V = x.get(0);
		double NaM = x.get(1);
		double NaH = x.get(2);
		double CaTM = x.get(3);
		double CaTH = x.get(4);
		double CaSM = x.get(5);
		double CaSH = x.get(6);
		double HM = x.get(7);
		double KdM = x.get(8);
		double KCaM = x.get(9);
		double AM = x.get(10);
		double AH = x.get(11);
		double IMIM = x.get(12);
		double TRPM = x.get(13);
		double IntCa = x.get(14);
		
		// Both calcium currents use this Nernst reversal from the current IntCa; IntCa must stay
		// positive or the logarithm gives an infinite or NaN reversal.
		double CaRev = CaNernst(IntCa,temp);
		double C=1.0;
		double caF = 0.94;
		double Ca0 = 0.05;
		double tauImi = 20;
		double tauIntCa = p.get(39)*1.0;
		
		double gNa = p.get(0); 
		double gCaT = p.get(1);
		double gCaS = p.get(2);
		double gA = p.get(3);
		double gKCa = p.get(4);
		double gKd = p.get(5);
		double gH = p.get(6);
		double gL = p.get(7);
		
		double gImi = p.get(8);
		double gTRP = p.get(9);
		double EL = p.get(10); 
		double ENa = p.get(11); 
		
		double ECaT = CaRev; 
		double ECaS = CaRev; 
		// The IMI and TRP reversals are fixed at -10 and 0 and cannot be changed through p.
		double EIMI = -10;
		double ETRP = -0; 
		// A single potassium reversal, p[12], is shared by the Kd, KCa and A currents; p[13] is
		// used only by H.
		double EKd = p.get(12); 
		double EKCa = p.get(12); 
		double EA = p.get(12); 
		double EH = p.get(13); 
		

		double q10_gNa = p.get(14);
		double q10_gNa_m = p.get(15);
		double q10_gNa_h = p.get(16);
		double q10_gCaT = p.get(17);
		double q10_gCaT_m = p.get(18);
		double q10_gCaT_h = p.get(19);
		double q10_gCaS = p.get(20);
		double q10_gCaS_m = p.get(21);
		double q10_gCaS_h = p.get(22);
		double q10_gA = p.get(23);
		double q10_gA_m = p.get(24);
		double q10_gA_h = p.get(25);
		double q10_gKCa = p.get(26);
		double q10_gKCa_m = p.get(27);
		double q10_gKCa_h = p.get(28);
		double q10_gKdr = p.get(29);
		double q10_gKdr_m = p.get(30);
		double q10_gKdr_h = p.get(31);
		double q10_gH = p.get(32);
		double q10_gH_m = p.get(33);
		double q10_gH_h = p.get(34);
		double q10_g_leak = p.get(35);
		double q10_g_imi = p.get(36);
		double q10_g_imi_m = p.get(37);
		double q10_tau_Ca = p.get(38);
		double Iapp = p.get(40); 
		
		
		// boltzSS with a negative slope gives a sigmoid that rises with V (activation); a positive
		// slope gives one that falls (inactivation).
		double NaMinf = boltzSS(V,25.5,-5.29);
		double NaHinf = boltzSS(V,48.9,5.18);
		
		double CaTMinf = boltzSS(V,27.1,-7.2);
		double CaTHinf = boltzSS(V,32.1,5.5);
		
		double CaSMinf = boltzSS(V,33.0,-8.1);
		double CaSHinf = boltzSS(V,60.0,6.2);
		
		double HMinf = boltzSS(V,70.0,6.0);
		
		double KdMinf = boltzSS(V,12.3,-11.8);
		// The voltage sigmoid is scaled by the calcium factor IntCa/(IntCa+3), which is 0.5 at
		// IntCa = 3 and approaches 1 at high calcium.
		double KCaMinf = (IntCa/(IntCa+3.0))*boltzSS(V,28.3,-12.6);
		double AMinf = boltzSS(V,27.2,-8.7); 
		double AHinf = boltzSS(V,56.9,4.9);
		
		//IMI ****************
		double IMIMinf = boltzSS(V,55,-5.0);
		
		
		double tauNaM = tauX(V,1.32,1.26,120,-25);
		// Time constants use a negative Q10 exponent, so warming speeds gating: q10 = 2, temp =
		// 35, reftemp = 25 gives a factor of 2^-1 = 0.5.
		tauNaM = tauNaM*Math.pow(q10_gNa_m,-(temp-reftemp)/10);
		// Sodium inactivation tau is the product of two tauX sigmoids before Q10 scaling.
		double tauNaH = tauX(V,0,-0.67,62.9,-10)*tauX(V,1.5,-1,34.9,3.6);
		tauNaH = tauNaH*Math.pow(q10_gNa_h,-(temp-reftemp)/10);
		double tauCaTM = tauX(V,21.7,21.3,68.1,-20.5);
		tauCaTM = tauCaTM*Math.pow(q10_gCaT_m,-(temp-reftemp)/10);
		double tauCaTH = tauX(V,105,89.8,55,-16.9);
		tauCaTH = tauCaTH*Math.pow(q10_gCaT_h,-(temp-reftemp)/10);
		double tauCaSM = spectau(V,1.4,7.0,27.0,10.0,70.0,-13.0);
		tauCaSM = tauCaSM*Math.pow(q10_gCaS_m,-(temp-reftemp)/10);
		double tauCaSH = spectau(V,60.0,150.0,55.0,9.0,65.0,-16.0);
		tauCaSH = tauCaSH*Math.pow(q10_gCaS_h,-(temp-reftemp)/10);
		double tauHM = tauX(V,272.0,-1499.0,42.2,-8.73);
		tauHM = tauHM*Math.pow(q10_gH_m,-(temp-reftemp)/10);
		double tauKdM = tauX(V,7.2,6.4,28.3,-19.2);
		tauKdM = tauKdM*Math.pow(q10_gKdr_m,-(temp-reftemp)/10);	
		double tauKCaM = tauX(V,90.3,75.1,46.0,-22.7);
		tauKCaM = tauKCaM*Math.pow(q10_gKCa_m,-(temp-reftemp)/10);
		double tauAM = tauX(V,11.6,10.4,32.9,-15.2);
		tauAM = tauAM*Math.pow(q10_gA_m,-(temp-reftemp)/10);
		double tauAH = tauX(V,38.6,29.2,38.9,-26.5);
		tauAH = tauAH*Math.pow(q10_gA_h,-(temp-reftemp)/10);


		//IMI********
		tauImi = tauImi*Math.pow(q10_g_imi_m,-(temp-reftemp)/10);
		
		// Conductances use a positive exponent, so the same example (q10 = 2, 10 degrees above
		// reftemp) doubles gNa; gTRP is never scaled here because TRP temperature dependence
		// enters through its rates.
		gNa = gNa*Math.pow(q10_gNa,(temp-reftemp)/10);
		gCaT = gCaT*Math.pow(q10_gCaT,(temp-reftemp)/10);
		gCaS = gCaS*Math.pow(q10_gCaS,(temp-reftemp)/10);
		gA = gA*Math.pow(q10_gA,(temp-reftemp)/10);
		gKCa = gKCa*Math.pow(q10_gKCa,(temp-reftemp)/10);
		gKd = gKd*Math.pow(q10_gKdr,(temp-reftemp)/10);
		gH = gH*Math.pow(q10_gH,(temp-reftemp)/10);
		gL = gL*Math.pow(q10_g_leak,(temp-reftemp)/10);
		gImi = gImi*Math.pow(q10_g_imi,(temp-reftemp)/10);
		
		
		tauIntCa = tauIntCa*Math.pow(q10_tau_Ca,-(temp-reftemp)/10);
		
		
		
		double iNa = iIonic(gNa,NaM,NaH,3,V,ENa);
		double iCaT = iIonic(gCaT,CaTM,CaTH,3,V,ECaT);	
		double iCaS = iIonic(gCaS,CaSM,CaSH,3,V,ECaS);	
		double iH = iIonic(gH,HM,1,1,V,EH);
		double iKd = iIonic(gKd,KdM,1,4,V,EKd);
		double iKCa = iIonic(gKCa,KCaM,1,4,V,EKCa);
		double iA = iIonic(gA,AM,AH,3,V,EA);
		double iL = iIonic(gL,1,1,1,V,EL);

		double iIMI = iIonic(gImi,IMIM,1,1,V,EIMI);
		
		// Equivalent to iIonic with exponent 1 and no inactivation term.
		double iTRP = gTRP*TRPM*(V-ETRP);
		

		// With C = 1 the voltage derivative equals the net inward current plus Iapp, where ionic
		// currents are positive outward.
		double dV = ((-(iNa + iCaT + iCaS + iH + iKd + iKCa + iA + iL + iIMI + iTRP) + Iapp)/C);


		
		
		//Record currents 
		currents.set(0, iNa);
		currents.set(1, iCaT);
		currents.set(2, iCaS);
		currents.set(3, iA);
		currents.set(4, iKCa);
		currents.set(5, iKd);
		currents.set(6, iH);
		currents.set(7, iL);
		currents.set(8, iIMI);
		currents.set(9, iTRP); 
		currents.set(10, Iapp); 
		

		// Each gate relaxes exponentially toward its steady-state value with its
		// temperature-scaled time constant.
		double dNaM = (NaMinf-NaM)/tauNaM;
		double dNaH = (NaHinf-NaH)/tauNaH;
		double dCaTM = (CaTMinf-CaTM)/tauCaTM;
		double dCaTH = (CaTHinf-CaTH)/tauCaTH;
		double dCaSM = (CaSMinf-CaSM)/tauCaSM;
		double dCaSH = (CaSHinf-CaSH)/tauCaSH;
		double dHM = (HMinf-HM)/tauHM;
		double dKdM = (KdMinf-KdM)/tauKdM;
		double dKCaM = (KCaMinf-KCaM)/tauKCaM;
		double dAM = (AMinf-AM)/tauAM;
		double dAH = (AHinf-AH)/tauAH;
		
		//IMI
		double dIMIM = (IMIMinf-IMIM)/tauImi;
		
		//TRP gating:
		//$\frac{dm}{dt} = \alpha(1-m) - \beta m$
		//$\alpha = Ae^{-E_{aopen}/RT}e^{\delta z F V/RT}$
		//$\beta= Be^{-E_{aclose}/RT}e^{-(1-\delta) zFV/RT}$

		//Constants
		double Eaopen = 15700.0;
		double Eaclose = 173000.0;
		double R = 8.310;
		double F = 96500.0;
		double delta = 0.5;
		double z = 0.82;
		double A = 1.37*Math.pow(10,4.0);
		double B = 1.94*Math.pow(10,33.0);
		
		//Alpha
		double alpha = (A/(1000.0)) * Math.exp(-Eaopen/(R*(temp+273)))*Math.exp(delta*z*F*(V*0.001) /(R*(temp+273)));
		double beta = (B/(1000.0)) * Math.exp(-Eaclose/(R*(temp+273)))*Math.exp(-(1.0-delta)*z*F*(V*0.001)/(R*(temp+273)));

		
		// With these definitions dTRPM = alpha(1 - m) - beta m, the form in the comment above,
		// since (alpha/(alpha+beta) - m)(alpha+beta) expands to that.
		double TRPminf = alpha/(alpha + beta);
		double TRPtauM = 1.0/(alpha+beta);

		double dTRPM = (TRPminf-TRPM)/TRPtauM;

		// Inward calcium currents are negative, so they raise IntCa; at steady state IntCa = Ca0 -
		// caF*(iCaT+iCaS).
		double dIntCa = (-caF*(iCaT+iCaS) - IntCa + Ca0)/tauIntCa;

		
		// getDimension returns 15 here, which matches the highest index set below (14).
		RealVector y_dot = new RealVector(getDimension());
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
		
		//IMI **************
		y_dot.set(12, dIMIM);
		y_dot.set(13, dTRPM);
		y_dot.set(14, dIntCa);
		return y_dot;
	}
	

	

/**
 * The new temperature affects the Q10 factors, the Nernst reversal and the TRP rates on the next
 * evaluate.
 */
public void setTemperature(double newtemp){
	this.temp = newtemp;
}
	
	@Override
	public int getDimension() {
		return dim;
	}

	@Override
	public RealVector getParameters() {
		return p.copy();
	}

	@Override
	public void setParameters(RealVector x) {
		this.p = x.copy();	
	}

	@Override
	public RealVectorField copy() {
		// The constructor resets dim and gives the new instance its own current buffer, which is
		// not filled until that instance is evaluated.
		singleCompTemperature_imi_realclean_TRP_cold c = new singleCompTemperature_imi_realclean_TRP_cold();
		c.p = this.p.copy();
		c.temp = this.temp;
		c.reftemp = this.reftemp;
		
		return c;
	}

	public double boltzSS(double Volt, double A, double B)  {
		// At Volt = -A the result is exactly 0.5, and B sets the width of the sigmoid.
		double act=1.0/(1+Math.exp((Volt+A)/B));
		return act;
	}
	
	public  double tauX(double Volt, double CT, double DT, double AT, double BT){
		// The result lies between CT - DT and CT, for example CT - DT/2 at Volt = -AT.
		double timeconst = CT-DT/(1+Math.exp((Volt+AT)/BT));
		return timeconst;
	}

	public  double spectau(double Volt, double CT, double DT, double AT, double BT, double AT2, double BT2){
		// CT is the floor; the DT term is largest where both exponentials are small.
		double spec = CT+DT/(Math.exp((Volt+AT)/BT)+Math.exp((Volt+AT2)/BT2));
		return spec;
	}
	
	public  double iIonic(double g,double m,double h,double q, double Volt, double Erev){
		// Returns g*m^q*h*(Volt - Erev); callers pass 1 for m or h to drop a gate.
		double flux = g*Math.pow(m,q)*h*(Volt-Erev);
		return flux;		
	}

	//CALCIUM NERNST POTENTIAL 
	public double CaNernst(double CaIn, double temp){
		//Z = 2
		double R = 8.314*Math.pow(10,3);
		double T = 273.15 + temp;//Kelvin T
		double z = 2.0;
		double Far = 96485.33;
		double CaOut = 3000.0;
		// With R in these units RT/zF comes out in millivolts: at 25 degrees RT/2F is about 12.85,
		// and IntCa = 0.05 gives 12.85*ln(60000), about 141 mV.
		double CalRev = R*T/(z*Far)*Math.log(CaOut/CaIn);
		
		return CalRev;
	}

public void setRefTemp(double reftemp2) {
	this.reftemp = reftemp2;
}

	
	
	
}
