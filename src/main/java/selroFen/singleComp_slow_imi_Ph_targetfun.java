/*
 * Scores a parameter vector by simulating a single-compartment model with RK4 and measuring how
 * far its voltage trace is from target behaviour. Each error method builds a fresh model at
 * temperature 10 and a given pH, steps it from a copy of the state set by setInitState, and keeps
 * state component 0 over the second half of the run. Threshold crossings from getSpikeTimes and
 * getSpikeTimesDown feed getStats, which groups crossings into bursts by gap length. setInitState
 * must be called before evaluate or any error method.
 */
package selroFen;

import TalnoLin.Integrador;
import TalnoLin.RealVector;
import TalnoLin.ScalarFunction;

import cyreLio.singleCompTemperature_PH_imi;

import java.util.ArrayList;
import java.util.List;

public class singleComp_slow_imi_Ph_targetfun extends ScalarFunction {

	/**
	 * Initial state; each simulation starts from a copy, so this vector is not advanced by a run.
	 */
	RealVector cis;

	/**
	 * Integration step; getStats also multiplies sample indices by it to get milliseconds.
	 */
	double dt = 0.1;

	public boolean verbose = false;

	public boolean getburster = true;

	public singleComp_slow_imi_Ph_targetfun() {
		super("burster_imi_PH_targetfun_RK4");
	}

	public double getErrorQuiescence(RealVector x, double targetf, double spikesth, double slowwaveth, double ph) {
		singleCompTemperature_PH_imi model = new singleCompTemperature_PH_imi();
		Integrador rk = new Integrador(dt);

		RealVector copyx = x.copy();
		model.setParameters(copyx);
		model.setTemperature(10);
		model.setPh(ph);
		int nsecs = 5;

		// With dt 0.1 this is 1000*5/0.1 = 50000 steps (5000 ms); the loop runs twice that, and
		// the first half is discarded as transient.
		int nsteps = (int) (1000 * nsecs / dt);

		double e = 0;

		RealVector s;
		s = cis.copy();
		RealVector VAB = new RealVector(nsteps);
		int numnans = 0;

		// simulate
		for (int i = 0; i < 2 * nsteps; i++) {
			s = rk.rk4(model, s);
			if (s.isNaN()) {
				numnans++;
				return 100000000;
			}

			if (i >= nsteps)
				VAB.set(i - nsteps, s.get(0));

		}

		RealVector stAB = getSpikeTimes(VAB, spikesth);
		int st_sw_AB1 = getSpikeTimes(VAB, slowwaveth).getDimension();
		// Every upward crossing of either threshold adds 1, so a trace that stays below both
		// scores 0 here.
		double crossing_penalties = st_sw_AB1 + stAB.getDimension();

		double meanV = VAB.getMean();
		double targetdepol = -25;

		// Squared distance of the mean voltage from -25; a mean of -30 adds 25.
		double depolarization_penalty = (meanV - targetdepol) * (meanV - targetdepol);

		return crossing_penalties + depolarization_penalty;
	}

	public double getErrorBurster(RealVector x, double targetf, double spikesth, double slowwaveth, double ph) {
		singleCompTemperature_PH_imi model = new singleCompTemperature_PH_imi();
		Integrador rk = new Integrador(dt);

		RealVector copyx = x.copy();
		model.setParameters(copyx);
		model.setTemperature(10);
		model.setPh(ph);
		int nsecs = 5;

		int nsteps = (int) (1000 * nsecs / dt);

		double e = 0;

		RealVector s;
		s = cis.copy();
		RealVector VAB = new RealVector(nsteps);
		int numnans = 0;

		// simulate
		for (int i = 0; i < 2 * nsteps; i++) {
			s = rk.rk4(model, s);
			if (s.isNaN()) {
				numnans++;
				return 100000000;
			}

			if (i >= nsteps)
				VAB.set(i - nsteps, s.get(0));

		}

		RealVector stAB = getSpikeTimes(VAB, spikesth);
		// The slow wave is counted at 1 above and 1 below slowwaveth; each count should match the
		// number of bursts.
		int st_sw_AB1 = getSpikeTimes(VAB, slowwaveth + 1).getDimension();
		int st_sw_AB2 = getSpikeTimes(VAB, slowwaveth - 1).getDimension();

		double ISI_thres = 50; // in ms

		// dt (0.1) is passed as fstdthres, so burst frequency must vary by less than 10% of its
		// mean for getStats to accept the bursts.
		RealVector measuresAB = getStats(stAB, ISI_thres, dt);
		double fAB = measuresAB.get(0);
		double dcAB = measuresAB.get(1);
		double numbursts = measuresAB.get(2);

		if (verbose)
			System.out.println("burster- frec: " + fAB + " dc: " + dcAB + " numbursts: " + numbursts + " c1: " + st_sw_AB1 + " c2: " + st_sw_AB2);

		double targetdcAB = 0.25;
		// Example: targetf 1, fAB 0.8, dcAB 0.3 gives 0.04*10 + 1000*0.0025 = 2.9; when getStats
		// rejects the bursts dcAB is 100 and this term becomes very large.
		e += (targetf - fAB) * (targetf - fAB) * 10 + 1000 * ((targetdcAB - dcAB) * (targetdcAB - dcAB));

		// A mismatch of up to 2 between burst count and slow-wave crossings is tolerated; beyond
		// that its square times 10 is added.
		if (Math.abs(numbursts - st_sw_AB1) > 2)
			e += (numbursts - st_sw_AB1) * (numbursts - st_sw_AB1) * 10;
		if (Math.abs(numbursts - st_sw_AB2) > 2)
			e += (numbursts - st_sw_AB2) * (numbursts - st_sw_AB2) * 10;

		return e;
	}

	public RealVector getSpikeTimes(RealVector V, double thres) {
		List<Double> st = new ArrayList<Double>();
		for (int i = 0; i < V.getDimension() - 1; i++) {
			// Records the index of the sample just before an upward crossing; i stops one short
			// because i+1 is read.
			if (V.get(i) < thres && V.get(i + 1) >= thres)
				st.add((double) i);
		}

		RealVector r = new RealVector(st);
		return r;

	}

	public RealVector getSpikeTimesDown(RealVector V, double thres) {
		List<Double> st = new ArrayList<Double>();
		for (int i = 0; i < V.getDimension() - 1; i++) {
			// Same as getSpikeTimes but for downward crossings.
			if (V.get(i) > thres && V.get(i + 1) <= thres)
				st.add((double) i);
		}

		RealVector r = new RealVector(st);
		return r;

	}

	public void setInitState(RealVector ci) {
		this.cis = ci;

	}

	/**
	 * A gap longer than bthres ms (bthres/dt samples, 500 for 50 ms) between successive crossings
	 * separates bursts; each burst that ends yields one period, frequency and duty cycle.
	 */
	public RealVector getStats(RealVector st, double bthres, double fstdthres) {
		double val = bthres / dt;

		double dc = 0;
		double f = 0;

		int n = 0;

		double start = 0;
		double numbursts = 0;

		List<Double> frecs = new ArrayList<Double>();
		List<Double> dcs = new ArrayList<Double>();

		for (int i = 0; i < st.getDimension() - 1; i++) {

			// The first crossing opens the first burst.
			if (i == 0)
				start = st.get(i);

			boolean burststarted = false;
			boolean burstended = false;

			if (i > 0 && st.get(i) - st.get(i - 1) > val) {
				// burst started
				start = st.get(i);
				burststarted = true;
			}

			// look ahead
			if (st.get(i + 1) - st.get(i) > val) {
				// burst ended
				double end = st.get(i);

				// Period is burst length plus the following gap; e.g. start 0, end 2000, next
				// crossing at 7000 gives 7000 samples = 700 ms, frec about 1.43 Hz, duty cycle
				// 2000/7000 about 0.29.
				double period = end - start + st.get(i + 1) - st.get(i);
				double frec = 1.0 / (period * dt / 1000.0);
				double dutycycle = (end - start) / (period);
				dc += dutycycle;
				f += frec;
				n++;
				burstended = true;

				frecs.add(frec);
				dcs.add(dutycycle);

				numbursts++;
			}

		}

		double stdfrec = 0;
		for (int i = 0; i < frecs.size(); i++)
			stdfrec += Math.pow(frecs.get(i) - f / n, 2);
		// Sample standard deviation; it is only used for acceptance when n > 2, so the divisor is
		// then at least 2.
		stdfrec = Math.sqrt(stdfrec / (n - 1));

		double stddc = 0;
		for (int i = 0; i < dcs.size(); i++)
			stddc += Math.pow(dcs.get(i) - dc / n, 2);
		stddc = Math.sqrt(stddc / (n - 1));

		RealVector r = new RealVector(3);
		r.set(0, n > 0 ? f / n : 0);
		// With n = 0 this is NaN, but the check below then fails and replaces it with 100.
		r.set(1, dc / n);
		r.set(2, numbursts);

		// Accepts only more than two bursts with steady frequency and duty cycle (spread at most
		// 20% of the mean); otherwise duty cycle 100 marks the trace as irregular for the callers.
		if (n > 2 && (stdfrec < (f / n) * fstdthres && stddc <= (dc / n) * 0.2)) {
			return r;
		}
		else
			r.set(1, 100);

		return r;

	}

	public int getDimension() {
		return 0;
	}

	public RealVector getBurtsStarts(RealVector st) {
		List<Double> firstspiketimes = new ArrayList<Double>();

		// Same 50 ms gap rule as getStats, fixed rather than passed in.
		double val = 50 / dt;

		double dc = 0;
		double f = 0;

		int n = 0;

		double start = 0;
		double numbursts = 0;

		List<Double> frecs = new ArrayList<Double>();

		for (int i = 0; i < st.getDimension() - 1; i++) {

			if (i == 0)
				start = st.get(i);

			boolean burststarted = false;
			boolean burstended = false;

			if (i > 0 && st.get(i) - st.get(i - 1) > val) {
				// burst started
				start = st.get(i);
				// Only bursts that follow a long gap are recorded, so the first burst's start is
				// never in the result.
				firstspiketimes.add(start);
				burststarted = true;
			}

			// look ahead
			if (st.get(i + 1) - st.get(i) > val) {
				// burst ended
				double end = st.get(i);

				double period = end - start + st.get(i + 1) - st.get(i);
				double frec = 1.0 / (period * dt / 1000.0);
				double dutycycle = (end - start) / (period);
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
		for (int i = 0; i < firstspiketimes.size(); i++)
			r.set(i, firstspiketimes.get(i));

		return r;

	}

	public double getErrorSpiker(RealVector x, double targetf, double spikesth, double slowwaveth, double ph) {
		singleCompTemperature_PH_imi model = new singleCompTemperature_PH_imi();
		Integrador rk = new Integrador(dt);

		model.setParameters(x);
		model.setTemperature(10);
		model.setPh(ph);
		int nsecs = 5;

		int nsteps = (int) (1000 * nsecs / dt);

		double e = 0;

		RealVector s;
		s = cis.copy();
		RealVector VAB = new RealVector(nsteps);
		// simulate
		for (int i = 0; i < 2 * nsteps; i++) {
			s = rk.rk4(model, s);
			if (s.isNaN()) {
				System.out.println("state is nan");
				return 500000000;
			}

			if (i >= nsteps)
				VAB.set(i - nsteps, s.get(0));

		}

		RealVector stPD = getSpikeTimes(VAB, spikesth);
		// Each upward crossing of 0 adds 100 to the score.
		RealVector stPD_high = getSpikeTimes(VAB, 0);

		RealVector stPD_sw = getSpikeTimesDown(VAB, slowwaveth);

		RealVector stPD_mid = getSpikeTimesDown(VAB, -35);
		RealVector stPD_second_mid = getSpikeTimesDown(VAB, -37.5);
		RealVector stPD_third_mid = getSpikeTimesDown(VAB, -40);
		RealVector stPD_fourth_mid = getSpikeTimesDown(VAB, -42.5);
		RealVector stPD_fifth_mid = getSpikeTimesDown(VAB, -45);

		// Fewer than half the expected crossings returns at once; with targetf 1 and 5 s at least
		// 3 are needed.
		if (stPD.getDimension() < nsecs * targetf / 2) {
			return 100000000;
		}

		// A 150 ms gap (1500 samples) splits bursts here, with a 10% frequency spread allowed.
		RealVector measuresAB = getStats(stPD, 150, 0.1);

		List<Double> new_st_PD_mid = new ArrayList<Double>();
		// Downward -35 crossings before the first spike are dropped so each pairs with the spike
		// it follows.
		for (int i = 0; i < stPD_mid.getDimension(); i++)
			if (stPD_mid.get(i) > stPD.get(0))
				new_st_PD_mid.add(stPD_mid.get(i));

		stPD_mid = new RealVector(new_st_PD_mid);

		int len;
		if (stPD.getDimension() <= stPD_mid.getDimension())
			len = stPD.getDimension();
		else
			len = stPD_mid.getDimension();

		double lagpenalty = 0;
		for (int i = 0; i < len; i++) {
			// Squared lag in samples between each spike and its downward crossing, scaled by 0.1
			// over the expected spike count.
			lagpenalty += (stPD_mid.get(i) - stPD.get(i)) * (stPD_mid.get(i) - stPD.get(i)) * 0.1 / (nsecs * targetf);
		}

		double dcAB = measuresAB.get(1);
		double fAB = measuresAB.get(0);

		// Regular tonic spikes separated by long gaps give a duty cycle of 0; any positive value,
		// including the rejection value 100, costs 100000.
		if (dcAB > 0)
			e += 100000;
		e += (targetf - fAB) * (targetf - fAB) * 1000;
		e += stPD_sw.getDimension() * 100;
		e += stPD_high.getDimension() * 100;
		e += lagpenalty;
		// The spike count should equal the downward crossing count at each level from -35 to -45;
		// each difference is squared times 100.
		e += (stPD.getDimension() - stPD_mid.getDimension()) * (stPD.getDimension() - stPD_mid.getDimension()) * 100;
		e += (stPD.getDimension() - stPD_second_mid.getDimension()) * (stPD.getDimension() - stPD_second_mid.getDimension()) * 100;
		e += (stPD.getDimension() - stPD_third_mid.getDimension()) * (stPD.getDimension() - stPD_third_mid.getDimension()) * 100;
		e += (stPD.getDimension() - stPD_fourth_mid.getDimension()) * (stPD.getDimension() - stPD_fourth_mid.getDimension()) * 100;
		e += (stPD.getDimension() - stPD_fifth_mid.getDimension()) * (stPD.getDimension() - stPD_fifth_mid.getDimension()) * 100;

		// Squared difference between the spike count and nsecs*targetf, times 100.
		e += (stPD.getDimension() - nsecs * targetf) * (stPD.getDimension() - nsecs * targetf) * 100;

		if (verbose)
			System.out.println("spiker- frec: " + fAB + " dc: " + dcAB + " LOW crossings " + stPD_sw.getDimension() + " MID crossings " + stPD_mid.getDimension()
					+ " HIGH crossings " + stPD_high.getDimension() + " lagpen: " + lagpenalty + " score: " + e);

		return e - 160;

	}

	/**
	 * The copy gets its own initial state and the getburster flag; verbose is left at false.
	 */
	public ScalarFunction copy() {
		singleComp_slow_imi_Ph_targetfun copy = new singleComp_slow_imi_Ph_targetfun();
		copy.setInitState(this.cis.copy());
		copy.getburster = this.getburster;
		return copy;
	}

	/**
	 * Sums a 1 Hz bursting error at pH 7.8 and a quiescence error at pH 5.5, both with spike
	 * threshold -10 and slow-wave threshold -50, each weighted 1.
	 */
	public double evaluate(RealVector x) {
		double E = 0;

		double ph = 7.8;
		double w = 1;
		E += w * getErrorBurster(x, 1, -10, -50, ph);

		ph = 5.5;
		w = 1;
		E += w * getErrorQuiescence(x, 0, -10, -50, ph);

		return E / 1;
	}

}
