/*
 * Scores a parameter vector for a single-compartment model as a ScalarFunction objective. It
 * simulates the model with fixed-step RK4 at several temperatures and a fixed pH, then sums
 * penalty terms. Each run builds a fresh model and integrates from a copy of the shared initial
 * state cis. It discards the first half of the run and keeps the first state component of the
 * second half as a trace. Threshold crossings of that trace feed getStats, which groups spikes
 * into bursts by the gaps between them; setInitState must be called before evaluate.
 */
package selroFen;

import TalnoLin.Integrador;
import TalnoLin.RealVector;
import TalnoLin.ScalarFunction;

import cyreLio.singleCompTemperature_PH_imi;

import java.util.ArrayList;
import java.util.List;

public class singleComp_slow_imi_Ph_tempcomp_targetfun  extends ScalarFunction{

	
		/**
		 * Initial state for every run; runs copy it before integrating, so they never alter it. It
		 * is null until setInitState is called, and any error method then fails at cis.copy().
		 */
		RealVector cis;
		/**
		 * Integration step, also used to turn sample indices into time; nsteps = 1000*nsecs/dt
		 * treats it as milliseconds, so 2 s at 0.05 is 40000 steps.
		 */
		double dt = 0.05;
		public boolean verbose = false;
		public boolean getburster = true;
		public double targetdc = 0.2;
		/**
		 * Base frequency that evaluate scales by 1.5, 2 and 3 for the three burst temperatures.
		 */
		public double targetfrec = 1.0;

	public singleComp_slow_imi_Ph_tempcomp_targetfun() {
		super("burster_imi_PH_tempcomp_targetfun_RK4");
	}
	
	
		
/**
 * Penalises any activity: returns upward crossings of the spike threshold plus those of the
 * slow-wave threshold over the last 2 s of a 4 s run, so a trace staying below both scores 0. A
 * NaN state returns 1e8.
 */
public double getErrorQuiescenceNormal(RealVector x , double temp ,  double spikesth,  double slowwaveth, double ph){
		singleCompTemperature_PH_imi model= new singleCompTemperature_PH_imi();
		Integrador rk = new Integrador(dt);
		
		RealVector copyx = (RealVector) x.copy();
		model.setParameters(copyx);
		model.setTemperature(temp);
		model.setPh(ph);
		
		
		int nsecs = 2;
		int nsteps = (int) ((1000*nsecs)/dt);		
		double e = 0;
		RealVector s,VAB;
		
		s  = (RealVector) cis.copy();
		VAB = new RealVector(nsteps);
		int st_sw_AB1;
		RealVector stAB;
		int numnans=0;
		// Runs 2*nsteps steps but records only the second half, dropping the first as transient.
		for (int i=0; i<2*nsteps ; i++){
			 s = rk.rk4(model, s);
			 if (s.isNaN()) {numnans++;return 100000000;}
			if (i>=nsteps)VAB.set(i-nsteps,s.get(0));
		}
		stAB = getSpikeTimes(VAB,spikesth);
		st_sw_AB1 = getSpikeTimes(VAB,slowwaveth).getDimension();
		double crossing_penalties = (double)(st_sw_AB1+stAB.getDimension());
		double qAB = VAB.getMean();
		return crossing_penalties; // crossing penalties
	}

	/**
	 * Simulates 10 s and keeps the last 5 s, then compares getStats frequency and duty cycle with
	 * targetf and targetdc. Crossing counts 1 mV above and below the slow-wave threshold are each
	 * penalised by 10 times the squared difference when more than 2 away from the burst count.
	 */
	public double getErrorBurster(RealVector x , double targetf , double spikesth , double slowwaveth , double ph, double temperature){
		singleCompTemperature_PH_imi model= new singleCompTemperature_PH_imi();
		Integrador rk = new Integrador(dt);
		
		RealVector copyx = (RealVector) x.copy();
		model.setParameters(copyx);
		model.setTemperature(temperature);
		model.setPh(ph);
		
		
		int nsecs = 5;
		int nsteps = (int) ((1000*nsecs)/dt);		
		double e = 0;
		RealVector s,VAB;
		
		s  = (RealVector) cis.copy();
		VAB = new RealVector(nsteps);
		int st_sw_AB1;
		int st_sw_AB2;
		RealVector stAB;
		int numnans=0;
		for (int i=0; i<2*nsteps ; i++){
			 s = rk.rk4(model, s);
			 if (s.isNaN()) {numnans++;return 100000000;}
			if (i>=nsteps)VAB.set(i-nsteps,s.get(0));
		}
		stAB = getSpikeTimes(VAB,spikesth);
		st_sw_AB1 = getSpikeTimes(VAB,slowwaveth+1).getDimension();
		st_sw_AB2 = getSpikeTimes(VAB,slowwaveth-1).getDimension();
		
		double ISI_thres = 50;
		// Gaps over 50 ms (1000 samples) split bursts, and dt is passed as the frequency-spread
		// tolerance. An irregular result comes back with duty cycle 100, so with targetdc 0.2 the
		// duty term alone is 1000*99.8^2, about 1e7.
		RealVector measuresAB = getStats(stAB, ISI_thres,dt);
		double fAB = measuresAB.get(0);
		double dcAB = measuresAB.get(1);
		double numbursts = measuresAB.get(2);
		if(verbose)System.out.println("burster- frec: "+fAB+" dc: "+dcAB+" numbursts: "+numbursts+" c1: "+  st_sw_AB1 +" c2: " +st_sw_AB2);
		double targetdcAB = targetdc;
		e+=(targetf-fAB)*(targetf-fAB)*10 + 1000* ((targetdcAB-dcAB)*(targetdcAB-dcAB));
		
		if (Math.abs(numbursts-st_sw_AB1)>2) e+=(numbursts-st_sw_AB1)*(numbursts-st_sw_AB1)*10;
		if (Math.abs(numbursts-st_sw_AB2)>2) e+=(numbursts-st_sw_AB2)*(numbursts-st_sw_AB2)*10;

		return e;
	}
	
	/**
	 * Returns sample indices i, not times, where V goes from below thres to at or above it between
	 * i and i+1; a trace of one sample or none gives an empty vector.
	 */
	public RealVector getSpikeTimes(RealVector V ,double thres){
		List<Double> st = new ArrayList<Double>();
		for (int i=0;i<V.getDimension()-1;i++) {
			if (V.get(i)<thres && V.get(i+1)>=thres)st.add(new Double(i));
		}
		RealVector r = new RealVector(st);
		return r;
	}
	
	/**
	 * Same scan for falling crossings: above thres at i, at or below it at i+1.
	 */
	public RealVector getSpikeTimesDown(RealVector V ,double thres){
		List<Double> st = new ArrayList<Double>();
		for (int i=0;i<V.getDimension()-1;i++) {
			if (V.get(i)>thres && V.get(i+1)<=thres)st.add(new Double(i));
		}
		RealVector r = new RealVector(st);
		return r;
	}
	
	
	public void setInitState(RealVector ci) {
		cis = ci;
		
	}
	
	/**
	 * Groups spike indices into bursts: a gap longer than bthres/dt samples after spike i ends a
	 * burst there, and the next spike starts the following one. Returns mean frequency, mean duty
	 * cycle and burst count.
	 */
	public RealVector getStats(RealVector st,  double bthres , double fstdthres ){
		
	    double val = ( (bthres )/dt)  ;
		double dc=0;
		double f=0;
		int n=0;
		double start=0;
		double end=0;
		double numbursts=0;
		double period ;
		List<Double> frecs = new ArrayList<Double>();
	    List<Double> dcs = new ArrayList<Double>();
	    boolean burststarted=false;
		boolean burstended=false;
		for (int i=0;i<st.getDimension()-1;i++) {
			if(i==0)start = st.get(i);
			  burststarted=false;
			  burstended=false;
			// The first burst starts at st[0], which may lie mid-burst because the trace begins
			// right after the transient.
			if(i>0 && st.get(i)-st.get(i-1)>val) {
				start = st.get(i);
				burststarted=true;
			}
			// Period spans from this burst's first spike to the next burst's first spike. At dt
			// 0.05, start 0, end 4000 and next spike 20000 give 20000 samples = 1000 ms, so 1 Hz
			// and duty cycle 0.2. The last spike never closes a burst because i stops one short.
			if(st.get(i+1)-st.get(i)>val) {
				end = st.get(i);
				period = (end - start) +(st.get(i+1)-st.get(i));
				double frec = 1/((period*dt)/1000);
				double dutycycle = (end - start)/(period);
				dc = dc +dutycycle;
				f=f+frec;
				n++;
				burstended=true;
				//here ends one burst: keep its frequency and duty cycle
				frecs.add(frec);
			    dcs.add(dutycycle);
				
				
				numbursts++;
			}
			
			
			
			burststarted=false;
			burstended=false;
		}
		//calculate std dev of freqs and dcs
		double stdfrec=0;
		for (int i=0; i<frecs.size(); i++){
			stdfrec += Math.pow((frecs.get(i)-f/n),2);
		} 
		 // For n of 0 or 1 this divides by zero or a negative, giving NaN or infinity, but those
		 // cases fail the n>2 test below.
		 stdfrec= Math.sqrt(stdfrec/(n-1));
		 
		 double stddc=0;
			for (int i=0; i<dcs.size(); i++){
				stddc += Math.pow((dcs.get(i)-dc/n),2);
			} 
			 stddc= Math.sqrt(stddc/(n-1));
        
		
		RealVector r= new RealVector(3);
		r.set(0, n>0 ? f/n : 0);
		r.set(1, dc/n);
		r.set(2, numbursts);
		 // With fewer than 3 bursts, or too much spread, the duty cycle is set to 100. When n is 0
		 // the mean frequency is 0.
		 if(n>2 && stdfrec<(f/n)*fstdthres && stddc<=(dc/n)*0.2){ 
			 return r;
		 }else {//not a regular burster: mark the duty cycle as 100
			r.set(1, 100); return r;
		}
		
		
	}
	

	/**
	 * Scores tonic spiking at a fixed temperature of 10, using x itself rather than a copy. Over
	 * the last 5 s of a 10 s run it counts rises at spikesth and 0 and falls at slowwaveth and
	 * five levels from -35 to -45. It then adds squared mismatches between those counts, the
	 * target count nsecs*targetf and spike timing. A NaN state returns 5e8.
	 */
	public double getErrorSpiker(RealVector x , double targetf , double spikesth , double slowwaveth , double ph){
		
		singleCompTemperature_PH_imi model= new singleCompTemperature_PH_imi();
		Integrador rk = new Integrador(dt);
		
		model.setParameters(x);
		model.setTemperature(10);
		model.setPh(ph);
		
		int nsecs = 5;
		int nsteps = (int) ((1000*nsecs)/dt);		
		double e = 0;
		RealVector s,VAB;
		s  = (RealVector) cis.copy();
		
		VAB = new RealVector(nsteps);
		for (int i=0; i<2*nsteps ; i++){
			s = rk.rk4(model, s);
			 if (s.isNaN()) {
			 System.out.println("state is nan");
			 return 500000000;}
			if (i>=nsteps)VAB.set(i-nsteps,s.get(0));
		}
		RealVector stPD = getSpikeTimes(VAB,spikesth);
		RealVector stPD_high = getSpikeTimes(VAB,0);
		RealVector stPD_sw = getSpikeTimesDown(VAB,slowwaveth);
		RealVector stPD_mid = getSpikeTimesDown(VAB,-35);
		RealVector stPD_second_mid = getSpikeTimesDown(VAB,-37.5);
		RealVector stPD_third_mid = getSpikeTimesDown(VAB,-40);
		RealVector stPD_fourth_mid = getSpikeTimesDown(VAB,-42.5);
		RealVector stPD_fifth_mid = getSpikeTimesDown(VAB,-45);		
		//too few spikes: return directly 100000000
		if (stPD.getDimension()<(nsecs*targetf)/2)return 100000000;
		double ISI_thres = 150;
		// Gaps over 150 ms split bursts, so regular spikes slower than about 6.7 Hz each form a
		// one-spike burst with duty cycle 0. For example, spikes every 4000 samples (200 ms) give
		// 5 Hz and duty 0. Faster or irregular firing yields duty cycle 100.
		RealVector measuresAB = getStats(stPD, ISI_thres,0.1);
		//now cut the noise off stPD_mid
		
		
		
		List<Double> new_st_PD_mid = new ArrayList<Double> ();
		for (int i=0;i<stPD_mid.getDimension();i++){
			// Keeps only falling -35 crossings after the first spike, so the i-th can be paired
			// with the i-th spike.
			if (stPD_mid.get(i)>stPD.get(0))new_st_PD_mid.add(stPD_mid.get(i));
		}
		
		
		stPD_mid  = new RealVector(new_st_PD_mid);
		
		int len;
		if (stPD.getDimension()<=stPD_mid.getDimension()) len =stPD.getDimension();
		else 
			len =stPD_mid.getDimension();
		double lagpenalty=0;
		for (int i=0;i<len;i++) {
			// Squared lag in samples between each spike and its paired falling crossing, scaled by
			// 0.1 over the target spike count.
			lagpenalty+=  ((stPD_mid.get(i)-stPD.get(i))*(stPD_mid.get(i)-stPD.get(i)))*0.1/(nsecs*targetf);
		}
		
		double dcAB =measuresAB.get(1); 
		double fAB = measuresAB.get(0);
		// Adds 100000 unless getStats found regular one-spike bursts with duty cycle 0.
		if (dcAB>0 ){e=e+100000;}
		e=e+(targetf-fAB)*(targetf-fAB)*1000;
		
		e=e+(stPD_sw.getDimension())*100;
		e=e+(stPD_high.getDimension())*100;
		e=e+(lagpenalty);
		
		// Each mid-level falling count should equal the spike count; a difference of d costs
		// 100*d*d.
		e=e+(stPD.getDimension()-stPD_mid.getDimension())*(stPD.getDimension()-stPD_mid.getDimension())*100;
		e=e+(stPD.getDimension()-stPD_second_mid.getDimension())*(stPD.getDimension()-stPD_second_mid.getDimension())*100;
		e=e+(stPD.getDimension()-stPD_third_mid.getDimension())*(stPD.getDimension()-stPD_third_mid.getDimension())*100;
		e=e+(stPD.getDimension()-stPD_fourth_mid.getDimension())*(stPD.getDimension()-stPD_fourth_mid.getDimension())*100;
		e=e+(stPD.getDimension()-stPD_fifth_mid.getDimension())*(stPD.getDimension()-stPD_fifth_mid.getDimension())*100;
		
		//penalise a spike count away from the target
		e=e+(stPD.getDimension()-(nsecs*targetf))*(stPD.getDimension()-(nsecs*targetf))*100;
		
	if (verbose)	System.out.println("spiker- frec: "+fAB+" dc: "+dcAB+" LOW crossings "+ stPD_sw.getDimension()+ " MID crossings "+ stPD_mid.getDimension()+" HIGH crossings "+ stPD_high.getDimension() + " lagpen: "+lagpenalty+ " score: "+e);                                                                    
		return e-160   ;
	}
	
	@Override
	public ScalarFunction copy() {
		// Builds a fresh instance with a copy of the initial state and the three public settings;
		// dt keeps its default.
		singleComp_slow_imi_Ph_tempcomp_targetfun copy  = new singleComp_slow_imi_Ph_tempcomp_targetfun();
		// verbose returns to its default.
		copy.setInitState(cis.copy());
		copy.getburster=getburster;
		copy.targetdc=targetdc;
		copy.targetfrec=targetfrec;
		return copy;
	}



	@Override
	public int getDimension() {
		return 0;
	}



	/**
	 * Applies the getStats gap rule with 50 ms (1000 samples) and returns each spike index that
	 * follows such a gap, i.e. the first spike of every burst after the first. st[0] is never
	 * included, and the final spike is never checked because i stops one short.
	 */
	public RealVector getBurtsStarts(RealVector st) {
		 List<Double> firstspiketimes = new ArrayList<Double>();
		
	    double val = ( (50)/dt)  ;
		double dc=0;
		double f=0;
		int n=0;
		double start=0;
		double end=0;
		double numbursts=0;
		double period ;
		List<Double> frecs = new ArrayList<Double>();
	    boolean burststarted=false;
		boolean burstended=false;
		for (int i=0;i<st.getDimension()-1;i++) {
			if(i==0) {
				start = st.get(i);
			}
			  burststarted=false;
			  burstended=false;
			if(i>0 && st.get(i)-st.get(i-1)>val) {
				start = st.get(i);
				firstspiketimes.add(new Double(start));
				burststarted=true;
			}
			if(st.get(i+1)-st.get(i)>val) {
				end = st.get(i);
				period = (end - start) +(st.get(i+1)-st.get(i));
				double frec = 1/((period*dt)/1000);
				double dutycycle = (end - start)/(period);
				dc = dc +dutycycle;
				f=f+frec;
				n++;
				burstended=true;
				frecs.add(frec);
				
			}
			
			
			
			if (burststarted && burstended)numbursts++; 
		}
		
		RealVector r= new RealVector(firstspiketimes.size());
		for (int i=0; i<firstspiketimes.size();i++) r.set(i, firstspiketimes.get(i));
		
		return r;
	}
	
	//bursting error at 15, 20 and 25 degrees plus quiescence error at 30, 35 and 40 degrees
	
		@Override
		public double evaluate(RealVector x) {
			
			
			double E=0;
			double ph = 7.8;
			double temperature = 10;
			// With targetfrec 1.0 the burst targets are 1.5, 2 and 3 Hz; all six terms are added
			// unweighted.
			E+=getErrorBurster(x, targetfrec*1.5, -10, -50, ph,15);
			E+=getErrorBurster(x, targetfrec*2.0, -10, -50, ph,20);
			E+=getErrorBurster(x, targetfrec*3.0, -10, -50, ph,25);
			
			E+=getErrorQuiescenceNormal(x,30,-20,-50,ph)*1;
			E+=getErrorQuiescenceNormal(x,35,-20,-50,ph)*1;
			E+=getErrorQuiescenceNormal(x,40,-20,-50,ph)*1;

			return (E/1);
		}
		
}
