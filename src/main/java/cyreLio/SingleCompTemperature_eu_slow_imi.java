/*
 * Advances a temperature-scaled single-compartment conductance model by one exponential-Euler step
 * of size dt. evaluate reads a 13-variable state: voltage, eleven gates and internal calcium. It
 * scales time constants and conductances by Q10 factors relative to reftemp, then moves each
 * variable toward its steady value by the factor exp(-dt/tau). The returned vector is the next
 * state, not a derivative, so callers feed it straight back in. setParameters and setTemperature
 * supply the 38 parameters and the temperature that evaluate reads.
 */
package cyreLio;

import static java.lang.Math.pow;

import TalnoLin.RealVector;
import TalnoLin.RealVectorField;

public class SingleCompTemperature_eu_slow_imi extends RealVectorField {

    /**
     * Layout: 0-7 maximal conductances, 8 leak reversal, 9 sodium reversal, 10 the potassium
     * reversal shared by Kd, KCa and A, 11 H reversal, 12-34 Q10 factors, 35 the calcium time
     * constant divided by 10, 36 g_imi and 37 applied current.
     */
    public RealVector p;
    /**
     * The constructor sets this to 13 again.
     */
    public int dim =13;
    public double temp;
    /**
     * Temperature at which every Q10 factor equals 1; the constructor fixes it at 10.
     */
    public double reftemp;
    public double dt;

    public SingleCompTemperature_eu_slow_imi(double dt) {
        super("singleCompTemp");
        int pdim = 38;
        p = new RealVector(pdim);
        dim = 13;
        reftemp = 10;
        this.dt = dt;

    }

    @Override
    public RealVector evaluate(RealVector v){
        RealVector y_dot = new RealVector(getDimension());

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
        double IntCa = v.get(12);

        // Both calcium reversal potentials follow IntCa through the Nernst equation, so they
        // change at every step.
        double CaRev = CaNernst(IntCa, temp);

        double C = 10;

        double caF = .94;
        double Ca0 = 0.05;
        double tauIntCa = 10*p.get(35);
        double gNa = p.get(0);
        double gCaT=p.get(1);
        double gCaS=p.get(2);
        double gA=p.get(3);
        double gKCa=p.get(4);
        double gKd=p.get(5);
        double gH=p.get(6);
        double gL=p.get(7);
        double EL=p.get(8);
        double ENa=p.get(9);
        double ECaT =CaRev;
        double ECaS =CaRev;
        double EKd=p.get(10);
        double EKCa=p.get(10);
        double EA=p.get(10);
        double EH=p.get(11);
        double q10_gNa=p.get(12);
        double q10_gNa_m=p.get(13);//tau
        double q10_gNa_h=p.get(14);//tau
        double q10_gCaT=p.get(15);
        double q10_gCaT_m=p.get(16);//tau
        double q10_gCaT_h=p.get(17);//tau
        double q10_gCaS=p.get(18);
        double q10_gCaS_m=p.get(19);//tau
        double q10_gCaS_h=p.get(20);//tau
        double q10_gA=p.get(21);
        double q10_gA_m=p.get(22); //tau
        double q10_gA_h=p.get(23);//tau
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
        double g_imi = p.get(36);



        // Applied current, divided by Area when it enters vinf.
        double Iapp = p.get(37);




        //Steady state values of the gating variables
        double NaMinf = boltzSS(V, 25.5, -5.29);
	              double NaHinf = boltzSS(V, 48.9, 5.18);
	              double CaTMinf = boltzSS(V, 27.1, -7.2);
	              double CaTHinf = boltzSS(V, 32.1, 5.5);
	              double CaSMinf = boltzSS(V, 33.0, -8.1);
	              double CaSHinf = boltzSS(V, 60.0, 6.2);
	              double HMinf = boltzSS(V, 70, 6);
	              double KdMinf = boltzSS(V, 12.3, -11.8);
      // KCa activation scales the voltage curve by IntCa/(IntCa+3), which is half-saturated at an
      // IntCa of 3.
      double KCaMinf = (IntCa / (IntCa + 3)) * boltzSS(V, 28.3, -12.6);
	              double AMinf = boltzSS(V, 27.2, -8.7);
	              double AHinf = boltzSS(V, 56.9, 4.9);

        //time constants of the gating variables
        double tauNaM = tauX(V, 1.32, 1.26, 120.0, -25.0);
        // Time constants scale by q10^(-(temp-reftemp)/10): with a q10 of 2 at 20 °C the constant
        // halves, so the gate moves twice as fast.
        tauNaM *= pow(q10_gNa_m, -(temp - reftemp) / 10);

        // Sodium inactivation's time constant is the product of two sigmoid terms.
        double tauNaH = tauX(V, 0.0, -0.67, 62.9, -10);
        tauNaH *= tauX(V, 1.5, -1.0, 34.9, 3.6);
        tauNaH *= pow(q10_gNa_h, -(temp - reftemp) / 10);

        double tauCaTM = tauX(V, 21.7, 21.3, 68.1, -20.5);
        tauCaTM *= pow(q10_gCaT_m,  -(temp - reftemp) / 10);

        double tauCaTH = tauX(V, 105.0, 89.8, 55.0, -16.9);
        tauCaTH *= pow(q10_gCaT_h,  -(temp - reftemp) / 10);

        double tauCaSM = spectau(V, 1.4, 7.0, 27.0, 10.0, 70.0, -13.0);
        tauCaSM *= pow(q10_gCaS_m,  -(temp - reftemp) / 10);

        double tauCaSH = spectau(V, 60.0, 150.0, 55.0, 9.0, 65.0, -16.0);
        tauCaSH *= pow(q10_gCaS_h,  -(temp - reftemp) / 10);

        double tauAM = tauX(V, 11.6, 10.4, 32.9, -15.2);
        double tauAH = tauX(V, 38.6, 29.2, 38.9, -26.5);
        tauAM *= pow(q10_gA_m,   -(temp - reftemp) / 10);
        tauAH *= pow(q10_gA_h,   -(temp - reftemp) / 10);

        // tauKCaM and tauHM are scaled further down, together with tauKdM.
        double tauKCaM = tauX(V, 90.3, 75.1, 46.0, -22.7);

        double tauHM = tauX(V, 272.0, -1499.0, 42.2, -8.73);
        double tauKdM = tauX(V, 7.2, 6.4, 28.3, -19.2);
        tauKdM *= pow(q10_gKdr_m,  -(temp - reftemp) / 10);
        tauHM *= pow(q10_gH_m,  -(temp - reftemp) / 10);
        tauKCaM *= pow(q10_gKCa_m,  -(temp - reftemp) / 10);

        // Conductances scale the other way, by q10^((temp-reftemp)/10): a q10 of 2 at 20 °C
        // doubles them.
        gNa *= pow(q10_gNa, (temp - reftemp) / 10);
        gCaT *= pow(q10_gCaT, (temp - reftemp) / 10);
        gCaS *= pow(q10_gCaS, (temp - reftemp) / 10);
        gA *= pow(q10_gA, (temp - reftemp) / 10);
        gKCa *= pow(q10_gKCa, (temp - reftemp) / 10);
        gKd *= pow(q10_gKdr, (temp - reftemp) / 10);
        gH *= pow(q10_gH, (temp - reftemp) / 10);
        gL *= pow(q10_g_leak, (temp - reftemp) / 10);

        // The calcium decay uses the time-constant direction, so a q10_tau_Ca above 1 shortens it
        // as temperature rises.
        tauIntCa *= pow(q10_tau_Ca, -(temp - reftemp) / 10);


        //Currents Contexts
        double Area = 0.628;
        // Only the calcium flows are needed as currents, scaled by Area, because they drive the
        // calcium equation.
        double iCaT = iIonic(gCaT, CaTM, CaTH, 3, V, ECaT)*Area;
        double iCaS= iIonic(gCaS, CaSM, CaSH, 3, V, ECaS)*Area;


        // Each gi term is g*m^q*h with no driving force; reversal potentials enter through the gE
        // products below.
        double giNa = g(gNa, NaM,NaH,3,V, ENa)*1;


        double giCaT=g(gCaT, CaTM, CaTH, 3, V, ECaT)*1;

        double giCaS=g(gCaS, CaSM, CaSH, 3,V, ECaS)*1;
        double giH=g(gH, HM,1,1,V, EH)*1;

        double giKd=g(gKd, KdM,1,4, V, EKd)*1;



        double giKCa= g(gKCa, KCaM, 1, 4, V, EKCa)*1;


        double giA= g(gA, AM, AH, 3,V, EA)*1;



        double giL= g(gL, 1,1,1, V, EL)*1;




        double y1 = boltzSS(V, 15, 2);
        double y2 = boltzSS(V, 5, -10);

        // A falling sigmoid times a rising one makes a voltage window: at -20 mV it is
        // 0.924*0.182, about 0.17, and it falls off toward -10 mV and below -30 mV.
        double m_imi = y1*y2;

        double g_i_imi = g_imi*m_imi;




        //Now need to enter the above into Vinf and tauV
        double gEiNa=giNa*ENa;
        double gEiCaT=giCaT*ECaT;
        double gEiCaS=giCaS*ECaS;
        double gEiH=giH*EH;
        double gEiKd=giKd*EKd;
        double gEiKCa=giKCa*EKCa;
        double gEiA = giA*EA;
        double gEiL=giL*EL;
        // Multiplying by 0 removes g_imi from the driving-force sum while g keeps it, so this
        // conductance pulls vinf toward 0 mV.
        double gEimi = g_i_imi*0;

        double gE=(gEiNa + gEiCaT + gEiCaS + gEiH + gEiKd + gEiKCa + gEiA+gEiL + gEimi );

        double g = ( giNa + giCaT + giCaS + giH + giKd + giKCa + giA+ giL + g_i_imi);




        // With conductances held over the step, C dV/dt = -g(V-vinf) has the exact solution used
        // below, with tauV = C/g; a total conductance of zero divides by zero here.
        double vinf=(gE + Iapp / Area) / (g);
        double tauV=C/(g);


        // When dt is much larger than tauV the factor goes to 0 and V lands on vinf, so the step
        // stays bounded for stiff settings.
        double dV=(vinf+(V-vinf)*Math.exp(-dt/tauV));


        // Gates use the same exact relaxation; a time constant of 0 gives exp(-infinity) = 0, so
        // the gate jumps straight to its steady value.
        double dNaM=NaMinf+(-NaMinf+NaM)*Math.exp(-dt/tauNaM);
        double dNaH=NaHinf+(-NaHinf+NaH)*Math.exp(-dt/tauNaH);
        double dCaTM=CaTMinf+(-CaTMinf+CaTM)*Math.exp(-dt/tauCaTM);
        double dCaTH=CaTHinf+(-CaTHinf+CaTH)*Math.exp(-dt/tauCaTH);
        double dCaSM=CaSMinf+(-CaSMinf+CaSM)*Math.exp(-dt/tauCaSM);
        double dCaSH=CaSHinf+(-CaSHinf+CaSH)*Math.exp(-dt/tauCaSH);
        double dHM=	HMinf+(-HMinf+HM)*Math.exp(-dt/tauHM);
        double dKdM=KdMinf+(-KdMinf+KdM)*Math.exp(-dt/tauKdM);
        double dKCaM=KCaMinf+(-KCaMinf+KCaM)*Math.exp(-dt/tauKCaM);
        double dAM= AMinf+(-AMinf+AM)*Math.exp(-dt/tauAM);
        double dAH=	AHinf+(-AHinf+AH)*Math.exp(-dt/tauAH);



        // Inward calcium current is negative, so Ca_inf rises above Ca0 of 0.05 by caF times the
        // area-scaled influx.
        double Ca_inf = -caF *(iCaT +iCaS )+Ca0;
        double dIntCa=Ca_inf+(IntCa - Ca_inf)*Math.exp(- dt/tauIntCa);

        // The index order must match the reads at the top of evaluate.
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
     * Must be set before evaluate; copy() carries temp over.
     */
    public void setTemperature(double newtemp){
        temp=newtemp;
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
    @Override

    public RealVectorField copy(){
        // dt, p and temp are carried over.
        SingleCompTemperature_eu_slow_imi c = new SingleCompTemperature_eu_slow_imi(dt);
        c.p = p.copy();
        c.temp = temp;
        return c;
    }

    //Steady state activation (and inactivation) values
    public double boltzSS(double Volt, double A, double B){
        // Returns 0.5 at Volt = -A. A negative B gives a curve rising with voltage, as in
        // boltzSS(-25.5, 25.5, -5.29) = 0.5, and a positive B gives a falling one.
        double act=1/(1+Math.exp((Volt+A)/B));
        return act;
    }

    //Time constants of channels
    public double tauX(double Volt, double CT, double DT,double AT, double BT ){
        // Moves between CT and CT-DT across Volt = -AT and equals CT-DT/2 there; the sign of BT
        // sets which end lies at high voltage.
        double timeconst= CT-(DT)/(1+Math.exp((Volt+AT)/BT));
        return timeconst;
    }

    public double spectau(double Volt, double CT,double DT,double AT,double BT,double AT2, double BT2){
        // The two exponentials in the denominator make the DT term peak between the two midpoints
        // and fade to CT away from them.
        double spec=CT+(DT)/(Math.exp((Volt+AT)/BT)+Math.exp((Volt+AT2)/BT2) );
        return spec;
    }

    //Ionic current, driving-force and conductance terms

    public  double iIonic(double g, double m, double h, double q,double Volt, double Erev){
        double flux=g*Math.pow(m,q)*h*(Volt-Erev);
        return flux;
    }
    public double gE(double g, double m, double h, double q,double Volt, double Erev){
        double flux=g*Math.pow(m,q)*h*(Erev);
        return flux;
    }
    /**
     * Volt and Erev are ignored, and only g*m^q*h is returned.
     */
    public double g(double g, double m, double h, double q,double Volt, double Erev){
        double flux=g*Math.pow(m,q)*h;
        return flux;
    }


    /**
     * Implements the Nernst equation, returns the equilibrium for calcium in
     * mV
     */

    public double CaNernst(double CaIn, double temp){
        // R is scaled by 10^3 so the result comes out in mV, and CaOut of 3000 means CaIn is taken
        // in the same units. Example: at 10 °C, RT/zF is about 12.2 mV, and IntCa of 0.05 gives
        // ln(60000) ≈ 11.0, about 134 mV. A CaIn of 0 gives infinity, and a negative CaIn gives
        // NaN.
        double R=8.314*Math.pow(10, 3);
        double T=273.15 + temp;
        double z=2;
        double Far=96485.33;
        double CaOut=3*1000;//3 mM...in uM...
        double CalRev=(R*T)/(z*Far) *Math.log(CaOut/CaIn);
        return CalRev;
    }



}
