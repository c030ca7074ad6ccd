/*
 * Computes the time derivative of a 15-variable single-compartment neuron model with
 * temperature-rescaled kinetics plus a TRP-type current whose gating follows Arrhenius-form rates.
 * evaluate reads the state and gets a calcium reversal from internal calcium through CaNernst. It
 * builds steady states with boltzSS and time constants with tauX or spectau, and rescales them by
 * Q10 factors relative to reftemp. It then forms currents with iIonic and returns derivatives in
 * the state's index order. p, temp and reftemp are read on every call, so set them with
 * setParameters, setTemperature and setRefTemp first.
 */
package cyreLio;

import TalnoLin.RealVector;
import TalnoLin.RealVectorField;

public class singleCompTemperature_imi_realclean_TRP extends RealVectorField {
    
    /**
     * Read by index in evaluate: 0 to 9 are conductances with gTRP at 9, 10 the leak reversal, 11
     * the sodium reversal, 12 a reversal shared by Kd, KCa and A, 13 the H reversal, 14 to 38 Q10
     * factors, 39 the base calcium time constant and 40 the applied current.
     */
    public RealVector p;
    public int dim=13;
    public double temp;
    public double reftemp;
    
    public singleCompTemperature_imi_realclean_TRP() {
        super("singleCompTemp_imi");
        int pdim=41;
        p=new RealVector(pdim);
        // Overrides the initializer so getDimension reports 15, matching state entries 0 to 14.
        dim=15;
        // The default reference temperature, which setRefTemp can change; temp stays 0 until
        // setTemperature is called.
        reftemp=25;
    }
    
        
    
    public double boltzSS(double Volt, double A, double B){
        double act=1./(1.+ Math.exp((Volt+A)/B ));
        return act;
    }
    
    /**
     * Sigmoid time constant that equals CT-DT/2 at V=-AT; for example, tauKdM at V=-28.3 gives
     * 7.2-3.2=4.0.
     */
    public double tauX(double Volt,double CT,double DT,double AT, double BT){
        double timeconst=CT-(DT/(1.+Math.exp((Volt+AT)/BT)));
        return timeconst;
    }
    
    /**
     * Bell-shaped: with the opposite-signed slopes passed here, the value falls back toward CT far
     * from the peak on either side.
     */
    public double spectau(double Volt,double CT,double DT,double AT,double BT,double AT2,double BT2){
        double spec=CT+(DT/(Math.exp((Volt+AT)/BT) + Math.exp((Volt+AT2)/BT2)));
        return spec;
    }
    
    public double iIonic(double g,double m,double h,double q,double Volt,double Erev){
        double flux=g*(Math.pow(m, q))*(h)*(Volt-Erev);
        return flux;
    }
    
    
    /**
     * Nernst-form calcium reversal in mV, with R scaled by 1000 and T=273.15+temp; at the default
     * reftemp of 25, RT/zF is about 12.8.
     */
    public double CaNernst(double CaIn,double temp){
        double R=8.314*(Math.pow(10., 3));
        double T=273.15+temp;
        double z=2.;
        double Far=96485.33;
        double CaOut=3.000*(Math.pow(10., 3));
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
        // Entry 12 gates the imi current and entry 13 is the TRP gate, so internal calcium moves
        // to index 14.
        double IMIM=v.get(12);
         double TRPM=v.get(13);
        double IntCa=v.get(14);
        double CaRev=CaNernst(IntCa,temp);
        double C=1;//capacitance;
        double caF=0.94;//fraction incorporation
        double Ca0=0.05;//mcM resting Ca concentration
        double tauImi=20;
        // The base calcium time constant is parameter 39 itself, before its Q10 rescaling.
        double tauIntCa=1*p.get(39);
   
        
        
        double gNa=p.get(0);
        double gCaT=p.get(1);
        double gCaS=p.get(2);
        double gA=p.get(3);
        double gKCa=p.get(4);
        double gKd=p.get(5);
        double gH=p.get(6);
        double gL=p.get(7);
        double gImi=p.get(8);
         // gTRP gets no Q10 factor below; the TRP current depends on temperature only through its
         // gating rates alpha and beta.
         double gTRP=p.get(9);
        double EL=p.get(10);//Leak rev
        double ENa=p.get(11);//Na rev
        double ECaT=CaRev;
        double ECaS=CaRev;
        double EIMI=-10.;
        // Because the TRP reversal is fixed at zero, iTRP reduces to gTRP*TRPM*V.
        double ETRP=-0.;
        
        
        double EKd=p.get(12);
        double EKCa=p.get(12);
        double EA=p.get(12);//k rev
        double EH=p.get(13);
        
        
        double q10_gNa=p.get(14);
        double q10_gNa_m=p.get(15);
        double q10_gNa_h=p.get(16);
        
        double q10_gCaT=p.get(17);
        double q10_gCaT_m=p.get(18);
        double q10_gCaT_h=p.get(19);
        
        double q10_gCaS=p.get(20);
        double q10_gCaS_m=p.get(21);
        double q10_gCaS_h=p.get(22);
        
        double q10_gA=p.get(23);
        double q10_gA_m=p.get(24);
        double q10_gA_h=p.get(25);
       
        double q10_gKCa=p.get(26);
        double q10_gKCa_m=p.get(27);
        double q10_gKCa_h=p.get(28);
        
        double q10_gKdr=p.get(29);
        double q10_gKdr_m=p.get(30);
        double q10_gKdr_h=p.get(31);
  
        double q10_gH=p.get(32);
        double q10_gH_m=p.get(33);
        double q10_gH_h=p.get(34);
        
        double q10_g_leak=p.get(35);
        
        double q10_g_imi=p.get(36);
        double q10_g_imi_m=p.get(37);

        double q10_tau_Ca=p.get(38);
        
        double Iapp= p.get(40);  //applied current
        
        double NaMinf=boltzSS(V,25.5,-5.29);
        double NaHinf=boltzSS(V,48.9,5.18);
        
        double CaTMinf=boltzSS(V,27.1,-7.2);
        double CaTHinf=boltzSS(V,32.1,5.5);
        
        double CaSMinf=boltzSS(V,33.,-8.1);
        double CaSHinf=boltzSS(V,60.0,6.2);
        
        double HMinf=boltzSS(V,70.0,6);
        
        double KdMinf=boltzSS(V,12.3,-11.8);
        double KCaMinf=(IntCa/(IntCa+3.0))*boltzSS(V,28.3,-12.6);
        
        double AMinf=boltzSS(V,27.2,-8.7);
        double AHinf=boltzSS(V,56.9,4.9);
        
        double IMIMinf=boltzSS(V,55.,-5.);
        
        double tauNaM=tauX(V,1.32,1.26,120.,-25.);
        // Multiplying by q10^(-(temp-reftemp)/10) shortens time constants on warming: with q10=3,
        // temp=35 and reftemp=25 the factor is 1/3.
        tauNaM*=Math.pow(q10_gNa_m,-(temp-reftemp)/10.) ;
        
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
        
        
        
       // Conductances take the positive exponent, so the same case triples them.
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

        double iNa=iIonic(gNa,NaM,NaH,3.,V,ENa);
        double iCaT=iIonic(gCaT,CaTM,CaTH,3.,V,ECaT);
        double iCaS=iIonic(gCaS,CaSM,CaSH,3.,V,ECaS);
        double iH=iIonic(gH,HM,1.,1.,V,EH);
        double iKd=iIonic(gKd,KdM,1.,4.,V,EKd);
        double iKCa=iIonic(gKCa,KCaM,1.,4.,V,EKCa);
        double iA=iIonic(gA,AM,AH,3.,V,EA);
        double iL=iIonic(gL,1.,1.,1.,V,EL);
        // The imi current is gated linearly by state IMIM, and TRP is written out directly as a
        // one-gate ohmic current.
        double iIMI=iIonic(gImi,IMIM,1.,1.,V,EIMI);
        double iTRP=gTRP*TRPM*(V-ETRP);
        
        double dV=(-(iNa+iCaT+iCaS+iH+iKd+iKCa+iA+iL+iIMI+iTRP)+Iapp)/C;
        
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
        
        double dIMIM=(IMIMinf-IMIM)/tauImi;
       
        // voltage- and temperature-dependent TRP gating rates
        double Eaopen=208000;
        // Both energies enter as exp(-Ea/(R*T)) with T=temp+273, not the 273.15 used in CaNernst.
        double Eaclose=23200;
        double R=8.31;
        double F=96500;
        double delta=0.5;
        double z=0.71;
        double A=1.61*(Math.pow(10, 37));
        double B=9.67*(Math.pow(10, 5));
        // V*0.001 converts mV to volts so delta*z*F*V/(R*T) is dimensionless; at temp=25 and V=0
        // alpha is about 0.0054, it grows about 15% per 10 mV, and the large Eaopen makes it far
        // more temperature sensitive than beta.
        double alpha=A/(1000)*(Math.exp((-Eaopen)/(R*(temp+273)))) *(Math.exp(delta*z*F*(V*0.001)/(R*(temp+273))));
        // beta takes the remaining (1-delta) share of the voltage dependence with opposite sign;
        // at temp=25 and V=0 it is about 0.083.
        double beta=B/(1000)*(Math.exp((-Eaclose)/(R*(temp+273)))) *(Math.exp(-(1-delta)*z*F*(V*0.001)/(R*(temp+273))));
        // In that case TRPminf is about 0.061 and TRPtauM about 11.4.
        double TRPminf=alpha/(alpha+beta);
        double TRPtauM=1/(alpha+beta);
        // Equivalent to alpha*(1-TRPM)-beta*TRPM, the open/closed two-state rate equation.
        double dTRPM=(TRPminf-TRPM)/TRPtauM;
        
        // Inward (negative) CaT and CaS current raises IntCa; without it IntCa relaxes to Ca0 over
        // tauIntCa.
        double dIntCa=(-caF*(iCaT+iCaS)-IntCa+Ca0) /tauIntCa ;
        
                
        // Output has getDimension() entries in the input's index order.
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
        y_dot.set(12, dIMIM);
        y_dot.set(13, dTRPM);
        y_dot.set(14, dIntCa);
        
        
     return y_dot;
    }
    
    public void setTemperature(double newtemp){
        // Only stores the value; the next evaluate call uses it.
        this.temp=newtemp;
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

        // The constructor resets reftemp to 25, so the lines below overwrite p, temp and reftemp
        // from this instance.
        singleCompTemperature_imi_realclean_TRP c = new singleCompTemperature_imi_realclean_TRP();

        

        c.p = this.p.copy();
        c.temp = this.temp;
        c.reftemp = this.reftemp;



        return c;

    }

    public void setRefTemp(double reftemp2) {
        // Changes the temperature at which every Q10 factor equals one; the TRP rates do not read
        // reftemp.
        reftemp=reftemp2;
    }
}
