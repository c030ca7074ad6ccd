/*
 * Scores a parameter vector for a three-cell model by simulating it at several temperatures and
 * summing how far the resulting rhythms are from a target frequency for each temperature. Each
 * getError run advances the model one step per evaluate call. It discards a settling period and
 * reads spikes and slow waves as threshold crossings of state components 0, 13 and 26. It then
 * penalizes frequency, duty cycle, slow-wave count and burst-lag errors. getErrorCrash scores the
 * hottest condition by crossing counts alone. setInitState must be called first.
 */
package selroFen;

import TalnoLin.RealVector;
import TalnoLin.ScalarFunction;

import cyreLio.PrinzNetworkWithTemperature_full_eu_slow_same_q10s;

import java.util.ArrayList;
import java.util.List;

public class pyloric_slow_targetfun_temps_sameq10s extends ScalarFunction {

	/**
	 * Initial state shared by every run; error methods dereference it, so they throw
	 * NullPointerException until setInitState is called.
	 */
	RealVector cis;
	/**
	 * Step size in milliseconds, passed to the model; spike times below are step indices.
	 */
	double dt = 0.1;
	
	public pyloric_slow_targetfun_temps_sameq10s() {
		super("pyloric_slow_targetfun");
	}

	//alternative function for the error, checks if there is crash
	public double getErrorCrash(RealVector x,double temp,double targetf,double spikesth,double slowwth){
		// Simulates 5 s, 50000 steps, with no settling and returns the summed count of upward
		// crossings of both thresholds over the three traces. A NaN state at any step returns 1000
		// at once.
		PrinzNetworkWithTemperature_full_eu_slow_same_q10s model = new PrinzNetworkWithTemperature_full_eu_slow_same_q10s(dt);
		model.setParameters(x);
		model.setTemperature(temp);
		
		int nsecs = 5;
		double nsteps = 1000*nsecs/dt;
		
		double e = 0;
		
		RealVector s = cis.copy();
		RealVector VAB = new RealVector((int)nsteps);
		RealVector VLP = new RealVector((int)nsteps);
		RealVector VPY = new RealVector((int)nsteps);
		for(int i=0; i< nsteps; i++){
			s = model.evaluate(s);
			//crash when NaN
			if(s.isNaN()){
				System.out.println("state is nan");
				return 1000;
			}
			VAB.set(i,s.get(0));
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
		// Returns a sum of weighted squared errors, or 100000000 as soon as the state turns NaN.
		PrinzNetworkWithTemperature_full_eu_slow_same_q10s model = new PrinzNetworkWithTemperature_full_eu_slow_same_q10s(dt);
		model.setParameters(x);
		model.setTemperature(temp);
		
		int nsecs = 5;
		//nsecs seconds discarded + nsecs seconds evaluated
		int nsteps = (int)(1000*nsecs/dt);
		
		double e = 0;
		
		RealVector s = cis.copy();
		RealVector VAB = new RealVector(nsteps);
		RealVector VLP = new RealVector(nsteps);
		RealVector VPY = new RealVector(nsteps);
		for(int i=0; i< 2*nsteps; i++){
			s = model.evaluate(s);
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
		// getStats yields frequency, duty cycle and burst count. A rejected train keeps its
		// frequency but gets duty cycle 10, so a duty-cycle term like 1000*(0.25-10)^2, about
		// 95000, dominates.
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
		// nsecs*fAB is the number of AB bursts expected in the 5 s window; each cell's slow-wave
		// crossing count is compared with that same number.
		e+=(nsecs*fAB-st_sw_LP)*(nsecs*fAB-st_sw_LP);
		e+=(nsecs*fAB-st_sw_PY)*(nsecs*fAB-st_sw_PY);
		
		RealVector btAB = getBurtsStarts(stAB);
		RealVector btLP = getBurtsStarts(stLP);
		RealVector btPY = getBurtsStarts(stPY);
		
		//test sum of lagg
		if(btAB.getDimension() > 2 && btLP.getDimension() > 2 && btPY.getDimension() > 2){
			double mean_lag_ablp = 0;
			double n = 0;
			// A leading LP or PY start that precedes AB's first start is dropped, so the i-th
			// starts line up as AB then LP then PY.
			if(btLP.get(0) <btAB.get(0))
				btLP = btLP.getPart(1, btLP.getDimension());
			if(btPY.get(0) <btAB.get(0))
				btPY = btPY.getPart(1, btPY.getDimension());
			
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
			// period*10000 is the period in steps for dt = 0.1. Example: mean frequency 2 Hz gives
			// 5000 steps, and an AB-to-LP lag of 2750 steps is phase 0.55 and adds nothing. These
			// lag terms weigh 10.
			e+=(targetlagABLP-mean_lag_ablp/(period*10000))*(targetlagABLP-mean_lag_ablp/(period*10000))*10;
			e+=(targetlagLPPY-mean_lag_lppy/(period*10000))*(targetlagLPPY-mean_lag_lppy/(period*10000))*10;
			
		}else{
			e+=1000000;
		}
		
		return e;
	}
	
	@Override
	public double evaluate(RealVector x) {
		double E = 0;
	
		//temperature range from 10 to 35 in degrees
		//frequency range from 1 to 10
		E+=getError(x,10,1,-20,-50);
		E+=getError(x,20,2,-20,-50);
		E+=getError(x,25,3,-20,-50);
		E+=getErrorCrash(x,35,10,-20,-50);
		
		return (E)/4;
	}
	
	public RealVector getSpikeTimes(RealVector V,double thres){
		List<Double> st = new ArrayList<Double>();
		
		for(int i =0; i < V.getDimension()-1; i++){
			// Each upward crossing records the index just before V reaches thres. Example: V =
			// -60, -5, 20 with thres -20 gives time 0.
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
			// Downward counterpart: records i when V[i] is above thres and V[i+1] is at or below
			// it.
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
		
		// Spikes more than 1000 steps, or 100 ms, apart belong to different bursts.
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
			
			// Starts are added only after a gap, so the first spike of the train is not among
			// them.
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
				// Period = burst length plus the gap to the next spike, i.e. start-to-next-start.
				// Example: start 0, end 3000, next 12000 gives 12000 steps = 1.2 s, about 0.83 Hz,
				// and duty cycle 0.25.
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
		// Sample standard deviations over completed bursts, dividing by n-1.
		stdfrec = Math.sqrt(stdfrec/(n-1));			  
		
		double stddc = 0;
		for(int i = 0 ; i < dcs.size(); i++)
			stddc+=Math.pow(dcs.get(i)-dc/n,2); 
		stddc = Math.sqrt(stddc/(n-1));			
		
		RealVector r = new RealVector(3);
		
		// With no completed burst, frequency is reported as 0 instead of 0/0.
		r.set(0,n>0 ? f/n : 0);
		r.set(1,dc/n);
		r.set(2,numbursts);
		
		
		//frequency and duty cycle variability can not be very high
		if (n>2 && stdfrec<f/n*0.1  && stddc<dc/n*0.2)
			return r;
		else{
			r.set(1,10);
			return r;
		}
	}

	@Override
	public ScalarFunction copy() {
		pyloric_slow_targetfun_temps_sameq10s copy = new pyloric_slow_targetfun_temps_sameq10s();
		
		// The copy gets its own copy of the initial state; dt comes from the field initializer.
		copy.setInitState(this.cis.copy());
		return copy;

	}
	
}
