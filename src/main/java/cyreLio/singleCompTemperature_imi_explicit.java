/*
 * Computes the time derivative of a 14-variable single-compartment conductance-based neuron model
 * whose kinetics and conductances are rescaled by temperature. evaluate reads the state vector and
 * gets a calcium reversal potential from internal calcium through CaNernst. It then builds
 * steady-state gates with boltzSS and time constants with tauX or spectau, turns gates into
 * currents with iIonic, and returns the derivatives in the same index order. The parameter vector
 * p and the temp and reftemp fields are read on every evaluate call, so set them through
 * setParameters and setTemperature beforehand.
 */
package cyreLio;

import TalnoLin.RealVector;
import TalnoLin.RealVectorField;

public class singleCompTemperature_imi_explicit extends RealVectorField {
    
    /**
     * Read by index in evaluate: 0 to 8 are maximal conductances, 9 the leak reversal, 10 the
     * sodium reversal, 11 one reversal shared by the Kd, KCa and A currents, 12 the H reversal, 13
     * to 37 Q10 factors, 38 the base calcium time constant and 39 the applied current.
     */
    public RealVector p;
    public int dim=13;
    public double temp;
    public double reftemp;
    
    public singleCompTemperature_imi_explicit() {
        super("singleCompTemp_imi");
        int pdim=45;
        p=new RealVector(pdim);
        // Overrides the field initializer so getDimension reports 14, matching the state entries 0
        // to 13 read and written by evaluate.
        dim=14;
        // The temperature at which every Q10 factor equals one; temp stays 0 until setTemperature
        // is called.
        reftemp=10.;
    }
    
        
    
    /**
     * Logistic steady state 1/(1+exp((V+A)/B)), equal to 0.5 at V=-A; a negative B makes it rise
     * with voltage and a positive B makes it fall.
     */
    public double boltzSS(double Volt, double A, double B){
        double act=1./(1.+ Math.exp((Volt+A)/B ));
        return act;
    }
    
    /**
     * Sigmoid time constant running between CT-DT and CT; for example tauNaM at V=-120 gives
     * 1.32-1.26/2=0.69.
     */
    public double tauX(double Volt,double CT,double DT,double AT, double BT){
        double timeconst=CT-(DT/(1.+Math.exp((Volt+AT)/BT)));
        return timeconst;
    }
    
    /**
     * Bell-shaped time constant: with the opposite-signed BT and BT2 used by callers, one
     * exponential grows on each side, so the value falls back toward CT far from the peak.
     */
    public double spectau(double Volt,double CT,double DT,double AT,double BT,double AT2,double BT2){
        double spec=CT+(DT/(Math.exp((Volt+AT)/BT) + Math.exp((Volt+AT2)/BT2)));
        return spec;
    }
    
    /**
     * Ohmic current g*m^q*h*(V-Erev); callers pass 1 for an absent gate.
     */
    public double iIonic(double g,double m,double h,double q,double Volt,double Erev){
        double flux=g*(Math.pow(m, q))*(h)*(Volt-Erev);
        return flux;
    }
    
    
    /**
     * Returns millivolts, because R is scaled by 1000 so R*T/(zF) comes out in mV; external
     * calcium is fixed at 3000.
     */
    public double CaNernst(double CaIn,double temp){
        double R=8.314*(Math.pow(10., 3));
        double T=273.15+temp;
        double z=2.;
        double Far=96485.33;
        double CaOut=3.000*(Math.pow(10., 3));
        // At temp=10 and CaIn=0.05, R*T/(zF) is about 12.2 and ln(60000) is about 11.0, giving
        // about 134; a CaIn of zero makes the log infinite and a negative CaIn yields NaN.
        double CalRev=((R*T/(z*Far))*Math.log(CaOut/CaIn));
        return CalRev;
    }
    
@Override
    public RealVector evaluate(RealVector v) {
        
        double V=v.get(0);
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
        double IMIH=v.get(12);
        double IntCa=v.get(13);
        // Recomputed from the current internal calcium on every call, so both calcium currents
        // share a moving driving force.
        double CaRev=CaNernst(IntCa,temp);
        double C=10;//capacitance;
        double caF=1.0;//fraction incorporation
        double Ca0=0.05;//mcM resting Ca concentration
        double tauImi=20;
        // The base calcium time constant is ten times parameter 38, before its own Q10 rescaling
        // below.
        double tauIntCa=10*p.get(38);
   
        
        
        double gNa=p.get(0);
        double gCaT=p.get(1);
        double gCaS=p.get(2);
        double gA=p.get(3);
        double gKCa=p.get(4);
        double gKd=p.get(5);
        double gH=p.get(6);
        double gL=p.get(7);
        double gImi=p.get(8);
        double EL=p.get(9);//Leak rev
        double ENa=p.get(10);//Na rev
        double ECaT=CaRev;
        double ECaS=CaRev;
        double EIMI=-10.;
        double EKd=p.get(11);
        double EKCa=p.get(11);
        double EA=p.get(11);//k rev
        double EH=p.get(12);
        
        
        double q10_gNa=p.get(13);
        double q10_gNa_m=p.get(14);
        double q10_gNa_h=p.get(15);
        
        double q10_gCaT=p.get(16);
        double q10_gCaT_m=p.get(17);
        double q10_gCaT_h=p.get(18);
        
        double q10_gCaS=p.get(19);
        double q10_gCaS_m=p.get(20);
        double q10_gCaS_h=p.get(21);
        
        double q10_gA=p.get(22);
        double q10_gA_m=p.get(23);
        double q10_gA_h=p.get(24);
       
        double q10_gKCa=p.get(25);
        double q10_gKCa_m=p.get(26);
        double q10_gKCa_h=p.get(27);
        
        double q10_gKdr=p.get(28);
        double q10_gKdr_m=p.get(29);
        double q10_gKdr_h=p.get(30);
  
        double q10_gH=p.get(31);
        double q10_gH_m=p.get(32);
        double q10_gH_h=p.get(33);
        
        double q10_g_leak=p.get(34);
        
        double q10_g_imi=p.get(35);
        double q10_g_imi_m=p.get(36);

        double q10_tau_Ca=p.get(37);
        
        double Iapp= p.get(39);  //applied current
        
        double NaMinf=boltzSS(V,25.5,-5.29);
        double NaHinf=boltzSS(V,48.9,5.18);
        
        double CaTMinf=boltzSS(V,27.1,-7.2);
        double CaTHinf=boltzSS(V,32.1,5.5);
        
        double CaSMinf=boltzSS(V,33.,-8.1);
        double CaSHinf=boltzSS(V,60.0,6.2);
        
        double HMinf=boltzSS(V,70.0,6);
        
        double KdMinf=boltzSS(V,12.3,-11.8);
        // Calcium-dependent activation: the voltage sigmoid is scaled by IntCa/(IntCa+3), which is
        // 0.5 at IntCa=3.
        double KCaMinf=(IntCa/(IntCa+3.0))*boltzSS(V,28.3,-12.6);
        
        double AMinf=boltzSS(V,27.2,-8.7);
        double AHinf=boltzSS(V,56.9,4.9);
        
        double IMIHinf=boltzSS(V,55.,-5.);
        
        double tauNaM=tauX(V,1.32,1.26,120.,-25.);
        // Time constants are multiplied by q10^(-(temp-reftemp)/10), so warming shortens them;
        // with q10=2 and temp 10 degrees above reftemp the factor is 0.5.
        tauNaM*=Math.pow(q10_gNa_m,-(temp-reftemp)/10.) ;
        
        // Sodium inactivation uses the product of two sigmoids as its time constant.
        double tauNaH=tauX(V,0.,-0.67,62.9,-10.)*tauX(V,1.5,-1.,34.9,3.6);
        tauNaH*=Math.pow(q10_gNa_h,-(temp-reftemp)/10.);
        
        double tauCaTM=tauX(V,21.7,21.3,68.1,-20.5);
        tauCaTM*=Math.pow(q10_gCaT_m,-(temp-reftemp)/10.);
        
        double tauCaTH=tauX(V,105.,89.8,55.,-16.9);
        tauCaTH*=Math.pow(q10_gCaT_h,-(temp-reftemp)/10.);
        
        double tauCaSM=spectau(V,1.4,7.0,27.0,10.,70.0,-13.0);
        tauCaSM*=Math.pow(q10_gCaS_m,-(temp-reftemp)/10.);
        
        double tauCaSH=spectau(V,60.0,150.0,55.0,9,65.0,-16.0);
        tauCaSH*=Math.pow(q10_gCaS_h,-(temp-reftemp)/10.);
        
        double tauHM=tauX(V,272.,-1499.0,42.2,-8.73);
        tauHM*=Math.pow(q10_gH_m,-(temp-reftemp)/10.);
        
        
        double tauKdM=tauX(V,7.2,6.4,28.3,-19.2);
        tauKdM*=Math.pow(q10_gKdr_m,-(temp-reftemp)/10.);
        
        double tauKCaM=tauX(V,90.3,75.1,46.0,-22.7);
        tauKCaM*=Math.pow(q10_gKCa_m,-(temp-reftemp)/10.);
        
        double tauAM=tauX(V,11.6,10.4,32.9,-15.2);
        tauAM*=Math.pow(q10_gA_m,-(temp-reftemp)/10.);
        
        double tauAH=tauX(V,38.6,29.2,38.9,-26.5);
        tauAH*=Math.pow(q10_gA_h,-(temp-reftemp)/10.);
        
        tauImi*=Math.pow(q10_g_imi_m,-(temp-reftemp)/10.);
        
        
        
       // Conductances use the opposite exponent sign, so the same q10=2 and a 10-degree rise
       // doubles them.
       gNa*=Math.pow(q10_gNa,(temp-reftemp)/10.);
       gCaT*=Math.pow(q10_gCaT,(temp-reftemp)/10.);
       gCaS*=Math.pow(q10_gCaS,(temp-reftemp)/10.);
       gA*=Math.pow(q10_gA,(temp-reftemp)/10.);
       gKCa*=Math.pow(q10_gKCa,(temp-reftemp)/10.);
       gKd*=Math.pow(q10_gKdr,(temp-reftemp)/10.);
       gH*=Math.pow(q10_gH,(temp-reftemp)/10.);
       gL*=Math.pow(q10_g_leak,(temp-reftemp)/10.);
       gImi*=Math.pow(q10_g_imi,(temp-reftemp)/10.);
       tauIntCa*=Math.pow(q10_tau_Ca,-(temp-reftemp)/10.);

        // The exponent sets gate order: cubic m for Na, CaT, CaS and A, fourth power for Kd and
        // KCa, and passing 1 for m and h leaves leak and the imi current purely ohmic.
        double iNa=iIonic(gNa,NaM,NaH,3.,V,ENa);
        double iCaT=iIonic(gCaT,CaTM,CaTH,3.,V,ECaT);
        double iCaS=iIonic(gCaS,CaSM,CaSH,3.,V,ECaS);
        double iH=iIonic(gH,HM,1.,1.,V,EH);
        double iKd=iIonic(gKd,KdM,1.,4.,V,EKd);
        double iKCa=iIonic(gKCa,KCaM,1.,4.,V,EKCa);
        double iA=iIonic(gA,AM,AH,3.,V,EA);
        double iL=iIonic(gL,1.,1.,1.,V,EL);
        double iIMI=iIonic(gImi,1.,1.,1.,V,EIMI);
        
        // Ionic currents enter the membrane equation with a minus sign and Iapp with a plus, and
        // the sum is divided by capacitance C.
        double dV=(-(iNa+iCaT+iCaS+iH+iKd+iKCa+iA+iL+iIMI)+Iapp)/C;
        
        // Each gate relaxes linearly toward its voltage-dependent steady state at rate 1/tau.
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
        
        double dIMIH=(IMIHinf-IMIH)/tauImi;
        
        // Inward calcium current is negative, so -caF*(iCaT+iCaS) raises IntCa; with no calcium
        // current IntCa relaxes to Ca0=0.05.
        double dIntCa=(-caF*(iCaT+iCaS)-IntCa+Ca0) /tauIntCa ;
        
                
        // Output length comes from getDimension and entries follow the input order, so state index
        // k maps to derivative index k.
        RealVector y_dot=new RealVector(this.getDimension());
        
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
    
    public void setTemperature(double newtemp){
        // Only stores the value; it takes effect on the next evaluate call.
        this.temp=newtemp;
    }
    

    @Override
    public int getDimension() {
        return dim;
    }

    @Override
    public RealVector getParameters() {

        // Hands out p.copy() rather than p itself, and setParameters below stores x.copy().
        return p.copy();

    }

    @Override
    public void setParameters(RealVector x) {

        this.p = x.copy();

    }

    @Override
    public RealVectorField copy() {

        // The new instance takes its dimension and constants from the constructor, then copies
        // temp, reftemp and p from this one.
        singleCompTemperature_imi_explicit c = new singleCompTemperature_imi_explicit();
        c.temp = this.temp;
        c.reftemp = this.reftemp;

        

        c.p = this.p.copy();



        return c;

    } 
}
