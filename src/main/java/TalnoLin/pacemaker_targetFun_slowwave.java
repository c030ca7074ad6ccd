package TalnoLin;

import java.util.ArrayList;
import java.util.List;

/**
 * Fitness at 10 degrees. It sums squared deviations of AB and PD burst frequency and duty cycle
 * from their targets, plus spike-count and phase terms. setInitState must be called first, because
 * getError reads cis.
 */
public class pacemaker_targetFun_slowwave extends ScalarFunction{

	RealVector cis; // intial conditions vector
	RealVector temps;//vector with temperatures
	RealVector frecs;//vector with freqs
	double dt = .1; // dt from model

	public pacemaker_targetFun_slowwave() {
		super("pacemakerFitness_SW");

	}

	/**
	 *
	 * @param x parameter vector
	 * @param ggap gap junction conductance
	 * @return error of the simulated activity against the targets
	 */
	public double getError(RealVector x, double ggap) {
		int len;

		pacemakerTemperature_eu model = new pacemakerTemperature_eu(dt, x, ggap);
		model.setParameters(x);// pacemaker_sw
		model.setTemperature(10.0); // temperature 10
		int nsecs = 5;// number of seconds secs of simulation
		// 1000 * 5 / 0.1 gives 50000 steps of 0.1 ms, which is 5000 ms.
		double nsteps = 1000 * nsecs / dt;// number of steps of simulation
		double e = 0.0;// error
		RealVector s = cis.copy();// state vector
		RealVector VAB = new RealVector((int) nsteps);// set of values for AB neuron
		RealVector VPD = new RealVector((int) nsteps);// set of values for PD neuron
		for (int i = 0; i < nsteps; i++) {//integrate model
			s = model.evaluate(s);
			if (s.isNaN()) { // bad solution!
				System.out.println("state is nan");
				// A diverged run returns a flat 1000.0 and skips every other term.
				return 1000.0;
			}
			VAB.set(i, s.get(0));// AB voltage
			// PD voltage is read from index 13, so the state needs at least 14 entries.
			VPD.set(i, s.get(13));// PD voltage
		}

		/*
		 * look for spike times at several thresholds
		 */
		RealVector stAB = this.getSpikeTimes(VAB, -10.0);//AB
		int stABm40 = this.getSpikeTimes(VAB, -40.0).getDimension();//AB
		int stABm60 = this.getSpikeTimes(VAB, -60.0).getDimension();//AB
		int stPDm40 = this.getSpikeTimes(VPD, -40.0).getDimension();//PD
		int stPDm60 = this.getSpikeTimes(VPD, -60.0).getDimension();//PD

		/*
		 * extract frecuency and duty cycle. for VAB its easy run
		 * getStats() on st.
		 */

		RealVector measuresAB = this.getStats(stAB);
		double dcAB = measuresAB.get(1);/* duty cycle for neuron AB */
		double fAB = measuresAB.get(0);/* frequency for neuron AB */

		// alanysis for AB
		double targetfAB, targetdcAB;
		targetfAB = 1.0;
		targetdcAB = 0.2;
		//This is target for AB neuron
		e += ((targetfAB - fAB) * (targetfAB - fAB))
				+ 1000.0 * ((targetdcAB - dcAB) * (targetdcAB - dcAB));//phase,freq , tonic
		// nsecs*fAB is the number of bursts expected in the run. At 1 Hz that is 5, so 7 crossings
		// at -40 add (5-7)^2 = 4.
		e += ((nsecs*fAB - stABm40) * (nsecs*fAB - stABm40))
				+ ((nsecs*fAB - stABm60)* (nsecs*fAB - stABm60));//phase,freq , tonic
		//analysis for PD
		/*
		 * look for spike times of PD neuron, upward and downward crossings
		 */
		RealVector stPD = this.getSpikeTimes(VPD, -10.0);
		RealVector stPDm20down = this.getSpikeTimesDown(VPD, -40.0);
		// The up and down crossing lists can differ in length. Both are cut to the shorter one so
		// the element-wise sums below line up.
		if (stPD.getDimension() <= stPDm20down.getDimension()) //set the right dimension to do the math part
			len = stPD.getDimension();
		else
			len = stPDm20down.getDimension();
		RealVector stPDm10 = stPD.getPart(0, len);
		RealVector stPDm20d = stPDm20down.getPart(0, len);
		// Held apart from stPDm20d, which the next block subtracts into.
		RealVector stPDm20dcopy = stPDm20d.copy();
		//extract parameters
		RealVector measuresPD = this.getStats(stPD); //get frec and cycle
		double dcPD = measuresPD.get(1);/* duty cycle for neuron PD */
		double fPD = measuresPD.get(0);/* frequency for neuron PD */

		//fitness for Gs
		if (ggap < .1) {//gap < 0.1
			double targetfPD, targetdcPD;
			targetfPD = 5.0;
			targetdcPD = 0.0;
			// getStats reports duty 0 for lone spikes more than 250 steps apart. At 5 Hz each
			// 2000-step interval is its own burst.
			e += ((targetfPD - fPD) * (targetfPD - fPD))+ 1000.0 * ((targetdcPD - dcPD) * (targetdcPD - dcPD));//keeps the dp in the frecuency
			stPDm20d.add(stPDm10.scale(-1));//gets phase diference
			double penalty1 = Math.abs(stPDm20d.getMean());//mgs
			stPDm20dcopy.scale(-1.0).add(stPDm10);//gets the orthers diference
			double penalty2 = Math.abs(stPDm20dcopy.getMean()); //mean gs
			// The smaller offset is added at 0.01 per step, so a 500-step (50 ms) offset adds 5.0.
			if(penalty1<=penalty2)
				e +=  penalty1*.01;// add phase to error
			else
				e +=  penalty2*.01;// add phase to error
		}

		//stuff for fitness for Gf
		if (ggap >= .1) {
			double targetfPD, targetdcPD;
			targetfPD = 1.0;
			targetdcPD = 0.2;
			e += ((targetfPD - fPD) * (targetfPD - fPD))
					+ 1000.0 * ((targetdcPD - dcPD) * (targetdcPD - dcPD));//keeps the dp in the frecuency and phase
		}
		e += ((nsecs*fPD - stPDm40) * (nsecs*fPD - stPDm40))
				+ ((nsecs*fPD - stPDm60)* (nsecs*fPD - stPDm60));//phase,freq , tonic
		return e;//how far are we from target dp?
	}

	@Override
	public double evaluate(RealVector x) {
		double E = 0.0;//error is 0
		E += this.getError(x, 0.0);//error without gap junction
		E += this.getError(x, 1.0);//error with gap junction
		return E / 4.0;
	}

	/**
	 *
	 * @param V s value from integration proccess
	 * @param thres threshold to consider a spike
	 * @return indices where V crosses thres upward
	 */
	public RealVector getSpikeTimes(RealVector V, double thres) {
		List<Double> st = new ArrayList<Double>();//spike times vector
		for (int i = 0; i < V.getDimension() - 1; i++)
			if (V.get(i) < thres && V.get(i + 1) >= thres)//our meticolous way to extract a spike
				st.add((double)i);
		RealVector r = new RealVector(st);
		return r;
	}

	public RealVector getSpikeTimesDown(RealVector V, double thres) {
		List<Double> st = new ArrayList<Double>();//spike times vector
		for (int i = 0; i < V.getDimension() - 1; i++)
			if (V.get(i) > thres && V.get(i + 1) <= thres)//downward crossing of the threshold
				st.add((double)i);
		RealVector r = new RealVector(st);
		return r;
	}

	//Setting initial condition
	public void setInitState(RealVector ci) {
		this.cis = ci;
	}

	public RealVector getStats(RealVector st) {
		// 25 ms / 0.1 ms = 250 steps. Any gap longer than this separates bursts.
		double val = 25.0 / dt;
		double dc = 0.0;
		double f = 0.0;

		int n = 0; // #bursts per window
		double start = 0.0;//start of the current burst
		double numbursts = 0.0;//# of bursts
		List<Double> frecs=new ArrayList<Double>();
		for (int i = 0; i < st.getDimension() - 1; i++) {//For all spiketime detected
			if (i == 0) {// in order to init values
				start = st.get(i);
			}
			boolean burststarted=false;
			boolean burstended=false;
			if (i > 0 && st.get(i) - st.get(i - 1) > val) {//thresh
				start = st.get(i);//reset counter
				burststarted=true;
			}
			if (st.get(i + 1) - st.get(i) > val) {// thresh
				double end = st.get(i);
				// This is burst length plus the gap to the next spike. For spikes over steps
				// 0..2000 with the next at 10000, the period is 10000 steps = 1 s, giving 1 Hz and
				// duty 0.2.
				double period = (end - start) + st.get(i + 1) - st.get(i);
				double frec = 1.0 / (period * dt / 1000.0);//time is in ms
				double dutycycle = (end - start) / period;
				dc += dutycycle;
				f += frec;
				n++;
				burstended=true;
				frecs.add(frec);
			}
			// This is true only when spike i is more than val from both neighbours, so r[2] counts
			// lone spikes after the first.
			if(burststarted && burstended)
				numbursts++;
		}
		double stdfrec = 0;
		for(int i = 0; i < frecs.size(); i++){
			stdfrec += Math.pow(frecs.get(i) - f/n, 2);
		}
		stdfrec = Math.sqrt(stdfrec/(n-1));
		RealVector r = new RealVector(3); // this is our output vector
		r.set(0, n > 0 ? f / n : 0.0);// avarage frec
		r.set(1, dc / n);// average duty cycle
		r.set(2, numbursts); // number of bursts
		// With fewer than three bursts, or a frequency spread of at least 10% of the mean, the
		// duty cycle becomes 10.0. Against a 0.2 target that costs 1000*9.8^2 = 96040.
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
		pacemaker_targetFun_slowwave copy = new pacemaker_targetFun_slowwave();
		// Only the initial state is carried over; dt keeps its field default.
		copy.setInitState(this.cis.copy());
		return copy;
	}

}
