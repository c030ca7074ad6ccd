/*
 * Scores a parameter vector for a single-compartment temperature model by sweeping it through a
 * temperature ramp and measuring how far its firing rate lies from a target rate curve. evaluate
 * delegates to getError with spike threshold -10. getError builds the model and an RK4 integrator
 * at dt 0.05, settles for 1 s at the first ramp temperature, then steps once per ramp sample while
 * recording state entry 0. getFiringRate converts upward crossings into a windowed rate in Hz, and
 * MathUtil.distance to targetresponse is the score. cis must be set through setInitState before
 * getError or copy run.
 */
package selroFen;

import TalnoLin.Integrador;
import TalnoLin.MathUtil;
import TalnoLin.RealVector;
import TalnoLin.ScalarFunction;

import cyreLio.singleCompTemperature_imi_realclean_TRP;

import java.util.ArrayList;
import java.util.List;

public class singleComp_imi_realclean_TRP_hotfibre_targetfun_rk4 extends ScalarFunction{

	RealVector cis;
	double dt = .05;
	public boolean verbose = false;
	public boolean getburster = true;
	double targetfreq = 20;
	/**
	 * Holds one temperature per sample, and its length is the number of recorded samples.
	 */
	RealVector tempramp;
	RealVector targetresponse;
	
	public singleComp_imi_realclean_TRP_hotfibre_targetfun_rk4(RealVector tempramp, RealVector targetresponse) {
		super("burster_imi_targetfun_RK4");
		this.targetresponse = targetresponse;
		this.tempramp = tempramp;
	}
	
	public void setTargetFreq(double newtargetfreq){targetfreq = newtargetfreq;}
	@Override
	public double evaluate(RealVector x) {
		double E = getError(x, -10, -50);
		
		return(E/1);
	}
	
	public RealVector getSpikeTimes(RealVector V, double thres){
		List<Double> st = new ArrayList<Double>();
		
		for (int i=0; i<V.getDimension()-1; i++) {
			if(V.get(i) < thres && V.get(i+1) >= thres)
			st.add((double)i);
		}
		RealVector r = new RealVector(st);
		return(r);
	}
	
	public RealVector getSpikeTimes_binaryvector(RealVector V, double thres){
		RealVector st = new RealVector(V.getDimension());
		
		for (int i=0; i<V.getDimension()-1; i++) {
			if(V.get(i) < thres && V.get(i+1) >= thres)
			st.set(i, 1);
			else st.set(i,0);
		}
		
		return(st);
	}
	
	/**
	 * Counts crossings in a window around each centre from ws to length-ws-1 and converts the
	 * count to Hz over 2*ws*dt ms. For example, 4000-sample half-windows span 400 ms, so 8 spikes
	 * give 20 Hz. The output is 2*ws samples shorter than V.
	 */
	public RealVector getFiringRate(double thres, RealVector V, int ws){
		List<Double> fr = new ArrayList<Double>();
		
		RealVector spktv = getSpikeTimes_binaryvector(V, thres);
		
		for(int i=ws; i<V.getDimension()-ws; i++){
			RealVector chunk = spktv.getPart(i - ws, i + ws);
			double numspikes = chunk.getMean() * chunk.getDimension();
			double rate = numspikes*1000/(2*ws*dt);
			fr.add(rate);
		}
		
		return(new RealVector(fr));
	}
	
	public RealVector getSpikeTimesDown(RealVector V, double thres){
		List<Double> st = new ArrayList<Double>();
		
		for (int i=0; i<V.getDimension()-1; i++) {
			if(V.get(i) > thres && V.get(i+1) <= thres)
			st.add((double)i);
		}
		RealVector r = new RealVector(st);
		return(r);
	}
	
	
	public void setInitState(RealVector ci) {
		cis = ci;
	}
	
	/**
	 * Burst gaps are bthres ms, each burst end counts toward numbursts, and a result also needs
	 * duty-cycle spread within 20% of the mean. When rejected, duty cycle is set to 100 while
	 * frequency stays f/n, which is NaN if no burst ended.
	 */
	public RealVector getStats(RealVector st, double bthres, double fstdthres){
		
		double val = bthres/dt;//it is better to define a period in ms and not assume that is > than 40/dt

		double dc=0, f=0;
		int n=0;
		double start = 0;
		double numbursts =0;
		
		List<Double> frecs = new ArrayList<Double>();
		List<Double> dcs = new ArrayList<Double>();

		for (int i=0; i<st.getDimension()-1; i++) {
			if(i==0) start = st.get(i);
			boolean burststarted = false,  burstended = false;
			if(i > 0 && ((st.get(i) - st.get(i-1)) > val)){
				start = st.get(i);
				burststarted = true;
			}
			if((st.get(i+1) - st.get(i)) > val){
				double end = st.get(i);
				double period = end - start + st.get(i+1) - st.get(i);
				double frec = (1./ ((period * dt)/1000.));
				double dutycycle = (end - start)/period;
				dc += dutycycle;
				f += frec;
				n++;
				burstended = true;
				frecs.add(frec);
				dcs.add(dutycycle);
				numbursts++;
			}
		}
		
		double stdfrec = 0;
		for(int i=0; i<frecs.size(); i++){
			stdfrec = stdfrec + Math.pow((frecs.get(i) - f/n),2.0);
		}
		stdfrec = Math.sqrt(stdfrec/(n-1));
		
		double stddc = 0;
		for(int i=0; i<dcs.size(); i++){
			stddc = stddc + Math.pow((dcs.get(i) - dc/n),2.0);
		}
		stddc = Math.sqrt(stddc/(n-1));
		
		RealVector r = new RealVector(3);
		r.set(0,  f/n);
		r.set(1,  dc/n);
		r.set(2,  numbursts);
		if(n > 2 && stdfrec < f/n*fstdthres  && stddc <= dc/n*.2) return(r);
		else {
			r.set(1,  100);
			return(r);
		}
	}
	
	@Override
	public int getDimension() {
		return 0;
	}

	
	public double getError(RealVector x, double spikesth, double slowwaveth){
		singleCompTemperature_imi_realclean_TRP model = new singleCompTemperature_imi_realclean_TRP();
		Integrador rk = new Integrador(dt);
		model.setParameters(x);
		model.setTemperature(tempramp.get(0));
		// Settles for 20000 RK4 steps (1 s) before any sample is stored.
		int nsteps_transient = (int) (1000/dt);
		int nsteps = tempramp.getDimension();
		
		double e = 0;
		RealVector s = cis.copy();
		RealVector VAB = new RealVector(nsteps);
		
		for(int i=0; i<nsteps_transient; i++)
		{

			s = rk.rk4(model, s);
			if(s.isNaN()){
				if(verbose) System.out.println("state is nan");
				//if the model crashed, dont continue
				return(5e8);
			}
		}
		
		for(int i=0; i<nsteps; i++){
			// Each sample is taken before stepping, so sample i reflects temperature i-1, and
			// sample 0 is the settled state.
			VAB.set(i, s.get(0));
			model.setTemperature(tempramp.get(i));
			s = rk.rk4(model, s);
			if(s.isNaN()){
				if(verbose) System.out.println("state is nan");
				//if the model crashed, dont continue
				return(5e8);
			}
		}
		
		// 200 ms on each side, i.e. 4000 samples at dt 0.05.
		int ws = (int) Math.floor(200./dt);
		
		RealVector fr = getFiringRate(spikesth, VAB, ws);
		
		e=MathUtil.distance(fr, targetresponse);

		return e;
	}

	@Override
	public ScalarFunction copy() {
		// The fields end up pointing at this instance's ramp and target, so the copies made for
		// the constructor are dropped and the two objects share them.
		singleComp_imi_realclean_TRP_hotfibre_targetfun_rk4 copy = new singleComp_imi_realclean_TRP_hotfibre_targetfun_rk4(tempramp.copy(), targetresponse.copy());
		copy.setInitState(cis.copy());
		copy.getburster = getburster;
		copy.targetfreq = targetfreq;
		copy.tempramp = tempramp;
		copy.targetresponse = targetresponse;
		
		
		return (copy);
	}

}
