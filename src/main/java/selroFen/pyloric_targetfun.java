/*
 * Scores a parameter vector for a three-neuron model at 10 degrees by stepping it with the model's
 * own evaluate and penalising frequency, duty cycle, slow-wave crossings and burst lags. evaluate
 * makes one getError call and divides the result by 4. getError extracts up-crossing times with
 * getSpikeTimes, then burst statistics with getStats and burst starts with getBurtsStarts, which
 * here split bursts at 40 ms gaps. setInitState must be called first, because the simulation
 * starts from a copy of that state.
 */
package selroFen;

import TalnoLin.RealVector;
import TalnoLin.ScalarFunction;

import cyreLio.PrinzNetworkWithTemperature_eu;

import java.util.ArrayList;
import java.util.List;

public class pyloric_targetfun extends ScalarFunction {

	/**
	 * Initial state; each run starts from cis.copy().
	 */
	RealVector cis;

	/**
	 * Step size in ms, given to the model and used to turn step counts into time.
	 */
	double dt = 0.1;

	public pyloric_targetfun() {
		super("pyloric_targetfun");
	}


	/**
	 * Simulates 4 s (40000 steps at dt 0.1), keeps the last 2 s and returns the summed penalties;
	 * a NaN state returns 1e8. The frequency target is the local 3 Hz, and slow-wave crossings use
	 * slowwthAB.
	 */
	public double getError(RealVector x, double ggap, double targetfAB, double targetfPD,  double spikesth,  double slowwthAB,  double slowwthPD) {
		
		PrinzNetworkWithTemperature_eu model = new PrinzNetworkWithTemperature_eu(dt);
		model.setParameters(x);
		model.setTemperature(10.);
		
		int nsecs = 2;
		int nsteps = (int)(1000*nsecs/dt);// 2 secs
		
		double e = 0;
		RealVector s = cis.copy();
		RealVector VAB = new RealVector(nsteps);
		RealVector VLP = new RealVector(nsteps);
		RealVector VPY = new RealVector(nsteps);
		for (int i = 0; i < 2*nsteps; i++) {
			s = model.evaluate(s);
			if (s.isNaN()) {
				System.out.println("state is nan");
				return 1e8;
			}
			// Steps before nsteps are a transient and are not recorded.
			if (i>=nsteps) {
				VAB.set(i-nsteps, s.get(0));
				VLP.set(i-nsteps, s.get(13));
				VPY.set(i-nsteps, s.get(26));
			}
		}
		
		//compute here spike times first for AB, then for LP and PY
		RealVector stAB = getSpikeTimes(VAB, spikesth);
		RealVector stLP = getSpikeTimes(VLP, spikesth);
		RealVector stPY = getSpikeTimes(VPY, spikesth);
		
		//slow-wave crossings, counted with the AB threshold for all neurons
		int st_sw_AB = getSpikeTimes(VAB, slowwthAB).getDimension();
		int st_sw_LP = getSpikeTimes(VLP, slowwthAB).getDimension();
		int st_sw_PY = getSpikeTimes(VPY, slowwthAB).getDimension();
		
		
		RealVector measuresAB = getStats(stAB);
		RealVector measuresLP = getStats(stLP);
		RealVector measuresPY = getStats(stPY);
		
		double dcAB = measuresAB.get(1);
		double fAB  = measuresAB.get(0);
		double dcLP  = measuresLP.get(1);
		double fLP  = measuresLP.get(0);
		double dcPY  = measuresPY.get(1);
		double fPY  = measuresPY.get(0);
		
		double targetdcAB = .2;
		double targetdcLP = .2;
		double targetdcPY = .2;
		double targetf = 3;
		
		// Frequency deviation has weight 1 and duty cycle weight 1000; a train rejected by
		// getStats has duty cycle 10, adding 1000*9.8*9.8 = 96040.
		e += (targetf-fAB)*(targetf-fAB)+1000*((targetdcAB-dcAB)*(targetdcAB-dcAB));
		e += (targetf-fLP)*(targetf-fLP)+1000*((targetdcLP-dcLP)*(targetdcLP-dcLP));
		e += (targetf-fPY)*(targetf-fPY)+1000*((targetdcPY-dcPY)*(targetdcPY-dcPY));
		
		// Expected slow-wave crossings are nsecs*fAB over the 2 s window; e.g. fAB 3 Hz expects 6.
		e += (nsecs*fAB-st_sw_AB)*(nsecs*fAB-st_sw_AB);
		e += (nsecs*fAB-st_sw_LP)*(nsecs*fAB-st_sw_LP);
		e += (nsecs*fAB-st_sw_PY)*(nsecs*fAB-st_sw_PY);
		
		RealVector btAB = getBurtsStarts(stAB);
		RealVector btLP = getBurtsStarts(stLP);
		RealVector btPY = getBurtsStarts(stPY);
		
		// Each trace needs more than five burst starts, or 1e6 is added in place of the lag terms.
		if (btAB.getDimension()>5 && btLP.getDimension()>5 && btPY.getDimension()>5) {
		
		//calculate mean lag of ab and lp, and lp and py
		double mean_lag_ablp = 0;
		double n = 0;
		// Starts are paired by index up to the shorter list with no alignment step; the mean lag
		// is in steps.
		for (int i = 0; i < btAB.getDimension() && i < btLP.getDimension(); i++) {
			mean_lag_ablp += -btAB.get(i)+btLP.get(i);
			n++;
		}
		mean_lag_ablp /= n;
		
		double mean_lag_lppy = 0;
		n = 0;
		for (int i = 0; i < btLP.getDimension() && i < btPY.getDimension(); i++) {
			mean_lag_lppy += -btLP.get(i)+btPY.get(i);
			n++;
		}
		mean_lag_lppy /= n;
		
		double meanf = (fAB+fLP+fPY)/3.;
		
		
		double period = 1./meanf;
		
		//target lag of 0.3 of the period, in integration steps
		double targetlags = 0.3*period*10000.;
		
		// The squared lag error in steps is scaled by 0.001; e.g. meanf 3 Hz gives targetlags 1000
		// steps, and a mean lag of 1100 adds 10.
		e += (targetlags-mean_lag_ablp)*(targetlags-mean_lag_ablp)*0.001;
		e += (targetlags-mean_lag_lppy)*(targetlags-mean_lag_lppy)*0.001;
	
		} else {
			e += 1e6;//penalize too few bursts
		}
		
		
		return e;
	}

	@Override
	public ScalarFunction copy(){

		pyloric_targetfun copy = new pyloric_targetfun();
		copy.setInitState(this.cis.copy());
		return copy;

	}

	@Override
	public double evaluate(RealVector x) {
		double E = 0;
		
		// Passes spike threshold -20 and AB slow-wave threshold -50; the result is divided by 4
		// below.
		E += getError(x,0,2.5,10.,-20.,-50.,-55.)*1;
		
		return (E/4.);
	}

	/**
	 * Records each step index i where V[i] < thres <= V[i+1].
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
	 * Records the spike after each gap over 400 steps; the last spike is read only as the end of a
	 * gap, so [0,10,1000,1010] gives [1000].
	 */
	public RealVector getBurtsStarts(RealVector st) {

		List<Double> firstspiketimes = new ArrayList<Double>();
		// if interspike interval is longer than val (40 ms in steps) it is not in the same burst
		double val = 40/dt;
		
		double dc = 0;
		double f = 0;
		int n = 0;

		double start = 0.;
		double numbursts = 0;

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
			}

			//started and ended means that we have a complete burst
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
	 * Splits bursts the same way as getBurtsStarts; burststarted is reset each iteration, so
	 * numbursts grows only when one spike both follows and precedes a long gap.
	 */
	public RealVector getStats(RealVector st) {

		// if interspike interval is longer than val (40 ms in steps) it is not in the same burst
		double val = 40/dt;
		
		double dc = 0;
		double f = 0;
		int n = 0;

		double start = 0;
		double numbursts = 0;

		List<Double> frecs = new ArrayList<Double>();

		for (int i = 0; i < st.getDimension()-1; i++) {
					
			if (i == 0) {
				start = st.get(i);
			}
			boolean burststarted = false;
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
			}

			//started and ended means that we have a complete burst
			if (burststarted && burstended) {
				numbursts++;
			}
		}
		double stdfrec = 0;
		for (int i = 0; i < frecs.size(); i++) {
			stdfrec += Math.pow(frecs.get(i)-f/n,2);
		}
		stdfrec = Math.sqrt(stdfrec/(n-1));

		RealVector r = new RealVector(3);
		// A train with no burst end gets frequency 0 here, and the n > 2 check then rejects it.
		r.set(0,n > 0 ? f/n : 0.);
		r.set(1,dc/n);
		r.set(2,numbursts);
		
		//accept only enough bursts with regular frequency
		if (n > 2 && stdfrec < (f/n)*0.1) {
				return r;
			} 
		// Rejected trains keep their mean frequency but get duty cycle 10, far from the 0.2
		// target.
		r.set(1,10.);
		return r;

	}


	@Override
	public int getDimension() {
		return 0;
	}

}
