/*
 * Computes the time derivative of a 14-entry neuron state (membrane voltage, gating variables and
 * an internal calcium pool) for use by a step integrator such as a Runge-Kutta routine. evaluate
 * reads a 76-entry parameter vector set through setParameters, together with temp, reftemp and ph.
 * It rescales every time constant and maximal conductance by Q10 factors relative to reftemp, and
 * each conductance also by a pH-dependent sigmoid. Gating variables relax toward Boltzmann steady
 * states, the summed ionic currents drive the voltage, and the calcium currents fill the pool
 * whose Nernst potential sets the calcium reversal. setParameters, and normally setTemperature and
 * setPh, must be called before evaluate.
 */
package raldaNex;

import TalnoLin.RealVector;
import TalnoLin.RealVectorField;

/**
 *
 * A single-compartment model of a temperature- and PH-dependent conductance-based neuron.
 *
 * The channel list includes **two** low-threshold Ca2+ channels: "T-type" calcium and
 * "S-type" calcium, and the model has an intracellular calcium pool.
 */
public class singleCompTemperature_PH_imi extends RealVectorField {

    /**
     * Parameter vector; evaluate reads indices 0 through 75, so it needs at least 76 entries:
     * conductances, reversals, Q10s, pH sigmoid coefficients, the calcium time scale and the
     * applied current.
     */
    public RealVector p;
    public int dim = 13;

    /**
     * Stays at 0.0 until setTemperature is called; both the Q10 factors and the Nernst potential
     * use it.
     */
    public double temp;
    /**
     * Temperature at which every Q10 factor equals 1; with temp 20 against reftemp 10, a Q10 of 2
     * doubles a conductance and halves a time constant.
     */
    public double reftemp;
    public double ph;

    public singleCompTemperature_PH_imi() {

        super("singleCompTemp");

        // Size of the initial vector only; setParameters replaces p entirely.
        int pdim = 76;

        p = new RealVector(pdim);

        // Overrides the field initializer, so getDimension returns 14, matching state indices 0 to
        // 13 that evaluate reads and writes.
        dim = 14;

        reftemp = 10.0;
        ph = 7.8;
    }

    @Override
    public RealVector evaluate(RealVector v) {

        double V = v.get(0);
        double NaM = v.get(1);
        double NaH = v.get(2);
        double CaTM = v.get(3);
        double CaTH = v.get(4);
        double CaSM = v.get(5);
        double CaSH = v.get(6);
        double HM = v.get(7);
        double KdM = v.get(8);
        double KCaM = v.get(9);
        double AM = v.get(10);
        double AH = v.get(11);
        double IMIH = v.get(12);
        double IntCa = v.get(13);

        // Recomputed from the pool on every call, so both calcium currents use a reversal that
        // follows IntCa.
        double CaRev = CaNernst(IntCa, temp); //Get the new reversal potential

        //These are physical parameters of the model
        double C = 10.0; //Capacitance , nF
        double Area = 628.0 * 1e-3;//Area,mm^2.
        double caF = 0.94;
        double Ca0 = 0.05;
        double tauImi = 20.0;
        // Pool time constant is parameter 74 times ten, then Q10-scaled further down.
        double tauIntCa = p.get(74) * 10.0;

        double gNa = p.get(0); //Sodium
        double gCaT = p.get(1); //T-type calcium 
        double gCaS = p.get(2); //S-type Calcium
        double gA = p.get(3); //A-type potassium
        double gKCa = p.get(4); //K Ca
        double gKd = p.get(5); //Potassium delayed-rectifier
        double gH = p.get(6); //Inward (H) conductance
        double gL = p.get(7); //Leak conductance
        double gImi = p.get(8);

        double EL = p.get(9); //Leak
        double ENa = p.get(10); //Sodium

        double ECaT = CaRev; //Calcium
        double ECaS = CaRev;
        // Fixed reversal for the imi current, not read from p.
        double EIMI = -10;

        //Single EK for the K channels:
        double EKd = p.get(11); //Potassium
        // All three potassium currents share reversal parameter 11.
        double EKCa = p.get(11);
        double EA = p.get(11);

        double EH = p.get(12);//H

        //Kinetic params  begin with number 13
        double q10_gNa = p.get(13);
        double q10_gNa_m = p.get(14);
        double q10_gNa_h = p.get(15);
        double q10_gCaT = p.get(16);
        double q10_gCaT_m = p.get(17);
        double q10_gCaT_h = p.get(18);
        double q10_gCaS = p.get(19);
        double q10_gCaS_m = p.get(20);
        double q10_gCaS_h = p.get(21);
        double q10_gA = p.get(22);
        double q10_gA_m = p.get(23);
        double q10_gA_h = p.get(24);
        double q10_gKCa = p.get(25);
        double q10_gKCa_m = p.get(26);
        double q10_gKCa_h = p.get(27);
        double q10_gKdr = p.get(28);
        double q10_gKdr_m = p.get(29);
        double q10_gKdr_h = p.get(30);
        double q10_gH = p.get(31);
        double q10_gH_m = p.get(32);
        double q10_gH_h = p.get(33);
        double q10_g_leak = p.get(34);

        double q10_g_imi = p.get(35);
        double q10_g_imi_m = p.get(36);
        double q10_tau_Ca = p.get(37);

        double Amin_gNa = p.get(38);
        double Amax_gNa = p.get(39);
        double pk_gNa = p.get(40);
        double delta_gNa = p.get(41);
        double Amin_gCaT = p.get(42);
        double Amax_gCaT = p.get(43);
        double pk_gCaT = p.get(44);
        double delta_gCaT = p.get(45);
        double Amin_gCaS = p.get(46);
        double Amax_gCaS = p.get(47);
        double pk_gCaS = p.get(48);
        double delta_gCaS = p.get(49);
        double Amin_gA = p.get(50);
        double Amax_gA = p.get(51);
        double pk_gA = p.get(52);
        double delta_gA = p.get(53);
        double Amin_gKCa = p.get(54);
        double Amax_gKCa = p.get(55);
        double pk_gKCa = p.get(56);
        double delta_gKCa = p.get(57);
        double Amin_gKd = p.get(58);
        double Amax_gKd = p.get(59);
        double pk_gKd = p.get(60);
        double delta_gKd = p.get(61);
        double Amin_gH = p.get(62);
        double Amax_gH = p.get(63);
        double pk_gH = p.get(64);
        double delta_gH = p.get(65);
        double Amin_gL = p.get(66);
        double Amax_gL = p.get(67);
        double pk_gL = p.get(68);
        double delta_gL = p.get(69);

        double Amin_gImi = p.get(70);
        double Amax_gImi = p.get(71);
        double pk_gImi = p.get(72);
        double delta_gImi = p.get(73);

        double Iapp = p.get(75);

        //Target steady-states:
        double NaMinf = boltzSS(V, 25.5, -5.29);
        double NaHinf = boltzSS(V, 48.9, 5.18);
        double CaTMinf = boltzSS(V, 27.1, -7.2);
        double CaTHinf = boltzSS(V, 32.1, 5.5);
        double CaSMinf = boltzSS(V, 33.0, -8.1);
        double CaSHinf = boltzSS(V, 60.0, 6.2);
        double HMinf = boltzSS(V, 70.0, 6.0);
        double KdMinf = boltzSS(V, 12.3, -11.8);
        // Calcium gate on the KCa steady state: the factor is 0.5 when IntCa equals 3 and
        // approaches 1 for larger pools, so with no internal calcium this channel cannot activate.
        double KCaMinf = (IntCa / (IntCa + 3.0)) * boltzSS(V, 28.3, -12.6);
        double AMinf = boltzSS(V, 27.2, -8.7);
        double AHinf = boltzSS(V, 56.9, 4.9);
        double IMIHinf = boltzSS(V, 55.0, -5.0);

        //Target time constants:
        double tauNaM = tauX(V, 1.32, 1.26, 120.0, -25.0);
        // Negative exponent, so warming speeds kinetics: for a Q10 of 3 at temp 20 against reftemp
        // 10, the time constant shrinks to a third.
        tauNaM *= (Math.pow(q10_gNa_m, -(temp - reftemp) / 10.0));
        // Sodium inactivation time constant is the product of two tauX curves rather than a single
        // one.
        double tauNaH = tauX(V, 0.0, -0.67, 62.9, -10.0) * tauX(V, 1.5, -1.0, 34.9, 3.6);
        tauNaH *= (Math.pow(q10_gNa_h, -(temp - reftemp) / 10.0));
        double tauCaTM = tauX(V, 21.7, 21.3, 68.1, -20.5);
        tauCaTM *= (Math.pow(q10_gCaT_m, -(temp - reftemp) / 10.0));
        double tauCaTH = tauX(V, 105.0, 89.8, 55.0, -16.9);
        tauCaTH *= (Math.pow(q10_gCaT_h, -(temp - reftemp) / 10.0));

        double tauCaSM = spectau(V, 1.4, 7.0, 27.0, 10.0, 70.0, -13.0);
        tauCaSM *= (Math.pow(q10_gCaS_m, -(temp - reftemp) / 10.0));
        double tauCaSH = spectau(V, 60.0, 150.0, 55.0, 9.0, 65.0, -16.0);
        tauCaSH *= (Math.pow(q10_gCaS_h, -(temp - reftemp) / 10.0));

        double tauHM = tauX(V, 272.0, -1499.0, 42.2, -8.73);
        tauHM *= (Math.pow(q10_gH_m, -(temp - reftemp) / 10.0));

        double tauKdM = tauX(V, 7.2, 6.4, 28.3, -19.2);
        tauKdM *= (Math.pow(q10_gKdr_m, -(temp - reftemp) / 10.0));
        double tauKCaM = tauX(V, 90.3, 75.1, 46.0, -22.7);
        tauKCaM *= (Math.pow(q10_gKCa_m, -(temp - reftemp) / 10.0));
        double tauAM = tauX(V, 11.6, 10.4, 32.9, -15.2);
        tauAM *= (Math.pow(q10_gA_m, -(temp - reftemp) / 10.0));
        double tauAH = tauX(V, 38.6, 29.2, 38.9, -26.5);
        tauAH *= (Math.pow(q10_gA_h, -(temp - reftemp) / 10.0));

        // The imi gate starts from a fixed base of 20 rather than a voltage-dependent curve, and
        // only temperature scales it.
        tauImi *= (Math.pow(q10_g_imi_m, -(temp - reftemp) / 10.0));

        //Active parameters:
        gNa = gNa * Math.pow(q10_gNa, (temp - reftemp) / 10.0) * sigmoid(Amin_gNa, Amax_gNa, pk_gNa, delta_gNa, ph);
        // Every maximal conductance gets the same treatment: a positive Q10 exponent and a
        // multiplier from sigmoid, which lies between Amin and Amin plus Amax.
        gCaT = gCaT * Math.pow(q10_gCaT, (temp - reftemp) / 10.0) * sigmoid(Amin_gCaT, Amax_gCaT, pk_gCaT, delta_gCaT, ph);
        gCaS = gCaS * Math.pow(q10_gCaS, (temp - reftemp) / 10.0) * sigmoid(Amin_gCaS, Amax_gCaS, pk_gCaS, delta_gCaS, ph);
        gA = gA * Math.pow(q10_gA, (temp - reftemp) / 10.0) * sigmoid(Amin_gA, Amax_gA, pk_gA, delta_gA, ph);
        gKCa = gKCa * Math.pow(q10_gKCa, (temp - reftemp) / 10.0) * sigmoid(Amin_gKCa, Amax_gKCa, pk_gKCa, delta_gKCa, ph);

        gH = gH * Math.pow(q10_gH, (temp - reftemp) / 10.0) * sigmoid(Amin_gH, Amax_gH, pk_gH, delta_gH, ph);
        gKd = gKd * Math.pow(q10_gKdr, (temp - reftemp) / 10.0) * sigmoid(Amin_gKd, Amax_gKd, pk_gKd, delta_gKd, ph);

        gL = gL * Math.pow(q10_g_leak, (temp - reftemp) / 10.0) * sigmoid(Amin_gL, Amax_gL, pk_gL, delta_gL, ph);
        gImi = gImi * Math.pow(q10_g_imi, (temp - reftemp) / 10.0) * sigmoid(Amin_gImi, Amax_gImi, pk_gImi, delta_gImi, ph);

        // Same inverse Q10 scaling as the gating time constants.
        tauIntCa *= Math.pow(q10_tau_Ca, -(temp - reftemp) / 10.0);

        //Currents:
        //areas to convert density  per sq cm  to total conductance for cell
        double iNa = iIonic(gNa, NaM, NaH, 3.0, V, ENa) * Area;
        double iCaT = iIonic(gCaT, CaTM, CaTH, 3.0, V, ECaT) * Area;
        double iCaS = iIonic(gCaS, CaSM, CaSH, 3.0, V, ECaS) * Area;
        double iH = iIonic(gH, HM, 1.0, 1.0, V, EH) * Area;
        double iKd = iIonic(gKd, KdM, 1.0, 4.0, V, EKd) * Area;
        double iKCa = iIonic(gKCa, KCaM, 1.0, 4.0, V, EKCa) * Area;
        double iA = iIonic(gA, AM, AH, 3.0, V, EA) * Area;
        double iL = iIonic(gL, 1.0, 1.0, 1.0, V, EL) * Area;
        double iIMI = iIonic(gImi, 1.0, 1.0, 1.0, V, EIMI) * Area;

        // Currents are outward-positive, so they are subtracted while the applied current Iapp
        // from parameter 75 adds; dividing by C gives the voltage rate.
        double dV = (-(iNa + iCaT + iCaS + iH + iKd + iKCa + iA + iL + iIMI) + Iapp) / C;

        double dNaM = (NaMinf - NaM) / tauNaM;
        double dNaH = (NaHinf - NaH) / tauNaH;

        double dCaTM = (CaTMinf - CaTM) / tauCaTM;
        double dCaTH = (CaTHinf - CaTH) / tauCaTH;

        double dCaSM = (CaSMinf - CaSM) / tauCaSM;
        double dCaSH = (CaSHinf - CaSH) / tauCaSH;

        double dHM = (HMinf - HM) / tauHM;

        double dKdM = (KdMinf - KdM) / tauKdM;
        double dKCaM = (KCaMinf - KCaM) / tauKCaM;

        double dAM = (AMinf - AM) / tauAM;
        double dAH = (AHinf - AH) / tauAH;

        double dIMIH = (IMIHinf - IMIH) / tauImi;
        // Inward calcium current is negative, so minus caF times it raises IntCa, which otherwise
        // decays toward Ca0 with time constant tauIntCa.
        double dIntCa = ((-caF * (iCaT + iCaS) - IntCa + Ca0) / tauIntCa);

        // Output length follows getDimension, so writing index 13 needs dim of 14.
        RealVector y_dot = new RealVector(getDimension());

        //Derivatives of the state variables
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
        y_dot.set(12, dIMIH);
        y_dot.set(13, dIntCa);

        return y_dot;
    }

    /**
     * No range check; ph is used only inside the sigmoid conductance multipliers.
     */
    public void setPh(double newph) {
        ph = newph;
    }

    public void setTemperature(double newtemp) {
        temp = newtemp;
    }

    @Override
    public int getDimension() {
        return dim;
    }

    @Override
    public RealVector getParameters() {
        // Returns a copy so callers cannot change the stored parameters through the result.
        return p.copy();
    }

    @Override
    public void setParameters(RealVector x) {
        p = x.copy();
    }

    /**
     * Builds a fresh model, so reftemp and dim come from the constructor while parameters,
     * temperature and pH are carried over.
     */
    @Override
    public RealVectorField copy() {
        singleCompTemperature_PH_imi c = new singleCompTemperature_PH_imi();
        c.p = p.copy();
        c.setTemperature(temp);
        c.setPh(ph);
        return c;
    }

    /**
     *
     * Boltzmann steady-state half-activation
     *
     * @param Volt - Voltage in milli-Volts
     * @return - The steady state value of the conductance at this voltage
     */
    public double boltzSS(double Volt, double A, double B) {

        // Equals 0.5 at Volt = -A; a negative B makes the curve rise with voltage (activation) and
        // a positive B makes it fall (inactivation). For NaMinf, V = -25.5 gives 0.5.
        double act = 1.0 / (1.0 + Math.exp((Volt + A) / B));

        return act;
    }

    /**
     * Voltage dependence of the rate constant
     *
     * @param Volt - Voltage in milli-Volts
     * @param CT
     * @param DT
     * @param AT
     * @param BT
     * @return
     */
    public double tauX(double Volt, double CT, double DT, double AT, double BT) {

        // Moves between CT - DT at one voltage extreme and CT at the other, passing CT - DT/2 at
        // Volt = -AT.
        double timeconst = CT - DT / (1.0 + Math.exp((Volt + AT) / BT));

        return timeconst;
    }

    /**
     * Time constan for special channels ; a parameterization
     *
     * @param Volt
     * @param CT
     * @param DT
     * @param AT
     * @param BT
     * @param AT2
     * @param BT2
     * @return
     */
    public double spectau(double Volt, double CT, double DT, double AT, double BT, double AT2, double BT2) {

        // The extra term is DT over the sum of two exponentials, so far from both midpoints the
        // time constant approaches CT.
        double spec = CT + DT / (Math.exp((Volt + AT) / BT) + Math.exp((Volt + AT2) / BT2));

        return spec;
    }

    public double sigmoid(double Amin, double Amax, double pk, double delta, double ph) {

        //delta sets how steeply it changes from minimum to maximum
        //pk is the pH at the midpoint; increasing it moves the
        //midpoint to the right along the x-axis
        double S = Amin + (1.0 / (1.0 + Math.exp(-delta * (ph - pk)))) * Amax;
        // With ph equal to pk the result is Amin + Amax/2; a larger delta sharpens the step.
        return S;
    }

    public double iIonic(double g, double m, double h, double q, double Volt, double Erev) {
        // Gate terms of 1 with q of 1, as passed for the leak and imi currents, reduce this to
        // g*(Volt - Erev).
        double flux = g * Math.pow(m, q) * h * (Volt - Erev);
        return flux;
    }

    /**
     * Get the Nernst potential for the calcium reversal given the concentration inside the cell and the temperature,
     * with a fixed concentration outside the cell
     *
     */
    public double CaNernst(double CaIn, double temp) {
        double R = 8.314 * Math.pow(10, 3.0);
        //molar gas constant - mJ/(degee K * mole)
        double T = 273.15 + temp;
        //Temperature in Kelvin
        double z = 2.0;
        //valency
        double Far = 96485.33;
        //Faraday's constant - units coulombs / mmole
        double CaOut = 3000.0;//Assume 3 uM - 3000 nM
        // RT/zF is about 12.2 at 10 degrees (8314*283.15/(2*96485.33)); with CaIn at the pool rest
        // level of 0.05, log(60000) is about 11.0, giving roughly 134. CaIn must stay positive,
        // since the log is infinite at zero and NaN below it.
        double CalRev = ((R * T) / (z * Far)) * Math.log(CaOut / CaIn);

        return CalRev;
    }
}
