/*
 * Turns a parameter vector into one error value by running the model with RK4 and testing its
 * voltage trace against either slow bursting or regular single spikes, chosen by getburster. Both
 * paths set temperature 10, start from a copy of the state given to setInitState, run twice the
 * measured span and keep component 0 of the later half. Crossing indices from getSpikeTimes and
 * getSpikeTimesDown feed getStats, whose mean frequency, duty cycle and burst count become
 * weighted squared penalties. Diverging runs and sparse spiking return fixed large values instead.
 */
package selroFen;

import TalnoLin.Integrador;
import TalnoLin.RealVector;
import TalnoLin.ScalarFunction;

import cyreLio.singleCompTemperature_imi_realclean;

import java.util.ArrayList;
import java.util.List;

public class singleComp_imi_realclean_targetfun_rk4 extends ScalarFunction {
	
	/**
	 * Starting state, copied per run so evaluations stay independent. evaluate and copy both need
	 * it set.
	 */
	RealVector cis;
	/**
	 * Step size shared by the integrator and getStats. At 0.1, 10 samples make one millisecond.
	 */
	double dt = 0.1;
	public boolean verbose = false;
	public boolean getburster = true;	
	/**
	 * Used by the spiker path only, both as targetf and to size tau.
	 */
	double targetfreq  = 20.;
	
	public singleComp_imi_realclean_targetfun_rk4() {
		super("burster_imi_targetfun_RK4");	
	}
	
	public void setTargetFreq(double newtargetfreq) {
		targetfreq = newtargetfreq;
	}
		
	public double getErrorBurster(RealVector x, double targetf, double spikesth, double slowwaveth) {
		// model
		singleCompTemperature_imi_realclean m = new singleCompTemperature_imi_realclean();
		Integrador rk = new Integrador(this.dt);
		
		RealVector copyx = x.copy();
		m.setParameters(copyx);
		m.setTemperature(10.);
		
		int nsecs = 10;
		
		// 100000 samples. 200000 steps are taken and only the last 100000 are recorded.
		int nsteps = (int) (1000 * nsecs / dt);
		
		double e = 0.0;
		RealVector s = this.cis.copy();
		RealVector VAB = new RealVector(nsteps);
		
		int numnans = 0;
		// Stops at the first NaN state and scores 1e8.
		for (int i = 0; i < 2*nsteps; i++) {
			s = rk.rk4(m, s);
			
			if (s.isNaN()) {
				numnans+=1;
				return 1e8;
			}

			if (i >= nsteps) VAB.set(i-nsteps,s.get(0));
		}
		
		RealVector stAB = getSpikeTimes(VAB, spikesth);
		// Upward crossings at slowwaveth+1 and slowwaveth-1 should each match the burst count,
		// within the tolerance of 2 below.
		int st_sw_AB1 = getSpikeTimes(VAB, slowwaveth+1).getDimension();
		int st_sw_AB2 = getSpikeTimes(VAB, slowwaveth-1).getDimension();
		
		double ISI_thres = 50.; // miliseconds
		
		// 50 ms becomes 500 samples. fstdthres = dt = 0.1 demands a frequency spread below 10% of
		// the mean.
		RealVector measuresAB = getStats(stAB,ISI_thres,dt);
		// With no burst the mean frequency is NaN; count it as 0 Hz.
		double fAB = Double.isNaN(measuresAB.get(0)) ? 0.0 : measuresAB.get(0);
		double dcAB = measuresAB.get(1);
		double numbursts = measuresAB.get(2);

		if (verbose) System.out.println("burster- frec: "+fAB+" dc: "+dcAB+" numbursts: "+numbursts+" c1: "+st_sw_AB1+" c2: "+st_sw_AB2);
		
		// target function
		double targetdcAB = 0.25; // duty cycle target
		
		// An irregular pattern (dc 100) costs 1000*99.75^2 ≈ 9.95e6. A 1 Hz miss costs only 10.
		e = e + (targetf-fAB)*(targetf-fAB)*10 + 1000*((targetdcAB-dcAB)*(targetdcAB-dcAB));
		if (Math.abs(numbursts-st_sw_AB1)>2) e = e + (numbursts-st_sw_AB1)*(numbursts-st_sw_AB1)*10;
		if (Math.abs(numbursts-st_sw_AB2)>2) e = e + (numbursts-st_sw_AB2)*(numbursts-st_sw_AB2)*10;
		
		return e;
	}
	
	@Override
	public double evaluate(RealVector x) {
		double E = 0.0;

		if (getburster) {		
			// Burst target fixed at 1, independent of targetfreq.
			double targetFreq = 1.;
			E = E + 1.0*this.getErrorBurster(x, targetFreq, -10, -50);
		} else {
			double targetFreq = targetfreq;
			E = E + 1.0*this.getErrorSpiker(x, targetFreq, -20, -50);
		}
		
		return E/1.0;
	}
	
	/**
	 * Index of the sample before each upward crossing. Flat segments exactly at thres add nothing.
	 */
	public RealVector getSpikeTimes(RealVector V, double thres) {
		List<Double> st = new ArrayList<Double>();
		
		for (int i = 0; i < V.getDimension()-1; i++) {
			if (V.get(i) < thres && V.get(i+1) >= thres) st.add((double) i);
		}
		
		RealVector r = new RealVector(st);
		
		return r;
	}
	
	/**
	 * Index of the sample before each downward crossing.
	 */
	public RealVector getSpikeTimesDown(RealVector V, double thres) {
		List<Double> st = new ArrayList<Double>();
		
		for (int i = 0; i < V.getDimension()-1; i++) {
			if (V.get(i) > thres && V.get(i+1) <= thres) st.add((double) i);
		}
		
		RealVector r = new RealVector(st);
		
		return r;
	}
	
	public void setInitState(RealVector ci) {
		this.cis = ci;
	}

	/**
	 * Gaps over bthres/dt samples split bursts. Each closed burst gives frequency 1000/(period*dt)
	 * and duty cycle (end-start)/period. With val 500, spikes 0,100,200,1200 yield 1200 samples
	 * (8.33 Hz) and 0.167. The final burst has no successor, so it is not counted.
	 */
	public RealVector getStats(RealVector st, double bthres, double fstdthres) {
		double val = bthres/dt;
		
		double dc = 0, f = 0;
		int n = 0;
		double start =0.0, numbursts = 0;
		
		List<Double> frecs = new ArrayList<Double>();
		List<Double> dcs = new ArrayList<Double>();
		
		for (int i = 0; i < st.getDimension()-1; i++) {
			if (i==0) start = st.get(i);
			boolean burststarted = false;
			boolean burstended = false;
			
			if(i > 0) {if (st.get(i)-st.get(i-1) > val) {start = st.get(i);burststarted = true;}	}		
			
			if (st.get(i+1)-st.get(i) > val) {
					double end = st.get(i);
					double period = (end-start)+st.get(i+1)-st.get(i);
					double frec = 1.0/(period*dt/1000.0);
					double dutycycle = (end-start)/period;
					
					dc += dutycycle; f += frec; n+=1;
					burstended =true;
					
					frecs.add(frec); dcs.add(dutycycle);
				
					numbursts += 1.0;
			}
		}
		double stdfrec = 0.0, stddc = 0.0;
		for (int i = 0; i < frecs.size(); i++) stdfrec += Math.pow((frecs.get(i)-f/n),2);
		stdfrec = Math.sqrt(stdfrec/(n-1));
		for (int i = 0; i < dcs.size(); i++) stddc += Math.pow((dcs.get(i)-dc/n),2);
		stddc = Math.sqrt(stddc/(n-1));
		
		RealVector r = new RealVector(3);
		r.set(0, f/n); r.set(1, dc/n); r.set(2, numbursts);
		
		// Regular only with at least three bursts, frequency spread under fstdthres of the mean
		// and duty-cycle spread within 20%. Otherwise the duty cycle is replaced by 100.
		if (n > 2 && stdfrec < f/n*fstdthres && stddc <= dc/n*0.2) return r;
		r.set(1, 100.0);
		return r;
	}
	
	@Override
	public int getDimension() {
		return 0;
	}

	
	public double getErrorSpiker(RealVector x, double targetf,  double spikesth, double slowwaveth) {
		// model
		singleCompTemperature_imi_realclean m = new singleCompTemperature_imi_realclean();
		Integrador rk = new Integrador(this.dt);
		
		m.setParameters(x);
		m.setTemperature(10.);
		
		// 50000 samples settle and 50000 are measured.
		int nsecs = 5;
		
		int nsteps = (int) (1000 * nsecs / dt);
		
		double e = 0.0;
		RealVector s = this.cis.copy();
		RealVector VAB = new RealVector(nsteps);
		
		for (int i = 0; i < 2*nsteps; i++) {
			s = rk.rk4(m, s);
			if (s.isNaN()) {
				if (verbose) System.out.println("state is nan");
				return 5e8;
			}
			if (i >= nsteps) VAB.set(i-nsteps,s.get(0));
		}
		
		// Upward crossings of -20 count as spikes. Crossings of 0 each cost 100 below.
		RealVector stPD = getSpikeTimes(VAB, spikesth);
		RealVector stPD_high = getSpikeTimes(VAB, 0);
		
		// Slow wave
		RealVector stPD_sw = getSpikeTimesDown(VAB, slowwaveth);
		
		// Slow wave - mid
		RealVector stPD_mid = getSpikeTimesDown(VAB, -35);
		
		// Slow wave - mid
		RealVector stPD_second_mid = getSpikeTimesDown(VAB, -37.5);

		// Downward counts at -35 to -45 in 2.5 steps must each match the spike count, or the
		// squared difference times 100 is added.
		RealVector stPD_third_mid = getSpikeTimesDown(VAB, -40);
		
		// Slow wave - mid
		RealVector stPD_fourth_mid = getSpikeTimesDown(VAB, -42.5);
		
		// Slow wave - mid
		RealVector stPD_fifth_mid = getSpikeTimesDown(VAB, -45);
		
		// At the default 20 Hz, fewer than 50 spikes in 5 s returns 1e8.
		if (stPD.getDimension() < nsecs*targetf/2) return 1e8;
		
		// At 20 Hz tau is 50 ms and bthres 25 ms, i.e. 250 samples. Spikes 500 samples apart each
		// close a one-spike burst with duty cycle 0.
		double tau = 1000.0/targetfreq;
		RealVector measuresAB = getStats(stPD,tau/2,0.1);
		
		List<Double> new_st_PD_mid  = new ArrayList<Double>();
		
		for (int i=0;i<stPD_mid.getDimension();i++) {
			// Drops falls at or before the first spike so that index i pairs spike i with its
			// following fall.
			if (stPD_mid.get(i)>stPD.get(0)) {
				new_st_PD_mid.add(stPD_mid.get(i));
			}
		}
		
		stPD_mid = new RealVector(new_st_PD_mid);
		
		int len;
		if (stPD.getDimension()<=stPD_mid.getDimension()) len = stPD.getDimension();
		else len = stPD_mid.getDimension();
		double lagpenalty = 0;

		for (int i=0;i<len;i++) {
			// At 20 Hz, a 10-sample lag adds 0.1*100/100 = 0.1.
			lagpenalty += (stPD_mid.get(i)-stPD.get(i))*(stPD_mid.get(i)-stPD.get(i))*0.1/(nsecs*targetf);
		}
		
		double dcAB = measuresAB.get(1);
		double fAB = measuresAB.get(0);
		// Any positive duty cycle adds a flat 100000.
		if (dcAB > 0) e += 100000;
		e += (targetf-fAB)*(targetf-fAB)*1000; 
		
		e += stPD_sw.getDimension()*100;
		e += stPD_high.getDimension()*100;
		e += lagpenalty;
		e += (stPD.getDimension()-stPD_mid.getDimension())*(stPD.getDimension()-stPD_mid.getDimension())*100;
		e += (stPD.getDimension()-stPD_second_mid.getDimension())*(stPD.getDimension()-stPD_second_mid.getDimension())*100;
		e += (stPD.getDimension()-stPD_third_mid.getDimension())*(stPD.getDimension()-stPD_third_mid.getDimension())*100;
		e += (stPD.getDimension()-stPD_fourth_mid.getDimension())*(stPD.getDimension()-stPD_fourth_mid.getDimension())*100;
		e += (stPD.getDimension()-stPD_fifth_mid.getDimension())*(stPD.getDimension()-stPD_fifth_mid.getDimension())*100;
		// At 20 Hz over 5 s, 100 spikes are expected, so 90 add 100*100 = 10000.
		e += (stPD.getDimension()-nsecs*targetf)*(stPD.getDimension()-nsecs*targetf)*100;
		
		if (verbose) System.out.println("spiker- frec: "+fAB+" dc: "+dcAB+" LOW crossings "+stPD_sw.getDimension()+" MID crossings "+stPD_mid.getDimension()+" HIGH crossings "+stPD_high.getDimension()+" lagpen: "+lagpenalty+" score: "+e);
		
		return e; // Spiker (tonic)	
	}
	
	@Override
	public ScalarFunction copy() {
		// The copy gets a fresh copy of the initial state plus getburster and targetfreq. verbose
		// is not carried over.
		singleComp_imi_realclean_targetfun_rk4 copy = new singleComp_imi_realclean_targetfun_rk4();
		copy.setInitState(this.cis.copy());
		copy.getburster = this.getburster;
		copy.targetfreq = this.targetfreq;
		return copy;
	}

}
