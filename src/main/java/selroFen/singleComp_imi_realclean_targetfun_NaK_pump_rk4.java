/*
 * Scores a parameter vector by how closely the model's simulated voltage matches a bursting or a
 * tonic-spiking target. evaluate picks the path from getburster. Each path builds a fresh model at
 * temperature 10, steps it with fixed-step RK4 from a copy of the initial state, throws away the
 * first half of the run and keeps state component 0 of the second half. getSpikeTimes and
 * getSpikeTimesDown find threshold crossings in that trace, and getStats groups them into bursts.
 * The result is a weighted sum of squared errors, with fixed large scores for NaN states or too
 * few spikes. setInitState must be called before evaluate or copy.
 */
package selroFen;

import TalnoLin.Integrador;
import TalnoLin.RealVector;
import TalnoLin.ScalarFunction;

import cyreLio.singleCompTemperature_imi_realclean_NaK_pump;

import java.util.ArrayList;
import java.util.List;

public class singleComp_imi_realclean_targetfun_NaK_pump_rk4 extends ScalarFunction {
	
	/**
	 * Initial state. Each simulation starts from a copy, so repeated evaluations all begin at the
	 * same point.
	 */
	RealVector cis;
	/**
	 * Integration step and sample spacing of the recorded trace. getStats divides by it to turn
	 * milliseconds into samples, so 0.1 gives 10 samples per millisecond.
	 */
	double dt = 0.1;
	public boolean verbose = false;
	public boolean getburster = true;	
	/**
	 * Read only on the spiker path: evaluate passes it as targetf, and getErrorSpiker derives its
	 * burst gap from it. The burster path uses a fixed 3.
	 */
	double targetfreq  = 3.;
	
	public singleComp_imi_realclean_targetfun_NaK_pump_rk4() {
		super("burster_imi_targetfun_RK4");	
	}
	
	public void setTargetFreq(double newtargetfreq) {
		targetfreq = newtargetfreq;
	}
		
	public double getErrorBurster(RealVector x, double targetf, double spikesth, double slowwaveth) {
		// model
		singleCompTemperature_imi_realclean_NaK_pump m = new singleCompTemperature_imi_realclean_NaK_pump();
		Integrador rk = new Integrador(this.dt);
		
		RealVector copyx = x.copy();
		m.setParameters(copyx);
		m.setTemperature(10.);
		
		int nsecs = 10;
		
		// 1000*10/0.1 = 100000 samples. The loop runs twice that and keeps only the second half,
		// so the first half absorbs start-up transients.
		int nsteps = (int) (1000 * nsecs / dt);
		
		double e = 0.0;
		RealVector s = this.cis.copy();
		RealVector VAB = new RealVector(nsteps);
		
		int numnans = 0;
		// Any NaN state ends the run at once with a score of 1e8.
		for (int i = 0; i < 2*nsteps; i++) {
			s = rk.rk4(m, s);
			
			if (s.isNaN()) {
				numnans+=1;
				return 1e8;
			}

			// Steps nsteps..2*nsteps-1 map onto indices 0..nsteps-1 of VAB.
			if (i >= nsteps) VAB.set(i-nsteps,s.get(0));
		}
		
		RealVector stAB = getSpikeTimes(VAB, spikesth);
		// Counts of upward crossings 1 above and 1 below the slow-wave threshold (-49 and -51 from
		// evaluate), compared with the burst count below.
		int st_sw_AB1 = getSpikeTimes(VAB, slowwaveth+1).getDimension();
		int st_sw_AB2 = getSpikeTimes(VAB, slowwaveth-1).getDimension();
		
		double ISI_thres = 50.; // miliseconds
		
		// A 50 ms gap is 500 samples at dt 0.1. dt is also passed as fstdthres, so the frequency
		// spread must stay under 10% of its mean.
		RealVector measuresAB = getStats(stAB,ISI_thres,dt);
		double fAB = measuresAB.get(0);
		double dcAB = measuresAB.get(1);
		double numbursts = measuresAB.get(2);

		if (verbose) System.out.println("burster- frec: "+fAB+" dc: "+dcAB+" numbursts: "+numbursts+" c1: "+st_sw_AB1+" c2: "+st_sw_AB2);
		
		// target function
		double targetdcAB = 0.25; // duty cycle target
		
		// If getStats judged the bursting irregular, dc is 100, and 1000*(0.25-100)^2 ≈ 9.95e6
		// outweighs every other term.
		e = e + (targetf-fAB)*(targetf-fAB)*10 + 1000*((targetdcAB-dcAB)*(targetdcAB-dcAB));
		// Differences of up to 2 cost nothing. A difference of 5 adds 250.
		if (Math.abs(numbursts-st_sw_AB1)>2) e = e + (numbursts-st_sw_AB1)*(numbursts-st_sw_AB1)*10;
		if (Math.abs(numbursts-st_sw_AB2)>2) e = e + (numbursts-st_sw_AB2)*(numbursts-st_sw_AB2)*10;
		
		return e;
	}
	
	@Override
	public double evaluate(RealVector x) {
		double E = 0.0;

		if (getburster) {		
			// Burster target is fixed at 3 whatever setTargetFreq set; spikes at -10, slow wave at
			// -50.
			double targetFreq = 3.;
			E = E + 1.0*this.getErrorBurster(x, targetFreq, -10, -50);
		} else {
			double targetFreq = targetfreq;
			E = E + 1.0*this.getErrorSpiker(x, targetFreq, -20, -50);
		}
		
		return E/1.0;
	}
	
	/**
	 * Records sample index i when V[i] is below thres and V[i+1] is at or above it, once per
	 * upward crossing. A trace shorter than two samples yields an empty vector.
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
	 * Downward counterpart: V[i] above thres and V[i+1] at or below it.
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
	 * A gap longer than bthres/dt samples ends the current burst at the earlier spike and starts a
	 * new one at the later spike. A period runs from a burst's first spike to the next burst's
	 * first spike. Example with val 500: spikes 0,100,200,1200 give end 200 and period 1200
	 * samples (120 ms), so 8.33 Hz and duty cycle 200/1200 ≈ 0.167. The last burst never closes,
	 * because no spike follows it.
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
		// Sample deviations divide by n-1. The check below tests n > 2 first, so they only matter
		// from three bursts up.
		stdfrec = Math.sqrt(stdfrec/(n-1));
		for (int i = 0; i < dcs.size(); i++) stddc += Math.pow((dcs.get(i)-dc/n),2);
		stddc = Math.sqrt(stddc/(n-1));
		
		RealVector r = new RealVector(3);
		r.set(0, n > 0 ? f/n : 0.0); r.set(1, dc/n); r.set(2, numbursts);
		
		// Duty cycle becomes 100 unless there are more than two bursts, the frequency spread is
		// below fstdthres times the mean and the duty-cycle spread is at most 20% of the mean.
		// With no burst n is 0, the mean frequency is 0 and the duty cycle is 100.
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
		singleCompTemperature_imi_realclean_NaK_pump m = new singleCompTemperature_imi_realclean_NaK_pump();
		Integrador rk = new Integrador(this.dt);
		
		m.setParameters(x);
		m.setTemperature(10.);
		
		// 5 s settle plus 5 s kept, 50000 samples each.
		int nsecs = 5;
		
		int nsteps = (int) (1000 * nsecs / dt);
		
		double e = 0.0;
		RealVector s = this.cis.copy();
		RealVector VAB = new RealVector(nsteps);
		
		for (int i = 0; i < 2*nsteps; i++) {
			s = rk.rk4(m, s);
			if (s.isNaN()) {
				if (verbose) System.out.println("state is nan");
				// 5e8 ranks a NaN run below one with too few spikes (1e8).
				return 5e8;
			}
			if (i >= nsteps) VAB.set(i-nsteps,s.get(0));
		}
		
		RealVector stPD = getSpikeTimes(VAB, spikesth);
		// Each upward crossing of 0 adds 100 below.
		RealVector stPD_high = getSpikeTimes(VAB, 0);
		
		// Slow wave
		RealVector stPD_sw = getSpikeTimesDown(VAB, slowwaveth);
		
		// Slow wave - mid
		RealVector stPD_mid = getSpikeTimesDown(VAB, -35);
		
		// Slow wave - mid
		RealVector stPD_second_mid = getSpikeTimesDown(VAB, -37.5);

		// Each downward-crossing count at -35, -37.5, -40, -42.5 and -45 is compared with the
		// spike count. Every spike that misses one level adds 100*(diff)^2.
		RealVector stPD_third_mid = getSpikeTimesDown(VAB, -40);
		
		// Slow wave - mid
		RealVector stPD_fourth_mid = getSpikeTimesDown(VAB, -42.5);
		
		// Slow wave - mid
		RealVector stPD_fifth_mid = getSpikeTimesDown(VAB, -45);
		
		// Needs at least half the expected spikes: at 3 Hz over 5 s, 7 spikes fail and 8 pass. For
		// positive targetf this also guarantees that stPD.get(0) exists.
		if (stPD.getDimension() < nsecs*targetf/2) return 1e8;
		
		// Uses field targetfreq, equal to targetf when called from evaluate. At 3 Hz tau ≈ 333 ms,
		// and half of that is 1667 samples. Evenly spaced spikes therefore each form a one-spike
		// burst with duty cycle 0, while grouped spikes push dc above 0.
		double tau = 1000.0/targetfreq;
		RealVector measuresAB = getStats(stPD,tau/2,0.1);
		
		List<Double> new_st_PD_mid  = new ArrayList<Double>();
		
		for (int i=0;i<stPD_mid.getDimension();i++) {
			// Keeps only mid crossings strictly after the first spike, so pairs below line each
			// spike up with its own fall.
			if (stPD_mid.get(i)>stPD.get(0)) {
				new_st_PD_mid.add(stPD_mid.get(i));
			}
		}
		
		stPD_mid = new RealVector(new_st_PD_mid);
		
		int len;
		if (stPD.getDimension()<=stPD_mid.getDimension()) len = stPD.getDimension();
		else len = stPD_mid.getDimension();
		double lagpenalty = 0;

		// Squared lag in samples, scaled by 0.1/(nsecs*targetf). A 15-sample lag at 3 Hz adds
		// 0.1*225/15 = 1.5.
		for (int i=0;i<len;i++) {
			lagpenalty += (stPD_mid.get(i)-stPD.get(i))*(stPD_mid.get(i)-stPD.get(i))*0.1/(nsecs*targetf);
		}
		
		double dcAB = measuresAB.get(1);
		double fAB = measuresAB.get(0);
		// dc above 0 means irregular timing (100) or grouped spikes, and adds a flat 100000.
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
		// At 3 Hz, 15 spikes are expected, so 12 spikes add 100*9 = 900.
		e += (stPD.getDimension()-nsecs*targetf)*(stPD.getDimension()-nsecs*targetf)*100;
		
		if (verbose) System.out.println("spiker- frec: "+fAB+" dc: "+dcAB+" LOW crossings "+stPD_sw.getDimension()+" MID crossings "+stPD_mid.getDimension()+" HIGH crossings "+stPD_high.getDimension()+" lagpen: "+lagpenalty+" score: "+e);
		
		return e; // Spiker (tonic)	
	}
	
	@Override
	public ScalarFunction copy() {
		// Carries over a copy of the initial state, getburster and targetfreq. verbose starts
		// false in the copy.
		singleComp_imi_realclean_targetfun_NaK_pump_rk4 copy = new singleComp_imi_realclean_targetfun_NaK_pump_rk4();
		copy.setInitState(this.cis.copy());
		copy.getburster = this.getburster;
		copy.targetfreq = this.targetfreq;
		return copy;
	}

}
