/*
 * Computes the time derivative of a 14-variable single-compartment neuron model for an ODE solver.
 * The state holds membrane voltage at index 0, twelve gating variables at indices 1 to 12, and
 * internal calcium at index 13. evaluate reads every setting from the 76-entry parameter vector p:
 * conductances, reversals, Q10 values, pH sigmoid coefficients, the calcium time constant and the
 * applied current. Every time constant and conductance is rescaled by Q10 factors between temp and
 * reftemp, and each conductance is also scaled by a pH sigmoid; temp and ph come from the setters.
 * The helper methods supply steady states, time constants, currents and the calcium reversal.
 */
package cyreLio;

import TalnoLin.RealVector;
import TalnoLin.RealVectorField;

public class singleCompTemperature_PH_imi extends RealVectorField{

    /**
     * Read by fixed index in evaluate, so it needs at least 76 entries; index 75 is the applied
     * current.
     */
    public RealVector p;
    public int dim = 13;
    /**
     * temp and ph stay 0.0 until setTemperature and setPh are called. reftemp is the temperature
     * at which every Q10 factor equals 1.
     */
    public double temp, reftemp, ph;
    
    public singleCompTemperature_PH_imi()
    {
        super("singleCompTemp");
        int pdim = 76;
        this.p = 		new RealVector(pdim);
        // This replaces the field initializer, so getDimension reports 14, which matches the state
        // indices 0 to 13 that evaluate reads and writes.
        this.dim =      14;
        this.reftemp =  10;
        this.ph       = 7.8;
    }
    
    @Override
    public RealVector evaluate(RealVector v) {
        double V, NaM, NaH, CaTM, CaTH, CaSM, CaSH, HM, KdM, KCaM, AM, AH, IMIM, IntCa, CaRev;
        V = v.get(0);
        NaM = v.get(1); 	NaH = v.get(2); 
        CaTM= v.get(3); 	CaTH= v.get(4);
        CaSM= v.get(5); 	CaSH= v.get(6); 
        HM  = v.get(7);
        KdM = v.get(8); 	KCaM= v.get(9);
        AM  = v.get(10); 	AH  = v.get(11);
        IMIM= v.get(12);
        IntCa=v.get(13);
        // The calcium reversal depends on the current internal calcium, so both calcium currents
        // use this value, recomputed on each call. IntCa must be positive for it to be finite.
        CaRev = CaNernst(IntCa, this.temp);

        // constants
        double C = 10.0; double Area = 0.628; double caF = 0.94; double Ca0 = 0.05; double tauImi = 20.0;
        // The calcium decay time constant is ten times p[74], before its own Q10 scaling further
        // down.
        double tauIntCa = p.get(74)*10.0;

        // get values of parameters -----------------------------
        // conductance
        double gNa   = p.get(0); double gCaT = p.get(1); double gCaS = p.get(2);
        double gA    = p.get(3); double gKCa = p.get(4); double gKd  = p.get(5);
        double gH    = p.get(6); double gL   = p.get(7); double gImi = p.get(8);
        // reversal
        double EL    = p.get(9);
        double ENa   = p.get(10); double ECaT = CaRev; double ECaS = CaRev; double EIMI = -10.0;
        double EKd   = p.get(11); double EKCa = p.get(11); double EA = p.get(11); double EH = p.get(12);
        // Q10
        double q10_gNa   = p.get(13); double q10_gNa_m = p.get(14); double q10_gNa_h = p.get(15);
        double q10_gCaT  = p.get(16); double q10_gCaT_m= p.get(17); double q10_gCaT_h= p.get(18);
        double q10_gCaS  = p.get(19); double q10_gCaS_m= p.get(20); double q10_gCaS_h= p.get(21);
        double q10_gA    = p.get(22); double q10_gA_m  = p.get(23); double q10_gA_h  = p.get(24);
        double q10_gKCa  = p.get(25); double q10_gKCa_m= p.get(26); p.get(27);
        double q10_gKdr  = p.get(28); double q10_gKdr_m= p.get(29); p.get(30);
        double q10_gH    = p.get(31); double q10_gH_m  = p.get(32); p.get(33);
        double q10_g_leak= p.get(34); double q10_g_imi = p.get(35); double q10_g_imi_m= p.get(36);
        double q10_tau_Ca= p.get(37);
        // sigmoid
        double Amin_gNa  = p.get(38); double Amax_gNa = p.get(39); double pk_gNa = p.get(40); double delta_gNa = p.get(41);
        double Amin_gCaT = p.get(42); double Amax_gCaT= p.get(43); double pk_gCaT= p.get(44); double delta_gCaT= p.get(45);
        double Amin_gCaS = p.get(46); double Amax_gCaS= p.get(47); double pk_gCaS= p.get(48); double delta_gCaS= p.get(49);
        double Amin_gA   = p.get(50); double Amax_gA  = p.get(51); double pk_gA   = p.get(52); double delta_gA  = p.get(53);
        double Amin_gKCa = p.get(54); double Amax_gKCa= p.get(55); double pk_gKCa= p.get(56); double delta_gKCa= p.get(57);
        double Amin_gKd  = p.get(58); double Amax_gKd = p.get(59); double pk_gKd = p.get(60); double delta_gKd = p.get(61);
        double Amin_gH   = p.get(62); double Amax_gH  = p.get(63); double pk_gH   = p.get(64); double delta_gH  = p.get(65);
        double Amin_gL   = p.get(66); double Amax_gL  = p.get(67); double pk_gL   = p.get(68); double delta_gL  = p.get(69);
        double Amin_gImi = p.get(70); double Amax_gImi= p.get(71); double pk_gImi = p.get(72); double delta_gImi= p.get(73);
        // external current
        double Iapp  = p.get(75);

        // steady state values
        double NaMinf, NaHinf, CaTMinf, CaTHinf, CaSMinf, CaSHinf, HMinf, KdMinf, KCaMinf, AMinf, AHinf;
        double IMIHinf;
        double tauNaM, tauNaH, tauCaTM, tauCaTH, tauCaSM, tauCaSH, tauHM, tauKdM, tauKCaM, tauAM, tauAH;

        NaMinf  = boltzSS(V,25.5,-5.29); NaHinf = boltzSS(V,48.9,5.18);
        CaTMinf = boltzSS(V,27.1,-7.2); CaTHinf = boltzSS(V,32.1,5.5);
        CaSMinf = boltzSS(V,33.,-8.1); CaSHinf = boltzSS(V,60,6.2);
        HMinf   = boltzSS(V,70,6);
        // The calcium-gated steady state is scaled by IntCa/(IntCa+3). For example, IntCa = 3
        // halves it, and IntCa near 0 drives it toward zero.
        KdMinf  = boltzSS(V,12.3,-11.8); KCaMinf= (IntCa/(IntCa+3.0))*boltzSS(V,28.3,-12.6); 
        AMinf   = boltzSS(V,27.2,-8.7); AHinf   = boltzSS(V,56.9,4.9);
        IMIHinf = boltzSS(V,55,-5);
        // time constants
        tauNaM  = tauX(V,1.32,1.26,120,-25);
        // Time constants are divided by Q10 raised to (temp - reftemp)/10. With q10 = 2, temp 20
        // and reftemp 10, tau is halved, so the gate moves twice as fast.
        tauNaM  *= Math.pow(q10_gNa_m,-(this.temp-this.reftemp)/10.0);
        // The inactivation time constant is the product of two tauX curves.
        tauNaH  = tauX(V,0.0,-0.67,62.9,-10)*tauX(V,1.5,-1,34.9,3.6);
        tauNaH  *= Math.pow(q10_gNa_h,-(this.temp-this.reftemp)/10.0);
        tauCaTM = tauX(V,21.7,21.3,68.1,-20.5);
        tauCaTM  *= Math.pow(q10_gCaT_m,-(this.temp-this.reftemp)/10.0);
        tauCaTH = tauX(V,105,89.8,55,-16.9);
        tauCaTH  *= Math.pow(q10_gCaT_h,-(this.temp-this.reftemp)/10.0);
        tauCaSM = spectau(V,1.4,7.0,27,10,70,-13); 
        tauCaSM  *= Math.pow(q10_gCaS_m,-(this.temp-this.reftemp)/10.0);
        tauCaSH = spectau(V,60,150,55,9,65,-16); 
        tauCaSH  *= Math.pow(q10_gCaS_h,-(this.temp-this.reftemp)/10.0);
        tauHM   = tauX(V,272,-1499,42.2,-8.73);
        tauHM   *= Math.pow(q10_gH_m,-(this.temp-this.reftemp)/10.0);
        tauKdM  = tauX(V,7.2,6.4,28.3,-19.2);
        tauKdM  *= Math.pow(q10_gKdr_m,-(this.temp-this.reftemp)/10.0);
        tauKCaM = tauX(V,90.3,75.1,46,-22.7);
        tauKCaM *= Math.pow(q10_gKCa_m,-(this.temp-this.reftemp)/10.0);
        tauAM   = tauX(V,11.6,10.4,32.9,-15.2);
        tauAM   *= Math.pow(q10_gA_m,-(this.temp-this.reftemp)/10.0);
        tauAH   = tauX(V,38.6,29.2,38.9,-26.5);
        tauAH   *= Math.pow(q10_gA_h,-(this.temp-this.reftemp)/10.0);
        // This gate's time constant does not depend on voltage; only the fixed 20 is scaled by
        // Q10.
        tauImi   *= Math.pow(q10_g_imi_m,-(this.temp-this.reftemp)/10.0);

        // conductances modulated by temperature and pH
        gNa  = gNa*Math.pow(q10_gNa,(this.temp-this.reftemp)/10.0)*sigmoid(Amin_gNa, Amax_gNa, pk_gNa, delta_gNa, this.ph);
        gCaT = gCaT*Math.pow(q10_gCaT,(this.temp-this.reftemp)/10.0)*sigmoid(Amin_gCaT, Amax_gCaT, pk_gCaT, delta_gCaT, this.ph);
        gCaS = gCaS*Math.pow(q10_gCaS,(this.temp-this.reftemp)/10.0)*sigmoid(Amin_gCaS, Amax_gCaS, pk_gCaS, delta_gCaS, this.ph);
        gA   = gA*Math.pow(q10_gA,(this.temp-this.reftemp)/10.0)*sigmoid(Amin_gA, Amax_gA, pk_gA, delta_gA, this.ph);
        gKCa = gKCa*Math.pow(q10_gKCa,(this.temp-this.reftemp)/10.0)*sigmoid(Amin_gKCa, Amax_gKCa, pk_gKCa, delta_gKCa, this.ph);
        gH   = gH*Math.pow(q10_gH,(this.temp-this.reftemp)/10.0)*sigmoid(Amin_gH, Amax_gH, pk_gH, delta_gH, this.ph);
        gKd  = gKd*Math.pow(q10_gKdr,(this.temp-this.reftemp)/10.0)*sigmoid(Amin_gKd, Amax_gKd, pk_gKd, delta_gKd, this.ph);
        gL   = gL*Math.pow(q10_g_leak,(this.temp-this.reftemp)/10.0)*sigmoid(Amin_gL, Amax_gL, pk_gL, delta_gL, this.ph);
        gImi = gImi*Math.pow(q10_g_imi,(this.temp-this.reftemp)/10.0)*sigmoid(Amin_gImi, Amax_gImi, pk_gImi, delta_gImi, this.ph);
        tauIntCa = tauIntCa*Math.pow(q10_tau_Ca, -(this.temp-this.reftemp)/10.0);
        // current
        double iNa, iCaT, iCaS, iH, iKd, iKCa, iA, iL, iIMI;

        // Each current is g times m^q times h times (V - E), scaled by membrane area. Channels
        // without inactivation pass h = 1, and the leak also passes m = 1.
        iNa = iIonic(gNa,NaM,NaH,3.0,V,ENa)*Area;
        iCaT = iIonic(gCaT,CaTM,CaTH,3.0,V,ECaT)*Area;
        iCaS = iIonic(gCaS,CaSM,CaSH,3.0,V,ECaS)*Area;
        iH   = iIonic(gH,HM,1,1,V,EH)*Area;
        iKd = iIonic(gKd,KdM,1,4.0,V,EKd)*Area;
        iKCa = iIonic(gKCa,KCaM,1,4.0,V,EKCa)*Area;
        iA   = iIonic(gA,AM,AH,3.0,V,EA)*Area;
        iL   = iIonic(gL,1.0,1,1,V,EL)*Area;
        iIMI = iIonic(gImi,IMIM,1,1,V,EIMI)*Area;
        // differential equations ----------------------------
        double dV,dNaM, dNaH, dCaTM, dCaTH, dCaSM, dCaSH, dHM, dKdM, dKCaM, dAM, dAH, dIMIM, dIntCa;
        // The membrane equation is the applied current minus the sum of the ionic currents,
        // divided by capacitance.
        dV    = (-(iNa + iCaT + iCaS + iH + iKd + iKCa + iA + iL + iIMI) + Iapp)/C;
        dNaM  = (NaMinf-NaM)/tauNaM;
        dNaH  = (NaHinf-NaH)/tauNaH;
        dCaTM = (CaTMinf-CaTM)/tauCaTM;
        dCaTH = (CaTHinf-CaTH)/tauCaTH;
        dCaSM = (CaSMinf-CaSM)/tauCaSM;
        dCaSH = (CaSHinf-CaSH)/tauCaSH;
        dHM   = (HMinf-HM)/tauHM;
        dKdM  = (KdMinf-KdM)/tauKdM;
        dKCaM = (KCaMinf-KCaM)/tauKCaM;
        dAM   = (AMinf-AM)/tauAM;
        dAH   = (AHinf-AH)/tauAH;
        dIMIM = (IMIHinf-IMIM)/tauImi;
        // Internal calcium relaxes toward Ca0 - caF*(iCaT + iCaS). Inward calcium currents are
        // negative, so they raise the target above Ca0.
        dIntCa= (-caF*(iCaT + iCaS) - IntCa + Ca0)/tauIntCa;

        // The output order mirrors the input state order.
        RealVector y_dot = new RealVector(this.getDimension());
        y_dot.set(0,dV); y_dot.set(1,dNaM); y_dot.set(2,dNaH);
        y_dot.set(3,dCaTM); y_dot.set(4,dCaTH); y_dot.set(5,dCaSM);
        y_dot.set(6,dCaSH); y_dot.set(7,dHM); y_dot.set(8,dKdM);
        y_dot.set(9,dKCaM); y_dot.set(10,dAM); y_dot.set(11,dAH);
        y_dot.set(12, dIMIM); y_dot.set(13, dIntCa);
        return y_dot;
    }
    public void setPh(double newph) {
        this.ph = newph;
    }
    public void setTemperature(double newtemp) {
        this.temp = newtemp;
    }
    
    public int getDimension()
    {
        return dim;
    }
    public RealVector getParameters()
    {
        return this.p.copy();
    }
    /**
     * The vector passed in must follow the 76-entry layout that evaluate indexes.
     */
    public void setParameters(RealVector x)
    {
        this.p=x.copy();
    }
     public RealVectorField copy()
    {
        // The new instance takes reftemp 10 and dimension 14 from the constructor; only the
        // parameters, temperature and pH are carried over.
        singleCompTemperature_PH_imi c = new singleCompTemperature_PH_imi();
        c.p=this.p.copy();
        c.setTemperature(this.temp);
        c.setPh(this.ph);
        return c;
    }
    public double boltzSS(double Volt, double A, double B)
    {
        double act;
        // A negative B gives a curve that rises with voltage, and a positive B gives one that
        // falls. At Volt = -A the value is 0.5; for example, NaMinf is 0.5 at V = -25.5.
        act = 1.0/(1.0+Math.exp((Volt+A)/B));
        return act;
    }

    public double tauX(double Volt, double CT, double DT, double AT, double BT)
    {
        double timeconst;
        // The time constant runs between CT - DT and CT. A negative DT, as for tauHM, makes it
        // exceed CT.
        timeconst = CT-DT/(1.0+Math.exp((Volt+AT)/BT));
        return timeconst;
    }
    public double spectau(double Volt, double CT, double DT, double AT, double BT, double AT2, double BT2)
    {
        double spec;
        // With the opposite-signed slopes used here, one exponential grows on each side of the
        // voltage range. The value therefore approaches CT far from both midpoints and rises to a
        // bump between them.
        spec = CT+(DT/(Math.exp((Volt+AT)/BT)+Math.exp((Volt+AT2)/BT2)));
        return spec;
    }
    public double sigmoid(double Amin, double Amax, double pk, double delta, double ph)
    {
        double S;
        // With positive delta, the value runs from Amin at low pH to Amin + Amax at high pH. At ph
        // = pk it is Amin + 0.5*Amax.
        S = Amin +(1.0/(1.0+Math.exp(-delta*(ph-pk))))*Amax;
        return S;
    }
    public double iIonic(double g, double m, double h, double q, double Volt, double Erev)
    {
        double flux;
        flux = g*Math.pow(m,q)*h*(Volt -Erev);
        return flux;
    }
    public double CaNernst(double CaIn, double temp)
    {
        // R is scaled by 1000 so the result comes out in millivolts. At 10 degrees, RT/zF is about
        // 12.2 mV.
        double R = 8.314*Math.pow(10,3);
        double T = 273.15+temp;
        double z = 2; double Far = 96485.33; // C/mol
        // Outside calcium is fixed, in the same units as CaIn. A CaIn of 0 gives an infinite
        // reversal, and a negative CaIn gives NaN.
        double CaOut = 3000;
        double CalRev;
        CalRev = ((R*T)/(z*Far))*Math.log(CaOut/CaIn);
        return CalRev;
    }
    
    
    
}
