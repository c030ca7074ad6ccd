/*
 * Computes time derivatives for a 13-variable single-compartment neuron model with the same eight
 * currents and the same temperature handling as the IMI/TRP variant, but without those extra
 * channels. evaluate reads voltage, eleven gating variables and internal calcium, scales
 * conductances and time constants by Q10 factors relative to reftemp, and returns the derivative
 * vector. The parameter layout is shifted: reversals sit at 8–11, Q10 factors at 12–34, the
 * calcium time constant at 35 and Iapp at 36. Currents are not stored anywhere, and temp and p
 * must be set before evaluate.
 */
package cyreLio;

import TalnoLin.RealVector;
import TalnoLin.RealVectorField;




public class singleCompTemperature_liu_explicit extends RealVectorField {

	
	public RealVector p;	
	public int dim = 13;
	public double temp;
	public double reftemp;
	
	

	public singleCompTemperature_liu_explicit(){
		super("singleCompTemp");
		// Holds 45 slots, although evaluate reads only indices 0 through 36.
		int pdim = 45;
		
	
		p = new RealVector(pdim);
		dim = 13;
		// At temp equal to reftemp (10 by default) every Q10 factor is 1, so rates and
		// conductances take their p values unchanged.
		reftemp = 10;
	}
	
	public void setRefTemp(double newreftemp){
		reftemp = newreftemp;
	}
	
	@Override
	public RealVector evaluate(RealVector x) {
		RealVector y_dot = new RealVector(this.getDimension());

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
		double IntCa = x.get(12);
		
		double CaRev = CaNernst(IntCa,temp);
		double C=1.0;
		double caF = 0.94;
		double Ca0 = 0.05;
		// Index 35 holds the calcium time constant, and its Q10 factor is at index 34.
		double tauIntCa = p.get(35);
		
		double gNa = p.get(0); 
		double gCaT = p.get(1);
		double gCaS = p.get(2);
		double gA = p.get(3);
		double gKCa = p.get(4);
		double gKd = p.get(5);
		double gH = p.get(6);
		double gL = p.get(7);
		
		double EL = p.get(8); 
		double ENa = p.get(9); 
		double ECaT = CaRev; 
		double ECaS = CaRev; 
		// p[10] is the shared potassium reversal for Kd, KCa and A.
		double EKd = p.get(10); 
		double EKCa = p.get(10); 
		double EA = p.get(10); 
		double EH = p.get(11); 
		

		double q10_gNa = p.get(12);
		double q10_gNa_m = p.get(13);
		double q10_gNa_h = p.get(14);
		double q10_gCaT = p.get(15);
		double q10_gCaT_m = p.get(16);
		double q10_gCaT_h = p.get(17);
		double q10_gCaS = p.get(18);
		double q10_gCaS_m = p.get(19);
		double q10_gCaS_h = p.get(20);
		double q10_gA = p.get(21);
		double q10_gA_m = p.get(22);
		double q10_gA_h = p.get(23);
		double q10_gKCa = p.get(24);
		double q10_gKCa_m = p.get(25);
		double q10_gKCa_h = p.get(26);
		double q10_gKdr = p.get(27);
		double q10_gKdr_m = p.get(28);
		double q10_gKdr_h = p.get(29);
		double q10_gH = p.get(30);
		double q10_gH_m = p.get(31);
		double q10_gH_h = p.get(32);
		double q10_g_leak = p.get(33);
		double q10_tau_Ca = p.get(34);
		
		double Iapp = p.get(36);
		
		
		double NaMinf = boltzSS(V,25.5,-5.29);
		double NaHinf = boltzSS(V,48.9,5.18);
		
		double CaTMinf = boltzSS(V,27.1,-7.2);
		double CaTHinf = boltzSS(V,32.1,5.5);
		
		double CaSMinf = boltzSS(V,33.0,-8.1);
		double CaSHinf = boltzSS(V,60.0,6.2);
		
		double HMinf = boltzSS(V,70.0,6.0);
		
		double KdMinf = boltzSS(V,12.3,-11.8);
		// The calcium factor halves KCa activation at IntCa = 3.
		double KCaMinf = (IntCa/(IntCa+3.0))*boltzSS(V,28.3,-12.6);
		double AMinf = boltzSS(V,27.2,-8.7); 
		double AHinf = boltzSS(V,56.9,4.9);
		
		
		double tauNaM = tauX(V,1.32,1.26,120,-25);
		// A negative exponent shortens time constants above reftemp: q10 = 3 and temp 10 degrees
		// above reftemp gives a factor of 1/3.
		tauNaM = tauNaM*Math.pow(q10_gNa_m,-(temp-reftemp)/10);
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


		// Every ionic current is multiplied by Area, so at 1 the currents are unchanged; a
		// different value would scale ionic currents but not Iapp.
		double Area = 1; 

		
		
		
		// Conductances rise with temperature: q10 = 2 at 20 degrees above reftemp multiplies by 4.
		gNa = gNa*Math.pow(q10_gNa,(temp-reftemp)/10);
		gCaT = gCaT*Math.pow(q10_gCaT,(temp-reftemp)/10);
		gCaS = gCaS*Math.pow(q10_gCaS,(temp-reftemp)/10);
		gA = gA*Math.pow(q10_gA,(temp-reftemp)/10);
		gKCa = gKCa*Math.pow(q10_gKCa,(temp-reftemp)/10);
		gKd = gKd*Math.pow(q10_gKdr,(temp-reftemp)/10);
		gH = gH*Math.pow(q10_gH,(temp-reftemp)/10);
		gL = gL*Math.pow(q10_g_leak,(temp-reftemp)/10);
		
		
		tauIntCa = tauIntCa*Math.pow(q10_tau_Ca,-(temp-reftemp)/10);
		
		
		
		double iNa = iIonic(gNa,NaM,NaH,3,V,ENa)*Area;
		double iCaT = iIonic(gCaT,CaTM,CaTH,3,V,ECaT)*Area;	
		double iCaS = iIonic(gCaS,CaSM,CaSH,3,V,ECaS)*Area;	
		double iH = iIonic(gH,HM,1,1,V,EH)*Area;
		double iKd = iIonic(gKd,KdM,1,4,V,EKd)*Area;
		double iKCa = iIonic(gKCa,KCaM,1,4,V,EKCa)*Area;
		double iA = iIonic(gA,AM,AH,3,V,EA)*Area;
		double iL = iIonic(gL,1,1,1,V,EL)*Area;



		// With C = 1 this is net inward current plus Iapp.
		double dV = (-(iNa + iCaT + iCaS + iH + iKd + iKCa + iA + iL) + Iapp)/C;
		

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
		
		
		// Negative (inward) calcium currents raise IntCa, which relaxes toward Ca0 -
		// caF*(iCaT+iCaS).
		double dIntCa = (-caF*(iCaT+iCaS) - IntCa + Ca0)/tauIntCa;

		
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
		// p, temp and reftemp are carried over; the constructor sets dim.
		singleCompTemperature_liu_explicit c = new singleCompTemperature_liu_explicit();
		c.p = this.p.copy();
		c.temp = this.temp;
		c.reftemp = this.reftemp;
		return c;
	}

	public double boltzSS(double Volt, double A, double B)  {
		// Equals 0.5 at Volt = -A; the sign of B sets whether it rises or falls with voltage.
		double act=1.0/(1+Math.exp((Volt+A)/B));
		return act;
	}
	
	public  double tauX(double Volt, double CT, double DT, double AT, double BT){
		// Ranges between CT - DT and CT.
		double timeconst = CT-DT/(1+Math.exp((Volt+AT)/BT));
		return timeconst;
	}

	public  double spectau(double Volt, double CT, double DT, double AT, double BT, double AT2, double BT2){
		double spec = CT+DT/(Math.exp((Volt+AT)/BT)+Math.exp((Volt+AT2)/BT2));
		return spec;
	}
	
	public  double iIonic(double g,double m,double h,double q, double Volt, double Erev){
		// Positive values are outward currents.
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
		// IntCa must be positive for the logarithm to be finite.
		double CalRev = R*T/(z*Far)*Math.log(CaOut/CaIn);
		
		return CalRev;
	}

	
	
	
}
