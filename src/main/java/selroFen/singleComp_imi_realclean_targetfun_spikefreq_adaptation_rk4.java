/*
 * Scores a parameter vector by integrating a single-compartment model with RK4 and counting where
 * its first state variable crosses voltage thresholds. evaluate picks the burster path or the
 * spiker path from getburster. On the spiker path, an error under 4000 sends it on to an
 * adaptation test, which starts from the laststate that getErrorSpiker left behind. Each
 * simulation copies cis, so setInitState must be called before evaluate.
 */
package selroFen;

import TalnoLin.Integrador;
import TalnoLin.RealVector;
import TalnoLin.ScalarFunction;

import cyreLio.singleCompTemperature_imi_realclean;

import java.util.ArrayList;
import java.util.List;

public class singleComp_imi_realclean_targetfun_spikefreq_adaptation_rk4 extends ScalarFunction {
	
	/**
	 * Initial state copied at the start of each simulation; it stays null until setInitState is
	 * called.
	 */
	RealVector cis;
	/**
	 * Step size in ms, also used to turn step indices into time: 5 s gives nsteps = 1000*5/0.1 =
	 * 50000.
	 */
	double dt =0.1;
	public boolean verbose = false;
	public boolean getburster=true;

	/**
	 * Final state of the most recent simulation; the adaptation test continues from it rather than
	 * from cis.
	 */
	public RealVector laststate;

	public singleComp_imi_realclean_targetfun_spikefreq_adaptation_rk4() {
		super("spiker_spikerfreq_adapt");
	}



	@Override
	public double evaluate(RealVector x) {

		Double E = 0.0;
		
		if (getburster == true){
			double targetFreq = 1.0; //hz
			E = E + getErrorBurster(x,targetFreq,-10,-50)*1.0;
			
		}else{
			double targetFreq = 4.0; //hz
			E = E + getErrorSpiker(x,targetFreq,-20,-50)*1.0;
			
			/* evaluate spike frequency adaptation */
			double accept_spiker_thres = 4000;
			// Below the threshold, E is replaced outright by 100.001 minus the adaptation score,
			// so longer runs of growing ISIs give a lower E: a score of 3.00005 gives about
			// 97.001.
			if(E < accept_spiker_thres){
				// Inject current and test for spike frequency adaptation
				double input_current = 10;
				double spikethreshold = -20;
				Double E_sfa = getErrorSpiker_spkfreq_adapt(x,input_current,spikethreshold);
				E = 100.001-E_sfa;
				System.out.println("I am a spiker " + E);
			
			}
		}
		
		// NaN is mapped to a large finite error so the result can still be compared.
		if (Double.isNaN(E)){
			E=1000000000.0;
		}
		
		return E/(1.0);
	}
	
	
	public Double getErrorSpiker(RealVector x, double targetf,double spikesth,double slowwaveth){
		singleCompTemperature_imi_realclean model = new singleCompTemperature_imi_realclean();
		Integrador rk = new Integrador(dt);
		double temp = 20; 
		model.setParameters(x);
		model.setTemperature(temp);
		int nsecs = 5;
		// The loop runs 2*nsteps steps, but only the second half is kept, so the first 5 s act as
		// a settling transient.
		int nsteps = (int) (1000*nsecs / dt);
		double e = 0.0;
		RealVector s = cis.copy();
		RealVector VAB = new RealVector(nsteps);

		for(int i=0;i<2*nsteps;i++){
			s = rk.rk4(model, s);			
			if (s.isNaN()){
				System.out.println("state is nan");
				return 500000000.0;
			}
				
			// Only the second half, i >= nsteps, is stored, filling VAB from index 0.
			if (i>=nsteps){
				VAB.set(i-nsteps,s.get(0));
			}
			
		}
		
		laststate = s.copy();
		
		// Crossing lists hold step indices, not ms.
		RealVector stPD = getSpikeTimes(VAB,spikesth);
		RealVector stPD_high = getSpikeTimes(VAB,0);
		RealVector stPD_sw = getSpikeTimesDown(VAB,slowwaveth);
		
		RealVector stPD_mid= getSpikeTimesDown(VAB,-35);
		RealVector stPD_second_mid= getSpikeTimesDown(VAB,-37.5);
		RealVector stPD_third_mid= getSpikeTimesDown(VAB,-40);
		RealVector stPD_fourth_mid= getSpikeTimesDown(VAB,-42.5);
		RealVector stPD_fifth_mid= getSpikeTimesDown(VAB,-45);
		// With targetf 4 and 5 s this needs at least 10 upward crossings; the check also
		// guarantees that stPD.get(0) below exists.
		if(stPD.getDimension() < nsecs*targetf/2.){
			return (double) 100000000.0;
		}
		
		
		
		// A 30 ms burst threshold becomes 300 steps in getStats; dt is passed as the
		// frequency-spread tolerance.
		RealVector measuresAB = getStats(stPD,30,dt);
		//keep only mids after first spike:
		List<Double> new_st_PD_mid = new ArrayList<Double>();
		for(int i=0; i<stPD_mid.getDimension();i++){
			if(stPD_mid.get(i) > stPD.get(0))
				new_st_PD_mid.add(stPD_mid.get(i));		
		}
		stPD_mid = new RealVector(new_st_PD_mid);
		int len;
		if (stPD.getDimension() <= stPD_mid.getDimension())
			len = stPD.getDimension();
		else
			len = stPD_mid.getDimension(); 	
		// get score for phase lag error:
		double lagpenalty=0;
		for(int i=0; i<len;i++){
			lagpenalty+=(stPD_mid.get(i)-stPD.get(i))*(stPD_mid.get(i)-stPD.get(i))*dt/(nsecs*targetf);
		}	
		double dcAB = measuresAB.get(1);
		double fAB = measuresAB.get(0);
		
		// getStats sets the duty cycle to 100 when bursts are irregular or too few, so a positive
		// dcAB adds this fixed penalty.
		if (dcAB > 0)	
			e += 100000;
		// penalize distance to target frequency:
		e += (targetf - fAB)*(targetf-fAB)*1000.0;
		e+= (double) stPD_sw.getDimension()*100;
		e+= (double) stPD_high.getDimension()*100;
		
		e+=lagpenalty;
		// Each of the five down-crossing counts should equal the spike count, and every mismatch
		// costs 100 times its square.
		e+= (double) (stPD.getDimension()-stPD_mid.getDimension())*(stPD.getDimension()-stPD_mid.getDimension())*100;
		e+= (double) (stPD.getDimension()-stPD_second_mid.getDimension())*(stPD.getDimension()-stPD_second_mid.getDimension())*100;
		e+= (double) (stPD.getDimension()-stPD_third_mid.getDimension())*(stPD.getDimension()-stPD_third_mid.getDimension())*100;
		e+= (double) (stPD.getDimension()-stPD_fourth_mid.getDimension())*(stPD.getDimension()-stPD_fourth_mid.getDimension())*100;
		e+= (double) (stPD.getDimension()-stPD_fifth_mid.getDimension())*(stPD.getDimension()-stPD_fifth_mid.getDimension())*100;
		
		// Expected spike count is nsecs*targetf = 20; 18 spikes would add 400.
		e+= (stPD.getDimension()-nsecs*targetf)*(stPD.getDimension()-nsecs*targetf)*100;
		
		if (verbose == true){
			System.out.println("spiker- frec: " + fAB + " dc: " + dcAB+" LOW crossings " + stPD_sw.getDimension() + " MID crossings " +stPD_mid.getDimension() + " HIGH crossings " + stPD_high.getDimension() + " lagpen: " + lagpenalty + " score: " + e );
		}
		
		if (Double.isNaN(e)){
			e=1000000000.0;
		}	
		return e;		
	}
	
	public Double getErrorSpiker_spkfreq_adapt(RealVector x, double inputcurrent, double spikesth){
		singleCompTemperature_imi_realclean model = new singleCompTemperature_imi_realclean();
		Integrador rk = new Integrador(dt);
		double temp = 20; 
		RealVector newx = x.copy();
		// Overwrites the last parameter of a copy with the input current, so x itself is left
		// unchanged.
		newx.set(newx.getDimension()-1, inputcurrent);
		model.setParameters(newx);
		model.setTemperature(temp);
		int nsecs = 5;
		int nsteps = (int) (1000*nsecs / dt);
		RealVector s = laststate.copy();
		// Clear the voltage vectors:
		RealVector V = new RealVector(nsteps);
		
		// Start simulation of the model during nsteps
		for(int i=0;i<nsteps;i++){
			s = rk.rk4(model, s);			
			if (s.isNaN()){
				System.out.println("state is nan in current injection");
				// The negative return makes evaluate yield 100.001 + 5e8, which is a large error.
				return -500000000.0;
			}				
			V.set(i,s.get(0));	
		}
		// Get spike times, inter-spike intervals and their changes
		RealVector spkt = getSpikeTimes(V,spikesth);
		// Fewer than two spikes give no ISIs, so there are no increases.
		if (spkt.getDimension() < 2){
			return 0.0;
		}
		RealVector ISIs = diff(spkt);
		
		RealVector diff_ISIs = diff(ISIs);		
		
		// score is the last index of the leading run of ISI increases above 5 steps
		Double score=0.0;
		// The loop stops at the first ISI change of 5 steps or less: changes 8, 7, 3 give 1 plus
		// jitter below 0.0001.
		for(int i=0; i<diff_ISIs.getDimension() && diff_ISIs.get(i)>5.0; i++){
			score = (double)(i+Math.random()*0.0001);
		}
		if (Double.isNaN(score)){
			score=-1000000000.0;
		}
		
		return score;
	}
	/**
	 * Simulates 10 s at temperature 10, which is 100000 steps per half, and scores frequency, duty
	 * cycle and slow-wave consistency.
	 */
	public double getErrorBurster(RealVector x, double targetf,double spikesth,double slowwaveth){
		singleCompTemperature_imi_realclean model = new singleCompTemperature_imi_realclean();
		Integrador rk = new Integrador(dt);
		RealVector copyx = x.copy();
		model.setParameters(copyx);
		model.setTemperature(10.0);
		int nsecs = 10;
		int nsteps = (int) (1000*nsecs / dt);
		double e = 0.0;
		RealVector s = cis.copy();
		RealVector VAB = new RealVector(nsteps);
		int numnans=0;
		
		for(int i=0; i<2*nsteps; i++){
			s = rk.rk4(model, s);			
			if (s.isNaN()){
				numnans++;
				return 100000000.0;				
			}		
			if(i>=nsteps)
				VAB.set(i-nsteps,s.get(0)); 
			// laststate is refreshed on every step, so it ends as the final state of the run.
			laststate = s.copy();
			
		}
		
				
		RealVector stAB = getSpikeTimes(VAB,spikesth);
		// Upward crossings just above and below slowwaveth count slow-wave cycles; each count is
		// penalised only when it differs from numbursts by more than 2.
		int st_sw_AB1 = getSpikeTimes(VAB,slowwaveth+1).getDimension();
	 	int st_sw_AB2 = getSpikeTimes(VAB,slowwaveth-1).getDimension();
		double ISI_thres = 50;
		RealVector measuresAB = getStats(stAB,ISI_thres,dt);		
		
		double fAB = measuresAB.get(0);
		double dcAB = measuresAB.get(1);
		double numbursts = measuresAB.get(2);
				
		if (verbose == true){
			System.out.println("burster- frec: " + fAB + " dc: " + dcAB+ " numbursts: " + numbursts+ " c1: " + st_sw_AB1 + " c2: " + st_sw_AB2);
		}
		double targetdcAB=0.25;
		// penalize distance to target frequency and duty cycle:
		e = e+   ( targetf - fAB )*( targetf-fAB ) *10 + 1000*((targetdcAB-dcAB)*(targetdcAB-dcAB));
		
		if(Math.abs((numbursts - st_sw_AB1)) > 2)
			e+= (numbursts - st_sw_AB1)*(numbursts - st_sw_AB1)*10;
		
		if(Math.abs((numbursts - st_sw_AB2)) > 2)
			e+= (numbursts - st_sw_AB2)*(numbursts - st_sw_AB2)*10;

		return e;		
	}
	
	public RealVector diff(RealVector x){
		RealVector y = new RealVector(x.getDimension()-1);
		for(int i=0;i<x.getDimension()-1 ; i++){
			y.set(i,x.get(i+1)-x.get(i));

		}		
		return y;
	}
	/**
	 * Records index i just before V rises from below thres to at or above it.
	 */
	public RealVector getSpikeTimes(RealVector V,double thres){//O(n)
		List<Double> st = new ArrayList<Double>();
		for(int i=0;i<V.getDimension() - 1; i++){//O(n)
			if ( (V.get(i) < thres) && (V.get(i+1) >= thres) ){
				st.add( (double)i );
			}
		}
		RealVector r = new RealVector(st);
		return r;
	}
	/**
	 * Mirror of getSpikeTimes for downward crossings.
	 */
	public RealVector getSpikeTimesDown(RealVector V,double thres){//O(n)
		List<Double> st = new ArrayList<Double>();
		for(int i=0;i<V.getDimension() - 1; i++){//O(n)
			if ( (V.get(i) > thres) && (V.get(i+1) <= thres) ){
				st.add( (double)i );
			}
		}
		RealVector r = new RealVector(st);
		return r;
	}
	public void setInitState(RealVector ci){
		cis = ci;		
	}
	/**
	 * Groups spike indices into bursts separated by gaps longer than bthres/dt steps. Each burst
	 * end yields period = burst length + following gap. For example, spikes at 0, 10, 20 and then
	 * 1020 with val 500 give a period of 1020 steps = 102 ms, about 9.8 Hz, and a duty cycle of
	 * 20/1020.
	 */
	public RealVector getStats(RealVector st,double bthres,double fstdthres){//O(n)
		
		double val = bthres/dt; // burst threshold in steps
		double dc=0; double f=0; int n=0; 
		double start=0;		
		double numbursts=0;
		List<Double> frecs = new ArrayList<Double>();
		List<Double> dcs = new ArrayList<Double>();
		
		for(int i=0;i<st.getDimension()-1;i++){
			// The first burst always starts at the first spike, because the start-of-burst check
			// only runs from i = 1.
			if (i==0)
				start = st.get(i);
			boolean burststarted=false;
			boolean burstended=false;
			if (i>0)
				if ( st.get(i) - st.get(i-1) > val){// start of a burst
					start = st.get(i);
					burststarted=true;
				}
			// end of a burst:
			if ( st.get(i+1) - st.get(i) > val){
				
				double end = st.get(i);
				double period = end - start + st.get(i+1) - st.get(i);
				double frec = 1/((period*dt)/1000.0);
				double dutycycle = (end-start) / period;
				dc+=dutycycle;
				f+=frec;
				n++;
				burstended=true;
				frecs.add(frec);
				dcs.add(dutycycle);
				numbursts++;
				
			}
			
		}
		double stdfrec=0;
		for(int i=0;i<frecs.size();i++)
			stdfrec+=Math.pow((double)frecs.get(i)-f/n,2);

		
		
		// With n = 0 the means are 0/0 = NaN, every comparison below fails, and the duty cycle
		// becomes 100.
		stdfrec=Math.sqrt(stdfrec/(n-1));
		double stddc=0;
		for(int i=0;i<dcs.size();i++)
			stddc+=Math.pow((double)dcs.get(i)-dc/n,2);
		stddc=Math.sqrt(stddc/(n-1));

		 
		RealVector r = new RealVector(3);
		r.set(0,f/n);
		r.set(1,dc/n);
		r.set(2,numbursts);
		
		
		// Accepts the means only with at least three bursts, a frequency spread under fstdthres
		// times the mean, and a duty-cycle spread within 20% of its mean.
		if( n>2 && stdfrec < f/n*fstdthres && stddc <= dc/n*0.2)
			return r;
		else{	
			r.set(1, 100);
			return r;				
		}			
	}
	@Override
	public int getDimension() {
		return 0;
	}
	@Override
	public ScalarFunction copy() {
		// Only cis and getburster carry over; verbose and laststate take their defaults.
		singleComp_imi_realclean_targetfun_spikefreq_adaptation_rk4 copy = new singleComp_imi_realclean_targetfun_spikefreq_adaptation_rk4();				
		copy.setInitState(cis.copy());
		copy.getburster = getburster;
		return copy;
	}
	
}
