package selroFen;

import TalnoLin.Integrador;
import TalnoLin.RealVector;
import TalnoLin.ScalarFunction;
import TalnoLin.singleCompTemperature_slow_explicit;

import cyreLio.doubleCompTemperature_imi_realclean;

import java.util.ArrayList;
import java.util.List;

/**
 * Scalar cost for a parameter vector: simulates the conductance model with RK4 and scores its
 * voltage traces against target rhythm features. Lower is better.
 */
public class twoComp_realclean_targetfun_rk4 extends ScalarFunction{

	RealVector cis;
	double dt = .1;
	public boolean verbose = false;
	public boolean getburster = true;


	public twoComp_realclean_targetfun_rk4() {
		super("twoComp_realclean_targetfun_RK4");

	}

	public double getError(RealVector x, double targetf, double spikesth, double slowwaveth, double temp){
		doubleCompTemperature_imi_realclean model = new doubleCompTemperature_imi_realclean();
		Integrador rk = new Integrador(dt);

		// copy parameters into model
		RealVector copyx = x.copy();
		model.setParameters(copyx);
		model.setTemperature(temp);
		// simulation time
		int nsecs = 10;
		// This is the step count of the recorded window: 10 s at dt = 0.1 ms gives 100000 steps.
		int nsteps = (int) (1000*nsecs/dt);

		// Initialize model states
		RealVector s = cis.copy();

		RealVector Vsoma = new RealVector(nsteps);
		RealVector Vaxon = new RealVector(nsteps);

		// simulation with rk4 integrations
		int numnans = 0;
		// This runs for twice the recorded length. The first nsteps steps are dropped as
		// transient, and only the second half is stored.
		for(int i = 0; i < (2*nsteps); i++){
			s = rk.rk4(model, s);
			// A diverged integration gets a flat 1e8 and is not analysed.
			if(s.isNaN()){
				numnans++;
				return 10.E7;
			}
			// Stored indices run from 0 to nsteps-1.
			if(i>=nsteps){
				Vsoma.set(i-nsteps, s.get(0));
				Vaxon.set(i-nsteps, s.get(1));
			}	

		}

		// stats for each compartment
		// AB compartment: there should be one spike per slow wave
		int st_sw_AB1 = (getSpikeTimes(Vsoma, slowwaveth + 10.)).getDimension();
		int st_sw_AB2 = (getSpikeTimes(Vsoma, slowwaveth)).getDimension();
		RealVector stAB = getSpikeTimes(Vaxon, spikesth);

		RealVector measuresAB = getStats(stAB, 100., .1);
		double dcAB = measuresAB.get(1);
		double fAB = measuresAB.get(0);
		double numbursts = measuresAB.get(2);
		if (verbose) System.out.println("burster- frec: "+fAB+" dc: "+dcAB+" numbursts: "+numbursts + " c1: "+ st_sw_AB1 +" c2: "+st_sw_AB2);

		double targetdcAB = .2;

		double e = 0;
		// AB error
		e += (targetf-fAB)*(targetf-fAB)*10;
		e += (1000.)*((targetdcAB-dcAB)*(targetdcAB-dcAB));
		e += ((numbursts-st_sw_AB1)*(numbursts-st_sw_AB1)*10);
		e += ((numbursts-st_sw_AB2)*(numbursts-st_sw_AB2)*10);
		return e;

	}

	/**
	 * Same simulation as getError, but parameter 8 is set to zero on a copy, so the caller's
	 * vector is unchanged. The error asks for regular slow waves at targetf and no crossings of
	 * the spike thresholds.
	 */
	public double getErrorTTX(RealVector x, double targetf, double spikesth, double slowwaveth, double temp){
		doubleCompTemperature_imi_realclean model = new doubleCompTemperature_imi_realclean();
		// Resets the shared dt field, which getStats and the step counts also read.
		dt = .1;
		Integrador rk = new Integrador(dt);

		// copy parameters into model
		RealVector copyx = x.copy();
		copyx.set(8, 0);
		model.setParameters(copyx);
		model.setTemperature(temp);
		// simulation time
		int nsecs = 10;
		int nsteps = (int) (1000*nsecs/dt);

		// Initialize model states
		RealVector s = cis.copy();

		RealVector Vsoma = new RealVector(nsteps);
		RealVector Vaxon = new RealVector(nsteps);

		// simulation with rk4 integrations
		for(int i = 0; i < (2*nsteps); i++){
			s = rk.rk4(model, s);
			if(s.isNaN()){
				return 10.E7;
			}
			if(i>=nsteps){
				Vsoma.set(i-nsteps, s.get(0));
				Vaxon.set(i-nsteps, s.get(1));
			}	

		}



		RealVector slow_wave_c_1 = getSpikeTimes(Vsoma, slowwaveth-5);
		RealVector slow_wave_c_2 = getSpikeTimes(Vsoma, slowwaveth+5);
		RealVector nospikes_c_1 = getSpikeTimes(Vsoma, spikesth);
		RealVector nospikes_c_2 = getSpikeTimes(Vsoma, -35);

		int num_nospikes_c_1 = nospikes_c_1.getDimension();
		int num_nospikes_c_2 = nospikes_c_2.getDimension();

		int st_sw_AB1 = slow_wave_c_1.getDimension();
		int st_sw_AB2 = slow_wave_c_2.getDimension();

		RealVector measures_slowwave_1 = getStats(slow_wave_c_1, 100., .1);
		RealVector measures_slowwave_2 = getStats(slow_wave_c_2, 100., .1);
		double fAB_1 = measures_slowwave_1.get(0);
		double fAB_2 = measures_slowwave_2.get(0);
		double numbursts = measures_slowwave_2.get(2);
		// Expected number of slow-wave crossings in the recorded window. For example, 10 s at 3 Hz
		// gives 30.
		double targetbursts = nsecs*targetf;

		double e = 0;
		e += (targetf-fAB_1)*(targetf-fAB_1)*10.;
		e += (targetf-fAB_2)*(targetf-fAB_2)*10;
		// Each crossing of spikesth or -35 mV adds one, so the ideal count here is zero.
		e += (num_nospikes_c_1 + num_nospikes_c_2);
		e += (targetbursts-st_sw_AB1)*(targetbursts-st_sw_AB1)*10;
		e += (targetbursts-st_sw_AB2)*(targetbursts-st_sw_AB2)*10;

		return e;

	}

	@Override
	public double evaluate(RealVector x) {
		double E = 0;
		double targetFreq = 3;
		double temp = 25;
		// Only the TTX error is used, with a 3 Hz target, spike threshold -10, slow-wave threshold
		// -50 and temperature 25.
		double Ettx = 1.*getErrorTTX(x, targetFreq, -10, -50, temp);
		return Ettx/1.;
	}

	/**
	 * Returns sample indices, not times, of upward crossings: the previous sample is below thres
	 * and the next is at or above it. getStats converts them with dt.
	 */
	public RealVector getSpikeTimes(RealVector V, double thres){
		List<Double> st  = new ArrayList<Double>();
		for(int i = 0; i < (V.getDimension()-1); i++){
			if(V.get(i) < thres && V.get(i+1) >= thres){
				st.add(Double.valueOf(i));
			}
		}
		RealVector r = new RealVector(st);
		return r;
	}

	public RealVector getSpikeTimesDown(RealVector V, double thres){
		List<Double> st  = new ArrayList<Double>();
		for(int i = 0; i < (V.getDimension()-1); i++){
			if(V.get(i) > thres && V.get(i+1) <= thres){
				st.add(Double.valueOf(i));
			}
		}
		RealVector r = new RealVector(st);
		return r;
	}

	/**
	 * Must be called before any error method. Each run copies the state, so the stored vector
	 * itself is never advanced.
	 */
	public void setInitState(RealVector ci) {
		cis = ci;
	}

	// bthres is the inter-spike time threshold (in ms) to define a burst
	// fstdthres is the threshold of the burst frequency std, relative to the mean frequency
	public RealVector getStats(RealVector st, double bthres, double fstdthres){
		// Spike times are in steps, so the ms threshold is divided by dt. For example, 100 ms at
		// dt 0.1 gives 1000 steps.
		double val = bthres/dt;
		double dc = 0;
		double f = 0;
		int n = 0;
		double start = 0;
		double numbursts = 0;

		List<Double> frecs = new ArrayList<Double>();
		List<Double> dcs = new ArrayList<Double>();

		// A burst closes only when a gap after it exceeds val. A final burst with no later gap is
		// never counted.
		for(int i = 0; i < st.getDimension()-1; i++){
			if(i==0) start = st.get(i); // define the first spike as start of the first burst
			// - define start of the burst - //
			boolean burststarted = false;
			boolean burstended = false;

			if(i>0){
				if((st.get(i)-st.get(i-1))>val){ // if interspike time > burst_theshold: then define that new burst has started
					start = st.get(i); //define the first spike of the burst as the new start
					burststarted = true;
				}
			}

			if((st.get(i+1)-st.get(i))>val){ // if interspike time > burst_threshold: then define that burst has ended
				double end = st.get(i);
				double period = end-start+st.get(i+1)-st.get(i);
				// The period is in steps. For example, 3333 steps * 0.1 ms = 333.3 ms, which is
				// about 3 Hz.
				double frec = 1/((double)period*dt/1000);

				double dutycycle = (end-start)/period;
				dc+=dutycycle;
				f+=frec;
				n++;
				burstended = true;
				frecs.add(frec);
				dcs.add(dutycycle);
				numbursts++;
			}
		}

		// compute std of frec && std of dc
		double stdfrec = 0;
		for (int i = 0 ; i < frecs.size() ; i++) stdfrec+=Math.pow((frecs.get(i) - f/n),2);
		// With n of 0 or 1 the mean or std becomes NaN, and any NaN makes the check below fail.
		stdfrec = Math.sqrt(stdfrec/(n-1));
		double stddc = 0;
		for (int i = 0 ; i < dcs.size() ; i++) stddc+=Math.pow((dcs.get(i) - dc/n),2);
		stddc = Math.sqrt(stddc/(n-1));

		RealVector r = new RealVector(3);
		r.set(0, n > 0 ? f/n : 0);
		r.set(1, dc/n);
		r.set(2, numbursts);
		// Returns [mean frequency in Hz, mean duty cycle, burst count]. With fewer than three
		// bursts or irregular bursts, the duty cycle is replaced by 100, which the duty-cycle term
		// in getError turns into a large error.
		if(n>2 && stdfrec < fstdthres*(f/n) && stddc <= .2*(dc/n)){
			return r;
		}
		else {
			r.set(1, 100);
		}
		return r;
	}

	@Override
	public int getDimension() {
		return 0;
	}

	/**
	 * Returns the first spike index of each burst that follows a gap over 50 ms. The very first
	 * burst start is not included, since no gap precedes it.
	 */
	public RealVector getBurtsStarts(RealVector st){
		List<Double> firstspiketimes  = new ArrayList<Double>();
		double val = 50/dt; // 50 ms of ISI to define the start of a burst
		double dc = 0;
		double f = 0;
		int n = 0;
		double start = 0;
		double numbursts = 0;

		List<Double> frecs = new ArrayList<Double>();

		for(int i = 0; i < st.getDimension()-1; i++){
			if(i==0) start = st.get(i); // define the first spike as start of the first burst
			// - define start of the burst - //
			boolean burststarted = false;
			boolean burstended = false;

			if(i>0){
				if((st.get(i)-st.get(i-1))>val){ // if interspike time > burst_theshold: then define that new burst has started
					start = st.get(i); //define the first spike of the burst as the new start
					firstspiketimes.add(start);
					burststarted = true;
				}
			}

			if((st.get(i+1)-st.get(i))>val){ // if interspike time > burst_threshold: then define that burst has ended
				double end = st.get(i);
				double period = end-start+st.get(i+1)-st.get(i);
				double frec = 1/((double)period*dt/1000);

				double dutycycle = (end-start)/period;
				dc+=dutycycle;
				f+=frec;
				n++;
				burstended = true;
				frecs.add(frec);
			}

			if (burststarted && burstended){
				numbursts++;
			}
		}


		RealVector r = new RealVector(firstspiketimes.size());
		for(int i = 0; i < firstspiketimes.size() ; i++){
			r.set(i, firstspiketimes.get(i));
		}

		return r;
	}


	public double getErrorSpiker(RealVector x, double targetf, double spikesth, double slowwaveth){
		singleCompTemperature_slow_explicit  model = new singleCompTemperature_slow_explicit();
		Integrador rk = new Integrador(dt);
		model.setParameters(x); // set parameters
		model.setTemperature(10); // set temperature

		// simulation time
		int nsecs = 5;
		int nsteps = (int) (1000*nsecs/dt);

		double e = 0;
		// Initialize model states
		RealVector s = cis.copy();

		RealVector VAB = new RealVector(nsteps);

		// simulation with rk4 integrations
		for(int i = 0; i < (2*nsteps); i++){
			s = rk.rk4(model, s);
			if(s.isNaN()){
				System.out.println("state is nan");
				return 5.E8;
			}
			if(i>=nsteps){
				VAB.set(i-nsteps, s.get(0));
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

		// Rejects runs with fewer than half the expected spikes. With targetf > 0 this also
		// guarantees that stPD.get(0) below has an element.
		if(stPD.getDimension()<(nsecs*targetf)/2.) return 10.E7;

		RealVector measuresAB = getStats(stPD, 150., .1);

		// keep only the stPD_mid crossings after the first spike of stPD
		List<Double> new_st_PD_mid = new ArrayList<Double>();
		for(int i = 0; i < stPD_mid.getDimension(); i++){
			if(stPD_mid.get(i)>stPD.get(0)) // make sure only look after the first spike of stPD
				new_st_PD_mid.add(stPD_mid.get(i));
		}
		stPD_mid = new RealVector(new_st_PD_mid); // new stPD_mid

		int len;
		if (stPD.getDimension()<=stPD_mid.getDimension()) len = stPD.getDimension(); else len = stPD_mid.getDimension();
		double lagpenalty = 0;
		// Pairs spikes with downward -35 mV crossings by position and penalises their squared lag
		// in steps, scaled by 0.1/(nsecs*targetf).
		for (int i = 0 ; i < len  ; i++) 
			lagpenalty += ( (stPD_mid.get(i) - stPD.get(i))*(stPD_mid.get(i) - stPD.get(i)) )*0.1 /(nsecs*targetf);

		// metrics
		double dcAB = measuresAB.get(1);
		double fAB = measuresAB.get(0);

		// The duty cycle is zero only when every burst is a single spike. Any positive value,
		// including the 100 marker for too few or irregular bursts, adds 1e5.
		if (dcAB > 0) e+=1.e5; // hard constraint on duty cycle
		e += ((targetf-fAB)*(targetf-fAB)*1000);
		e += stPD_sw.getDimension()*100; // constrain there to be few spikes during slow wave
		e += stPD_high.getDimension()*100; // constrain there to be few crossings above 0 mV

		e+= lagpenalty;

		e+=(stPD.getDimension()-stPD_mid.getDimension())*(stPD.getDimension()-stPD_mid.getDimension())*100; // constrain there to be the same number of spikes during -35 mV

		// enforce the same number of crossings at lower and lower voltages
		e+=(stPD.getDimension()-stPD_second_mid.getDimension())*(stPD.getDimension()-stPD_second_mid.getDimension())*100;
		e+=(stPD.getDimension()-stPD_third_mid.getDimension())*(stPD.getDimension()-stPD_third_mid.getDimension())*100;
		e+=(stPD.getDimension()-stPD_fourth_mid.getDimension())*(stPD.getDimension()-stPD_fourth_mid.getDimension())*100;
		e+=(stPD.getDimension()-stPD_fifth_mid.getDimension())*(stPD.getDimension()-stPD_fifth_mid.getDimension())*100;


		e+= (stPD.getDimension() - nsecs*targetf) * (stPD.getDimension() - nsecs*targetf) * 100. ; // expected number of spikes

		if (verbose) System.out.println("spiker- frec: "+fAB+" dc: "+dcAB+" LOW crossings "+stPD_sw.getDimension()+" MID crossings "+stPD_mid.getDimension()+" HIGH crossings "+stPD_high.getDimension() + " lagpen: "+lagpenalty+ " score: "+ e);



		return e;
	}

	@Override
	public ScalarFunction copy() {
		twoComp_realclean_targetfun_rk4 copy = new twoComp_realclean_targetfun_rk4();
		// Copies the initial state so the two instances never share that vector.
		copy.setInitState(this.cis.copy());
		copy.getburster = this.getburster;
		return copy;
	}


}
