/*
 * Scores a parameter vector for a three-cell network model by simulating it and comparing its
 * bursting with targets. evaluate runs getError at a 3 Hz target and getErrorDEC at a 2 Hz target,
 * each on its own copy of the vector. Each run integrates with rk4 from a copy of the state given
 * to setInitState, discards a transient and records each cell's first state variable. It then
 * counts threshold crossings, gets frequency and duty cycle from getStats and burst onsets from
 * getBurtsStarts, and adds squared deviations into one error. setInitState must be called before
 * evaluate or copy.
 */
package selroFen;

import TalnoLin.Integrador;
import TalnoLin.RealVector;
import TalnoLin.ScalarFunction;

import cyreLio.pyloricNetworkPrinz_q10_imi_realclean_rk4;

import java.util.ArrayList;
import java.util.List;

public class pyloric_imi_realclean_targetfun_temps_onlycontrol_rk4 extends ScalarFunction{


	RealVector cis;

    /**
     * Step in milliseconds, used both by the integrator and to convert sample indices to time.
     */
    double dt;
    public boolean verbose=false;
    
    public pyloric_imi_realclean_targetfun_temps_onlycontrol_rk4() {
		super("pyloric_imi_realclean_targetfun");
		
		dt=0.1;
	}
    
    /**
     * Integrates 2 s with no transient discarded and returns the total count of upward crossings
     * at both thresholds over the three cells, or 1000 if the state becomes NaN.
     */
    public double getErrorCrash(RealVector x,double temp,double targetf,double spikesth,double slowwth){
		
		pyloricNetworkPrinz_q10_imi_realclean_rk4 model=new pyloricNetworkPrinz_q10_imi_realclean_rk4();
		
		model.setParameters(x);
		
		model.setTemperature(temp);
		
		int nsecs=2;
		double nsteps=1000*nsecs/dt;
		
		Integrador rk=new Integrador(dt);
		double e=0;
		int celldim=14;
		
		// Integration starts from a copy, so cis is never advanced and every evaluation starts
		// from the same state.
		RealVector s=cis.copy();
		
		RealVector VAB=new RealVector((int) nsteps);
		RealVector VLP=new RealVector((int) nsteps);
		RealVector VPY=new RealVector((int) nsteps);
		
		for (int i=0;i<nsteps;i++) {
			
	
			s = rk.rk4(model,s);
			if (s.isNaN()){System.out.println("state is nan");return 1000;} // something went wrong with the integration

			
			VAB.set(i,s.get(0));
			// Each cell holds 14 state variables, so the voltages of the three cells are at
			// indices 0, 14 and 28.
			VLP.set(i,s.get(celldim));
			VPY.set(i,s.get(celldim*2));
			
		}
		
		RealVector stAB=getSpikeTimes(VAB,spikesth);
		int stABslowwave=(getSpikeTimes(VAB,slowwth)).getDimension();
		
		RealVector stLP=getSpikeTimes(VLP,spikesth);
		int stLPslowwave=(getSpikeTimes(VLP,slowwth)).getDimension();
		
		RealVector stPY=getSpikeTimes(VPY,spikesth);
		int stPYslowwave=(getSpikeTimes(VPY,slowwth)).getDimension();
		
		
		return stABslowwave+stAB.getDimension()+stLP.getDimension()+stLPslowwave+stPY.getDimension()+stPYslowwave;
		
		
    }
    
	public double getError(RealVector x,double temp,double targetf,double spikesth,double slowwaveth){
		
		pyloricNetworkPrinz_q10_imi_realclean_rk4 model=new pyloricNetworkPrinz_q10_imi_realclean_rk4();
		int celldim=14;
		
		model.setParameters(x);
		model.setTemperature(temp);
		Integrador rk=new Integrador(dt);

		int nsecs=2;

		// 1000*2/0.1 gives 20000 recorded steps; the loop runs twice that, 4 s of model time.
		int nsteps=(int) (1000*nsecs/dt);
		double e=0;

		
		RealVector s=cis.copy();
		
		RealVector VAB=new RealVector(nsteps);
		RealVector VLP=new RealVector(nsteps);
		RealVector VPY=new RealVector(nsteps);
		
		
		// first half is transient, only the second half is recorded
		for (int i=0;i<2*nsteps;i++) {
			
	
			s = rk.rk4(model,s);
			// A NaN state ends the evaluation with a fixed large error and none of the other
			// terms.
			if (s.isNaN()){System.out.println("state is nan");return 100000000;} // something went wrong with the integration

			if (i>=nsteps) {
				// Subtracting nsteps maps steps 20000 to 39999 onto indices 0 to 19999.
				VAB.set(i-nsteps,s.get(0));
				VLP.set(i-nsteps,s.get(celldim));
				VPY.set(i-nsteps,s.get(celldim*2));
			}
			
		}
			
		RealVector stAB=getSpikeTimes(VAB,spikesth);
		RealVector stLP=getSpikeTimes(VLP,spikesth);
		RealVector stPY=getSpikeTimes(VPY,spikesth);
		
		
		// One slow-wave crossing is expected per burst, which the terms below compare with nsecs
		// times the measured frequency.
		int st_sw_AB=getSpikeTimes(VAB,slowwaveth).getDimension();
		
		
		int st_sw_LP=getSpikeTimes(VLP,slowwaveth).getDimension();
		
		int st_sw_PY=getSpikeTimes(VPY,slowwaveth).getDimension();
	
		
		
		
		// crossings of a threshold 5 mV above the slow-wave threshold
		int st_sw_AB_2=getSpikeTimes(VAB,slowwaveth+5.0).getDimension();
		
		
		int st_sw_LP_2=getSpikeTimes(VLP,slowwaveth+5.0).getDimension();
		
		int st_sw_PY_2=getSpikeTimes(VPY,slowwaveth+5.0).getDimension();
		
		
		
		
		// For targetf 3 this gives 333.3 ms, so isithres is 33.3 ms and getStats splits bursts at
		// gaps above 333 samples.
		double targettau=1/targetf*1000;	// targettau in miliseconds, dt in miliseconds
		
		// threshold for a burst of spikes is a tenth of targettau miliseconds
		
		double isithres=targettau/10.0;
		
		RealVector measuresAB=getStats(stAB,isithres);
		
		RealVector measuresLP=getStats(stLP,isithres);
		
		RealVector measuresPY=getStats(stPY,isithres);
		
		
		// An irregular cell returns frequency 100 and duty cycle 10, which for AB adds (3-100)^2 +
		// 1000*(0.2-10)^2 = 9409 + 96040.
		double dcAB=measuresAB.get(1);
		double fAB=measuresAB.get(0);
		
		double dcLP=measuresLP.get(1);
		double fLP=measuresLP.get(0);
		
		double dcPY=measuresPY.get(1);
		double fPY=measuresPY.get(0);
		
		
		double targetdcAB=0.2;
		double targetdcLP=0.25;
		double targetdcPY=0.25;
		
		// Frequency error in Hz squared, plus the duty-cycle error weighted by 1000.
		e+=(targetf-fAB)*(targetf-fAB)*1+1000*((targetdcAB-dcAB)*(targetdcAB-dcAB));
		
		
		
		e+=(targetf-fLP)*(targetf-fLP)*1+1000*((targetdcLP-dcLP)*(targetdcLP-dcLP));
		
		e+=(targetf-fPY)*(targetf-fPY)*1+1000*((targetdcPY-dcPY)*(targetdcPY-dcPY));
		
		// For 3 Hz over 2 s, six crossings are expected; five adds 1.
		e+=((nsecs*fAB)-st_sw_AB)*((nsecs*fAB)-st_sw_AB);
		
		e+=((nsecs*fLP)-st_sw_LP)*((nsecs*fLP)-st_sw_LP);
		
		e+=((nsecs*fPY)-st_sw_PY)*((nsecs*fPY)-st_sw_PY);
		
		
		
		e+=((nsecs*fAB)-st_sw_AB_2)*((nsecs*fAB)-st_sw_AB_2);
		
		e+=((nsecs*fLP)-st_sw_LP_2)*((nsecs*fLP)-st_sw_LP_2);
		
		e+=((nsecs*fPY)-st_sw_PY_2)*((nsecs*fPY)-st_sw_PY_2);
		
		if (verbose) System.out.println("dcs: "+dcAB+" "+dcLP+" "+dcPY+" temp "+temp+"  errorsofar "+e);
		
		// Burst onsets use a fixed 100 ms gap, not isithres.
		RealVector btAB=getBurtsStarts(stAB);
		RealVector btLP=getBurtsStarts(stLP);
		RealVector btPY=getBurtsStarts(stPY);
		
		// Without at least three onsets in every cell the lags are not measured and a flat 1000000
		// is added instead.
		if (btAB.getDimension()>2 & btLP.getDimension()>2 & btPY.getDimension()>2) { // three or more bursts !
		
			// measure lags of LP with respect to AB and of PY with respect to LP
			double mean_lag_ablp=0.0;
			double n=0.0;
			
			// Dropping an LP onset that precedes AB's first one makes index i pair each AB burst
			// with the LP burst after it. Only one onset is dropped, so at least two remain and n
			// never ends at zero.
			if (btLP.get(0)<btAB.get(0)) btLP=btLP.getPart(1, btLP.getDimension());
			
			if (btPY.get(0)<btAB.get(0)) btPY=btPY.getPart(1, btPY.getDimension());
			
			
			for (int i=0;i<btAB.getDimension() & i<btLP.getDimension();i++) {
				mean_lag_ablp+=-btAB.get(i)+btLP.get(i);
				n++;
			}
			mean_lag_ablp/=n;
			
			double mean_lag_lppy=0;
			n=0;
			for (int i=0;i<btLP.getDimension() & i<btPY.getDimension();i++) {
				mean_lag_lppy+=-btLP.get(i)+btPY.get(i);
				n++;
			}
			mean_lag_lppy/=n;
			
			
			// The period is in seconds, so period*1000/dt is the period in samples and each lag
			// becomes a phase fraction. Example: 3 Hz gives 3333 samples, and a lag of 1667
			// samples gives phase 0.5, the AB-to-LP target.
			double meanf=(fAB+fLP+fPY)/3.0;
			double period=1/meanf;
			
			
			double targetlagABLP=.5;
			double targetlagLPPY=.25;
			e+=(targetlagABLP-(mean_lag_ablp/(period*1000/dt)))*(targetlagABLP-(mean_lag_ablp/(period*1000/dt)))*100;
			e+=(targetlagLPPY-(mean_lag_lppy/(period*1000/dt)))*(targetlagLPPY-(mean_lag_lppy/(period*1000/dt)))*100;
		
		}else{
			e+=1000000;
		}
		
		return e;
		
	}
	
/**
 * Same scoring as getError but over 5 s after a 5 s transient, with duty-cycle targets of 0.05.
 * Entries 8, 48 and 88 of x are set to zero in place, which is why evaluate passes a copy.
 */
public double getErrorDEC(RealVector x,double temp,double targetf,double spikesth,double slowwaveth){
	
	pyloricNetworkPrinz_q10_imi_realclean_rk4 model=new pyloricNetworkPrinz_q10_imi_realclean_rk4();
	int celldim=14;
	int pdim=40;
	
	// zero parameter 8 of each cell's parameter block
	x.set(8,0.0);
	x.set(pdim+8,0.0);
	x.set(pdim*2+8,0.0);
	
	model.setParameters(x);
	model.setTemperature(temp);
	Integrador rk=new Integrador(dt);

	int nsecs=5;

	int nsteps=(int) (1000*nsecs/dt);
	double e=0;


	RealVector s=cis.copy();

	RealVector VAB=new RealVector(nsteps);
	RealVector VLP=new RealVector(nsteps);
	RealVector VPY=new RealVector(nsteps);


	// first half is transient, only the second half is recorded
	for (int i=0;i<2*nsteps;i++) {


		s = rk.rk4(model,s);
		if (s.isNaN()){System.out.println("state is nan in DEC");return 100000000;} // something went wrong with the integration

		if (i>=nsteps) {
			VAB.set(i-nsteps,s.get(0));
			VLP.set(i-nsteps,s.get(celldim));
			VPY.set(i-nsteps,s.get(celldim*2));
		}

	}

	RealVector stAB=getSpikeTimes(VAB,spikesth);
	RealVector stLP=getSpikeTimes(VLP,spikesth);
	RealVector stPY=getSpikeTimes(VPY,spikesth);


	int st_sw_AB=getSpikeTimes(VAB,slowwaveth).getDimension();


	int st_sw_LP=getSpikeTimes(VLP,slowwaveth).getDimension();

	int st_sw_PY=getSpikeTimes(VPY,slowwaveth).getDimension();




	// crossings of a threshold 5 mV above the slow-wave threshold
	int st_sw_AB_2=getSpikeTimes(VAB,slowwaveth+5.0).getDimension();


	int st_sw_LP_2=getSpikeTimes(VLP,slowwaveth+5.0).getDimension();

	int st_sw_PY_2=getSpikeTimes(VPY,slowwaveth+5.0).getDimension();




	double targettau=1/targetf*1000;	// targettau in miliseconds, dt in miliseconds

	// threshold for a burst of spikes is a tenth of targettau miliseconds

	double isithres=targettau/10.0;

	RealVector measuresAB=getStats(stAB,isithres);

	RealVector measuresLP=getStats(stLP,isithres);

	RealVector measuresPY=getStats(stPY,isithres);


	double dcAB=measuresAB.get(1);
	double fAB=measuresAB.get(0);

	double dcLP=measuresLP.get(1);
	double fLP=measuresLP.get(0);

	double dcPY=measuresPY.get(1);
	double fPY=measuresPY.get(0);


	double targetdcAB=0.05;
	double targetdcLP=0.05;
	double targetdcPY=0.05;

	e+=(targetf-fAB)*(targetf-fAB)*1+1000*((targetdcAB-dcAB)*(targetdcAB-dcAB));



	e+=(targetf-fLP)*(targetf-fLP)*1+1000*((targetdcLP-dcLP)*(targetdcLP-dcLP));

	e+=(targetf-fPY)*(targetf-fPY)*1+1000*((targetdcPY-dcPY)*(targetdcPY-dcPY));

	// At 2 Hz over 5 s, ten slow-wave crossings are expected.
	e+=((nsecs*fAB)-st_sw_AB)*((nsecs*fAB)-st_sw_AB);

	e+=((nsecs*fLP)-st_sw_LP)*((nsecs*fLP)-st_sw_LP);

	e+=((nsecs*fPY)-st_sw_PY)*((nsecs*fPY)-st_sw_PY);



	e+=((nsecs*fAB)-st_sw_AB_2)*((nsecs*fAB)-st_sw_AB_2);

	e+=((nsecs*fLP)-st_sw_LP_2)*((nsecs*fLP)-st_sw_LP_2);

	e+=((nsecs*fPY)-st_sw_PY_2)*((nsecs*fPY)-st_sw_PY_2);
	
	if (verbose) System.out.println("dcs: "+dcAB+" "+dcLP+" "+dcPY+" temp "+temp+"  errorsofar "+e);

	RealVector btAB=getBurtsStarts(stAB);
	RealVector btLP=getBurtsStarts(stLP);
	RealVector btPY=getBurtsStarts(stPY);

	if (btAB.getDimension()>2 & btLP.getDimension()>2 & btPY.getDimension()>2) { // three or more bursts !

		// measure lags of LP with respect to AB and of PY with respect to LP
		double mean_lag_ablp=0.0;
		double n=0.0;

		if (btLP.get(0)<btAB.get(0)) btLP=btLP.getPart(1, btLP.getDimension());

		if (btPY.get(0)<btAB.get(0)) btPY=btPY.getPart(1, btPY.getDimension());


		for (int i=0;i<btAB.getDimension() & i<btLP.getDimension();i++) {
			mean_lag_ablp+=-btAB.get(i)+btLP.get(i);
			n++;
		}
		mean_lag_ablp/=n;

		double mean_lag_lppy=0;
		n=0;
		for (int i=0;i<btLP.getDimension() & i<btPY.getDimension();i++) {
			mean_lag_lppy+=-btLP.get(i)+btPY.get(i);
			n++;
		}
		mean_lag_lppy/=n;


		double meanf=(fAB+fLP+fPY)/3.0;
		double period=1/meanf;


		double targetlagABLP=.5;
		double targetlagLPPY=.25;
		e+=(targetlagABLP-(mean_lag_ablp/(period*1000/dt)))*(targetlagABLP-(mean_lag_ablp/(period*1000/dt)))*100;
		e+=(targetlagLPPY-(mean_lag_lppy/(period*1000/dt)))*(targetlagLPPY-(mean_lag_lppy/(period*1000/dt)))*100;

	}else{
		e+=1000000;
	}

	return e;
	
}

	@Override
	public double evaluate(RealVector x) {

		double E=0;		
		
		// Arguments are temperature 25, target 3 Hz, spike threshold -10 and slow-wave threshold
		// -50. The 2 Hz run is weighted 0.25 and the sum is divided by 4.
		E+=getError(x.copy(),25,3,-10,-50);
		
		E+=0.25*getErrorDEC(x.copy(),25,2,-10,-50);
		
		if (verbose) System.out.println("error "+E);
        
        return E/4;
        
    }
	
	
	public RealVector getSpikeTimes(RealVector V,double thres){
    	List<Double> st=new ArrayList<Double>();
    	for (int i =0;i<V.getDimension()-1;i++)
    			if (V.get(i)<thres & V.get(i+1)>=thres) st.add((double)i);
    
    		
    	RealVector r=new RealVector(st);
        return r;
    }

	public RealVector getSpikeTimesDown(RealVector V,double thres){
    	List<Double> st=new ArrayList<Double>();
    	for (int i =0;i<V.getDimension()-1;i++)
    			if (V.get(i)>thres & V.get(i+1)<=thres) st.add((double)i);
    
    		
    	RealVector r=new RealVector(st);
        return r;
    }

	
	public void setInitState(RealVector ci) {

		cis=ci;
	}

	/**
	 * Returns the crossing indices that follow a gap of more than 1000 samples (100 ms). The first
	 * crossing is never included, because onsets need a preceding gap inside the recording. The
	 * last crossing is never included either, because the loop stops one before it.
	 */
	public RealVector getBurtsStarts(RealVector st){

	
		List<Double> firstspiketimes=new ArrayList<Double>();
		
		double val=100.0/dt;
		double dc=0;
		double f=0;
		int n=0;
		double start=0.0;

		double numbursts=0.0;

		List<Double> frecs=new ArrayList<Double>();
		for (int i=0;i<st.getDimension()-1;i++){
			if (i==0){start=st.get(i); }

			boolean burststarted= false;
			boolean burstended= false;

			if ((i>0)) {
				if (st.get(i)-st.get(i-1)>val){
					start=st.get(i);
					firstspiketimes.add(start);
					burststarted=true;
				}
			}


			if (st.get(i+1)-st.get(i)>val){
				double end=st.get(i);
				double period=((end-start)+(st.get(i+1)-st.get(i)));
				double frec=1/((period*dt)/1000);

				double dutycycle=(end-start)/period;
				dc+=dutycycle;
				f+=frec;
				n+=1;
				burstended=true;

				frecs.add(frec);
			}

			if (burststarted & burstended) numbursts+=1;
		}

		RealVector r=new RealVector(firstspiketimes.size());
		
		for (int i=0;i<firstspiketimes.size();i++) r.set(i,firstspiketimes.get(i));
		

		return r;


	}
	
	/**
	 * Works like getBurtsStarts but splits bursts at isithres/dt samples, and returns mean
	 * frequency, mean duty cycle and a burst count. A burst closes at the spike before a long gap,
	 * and its period is its length plus that gap.
	 */
	public RealVector getStats(RealVector st,double isithres){
		double val=isithres/dt;
		double dc=0;
		double f=0;
		int n=0;
		double start=0.0;
		
		double numbursts=0.0;
		
		List<Double> frecs=new ArrayList<Double>();
		List<Double> dcs=new ArrayList<Double>();
		for (int i=0;i<st.getDimension()-1;i++){
			if (i==0){start=st.get(i); }

			boolean burststarted= false;
			boolean burstended= false;
			
			if ((i>0)) {
				if (st.get(i)-st.get(i-1)>val){
					start=st.get(i);
					burststarted=true;
				}
			}
			
			
			if (st.get(i+1)-st.get(i)>val){
				double end=st.get(i);
				double period=((end-start)+(st.get(i+1)-st.get(i)));
				double frec=1/((period*dt)/1000);
				
				double dutycycle=(end-start)/period;
				
				dc+=dutycycle;
				f+=frec;
				n+=1;
				burstended=true;
				
				frecs.add(frec);
				dcs.add(dutycycle);
			}
			
			if (burststarted & burstended) numbursts+=1;
		}
		
		double stdfrec=0;
		for (int i =0;i<frecs.size();i++) stdfrec+=Math.pow((frecs.get(i)-(f/(double)n)),2);

		// With n of 0 or 1 this is not a number, so the regularity test fails; it would fail on
		// n>2 anyway.
		stdfrec=Math.sqrt(stdfrec/(double)(n-1));
		
		double stddc=0;
		for (int i=0;i<dcs.size();i++) stddc+=Math.pow((dcs.get(i)-(dc/(double)n)),2);
		
		stddc=Math.sqrt(stddc/(double)(n-1));
		
		RealVector r=new RealVector(3);
		
		r.set(0,f/n);
		r.set(1,dc/n);
		r.set(2,numbursts);
		
		// accept only regular bursting: more than two bursts, frequency spread below 10% and duty cycle spread below 20%
		if ( n>2 & stdfrec<(f/n)*0.1 & stddc<(dc/n)*0.2) {
			return r;
		}
			else{
			// Any irregular or short trace gets frequency 100 and duty cycle 10, far from every
			// target, so getError and getErrorDEC penalise it heavily.
			r.set(0,100.0);
			r.set(1,10.0);
			r.set(2,0);
			return r;
		}
}
	

	@Override
	public int getDimension() {
		
		return 0;
	}

	@Override
	public ScalarFunction copy() {
		// The new instance shares no state vector with this one, and its verbose flag starts
		// false.
		pyloric_imi_realclean_targetfun_temps_onlycontrol_rk4 copy=new pyloric_imi_realclean_targetfun_temps_onlycontrol_rk4();
		copy.setInitState(cis.copy());

		return copy;
	}
}
