/*
 * Computes the time derivative of a 14-entry neuron state (membrane voltage, twelve gating
 * variables and internal calcium) for a numerical integrator. Every conductance and gating time
 * constant is scaled by a Q10 factor relative to reftemp. The parameter vector p supplies
 * conductances, reversal potentials, Q10 factors, a calcium time-constant base and an applied
 * current. The calcium reversal potential comes from CaNernst on the current internal calcium.
 * setTemperature should be called before evaluate, otherwise temp keeps its default of 0.
 */
package TalnoLin;

public class singleCompTemperature_slow_imi_explicit extends RealVectorField {
    /**
     * Model parameters, 45 entries after construction: 0-8 maximal conductances, 9-12 reversal
     * potentials (11 is shared by the Kd, KCa and A currents), 13-37 Q10 factors, 38 the calcium
     * time-constant base and 39 the applied current; evaluate reads no index above 39.
     */
    public RealVector p;
    public int dim = 13;
    /**
     * Read by evaluate and passed to CaNernst; Java leaves it at 0 until setTemperature is called.
     */
    public double temp;
    /**
     * Temperature at which every Q10 exponent (temp-reftemp)/10 is 0, so each scaling factor is 1.
     */
    public double reftemp;

    public singleCompTemperature_slow_imi_explicit(){
        super("singleCompTemp");

        int pdim = 45;
        p = new RealVector(pdim);

        // Replaces the initializer value so getDimension returns 14, matching the fourteen state
        // entries evaluate reads and writes.
        dim = 14;
        reftemp = 10;
    }


    @Override
    public RealVector evaluate(RealVector t){
        // State layout: 0 voltage, 1-12 gating variables for the Na, CaT, CaS, H, Kd, KCa, A and
        // Imi currents, 13 internal calcium; the output vector uses the same indices.
        double V=t.get(0);
        double NaM = t.get(1);
        double NaH = t.get(2);
        double CaTM = t.get(3);
        double CaTH = t.get(4);
        double CaSM = t.get(5);
        double CaSH = t.get(6);
        double HM = t.get(7);
        double KdM = t.get(8);
        double KCaM = t.get(9);
        double AM = t.get(10);
        double AH = t.get(11);
        double MIMI = t.get(12);
        double IntCa = t.get(13);


        // Both calcium currents share this reversal potential, recomputed on every call from
        // IntCa; IntCa at 0 makes the log infinite and a negative IntCa makes it NaN.
        double CaRev = CaNernst(IntCa, temp);

        double C = 10;
        double Area = 0.628;
        double caF = 0.94;
        double Ca0 = 0.05;
        double tauImi = 20;
        // The calcium decay time is ten times p[38] before its own Q10 scaling further down.
        double tauIntCa = 10*p.get(38);

        double gNa = p.get(0);
        double gCaT = p.get(1);
        double gCaS = p.get(2);
        double gA = p.get(3);
        double gKCa = p.get(4);
        double gKd = p.get(5);
        double gH = p.get(6);
        double gL = p.get(7);
        double gImi = p.get(8);

        double EL = p.get(9);
        double ENa = p.get(10);

        double ECaT = CaRev;
        double ECaS = CaRev;
        double EIMI = -10;
        double EKd = p.get(11);

        double EKCa = p.get(11);
        double EA = p.get(11);
        double EH = p.get(12);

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

        double Iapp = p.get(39);

        double NaMinf = boltzSS(V,25.5,-5.29);
        double NaHinf = boltzSS(V,48.9,5.18);
        double CaTMinf = boltzSS(V,27.1,-7.2);
        double CaTHinf = boltzSS(V,32.1,5.5);
        double CaSMinf = boltzSS(V,33,-8.1);
        double CaSHinf = boltzSS(V,60,6.2);
        double HMinf = boltzSS(V,70,6);
        double KdMinf = boltzSS(V,12.3,-11.8);
        // The voltage sigmoid is scaled by IntCa/(IntCa+3), which is 0.5 at IntCa = 3 and tends to
        // 1 as IntCa grows.
        double KCaMinf = IntCa/(IntCa+3)*boltzSS(V,28.3,-12.6);
        double AMinf = boltzSS(V,27.2,-8.7);
        double AHinf = boltzSS(V,56.9,4.9);

        double IMIHinf = boltzSS(V,55.,-5);

        double tauNaM = tauX(V,1.32,1.26,120,-25);
        // Time constants are multiplied by q10^(-(temp-reftemp)/10); with q10 = 3, temp = 20 and
        // reftemp = 10 the factor is 1/3, so tauNaM shrinks to a third.
        tauNaM = tauNaM*Math.pow(q10_gNa_m,-(temp-reftemp)/10);
        double tauNaH = tauX(V,0,-0.67,62.9,-10)* tauX(V,1.5,-1,34.9,3.6);
        tauNaH = tauNaH*Math.pow(q10_gNa_h,-(temp-reftemp)/10);
        double tauCaTM = tauX(V,21.7,21.3,68.1,-20.5);
        tauCaTM = tauCaTM*Math.pow(q10_gCaT_m,-(temp-reftemp)/10);
        double tauCaTH = tauX(V,105,89.8,55,-16.9);
        tauCaTH = tauCaTH*Math.pow(q10_gCaT_h,-(temp-reftemp)/10);
        double tauCaSM = spectau(V,1.4,7,27,10,70,-13);
        tauCaSM = tauCaSM*Math.pow(q10_gCaS_m,-(temp-reftemp)/10);
        double tauCaSH = spectau(V,60,150,55,9,65,-16);
        tauCaSH = tauCaSH*Math.pow(q10_gCaS_h, -(temp-reftemp)/10);
        double tauHM = tauX(V,272,-1499,42.2,-8.73);
        tauHM = tauHM*Math.pow(q10_gH_m,-(temp-reftemp)/10);

        double tauKdM = tauX(V,7.2,6.4,28.3,-19.2);
        tauKdM = tauKdM*Math.pow(q10_gKdr_m,-(temp-reftemp)/10);

        double tauKCaM = tauX(V,90.3,75.1,46,-22.7);
        tauKCaM = tauKCaM*Math.pow(q10_gKCa_m,-(temp-reftemp)/10);

        double tauAM = tauX(V,11.6,10.4,32.9,-15.2);
        tauAM = tauAM*Math.pow(q10_gA_m,-(temp-reftemp)/10);

        double tauAH = tauX(V,38.6,29.2,38.9,-26.5);
        tauAH = tauAH*Math.pow(q10_gA_h,-(temp-reftemp)/10);

        tauImi = tauImi*Math.pow(q10_g_imi_m,-(temp-reftemp)/10);
        // Conductances use the same factor with a positive exponent, so the same case (q10 = 3,
        // ten degrees above reftemp) triples gNa.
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

        // Each current is g * m^q * h * (V - E) times Area; channels without an inactivation
        // variable pass h = 1, and the leak also passes m = 1, so it is linear in V.
        double iNa = iIonic(gNa,NaM,NaH,3,V,ENa)*Area;
        double iCaT = iIonic(gCaT, CaTM, CaTH, 3, V, ECaT)*Area;
        double iCaS = iIonic(gCaS, CaSM, CaSH, 3, V, ECaS)*Area;
        double iH = iIonic(gH,HM,1,1,V,EH)*Area;
        double iKd = iIonic(gKd,KdM,1,4,V,EKd)*Area;
        double iKCa = iIonic(gKCa,KCaM,1,4,V,EKCa)*Area;
        double iA = iIonic(gA, AM, AH, 3, V, EA)*Area;
        double iL = iIonic(gL,1,1,1,V,EL)*Area;

        double iIMI = iIonic(gImi,MIMI,1,1,V,EIMI)*Area;


        // The summed ionic current enters with a minus sign and Iapp with a plus sign, and the
        // total is divided by the fixed capacitance C = 10.
        double dV = (-(iNa+iCaT+iCaS+iH+iKd+iKCa+iA+iL+iIMI) + Iapp)/C;

        double dNaM = (NaMinf - NaM)/tauNaM;
        double dNaH = (NaHinf - NaH)/tauNaH;
        double dCaTM = (CaTMinf - CaTM)/tauCaTM;
        double dCaTH = (CaTHinf - CaTH)/tauCaTH;
        double dCaSM = (CaSMinf - CaSM)/tauCaSM;
        double dCaSH = (CaSHinf - CaSH)/tauCaSH;
        double dHM = (HMinf-HM)/tauHM;
        double dKdM = (KdMinf - KdM)/tauKdM;
        double dKCaM = (KCaMinf - KCaM)/tauKCaM;

        double dAM = (AMinf - AM)/tauAM;
        double dAH = (AHinf - AH)/tauAH;
        double dIMIM = (IMIHinf - MIMI)/tauImi;

        // Internal calcium rises when the summed calcium current is negative (scaled by caF) and
        // relaxes toward Ca0 over tauIntCa; with no calcium current and IntCa = Ca0 the derivative
        // is 0.
        double dIntCa = (-(caF*(iCaT+iCaS))-IntCa+Ca0)/tauIntCa;

        // Sized by getDimension, so each index from 0 to 13 set below must stay below dim.
        RealVector y_dot = new RealVector(this.getDimension());
        y_dot.set(0,dV);
        y_dot.set(1,dNaM);
        y_dot.set(2,dNaH);
        y_dot.set(3,dCaTM);
        y_dot.set(4, dCaTH);
        y_dot.set(5, dCaSM);
        y_dot.set(6, dCaSH);
        y_dot.set(7, dHM);
        y_dot.set(8, dKdM);
        y_dot.set(9, dKCaM);
        y_dot.set(10, dAM);
        y_dot.set(11, dAH);
        y_dot.set(12,dIMIM);

        y_dot.set(13,dIntCa);
        return y_dot;
    }

    public void setTemperature(double newtemp){
        this.temp = newtemp;
    }

    @Override
    public int getDimension(){
        return dim;
    }

    @Override
    public RealVector getParameters(){
        return p.copy();
    }

    @Override
    public void setParameters(RealVector x){
        p = x.copy();
    }

    /**
     * The new instance goes through the constructor, so dim and reftemp come back as 14 and 10
     * rather than being copied.
     */
    @Override
    public RealVectorField copy(){
        // p and temp are carried over.
        singleCompTemperature_slow_imi_explicit c = new singleCompTemperature_slow_imi_explicit();
        c.p = p.copy();
        c.temp = temp;

        return c;
    }

    /**
     * Sigmoid 1/(1+exp((V+A)/B)) equals 0.5 at V = -A, rises with V when B is negative and falls
     * when B is positive; for example, NaMinf is 0.5 at V = -25.5.
     */
    public double boltzSS(double Volt,double A,double B){
        double act = (1/(1+Math.exp((Volt + A)/B)));
        return act;
    }

    /**
     * Moves between CT - DT, where (V+AT)/BT is very negative, and CT, where it is very positive;
     * at V = -AT it is CT - DT/2.
     */
    public double tauX(double Volt,double CT,double DT,double AT,double BT){
        double timeconst = CT - (DT/(1+Math.exp((Volt+AT)/BT)));
        return timeconst;
    }

    /**
     * When BT and BT2 have opposite signs, as in both calls here, the sum of exponentials is large
     * at both voltage extremes, so the value nears CT there and is largest in between.
     */
    public double spectau(double Volt,double CT,double DT,double AT,double BT,double AT2,double BT2){
        double spec = CT + (DT/(Math.exp((Volt+AT)/BT)+Math.exp((Volt+AT2)/BT2)));
        return spec;
    }

    /**
     * q is the exponent on m only; h enters to the first power.
     */
    public double iIonic(double g,double m,double h,double q,double Volt,double Erev){
        double flux = (g* Math.pow(m,q) * h *(Volt - Erev));
        return flux;
    }

    /**
     * Nernst potential for a divalent ion, with R multiplied by 1000 and a fixed CaOut; at temp =
     * 10 the prefactor R*T/(z*Far) is about 12.2, and IntCa = 0.05 gives about 12.2 * ln(60000) ≈
     * 134.
     */
    public double CaNernst(double CaIn, double temp){
        double R = 8.314* Math.pow(10,3);
        double T = 273.15 + temp;
        double z = 2.0;
        double Far = 96485.33;
        double CaOut = 3000.0;
        double CalRev = (R*T/(z*Far)) * Math.log(CaOut/CaIn);
        return CalRev;
    }


}
