/*
 * Scores a parameter vector at several temperatures with pacemakerTemperature_eu, recording AB
 * (state 0) and PD (state 13) voltages from a copy of the state given to setInitState. evaluate
 * sums one uncoupled getError run at 10 and coupled runs at 10, 15, 20 and 25 with rising
 * frequency targets. It also adds a getErrorCrash count at 35 and divides the total by 10.
 * getError turns threshold crossings into burst frequency and duty cycle through getStats and adds
 * squared errors; getErrorCrash only counts crossings. A NaN state ends any run with 1000.
 */
package TalnoLin;

import java.util.ArrayList;
import java.util.List;

public class pmaker_targetfun_temps extends ScalarFunction {
	/**
	 * Initial model state; setInitState must be called before evaluate or copy, because both call
	 * cis.copy().
	 */
	RealVector cis;
	RealVector temps;
	RealVector frecs;
	double dt=0.1;
	
	
	public pmaker_targetfun_temps(){
		super("pacemakerFitness_NEW");
	}
	
	// Counts all spike and slow-wave crossings of AB and PD at the given temperature
	public double getErrorCrash(RealVector x, double ggap, double temp, double targetfAB, double targetfPD, double spikesth, double slowwthAB, double slowwthPD){
		pacemakerTemperature_eu model = new pacemakerTemperature_eu(dt,x,ggap);
		model.setParameters(x);
		model.setTemperature(temp);
		int nsecs=5;
		// Crash check runs 5 s: 5000/0.1 = 50000 steps.
		double nsteps= (double) (1000*nsecs/dt);
		double e=0.0;

		RealVector s = cis.copy();
		
		RealVector VAB=new RealVector((int)nsteps);
		RealVector VPD=new RealVector((int)nsteps);
		
		for(int i=0;i<nsteps;i++){
			s=model.evaluate(s);
			// A NaN state returns 1000 here and in getError, so a diverging model scores that
			// value rather than a count.
			if(s.isNaN()) {
				System.out.println("state is nan");
				return (double)1000.0;
			}
			VAB.set(i, (double) s.get(0));
			VPD.set(i, (double) s.get(13));
		}//For loop in nsteps
		
		RealVector stAB = getSpikeTimes(VAB,spikesth);
		int stABslowwave = getSpikeTimes(VAB,slowwthAB).getDimension();
				
		RealVector stPD = getSpikeTimes(VPD,spikesth);
		int stPDslowwave = getSpikeTimes(VPD,slowwthPD).getDimension();	
		
		// Each crossing adds 1 to the score, so a trace with no crossings at any of the thresholds
		// scores 0.
		return stPDslowwave+stABslowwave+stAB.getDimension()+stPD.getDimension();
	}
	
	
	public double getError(RealVector x, double ggap, double temp, double targetfAB, double targetfPD, double spikesth, double slowwthAB, double slowwthPD){
		pacemakerTemperature_eu model = new pacemakerTemperature_eu(dt,x,ggap);
		model.setParameters(x);
		model.setTemperature(temp);
		int nsecs=10;
		// Scored runs last 10 s: 10000/0.1 = 100000 steps, so the slow-wave terms expect 10*f
		// crossings.
		double nsteps= (double) (1000*nsecs/dt);
		double e=0.0;

		RealVector s = cis.copy();
		
		RealVector VAB=new RealVector((int)nsteps);
		RealVector VPD=new RealVector((int)nsteps);
		
		for(int i=0;i<nsteps;i++){
			s=model.evaluate(s);
			if(s.isNaN()) {
				System.out.println("state is nan");
				return (double)1000.0;
			}
			VAB.set(i, (double) s.get(0));
			VPD.set(i, (double) s.get(13));
		}//For loop in nsteps
		
		//minimize errors related to AB
		RealVector stAB = getSpikeTimes(VAB,spikesth);
		int stABslowwave = getSpikeTimes(VAB,slowwthAB).getDimension();
		
		RealVector measuresAB=getStats(stAB);
		double dcAB= (double) measuresAB.get(1);
		double fAB=(double) measuresAB.get(0);
		double targetdcAB=0.2;
		
		// Duty-cycle error has weight 1000, so the 10 that getStats returns for irregular bursting
		// adds 1000*(0.2-10)^2 = 96040.
		e+= (double) (targetfAB - fAB)*(targetfAB - fAB) + 1000.0*((targetdcAB - dcAB)*(targetdcAB - dcAB));
		// At 3.5 Hz over 10 s, 35 slow-wave crossings are expected; 33 crossings add 4.
		e+= (double) ( (nsecs*fAB)- stABslowwave)*( (nsecs*fAB)- stABslowwave) ;
		
		//minimize errors related to PD
		RealVector stPD = getSpikeTimes(VPD,spikesth);
		int stPDslowwave = getSpikeTimes(VPD,slowwthPD).getDimension();	
		
		RealVector stPDm20down = getSpikeTimesDown(VPD,slowwthPD);
		int len;
		// Both crossing lists are cut to the shorter length so they can be combined element by
		// element.
		if(stPD.getDimension()<=stPDm20down.getDimension()){
			len = stPD.getDimension();
		}
		else len = stPDm20down.getDimension();
		RealVector stPDm10 = stPD.getPart(0,len);
		RealVector stPDm20d = stPDm20down.getPart(0,len);
		RealVector stPDm20dcopy = stPDm20d.copy();
		
		
		RealVector measuresPD = getStats(stPD);
		double dcPD= (double) measuresPD.get(1);
		double fPD=(double) measuresPD.get(0);
		
		// Uncoupled: PD's target duty cycle is 0, and the smaller absolute mean of the two
		// sign-order combinations is added with weight 0.05.
		if(ggap==0.0)
		{
			double targetdcPD=(double)0.0;
			e+= (double) (targetfPD - fPD)*(targetfPD - fPD)+1000.0*((targetdcPD - dcPD)*(targetdcPD - dcPD));
			stPDm20d.add(stPDm10.scale(-1.0));
			double penalty1 = (double) Math.abs(stPDm20d.getMean());
			stPDm20dcopy.scale(-1.0).add(stPDm10);
			double penalty2 = (double) Math.abs(stPDm20dcopy.getMean());
			if(penalty1 <= penalty2)
				e+= penalty1*0.05;
			else 
				e+= penalty2*0.05;
		}
		// Coupled runs target a PD duty cycle of 0.2; a negative ggap gets neither the frequency
		// term nor the duty-cycle term.
		if(ggap>0.0)
		{
			double targetdcPD=(double)0.2;
			e+= (double) (targetfPD - fPD)*(targetfPD - fPD)+1000.0*((targetdcPD - dcPD)*(targetdcPD - dcPD));
		}
		e+= (double) ( (nsecs*fPD)- stPDslowwave)*( (nsecs*fPD)- stPDslowwave) ;
		
		return e;
	}
	
	@Override
	public double evaluate(RealVector x) {
		double E = (double) 0.0;
		double gval=0.05;
		
		// The uncoupled run at 10 expects AB at 3.5 and PD at 10; coupled runs expect both cells
		// at 3.5, 5, 7 and 10 as temperature goes from 10 to 25.
		E+=getError(x, 0.0, 10.0, 3.5, 10.0, -20.0, -55.0,-55.0)*(double)1.0;
		E+=getError(x, gval, 10.0, 3.5, 3.5, -20.0, -55.0,-55.0)*(double)1.0;
		E+=getError(x, gval, 15.0, 5.0, 5.0, -20.0, -55.0,-55.0)*(double)1.0;
		E+=getError(x, gval, 20.0, 7.0, 7.0, -20.0, -55.0,-55.0);
		E+=getError(x, gval, 25.0, 10.0, 10.0, -20.0, -55.0,-55.0);
		// The crash count is added unweighted, so each crossing at 35 raises E by 1 before the
		// division by 10.
		E+=getErrorCrash(x, gval, 35.0, 8.0, 8.0, -20.0, -55.0,-55.0);
		
		return E/10.0;
	}
	
	/**
	 * Returns each step i where V rises through thres (V[i] below, V[i+1] at or above); the result
	 * is empty if V never crosses.
	 */
	public RealVector getSpikeTimes(RealVector V, double thres){
		List<Double> st= new ArrayList<Double>();
		for(int i=0;i<(V.getDimension()-1);i++){
			if((V.get(i)<thres)&&(V.get(i+1)>=thres)){
				st.add((double)i);
			}
		}
		RealVector r = new RealVector(st);
		return r;
	}
	
	/**
	 * Falling counterpart of getSpikeTimes: V[i] above thres and V[i+1] at or below it.
	 */
	public RealVector getSpikeTimesDown(RealVector V, double thres){
		List<Double> st= new ArrayList<Double>();
		for(int i=0;i<(V.getDimension()-1);i++){
			if((V.get(i)>thres)&&(V.get(i+1)<=thres)){
				st.add((double)i);
			}
		}
		RealVector r = new RealVector(st);
		return r;
	}
	
	public void setInitState(RealVector ci){
		this.cis=ci;
	}
	
	// Returns mean burst frequency, mean duty cycle and burst count;
	// the duty cycle is set to 10 when bursting is too few or too irregular.
	public RealVector getStats(RealVector st){
		// A gap of more than 50/dt = 500 steps separates bursts. Crossings from 2000 to 2600, then
		// one at 5000, give a period of 3000 steps = 300 ms, so about 3.33 Hz and duty cycle
		// 600/3000 = 0.2.
		double val=(double) 50.0/dt;
		double dc=(double)0.0;
		double f=(double)0.0;
		int n=0;
		double start= (double) 0.0;
		double numbursts =(double) 0.0;
		List<Double> frecs= new ArrayList<Double>();
		// The last crossing only ever serves as the next index, so a burst still running at the
		// end of the trace is never counted.
		for (int i=0;i<st.getDimension()-1;i++){
			if(i==0){
				start = (double)st.get(i);
			}
			boolean burststarted = false;
			boolean burstended = false;
			if(i>0){
				if((st.get(i)-st.get(i-1))>val){
					start = st.get(i);
					burststarted = true;
				}
			}
			
			if((st.get(i+1)-st.get(i))>val){
				double end = st.get(i);
				
				double period = end-start + st.get(i+1)-st.get(i);
				double frec = (1/ ( (period*dt)/1000.0) );
				double dutycycle = (end -start)/period;
				dc += dutycycle;
				f +=frec;
				n++;
				burstended=true;
				frecs.add(frec);
			}
			// True only for a crossing with a gap longer than val on both sides.
			if(burststarted&&burstended){
				numbursts++;
			}
		}//for over st
		double stdfrec = (double) 0.0;
		for(int i=0;i<frecs.size();i++){
			stdfrec += (double) Math.pow(frecs.get(i)-(f/(double)n),2.0);
		}
		// Sample standard deviation of the per-burst frequencies; with n below 2 the division is
		// degenerate, and the n>2 test rejects those cases.
		stdfrec=(double)Math.sqrt(stdfrec/(n-1));
		RealVector r = new RealVector(3);
		// With no completed bursts the frequency is reported as 0 rather than computed as 0/0.
		r.set(0, n>0 ? f/(double)n : 0.0);
		r.set(1, (dc)/(double)n);
		r.set(2,numbursts );
		// The tolerance is looser here: the frequency spread must stay under 30% of the mean, with
		// at least three bursts.
		if(n>2 && stdfrec<(f/(double)n * 0.3)){
			return r;
		}
		else {
			r.set(1,(double) 10.0);
			return r;
		}
	}

	@Override
	public int getDimension() {
		return 0;
	}

	@Override
	public ScalarFunction copy() {
		pmaker_targetfun_temps copy = new pmaker_targetfun_temps();
		// The copy gets its initial state from cis.copy() and keeps the default dt of 0.1.
		copy.setInitState(cis.copy());
		return copy;
	}
 
}
