/*
 * Scores a parameter vector by simulating the singleCompTemperature_slow_explicit model with
 * fourth-order Runge–Kutta steps and measuring how far the recorded first state component is from
 * a target firing pattern. evaluate picks one of two scorers by getburster: getError aims at
 * regular bursts with a given frequency and duty cycle, and getErrorSpiker aims at regular single
 * spikes that repolarize cleanly. Both start from the state given to setInitState and keep only
 * the second half of the run. They turn that trace into crossing indices with getSpikeTimes or
 * getSpikeTimesDown and summarize spike groups with getStats. setInitState must come before
 * evaluate or copy, and lower scores mean a closer match.
 */
package selroFen;

import TalnoLin.Integrador;
import TalnoLin.RealVector;
import TalnoLin.ScalarFunction;
import TalnoLin.singleCompTemperature_slow_explicit;

import java.util.ArrayList;
import java.util.List;

public class singleComp_slow_targetfun_rk4 extends ScalarFunction {

	/**
	 * Initial state for every run; each run steps from a copy, so the stored vector is not
	 * replaced. It is null until setInitState is called.
	 */
	RealVector cis;
	/**
	 * Integration step; it also sets how many steps a run of nsecs takes and converts sample gaps
	 * to time in getStats.
	 */
	double dt = 0.1;
	public boolean verbose = false;
	public boolean getburster = true;

	public singleComp_slow_targetfun_rk4() {
		super("twoComp_targetfun_RK4");
	}

	/**
	 * Burster score: nsteps = 1000*10/0.1 = 100000, so 200000 steps are taken and the last 100000
	 * are kept. The score adds squared frequency error, squared duty-cycle error against 0.2, and
	 * squared mismatch between burst count and crossings just above and below slowwaveth.
	 */
	public double getError(RealVector x, double targetf, double spikesth,
			double slowwaveth) {
		singleCompTemperature_slow_explicit model = new singleCompTemperature_slow_explicit();
		Integrador rk = new Integrador(dt);
		RealVector copyx = x.copy();
		model.setParameters(copyx);
		model.setTemperature(10);

		int nsecs = 10;
		int nsteps = (int) (1000 * nsecs / dt);
		RealVector s = cis.copy();
		RealVector VAB = new RealVector(nsteps);

		int numnans = 0;

		// Only iterations from nsteps onward are stored, so VAB index k is step nsteps+k and the
		// first half never affects the score.
		for (int i = 0; i < 2 * nsteps; i++) {

			s = rk.rk4(model, s);
			if (s.isNaN()) {
				numnans++;
				// A NaN in the state ends the run at once with a fixed large error.
				return 100000000;
			}

			if (i >= nsteps) {
				VAB.set(i - nsteps, s.get(0));
			}
		}
		RealVector stAB = getSpikeTimes(VAB, spikesth);
		// Crossing counts one unit above and below slowwaveth should each equal the burst count;
		// extra or missing slow-wave crossings grow the two squared terms below.
		int st_sw_AB1 = getSpikeTimes(VAB, slowwaveth + 1).getDimension();
		int st_sw_AB2 = getSpikeTimes(VAB, slowwaveth - 1).getDimension();

		RealVector measuresAB = getStats(stAB, 100, 0.1);
		// If getStats rejected the pattern, dcAB is 100, so the duty term becomes 1000*(0.2-100)^2
		// = 9960040 and dominates the score.
		double dcAB = measuresAB.get(1);
		double fAB = measuresAB.get(0);
		double numbursts = measuresAB.get(2);

		if (verbose)
			System.out.println("burster- frec: " + fAB + " dc: " + dcAB + " numbursts: " + numbursts + " c1: " + st_sw_AB1
					+ " c2: " + st_sw_AB2);

		// calculamos el error de dcAB con respecto a la f

		double targetdcAB = 0.2;

		double e = 0;
		e = e + (targetf - fAB) * (targetf - fAB) * 10 + 1000 * ((targetdcAB - dcAB) * (targetdcAB - dcAB));
		e += (numbursts - st_sw_AB1) * (numbursts - st_sw_AB1) * 10;
		e += (numbursts - st_sw_AB2) * (numbursts - st_sw_AB2) * 10;

		return e;

	}

	@Override
	public double evaluate(RealVector x) {

		double E = 0;

		// Burster mode uses target frequency 1 with spike threshold -10; spiker mode uses target 5
		// with threshold -20. Both use -50 as the slow-wave level.
		if (this.getburster) {
			double targetFreq = 1;
			E += this.getError(x, targetFreq, -10, -50) * 1.0;
		}

		else {

			double targetFreq = 5.0;
			E += this.getErrorSpiker(x, targetFreq, -20, -50) * 1.0;
		}

		return E / 1.0;
	}

	/**
	 * Returns ascending indices i where V[i] < thres and V[i+1] >= thres. Example: V = -60, -5,
	 * -60, 0 with thres -10 gives 0 and 2; a trace that never crosses gives an empty vector.
	 */
	public RealVector getSpikeTimes(RealVector V, double thres) {
		List<Double> st = new ArrayList<>();

		for (int i = 0; i < V.getDimension() - 1; i++) {

			if (V.get(i) < thres && V.get(i + 1) >= thres) {
				st.add((double) i);
			}
		}

		RealVector r = new RealVector(st);
		return r;
	}

	/**
	 * Downward counterpart: index i where V[i] > thres and V[i+1] <= thres.
	 */
	public RealVector getSpikeTimesDown(RealVector V, double thres) {
		List<Double> st = new ArrayList<>();
		
		for (int i = 0; i < V.getDimension() - 1; i++) {

			if (V.get(i) > thres && V.get(i + 1) <= thres) {
				st.add((double) i);
			}
		}

		RealVector r = new RealVector(st);
		return r;
	}

	public void setInitState(RealVector ci) {
		this.cis = ci;
	}

	/**
	 * Splits ascending spike indices into groups wherever a gap exceeds bthres/dt samples. A group
	 * is measured only when a later gap closes it, with its period running to the next group's
	 * first spike. Returns mean frequency, mean duty cycle and group count; the duty cycle becomes
	 * 100 unless more than two groups were measured, frequency spread is below fstdthres times the
	 * mean, and duty spread is at most 0.2 times its mean.
	 */
	public RealVector getStats(RealVector st, double bthres, double fstdthres) {
		// returns mean frec, mean duty cycle at 0 and number of bursts

		double val = bthres / dt;
		double dc = 0;
		double f = 0;
		int n = 0;
		double start = 0;
		double numbursts = 0;

		List<Double> frecs = new ArrayList<Double>();
		List<Double> dcs = new ArrayList<Double>();

		for (int i = 0; i < st.getDimension() - 1; i++) {
			if (i == 0)
				start = st.get(i);

			boolean burststarted = false;
			boolean burstended = false;

			if (i > 0 && st.get(i) - st.get(i - 1) > val) {
				start = st.get(i);
				burststarted = true;

			}

			if ((st.get(i + 1) - st.get(i)) > val) {

				double end = st.get(i);

				// Example: a group with spikes at 0 and 500, then the next at 8000: period = 500 +
				// 7500 = 8000 samples, frec = 1/(8000*0.1/1000) = 1.25, dutycycle = 500/8000 =
				// 0.0625.
				double period = end - start + st.get(i + 1) - st.get(i);

				double frec = 1 / (period * dt / 1000);

				double dutycycle = (end - start) / period;

				dc += dutycycle;
				f += frec;
				n++;
				burstended = true;
				frecs.add(frec);
				dcs.add(dutycycle);

				numbursts++;

			}
		}


		// OJO! AQUI ACABAMOS CON START- ESPERANDO EL FINAL DE UN BURST

		double stdfrec = 0;
		for (int i = 0; i < frecs.size(); i++)
			stdfrec += Math.pow(frecs.get(i) - (f / n), 2);
		// Sample standard deviation; with n of 1 this is 0/0 = NaN, but the n > 2 test rejects
		// that case anyway.
		stdfrec = Math.sqrt((stdfrec / (n - 1)));

		double stddc = 0;
		for (int i = 0; i < dcs.size(); i++)
			stddc += Math.pow(dcs.get(i) - (dc / n), 2);
		stddc = Math.sqrt((stddc / (n - 1)));

		RealVector r = new RealVector(3);
		// With no measured group, frequency is reported as 0; the duty entry is 0/0 here and is
		// replaced by 100 below.
		r.set(0, n > 0 ? f / n : 0);
		r.set(1, dc / n);
		r.set(2, numbursts);

		if (n > 2 && stdfrec < ((f / n) * fstdthres) && stddc <= (dc / n) * 0.2) // frecuencia
																					// de
																					// burts
																					// no
																					// varía
																					// mucho
			return r;

		else {
			r.set(1, 100);
			return r;
		}
	}

	@Override
	public int getDimension() {
		return 0;
	}

	/**
	 * Splits groups at 50/dt = 500-sample gaps and returns the first spike index of each group
	 * that follows such a gap. The first group is not included, since only gaps after i = 0 add a
	 * start.
	 */
	public RealVector getBurtsStarts(RealVector st) {
		// returns the first spike time of each burst
		List<Double> firstspiketimes = new ArrayList<>();

		double val = 50.0 / dt;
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
				start = st.get(i);
				firstspiketimes.add(start);

				burststarted = true;

			}

			if ((st.get(i + 1) - st.get(i)) > val) {

				double end = st.get(i);

				double period = end - start + st.get(i + 1) - st.get(i);

				double frec = 1 / (period * dt / 1000);

				double dutycycle = (end - start) / period;

				dc += dutycycle;
				f += frec;
				n++;
				burstended = true;
				frecs.add(frec);
			}

			if (burststarted && burstended)
				numbursts++;
		}

		RealVector r = new RealVector(firstspiketimes.size());

		for (int i = 0; i < firstspiketimes.size(); i++)
			r.set(i, firstspiketimes.get(i));

		return r;

	}

	/**
	 * Spiker score on a 50000-step kept trace. It penalizes a nonzero or rejected duty cycle,
	 * frequency error, crossings below slowwaveth or above 0, and lag from each spike to its -35
	 * repolarization. It also penalizes mismatched downward-crossing counts at five levels from
	 * -35 to -45 and a spike count away from nsecs*targetf.
	 */
	public double getErrorSpiker(RealVector x, double targetf, double spikesth,
			double slowwaveth) {
		singleCompTemperature_slow_explicit model = new singleCompTemperature_slow_explicit();
		Integrador rk = new Integrador(dt);

		model.setParameters(x);
		model.setTemperature(10);

		int nsecs = 5;
		int nsteps = (int) (1000 * nsecs / dt);
		double lagpenalty = 0.0;
		double e = 0;

		RealVector s = cis.copy();
		RealVector VAB = new RealVector(nsteps);

		for (int i = 0; i < 2 * nsteps; i++) {
			s = rk.rk4(model, s);

			if (s.isNaN()) {
				System.out.println("state is nan");
				return 500000000;
			}

			if (i >= nsteps) {
				VAB.set(i - nsteps, s.get(0));
			}
		}

		RealVector stPD = getSpikeTimes(VAB, spikesth);
		RealVector stPD_high = getSpikeTimes(VAB, 0);
		RealVector stPD_sw = getSpikeTimesDown(VAB, slowwaveth);
		RealVector stPD_mid = getSpikeTimesDown(VAB, -35);
		RealVector stPD_second_mid = getSpikeTimesDown(VAB, -37.5);
		RealVector stPD_third_mid = getSpikeTimesDown(VAB, -40);
		RealVector stPD_fourth_mid = getSpikeTimesDown(VAB, -42.5);
		RealVector stPD_fifth_mid = getSpikeTimesDown(VAB, -45);

		// With nsecs 5 and targetf 5 the bound is 12.5, so 12 or fewer spikes return 100000000
		// early; passing also guarantees stPD.get(0) exists below.
		if (stPD.getDimension() < (nsecs * targetf) / 2) {
			return 100000000;
		}

		// At 1500-sample gaps, regular spiking splits into one-spike groups with duty 0. For
		// example, spikes every 2000 samples give frec = 1/(2000*0.1/1000) = 5 and dc 0, avoiding
		// the bursting penalty.
		RealVector measuresAB = getStats(stPD, 150, 0.1);

		// Dropping -35 crossings before the first spike lets the i-th repolarization pair with the
		// i-th spike in the lag sum.
		List<Double> new_st_PD_mid = new ArrayList<>();
		for (int i = 0; i < stPD_mid.getDimension(); i++) {
			if (stPD_mid.get(i) > stPD.get(0)) {
				new_st_PD_mid.add(stPD_mid.get(i));
			}
		}
		stPD_mid = new RealVector(new_st_PD_mid);

		int len;
		if (stPD.getDimension() <= stPD_mid.getDimension()) {
			len = stPD.getDimension();
		} else {
			len = stPD_mid.getDimension();
		}

		for (int i = 0; i < len; i++) {

			// A 50-sample lag with targetf 5 adds 2500*0.1/25 = 10.
			lagpenalty += (stPD_mid.get(i) - stPD.get(i))
					* (stPD_mid.get(i) - stPD.get(i)) * 0.1 / (nsecs * targetf); // penalizamos
																					// offset
																					// de
																					// la
																					// frec
																					// correcta
																					// y
																					// de
																					// los
																					// CW
																					// del
																					// bursting
		}

		double dcAB = measuresAB.get(1);
		double fAB = measuresAB.get(0);

		// A rejected pattern reports dcAB as 100, so irregular or too few groups also take this
		// penalty.
		if (dcAB > 0)
			e += 100000; // penalizamos bursting;

		e += (targetf - fAB) * (targetf - fAB) * 1000;
		e += (double) (stPD_sw.getDimension() * 100); // penalizamos crosses por
														// debajo de SW;
		e += (double) (stPD_high.getDimension() * 100); // penalizamos crosses
														// por arriba de la PD.
														// Cuando el bursting es
														// muy pronunciado puede
														// generarse spikes sin
														// que la PD haya
														// repolarizado bien
		e += lagpenalty;
		// Each level should be crossed downward once per spike; the first term uses the filtered
		// -35 count.
		e += (double) ((stPD.getDimension() - stPD_mid.getDimension())
				* (stPD.getDimension() - stPD_mid.getDimension()) * 100); // penalizamos
																			// crosses
																			// de
																			// los
																			// CW
		e += (double) ((stPD.getDimension() - stPD_second_mid.getDimension())
				* (stPD.getDimension() - stPD_second_mid.getDimension()) * 100); // penalizamos
																				// crosses
																				// de
																				// los
																				// CW
		e += (double) ((stPD.getDimension() - stPD_third_mid.getDimension())
				* (stPD.getDimension() - stPD_third_mid.getDimension()) * 100); // penalizamos
																				// crosses
																				// de
																				// los
																				// CW
		e += (double) ((stPD.getDimension() - stPD_fourth_mid.getDimension())
				* (stPD.getDimension() - stPD_fourth_mid.getDimension()) * 100); // penalizamos
																				// crosses
																				// de
																				// los
																				// CW
		e += (double) ((stPD.getDimension() - stPD_fifth_mid.getDimension())
				* (stPD.getDimension() - stPD_fifth_mid.getDimension()) * 100); // penalizamos
																				// crosses
																				// de
																				// los
																				// CW
		e += ((stPD.getDimension() - nsecs * targetf)
				* (stPD.getDimension() - nsecs * targetf) * 100); // penalizamos
																	// diferencia
																	// entre
																	// spikes y
																	// crosses

		if (verbose)
			System.out.println("spiker- frec: " + fAB + " dc: " + dcAB + " LOW crossings " + stPD_sw.getDimension()
					+ " MID crossings " + stPD_mid.getDimension() + " HIGH crossings " + stPD_high.getDimension() + " lagpen: " + lagpenalty + " score: "
					+ e);
		return e;
	}

	/**
	 * The copy gets its own copy of cis and the same getburster; verbose starts false and dt keeps
	 * its default.
	 */
	@Override
	public ScalarFunction copy() {
		singleComp_slow_targetfun_rk4 copy = new singleComp_slow_targetfun_rk4();
		copy.setInitState(cis.copy());
		copy.getburster = getburster;
		return copy;
	}

}
