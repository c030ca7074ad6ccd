/*
 * Scores a parameter vector for a three-cell network by simulating it at several temperatures and
 * turning the recorded voltages into one error value. evaluate runs the full-model score at 10, 20
 * and 25 degrees with rising target frequencies, adds a crossing-count score at 35 degrees, and
 * averages the four. Each run starts from a copy of the shared initial state. setInitState must
 * therefore be called before evaluate or copy, or cis.copy() throws a NullPointerException. Spike
 * times are sample indices of threshold crossings, and getStats and getBurtsStarts split them into
 * bursts at gaps longer than 40 ms.
 */
package selroFen;

import TalnoLin.RealVector;
import TalnoLin.ScalarFunction;

import cyreLio.PrinzNetworkWithTemperature_eu;
import cyreLio.PrinzNetworkWithTemperature_full_eu;

import java.util.ArrayList;
import java.util.List;

public class pyloric_targetfun_temps extends ScalarFunction{
 
	RealVector cis;
	/**
	 * Passed to both models and used in getStats to turn sample counts into milliseconds; at 0.1
	 * one second is 10000 samples.
	 */
	double dt = .1;
	
	public pyloric_targetfun_temps() {
		super("pyloric_targetfun_temps");
	}
	
	// error is the total number of spike and slow wave threshold crossings at the given temperature
	public double getErrorCrash(RealVector x, double temp, double targetf, double spikesth, double slowwth){
		PrinzNetworkWithTemperature_eu model = new PrinzNetworkWithTemperature_eu(dt);
		model.setParameters(x);
		model.setTemperature(temp);
		
		int nsecs = 2;
		// 1000*2/0.1 = 20000 steps.
		double nsteps = 1000*nsecs/dt;
		
		double e = 0;
		RealVector s = cis.copy();
		RealVector VAB = new RealVector((int)nsteps);
		RealVector VLP = new RealVector((int)nsteps);
		RealVector VPY = new RealVector((int)nsteps);
		
		for(int i=0; i<nsteps; i++)
		{
			s = model.evaluate(s);
			if(s.isNaN()){
				System.out.println("state is nan");
				return 1000;
			}
			VAB.set(i, s.get(0));
			VLP.set(i,s.get(13));
			VPY.set(i,s.get(26));
		}
		
		RealVector stAB = getSpikeTimes(VAB, spikesth);
		int stABslowwave = getSpikeTimes(VAB, slowwth).getDimension();
		RealVector stLP = getSpikeTimes(VLP, spikesth);
		int stLPslowwave =  getSpikeTimes(VLP, slowwth).getDimension();
		RealVector stPY = getSpikeTimes(VPY, spikesth);
		int stPYslowwave =  getSpikeTimes(VPY, slowwth).getDimension();
		
		return stABslowwave + stAB.getDimension() +  stLP.getDimension() +  stLPslowwave + stPY.getDimension() +  stPYslowwave ;
	}
	
	/**
	 * Simulates 4 s, scores only the second half against target frequency, a 0.2 duty cycle,
	 * slow-wave counts and burst lags, and returns 1e8 as soon as the state turns NaN.
	 */
	public double getError(RealVector x, double temp, double targetf, double spikesth, double slowwth){
		PrinzNetworkWithTemperature_full_eu model = new PrinzNetworkWithTemperature_full_eu(dt);
		model.setParameters(x);
		model.setTemperature(temp);
		
		int nsecs = 2;
		int nsteps = (int) (1000*nsecs/dt);
		
		double e = 0;
		RealVector s = cis.copy();
		RealVector VAB = new RealVector(nsteps);
		RealVector VLP = new RealVector(nsteps);
		RealVector VPY = new RealVector(nsteps);
		
		// Runs 2*nsteps = 40000 steps and stores only i >= 20000, so the first 2 s are discarded
		// as transient.
		for(int i=0; i<2*nsteps; i++)
		{
			s = model.evaluate(s);
			if(s.isNaN()){
				
				System.out.println("state is nan");
				//if the model crashed, dont continue
				return 1e8;
			}
			// Stored indices run from 0 to nsteps-1.
			if(i>=nsteps){
			VAB.set(i - nsteps, s.get(0));
			VLP.set(i - nsteps,s.get(13));
			VPY.set(i - nsteps,s.get(26));
			}
		}
		
		RealVector stAB = getSpikeTimes(VAB, spikesth);
		RealVector stLP = getSpikeTimes(VLP, spikesth);
		RealVector stPY = getSpikeTimes(VPY, spikesth);
		
		int st_sw_AB = getSpikeTimes(VAB, slowwth).getDimension();
		int st_sw_LP = getSpikeTimes(VLP, slowwth).getDimension();
		int st_sw_PY = getSpikeTimes(VPY, slowwth).getDimension();
		
		// Index 0 is mean frequency in Hz and index 1 is mean duty cycle; an irregular trace gets
		// duty cycle 10, which costs 1000*(0.2-10)^2 = 96040 per cell below.
		RealVector measuresAB = getStats(stAB);
		RealVector measuresLP = getStats(stLP);
		RealVector measuresPY = getStats(stPY);
		
		double dcAB = measuresAB.get(1);
		double fAB =  measuresAB.get(0);
		
		double dcLP = measuresLP.get(1);
		double fLP =  measuresLP.get(0);
		
		double dcPY = measuresPY.get(1);
		double fPY =  measuresPY.get(0);
		
		double targetdcAB = .2;
		double targetdcLP = .2;
		double targetdcPY = .2;
		
		// need to reach target frequency and duty cycle
		e += (targetf - fAB)*(targetf - fAB) + 1000*(targetdcAB - dcAB)*(targetdcAB - dcAB);
		// In each term, frequency error is in Hz squared while duty cycle error is weighted 1000,
		// so missing duty cycle by 0.1 costs as much as missing frequency by about 3.16 Hz.
		e += (targetf - fLP)*(targetf - fLP) + 1000*(targetdcLP - dcLP)*(targetdcLP - dcLP);
		e += (targetf - fPY)*(targetf - fPY) + 1000*(targetdcPY - dcPY)*(targetdcPY - dcPY);
		
		// need number of spikes and slow wave spikes to have the same frequency
		e += (nsecs*fAB - st_sw_AB)*(nsecs*fAB - st_sw_AB);
		// Like the AB line above, the LP and PY slow-wave counts are compared with fAB; for
		// example, fAB = 5 Hz expects 10 crossings in 2 s per trace.
		e += (nsecs*fAB - st_sw_LP)*(nsecs*fAB - st_sw_LP);
		e += (nsecs*fAB - st_sw_PY)*(nsecs*fAB - st_sw_PY);
		
		RealVector btAB = getBurtsStarts(stAB);
		RealVector btLP = getBurtsStarts(stLP);
		RealVector btPY = getBurtsStarts(stPY);
		
		// Lags are scored only when every trace has more than five burst starts, which also keeps
		// n above zero in the divisions; otherwise a flat 1e6 is added.
		if(btAB.getDimension() > 5 && btLP.getDimension() > 5 && btPY.getDimension() > 5){
			//mean lag AB-LP
			double mean_lag_ablp = 0;
			double n = 0;
			// Pairs the i-th AB and LP burst starts by position over the shorter list and averages
			// their difference in samples.
			for (int i=0; i<btAB.getDimension() && i<btLP.getDimension(); i++) {
				mean_lag_ablp+= -btAB.get(i) + btLP.get(i);
				n++;
			}
			mean_lag_ablp /= n;

			//mean lag LP-PY
			double mean_lag_lppy = 0;
			n = 0;
			for (int i=0; i<btLP.getDimension() && i<btPY.getDimension(); i++) {
				mean_lag_lppy+= -btLP.get(i) + btPY.get(i);
				n++;
			}
			mean_lag_lppy /= n;
			
			double meanf = (fAB + fLP + fPY)/3;
			double period = 1/ meanf;
			
			// The target is 30% of the mean period in samples (10000 per second at dt 0.1): a mean
			// of 1 Hz gives 3000, and a 1000-sample miss adds 1000 after the 0.001 weight.
			double targetlags = .3 * period * 10000;
			e += (targetlags - mean_lag_ablp)*(targetlags - mean_lag_ablp) * .001;
			e += (targetlags - mean_lag_lppy)*(targetlags - mean_lag_lppy) * .001;

		}
		else e+= 1e6;

		return e;
	}
	
	/**
	 * Target frequency rises 5, 10, 15 Hz at 10, 20, 25 degrees, and every run uses -20 as the
	 * spike threshold and -50 as the slow-wave threshold.
	 */
	@Override
	public double evaluate(RealVector x) {
		
		double E = 0;
		E += getError(x, 10, 5, -20, -50);
		E += getError(x, 20, 10, -20, -50);
		E += getError(x, 25, 15, -20, -50);
		E += getErrorCrash(x, 35, 10, -20, -50);
		
		return E/4;
		
	}  
	
	/**
	 * Returns each index i where the trace rises across thres between samples i and i+1; an empty
	 * or flat trace gives an empty vector.
	 */
	public RealVector getSpikeTimes(RealVector V, double thres){
		List<Double> st = new ArrayList<Double>();
		
		for (int i=0; i<V.getDimension()-1; i++) {
			if(V.get(i) < thres && V.get(i+1) >= thres)
			st.add((double)i);
		}
		RealVector r = new RealVector(st);
		return(r);
	}
	
	/**
	 * Same as getSpikeTimes but for downward crossings.
	 */
	public RealVector getSpikeTimesDown(RealVector V, double thres){
		List<Double> st = new ArrayList<Double>();
		
		for (int i=0; i<V.getDimension()-1; i++) {
			if(V.get(i) > thres && V.get(i+1) <= thres)
			st.add((double)i);
		}
		RealVector r = new RealVector(st);
		return(r);
	}
	
	
	public void setInitState(RealVector ci) {
		cis = ci;
	}
	
	/**
	 * Uses the 400-sample gap rule of getStats and returns the time of each spike that follows
	 * such a gap. The very first spike only seeds start, so it is never in the result.
	 */
	public RealVector getBurtsStarts(RealVector st){
		List<Double> firstspiketimes = new ArrayList<Double>();

		double val = 40/dt;//it is better to define a period in ms and not assume that is > than 40/dt

		double dc=0, f=0;
		int n=0;
		double start = 0;
		double numbursts =0;
		
		List<Double> frecs = new ArrayList<Double>();

		for (int i=0; i<st.getDimension()-1; i++) {
			if(i==0) start = st.get(i);
			boolean burststarted = false,  burstended = false;
			if(i > 0 && ((st.get(i) - st.get(i-1)) > val)){
				start = st.get(i);
				firstspiketimes.add(start);
				burststarted = true;
			}
			if((st.get(i+1) - st.get(i)) > val){
				double end = st.get(i);
				double period = end - start + st.get(i+1) - st.get(i);
				double frec = (1./ ((period * dt)/1000.));
				double dutycycle = (end - start)/period;
				dc += dutycycle;
				f += frec;
				n++;
				burstended = true;
				frecs.add(frec);

			}
			if(burststarted && burstended) numbursts++;
		}
		
		RealVector r = new RealVector(firstspiketimes.size());
		for(int i=0; i<firstspiketimes.size(); i++){
			r.set(i, firstspiketimes.get(i));
		}

		return(r);
	}
	
	/**
	 * A burst ends where the gap to the next spike exceeds 400 samples. period is burst length
	 * plus the gap, frequency is 1000/(period*dt) Hz and duty cycle is length/period. For example,
	 * start 0, end 2000 and next spike 10000 give 1 Hz and 0.2.
	 */
	public RealVector getStats(RealVector st){
		
		double val = 40/dt;//it is better to define a period in ms and not assume that is > than 40/dt

		double dc=0, f=0;
		int n=0;
		double start = 0;
		double numbursts =0;
		
		List<Double> frecs = new ArrayList<Double>();

		for (int i=0; i<st.getDimension()-1; i++) {
			if(i==0) start = st.get(i);
			boolean burststarted = false,  burstended = false;
			if(i > 0 && ((st.get(i) - st.get(i-1)) > val)){
				start = st.get(i);
				burststarted = true;
			}
			if((st.get(i+1) - st.get(i)) > val){
				double end = st.get(i);
				double period = end - start + st.get(i+1) - st.get(i);
				double frec = (1./ ((period * dt)/1000.));
				double dutycycle = (end - start)/period;
				dc += dutycycle;
				f += frec;
				n++;
				burstended = true;
				frecs.add(frec);

			}
			// This counts only spikes that have a long gap on both sides.
			if(burststarted && burstended) numbursts++;
		}
		
		double stdfrec = 0;
		for(int i=0; i<frecs.size(); i++){
			stdfrec = stdfrec + Math.pow((frecs.get(i) - f/n),2.0);
		}
		// With one burst end this is 0/0, i.e. NaN, so the check below fails.
		stdfrec = Math.sqrt(stdfrec/(n-1));
		RealVector r = new RealVector(3);
		r.set(0,  f/n);
		r.set(1,  dc/n);
		r.set(2,  numbursts);
		// Accepted only with at least three burst ends whose frequencies spread less than 10% of
		// their mean. Otherwise duty cycle becomes 10, and with no burst ends the NaN frequency
		// from 0/0 is reset to 0.
		if(n > 2 && stdfrec < f/n*.1) return(r);
		else {
			r.set(1,  10);
			if(n == 0) r.set(0,  0);
			return(r);
		}
	}

	@Override
	public int getDimension() {
		return 0;
	}

	@Override
	public ScalarFunction copy() {
		// The copy keeps the default dt and gets its own copy of the initial state.
		pyloric_targetfun_temps copy = new pyloric_targetfun_temps();
		copy.setInitState(cis.copy());
		return(copy);
	}
}
