/*
 * A vector field for a single-compartment conductance model with 13 state variables: voltage at 0,
 * eleven gating variables at 1 to 11 and internal calcium at 12. evaluate reads the state and the
 * parameter vector p, then builds steady states and time constants from the voltage. It rescales
 * those time constants and the conductances by Q10 factors relative to reftemp, then sums the
 * ionic currents to return the time derivatives. temp stays 0 until setTemperature is called, and
 * reftemp defaults to 10.
 */
package welsaLix;

import TalnoLin.RealVector;
import TalnoLin.RealVectorField;

public class singleCompTemperature_slow_explicit extends RealVectorField 
{

	public RealVector p; 
	public int dim=13;
	public double temp, reftemp;


	public singleCompTemperature_slow_explicit() 
	{
		super("singleCompTemp");		
		int pdim=45;
		p = new RealVector(pdim);		
		dim=13;	
		reftemp=10;
	}  

	public void setRefTemp(double newreftemp)
	{
		reftemp=newreftemp;
	}

	@Override
	public RealVector evaluate(RealVector v) 
	{
		new RealVector(dim); 			


		double V = v.get(0);
		double NaM=v.get(1);
		double NaH=v.get(2);
		double CaTM=v.get(3);
		double CaTH=v.get(4);
		double CaSM=v.get(5);
		double CaSH=v.get(6);
		double HM=v.get(7);
		double KdM=v.get(8);
		double KCaM=v.get(9);
		double AM=v.get(10);
		double AH=v.get(11);
		double IntCa=v.get(12);

		// The calcium reversal follows the current internal calcium, so it changes every
		// evaluation rather than coming from p.
		double CaRev=CaNernst(IntCa, temp);


		double C=10;
		double caF=0.94;
		double Ca0=0.05;
		// Calcium decay time is ten times p(35), before its own Q10 scaling below.
		double tauIntCa=10*p.get(35);

		double gNa= p.get(0);
		double gCaT=p.get(1);
		double gCaS=p.get(2);
		double gA=p.get(3);
		double gKCa=p.get(4);
		double gKd=p.get(5);
		double gH=p.get(6);
		double gL=p.get(7);

		double EL=p.get(8);
		double ENa=p.get(9);
		double ECaT=CaRev;
		double ECaS=CaRev;
		// EKd, EKCa and EA all read the same parameter, p(10).
		double EKd=p.get(10);
		double EKCa=p.get(10);
		double EA=p.get(10);
		double EH=p.get(11);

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
		double q10_gKCa_h=p.get(26);
		double q10_gKdr=p.get(27);
		double q10_gKdr_m=p.get(28);
		double q10_gKdr_h=p.get(29);
		double q10_gH=p.get(30);
		double q10_gH_m=p.get(31);
		double q10_gH_h=p.get(32);
		double q10_g_leak=p.get(33);
		double q10_tau_Ca=p.get(34);

		double Iapp = p.get(36);




		double NaMinf=boltzSS(V,25.5,-5.29);
		double NaHinf=boltzSS(V,48.9,5.18);
		double CaTMinf=boltzSS(V, 27.1, -7.2);
		double CaTHinf=boltzSS(V, 32.1, 5.5);
		double CaSMinf=boltzSS(V, 33.0, -8.1);
		double CaSHinf=boltzSS(V, 60.0, 6.2);
		double HMinf=boltzSS(V, 70.0, 6);
		double KdMinf = boltzSS(V, 12.3, -11.8);
		// Calcium gates this activation. At IntCa=3 the factor IntCa/(IntCa+3) is 0.5, which
		// halves the voltage steady state.
		double KCaMinf = IntCa/(IntCa + 3) * boltzSS(V, 28.3, -12.6);
		double AMinf=boltzSS(V, 27.2, -8.7);
		double AHinf=boltzSS(V, 56.9, 4.9);


		// Time constants, scaled by their Q10 factors
		double tauNaM=tauX(V, 1.32, 1.26, 120, -25);
		// Time constants use the negative exponent: with q10=2, temp=20 and reftemp=10, tau is
		// multiplied by 2^-1 = 0.5, so gating runs twice as fast.
		tauNaM=tauNaM*Math.pow(q10_gNa_m, -(temp-reftemp)/10);
		// Uses the product of two tauX curves; the first, with CT=0 and DT=-0.67, reduces to
		// 0.67/(1+exp((V+62.9)/-10)).
		double tauNaH=tauX(V, 0, -0.67, 62.9, -10)*tauX(V, 1.5, -1.0, 34.9, 3.6);
		tauNaH=tauNaH*Math.pow(q10_gNa_h, -(temp-reftemp)/10);

		double tauCaTM=tauX(V, 21.7, 21.3, 68.1, -20.5);
		tauCaTM=tauCaTM*Math.pow(q10_gCaT_m, -(temp-reftemp)/10);
		double tauCaTH=tauX(V, 105, 89.8, 55, -16.9);
		tauCaTH=tauCaTH*Math.pow(q10_gCaT_h, -(temp-reftemp)/10);

		double tauCaSM=spectau(V, 1.4, 7, 27, 10, 70, -13);
		tauCaSM=tauCaSM*Math.pow(q10_gCaS_m, -(temp-reftemp)/10);
		double tauCaSH=spectau(V, 60, 150, 55, 9, 65, -16);
		tauCaSH=tauCaSH*Math.pow(q10_gCaS_h, -(temp-reftemp)/10);


		double tauHM=tauX(V, 272, -1499, 42.2, -8.73);
		tauHM=tauHM*Math.pow(q10_gH_m, -(temp-reftemp)/10);

		double tauKdM=tauX(V, 7.2, 6.4, 28.3, -19.2);
		tauKdM=tauKdM*Math.pow(q10_gKdr_m, -(temp-reftemp)/10);

		double tauKCaM=tauX(V, 90.3, 75.1, 46, -22.7);
		tauKCaM=tauKCaM*Math.pow(q10_gKCa_m, -(temp-reftemp)/10);

		double tauAM=tauX(V, 11.6, 10.4, 32.9, -15.2);
		tauAM=tauAM*Math.pow(q10_gA_m, -(temp-reftemp)/10);
		double tauAH=tauX(V, 38.6, 29.2, 38.9, -26.5);
		tauAH=tauAH*Math.pow(q10_gA_h, -(temp-reftemp)/10);

		// Scale channel conductances
		gNa=gNa*Math.pow(q10_gNa, (temp-reftemp)/10);
		gCaT=gCaT*Math.pow(q10_gCaT, (temp-reftemp)/10);
		gCaS=gCaS*Math.pow(q10_gCaS, (temp-reftemp)/10);
		gA=gA*Math.pow(q10_gA, (temp-reftemp)/10);
		gKCa=gKCa*Math.pow(q10_gKCa, (temp-reftemp)/10);
		gKd=gKd*Math.pow(q10_gKdr, (temp-reftemp)/10);
		gH=gH*Math.pow(q10_gH, (temp-reftemp)/10);
		gL=gL*Math.pow(q10_g_leak, (temp-reftemp)/10);

		// Scale decay time constant.
		tauIntCa=tauIntCa*Math.pow(q10_tau_Ca, -(temp-reftemp)/10);



		// We get current density first, and then scale it with the area
		double Area = 0.628;
		// Each current is g*m^q*h*(V-E). Passing h=1 leaves a channel with no inactivation, and
		// the leak passes m=h=q=1.
		double iNa=Area*iIonic(gNa, NaM, NaH, 3, V, ENa);
		double iCaT=Area*iIonic(gCaT, CaTM, CaTH, 3, V, ECaT);
		double iCaS=Area*iIonic(gCaS, CaSM, CaSH, 3, V, ECaS);
		double iH=Area*iIonic(gH, HM, 1, 1, V, EH);
		double iKd=Area*iIonic(gKd, KdM, 1, 4, V, EKd);
		double iKCa=Area*iIonic(gKCa, KCaM, 1, 4, V, EKCa);
		double iA=Area*iIonic(gA, AM, AH, 3, V, EA);

		double iLeak=Area*iIonic(gL, 1, 1, 1, V, EL);

		double sumcurr=iNa + iCaT + iCaS + iH + iKd + iKCa + iA + iLeak;

		// Capacitance C is fixed at 10. A positive Iapp with zero net ionic current gives dV =
		// Iapp/10.
		double dV=(-(sumcurr)+Iapp)/C;    

		double dNaM=(NaMinf-NaM)/tauNaM;
		double dNaH=(NaHinf-NaH)/tauNaH;
		double dCaTM=(CaTMinf-CaTM)/tauCaTM;
		double dCaTH=(CaTHinf-CaTH)/tauCaTH;
		double dCaSM=(CaSMinf-CaSM)/tauCaSM;
		double dCaSH=(CaSHinf-CaSH)/tauCaSH;
		double dHM=(HMinf-HM)/tauHM;
		double dKdM=(KdMinf-KdM)/tauKdM;
		double dKCaM=(KCaMinf-KCaM)/tauKCaM;
		double dAM=(AMinf-AM)/tauAM;
		double dAH=(AHinf-AH)/tauAH;
		// Inward calcium current is negative under the (V-E) sign convention, so it raises IntCa;
		// with no calcium current, IntCa relaxes toward Ca0=0.05.
		double dIntCa=(-caF*(iCaT+iCaS)-IntCa+Ca0)/tauIntCa;

		RealVector y_dot = new RealVector(this.getDimension()); 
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
		temp=newtemp;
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
	public void setParameters(RealVector x){ 
		p = x.copy();
	}


	@Override
	public RealVectorField copy() {
		// p, temp and reftemp are carried over to the copy.
		singleCompTemperature_slow_explicit c = new singleCompTemperature_slow_explicit();
		c.p = this.p.copy();
		c.temp = this.temp;
		c.reftemp = this.reftemp;
		return c;
	}	


	/**
	 * Equals 0.5 at Volt=-A. A negative B makes it rise with voltage, as for activation gates; a
	 * positive B makes it fall, as for inactivation.
	 */
	public double boltzSS(double Volt, double A, double B)
	{
		double act=1/(1+Math.exp((Volt+A)/(B)));
		return act;	
	}	




	//tauX=CT-DT/(1+exp((v+AT)/BT));
	public double tauX(double Volt, double CT, double DT, double AT, double BT)
	{
		double timeconst=CT-DT/(1+Math.exp((Volt+AT)/BT));
		return timeconst;	
	}

	//spec=CT+DT/(exp((v+AT)/BT)+exp((v+AT2)/BT2));
	public double spectau(double Volt, double CT, double DT, double AT, double BT, double AT2, double BT2)
	{
		double spec=CT+DT/(Math.exp((Volt+AT)/BT)+Math.exp((Volt+AT2)/BT2));
		return spec;	
	}	

	//g, m, h, q, Volt
	public double iIonic(double g, double m, double h, double q, double Volt, double Erev)
	{
		double flux=g*Math.pow(m,q)*h*(Volt-Erev);
		return flux;
	}	

	// Nernst reversal potential of calcium for the given internal concentration and temperature
	public double CaNernst(double CaIn, double temp)
	{
		// With R in thousandths and temp=10, RT/(zF) is about 12.2. At CaIn=0.05, ln(3000/0.05) is
		// about 11.0, giving a reversal of about 134. CaIn of 0 makes the log infinite.
		double R=8.314*Math.pow(10,3);
		double T=273.15+temp;
		double z=2;
		double Far=96485.33;
		double CaOut=3000;
		double CalRev=(R*T)/(z*Far)*Math.log(CaOut/CaIn);
		return CalRev;
	}


}
