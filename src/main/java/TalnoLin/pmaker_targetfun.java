/*
 * Scores a parameter vector by simulating pacemakerTemperature_eu at temperature 10 and comparing
 * the AB and PD voltage rhythms with target burst frequencies and duty cycles. evaluate calls
 * getError once uncoupled (ggap 0) and once coupled, and each call simulates from cis. getError
 * records state components 0 and 13 at every step and turns threshold crossings into step-index
 * lists with getSpikeTimes and getSpikeTimesDown. getStats reduces those lists to frequency and
 * duty cycle, and getError sums squared errors. A NaN state ends a run with 1000.
 */
package TalnoLin;

import java.util.ArrayList;
import java.util.List;

public class pmaker_targetfun extends ScalarFunction {
	/**
	 * Initial model state; setInitState must be called before evaluate or copy, because both call
	 * cis.copy().
	 */
	RealVector cis;
	RealVector temps;
	RealVector frecs;
	double dt=0.1;
	
	
	public pmaker_targetfun(){
		super("pacemakerFitness_NEW");
	}
	
	public double getError(RealVector x, double ggap, double targetfAB, double targetfPD, double spikesth, double slowwthAB, double slowwthPD){
		pacemakerTemperature_eu model = new pacemakerTemperature_eu(dt,x,ggap);
		model.setParameters(x);
		model.setTemperature(10.0);
		int nsecs=5;
		// Step count is 1000*nsecs/dt: 5000/0.1 gives 50000 steps.
		double nsteps= (double) (1000*nsecs/dt);
		double e=0.0;

		RealVector s = cis.copy();
		
		RealVector VAB=new RealVector((int)nsteps);
		RealVector VPD=new RealVector((int)nsteps);
		
		for(int i=0;i<nsteps;i++){
			s=model.evaluate(s);
			// Any NaN aborts the run with a flat error of 1000, so a partial trace is never
			// scored.
			if(s.isNaN()) {
				System.out.println("state is nan");
				return (double)1000.0;
			}
			VAB.set(i, (double) s.get(0));
			VPD.set(i, (double) s.get(13));
		}//For loop in nsteps
		
		//minimize errors related to AB
		RealVector stAB = getSpikeTimes(VAB,spikesth);
		// Only the number of upward slow-wave crossings is used; it is compared with nsecs*fAB
		// below.
		int stABslowwave = getSpikeTimes(VAB,slowwthAB).getDimension();
		
		RealVector measuresAB=getStats(stAB);
		double dcAB= (double) measuresAB.get(1);
		double fAB=(double) measuresAB.get(0);
		double targetdcAB=0.2;
		
		// Duty-cycle error has weight 1000, so the 10 that getStats returns for irregular bursting
		// adds 1000*(0.2-10)^2 = 96040.
		e+= (double) (targetfAB - fAB)*(targetfAB - fAB) + 1000.0*((targetdcAB - dcAB)*(targetdcAB - dcAB));
		// Slow-wave crossings should match the bursts in the run: 2.5 Hz over 5 s expects 12.5,
		// and 12 crossings add 0.25.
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
		
		// Uncoupled: PD's target duty cycle is 0, and the paired index vectors are combined in
		// both sign orders; the smaller absolute mean is added with weight 0.1.
		if(ggap==0.0)
		{
			double targetdcPD=(double)0.0;
			e+= (double) (targetfPD - fPD)*(targetfPD - fPD)+1000.0*((targetdcPD - dcPD)*(targetdcPD - dcPD));
			stPDm20d.add(stPDm10.scale(-1.0));
			double penalty1 = (double) Math.abs(stPDm20d.getMean());
			stPDm20dcopy.scale(-1.0).add(stPDm10);
			double penalty2 = (double) Math.abs(stPDm20dcopy.getMean());
			if(penalty1 <= penalty2)
				e+= penalty1*0.1;
			else 
				e+= penalty2*0.1;
			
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
		
		// The uncoupled run expects AB at 2.5 and PD at 10, and the coupled run expects both at
		// 2.5.
		E+=getError(x, 0.0, 2.5, 10, -20.0, -50.0,-55.0)*(double)1.0;
		E+=getError(x, gval, 2.5, 2.5, -20.0, -50.0,-50.0);
		
		return E/4.0;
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
		// A gap of more than 40/dt = 400 steps separates bursts. Crossings from 1000 to 2000, then
		// one at 6000, give a period of 5000 steps = 500 ms, so 2 Hz and duty cycle 1000/5000 =
		// 0.2.
		double val=(double) 40.0/dt;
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
			// True only for a crossing with a long gap on both sides.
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
		r.set(0, f/(double)Math.max(n,1));
		r.set(1, (dc)/(double)n);
		r.set(2,numbursts );
		// The result is kept only with at least three bursts whose frequency spread is under 10%
		// of the mean.
		if(n>2 && stdfrec<(f/(double)n * 0.1)){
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
		pmaker_targetfun copy = new pmaker_targetfun();
		copy.setInitState(cis.copy());
		return copy;
	}
 
}
