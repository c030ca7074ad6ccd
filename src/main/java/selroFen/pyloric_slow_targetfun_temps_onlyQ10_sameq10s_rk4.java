/*
 * Scores a parameter vector for a three-cell network model by simulating it at several
 * temperatures and comparing the resulting bursting to target frequencies, duty cycles and phase
 * lags. evaluate calls getError at 15, 20 and 25 degrees and getErrorCrash at 30 degrees, then
 * averages the four scores. Each run integrates with RK4 from a copy of the initial state in cis.
 * The membrane traces are read from state indices 0, 13 and 26 and turned into threshold-crossing
 * step indices, which getStats and getBurtsStarts convert into burst measures. setInitState must
 * be called before evaluate or copy.
 */
package selroFen;

import TalnoLin.Integrador;
import TalnoLin.RealVector;
import TalnoLin.ScalarFunction;

import cyreLio.PrinzNetworkWithTemperature_full_eu_slow_same_q10s_rk4;

import java.util.ArrayList;
import java.util.List;

public class pyloric_slow_targetfun_temps_onlyQ10_sameq10s_rk4 extends ScalarFunction{
	/**
	 * Initial state shared by every simulation; each run copies it, so all runs start from the
	 * same point.
	 */
	RealVector cis;
	/**
	 * Integration step, passed to Integrador and also used to convert step counts to milliseconds
	 * (one step is dt ms).
	 */
	double dt;
	public boolean verbose = false;
	public double targetdcAB; 
	public double targetdcLP; 
	public double targetdcPY;
	
	public double targetlagABLP;
	public double targetlagLPPY;
	
	public double reftemp;
	
	public double targetfrec;
	
	public pyloric_slow_targetfun_temps_onlyQ10_sameq10s_rk4(){
		super("pyloric_slow_targetfun");
		dt = 0.05;
		targetfrec = 1;
		
		targetdcAB = 0.2;
		targetdcLP = 0.25;
		targetdcPY = 0.25;
		
		targetlagABLP = 0.55;
		targetlagLPPY = 0.2;
		
		reftemp = 10;
	}
	
	public void setRefTemp(double newreftemp){
		reftemp = newreftemp;
	}
	// Counts threshold crossings of all three cells; any activity at this temperature adds to the error
	public double getErrorCrash(RealVector x, double temp,
			double targetf, double spikesth, double slowwth){
		PrinzNetworkWithTemperature_full_eu_slow_same_q10s_rk4 model = new PrinzNetworkWithTemperature_full_eu_slow_same_q10s_rk4();
		model.setParameters(x);
		model.setTemperature(temp);
		model.setRefTemp(reftemp);
		int nsecs = 2;
		double nsteps = 1000*nsecs/dt;
		Integrador rk = new Integrador(dt);
		double e = 0;
		RealVector s = cis.copy();
		RealVector VAB = new RealVector((int)nsteps);
		RealVector VLP = new RealVector((int)nsteps);
		RealVector VPY = new RealVector((int)nsteps);
		for(int i=0; i<nsteps; i++){
			s = rk.rk4(model, s);
			if(s.isNaN()){
				System.out.println("state is nan");
				return 1000;
			}
			VAB.set(i, s.get(0));
			VLP.set(i, s.get(13));
			VPY.set(i, s.get(26));
		}
		RealVector stAB  = getSpikeTimes(VAB,spikesth);
		int stABslowwave  = getSpikeTimes(VAB,slowwth).getDimension();
		
		RealVector stLP  = getSpikeTimes(VLP,spikesth);
		int stLPslowwave  = getSpikeTimes(VLP,slowwth).getDimension();
		
		
		RealVector stPY  = getSpikeTimes(VPY,spikesth);
		int stPYslowwave  = getSpikeTimes(VPY,slowwth).getDimension();
		
		
		return stABslowwave + stAB.getDimension() +
			   stLP.getDimension() +   stLPslowwave + 
			   stPY.getDimension() +   stPYslowwave;
	}
	public double getError(RealVector x, double temp,
			double targetf, double spikesth, double slowwaveth){
		PrinzNetworkWithTemperature_full_eu_slow_same_q10s_rk4 model = new PrinzNetworkWithTemperature_full_eu_slow_same_q10s_rk4();
		model.setParameters(x);
		model.setTemperature(temp);
		model.setRefTemp(reftemp);
		Integrador rk = new Integrador(dt);
		// Runs twice 100000 steps (5 s each at dt 0.05) and keeps only the second 5 s, so early
		// transients are skipped.
		int nsecs = 5;
		int nsteps = (int)(1000*nsecs/dt);
		double e = 0;
		RealVector s = cis.copy();
		RealVector VAB = new RealVector(nsteps);
		RealVector VLP = new RealVector(nsteps);
		RealVector VPY = new RealVector(nsteps);
		for(int i=0; i<2*nsteps; i++){
			s = rk.rk4(model, s);
			if(s.isNaN()){
				System.out.println("state is nan");
				// A diverged state gets a very large error, so the parameters are rejected.
				return 100000000;
			}
			if(i>=nsteps){
				VAB.set(i-nsteps, s.get(0));
				VLP.set(i-nsteps, s.get(13));
				VPY.set(i-nsteps, s.get(26));
			}
		}
		//only the second half of the simulation is analysed
		RealVector stAB  = getSpikeTimes(VAB,spikesth);
		RealVector stLP  = getSpikeTimes(VLP,spikesth);
		RealVector stPY  = getSpikeTimes(VPY,spikesth);
		
		int st_sw_AB  = getSpikeTimes(VAB,slowwaveth).getDimension();
		int st_sw_LP  = getSpikeTimes(VLP,slowwaveth).getDimension();
		int st_sw_PY  = getSpikeTimes(VPY,slowwaveth).getDimension();
		
		
		
		//getStats
		RealVector measuresAB= getStats(stAB);
		RealVector measuresLP= getStats(stLP);
		RealVector measuresPY= getStats(stPY);
		
		// getStats returns 100 Hz and duty 10 for irregular or too-short activity, which makes
		// these squared terms very large.
		double dcAB = measuresAB.get(1);
		double fAB = measuresAB.get(0);
		
		double dcLP = measuresLP.get(1);
		double fLP = measuresLP.get(0);
		
		double dcPY = measuresPY.get(1);
		double fPY = measuresPY.get(0);
		
		e = e + (targetf-fAB)*(targetf-fAB)*100 + 1000*((targetdcAB-dcAB)*(targetdcAB-dcAB));
		e = e + (targetf-fLP)*(targetf-fLP)*100 + 1000*((targetdcLP-dcLP)*(targetdcLP-dcLP));
		e = e + (targetf-fPY)*(targetf-fPY)*100 + 1000*((targetdcPY-dcPY)*(targetdcPY-dcPY));
	
		// nsecs*f is the number of bursts expected in the window; the count of slow-wave crossings
		// should match it, e.g. 2 Hz over 5 s expects 10.
		double holdA = nsecs*fAB-st_sw_AB;
		e = e + (holdA)*(holdA);
		
		double holdB = nsecs*fLP-st_sw_LP;
		e = e + (holdB)*(holdB);
		
		double holdC = nsecs*fPY-st_sw_PY;
		e = e + (holdC)*(holdC);
		
		if(verbose){
		System.out.println("dcs: "+dcAB+" "+dcLP+" "+
				dcPY+" temp "+temp+"  errorsofar "+e);
		}
		
		RealVector btAB  = getBurtsStarts(stAB);
		RealVector btLP  = getBurtsStarts(stLP);
		RealVector btPY  = getBurtsStarts(stPY);
		
		// Lags need more than two burst starts per cell; otherwise a flat 1000000 penalty is
		// added.
		if(!(btAB.getDimension()<=2||btLP.getDimension()<=2||btPY.getDimension()<=2)){
			double mean_lag_ablp = 0;
			double n = 0;
			//in case the second set of spikes got detected before
			if(btLP.get(0)<btAB.get(0)){
				btLP = btLP.getPart(1,btLP.getDimension());
			}
			if(btPY.get(0)<btAB.get(0)){
				btPY = btPY.getPart(1,btPY.getDimension());
			}
			for(int i=0; i<btAB.getDimension()&&i<btLP.getDimension();i++){
				mean_lag_ablp += -btAB.get(i)+btLP.get(i);
				n++;
			}
			mean_lag_ablp  = mean_lag_ablp/n;
			
			
			double mean_lag_lppy = 0;
			n = 0;
			for(int i=0; i<btLP.getDimension()&&i<btPY.getDimension();i++){
				mean_lag_lppy += -btLP.get(i)+btPY.get(i);
				n++;
			}
			mean_lag_lppy  = mean_lag_lppy/n;
			
			
			double meanf = (fAB+fLP+fPY)/3;
			double period =  1/meanf;
			
			// The lag in steps is divided by the period in steps to give a phase. At a mean
			// frequency of 1 Hz the period is 20000 steps, so a lag of 11000 steps gives 0.55.
			e = e + (targetlagABLP-mean_lag_ablp/(period*1000/dt))*(targetlagABLP-mean_lag_ablp/(period*1000/dt))*100;
			e = e + (targetlagLPPY-mean_lag_lppy/(period*1000/dt))*(targetlagLPPY-mean_lag_lppy/(period*1000/dt))*100;
		}else{
			e= e + 1000000;
		}
		return e;
	}
	@Override
	public double evaluate(RealVector x) {
		double E=0;
		// Target frequency rises with temperature, to 1.5, 2 and 3 times targetfrec. Spikes are
		// detected at -10 and slow waves at -50.
		E += getError(x, 15,targetfrec*1.5,-10,-50);
		E += getError(x,20,targetfrec*2,-10,-50);
		E += getError(x, 25,targetfrec*3,-10,-50);
		E += getErrorCrash(x, 30,10,-10,-50);
		if(verbose)
		System.out.println("error "+E);
		return E/4;
	}
	
	
	/**
	 * Returns the step index i of each upward crossing, where V[i] is below thres and V[i+1] is at
	 * or above it. A trace with fewer than two samples or no crossing gives an empty vector.
	 */
	public RealVector getSpikeTimes(RealVector V, double thres){
		List<Double> st = new ArrayList<Double>();
		for(int i=0; i<V.getDimension()-1; i++){
			if(V.get(i)<thres && V.get(i+1)>=thres)
				st.add((double)(i));
		}
		RealVector r = new RealVector(st);
		return r;
	}
	
	/**
	 * Mirror of getSpikeTimes for downward crossings.
	 */
	public RealVector getSpikeTimesDown(RealVector V, double thres){
		List<Double> st = new ArrayList<Double>();
		for(int i=0; i<V.getDimension()-1; i++){
			if(V.get(i)>thres && V.get(i+1)<=thres)
				st.add((double)(i));
		}
		RealVector r = new RealVector(st);
		return r;
	}
	
	
	
	public void setInitState(RealVector ci){
		cis = ci;
	}
	
	
	/**
	 * A gap longer than 100/dt steps (100 ms) between consecutive spikes starts a burst. Only the
	 * first spike of each such burst is returned. The first spike of the trace is not included,
	 * and a burst starting at the last spike is not detected. The duty-cycle and frequency sums do
	 * not affect the result.
	 */
	public RealVector getBurtsStarts(RealVector st){
		List<Double> firstspiketimes = new ArrayList<Double>();
		double val = 100/dt;
		double dc=0, f=0;
		int n=0;
		double start=0;
		double numbursts = 0;
		List<Double> frecs = new ArrayList<Double>();
		for(int i=0; i<st.getDimension()-1; i++){
			if(i==0){
				start = st.get(i);
			}
			boolean burststarted = false;
			boolean burstended = false;
			if(i>0 && st.get(i)-st.get(i-1) > val){
				start = st.get(i);
				firstspiketimes.add(start);
				burststarted=true;
			}
			if(st.get(i+1)-st.get(i) > val){
				double end = st.get(i);
				double period = (end-start)+(st.get(i+1)-st.get(i));
				double frec = 1/(period*dt/1000);
				double dutycycle = (end-start)/period;
				dc+=dutycycle;
				f+=frec;
				n+=1;
				burstended = true;
				frecs.add(frec);
			}
			if(burststarted && burstended){
				numbursts ++;
			}
		}
		RealVector r = new RealVector(firstspiketimes.size());
		for(int i=0; i< firstspiketimes.size(); i++){
			r.set(i, firstspiketimes.get(i));
		}
		return r;
	}
	
	
	
	public RealVector getStats(RealVector st){
		// Spikes more than 50 ms (1000 steps) apart belong to different bursts.
		double val = 50/dt;
		double dc=0, f=0;
		int n=0;
		double start=0;
		double numbursts = 0;
		List<Double> frecs = new ArrayList<Double>();
		List<Double> dcs = new ArrayList<Double>();
		for(int i=0; i<st.getDimension()-1; i++){
			// The first spike is taken as a burst start even if the window opened mid-burst.
			if(i==0){
				start = st.get(i);
			}
			boolean burststarted = false;
			boolean burstended = false;
			if(i>0 && st.get(i)-st.get(i-1) > val){
				start = st.get(i);
				burststarted=true;
			}
			if(st.get(i+1)-st.get(i) > val){
				double end = st.get(i);
				// The period runs from this burst's start to the next burst's first spike. For
				// example, start 0, end 4000 and next spike 20000 give 20000 steps, so 1 Hz, and
				// duty cycle 0.2.
				double period = (end-start)+(st.get(i+1)-st.get(i));
				double frec = 1/(period*dt/1000);
				double dutycycle = (end-start)/period;
				dc+=dutycycle;
				f+=frec;
				n+=1;
				burstended = true;
				frecs.add(frec);
				dcs.add(dutycycle);
			}
			
			if(burststarted && burstended){
				numbursts ++;
			}
		}
		//calculate std
		double stdfrec = 0;
		for(int i=0; i<frecs.size(); i++){
			stdfrec += Math.pow((frecs.get(i)-(f/n)),2.0);
		}
		// Sample standard deviations; with n of 1 or less these are not finite, but the check
		// below then fails on n anyway.
		stdfrec = Math.sqrt(stdfrec/(n-1));
		
		double stddc = 0;
		for(int i=0; i<dcs.size(); i++){
			stddc += Math.pow((dcs.get(i)-(dc/n)),2.0);
		}
		stddc = Math.sqrt(stddc/(n-1));
		
		RealVector r = new RealVector(3);
		r.set(0, f/n);
		r.set(1, dc/n);
		r.set(2, numbursts);
		
		// Accepted only with at least three burst ends, frequency spread under 10% of the mean and
		// duty-cycle spread under 20% of the mean. Otherwise the fixed values 100, 10 and 0 are
		// returned.
		if(n>2 && stdfrec< f/n*0.1 && stddc< dc/n*0.2){
		return r;
		}else{
			r.set(0, 100); r.set(1, 10); r.set(2, 0);
			return r;
		}
	}
	
	
@Override
public int getDimension(){
		
		// Always reports 0 regardless of the length of the parameter vector.
		return 0;
	}
	@Override
	public ScalarFunction copy(){
		// dt and verbose return to their defaults.
		pyloric_slow_targetfun_temps_onlyQ10_sameq10s_rk4 copy = new pyloric_slow_targetfun_temps_onlyQ10_sameq10s_rk4();
		// Gives the copy its own initial state, so later changes to one instance's state do not
		// affect the other.
		copy.setInitState(cis.copy());
		copy.setRefTemp(reftemp);
		copy.targetdcAB = targetdcAB;
		copy.targetdcLP = targetdcLP;
		copy.targetdcPY = targetdcPY;
		copy.targetlagABLP = targetlagABLP;
		copy.targetlagLPPY = targetlagLPPY;
		copy.targetfrec = targetfrec;
		return copy;
		
	}

}
