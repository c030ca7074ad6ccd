/*
 * Scores a parameter vector for a nine-neuron network model by simulating it and comparing its
 * bursting against fixed targets, returning a larger error for a worse match. getError builds a
 * fresh fullPyloricNetwork, runs it from the state given to setInitState and records the first
 * variable of each neuron. getSpikeTimes turns those traces into threshold-crossing step indices,
 * getStats turns crossings into mean burst frequency and duty cycle, and getBurtsStarts turns them
 * into burst onset times used for phase lags. evaluate calls getError with a fixed temperature,
 * target frequency and thresholds. setInitState must be called before evaluate or copy, since both
 * read cis.
 */
package selroFen;

import TalnoLin.RealVector;
import TalnoLin.ScalarFunction;

import cyreLio.fullPyloricNetwork;

import java.util.ArrayList;
import java.util.List;

public class fullPyloricNetworkTargetFunction extends ScalarFunction {
	
	/**
	 * Initial network state. Each getError run starts from a copy of it, and only setInitState
	 * assigns it.
	 */
	RealVector cis;
	
	/**
	 * Integration step in milliseconds, since 100/dt is treated as 100 ms in steps. It sets
	 * nsteps, the burst gap and every step-to-time conversion.
	 */
	double dt;
	
	public fullPyloricNetworkTargetFunction() {
		super("fullpyloric_targetfun");
		
		dt=0.1;
		
	}
	
	
	public double getError(RealVector x, double temp, double targetf, double spikesth, double slowwaveth){
		// A new model per call means no model state carries over from earlier evaluations.
		fullPyloricNetwork model=new fullPyloricNetwork(dt);
		
		model.setParameters(x);
		model.setTemperature(temp);
		
		int nsecs=5;
		// With nsecs=5 and dt=0.1 ms this is 50000 steps, so each trace below holds 5 s of
		// activity.
		int nsteps=(int)(1000*nsecs/dt);
		
		double e=0;
		
		RealVector s=cis.copy();
		
		RealVector VAB=new RealVector(nsteps);
		RealVector VPD1=new RealVector(nsteps);
		RealVector VPD2=new RealVector(nsteps);
		RealVector VLP=new RealVector(nsteps);
		RealVector VPY1=new RealVector(nsteps);
		RealVector VPY2=new RealVector(nsteps);
		RealVector VPY3=new RealVector(nsteps);
		RealVector VPY4=new RealVector(nsteps);
		RealVector VPY5=new RealVector(nsteps);
		
		// Runs 2*nsteps steps (100000 here). The first nsteps are not recorded, so activity still
		// settling from cis is not scored.
		for(int i=0;i<2*nsteps;i++){
			s=model.evaluate(s);
			if(s.isNaN()){
				System.out.println("state is nan");
				// A NaN state aborts with 1E8, well above the fixed penalties added below.
				return 1E8;
			}
			// record the first variable of each neuron's 13-variable block during the second half
			if(i>=nsteps){
				// Slot i-nsteps runs from 0 to nsteps-1.
				VAB.set(i-nsteps,s.get(0));
				VPD1.set(i-nsteps,s.get(0+13));
				VPD2.set(i-nsteps,s.get(0+2*13));
				VLP.set(i-nsteps,s.get(0+3*13));
				VPY1.set(i-nsteps,s.get(0+4*13));
				VPY2.set(i-nsteps,s.get(0+5*13));
				VPY3.set(i-nsteps,s.get(0+6*13));
				VPY4.set(i-nsteps,s.get(0+7*13));
				VPY5.set(i-nsteps,s.get(0+8*13));
				
			}
		
		}
		
		// Spike times are step indices of upward crossings of spikesth. At the lower slowwaveth
		// only the number of crossings is kept.
		RealVector stAB=getSpikeTimes(VAB,spikesth);
		RealVector stPD1=getSpikeTimes(VPD1,spikesth);
		RealVector stPD2=getSpikeTimes(VPD2,spikesth);
		RealVector stLP=getSpikeTimes(VLP,spikesth);
		RealVector stPY1=getSpikeTimes(VPY1,spikesth);
		RealVector stPY2=getSpikeTimes(VPY2,spikesth);
		RealVector stPY3=getSpikeTimes(VPY3,spikesth);
		RealVector stPY4=getSpikeTimes(VPY4,spikesth);
		RealVector stPY5=getSpikeTimes(VPY5,spikesth);
		
		
		int st_sw_AB=getSpikeTimes(VAB,slowwaveth).getDimension();
		int st_sw_PD1=getSpikeTimes(VPD1,slowwaveth).getDimension();
		int st_sw_PD2=getSpikeTimes(VPD2,slowwaveth).getDimension();
		int st_sw_LP=getSpikeTimes(VLP,slowwaveth).getDimension();
		int st_sw_PY1=getSpikeTimes(VPY1,slowwaveth).getDimension();
		int st_sw_PY2=getSpikeTimes(VPY2,slowwaveth).getDimension();
		int st_sw_PY3=getSpikeTimes(VPY3,slowwaveth).getDimension();
		int st_sw_PY4=getSpikeTimes(VPY4,slowwaveth).getDimension();
		int st_sw_PY5=getSpikeTimes(VPY5,slowwaveth).getDimension();
		
		// Each stats vector holds mean frequency in Hz at 0, mean duty cycle at 1 (forced to 10
		// for irregular or too few bursts) and a burst count at 2, which is not read here.
		RealVector measuresAB=getStats(stAB);
		RealVector measuresPD1=getStats(stPD1);
		RealVector measuresPD2=getStats(stPD2);
		RealVector measuresLP=getStats(stLP);
		RealVector measuresPY1=getStats(stPY1);
		RealVector measuresPY2=getStats(stPY2);
		RealVector measuresPY3=getStats(stPY3);
		RealVector measuresPY4=getStats(stPY4);
		RealVector measuresPY5=getStats(stPY5);
		
		double dcAB= measuresAB.get(1);
		double fAB= measuresAB.get(0);
		
		double dcPD1= measuresPD1.get(1);
		double fPD1= measuresPD1.get(0);
		
		double dcPD2= measuresPD2.get(1);
		double fPD2= measuresPD2.get(0);
		
		double dcLP= measuresLP.get(1);
		double fLP= measuresLP.get(0);
		
		double dcPY1= measuresPY1.get(1);
		double fPY1= measuresPY1.get(0);
		
		double dcPY2= measuresPY2.get(1);
		double fPY2= measuresPY2.get(0);
		
		double dcPY3= measuresPY3.get(1);
		double fPY3= measuresPY3.get(0);
		
		double dcPY4= measuresPY4.get(1);
		double fPY4= measuresPY4.get(0);
		
		double dcPY5= measuresPY5.get(1);
		double fPY5= measuresPY5.get(0);
		
		// AB and both PD traces share targetdcAB, while LP and the PY traces have their own
		// targets. The frequency target targetf is shared by all nine.
		double targetdcAB=0.2;
		
		double targetdcLP=0.25;
		double targetdcPY=0.25;
		
		if(!Double.isNaN(fAB)){
			// Per trace, frequency error weighs 10 and duty-cycle error weighs 1000: f=0.9 against
			// targetf=1 adds 0.1, dc=0.3 against 0.2 adds 10, and the forced dc of 10 adds 96040.
			// A NaN frequency, which getStats gives when no burst closes (0/0), adds a flat 10000
			// instead.
			e+=(targetf-fAB)*(targetf-fAB)*10 +1000*((targetdcAB-dcAB)*(targetdcAB-dcAB));
		}
		else {
			e=e+10000;
		}
		if(!Double.isNaN(fPD1)){
			e+=(targetf-fPD1)*(targetf-fPD1)*10 +1000*((targetdcAB-dcPD1)*(targetdcAB-dcPD1));
		}
		else {
			e=e+10000;
		}
		if(!Double.isNaN(fPD2)){
			e+=(targetf-fPD2)*(targetf-fPD2)*10 +1000*((targetdcAB-dcPD2)*(targetdcAB-dcPD2));
		}
		else {
			e=e+10000;
		}
		if(!Double.isNaN(fLP)){
			e+=(targetf-fLP)*(targetf-fLP)*10 +1000*((targetdcLP-dcLP)*(targetdcLP-dcLP));
		}
		else {
			e=e+10000;
		}
		if(!Double.isNaN(fPY1)){
			e+=(targetf-fPY1)*(targetf-fPY1)*10 +1000*((targetdcPY-dcPY1)*(targetdcPY-dcPY1));
		}
		else {
			e=e+10000;
		}
		if(!Double.isNaN(fPY2)){
			e+=(targetf-fPY2)*(targetf-fPY2)*10 +1000*((targetdcPY-dcPY2)*(targetdcPY-dcPY2));
		}
		else {
			e=e+10000;
		}
		if(!Double.isNaN(fPY3)){
			e+=(targetf-fPY3)*(targetf-fPY3)*10 +1000*((targetdcPY-dcPY3)*(targetdcPY-dcPY3));
		}
		else {
			e=e+10000;
		}
		if(!Double.isNaN(fPY4)){
			e+=(targetf-fPY4)*(targetf-fPY4)*10 +1000*((targetdcPY-dcPY4)*(targetdcPY-dcPY4));
		}
		else {
			e=e+10000;
		}
		if(!Double.isNaN(fPY5)){
			e+=(targetf-fPY5)*(targetf-fPY5)*10 +1000*((targetdcPY-dcPY5)*(targetdcPY-dcPY5));
		}
		else {
			e=e+10000;
		}
		
		// expected number of slow-wave crossings over the recorded window
		if(!Double.isNaN(fAB)){
			// With fAB=1 Hz over nsecs=5 s, five slow-wave crossings add zero and seven add 4.
			e+=(nsecs*fAB-st_sw_AB)*(nsecs*fAB-st_sw_AB);
		}
		else {
			e=e+10000;
		}
		
		
		if(!Double.isNaN(fPD1)){
			e+=(nsecs*fPD1-st_sw_PD1)*(nsecs*fPD1-st_sw_PD1);
		}
		else {
			e=e+10000;
		}
		if(!Double.isNaN(fPD2)){
			e+=(nsecs*fPD2-st_sw_PD2)*(nsecs*fPD2-st_sw_PD2);
		}
		else {
			e=e+10000;
		}
		if(!Double.isNaN(fLP)){
			e+=(nsecs*fLP-st_sw_LP)*(nsecs*fLP-st_sw_LP);
		}
		else {
			e=e+10000;
		}
		if(!Double.isNaN(fPY1)){
			e+=(nsecs*fPY1-st_sw_PY1)*(nsecs*fPY1-st_sw_PY1);
		}
		else {
			e=e+10000;
		}
		if(!Double.isNaN(fPY2)){
			e+=(nsecs*fPY2-st_sw_PY2)*(nsecs*fPY2-st_sw_PY2);
		}
		else {
			e=e+10000;
		}
		if(!Double.isNaN(fPY3)){
			e+=(nsecs*fPY3-st_sw_PY3)*(nsecs*fPY3-st_sw_PY3);
		}
		else {
			e=e+10000;
		}
		if(!Double.isNaN(fPY4)){
			e+=(nsecs*fPY4-st_sw_PY4)*(nsecs*fPY4-st_sw_PY4);
		}
		else {
			e=e+10000;
		}
		if(!Double.isNaN(fPY5)){
			e+=(nsecs*fPY5-st_sw_PY5)*(nsecs*fPY5-st_sw_PY5);
		}
		else {
			e=e+10000;
		}
		
		
		// Onset lists hold, in step indices, each spike that follows a gap over 100 ms. The burst
		// that opens the trace is not included.
		RealVector btAB=getBurtsStarts(stAB);
		RealVector btPD1=getBurtsStarts(stPD1);
		RealVector btPD2=getBurtsStarts(stPD2);
		RealVector btLP=getBurtsStarts(stLP);
		RealVector btPY1=getBurtsStarts(stPY1);
		RealVector btPY2=getBurtsStarts(stPY2);
		RealVector btPY3=getBurtsStarts(stPY3);
		RealVector btPY4=getBurtsStarts(stPY4);
		RealVector btPY5=getBurtsStarts(stPY5);
		
		// Lags need more than two onsets in every trace. At most one leading onset is trimmed
		// below, so at least two pairs remain; otherwise a flat 1000000 is added.
		if(btAB.getDimension()>2 &&
				btPD1.getDimension()>2 &&
				btPD2.getDimension()>2 &&
				btLP.getDimension()>2 &&
				btPY1.getDimension()>2 &&
				btPY2.getDimension()>2 &&
				btPY3.getDimension()>2 &&
				btPY4.getDimension()>2 &&
				btPY5.getDimension()>2){
			
			double mean_lag_PD1=0;
			double mean_lag_PD2=0;
			double mean_lag_ablp=0;
			
			double mean_lag_PY1=0;
			double mean_lag_PY2=0;
			double mean_lag_PY3=0;
			double mean_lag_PY4=0;
			double mean_lag_PY5=0;
			
			double n=0;
			// drop bursts that start before the first AB burst; for PD, only when that start lies
			// nearer the previous cycle than the first AB burst
			if(btPD1.get(0)<btAB.get(0) && btAB.get(0)-btPD1.get(0)>btPD1.get(1)-btAB.get(0)){
				btPD1=btPD1.getPart(1,btPD1.getDimension());
			}
			if(btPD2.get(0)<btAB.get(0) && btAB.get(0)-btPD2.get(0)>btPD2.get(1)-btAB.get(0)){
				btPD2=btPD2.getPart(1,btPD2.getDimension());
			}
			// Only one leading onset can be dropped, so that onset i of each trace is paired with
			// AB onset i in the loops below.
			if(btLP.get(0)<btAB.get(0)){
				btLP=btLP.getPart(1,btLP.getDimension());
			}
			if(btPY1.get(0)<btAB.get(0)){
				btPY1=btPY1.getPart(1,btPY1.getDimension());
			}
			if(btPY2.get(0)<btAB.get(0)){
				btPY2=btPY2.getPart(1,btPY2.getDimension());
			}
			if(btPY3.get(0)<btAB.get(0)){
				btPY3=btPY3.getPart(1,btPY3.getDimension());
			}
			if(btPY4.get(0)<btAB.get(0)){
				btPY4=btPY4.getPart(1,btPY4.getDimension());
			}
			if(btPY5.get(0)<btAB.get(0)){
				btPY5=btPY5.getPart(1,btPY5.getDimension());
			}
			
			n=0;
			// Averages onset differences over the common length of both lists. Lags are in steps
			// and positive when the follower starts after AB.
			for(int i=0;i<btAB.getDimension() && i<btPD1.getDimension();i++){
				
				mean_lag_PD1+=-btAB.get(i)+btPD1.get(i);
				n=n+1;
			
			}
			mean_lag_PD1/=n;
					
			n=0;
			for(int i=0;i<btAB.getDimension() && i<btPD2.getDimension();i++){
				mean_lag_PD2+=-btAB.get(i)+btPD2.get(i);
				n=n+1;
			}
			mean_lag_PD2/=n;
			
			n=0;
			for(int i=0;i<btAB.getDimension() && i<btLP.getDimension();i++){
				mean_lag_ablp+=-btAB.get(i)+btLP.get(i);
				n=n+1;
			}
			mean_lag_ablp/=n;
			
			n=0;
			for(int i=0;i<btAB.getDimension() && i<btPY1.getDimension();i++){
				mean_lag_PY1+=-btAB.get(i)+btPY1.get(i);
				n=n+1;
			}
			mean_lag_PY1/=n;
			
			n=0;
			for(int i=0;i<btAB.getDimension() && i<btPY2.getDimension();i++){
				mean_lag_PY2+=-btAB.get(i)+btPY2.get(i);
				n=n+1;
			}
			mean_lag_PY2/=n;
			
			n=0;
			for(int i=0;i<btAB.getDimension() && i<btPY3.getDimension();i++){
				mean_lag_PY3+=-btAB.get(i)+btPY3.get(i);
				n=n+1;
			}
			mean_lag_PY3/=n;
			
			n=0;
			for(int i=0;i<btAB.getDimension() && i<btPY4.getDimension();i++){
				mean_lag_PY4+=-btAB.get(i)+btPY4.get(i);
				n=n+1;
			}
			mean_lag_PY4/=n;
			
			n=0;
			for(int i=0;i<btAB.getDimension() && i<btPY5.getDimension();i++){
				mean_lag_PY5+=-btAB.get(i)+btPY5.get(i);
				n=n+1;
			}
			mean_lag_PY5/=n;
			
			// The period uses the mean of all nine frequencies. If any of them is NaN, meanf is
			// NaN and the lag terms are replaced by 1000000.
			double meanf=(fAB + fPD1+fPD2+fLP+fPY1+fPY2+fPY3+fPY4+fPY5)/9;
			double period=1/meanf;
			if(!Double.isNaN(meanf)){
				double targetlagABPDs=0.0;
			
				double targetlagABLP=0.55;
			
				double targetlagABPY=0.75;
			
				// period is in seconds, and period*10000 converts it to steps at dt=0.1 ms, so
				// each lag becomes a phase. With meanf=1 Hz a 5500-step LP lag gives 0.55 and adds
				// nothing, while a phase off by 0.1 on any trace adds 0.1.
				e+=(targetlagABPDs-mean_lag_PD1/(period*10000))*(targetlagABPDs-mean_lag_PD1/(period*10000))*10;
				e+=(targetlagABPDs-mean_lag_PD2/(period*10000))*(targetlagABPDs-mean_lag_PD2/(period*10000))*10;
			
				e+=(targetlagABLP-mean_lag_ablp/(period*10000))*(targetlagABLP-mean_lag_ablp/(period*10000))*10;
				
				e+=(targetlagABPY-mean_lag_PY1/(period*10000))*(targetlagABPY-mean_lag_PY1/(period*10000))*10;
				e+=(targetlagABPY-mean_lag_PY2/(period*10000))*(targetlagABPY-mean_lag_PY2/(period*10000))*10;
				e+=(targetlagABPY-mean_lag_PY3/(period*10000))*(targetlagABPY-mean_lag_PY3/(period*10000))*10;
				e+=(targetlagABPY-mean_lag_PY4/(period*10000))*(targetlagABPY-mean_lag_PY4/(period*10000))*10;
				e+=(targetlagABPY-mean_lag_PY5/(period*10000))*(targetlagABPY-mean_lag_PY5/(period*10000))*10;
			}
			else {
				e+=1000000;
			}
		}
		else {
			e+=1000000;
		}
		
		return e;
	}

	@Override
	public double evaluate(RealVector x) {
		
		double E=0;
		// Scores at temperature 10 against a 1 Hz target, with a spike threshold of -10 and a
		// slow-wave threshold of -50 in the units of the recorded state.
		E+=getError(x,10,1,-10,-50);
		
		return E;
	}

	@Override
	public int getDimension() {
		return 0;
	}
	
	/**
	 * Returns the step index i just before each upward crossing, where V[i]<thr<=V[i+1]. For
	 * V=(-60,-20,0,-30,5) and thr=-10 it gives 1 and 3; for an empty or one-element V nothing is
	 * added.
	 */
	public RealVector getSpikeTimes(RealVector V,double thr){
		
		List st=new ArrayList();
		
		for(int i=0;i<V.getDimension()-1;i++){
			
			if(V.get(i)<thr && V.get(i+1)>=thr){
				st.add((double)i);
			}
			
		}
		
		RealVector r= new RealVector(st);
		
		return r;
		
	}
	
	/**
	 * Mirrors getSpikeTimes for downward crossings, where V[i]>thr>=V[i+1].
	 */
	public RealVector getSpikeTimesDown(RealVector V,double thr){
		
		List st=new ArrayList();
		
		for(int i=0;i<V.getDimension()-1;i++){
			
			if(V.get(i)>thr && V.get(i+1)<=thr){
				st.add((double)i);
			}
			
		}
		
		RealVector r= new RealVector(st);
		
		return r;
		
	}
	
	/**
	 * Stores the reference itself. getError reads it on every call, so it must be set first.
	 */
	public void setInitState(RealVector ci){
		cis=ci;
	}
	
	

	@Override
	public ScalarFunction copy() {
		fullPyloricNetworkTargetFunction copy= new fullPyloricNetworkTargetFunction();
		// cis.copy() throws NullPointerException here if setInitState was never called.
		copy.setInitState(cis.copy());
		
		return copy;
	}
	
	
	
	
	public RealVector getBurtsStarts(RealVector st){
		List firstspiketimes=new ArrayList();
		
		// Gaps between consecutive spikes longer than val (1000 steps, 100 ms) separate bursts,
		// the same rule getStats uses.
		double val=100/dt;
		
		double dc=0;
		double f=0;
		int n=0;
		
		double start=0;
		double end=0;
		
		double numbursts=0;
		
		List frecs=new ArrayList();
		
		for(int i =0;i<st.getDimension()-1;i++){
		
			if(i==0){
				start=st.get(i);
			}
			 
			 
			boolean burststarted=false;
			boolean burstended=false;
			  
			if(i>0){
				// An onset is recorded only when a gap precedes st[i], so the trace's first spike
				// never is. The last spike is never tested as an onset, because the loop stops one
				// short.
				if(st.get(i)-st.get(i-1)>val){
					start=st.get(i);
					firstspiketimes.add(start);
					burststarted=true;
				}
			}
			if((st.get(i+1)-st.get(i))>val){
			   end=(double)(st.get(i));
			   double period=end-start+st.get(i+1)-st.get(i);
			   double frec=1/((double)(dt)*period/1000);
			   
			   double dutycycle=((double)end-(double)start)/(period);
			   dc+=dutycycle;
			   f+=frec;
			   n++;
			   
			   burstended=true;
			   
			   frecs.add(frec);
			}
			
			if(burststarted){
				if(burstended){
					numbursts++;
				}
			}
			
			
			
		}
		
		RealVector r=new RealVector(firstspiketimes.size());
		for(int i=0;i<firstspiketimes.size();i++){
			r.set(i, (double)firstspiketimes.get(i));
		}
		
		
		
		return r;
}
	
	
	
	
	public RealVector getStats(RealVector st){
				
				double val=100/dt;// 100 ms expressed in integration steps
				
				double dc=0;
				double f=0;
				int n=0;
				
				double start=0;
				double end=0;
				
				
				double numbursts=0;
				
				List frecs=new ArrayList();
				List dcs=new ArrayList();
				
				for(int i =0;i<st.getDimension()-1;i++){
				
					// The first spike opens the first burst; later bursts open after a gap over
					// val.
					if(i==0){
						start=st.get(i);
					}
					 
					 
					boolean burststarted=false;
					boolean burstended=false;
					  
					if(i>0){
						if(st.get(i)-st.get(i-1)>val){
							start=st.get(i);
							burststarted=true;
						}
					}
					// A burst closes at st[i] when the next gap exceeds val, and its period runs
					// from the burst start to the next spike. Example: start 0, end 3000 and next
					// spike 10000 give a period of 10000 steps, 1/(0.1*10000/1000)=1 Hz and a duty
					// cycle of 0.3.
					if((st.get(i+1)-st.get(i))>val){
					   end=(double)(st.get(i));
					   double period=end-start+st.get(i+1)-st.get(i);
					   double frec=1/((double)(dt)*period/1000);
					   
					   double dutycycle=((double)end-(double)start)/(period);
					   dc+=dutycycle;
					   f+=frec;
					   n++;
					   
					   burstended=true;
					   
					   frecs.add(frec);
					   dcs.add(dutycycle);
					}
					
					if(burststarted){
						if(burstended){
							numbursts++;
						}
					}
					
					
					
				}
				
				double stdfrec=0;
				for(int i=0;i<frecs.size();i++){
					stdfrec+=Math.pow((double)frecs.get(i)-f/n,2);
				}
				// These are sample standard deviations over the n closed bursts. With n=1 the
				// division is 0/0 and yields NaN, and with n=0 the means f/n and dc/n are NaN as
				// well.
				stdfrec=Math.sqrt(stdfrec/(n-1));
				
				double stddc=0;
				for(int i=0;i<dcs.size();i++){
					stddc+=Math.pow((double)dcs.get(i)-dc/n,2);
				}
				stddc=Math.sqrt(stddc/(n-1));
				
				// r is filled first. Its duty cycle at index 1 is then overwritten with 10 unless
				// there are more than two closed bursts, a frequency spread under 10% of its mean
				// and a duty-cycle spread under 20%; NaN spreads fail those tests.
				RealVector r=new RealVector(3);
				r.set(0,f/n);
				r.set(1,dc/n);
				r.set(2,(double) numbursts);
				
				// irregular bursting is penalized through an out-of-range duty cycle
				if(n>2 && stdfrec<(f/n)*0.1 && stddc<(dc/n)*0.2){
					
					return r;
				}
				else {
					r.set(1,(double)10);
					return r;
				}
		}

}
