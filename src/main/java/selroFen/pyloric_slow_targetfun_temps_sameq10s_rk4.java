/*
 * Scores a parameter vector for the three-neuron model by simulating it with fixed-step RK4 at
 * several temperatures and folding the penalties into one number to minimise. evaluate runs
 * getError at 10, 20 and 25 degrees with target frequencies 1, 2 and 3 Hz, and getErrorCrash at 30
 * degrees, then averages the four results. getError turns the voltage traces into up-crossing
 * times with getSpikeTimes, groups them into bursts with getStats and getBurtsStarts, and
 * penalises frequency, duty cycle, slow-wave count and phase lags. setInitState must be called
 * before evaluate or copy, because each run starts from a copy of that state.
 */
package selroFen;

import TalnoLin.Integrador;
import TalnoLin.RealVector;
import TalnoLin.ScalarFunction;

import cyreLio.PrinzNetworkWithTemperature_full_eu_slow_same_q10s_rk4;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Target function for the pyloric network at several temperatures;
 * the target frequency is a function of temperature.
 * 
 */

public class pyloric_slow_targetfun_temps_sameq10s_rk4 extends ScalarFunction{

	/**
	 * Initial model state set by setInitState; each simulation starts from cis.copy().
	 */
	RealVector cis;

	/**
	 * Integration step in ms; spike times are step indices, so 1000/dt steps make one second,
	 * which is 10000 at 0.1.
	 */
	double dt = 0.1;
	
	public boolean verbose = false;

	public pyloric_slow_targetfun_temps_sameq10s_rk4() {
		super("pyloric_slow_targetfun");
	}
	
	/**
	 * Reference temperature handed to each model built here; copy carries it over.
	 */
	public double reftemp = 1e1;
	public void setRefTemp(double newreftemp) {
		this.reftemp = newreftemp;
	}

	/**
	 * Simulates 2 s (20000 steps at dt 0.1) with no transient discarded and returns the total
	 * number of up-crossings of both thresholds over the AB, LP and PY traces, so a silent network
	 * scores 0; a NaN state returns 1000 at once.
	 */
	public double getErrorCrash(RealVector x, double temp, double targetf, double spikesth, double slowwth) {
		PrinzNetworkWithTemperature_full_eu_slow_same_q10s_rk4 model = new PrinzNetworkWithTemperature_full_eu_slow_same_q10s_rk4();
		model.setParameters(x);
		model.setTemperature(temp);
		model.setRefTemp(reftemp);
		int nsecs = 2;
		double nsteps = 1000*nsecs/dt;// 2 secs
		Integrador rk = new Integrador(dt);
		double e = 0;
		RealVector s = cis.copy();
		RealVector VAB = new RealVector((int)nsteps);
		RealVector VLP = new RealVector((int)nsteps);
		RealVector VPY = new RealVector((int)nsteps);
		for (int i = 0; i < nsteps; i++) {
			s = rk.rk4(model, s);
			if (s.isNaN()) {
				System.out.println("state is nan");
				return 1000.;
			}
			VAB.set(i, s.get(0));
			VLP.set(i, s.get(13));
			VPY.set(i, s.get(26));
		}
		RealVector stAB = getSpikeTimes(VAB, spikesth);
		int stABslowwave = getSpikeTimes(VAB, slowwth).getDimension();
		RealVector stLP = getSpikeTimes(VLP, spikesth);
		int stLPslowwave = getSpikeTimes(VLP, slowwth).getDimension();
		RealVector stPY = getSpikeTimes(VPY, spikesth);
		int stPYslowwave = getSpikeTimes(VPY, slowwth).getDimension();
		
		return stABslowwave+stAB.getDimension()+stLP.getDimension()+stLPslowwave+stPY.getDimension()+stPYslowwave;
		
	}


	/**
	 * Runs 10 s (2*nsteps = 100000 steps), keeps only the last 5 s and sums squared deviations; a
	 * NaN state returns 1e8, and fewer than three burst starts in any trace adds 1e6 in place of
	 * the lag terms.
	 */
	public double getError(RealVector x, double temp, double targetf, double spikesth, double slowwaveth) {
		PrinzNetworkWithTemperature_full_eu_slow_same_q10s_rk4 model = new PrinzNetworkWithTemperature_full_eu_slow_same_q10s_rk4();
		model.setParameters(x);
		model.setTemperature(temp);
		model.setRefTemp(reftemp);
		Integrador rk = new Integrador(dt);
		int nsecs = 5;
		int nsteps = (int)(1000*nsecs/dt);// 5 secs
		double e = 0;
		RealVector s = cis.copy();
		RealVector VAB = new RealVector(nsteps);
		RealVector VLP = new RealVector(nsteps);
		RealVector VPY = new RealVector(nsteps);
		for (int i = 0; i < 2*nsteps; i++) {
			s = rk.rk4(model, s);
			if (s.isNaN()) {
				System.out.println("state is nan");
				return 1e8;
			}
			// The first nsteps steps are a transient; i-nsteps fills the 5 s window from index 0.
			if (i>=nsteps) {
				VAB.set(i-nsteps, s.get(0));
				VLP.set(i-nsteps, s.get(13));
				VPY.set(i-nsteps, s.get(26));
			}
		}
		
		RealVector stAB = getSpikeTimes(VAB, spikesth);
		RealVector stLP = getSpikeTimes(VLP, spikesth);
		RealVector stPY = getSpikeTimes(VPY, spikesth);
		
		int st_sw_AB = getSpikeTimes(VAB, slowwaveth).getDimension();
		int st_sw_LP = getSpikeTimes(VLP, slowwaveth).getDimension();
		int st_sw_PY = getSpikeTimes(VPY, slowwaveth).getDimension();
		
		
		// getStats puts frequency at index 0 and duty cycle at 1, or 100 and 10 for an irregular
		// train, which makes the terms below large.
		RealVector measuresAB = getStats(stAB);
		RealVector measuresLP = getStats(stLP);
		RealVector measuresPY = getStats(stPY);
		double dcAB = measuresAB.get(1);
		double fAB  = measuresAB.get(0);
		double dcLP  = measuresLP.get(1);
		double fLP  = measuresLP.get(0);
		double dcPY  = measuresPY.get(1);
		double fPY  = measuresPY.get(0);
		
		double targetdcAB = 0.2;
		double targetdcLP = 0.25;
		double targetdcPY = 0.25;
		
		// Frequency error weighs 10 per Hz squared and duty cycle 1000 per unit squared; e.g. fAB
		// 1.5 against target 1 adds 2.5.
		e = e+((targetf-fAB)*(targetf-fAB))*10+1000*((targetdcAB-dcAB)*(targetdcAB-dcAB));
		e = e+((targetf-fLP)*(targetf-fLP))*10+1000*((targetdcLP-dcLP)*(targetdcLP-dcLP));
		e = e+((targetf-fPY)*(targetf-fPY))*10+1000*((targetdcPY-dcPY)*(targetdcPY-dcPY));
		
		// At fAB bursts per second the window should hold about nsecs*fAB slow-wave crossings;
		// e.g. fAB 1 Hz expects 5, and 3 crossings add 4. All three terms use fAB.
		e += (nsecs*fAB-st_sw_AB)*(nsecs*fAB-st_sw_AB);
		e += (nsecs*fAB-st_sw_LP)*(nsecs*fAB-st_sw_LP);
		e += (nsecs*fAB-st_sw_PY)*(nsecs*fAB-st_sw_PY);
		
		if (verbose) {
		System.out.println("dcs: "+dcAB+" "+dcLP+" "+dcPY+" temp "+temp+"  errorsofar "+e);
		}
		
		RealVector btAB = getBurtsStarts(stAB);
		RealVector btLP = getBurtsStarts(stLP);
		RealVector btPY = getBurtsStarts(stPY);
		
		if (btAB.getDimension()>2 && btLP.getDimension()>2 && btPY.getDimension()>2) {
		
		//calculate mean lag of ab and lp, and lp and py
		double mean_lag_ablp = 0.0;
		double n = 0;
		//drop a leading LP/PY burst that starts before the first AB burst
		if (btLP.get(0) < btAB.get(0)) {
			btLP = btLP.getPart(1,btLP.getDimension());
		}
		if (btPY.get(0) < btAB.get(0)) {
			btPY = btPY.getPart(1,btPY.getDimension());
		}
		// Starts are paired by index up to the shorter list, so the lag is the mean of LP start
		// minus AB start, in steps.
		for (int i = 0; i < btAB.getDimension() && i < btLP.getDimension(); i++) {
			mean_lag_ablp += -btAB.get(i)+btLP.get(i);
			n++;
		}
		mean_lag_ablp /= n;
		
		double mean_lag_lppy = 0.0;
		n = 0;
		for (int i = 0; i < btLP.getDimension() && i < btPY.getDimension(); i++) {
			mean_lag_lppy += -btLP.get(i)+btPY.get(i);
			n++;
		}
		mean_lag_lppy /= n;
		
		double meanf = (fAB+fLP+fPY)/3.0;
		
		
		double period = 1.0/meanf;
		
		//lags as fractions of the period (period converted to integration steps)
		double targetlagABLP = 0.55;
		double targetlagLPPY = 0.2;
		// period*1000/dt turns the period into steps; e.g. meanf 1 Hz gives 10000 steps, and a
		// mean lag of 5500 steps is a phase of 0.55, adding nothing.
		e += (targetlagABLP-(mean_lag_ablp/(period*1000/(dt)))) * (targetlagABLP-(mean_lag_ablp/(period*1000/(dt)))) * 100.0;
		e += (targetlagLPPY-(mean_lag_lppy/(period*1000/(dt)))) * (targetlagLPPY-(mean_lag_lppy/(period*1000/(dt)))) * 100.0;
	
		} 
		else {
			e += 1e6;//penalize too few bursts
		}
		
		return e;
	}

	@Override
	public ScalarFunction copy(){

		pyloric_slow_targetfun_temps_sameq10s_rk4 copy = new pyloric_slow_targetfun_temps_sameq10s_rk4();
		copy.setInitState(this.cis.copy());
		copy.setRefTemp(this.reftemp);
		return copy;

	}

	@Override
	public double evaluate(RealVector x) {
		double E = 0;
		//error at several temperatures, each with its own target frequency
		
		E += getError(x,1e1,1,-10,-50);
		E += getError(x,2e1,2,-10,-50);
		E += getError(x,2.5e1,3,-10,-50);
		// At 30 degrees only the crossing count from getErrorCrash is scored, so activity there
		// raises E.
		E += getErrorCrash(x,3e1,10,-10,-50);
		
		if (verbose)
		System.out.println("error "+E);
		return (E/4.);
	}

	/**
	 * Returns each step index i where V[i] is below thres and V[i+1] is at or above it; e.g. V =
	 * -60, -5, -60, 0 with thres -10 gives 0 and 2.
	 */
	public RealVector getSpikeTimes(RealVector V, double thres) {
		List<Double> st = new ArrayList<Double>();
		for (int i = 0; i < V.getDimension()-1; i++) {
			if (V.get(i) < thres && V.get(i+1) >= thres) {
				st.add((double)i);
			}
		}
		RealVector r = new RealVector(st);
		return r;
	}

	/**
	 * Mirror of getSpikeTimes for downward crossings, from above thres to at or below it.
	 */
	public RealVector getSpikeTimesDown(RealVector V, double thres) {
		List<Double> st = new ArrayList<Double>();
		for (int i = 0; i < V.getDimension()-1; i++) {
			if (V.get(i) > thres && V.get(i+1) <= thres) {
				st.add((double)i);
			}
		}
		RealVector r = new RealVector(st);
		return r;
	}


	public void setInitState(RealVector ci) {
		cis = ci;
	}

	/**
	 * Returns the time of each spike that follows a gap longer than val; the first spike has no
	 * gap before it and the last is never examined, so with val 1000 the train
	 * [0,10,2000,2010,4000,4010] gives [2000,4000].
	 */
	public RealVector getBurtsStarts(RealVector st) {

		List<Double> firstspiketimes = new ArrayList<Double>();
		// if interspike interval is longer than val (100 ms in steps) it is not in the same burst
		double val = 100.0/dt;
		
		double dc = 0;
		double f = 0;
		int n = 0;

		double start = 0.0;
		double numbursts = 0.0;

		List<Double> frecs = new ArrayList<Double>();

		for (int i = 0; i < st.getDimension()-1; i++) {
					
			if (i == 0) {
				start = st.get(i);
			}
			boolean burststarted = false;
			boolean burstended = false;

			if (i > 0 && st.get(i)-st.get(i-1) > val ) {
				start = st.get(i);
				firstspiketimes.add(start);
				burststarted = true;
			}

			if (st.get(i+1)-st.get(i) > val) {

				double end = st.get(i);

				double period = (end-start)+(st.get(i+1)-st.get(i));

				double frec = 1./(period*dt/1000.);
				double dutycycle = (end-start)/period;

				dc += dutycycle;
				f += frec;
				n++;

				burstended = true;
				frecs.add(frec);
			}

			if (burststarted && burstended) {
				numbursts++;
			}
		}
		RealVector r = new RealVector(firstspiketimes.size());
		for (int i = 0; i < firstspiketimes.size(); i++) {
			r.set(i, firstspiketimes.get(i));
		}
		return r;

	}

	/**
	 * Splits spike times into bursts at gaps over val and averages a per-burst frequency and duty
	 * cycle, each period running from a burst start to the end of the gap after it. e.g.
	 * [0,10,20,2000,2010,4000]: the first burst ends at 20, period 20+1980 = 2000 steps = 0.2 s,
	 * giving 5 Hz and duty cycle 0.01.
	 */
	public RealVector getStats(RealVector st) {

		// if interspike interval is longer than val (100 ms in steps) it is not in the same burst
		double val = 100/dt;
		
		double dc = 0;
		double f = 0;
		int n = 0;

		double start = 0;
		double numbursts = 0;

		List<Double> frecs = new ArrayList<Double>();
		List<Double> dcs = new ArrayList<Double>();
		// Kept across iterations, so a burst counts once it has both a start gap and an end gap;
		// it is reset when that burst ends.
		boolean burststarted = false;

		for (int i = 0; i < st.getDimension()-1; i++) {
					
			if (i == 0) {
				start = st.get(i);
			}
			boolean burstended = false;

			if (i > 0 && st.get(i)-st.get(i-1) > val ) {
				start = st.get(i);
				//we have a start of a burst
				burststarted = true;
			}

			if (st.get(i+1)-st.get(i) > val) {

				double end = st.get(i);

				double period = (end-start)+(st.get(i+1)-st.get(i));

				double frec = 1./(period*dt/1000.);
				double dutycycle = (end-start)/period;

				dc += dutycycle;
				f += frec;
				n++;

				burstended = true;
				frecs.add(frec);
				dcs.add(dutycycle);
			}

			//started and ended means that we have a complete burst
			if (burststarted && burstended) {
				numbursts++;
			}
			if (burstended) {
				burststarted = false;
			}
		}
		double stdfrec = 0;
		for (int i = 0; i < frecs.size(); i++) {
			stdfrec += Math.pow(frecs.get(i)-f/n,2);
		}
		// With fewer than three bursts these values do not matter, because the n > 2 check below
		// rejects them.
		stdfrec = Math.sqrt(stdfrec/(n-1));
		
		double stddc = 0;
		for (int i = 0; i < dcs.size(); i++) {
			stddc += Math.pow(dcs.get(i)-dc/n,2);
		}
		stddc = Math.sqrt(stddc/(n-1));
		
		RealVector r = new RealVector(3);
		r.set(0,f/n);
		r.set(1,dc/n);
		r.set(2,numbursts);
		
		//accept only enough bursts with regular frequency and duty cycle
		if (n > 2 && stdfrec < (f/n)*0.1 && stddc < (dc/n)*0.2) {
				return r;
			} 
		// Otherwise frequency 100 and duty cycle 10 are returned as penalty values far from any
		// target, and the burst count is zeroed.
		r.set(0,100.);
		r.set(1,10.);
		r.set(2,0.);
		return r;

	}


	@Override
	public int getDimension() {
		return 0;
	}

}
