/*
 * Scores a parameter vector for a three-cell model by simulating it at one temperature and
 * comparing the rhythm it produces against target features. getError steps the model with
 * fourth-order Runge-Kutta from the stored initial state and drops a settling period. It turns the
 * traces of state components 0, 13 and 26 into threshold-crossing times. From these it derives
 * burst frequency, duty cycle, slow-wave counts and burst lags, each added as a weighted squared
 * error. getStats and getBurtsStarts split spikes into bursts with the same 100 ms gap rule.
 */
package selroFen;

import TalnoLin.Integrador;
import TalnoLin.RealVector;
import TalnoLin.ScalarFunction;

import cyreLio.PrinzNetworkWithTemperature_full_eu_slow_same_q10s_rk4;

import java.util.ArrayList;
import java.util.List;

public class pyloric_slow_targetfun_temps_onlycontrol_sameq10s_rk4 extends ScalarFunction {

	/**
	 * Initial state for every simulation, set through setInitState; each error method dereferences
	 * it, so calling one before setInitState throws NullPointerException.
	 */
	RealVector cis;
	double dt;
	public boolean verbose = false;
	
	public pyloric_slow_targetfun_temps_onlycontrol_sameq10s_rk4() {
		super("pyloric_slow_targetfun");
		// Step size in milliseconds: step counts are 1000*seconds/dt, and all spike times below
		// are step indices, not milliseconds.
		dt = 0.1;
	}

	//alternative function for the error, checks if there is crash
	public double getErrorCrash(RealVector x,double temp,double targetf,double spikesth,double slowwth){
		// Simulates 2 s (2000/0.1 = 20000 steps) with no settling period and returns the total
		// number of upward crossings of both thresholds over the three traces. A NaN state at any
		// step returns 1000 at once.
		PrinzNetworkWithTemperature_full_eu_slow_same_q10s_rk4 model = new PrinzNetworkWithTemperature_full_eu_slow_same_q10s_rk4();
		model.setParameters(x);
		model.setTemperature(temp);
		int nsecs = 2;
		double nsteps = 1000*nsecs/dt;
		Integrador rk = new Integrador(dt);
		
		double e = 0;
		
		RealVector s = cis.copy();
		RealVector VAB = new RealVector((int)nsteps);
		RealVector VLP = new RealVector((int)nsteps);
		RealVector VPY = new RealVector((int)nsteps);
		for(int i=0; i< nsteps; i++){
			s = rk.rk4(model, s);
			//crash when NaN
			if(s.isNaN()){
				System.out.println("state is nan");
				return 1000;
			}
			VAB.set(i,s.get(0));
			// Components 0, 13 and 26 of the state are recorded as the AB, LP and PY traces.
			VLP.set(i,s.get(13));
			VPY.set(i,s.get(26));
		}
		RealVector stAB = getSpikeTimes(VAB, spikesth);
		int stABslowwave = getSpikeTimes(VAB, slowwth).getDimension(); 
		RealVector stLP = getSpikeTimes(VLP, spikesth);
		int stLPslowwave = getSpikeTimes(VLP, slowwth).getDimension();
		RealVector stPY = getSpikeTimes(VPY, spikesth);
		int stPYslowwave = getSpikeTimes(VPY, slowwth).getDimension();
		
		//the error is the total number of spikes and slow waves
		return stABslowwave+stAB.getDimension()+stLP.getDimension()+stLPslowwave+stPY.getDimension()+stPYslowwave;
	}
	
	//computes the error for the output
	public double getError(RealVector x,double temp,double targetf,double spikesth,double slowwaveth){
		// Returns a sum of weighted squared errors, where smaller is better, or 100000000 as soon
		// as the state turns NaN.
		PrinzNetworkWithTemperature_full_eu_slow_same_q10s_rk4 model = new PrinzNetworkWithTemperature_full_eu_slow_same_q10s_rk4();
		model.setParameters(x);
		model.setTemperature(temp);
		Integrador rk = new Integrador(dt);
		
		int nsecs = 5;
		//nsecs seconds discarded + nsecs seconds evaluated
		int nsteps = (int)(1000*nsecs/dt);
		
		double e = 0;
		
		RealVector s = cis.copy();
		RealVector VAB = new RealVector(nsteps);
		RealVector VLP = new RealVector(nsteps);
		RealVector VPY = new RealVector(nsteps);
		for(int i=0; i< 2*nsteps; i++){
			s = rk.rk4(model, s);
			//crash when NaN
			if(s.isNaN()){
				System.out.println("state is nan");
				return 100000000;
			}
			//discard the first nsteps
			if(i>=nsteps){
				VAB.set(i-nsteps,s.get(0));
				VLP.set(i-nsteps,s.get(13));
				VPY.set(i-nsteps,s.get(26));
			}
		}
		
		RealVector stAB = getSpikeTimes(VAB, spikesth);
		RealVector stLP = getSpikeTimes(VLP, spikesth);
		RealVector stPY = getSpikeTimes(VPY, spikesth);
		
		int st_sw_AB = getSpikeTimes(VAB, slowwaveth).getDimension(); 
		int st_sw_LP = getSpikeTimes(VLP, slowwaveth).getDimension();
		int st_sw_PY = getSpikeTimes(VPY, slowwaveth).getDimension();
		
		//get the statistics of the spike trains
		RealVector measuresAB = getStats(stAB);
		// Each result holds frequency in Hz, mean duty cycle and burst count. An irregular or too
		// short train comes back as 100 Hz and duty cycle 10, so the squared terms below become
		// large: for AB, (1-100)^2*10 + 1000*(0.2-10)^2 is about 194000.
		RealVector measuresLP = getStats(stLP);
		RealVector measuresPY = getStats(stPY);
		
		//extract the mean frequency and dutycycle of each PN
		double dcAB = measuresAB.get(1);
		double fAB = measuresAB.get(0);
		double dcLP = measuresLP.get(1);
		double fLP = measuresLP.get(0);
		double dcPY = measuresPY.get(1);
		double fPY = measuresPY.get(0);
		
		//target duty cycles
		double targetdcAB = 0.2;
		double targetdcLP = 0.25;
		double targetdcPY = 0.25;
		
		//the target frecuency is given as a variable, duty cycle fixed
		e=e+(targetf-fAB)*(targetf-fAB)*10+1000*((targetdcAB-dcAB)*(targetdcAB-dcAB));
		e=e+(targetf-fLP)*(targetf-fLP)*10+1000*((targetdcLP-dcLP)*(targetdcLP-dcLP));
		e=e+(targetf-fPY)*(targetf-fPY)*10+1000*((targetdcPY-dcPY)*(targetdcPY-dcPY));
	
		//the number of slow waves should match the number of AB bursts
		e+=(nsecs*fAB-st_sw_AB)*(nsecs*fAB-st_sw_AB);
		e+=(nsecs*fAB-st_sw_LP)*(nsecs*fAB-st_sw_LP);
		e+=(nsecs*fAB-st_sw_PY)*(nsecs*fAB-st_sw_PY);	
		
		if(verbose)
			System.out.println("dcs: "+dcAB+" "+dcLP+" "+dcPY+ " temp "+temp+"  errorsofar "+e);
		
		RealVector btAB = getBurtsStarts(stAB);
		RealVector btLP = getBurtsStarts(stLP);
		RealVector btPY = getBurtsStarts(stPY);
		
		//test sum of lagg
		if(btAB.getDimension() > 2 && btLP.getDimension() > 2 && btPY.getDimension() > 2){
			double mean_lag_ablp = 0;
			double n = 0;
			// If LP or PY starts a burst before AB's first recorded start, that start is dropped
			// so that the i-th start of each cell follows the i-th AB start.
			if(btLP.get(0) <btAB.get(0))
				btLP = btLP.getPart(1, btLP.getDimension());
			if(btPY.get(0) <btAB.get(0))
				btPY = btPY.getPart(1, btPY.getDimension());
			
			// Starts are paired by index up to the shorter list, so n is at least 2 here and the
			// division cannot be by zero.
			for(int i =0; i < btAB.getDimension() && i < btLP.getDimension();i++){
				mean_lag_ablp+=(-btAB.get(i)+btLP.get(i));
				n++;
			}
			mean_lag_ablp/=n;
			
			double mean_lag_lppy = 0;
			n=0;
			for(int i =0; i < btLP.getDimension() && i < btPY.getDimension();i++){
				mean_lag_lppy+=(-btLP.get(i)+btPY.get(i));
				n++;
			}
			mean_lag_lppy/=n;
			
			double meanf = (fAB+fLP+fPY)/3;
			double period = 1/meanf;
			double targetlagABLP =0.55;
			double targetlagLPPY =0.2;
			// The lag is turned into a phase by dividing by the period in steps. Example: mean
			// frequency 1 Hz gives period 1 s = 1000/0.1 = 10000 steps, so an AB-to-LP lag of 5500
			// steps is phase 0.55 and adds nothing.
			e+=(targetlagABLP-mean_lag_ablp/(period*1000/dt))*(targetlagABLP-mean_lag_ablp/(period*1000/dt))*100;
			e+=(targetlagLPPY-mean_lag_lppy/(period*1000/dt))*(targetlagLPPY-mean_lag_lppy/(period*1000/dt))*100;
			
		}else{
			e+=1000000;
		}
		
		return e;
	}
	
	@Override
	public double evaluate(RealVector x) {
		double E = 0;
	
		// One condition only: 10 degrees, target 1 Hz, spike threshold -10 and slow-wave threshold
		// -50; the sum is still divided by 4.
		E+=getError(x,10,1,-10,-50);
		if(verbose)
			System.out.println("error "+E);
		return (E)/4;
	}
	
	public RealVector getSpikeTimes(RealVector V,double thres){
		List<Double> st = new ArrayList<Double>();
		
		// Records index i for each upward crossing, where V[i] is below thres and V[i+1] is at or
		// above it. Example: V = -60, -5, 20, -70, 0 with thres -10 gives times 0 and 3.
		for(int i =0; i < V.getDimension()-1; i++){
			if(V.get(i) < thres && V.get(i+1)>=thres ){
				st.add((double)i);
			}
		}
		
		RealVector r = new RealVector(st);
		
		return r;
	}

	public RealVector getSpikeTimesDown(RealVector V,double thres){
		List<Double> st = new ArrayList<Double>();
		
		for(int i =0; i < V.getDimension()-1; i++){
			// Mirror of getSpikeTimes for downward crossings, recording the index before V reaches
			// thres from above.
			if(V.get(i) > thres && V.get(i+1)<=thres ){
				st.add((double)i);
			}
		}
		
		RealVector r = new RealVector(st);
		
		return r;
	}
	
	@Override
	public int getDimension() {
		return 0;
	}
	
	public void setInitState(RealVector ci){
		this.cis = ci;
	}

	//get the first spike time of each burst
	public RealVector getBurtsStarts(RealVector st){
		List<Double> firstspiketimes = new ArrayList<Double>();
		
		// A gap of more than 100/dt = 1000 steps, or 100 ms, between consecutive spikes separates
		// two bursts.
		double val = 100/dt;
		double dc = 0;
		double f = 0;
		int n = 0;
		
		double start = 0;
		double numbursts = 0;
		List<Double> frecs = new ArrayList<Double>();
		
		for(int i =0; i<st.getDimension()-1;i++){
			
			if (i==0){
				start = st.get(i);
			}
			
			boolean burststarted = false;
			boolean burstended = false;
			
			// A start is recorded only after such a gap, so the very first spike of the train
			// never appears in the result.
			if(i>0 && st.get(i)-st.get(i-1)>val){
				start = st.get(i);
				firstspiketimes.add(start);
				burststarted = true;
			}	
			
			//burst ends when the gap to the next spike is greater than 100 miliseconds
			if (st.get(i+1)-st.get(i)>val){
				double end = st.get(i);
				double period = end-start+st.get(i+1)-st.get(i);
				double frec = 1/(period*dt/1000);
				double dutycycle = (end-start)/period;
				dc+=dutycycle;
				f+=frec;
				n++;	
				burstended = true;
				frecs.add(frec);
			}
			
			if(burststarted && burstended)
				numbursts++;
		
			
		}
		
		
		RealVector r = new RealVector(firstspiketimes.size());
		for(int i = 0; i < firstspiketimes.size(); i++)
			r.set(i,firstspiketimes.get(i));
		return r;
	}
	
	
	//get mean frequency, duty cycle and number of bursts
	public RealVector getStats(RealVector st){
		double val = 100/dt;
		double dc = 0;
		double f = 0;
		int n = 0;
		
		double start = 0;
		double numbursts = 0;
		
		List<Double> frecs = new ArrayList<Double>();
		List<Double> dcs = new ArrayList<Double>();
		
		for(int i =0; i<st.getDimension()-1;i++){
			
			if (i==0){
				start = st.get(i);
			}
			
			boolean burststarted = false;
			boolean burstended = false;
			
			if(i>0 && st.get(i)-st.get(i-1)>val){
				start = st.get(i);
				burststarted = true;
					
			}
			
			//burst ends when the gap to the next spike is greater than 100 miliseconds
			if (st.get(i+1)-st.get(i)>val){
				double end = st.get(i);
				// The period runs from this burst's first spike to the next burst's first spike.
				// Example: start 0, end 2000, next spike 10000 gives period 10000 steps = 1 s, so
				// 1 Hz, and duty cycle 2000/10000 = 0.2. The loop stops before the last spike, so
				// a burst still running at the end is never counted.
				double period = end-start+st.get(i+1)-st.get(i);
				double frec = 1/(period*dt/1000);
				double dutycycle = (end-start)/period;
				dc+=dutycycle;
				f+=frec;
				n++;	
				burstended = true;
				frecs.add(frec);
				dcs.add(dutycycle);
			}
			
			if(burststarted && burstended)
				numbursts++;
			
			
		}
		
		//get standard deviations
		double stdfrec = 0;
		for(int i = 0 ; i < frecs.size(); i++)
			stdfrec+=Math.pow(frecs.get(i)-f/n,2); 
		// Sample standard deviations, dividing by n-1, of the per-burst frequencies and duty
		// cycles.
		stdfrec = Math.sqrt(stdfrec/(n-1));			  
		
		double stddc = 0;
		for(int i = 0 ; i < dcs.size(); i++)
			stddc+=Math.pow(dcs.get(i)-dc/n,2); 
		stddc = Math.sqrt(stddc/(n-1));			
		
		RealVector r = new RealVector(3);
		
		r.set(0,f/n);
		r.set(1,dc/n);
		r.set(2,numbursts);
		
		//frequency and duty cycle variability can not be very high
		if (n>2 && stdfrec<f/n*0.1  && stddc<dc/n*0.2)
			return r;
		else{
			r.set(0,100);
			r.set(1,10);
			r.set(2,0);
		}
			return r;
	}

	@Override
	public ScalarFunction copy() {
		pyloric_slow_targetfun_temps_onlycontrol_sameq10s_rk4 copy = new pyloric_slow_targetfun_temps_onlycontrol_sameq10s_rk4();
		
		// Only the initial state is carried over; dt is set again by the constructor, and verbose
		// starts false.
		copy.setInitState(this.cis.copy());
		return copy;

	}
	
}
