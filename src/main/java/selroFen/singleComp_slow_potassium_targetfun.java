/*
 * Scores a parameter vector by running the same model twice, once as a slow burster and once, with
 * parameter 12 overridden, as a fast tonic spiker, and sums both errors in evaluate. Each run
 * steps the model's own evaluate from a copy of the stored initial state, discards the first half
 * and keeps state component 0. Upward and downward threshold crossings of that trace feed
 * getStats, which groups them into bursts by gap length and reports mean frequency, duty cycle and
 * a count. setInitState must precede evaluate or copy.
 */
package selroFen;

import TalnoLin.RealVector;
import TalnoLin.ScalarFunction;

import cyreLio.singleCompTemperature_eu_slow_splitleak;

import java.util.ArrayList;
import java.util.List;

public class singleComp_slow_potassium_targetfun extends ScalarFunction{
	RealVector cis;
	double dt = .1;
	public boolean verbose = false;
	public singleComp_slow_potassium_targetfun(){
		super("singlecomp_slow_potassium_targetfun");
	}
	
	public double getError(RealVector x,double targetf,double spikesth, double slowwaveth){
		
		// The model is built with dt and advanced by one call to its evaluate per step, with no
		// external integrator.
		singleCompTemperature_eu_slow_splitleak model = new singleCompTemperature_eu_slow_splitleak(dt);
		RealVector copyx = x.copy();
		
		
		model.setParameters(copyx);
		model.setTemperature(10);
		int nsecs=5;
		int nsteps = (int)(1000*nsecs/dt);
		double e = 0;

		RealVector s = cis.copy();
		RealVector VAB = new RealVector(nsteps);
		for(int i = 0; i < 2*nsteps; i++){
			s = model.evaluate(s);
			if(s.isNaN()){
				System.out.println("state is nan");
				return 100000000;
			}
			if(i >= nsteps){
				VAB.set(i-nsteps,s.get(0));
			}
		}
		RealVector stAB = getSpikeTimes(VAB,spikesth);
		int st_sw_AB = getSpikeTimes(VAB,slowwaveth).getDimension();
		// Gap threshold 100/0.1 = 1000 samples, with a fixed 10% frequency-spread tolerance inside
		// getStats.
		RealVector measuresAB = getStats(stAB, 100);
		double dcAB = measuresAB.get(1);
		double fAB = measuresAB.get(0);
		
		if(verbose){
			System.out.println("burster- "+"frec: "+fAB+" dc: "+dcAB);
		}
		
		double targetdcAB = .2;
		e = e+(targetf-fAB)*(targetf-fAB)*10+1000*((targetdcAB-dcAB)*(targetdcAB-dcAB));
		
		// Slow-wave crossings should equal the bursts expected in the window: at 1 burst per
		// second over 5 s, five crossings give no penalty.
		e = e+(nsecs*fAB-st_sw_AB)*(nsecs*fAB-st_sw_AB)*10;

		return e;
	}
	
	public double getErrorSpiker(RealVector x,double targetf,double spikesth, double slowwaveth){
		
		singleCompTemperature_eu_slow_splitleak model = new singleCompTemperature_eu_slow_splitleak(dt);
		RealVector copyx = x.copy();
		
		// Only the copy is changed, so the burster run above still sees the caller's value for
		// parameter 12.
		copyx.set(12, -70);
		
		model.setParameters(copyx);
		model.setTemperature(10);
		int nsecs=3;
		// 3 s halves give 30000 samples each.
		int nsteps = (int)(1000*nsecs/dt);
		double e = 0;

		RealVector s = cis.copy();
		RealVector VAB = new RealVector(nsteps);
		for(int i = 0; i < 2*nsteps; i++){
			s = model.evaluate(s);
			if(s.isNaN()){
				System.out.println("state is nan");
				return 100000000;
			}
			if(i >= nsteps){
				VAB.set(i-nsteps,s.get(0));
			}
		}
		int st_sw_AB = getSpikeTimes(VAB,slowwaveth).getDimension();
		RealVector stPD = getSpikeTimes(VAB,spikesth);
		RealVector stPD_40 = getSpikeTimes(VAB,-40);
		RealVector stPDm20down = getSpikeTimesDown(VAB,slowwaveth);
		// Gap threshold 20/0.1 = 200 samples, so spikes closer than that merge into one burst.
		RealVector measuresAB = getStats(stPD, 20);
		
		int len = 0;
		if(stPD.getDimension() <= stPDm20down.getDimension()){
			len = stPD.getDimension();
		}else {
			len = stPDm20down.getDimension();
		}
		
		double dcAB = measuresAB.get(1);
		double fAB = measuresAB.get(0);
		double targetdcAB = 0;
		// A tonic spiker should show single-spike events with duty cycle 0; a rejected pattern
		// reports 1000, adding 10000*1000^2 = 1e10.
		e = e+(targetf-fAB)*(targetf-fAB)*10+10000*((targetdcAB-dcAB)*(targetdcAB-dcAB));
		
		// Each upward crossing of -40 costs 100, so the trace is penalised for every rise through
		// that level.
		e = e+stPD_40.getDimension()*100;
		
		if(verbose){
			System.out.println("spiker- "+"frec: "+fAB+" dc: "+dcAB+" crossings "+stPD_40.getDimension());
		}
		
		return e;
	}
	
	@Override
	public double evaluate(RealVector x) {
		double E = 0;
		double targetFreq = 1;
		// Burster target: 1 per second, spikes at -20, slow wave at -50; spiker target: 10 per
		// second, thresholds -10 and -30.
		E = E+getError(x,targetFreq,-20,-50)*1;
		targetFreq = 10;
		E = E+getErrorSpiker(x,targetFreq,-10, -30);
		
		return (E)/1;
	}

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
	 * Uses the same gap rule as getStats with a fixed 100/dt = 1000-sample gap and returns only
	 * the sample index of each burst's first crossing. The first crossing at i = 0 is never added,
	 * since starts are recorded only after a gap.
	 */
	public RealVector getBurtsStarts(RealVector st){
		
		List<Double> firstspiketimes = new ArrayList<Double>();
		

		double val = 100/dt;

		double dc = 0;
		double f = 0;
		int n = 0;
		double start = 0;
		double numbursts = 0;

		List<Double> frecs = new ArrayList<Double>();
		for(int i = 0; i < st.getDimension()-1;i++){
			if(i == 0){
				start = st.get(i);
			}

			boolean burststarted = false;
			boolean burstended = false;
			if(i>0){
				if(st.get(i)-st.get(i-1) > val){
					start = st.get(i);
					firstspiketimes.add(start);
					burststarted = true;
				}
			}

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
			}

			if(burststarted && burstended){
				numbursts++;
			}
		}
		RealVector r = new RealVector(firstspiketimes.size());
		
		for(int i = 0; i < firstspiketimes.size(); i++){
			r.set(i, firstspiketimes.get(i));
		}

		return r;
	}
	
	/**
	 * Unlike the version in the RK4 scorer, frequency falls back to 0 when no burst closes, and
	 * the rejection marker is 1000.
	 */
	public RealVector getStats(RealVector st,double val){
		val = val/dt;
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
			}
			// numbursts grows only when the same crossing both follows and precedes a long gap,
			// that is, for isolated single crossings.
			if(burststarted && burstended){
				numbursts++;
			}
		}
		//std frecs
				double stdfrec = 0;
				for(int i = 0; i < frecs.size(); i++){
					stdfrec = stdfrec+Math.pow((frecs.get(i)-f/n), 2);
				}
				stdfrec = Math.sqrt(stdfrec/(n-1));
				//std dcs
				double stddc = 0;
				for(int i = 0; i < dcs.size(); i++){
					stddc = stddc+Math.pow((dcs.get(i)-dc/n), 2);
				}
				stddc = Math.sqrt(stddc/(n-1));
		RealVector r = new RealVector(3);
		r.set(0, n > 0 ? f/n : 0);
		r.set(1, dc/n);
		r.set(2, numbursts);
		// Same acceptance rule as the RK4 scorer, with the frequency tolerance fixed at 10%; n of
		// 0 or 1 always fails through n > 2.
		if(n > 2 && stdfrec < f/n*.1 && stddc <= dc/n*.2){
			return r;
		}
		else{
			r.set(1, 1000);
			return r;
		}
	}

	@Override
	public int getDimension() {
		return 0;
	}
	
	/**
	 * Only the initial state is carried over, as a copy; verbose starts false.
	 */
	@Override
	public ScalarFunction copy() {
		singleComp_slow_potassium_targetfun copy = new singleComp_slow_potassium_targetfun();
		copy.setInitState(cis.copy());
		return copy;
	}
}
