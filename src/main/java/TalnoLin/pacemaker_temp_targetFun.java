package TalnoLin;

import java.util.ArrayList;
import java.util.List;

/**
 * Fitness over 10, 20, 25 and 35 degrees, each run uncoupled (ggap 0.0) and coupled (ggap 1.0).
 * setInitState must be called before evaluate.
 */
public class pacemaker_temp_targetFun extends ScalarFunction {

	RealVector cis; // intial conditions vector
	RealVector temps;// vector for temperatures
	RealVector frecs;// vector for freqs
	double dt = .1; // dt from model

	public pacemaker_temp_targetFun() {
		super("pacemakerFitness");

	}

	public double getErrorT10(RealVector x, double ggap) {
		pacemakerTemperature_eu model = new pacemakerTemperature_eu(dt, x, ggap);
		model.setParameters(x);// pacemaker
		model.setTemperature(10.0); // Sets 10 degrees C
		int nsecs = 5; // sec of simulation
		// 5000 ms at 0.1 ms per step is 50000 steps, and VAB and VPD hold one sample per step.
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
				// A diverged run returns a flat 1000.0 for this temperature and gap, skipping all
				// targets.
				return 1000.0;
			}

			// get voltages
			VAB.set(i, s.get(0));
			// PD voltage is read from state index 13, so the state needs at least 14 entries.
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
		double dcAB = measuresAB.get(1);
		/* duty cycle for neuron AB */
		double fAB = measuresAB.get(0);
		/* frequency for neuron AB */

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
		double dcPD = measuresPD.get(1);
		/* duty cycle for neuron PD */
		double fPD = measuresPD.get(0);
		/* frequency for neuron PD */

		if (ggap < .1) {
			// The uncoupled PD target is lone spikes at 5 Hz. An interval of 2000 steps exceeds
			// the 250-step burst gap, so each spike is its own burst with duty 0.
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

	public double getErrorT20(RealVector x, double ggap) {
		pacemakerTemperature_eu model = new pacemakerTemperature_eu(dt, x, ggap);
		model.setParameters(x);// pacemaker
		model.setTemperature(20.0); // Sets 20 degrees C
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
		// The AB and coupled PD targets double from 1 Hz at 10 degrees to 2 Hz here and 4 Hz at
		// 25; duty stays 0.2.
		targetfAB = 2.0;
		targetdcAB = 0.2;
		e += ((targetfAB - fAB) * (targetfAB - fAB))
				+ 1000.0 * ((targetdcAB - dcAB) * (targetdcAB - dcAB));
		
		/* look for spike times of PD neuron. */
		RealVector stPD = this.getSpikeTimes(VPD, -10.0);
		RealVector measuresPD = this.getStats(stPD);
		double dcPD = measuresPD.get(1);
		/* duty cycle for neuron PD */
		double fPD = measuresPD.get(0);
		/* frequency for neuron PD */
		
		if (ggap < .1) {
			double targetfPD, targetdcPD;
			// The uncoupled PD target tracks the same scaling: 5 Hz at 10 degrees, 10 Hz here, 20
			// Hz at 25.
			targetfPD = 10.0;
			targetdcPD = 0.0;
			e += ((targetfPD - fPD) * (targetfPD - fPD))
					+ 1000.0 * ((targetdcPD - dcPD) * (targetdcPD - dcPD));
		}
		if (ggap >= .1) {
			double targetfPD, targetdcPD;
			targetfPD = 2.0;
			targetdcPD = 0.2;
			e += ((targetfPD - fPD) * (targetfPD - fPD))
					+ 1000.0 * ((targetdcPD - dcPD) * (targetdcPD - dcPD));
		}
		return e;
	}

	public double getErrorT25(RealVector x, double ggap) {
		pacemakerTemperature_eu model = new pacemakerTemperature_eu(dt, x, ggap);
		model.setParameters(x);// pacemaker
		model.setTemperature(25.0); // Sets 25 degrees C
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
		targetfAB = 4.0;
		targetdcAB = 0.2;
		e += ((targetfAB - fAB) * (targetfAB - fAB))
				+ 1000.0 * ((targetdcAB - dcAB) * (targetdcAB - dcAB));
		
		/*
		 * look for spike times of PD neuron.
		 */
		RealVector stPD = this.getSpikeTimes(VPD, -10.0);
		RealVector measuresPD = this.getStats(stPD);
		double dcPD = measuresPD.get(1);
		/* duty cycle for neuron PD */
		double fPD = measuresPD.get(0);
		/* frequency for neuron PD */
		
		if (ggap < .1) {
			double targetfPD, targetdcPD;
			// At 20 Hz the interval is 500 steps, still above the 250-step gap, so each spike
			// still scores as a separate burst.
			targetfPD = 20.0;
			targetdcPD = 0.0;
			e += ((targetfPD - fPD) * (targetfPD - fPD))
					+ 1000.0 * ((targetdcPD - dcPD) * (targetdcPD - dcPD));
		}
		if (ggap >= .1) {
			double targetfPD, targetdcPD;
			targetfPD = 4.0;
			targetdcPD = 0.2;
			e += ((targetfPD - fPD) * (targetfPD - fPD))
					+ 1000.0 * ((targetdcPD - dcPD) * (targetdcPD - dcPD));
		}
		return e;
	}

	public double getErrorT35(RealVector x, double ggap) {
		pacemakerTemperature_eu model = new pacemakerTemperature_eu(dt, x, ggap);
		model.setParameters(x);// pacemaker
		model.setTemperature(35.0); // Sets 35 degrees C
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
				return 1000.0;
			}

			// get voltages
			VAB.set(i, s.get(0));
			VPD.set(i, s.get(13));
		}

		/*
		 * look for spike times at several thresholds
		 */
		RealVector st1 = this.getSpikeTimes(VAB, -10.0);
		// No frequency or duty targets apply at 35 degrees. e stays 0 unless the penalty below
		// fires.
		RealVector st2 = this.getSpikeTimes(VAB, 0.0);
		RealVector st3 = this.getSpikeTimes(VAB, -20.0);
		RealVector st4 = this.getSpikeTimes(VAB, -40.0);
		RealVector st11 = this.getSpikeTimes(VPD, -10.0);
		RealVector st22 = this.getSpikeTimes(VPD, 0.0);
		RealVector st33 = this.getSpikeTimes(VPD, -20.0);
		RealVector st44 = this.getSpikeTimes(VPD, -40.0);

		// single penalty if any threshold sees too many crossings
		int allowedspikes = 5;
		// Five crossings in 5 s is one per second. Any of the eight counts above that adds 100
		// once, not per threshold.
		if (st1.getDimension() > allowedspikes || st2.getDimension() > allowedspikes
				|| st3.getDimension() > allowedspikes || st4.getDimension() > allowedspikes
				|| st11.getDimension() > allowedspikes || st22.getDimension() > allowedspikes
				|| st33.getDimension() > allowedspikes || st44.getDimension() > allowedspikes)
			e = e + 100;
		return e;
	}

	@Override
	public double evaluate(RealVector x) {
		double E = 0.0;
		E += this.getErrorT10(x, 0.0);
		E += this.getErrorT10(x, 1.0);
		E += this.getErrorT20(x, 0.0);
		E += this.getErrorT20(x, 1.0);
		E += this.getErrorT25(x, 0.0);
		E += this.getErrorT25(x, 1.0);
		E += this.getErrorT35(x, 0.0);
		E += this.getErrorT35(x, 1.0);
		// Eight runs are summed, and the divisor only rescales the total.
		return E / 16.0;
		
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
		// 25 ms / 0.1 ms = 250 steps. Larger gaps between spike indices separate bursts.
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
				// This runs from the burst's first spike to the next burst's first spike. For
				// spikes over 0..2000 and the next at 10000, it gives 10000 steps = 1 Hz and duty
				// 0.2.
				double period = (end - start) + st.get(i + 1) - st.get(i);
				double frec = 1.0 / (period * dt / 1000.0);
				double dutycycle = (end - start) / period;
				dc += dutycycle;
				f += frec;
				n++;
				burstended=true;
				frecs.add(frec);
			}
			// Counts only spikes more than val from both neighbours, not every burst.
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
		// Fewer than three bursts, or a spread of at least 10% of the mean, sets duty to 10.0,
		// which costs 1000*9.8^2 = 96040 against 0.2.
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
		pacemaker_temp_targetFun copy=new pacemaker_temp_targetFun();
		// Only cis is carried over; dt keeps its field default.
		copy.setInitState(this.cis.copy());
		return copy;
	}

}
