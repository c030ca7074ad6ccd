/*
 * Scores a parameter vector for a three-cell network model by simulating it with fixed-step RK4 at
 * several temperatures and turning the recorded voltages into one scalar penalty. evaluate sums
 * three getError runs and one getErrorDEC run. Each run builds a fresh model, integrates from a
 * copy of the stored state cis, and records state components 0, 14 and 28. Threshold crossings
 * from getSpikeTimes feed getStats, which gives frequency and duty cycle, and getBurtsStarts,
 * which gives burst onsets for phase lags. setInitState must be called before evaluate or copy,
 * because both read cis.
 */
package selroFen;

import TalnoLin.Integrador;
import TalnoLin.RealVector;
import TalnoLin.ScalarFunction;

import cyreLio.pyloricNetworkPrinz_q10_imi_realclean_rk4;

import java.util.ArrayList;
import java.util.List;

public class pyloric_imi_targetfun_temps_DEC_rk4_realclean extends ScalarFunction{

	/**
	 * Initial state shared by every simulation; each run starts from cis.copy() and advances its
	 * own local vector.
	 */
	RealVector cis;
	/**
	 * Step size in milliseconds, since step counts are 1000*seconds/dt; at 0.1, 100 ms is 1000
	 * steps.
	 */
	double dt;
	
	public boolean verbose=false;
	
	public pyloric_imi_targetfun_temps_DEC_rk4_realclean() {
		super("pyloric_imi_DEC_realclean_temps_targetfun");
		dt=0.1;
	}


	/**
	 * Runs 2 s from cis and returns the total number of upward crossings of both thresholds over
	 * all three cells, or 1000 if the state becomes NaN.
	 */
	public double getErrorCrash(RealVector x, double temp, double targetf, double spikesth, double slowwth){
		pyloricNetworkPrinz_q10_imi_realclean_rk4 model=new pyloricNetworkPrinz_q10_imi_realclean_rk4();
		model.setParameters(x);
		model.setTemperature(temp);
		int nsecs=2;
		// 1000*2/0.1 gives 20000 steps, kept as a double and cast only to size the traces.
		double nsteps=1000*nsecs/dt;
		Integrador rk=new Integrador(dt);
		double e=0.0;
		int celldim=14;
		RealVector s=cis.copy();
		RealVector VAB=new RealVector((int)nsteps);
		RealVector VLP=new RealVector((int)nsteps);
		RealVector VPY=new RealVector((int)nsteps);
		for (int i = 0; i <nsteps; i++) {
			s=rk.rk4(model, s);
			if(s.isNaN()){
				System.out.println("state is nan");
				return 1000.0;
			}
			VAB.set(i, s.get(0));
			VLP.set(i, s.get(celldim));
			VPY.set(i, s.get(celldim*2));
		}
		RealVector stAB=getSpikeTimes(VAB, spikesth);
		int stABslowwave=getSpikeTimes(VAB, slowwth).getDimension();
		RealVector stLP=getSpikeTimes(VLP, spikesth);
		int stLPslowwave=getSpikeTimes(VLP, slowwth).getDimension();
		RealVector stPY=getSpikeTimes(VPY, spikesth);
		int stPYslowwave=getSpikeTimes(VPY, slowwth).getDimension();
		
		
		return stABslowwave+stAB.getDimension()+stLP.getDimension()+stLPslowwave+stPY.getDimension()+stPYslowwave;
		
	}
	
	
	/**
	 * Simulates 10 s and scores only the last 5 s, so the start-up transient is ignored; returns
	 * 1e8 at once if the state goes NaN.
	 */
	public double getError(RealVector x, double temp, double targetf, double spikesth, double slowwaveth){

		pyloricNetworkPrinz_q10_imi_realclean_rk4 model=new pyloricNetworkPrinz_q10_imi_realclean_rk4();
		int celldim=14;
		model.setParameters(x);
		model.setTemperature(temp);
		Integrador rk=new Integrador(dt);
		int nsecs=5;
		// 1000*5/0.1 gives 50000 steps per half, which is also the length of each recorded trace.
		int nsteps=(int)(1000*nsecs/dt);

		double e=0.0;
		RealVector s=cis.copy();
		RealVector VAB=new RealVector(nsteps);
		RealVector VLP=new RealVector(nsteps);
		RealVector VPY=new RealVector(nsteps);
		// Running 2*nsteps steps keeps the recording index i-nsteps within 0..nsteps-1.
		for (int i = 0; i <2*nsteps; i++) {
			s=rk.rk4(model, s);
			if(s.isNaN()){
				System.out.println("state is nan");
				return 100000000.0;
			}
			if(i>=nsteps){  //record only the second half of the simulation
				VAB.set(i-nsteps, s.get(0));
				VLP.set(i-nsteps, s.get(celldim));
				VPY.set(i-nsteps, s.get(celldim*2));
				}
		}
		RealVector stAB=getSpikeTimes(VAB, spikesth);
		RealVector stLP=getSpikeTimes(VLP, spikesth);
		RealVector stPY=getSpikeTimes(VPY, spikesth);
		// Crossings of the lower threshold count slow waves; each upward crossing is one wave.
		int st_sw_AB=getSpikeTimes(VAB, slowwaveth).getDimension();
		int st_sw_LP=getSpikeTimes(VLP, slowwaveth).getDimension();
		int st_sw_PY=getSpikeTimes(VPY, slowwaveth).getDimension();
		
		double spikefreezone=10.0;
		// A second count at 10 above slowwaveth (-40 when slowwaveth is -50) catches waves too
		// shallow to reach it.
		int st_sw_AB_2=getSpikeTimes(VAB, slowwaveth+spikefreezone).getDimension();
		int st_sw_LP_2=getSpikeTimes(VLP, slowwaveth+spikefreezone).getDimension();
		int st_sw_PY_2=getSpikeTimes(VPY, slowwaveth+spikefreezone).getDimension();
		
		//to get true freqstats
		RealVector measuresAB=getStats(stAB);
		RealVector measuresLP=getStats(stLP);
		RealVector measuresPY=getStats(stPY);
		// getStats gives mean frequency in Hz at index 0 and duty cycle at index 1; for irregular
		// firing it returns 100 and 10, so with targetf 1 the AB terms alone add 9801 plus
		// 1000*(0.2-10)^2, about 96040.
		double dcAB=measuresAB.get(1);
		double fAB=measuresAB.get(0);
		double dcLP=measuresLP.get(1);
		double fLP=measuresLP.get(0);
		double dcPY=measuresPY.get(1);
		double fPY=measuresPY.get(0);		
		
		
		double targetdcAB=0.20;
		double targetdcLP=0.25;
		double targetdcPY=0.25;
		
		
		//penalize deviations from the target frequency and duty cycle
		e=e+(targetf-fAB)*(targetf-fAB)*1.0+1000.0*((targetdcAB-dcAB)*(targetdcAB-dcAB));
		e=e+(targetf-fLP)*(targetf-fLP)*1.0+1000.0*((targetdcLP-dcLP)*(targetdcLP-dcLP));
		e=e+(targetf-fPY)*(targetf-fPY)*1.0+1000.0*((targetdcPY-dcPY)*(targetdcPY-dcPY));
		
		
		//control the number of slow waves per second
		e+=(nsecs*fAB-st_sw_AB)*(nsecs*fAB-st_sw_AB);
		e+=(nsecs*fLP-st_sw_LP)*(nsecs*fLP-st_sw_LP);
		e+=(nsecs*fPY-st_sw_PY)*(nsecs*fPY-st_sw_PY);
		
		e+=(nsecs*fAB-st_sw_AB_2)*(nsecs*fAB-st_sw_AB_2);
		e+=(nsecs*fLP-st_sw_LP_2)*(nsecs*fLP-st_sw_LP_2);
		e+=(nsecs*fPY-st_sw_PY_2)*(nsecs*fPY-st_sw_PY_2);
		
		
		if(verbose)System.out.println("dcs: "+dcAB+" "+dcLP+" "+dcPY+" temp "+temp+"  errorsofar "+e);   // output of the error
		
		RealVector btAB=getBurtsStarts(stAB);
		RealVector btLP=getBurtsStarts(stLP);
		RealVector btPY=getBurtsStarts(stPY);

		// With fewer than three onsets in any cell, lags are not computed and a fixed 1e6 is added
		// instead.
		if(btAB.getDimension()<=2 || btLP.getDimension()<=2 || btPY.getDimension()<=2){ 	//cannot measure lags between cells
		    e+=1000000.0;
		}else{
			//mean lag between burts started times
			
			double mean_lag_ablp=0.0;
			double n=0.0;
			// Dropping an LP or PY onset that precedes AB's first onset makes index i pair each AB
			// burst with the next burst of the other cell.
			if(btLP.get(0)<btAB.get(0)){
				btLP=btLP.getPart(1, btLP.getDimension());
			}
			if(btPY.get(0)<btAB.get(0)){
				btPY=btPY.getPart(1, btPY.getDimension());
			}
			// Pairs run to the shorter vector; because every vector had at least three onsets and
			// at most one was dropped, n is at least 2 and the division below is by a nonzero
			// count.
			for(int i=0;i<btAB.getDimension() && i<btLP.getDimension();i++){
				mean_lag_ablp+=-(btAB.get(i))+btLP.get(i);
				n+=1.0;
			}
			mean_lag_ablp/=n;
			double mean_lag_lppy=0.0;
			n=0.0;
			for(int i=0;i<btLP.getDimension() && i<btPY.getDimension();i++){
				mean_lag_lppy+=-(btLP.get(i))+btPY.get(i);
				n+=1.0;
			}
			mean_lag_lppy/=n;
			double meanf=(fAB+fLP+fPY)/3.0;
			// Period in seconds from the mean of the three frequencies.
			double period=1.0/meanf;	    										//compute period
			
			double targetlagABLP=0.5; // half of a period    //penalize according to how close
			double targetlagLPPY=0.25; // quarter of a period   // the bursts are in time
			// Lags are in steps, so dividing by period*1000/dt gives a phase: at 2 Hz the period
			// is 5000 steps, and a 2500-step lag gives phase 0.5 and zero penalty.
			e+=(targetlagABLP-mean_lag_ablp/(period*1000.0/dt))*(targetlagABLP-mean_lag_ablp/(period*1000.0/dt))*100.0;
			e+=(targetlagLPPY-mean_lag_lppy/(period*1000.0/dt))*(targetlagLPPY-mean_lag_lppy/(period*1000.0/dt))*100.0;
		}
		return e;
		
	}

	
	/**
	 * Same scoring as getError but with duty-cycle targets of 0.05 and a second slow-wave
	 * threshold 5 above slowwaveth.
	 */
	public double getErrorDEC(RealVector x, double temp, double targetf, double spikesth, double slowwaveth){
		pyloricNetworkPrinz_q10_imi_realclean_rk4 model=new pyloricNetworkPrinz_q10_imi_realclean_rk4();
		int celldim=14;
		int pdim=40;
		//parameter 8 of each cell is fixed to zero
		x.set(8,0.0);
		x.set(pdim+8, 0.0);
		x.set(pdim*2+8, 0.0);
		model.setParameters(x);
		model.setTemperature(temp);
		Integrador rk=new Integrador(dt);
		int nsecs=5;
		int nsteps=(int)(1000*nsecs/dt);

		double e=0.0;
		RealVector s=cis.copy();
		RealVector VAB=new RealVector(nsteps);
		RealVector VLP=new RealVector(nsteps);
		RealVector VPY=new RealVector(nsteps);
		for (int i = 0; i <2*nsteps; i++) {
			s=rk.rk4(model, s);
			if(s.isNaN()){
				System.out.println("state is nan in DEC");
				return 100000000.0;
			}
			if(i>=nsteps){  //record only the second half of the simulation
				VAB.set(i-nsteps, s.get(0));
				VLP.set(i-nsteps, s.get(celldim));
				VPY.set(i-nsteps, s.get(celldim*2));
				}
		}
		RealVector stAB=getSpikeTimes(VAB, spikesth);
		RealVector stLP=getSpikeTimes(VLP, spikesth);
		RealVector stPY=getSpikeTimes(VPY, spikesth);
		int st_sw_AB=getSpikeTimes(VAB, slowwaveth).getDimension();
		int st_sw_LP=getSpikeTimes(VLP, slowwaveth).getDimension();
		int st_sw_PY=getSpikeTimes(VPY, slowwaveth).getDimension();
		
		int st_sw_AB_2=getSpikeTimes(VAB, slowwaveth+5.0).getDimension();
		int st_sw_LP_2=getSpikeTimes(VLP, slowwaveth+5.0).getDimension();
		int st_sw_PY_2=getSpikeTimes(VPY, slowwaveth+5.0).getDimension();
		
		//to get true freqstats
		RealVector measuresAB=getStats(stAB);
		RealVector measuresLP=getStats(stLP);
		RealVector measuresPY=getStats(stPY);
		double dcAB=measuresAB.get(1);
		double fAB=measuresAB.get(0);
		double dcLP=measuresLP.get(1);
		double fLP=measuresLP.get(0);
		double dcPY=measuresPY.get(1);
		double fPY=measuresPY.get(0);		
		
		
		double targetdcAB=0.05;
		double targetdcLP=0.05;
		double targetdcPY=0.05;
		
		
		//penalize deviations from the target frequency and duty cycle
		e=e+(targetf-fAB)*(targetf-fAB)*1.0+1000.0*((targetdcAB-dcAB)*(targetdcAB-dcAB));
		e=e+(targetf-fLP)*(targetf-fLP)*1.0+1000.0*((targetdcLP-dcLP)*(targetdcLP-dcLP));
		e=e+(targetf-fPY)*(targetf-fPY)*1.0+1000.0*((targetdcPY-dcPY)*(targetdcPY-dcPY));
		
		
		//control the number of slow waves per second
		e+=(nsecs*fAB-st_sw_AB)*(nsecs*fAB-st_sw_AB);
		e+=(nsecs*fLP-st_sw_LP)*(nsecs*fLP-st_sw_LP);
		e+=(nsecs*fPY-st_sw_PY)*(nsecs*fPY-st_sw_PY);
		
		e+=(nsecs*fAB-st_sw_AB_2)*(nsecs*fAB-st_sw_AB_2);
		e+=(nsecs*fLP-st_sw_LP_2)*(nsecs*fLP-st_sw_LP_2);
		e+=(nsecs*fPY-st_sw_PY_2)*(nsecs*fPY-st_sw_PY_2);
		
		
		if(verbose)System.out.println("dcs: "+dcAB+" "+dcLP+" "+dcPY+" temp "+temp+"  errorsofar "+e);   // output of the error
		
		RealVector btAB=getBurtsStarts(stAB);
		RealVector btLP=getBurtsStarts(stLP);
		RealVector btPY=getBurtsStarts(stPY);

		if(btAB.getDimension()<=2 || btLP.getDimension()<=2 || btPY.getDimension()<=2){ 	//cannot measure lags between cells
		    e+=1000000.0;
		}else{
			//mean lag between burts started times
			
			double mean_lag_ablp=0.0;
			double n=0.0;
			if(btLP.get(0)<btAB.get(0)){
				btLP=btLP.getPart(1, btLP.getDimension());
			}
			if(btPY.get(0)<btAB.get(0)){
				btPY=btPY.getPart(1, btPY.getDimension());
			}
			for(int i=0;i<btAB.getDimension() && i<btLP.getDimension();i++){
				mean_lag_ablp+=-(btAB.get(i))+btLP.get(i);
				n+=1.0;
			}
			mean_lag_ablp/=n;
			
			double mean_lag_lppy=0.0;
			n=0.0;
			for(int i=0;i<btLP.getDimension() && i<btPY.getDimension();i++){
				mean_lag_lppy+=-(btLP.get(i))+btPY.get(i);
				n+=1.0;
			}
			mean_lag_lppy/=n;
			double meanf=(fAB+fLP+fPY)/3.0;
			double period=1.0/meanf;	    										//compute period
			
			double targetlagABLP=0.5; // half of a period    //penalize according to how close
			double targetlagLPPY=0.25; // quarter of a period   // the bursts are in time
			e+=(targetlagABLP-mean_lag_ablp/(period*1000.0/dt))*(targetlagABLP-mean_lag_ablp/(period*1000.0/dt))*100.0;
			e+=(targetlagLPPY-mean_lag_lppy/(period*1000.0/dt))*(targetlagLPPY-mean_lag_lppy/(period*1000.0/dt))*100.0;
		}
		return e;
		
	}
	
	@Override
	public double evaluate(RealVector x) {
		
			double E=0.0;
			// Three temperatures with target frequencies 1, 2 and 3 Hz; the 10-degree run counts
			// double. Spike threshold is -10 and slow-wave threshold -50.
			E+=getError(x.copy(), 10.0,1.0, -10.0, -50.0)*2.0;
			E+=getError(x, 20.0,2.0, -10.0 ,  -50.0);
			E+=getError(x, 25.0,3.0, -10.0,  -50.0);
			
			
			// Passing a copy keeps the zeroed entries set by getErrorDEC out of the caller's x.
			E+=getErrorDEC(x.copy(), 10.0, 0.75, -10.0, -50.0)*  1.0;  
			
			if(verbose)System.out.println("error "+E);
			
			  return E/1.0;
		  }

	
	/**
	 * Only adjacent pairs are checked, so a trace of length N gives at most N-1 candidates. For
	 * example V=[-60,-5,-5,-60,0] with thres -10 gives [0,3], and an empty or one-sample trace
	 * gives an empty vector.
	 */
	public RealVector getSpikeTimes(RealVector V, double thres){
		
	    //return a vector with the step indices where the signal crosses the threshold upwards
		List <Double> st=new ArrayList<Double>();
		for(int i=0;i<V.getDimension()-1;i++){
			if(V.get(i)<thres && V.get(i+1)>=thres){
				st.add((double)i);
			}
		}
		RealVector r=new RealVector(st);
		return r;
	}
	
	
	/**
	 * Mirror of getSpikeTimes: index i is kept when V[i] is above thres and V[i+1] is at or below
	 * it.
	 */
	public RealVector getSpikeTimesDown(RealVector V, double thres){
		
	    //return a vector with the step indices where the signal crosses the threshold downwards
		List <Double> st=new ArrayList<Double>();
		for(int i=0;i<V.getDimension()-1;i++){
			if(V.get(i)>thres && V.get(i+1)<=thres){
				st.add((double)i);
			}
		}
		RealVector r=new RealVector(st);
		return r;
	}
	
	
	/**
	 * Stores the given vector itself; each simulation copies it before integrating.
	 */
	public void setInitState(RealVector ci){
		cis=ci;
	}
	
	// receives a vector of times when spikes occured
	// returns a vector with the times when bursts started
	public RealVector getBurtsStarts(RealVector st){
		List <Double> firstspiketimes=new ArrayList<Double>();
		double val=100.0/dt; // 100 ms in steps
		double dc=0.0; 
		double f=0.0;
		int n=0;
		double start=0.0;
		double numbursts=0.0;
		List <Double> frecs=new ArrayList<Double>();
		for(int i=0;i<st.getDimension()-1;i++){
			if(i==0){
				start=st.get(i);
			}
			boolean burststarted=false;
			boolean burstended=false;
			// Gaps exactly equal to val do not split bursts.
			if(i>0 && st.get(i)-st.get(i-1)>val){		//assume 100 ms between spikes is a burst start
				start=st.get(i);
				firstspiketimes.add(start);
				burststarted=true;
			}
			if(st.get(i+1)-st.get(i)>val){				//assume 100 ms between spikes is a burst end
				double end=st.get(i);
				double period=end-start+st.get(i+1)-st.get(i);
				double frec=1.0/((period*dt/1000.0));
				double dutycycle=(end-start)/period;
				dc+=dutycycle;
				f+=frec;
				n+=1;
				burstended=true;
				frecs.add(frec);
			}
			if(burststarted && burstended){
				numbursts+=1.0;
			}
		}
		
		RealVector r=new RealVector(firstspiketimes.size());
		for(int i=0;i<firstspiketimes.size();i++){
			r.set(i, firstspiketimes.get(i));
		}
		return r;
		
	}
	
	/**
	 * Returns mean frequency, mean duty cycle and the count of spikes isolated by long gaps on
	 * both sides. A burst ends at spike i when the next gap exceeds 100 ms. Its period is its
	 * duration plus that gap. Example at dt 0.1: start 0, end 3000, next spike 8000 gives period
	 * 8000 steps (800 ms), 1.25 Hz and duty cycle 0.375.
	 */
	public RealVector getStats(RealVector st){
		double val=100.0/dt; // 100 ms in steps
		double dc=0.0; 
		double f=0.0;
		int n=0;
		double start=0.0;
		double numbursts=0.0;
		List <Double> frecs=new ArrayList<Double>();
		List <Double> dcs=new ArrayList<Double>();
		for(int i=0;i<st.getDimension()-1;i++){
			if(i==0){
				// Seeding start with the first spike lets the first burst be measured although no
				// gap precedes it.
				start=st.get(i);
			}
			boolean burststarted=false;
			boolean burstended=false;
			if(i>0 && st.get(i)-st.get(i-1)>val){		//assume 100 ms between spikes is a burst start
				start=st.get(i);
				burststarted=true;
			}
			if(st.get(i+1)-st.get(i)>val){				//assume 100 ms between spikes is a burst end
				double end=st.get(i);
				double period=end-start+st.get(i+1)-st.get(i);
				double frec=1.0/((period*dt/1000.0));
				double dutycycle=(end-start)/period;
				dc+=dutycycle;
				f+=frec;
				n+=1;
				burstended=true;
				frecs.add(frec);
				dcs.add(dutycycle);
			}
			if(burststarted && burstended){
				numbursts+=1.0;
			}
		}
		double stdfrec=0.0;
		for(int i=0;i<frecs.size();i++){
			stdfrec+=Math.pow(frecs.get(i)-f/n, 2.0);
		}
		// Sample deviation with n-1; for n of 0 or 1 this is NaN or infinite, but such cases fail
		// the n>2 test below anyway.
		stdfrec=Math.sqrt(stdfrec/(n-1));
		double stddc=0.0;
		for(int i=0;i<dcs.size();i++){
			stddc+=Math.pow(dcs.get(i)-dc/n, 2.0);
		}
		stddc=Math.sqrt(stddc/(n-1));
		RealVector r=new RealVector(3);
		r.set(0, f/n);
		r.set(1, dc/n);
		r.set(2, numbursts);
		//accept only regular bursting: low spread of frequency and duty cycle
		if (n>2 && stdfrec < (f/n)*0.1 && stddc < (dc/n)*0.2){
		       return r;
		}
		// Fallback values far from any target make the frequency and duty-cycle penalties large.
		r.set(0, 100.0);
		r.set(1, 10.0);
		r.set(2, 0.0);
		return r;
		
	}
	

	@Override
	public int getDimension() {
		return 0;
	}

	@Override
	public ScalarFunction copy() {
		// The copy gets the default dt and a copy of cis; verbose is left at false.
		pyloric_imi_targetfun_temps_DEC_rk4_realclean copy=new pyloric_imi_targetfun_temps_DEC_rk4_realclean();
		copy.setInitState(cis.copy());
		return copy;
	}

}
