/*
 * Advances the same temperature-scaled thirteen-variable conductance model by one exponential
 * Euler step of length dt. evaluate computes the same steady states, Q10-scaled time constants and
 * calcium reversal as singleCompTemperature. Over dt, each variable then relaxes exponentially
 * toward a target: voltage toward the conductance-weighted mean of the reversal potentials plus
 * the applied-current term, each gate toward its steady state, and calcium toward a level set by
 * the calcium currents. The returned vector holds the next state, not derivatives, in the input's
 * slot order. dt is fixed at construction and carried over by copy.
 */
package TalnoLin;

/**
 * Exponential Euler update of the single compartment temperature model.
 */


public class singleCompTemperature_eu extends RealVectorField{

	/**
	 * Same 45-slot layout as in singleCompTemperature: conductances 0–7, reversal potentials 8–11,
	 * Q10 factors 12–34, calcium time constant 35 and applied current 36.
	 */
	public RealVector p;
	public int dim = 13;

	public double temp;	// simulation temperature
	public double reftemp;
	/**
	 * Step length used in every exp(-dt/tau) factor; only the constructor sets it.
	 */
	public double dt;

	/**
	 * Fixes reftemp at 10; temp keeps its default of 0.0 until setTemperature is called.
	 */
	public singleCompTemperature_eu(double dt) {
		super("singleCompTemp");
		int pdim = 45; // number of parameters
		p = new RealVector(pdim);
		dim = 13;
		reftemp = 10;
		this.dt = dt;

	}

	/**
	 * Each returned slot is the value of v.get(k) after one step of dt, computed only from v, p,
	 * temp and dt.
	 */
	public RealVector evaluate(RealVector v) {
		// These classes extend RealVectorField.
		RealVector y_dot = new RealVector(dim);


		double V, NaM, NaH, CaTM, CaTH, CaSM, CaSH, HM, KdM, KCaM, AM, AH, IntCa;

		V = v.get(0);
		NaM = v.get(1);
		NaH = v.get(2);
		CaTM = v.get(3);
		CaTH = v.get(4);
		CaSM = v.get(5);
		CaSH = v.get(6);
		HM = v.get(7);
		KdM = v.get(8);
		KCaM = v.get(9);
		AM = v.get(10);
		AH = v.get(11);
		IntCa = v.get(12);


		// The reversal follows the current IntCa and is held fixed for the whole step.
		double CaRev = CaNernst(IntCa, temp);		// compute at each iteration, based on the simulation temp.

		// Initial storage for all of the parameters.
		double C, caF, Ca0, tauIntCa;
		double gNa, gCaT, gCaS, gA, gKCa, gKd,gH, gL, EL, ENa, EKd, EA, EH;
		double ECaT, ECaS, EKCa;
		double q10_gNa, q10_gNa_m, q10_gNa_h, q10_gCaT, q10_gCaT_m, q10_gCaT_h, q10_gCaS, q10_gCaS_m, q10_gCaS_h, q10_gA, q10_gA_m,q10_gA_h, q10_gKCa, q10_gKCa_m, q10_gKCa_h, q10_gKdr, q10_gKdr_m, q10_gKdr_h, q10_gH, q10_gH_m, q10_h_m, q10_g_leak,q10_tau_Ca;
		double Iapp;

		// Per-channel gated conductances (gi*) and their products with reversal potentials (gEi*)
		// are summed below into g and gE for the voltage update.
		double gEiNa, gEiH, gEiA, gEiCaS, gEiLeak, gEiCaT, gEiKCa, giNa, giH, giA, giCaT, giCaS, giLeak, giKCa, gE, gEiKd, giKd;
		double g;

		C = 1;
		caF = 0.94;
		Ca0 = 0.05;

		tauIntCa = p.get(35);

		gNa = p.get(0);
		gCaT = p.get(1);
		gCaS = p.get(2);
		gA = p.get(3);
		gKCa = p.get(4);
		gKd = p.get(5);
		gH = p.get(6);// conductance related parameters
		gL = p.get(7);

		EL   = p.get(8);
		ENa = p.get(9);
		ECaT = CaRev;
		ECaS = CaRev;
		EKd = p.get(10); //mV, reversal potentials
		EKCa = p.get(10);

		EA = p.get(10);
		EH = p.get(11);

		q10_gNa =p.get(12);
		q10_gNa_m =p.get(13);
		q10_gNa_h =p.get(14);
		q10_gCaT = p.get(15);
		q10_gCaT_m =p.get(16);
		q10_gCaT_h = p.get(17);
		q10_gCaS =p.get(18);
		q10_gCaS_m = p.get(19);
		q10_gCaS_h = p.get(20);
		q10_gA =p.get(21);
		q10_gA_m = p.get(22);
		q10_gA_h = p.get(23);
		q10_gKCa =p.get(24);
		q10_gKCa_m=p.get(25);
		q10_gKCa_h=p.get(26);
		q10_gKdr = p.get(27);
		q10_gKdr_m=p.get(28);
		q10_gKdr_h=p.get(29);
		q10_gH =p.get(30);
		q10_gH_m =p.get(31);
		q10_h_m =p.get(32);
		q10_g_leak =p.get(33);
		q10_tau_Ca = p.get(34);

		// applied current;
		Iapp = p.get(36);

		double NaMinf, NaHinf, CaTMinf, CaTHinf, CaSMinf, CaSHinf, HMinf, KdMinf, KCaMinf, AMinf, AHinf;

		NaMinf =boltzSS(V, 25.5, -5.29);
		NaHinf =boltzSS(V, 48.9, +5.18);
		CaTMinf=boltzSS(V, 27.1, -7.2);
		CaTHinf=boltzSS(V, 32.1, +5.5);
		CaSMinf=boltzSS(V, 33, -8.1);
		CaSHinf=boltzSS(V, 60, +6.2);
		HMinf  = boltzSS(V, 70, +6);
		KdMinf =boltzSS(V, 12.3, -11.8);
		// The KCa steady state is scaled by IntCa/(IntCa+3), which is 0.5 at IntCa = 3.
		KCaMinf=IntCa/(IntCa+3)*boltzSS(V, 28.3, -12.6);
		AMinf =boltzSS(V, 27.2, -8.7);
		AHinf = boltzSS(V, 56.9, +4.9);

		double tauNaM, tauNaH, tauCaTM, tauCaTH, tauCaSM, tauCaSH, tauHM, tauKdM,tauKCaM, tauAM, tauAH;

		tauNaM = tauX(V, 1.32, 1.26, 120, -25);
		// The Q10 factor is q10^-(temp-reftemp)/10, e.g. 0.5 for q10 = 2 at 10 degrees above
		// reftemp, so warming shortens every gate time constant.
		tauNaM = tauNaM*Math.pow(q10_gNa_m, -(temp-reftemp)/10.0);

		tauNaH = tauX(V, 0, -.67, 62.9, -10)*tauX(V, 1.5, -1, 34.9, 3.6);
		tauNaH = tauNaH*Math.pow(q10_gNa_h, -(temp-reftemp)/10.0);

		tauCaTM = tauX(V, 21.7, 21.3, 68.1, -20.5);
		tauCaTM = tauCaTM*Math.pow(q10_gCaT_m, -(temp-reftemp)/10.0);

		tauCaTH = tauX(V, 105, 89.8, 55, -16.9);
		tauCaTH = tauCaTH*Math.pow(q10_gCaT_h, -(temp-reftemp)/10.0);

		tauCaSM = spectau(V, 1.4, 7, 27, 10, 70, -13);
		tauCaSM = tauCaSM*Math.pow(q10_gCaS_m, -(temp-reftemp)/10.0);

		tauCaSH = spectau(V, 60, 150, 55, 9, 65, -16);
		tauCaSH = tauCaSH*Math.pow(q10_gCaS_h, -(temp-reftemp)/10.0);

		tauHM   = tauX(V, 272, -1499, 42.2, -8.73);
		tauHM = tauHM*Math.pow(q10_gH_m, -(temp-reftemp)/10.0);

		tauKdM = tauX(V, 7.2, 6.4, 28.3, -19.2);
		tauKdM = tauKdM*Math.pow(q10_gKdr_m, -(temp-reftemp)/10.0);

		tauKCaM = tauX(V, 90.3, 75.1, 46, -22.7);
		tauKCaM = tauKCaM*Math.pow(q10_gKCa_m, -(temp-reftemp)/10.0);

		tauAM = tauX(V, 11.6, 10.4, 32.9, -15.2);
		tauAM = tauAM*Math.pow(q10_gA_m, -(temp-reftemp)/10.0);

		tauAH = tauX(V, 38.6, 29.2, 38.9, -26.5);
		tauAH = tauAH*Math.pow(q10_gA_h, -(temp-reftemp)/10.0);

		// Now we have to adjust all of the parameter values for temperature.
		gNa = gNa*(Math.pow(q10_gNa, (temp-reftemp)/10));
		gCaT = gCaT*(Math.pow(q10_gCaT, (temp-reftemp)/10));
		gCaS = gCaS*(Math.pow(q10_gCaS, (temp-reftemp)/10));
		gA = gA*(Math.pow(q10_gA, (temp-reftemp)/10));
		gKCa = gKCa*(Math.pow(q10_gKCa, (temp-reftemp)/10));
		gKd = gKd*(Math.pow(q10_gKdr, (temp-reftemp)/10));
		gH = gH*(Math.pow(q10_gH, (temp-reftemp)/10));
		gL = gL*(Math.pow(q10_g_leak, (temp-reftemp)/10));

		tauIntCa = tauIntCa*(Math.pow(q10_tau_Ca,-(temp-reftemp)/10));

		double Area = .628;
		double iCaT, iCaS;

		// calcium currents drive the internal calcium concentration
		iCaT=iIonic(gCaT, CaTM, CaTH, 3, V, ECaT)*Area;
		// Only the calcium currents are formed as currents, scaled by Area, because the calcium
		// target Ca_inf depends on them; the voltage update works from conductances instead.
		iCaS=iIonic(gCaS, CaSM, CaSH, 3, V, ECaS)*Area;

		double dV, dNaM, dNaH, dCaTM, dCaTH, dCaSM, dCaSH, dHM, dKdM, dKCaM, dAM, dAH;
		double dIntCa;

		// Each gated conductance is g*m^q*h without the Area factor; V and the reversal potential
		// are passed, but g leaves them out of the result.
		giNa = g(gNa, NaM, NaH, 3, V, ENa)*1;
		giCaT = g(gCaT, CaTM, CaTH, 3, V, ECaT)*1;
		giCaS = g(gCaS, CaSM, CaSH, 3, V, ECaS)*1;
		giH = g(gH, HM,   1, 1, V ,EH)*1;
		giKd = g(gKd,   KdM,   1, 4, V, EKd)*1;
		giKCa = g(gKCa, KCaM,   1, 4, V, EKCa)*1;
		giA = g(gA,     AM,  AH, 3, V, EA)*1;
		giLeak = g(gL,    1,    1, 1, V, EL)*1;

		// Each conductance is multiplied by its reversal potential; divided by the total
		// conductance, their sum gives the weighted mean that V relaxes toward.
		gEiNa = giNa*ENa;
		gEiCaT = giCaT*ECaT;
		gEiCaS = giCaS*ECaS;
		gEiH = giH*EH;
		gEiKd = giKd*EKd;
		gEiKCa = giKCa*EKCa;
		gEiA = giA*EA;
		gEiLeak = giLeak*EL;

		gE = gEiNa + gEiCaT + gEiCaS + gEiH + gEiKd + gEiKCa + gEiA + gEiLeak;
		// Total gated conductance; if it is zero, vinf and tauV below become infinite or NaN.
		g = giNa + giCaT + giCaS + giH + giKd + giKCa + giA + giLeak;

		// steady-state voltage and membrane time constant
		double vinf = (gE + Iapp/ Area) / g;

		// Membrane time constant C/g, e.g. g = 2 gives tauV = 0.5.
		double tauV = C / g;
		// Exact relaxation for fixed vinf and tauV: V = -60, vinf = -40, dt = 0.1 and tauV = 0.5
		// give -40 - 20*exp(-0.2) ≈ -56.4.
		dV = vinf+(V-vinf)*Math.exp(-dt/tauV);

		// exponential Euler step of each gating variable toward its steady state
		dNaM = NaMinf+(-NaMinf + NaM)*Math.exp(-dt/tauNaM);
		// With a positive tau, each new value lies between the old value and the steady state, so
		// a gate starting in [0,1] with a steady state in [0,1] stays there; e.g. NaM = 0, NaMinf
		// = 1, dt = 0.1 and tauNaM = 1 give 1 - exp(-0.1) ≈ 0.095.
		dNaH = NaHinf+(-NaHinf +NaH)*Math.exp(-dt/tauNaH);

		dCaTM = CaTMinf+(-CaTMinf+CaTM)*Math.exp(-dt/tauCaTM);
		dCaTH = CaTHinf+(-CaTHinf+CaTH)*Math.exp(-dt/tauCaTH);

		dCaSM = CaSMinf+(-CaSMinf+CaSM)*Math.exp(-dt/tauCaSM);
		dCaSH = CaSHinf+(-CaSHinf+CaSH)*Math.exp(-dt/tauCaSH);

		dHM = HMinf+(-HMinf+HM)*Math.exp(-dt/tauHM);

		dKdM = KdMinf+(-KdMinf+KdM)*Math.exp(-dt/tauKdM);
		dKCaM = KCaMinf+(-KCaMinf+KCaM)*Math.exp(-dt/tauKCaM);
		dAM = AMinf+(-AMinf+AM)*Math.exp(-dt/tauAM);
		dAH = AHinf+(-AHinf+AH)*Math.exp(-dt/tauAH);

		// Calcium target: Ca0 plus caF times the inward calcium current, since negative currents
		// raise it; IntCa moves toward it with time constant tauIntCa.
		double Ca_inf = (-caF*(iCaT+iCaS)+Ca0);
		dIntCa = Ca_inf+(IntCa-Ca_inf)*Math.exp(-dt/tauIntCa);

		// assemble everything into the RealVector y_dot
		y_dot = new RealVector(getDimension());
		// Slot k holds the updated value of v.get(k), not its rate of change.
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

		return y_dot;
	}

	/**
	 * Takes effect on the next evaluate call; nothing is recomputed here.
	 */
	public void setTemperature(double newtemp){
		this.temp = newtemp;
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

	/**
	 * Passes dt so that the copy takes steps of the same length; p and temp are carried over,
	 * while reftemp and dim come from the constructor.
	 */
	public RealVectorField copy() {
		singleCompTemperature_eu c = new singleCompTemperature_eu(dt);
		c.p = p.copy();
		c.temp = temp;
		return c;
	}

	/**
	 * Equals 0.5 at Volt = -A; a negative B gives a rising curve and a positive B a falling one.
	 */
	public double boltzSS(double Volt, double A, double B){  		// for activation at the closed state on the left
		double act=1/(1+Math.exp((Volt+A)/B));
		return act;
	}

	/**
	 * Sigmoid time constant that equals CT - DT/2 at Volt = -AT.
	 */
	public double tauX(double Volt, double CT, double DT, double AT, double BT){
		double timeconst = (CT-DT/(1+Math.exp((Volt+AT)/BT)));
		return timeconst;
	}

	/**
	 * When BT and BT2 have opposite signs, as in both calls here, the exponential sum has a
	 * minimum, so the time constant peaks between the half-points and nears CT away from them.
	 */
	public double spectau(double Volt,double CT, double DT, double AT, double BT, double AT2, double BT2){
		double spec = CT+DT/(Math.exp((Volt+AT)/BT)+Math.exp((Volt+AT2)/BT2));
		return spec;
	}

	/**
	 * Computes g*m^q*h*(Volt-Erev); evaluate uses it here for the two calcium currents.
	 */
	public double iIonic(double g,double m, double h,double q,double Volt,double Erev){
		double flux=g*Math.pow(m,q)*h*(Volt-Erev);
		return flux;
	}

	/**
	 * Returns the gated conductance times Erev, the same product that evaluate forms inline as the
	 * gEi* terms.
	 */
	public double gE(double g,double m, double h,double q,double Volt,double Erev){
		double flux=g*Math.pow(m,q)*h*(Erev);
		return flux;
	}
	/**
	 * Returns the gated conductance g*m^q*h; Volt and Erev do not enter the result.
	 */
	public double g(double g,double m, double h,double q,double Volt,double Erev){
		double flux=g*Math.pow(m,q)*h;
		return flux;
	}




	/**
	 * Computes the Nernst reversal potential for calcium, based
	 * on the internal calcium concentration and the temperature.
	 *
	 * @param CaIn internal calcium concentration
	 * @param temp temperature in degrees Celcius
	 * @return CalRev computed calcium reversal potential
	 *
	 *RT    CaOut      RT              3000
	 *-- * ----- =    ---- * log (----------)
	 *zF    CaIn        zF              CaIn
	 */
	public double CaNernst(double CaIn, double temp){
		// Scaling R by 10^3 makes R*T/(z*Far) about 12.2 mV at 10 degrees; a CaIn of zero makes
		// the log infinite and a negative CaIn makes it NaN.
		double R = 8.314* Math.pow(10,3); // units: J/K/kmole
		double T = 273.15+temp; 	// units - K
		double z = 2;
		double Far = 96485.33; // Faraday's constant
		double CaOut= 3000; // nM, external CA concentration.
		double CalRev = (R*T/(z*Far))*Math.log(CaOut/CaIn);		// reversal potential for the Calcium, units mV
		return(CalRev);
	}


}
