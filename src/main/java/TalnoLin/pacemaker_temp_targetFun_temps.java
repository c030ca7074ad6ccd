package TalnoLin;

import java.util.ArrayList;
import java.util.List;

/**
 * Scores only at 10 degrees, with the same targets as getErrorT10 in pacemaker_temp_targetFun.
 * setInitState must be called before evaluate.
 */
public class pacemaker_temp_targetFun_temps extends ScalarFunction {

	RealVector cis; // intial conditions vector
	RealVector temps;// vector for temperatures
	RealVector frecs;// vector for freqs
	double dt = .1; // dt from model

	public pacemaker_temp_targetFun_temps() {
		super("pacemakerFitness");

	}

	public double getError(RealVector x, double ggap) {
		pacemakerTemperature_eu model = new pacemakerTemperature_eu(dt, x, ggap);
		model.setParameters(x);// pacemaker
		model.setTemperature(10.0); // Sets 10 degrees C
		int nsecs = 5; // sec of simulation
		double nsteps = 1000 * nsecs / dt; // steps of simulation
		double e = 0.0; // error
		RealVector s = cis.copy(); // state vector(s)
		RealVector VAB = new RealVector((int) nsteps);// set of values for AB neuron
		RealVector VPD = new RealVector((int) nsteps);// set of values for PD neuron
		for (int i = 0; i < nsteps; i++) {
			s = model.evaluate(s);// integrate model

			// bad solutions!
			if (s.isNaN()) {
				System.out.println("state is nan");
				// A diverged run returns a flat 1000.0 and skips all targets.
				return 1000.0;
			}

			// get voltages
			VAB.set(i, s.get(0));
			VPD.set(i, s.get(13));
		}

		/*
		 * look for spike times.
		 */
		RealVector stAB = this.getSpikeTimes(VAB, -10.0);
		/*
		 * extract frecuency and duty cycle. for VAB its easy run
		 * getStats() on st.
		 */

		RealVector measuresAB = this.getStats(stAB);
		double dcAB = measuresAB.get(1);/* duty cycle for neuron AB */
		double fAB = measuresAB.get(0);/* frequency for neuron AB */

		// analysis for AB
		double targetfAB, targetdcAB;
		targetfAB = 1.0;
		targetdcAB = 0.2;
		e += ((targetfAB - fAB) * (targetfAB - fAB))
				+ 1000.0 * ((targetdcAB - dcAB) * (targetdcAB - dcAB));

		/*
		 * look for spike times of PD neuron.
		 */
		RealVector stPD = this.getSpikeTimes(VPD, -10.0);
		RealVector measuresPD = this.getStats(stPD);
		double dcPD = measuresPD.get(1);/* duty cycle for neuron PD */
		double fPD = measuresPD.get(0);/* frequency for neuron PD */

		// evaluate passes 0.0 and 1.0, so exactly one target set applies per call.
		if (ggap < .1) {
			double targetfPD, targetdcPD;
			targetfPD = 5.0;
			targetdcPD = 0.0;
			e += ((targetfPD - fPD) * (targetfPD - fPD))
					+ 1000.0 * ((targetdcPD - dcPD) * (targetdcPD - dcPD));
		}
		if (ggap >= .1) {
			double targetfPD, targetdcPD;
			targetfPD = 1.0;
			targetdcPD = 0.2;
			e += ((targetfPD - fPD) * (targetfPD - fPD))
					+ 1000.0 * ((targetdcPD - dcPD) * (targetdcPD - dcPD));
		}
		return e;
	}


	@Override
	public double evaluate(RealVector x) {
		double E = 0.0;
		E += this.getError(x, 0.0);
		E += this.getError(x, 1.0);

		// Two runs are summed, and the divisor only rescales the total.
		return E / 4.0;
	}

	/**
	 * 
	 * @param V voltage trace
	 * @param thres threshold to consider a spike
	 * @return indices where V crosses thres upward
	 */
	public RealVector getSpikeTimes(RealVector V, double thres) {
		List<Double> st = new ArrayList<Double>();
		for (int i = 0; i < V.getDimension() - 1; i++)
			if (V.get(i) < thres && V.get(i + 1) > thres)
				st.add((double) i);
		RealVector r = new RealVector(st);
		return r;
	}

	public void setInitState(RealVector ci) {
		this.cis = ci;
	}

	public RealVector getStats(RealVector st) {
		// 25 ms / 0.1 ms = 250 steps between bursts.
		double val = 25.0 / dt;
		double dc = 0.0;
		double f = 0.0;

		int n = 0; // #bursts per window
		double start = 0.0;
		double numbursts = 0.0;
		List<Double> frecs=new ArrayList<Double>();
		for (int i = 0; i < st.getDimension() - 1; i++) {
			if (i == 0)
				start = st.get(i);
			boolean burststarted=false;
			boolean burstended=false;
			if (i > 0 && st.get(i) - st.get(i - 1) > val) {
				start = st.get(i);
				burststarted=true;
			}
			if (st.get(i + 1) - st.get(i) > val) {
				double end = st.get(i);
				double period = (end - start) + st.get(i + 1) - st.get(i);
				double frec = 1.0 / (period * dt / 1000.0);
				double dutycycle = (end - start) / period;
				dc += dutycycle;
				f += frec;
				n++;
				burstended=true;
				frecs.add(frec);
			}
			if(burststarted && burstended)
				numbursts++;
		}
		double stdfrec = 0;
		for(int i = 0; i < frecs.size(); i++){
			stdfrec += Math.pow(frecs.get(i) - f/n, 2);
		}
		stdfrec = Math.sqrt(stdfrec/(n-1));
		RealVector r = new RealVector(3); // this is our output vector
		r.set(0, n > 0 ? f / n : 0.0);
		r.set(1, dc / n);
		r.set(2, numbursts);
		// Fewer than three bursts, or a frequency spread of at least 10%, forces duty to 10.0.
		if(n > 2 && stdfrec < (f/n)*0.1){
			return r;
		}
		else{
			r.set(1, 10.0);
			return r;
		}

	}

	@Override
	public int getDimension() {
		return 0;
	}

	@Override
	public ScalarFunction copy() {
		pacemaker_temp_targetFun_temps copy=new pacemaker_temp_targetFun_temps();
		// Only cis is carried over.
		copy.setInitState(this.cis.copy());
		return copy;
	}

}
