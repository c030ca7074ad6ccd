/*
 * Scores a parameter vector by simulating a single-compartment model and measuring how far its
 * voltage trace is from a target firing pattern. evaluate picks one of two scorers by getburster:
 * a slow-bursting target or a slow single-spike target. Each scorer integrates the model with RK4
 * from a copy of the stored initial state for two equal halves and discards the first. It records
 * state component 0 in the second half and turns threshold crossings of that trace into penalties.
 * getStats groups crossings into bursts by gap length. setInitState must be called before evaluate
 * or copy.
 */
package selroFen;

import TalnoLin.Integrador;
import TalnoLin.RealVector;
import TalnoLin.ScalarFunction;

import cyreLio.singleCompTemperature_imi_realclean;

import java.util.ArrayList;
import java.util.List;

public class singleComp_slow_imi_targetfun_rk4 extends ScalarFunction{
	/**
	 * Initial state; each run integrates from a copy, so the stored vector is never advanced by
	 * scoring.
	 */
	RealVector cis;
	/**
	 * Serves both as the RK4 step and as the factor that turns sample indices into time in
	 * getStats.
	 */
	double dt = .1;
	public boolean verbose = false;
	/**
	 * Chooses which scorer evaluate runs.
	 */
	public boolean getburster = true;
	public singleComp_slow_imi_targetfun_rk4(){
		super("burster_imi_targetfun_RK4");
	}
	
	public double getErrorBurster(RealVector x,double targetf,double spikesth, double slowwaveth){
		
		singleCompTemperature_imi_realclean model = new singleCompTemperature_imi_realclean();
		Integrador rk = new Integrador(dt);
		RealVector copyx = x.copy();
		model.setParameters(copyx);
		model.setTemperature(10);
		int nsecs=10;
		// Worked number: 1000*10/0.1 gives 100000 samples per half, so the loop runs 200000 RK4
		// steps.
		int nsteps = (int)(1000*nsecs/dt);
		double e = 0;

		RealVector s = cis.copy();
		RealVector VAB = new RealVector(nsteps);
		int numnans = 0;
		// The first nsteps steps are discarded as transient. Only the second half is recorded,
		// into indices 0 to nsteps-1 of VAB.
		for(int i = 0; i < 2*nsteps; i++){
			s = rk.rk4(model, s);
			if(s.isNaN()){
				numnans++;
				
				// A diverging state ends the run at once with a large fixed error instead of
				// scoring a NaN trace.
				return 100000000;
			}
			if(i >= nsteps){
				VAB.set(i-nsteps,s.get(0));
			}
		}
		RealVector stAB = getSpikeTimes(VAB,spikesth);

		// Slow-wave crossings are counted one unit above and one below the threshold, and each
		// count is compared with the burst count below, so a match needs a slow wave that clears
		// both levels.
		int st_sw_AB1 = getSpikeTimes(VAB,slowwaveth+1).getDimension();
		int st_sw_AB2 = getSpikeTimes(VAB,slowwaveth-1).getDimension();
		
		//this is arbitrarily the threshold for burst detection 
		double ISI_thres = 50;
		// getStats turns 50 into 50/0.1 = 500 samples; a larger gap between crossings ends a
		// burst. dt is also passed as the relative tolerance on frequency spread, here 10%.
		RealVector measuresAB = getStats(stAB, ISI_thres,dt);
		double fAB = measuresAB.get(0);
		// With no detected bursts getStats divides 0 by 0, so the frequency is NaN and is zeroed
		// to keep the error finite.
		if(Double.isNaN(fAB)){
			fAB = 0;
		}
		double dcAB = measuresAB.get(1);
		double numbursts = measuresAB.get(2);
		
		if(verbose){
			System.out.println("burster- "+"frec: "+fAB+" dc: "+dcAB+" numbursts: "+numbursts+" c1: "+st_sw_AB1+" c2: "+st_sw_AB2);
		}
		
		double targetdcAB = 0.25;
		// When getStats rejects the pattern it reports duty cycle 100, so this term becomes
		// 1000*(0.25-100)^2, about 9.95e6, which outweighs a frequency miss.
		e = e+(targetf-fAB)*(targetf-fAB)*10+1000*((targetdcAB-dcAB)*(targetdcAB-dcAB));

		// Differences of up to 2 are tolerated; beyond that the squared gap is added with weight
		// 10.
		if(Math.abs(numbursts-st_sw_AB1) > 2){
			e = e+(numbursts-st_sw_AB1)*(numbursts-st_sw_AB1)*10;
		}
		if(Math.abs(numbursts-st_sw_AB2) > 2){
			e = e+(numbursts-st_sw_AB2)*(numbursts-st_sw_AB2)*10;
		}
		
		return e;
	}
	
	@Override
	public double evaluate(RealVector x) {
		double E = 0;
		if(getburster){
			double targetFreq = 1;
			E = E+getErrorBurster(x,targetFreq,-10,-50)*1;			
		}
		else{
			double targetFreq = .75;
            E = E+getErrorSpiker(x,targetFreq,-20,-50)*1;
		}

		return (E)/1;
	}

	/**
	 * Returns the sample indices i within V where V[i] is below thres and V[i+1] is at or above
	 * it, one per upward crossing; a trace that starts above thres adds nothing for its start.
	 */
	public RealVector getSpikeTimes(RealVector V,double thres){
		List<Double> st = new ArrayList<Double>();
		for(int i = 0; i < V.getDimension()-1;i++){
			if(V.get(i) < thres){
				if(V.get(i+1) >= thres){
					st.add((double)(i));
				}
			}
		}
		RealVector r = new RealVector(st);
		return r;
	}
	
	/**
	 * Mirror of getSpikeTimes: indices where V falls from above thres to at or below it.
	 */
	public RealVector getSpikeTimesDown(RealVector V,double thres){
		List<Double> st = new ArrayList<Double>();
		for(int i = 0; i < V.getDimension()-1;i++){
			if(V.get(i) > thres){
				if(V.get(i+1) <= thres){
					st.add((double)(i));
				}
			}
		}
		RealVector r = new RealVector(st);
		return r;
	}

	public void setInitState(RealVector ci) {	
		cis = ci;
	}
	
	/**
	 * Groups crossings into bursts: a burst starts after a gap over bthres/dt samples and ends
	 * before the next such gap. Period is burst length plus the following gap. Example with dt
	 * 0.1, bthres 50: crossings 0, 100, 200, 5200 give period 5200 samples, frequency 1/(520/1000)
	 * ≈ 1.92 and duty cycle 200/5200 ≈ 0.038. Returns mean frequency, mean duty cycle and burst
	 * count.
	 */
	public RealVector getStats(RealVector st,double bthres, double fstdthres){
		double val = bthres/dt;

		double dc = 0;
		double f = 0;
		int n = 0;
		double start = 0;
		double numbursts = 0;

		List<Double> frecs = new ArrayList<Double>();
		List<Double> dcs = new ArrayList<Double>();
		for(int i = 0; i < st.getDimension()-1;i++){
			if(i == 0){
				start = st.get(i);
			}

			boolean burststarted = false;
			boolean burstended = false;
			if(i>0){
				if(st.get(i)-st.get(i-1) > val){
					start = st.get(i);
					burststarted = true;
				}
			}

			// The last crossing can never close a burst, since it has no following gap to measure.
			if(st.get(i+1)-st.get(i) > val){
				//burst over
				double end = st.get(i);
				double period = end - start + st.get(i+1)-st.get(i);


				double frec = 1/((period*dt)/1000);
				double dutycycle = (end-start)/period;
				dc = dc+dutycycle;
				f = f+frec;
				n++;
				burstended = true;
				frecs.add(frec);
				dcs.add(dutycycle);
				numbursts++;
			}
		}
		//std frecs
		double stdfrec = 0;
		for(int i = 0; i < frecs.size(); i++){
			stdfrec = stdfrec+Math.pow((frecs.get(i)-f/n),2);
		}
		// Sample spread divides by n-1, so a single burst gives 0/0 = NaN and the acceptance test
		// below fails.
		stdfrec = Math.sqrt(stdfrec/(n-1));
		double stddc = 0;
		for(int i = 0; i < dcs.size(); i++){
			stddc = stddc+Math.pow((dcs.get(i)-dc/n),2);
		}
		stddc = Math.sqrt(stddc/(n-1));

		RealVector r = new RealVector(3);
		r.set(0, f/n);
		r.set(1, dc/n);
		r.set(2, numbursts);
		// Accepts only more than two bursts whose frequency spread is under fstdthres of the mean
		// and whose duty-cycle spread is at most 20% of the mean; otherwise the duty cycle is
		// replaced by 100 as a penalty marker.
		if(n > 2 && stdfrec < f/n*fstdthres && stddc <= dc/n*.2){
			return r;
		}
		else{
			r.set(1, 100);
			return r;
		}
	}

	@Override
	public int getDimension() {
		return 0;
	}

	/**
	 * Scores a slow single-spike target over 5 s halves (50000 samples each): spikes must be near
	 * targetf, must not reach 0 or fall below the slow-wave threshold, and each must be followed
	 * by a matching fall through five levels between -35 and -45.
	 */
	public double getErrorSpiker(RealVector x,double targetf,double spikesth, double slowwaveth){
		
		singleCompTemperature_imi_realclean model = new singleCompTemperature_imi_realclean();
		Integrador rk = new Integrador(dt);
		model.setParameters(x);
		model.setTemperature(10);
		int nsecs=5;
		int nsteps = (int)(1000*nsecs/dt);
		double e = 0;

		RealVector s = cis.copy();
		RealVector VAB = new RealVector(nsteps);
		for(int i = 0; i < 2*nsteps; i++){
			s = rk.rk4(model, s);
			if(s.isNaN()){
				System.out.println("state is nan");
				return 500000000;
			}
			if(i >= nsteps){
				VAB.set(i-nsteps,s.get(0));
			}
		}
		
		
		
		RealVector stPD = getSpikeTimes(VAB,spikesth);

		RealVector stPD_high = getSpikeTimes(VAB,0);
		RealVector stPD_sw = getSpikeTimesDown(VAB,slowwaveth);
		
		RealVector stPD_mid = getSpikeTimesDown(VAB,-35);
		RealVector stPD_second_mid = getSpikeTimesDown(VAB,-37.5);
		RealVector stPD_third_mid = getSpikeTimesDown(VAB,-40);
		RealVector stPD_fourth_mid = getSpikeTimesDown(VAB,-42.5);
		RealVector stPD_fifth_mid = getSpikeTimesDown(VAB,-45);

		// With targetf 0.75 the bound is 5*0.75/2 = 1.875, so at least two spikes are needed; this
		// also makes stPD.get(0) below valid.
		if(stPD.getDimension() < nsecs*targetf/2){	
			return 100000000;
		}

		// Gaps over 150/0.1 = 1500 samples separate events, with a 10% frequency-spread tolerance.
		RealVector measuresAB = getStats(stPD, 150, .1);
		
		
		List<Double> new_st_PD_mid = new ArrayList<Double>();
		for(int i = 0; i < stPD_mid.getDimension(); i++){
			// Drops falling crossings that occur before the first spike, so the i-th fall pairs
			// with the i-th spike.
			if(stPD_mid.get(i) > stPD.get(0)){
				new_st_PD_mid.add(stPD_mid.get(i));
			}
		}
		
		stPD_mid = new RealVector(new_st_PD_mid);
				
		
		int len = 0;
		if(stPD.getDimension() <= stPD_mid.getDimension()){
			len = stPD.getDimension();
		}else {
			len = stPD_mid.getDimension();
		}

		
		//calcular el retraso 
		double lagpenalty = 0;
		for(int i = 0; i < len; i++){
			// Squared lag in samples, scaled by the expected spike count; a 20-sample lag with
			// 3.75 expected spikes adds 0.1*400/3.75 ≈ 10.7.
			lagpenalty = lagpenalty+(stPD_mid.get(i)-stPD.get(i))*(stPD_mid.get(i)-stPD.get(i))*.1/(nsecs*targetf);
		}
		
		
		double dcAB = measuresAB.get(1);
		double fAB = measuresAB.get(0);
		
		// dcAB is 0 only when getStats accepts the pattern and every event is a single crossing;
		// rejection gives 100, so any other outcome adds 100000.
		if(dcAB > 0){
			e = e+100000;
		}
		e = e+(targetf-fAB)*(targetf-fAB)*1000;
		e = e+stPD_sw.getDimension()*100;
				
		e = e+stPD_high.getDimension()*100;
		e = e+lagpenalty;
		
		e = e+(stPD.getDimension()-stPD_mid.getDimension())*(stPD.getDimension()-stPD_mid.getDimension())*100;
		e = e+(stPD.getDimension()-stPD_second_mid.getDimension())*(stPD.getDimension()-stPD_second_mid.getDimension())*100;
		e = e+(stPD.getDimension()-stPD_third_mid.getDimension())*(stPD.getDimension()-stPD_third_mid.getDimension())*100;
		e = e+(stPD.getDimension()-stPD_fourth_mid.getDimension())*(stPD.getDimension()-stPD_fourth_mid.getDimension())*100;
		e = e+(stPD.getDimension()-stPD_fifth_mid.getDimension())*(stPD.getDimension()-stPD_fifth_mid.getDimension())*100;
				
		// Expected spike count is nsecs*targetf, 3.75 for the spiker target.
		e = e+(stPD.getDimension()-nsecs*targetf)*(stPD.getDimension()-nsecs*targetf)*100;
		
		if(verbose){
			System.out.println("spiker- "+"frec: "+fAB+" dc: "+dcAB+" LOW crossings "+stPD_sw.getDimension()+" MID crossings "+stPD_mid.getDimension()+ " HIGH crossings "+stPD_high.getDimension()+" lagpen: "+lagpenalty+" score: "+e);
		}
		
		return e;
	}
	
	/**
	 * The copy carries a copy of the initial state and the mode flag; verbose and dt take their
	 * field defaults.
	 */
	@Override
	public ScalarFunction copy() {
		singleComp_slow_imi_targetfun_rk4 copy = new singleComp_slow_imi_targetfun_rk4();
		copy.setInitState(cis.copy());
		copy.getburster = getburster;
		return copy;
	}
}
