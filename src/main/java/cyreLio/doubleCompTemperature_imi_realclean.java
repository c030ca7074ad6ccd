package cyreLio;

import TalnoLin.RealVector;
import TalnoLin.RealVectorField;

/**
 * Two compartment (soma and axon) conductance-based oscillator with temperature
 * dependence (Q10 for each conductance and gating time constant).
 * 
 * Soma currents: CaT, CaS, A, KCa, Kd, H, Leak, IMI
 * Axon currents: Na, Kd, Leak
 * The compartments are coupled by gLink. IntCa is the intracellular Ca.
 */

public class doubleCompTemperature_imi_realclean extends RealVectorField{

	/**
	 * Holds 47 parameters in the index order listed in the constructor; evaluate reads them by
	 * these fixed indices, so inserting an entry shifts every later one.
	 */
	public RealVector p;
	public int dim=13;
	public double temp;
	public double reftemp;

	
	
	////////////////////////////Vector field constructor method/////////////////////////////

	public doubleCompTemperature_imi_realclean() { 
		super("singleCompTemp_imi");

		/* Dynamics pars:
		 * [ gCaT  (0)
		 * gCaS (1)
		 * gA (2)
		 * gKCa (3)
		 * gKd_s (4)
		 * gH (5)
		 * gL_s (6)
		 * gImi (7)
		 * gNa(8)
		 * gKd_a (9)
		 * 
		 * gL_a (10)
		 * gLink (11)
		 * EL (12)
		 * ENa (13)
		 * 
		 * EIMI (14)
		 * EKd (15)
		 * EH (16)
		 * 
		 * q10_gNa (17)
		 * q10_gNa_m (18)
		 * q10_gNa_h  (19)
		 * q10_gCaT (20)
		 * q10_gCaT_m (21)
		 * q10_gCaT_h	(22)
		 * q10_gCaS (23)
		 * q10_gCaS_m (24)
		 * q10_gCaS_h (25)
		 * q10_gA (26)
		 * q10_gA_m (27)
		 * q10_gA_h (28)
		 * q10_gKCa (29)
		 * q10_gKCa_m (30)
		 * q10_gKdr (32)
		 * q10_gKdr_m (33)
		 * q10_gH (35)
		 * q10_gH_m (36)
		 * q10_g_leak (38)
		 * q10_g_imi (39)
		 * q10_g_imi_m (40)
		 * q10_tau_Ca (41)
		 * tauIntCa   (42)
		 * Cs (43)
		 * Ca (44)
		 * caF (45)
		 * Iapp (46)
		 */
		int pdim=47;
		
		p = new RealVector(pdim);
		// Sixteen state variables, in the order listed in evaluate; getDimension returns this and
		// evaluate sizes its derivative vector with it.
		dim = 16;
		
		// At temp == reftemp every Q10 factor is 1. temp stays 0 (the Java default) until
		// setTemperature is called.
		reftemp = 25; 
	}


	
      
	/////////////////////////////ODEs (vector field)///////////////////////////////////////


	/**
	 * Evaluate method for the 16-D ODE.
	 */
	public RealVector evaluate(RealVector v) { //

	
		/* State Var Dynamics:
		 * [ Vs (0)
		 * Va (1)
		 * CaTM  (2)
		 * CaTH (3)
		 * CaSM (4)
		 * CaSH (5)
		 * HM (6)
		 * KdM_s (7)
		 * KCaM (8)
		 * AM	(9)
		 * AH (10)
		 * IMIM (11)
		 * IntCa (12)
		 * NaM (13)
		 * NaH (14)
		 * KdM_a (15)
		 */
		double Vs = v.get(0); 
		double Va = v.get(1); 
		double CaTM = v.get(2);
		double CaTH = v.get(3);
		double CaSM = v.get(4);
		double CaSH = v.get(5);
		double HM = v.get(6);
		double KdM_s = v.get(7);
		double KCaM = v.get(8);
		double AM =    v.get(9);
		double AH =    v.get(10);
		double IMIM =  v.get(11);
		double IntCa = v.get(12);
		double NaM =   v.get(13);
		double NaH =   v.get(14);
		double KdM_a=v.get(15);
		
		
		// IntCa must stay above zero: at zero or below the log in CaNernst gives infinity or NaN.
		double CaRev = CaNernst(IntCa, temp);

		double Cs = p.get(43);
		double Ca = p.get(44);
	
		double caF = p.get(45);			
		// Resting calcium level that IntCa relaxes to when there is no calcium current.
		double Ca0=0.05;

		double tauImi = 5;

		
		
		
		double gCaT = p.get(0);
		double gCaS = p.get(1);
		double gA = p.get(2);
		double gKCa = p.get(3);
		double gKd_s = p.get(4);		
		double gH = p.get(5);
		double gL_s = p.get(6);
		double gImi = p.get(7);
		double gNa = p.get(8);	
		double gKd_a = p.get(9);
		double gL_a = p.get(10);
		double gLink = p.get(11);
		
		
		double EL = p.get(12);
		double ENa = p.get(13);
		double ECaT = CaRev;
		double ECaS = CaRev;
		double EIMI = p.get(14);
		double EKd = p.get(15);
		double EKCa = p.get(15);
		double EA = p.get(15);
		double EH = p.get(16);		
		
		double q10_gNa = p.get(17); //Q10
		double q10_gNa_m = p.get(18); 
		double q10_gNa_h = p.get(19); 
		
		double q10_gCaT = p.get(20); //Q10
		double q10_gCaT_m = p.get(21); 
		double q10_gCaT_h = p.get(22); 
		
		double q10_gCaS = p.get(23);
		double q10_gCaS_m = p.get(24);
		double q10_gCaS_h = p.get(25);
		
		double q10_gA = p.get(26);
		double q10_gA_m = p.get(27);
		double q10_gA_h = p.get(28);
		
		double q10_gKCa = p.get(29);
		double q10_gKCa_m = p.get(30);
	
		double q10_gKdr = p.get(32);
		double q10_gKdr_m = p.get(33);
		
		double q10_gH = p.get(35);
		double q10_gH_m = p.get(36);

		double q10_g_leak = p.get(38);

		double q10_g_imi = p.get(39);
		double q10_g_imi_m = p.get(40);

		double q10_tau_Ca =  p.get(41);

		double tauIntCa = p.get(42);
		
		
	
		double Iapp=p.get(46);
		

		
		/////// Ionic Current Activation Functions ////////////
		
		double CaTMinf = boltzSS(Vs,27.1,-7.2); 
		double CaTHinf = boltzSS(Vs,32.1,5.5);
		
		double CaSMinf=boltzSS(Vs,33,-8.1);		
		double CaSHinf=boltzSS(Vs,60,6.2);
		
		double HMinf=boltzSS(Vs,70,6);
		double KdMinf_s=boltzSS(Vs,12.3,-11.8);	
		
		// Calcium scales the voltage term; at IntCa = 3 the factor is 0.5, and it tends to 1 as
		// IntCa grows.
		double KCaMinf= IntCa/(IntCa+3)*boltzSS(Vs,28.3,-12.6);
		
		double AMinf = boltzSS(Vs,27.2,-8.7);
		double AHinf = boltzSS(Vs,56.9,4.9);
		
		double IMIMinf = boltzSS(Vs,55,-5);
	
		double NaMinf=boltzSS(Va,25.5,-5.29);
		double NaHinf=boltzSS(Va,48.9,5.18);
		
		double KdMinf_a=boltzSS(Va,12.3,-11.8);	
		
		
		/////////Ionic Current Activation Time Constants//////
		
		double tauCaTM= tauX(Vs,21.7,21.3,68.1,-20.5);
		// Time constants use the negative exponent, so warming speeds gating. Example: Q10 = 2,
		// temp 35, reftemp 25 gives a factor of 2^-1, halving tau.
		tauCaTM = tauCaTM * Math.pow(q10_gCaT_m,-(temp-reftemp)/10);            
		
		double tauCaTH= tauX(Vs,105,89.8,55,-16.9);
		tauCaTH = tauCaTH * Math.pow(q10_gCaT_h,-(temp-reftemp)/10);
		
		double tauCaSM= spectau(Vs,1.4,7,27,10,70,-13);
		tauCaSM = tauCaSM * Math.pow(q10_gCaS_m,-(temp-reftemp)/10);   
		
		double tauCaSH= spectau(Vs,60,150,55,9,65,-16);
		tauCaSH = tauCaSH * Math.pow(q10_gCaS_h,-(temp-reftemp)/10);
				
		double tauHM= tauX(Vs,272,-1499,42.2,-8.73);
		tauHM = tauHM * Math.pow(q10_gH_m,-(temp-reftemp)/10); 	
		
		double tauKdM_s= tauX(Vs,7.2,6.4,28.3,-19.2);   
		tauKdM_s = tauKdM_s * Math.pow(q10_gKdr_m,-(temp-reftemp)/10); 		
		
		double tauKCaM= tauX(Vs,90.3,75.1,46,-22.7);
		tauKCaM = tauKCaM * Math.pow(q10_gKCa_m,-(temp-reftemp)/10); 
		
		double tauAM = tauX(Vs,11.6,10.4,32.9,-15.2);
		tauAM = tauAM * Math.pow(q10_gA_m,-(temp-reftemp)/10);
		
		double tauAH = tauX(Vs,38.6,29.2,38.9,-26.5);
		tauAH = tauAH * Math.pow(q10_gA_h,-(temp-reftemp)/10);
		
		tauImi = tauImi * Math.pow(q10_g_imi_m,-(temp-reftemp)/10);
		
		double tauNaM = tauX(Va,1.32,1.26,120,-25);
		tauNaM = tauNaM * Math.pow(q10_gNa_m,-(temp-reftemp)/10);
		
		// Product of two sigmoid terms: both Na inactivation time-constant factors apply at once.
		double tauNaH = tauX(Va,0,-.67,62.9,-10)*tauX(Va,1.5,-1,34.9,3.6);
		tauNaH = tauNaH* Math.pow(q10_gNa_h,-(temp-reftemp)/10);
		
		double tauKdM_a= tauX(Va,7.2,6.4,28.3,-19.2);   
		tauKdM_a = tauKdM_a * Math.pow(q10_gKdr_m,-(temp-reftemp)/10); 	
		
		
		/////////Adjust conductances for Q10//////////
		
		gCaT = gCaT*Math.pow(q10_gCaT,(temp-reftemp)/10);
		gCaS = gCaS*Math.pow(q10_gCaS,(temp-reftemp)/10);
		gA = gA*Math.pow(q10_gA,(temp-reftemp)/10);
		gKCa= gKCa*Math.pow(q10_gKCa,(temp-reftemp)/10);
		gKd_s = gKd_s*Math.pow(q10_gKdr,(temp-reftemp)/10);
		gH =  gH*Math.pow(q10_gH,(temp-reftemp)/10);
		gL_s = gL_s*Math.pow(q10_g_leak,(temp-reftemp)/10);
		gImi = gImi*Math.pow(q10_g_imi,(temp-reftemp)/10);	
		gNa = gNa*Math.pow(q10_gNa,(temp-reftemp)/10);	
		gKd_a = gKd_a*Math.pow(q10_gKdr,(temp-reftemp)/10);
		gL_a = gL_a*Math.pow(q10_g_leak,(temp-reftemp)/10);
		// Warming shortens the calcium decay time in the same way as the gating time constants.
		tauIntCa = tauIntCa*Math.pow(q10_tau_Ca,-(temp-reftemp)/10);
		
		
		////Calculate Currents/////////
				
		double iCaT = iIonic( gCaT , CaTM ,CaTH , 3 , Vs, ECaT);
		double iCaS = iIonic( gCaS , CaSM ,CaSH , 3 , Vs, ECaS);
		
		// Passing h = 1 means the current has no inactivation gate; q is the activation exponent.
		double iH = iIonic( gH , HM , 1 , 1 , Vs,EH); 
		
		double iKd_s = iIonic( gKd_s , KdM_s , 1 , 4 , Vs,EKd);          
		                   
		double iKCa = iIonic( gKCa ,  KCaM ,1, 4 , Vs,EKCa);
		 
		double iA = iIonic( gA , AM , AH , 3 , Vs,EA);                                   	
		                                    
		// With m = h = 1 the leak is just g*(V-EL).
		double iL_s = iIonic( gL_s , 1 ,1 , 1 , Vs,EL);
		
		double iIMI = iIonic(gImi, IMIM, 1, 1, Vs, EIMI);
		
		
		double iNa = iIonic(gNa, NaM, NaH, 3, Va,ENa);
		
		double iKd_a = iIonic(gKd_a, KdM_a,1,4,Va,EKd);
		
		double iL_a = iIonic(gL_a,1,1,1,Va,EL);
		
		// Positive when the soma is above the axon. The soma subtracts it and the axon adds it, so
		// current leaving one compartment enters the other.
		double iLink = gLink*(Vs-Va);
	
		
		/*
		 * [ Vs (0)
		 * Va (1)
		 */
		
		double dVs = (-(iCaT+iCaS+iH+iKd_s+iKCa+iA+iL_s+iIMI+iLink)  + Iapp)/Cs;
		
		// Iapp is injected into both compartments. Cs and Ca divide the currents and must be
		// nonzero.
		double dVa = (-(iNa+iKd_a+iL_a-iLink)+Iapp)/Ca;
		
		////Calculate Gating Dynamics/////////
		
		double dCaTM = (CaTMinf-CaTM)/tauCaTM;
		double dCaTH = (CaTHinf-CaTH)/tauCaTH;
		double dCaSM = (CaSMinf-CaSM)/tauCaSM;
		double dCaSH = (CaSHinf-CaSH)/tauCaSH;
		double dHM = (HMinf-HM)/tauHM;
		double dKdM_s = (KdMinf_s-KdM_s)/tauKdM_s;
		double dKCaM = (KCaMinf-KCaM)/tauKCaM;
		double dAM = (AMinf-AM)/tauAM;
		double dAH = (AHinf-AH)/tauAH;
		double dIMIM = (IMIMinf-IMIM)/tauImi;
		double dNaM = (NaMinf-NaM)/tauNaM;
		double dNaH = (NaHinf-NaH)/tauNaH;
		double dKdM_a = (KdMinf_a-KdM_a)/tauKdM_a;
		 		
		// Inward calcium current is negative, so -caF*(iCaT+iCaS) raises IntCa; without current
		// IntCa decays to Ca0 with time constant tauIntCa.
		double dIntCa = (-caF*(iCaT+iCaS) - IntCa +Ca0)/tauIntCa;

		RealVector y_dot = new RealVector(getDimension());
		
		y_dot.set(0, dVs);
		y_dot.set(1, dVa);
		
		y_dot.set(2, dCaTM);
		y_dot.set(3, dCaTH);
		y_dot.set(4, dCaSM);
		y_dot.set(5, dCaSH);
		y_dot.set(6, dHM);
		y_dot.set(7, dKdM_s);
		y_dot.set(8, dKCaM);
		y_dot.set(9, dAM);
		y_dot.set(10,dAH);
		y_dot.set(11,dIMIM);
		y_dot.set(12,dIntCa);
		y_dot.set(13,dNaM);
		y_dot.set(14,dNaH);
		y_dot.set(15,dKdM_a);
				
		return y_dot;

	} //end evaluate

	public void setTemperature(double newtemp) { //Set temperature of vector field
		    temp = newtemp;	    
	}
	
	
	public int getDimension() { //Dimension of vector field
   	 
		return dim;
	}

	public RealVector getParameters(){
		return p.copy();
	}

	public void setParameters(RealVector x) {
		p = x.copy();
	}

  
   
	public RealVectorField copy(){ //Deep copy of this vector field to another vector field
		// p, temp and reftemp are carried over to the copy.
		doubleCompTemperature_imi_realclean c = new doubleCompTemperature_imi_realclean();
		c.p = p.copy();
		c.temp = temp;
		c.reftemp = reftemp;
		return c;
	}

	//Functions called in the evaluate method
	
	public double boltzSS(double Volt, double A, double B) {
		// Half-activation at Volt = -A. A negative B gives a curve rising with voltage, a positive
		// B one falling with voltage.
		double act = 1 / (1 + Math.exp((Volt+A)/B));
	    return act;
	}	
	
	
	public double tauX (double Volt, double CT, double DT, double AT, double BT){
		// Ranges from CT - DT to CT, equal to CT - DT/2 at Volt = -AT.
		double timeconst = CT - DT/(1+Math.exp((Volt+AT)/BT));
	return timeconst;
	}
	
	public double spectau (double Volt, double CT, double DT, double AT, double BT, double AT2, double BT2){
		double spec = CT + (DT)/(Math.exp((Volt+AT)/BT)+Math.exp((Volt+AT2)/BT2));
	return spec;
	}	
	
	public double iIonic (double g, double m, double h, double q,  double Volt, double Erev){
		// Positive result means outward current; m is raised to q, h enters linearly.
		double flux = g*Math.pow(m,q) * h *(Volt-Erev);	
	return flux;
	}		
			
	
	/* Nernst equation
	 * Temp in C -- [Ca] in mM
	 */
	public double CaNernst (double CaIn, double temp){
		double R = 8.314*Math.pow(10,3); 
		double T = 273.15+temp;
		double z = 2;
		double Far = 96485.33;   // C/mol
		double CaOut = 3000;     // mM
		
		// R is in mJ/(mol K), so the result is in mV. Example: 25 C and CaIn = 0.05 give 12.85 *
		// ln(60000), about 141 mV.
		double CalRev=R*T/(z*Far)*Math.log(CaOut/CaIn);

		return CalRev;
	}
	
	public void setRefTemp(double newReftemp) { //Set reference temperature
	    reftemp= newReftemp;	    
	}
	
	
	

}
