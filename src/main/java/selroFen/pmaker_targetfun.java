/*
 * Scores a parameter vector as a ScalarFunction by summing two weighted getError terms, and
 * supplies trace helpers. getSpikeTimes and getSpikeTimesDown turn a sampled voltage into the
 * sample indices where it crosses a threshold. getStats groups those indices into bursts to give
 * mean frequency, duty cycle and burst count. copy carries over only the state stored by
 * setInitState, so that call must come first.
 */
package selroFen;

import TalnoLin.RealVector;
import TalnoLin.ScalarFunction;

import java.util.ArrayList;
import java.util.List;

public class pmaker_targetfun extends ScalarFunction{

	RealVector cis;
	RealVector temps;
	RealVector frecs;

    double dt=0.1;

	public pmaker_targetfun() {
		super("pacemakerFitness_NEW");
		
	}

	public double getError(RealVector vector,double temp,double targetf,double spikesth,double slowwaveth,double thresholdA,double thresholdB){
		throw new Error("Unresolved compilation problems: \n\tpacemakerTemperature_eu cannot be resolved to a type\n\tpacemakerTemperature_eu cannot be resolved to a type\n");
	}
	
	@Override
	public double evaluate(RealVector vector) {
		

		double E=0;		
		double gval=0.05;
		
		E+=1.0*getError(vector,0,2.5,10,-20,-50,-55);
		
		E+=1.0*getError(vector,gval,2.5,2.5,-20,-50,-50);
        
        return E/4;
        
    }
	
	
	/**
	 * Index i is kept when V[i] is below thres and V[i+1] is at or above it, so each upward
	 * crossing counts once; e.g. V = -60, -30, -5 with thres -10 gives index 1.
	 */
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
	 * A gap of more than val samples (400 at dt 0.1) splits bursts, and a burst closes at the
	 * spike before such a gap. Example: start 0, end 500, next crossing 2000 gives a period of
	 * 2000 samples (200 ms), so 5 Hz and duty cycle 0.25. The last group of crossings is never
	 * closed.
	 */
	public RealVector getStats(RealVector st){
		double val=40.0/dt;
		double dc=0;
		double f=0;
		int n=0;
		double start=0.0;
		
		double numbursts=0.0;
		
		List<Double> frecs=new ArrayList<Double>();
		boolean burststarted= false;
		for (int i=0;i<st.getDimension()-1;i++){
			if (i==0){start=st.get(i);burststarted=true;}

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
			}
			
			if (burststarted & burstended) {numbursts+=1; burststarted=false;}
		
		}
		
		double stdfrec=0;
		for (int i =0;i<frecs.size();i++) stdfrec+=Math.pow((frecs.get(i)-(f/(double)n)),2);

		stdfrec=Math.sqrt(stdfrec/(double)(n-1));
		
		RealVector r=new RealVector(3);
		
		r.set(0,f/n);
		r.set(1,dc/n);
		r.set(2,numbursts);
		
		// accept only regular bursting: more than two bursts and frequency spread below 10%
		if ( n>2 & stdfrec<(f/n)*0.1) {
			return r;
		}
			else{
			// An irregular trace gets duty cycle 10, far outside the 0 to 1 range a real burst can
			// give.
			r.set(1,10);
			return r;
		}
}
	

	@Override
	public int getDimension() {
		
		return 0;
	}

	@Override
	public ScalarFunction copy() {
		pmaker_targetfun copy=new pmaker_targetfun();
		copy.setInitState(cis.copy());

		return copy;
	}

	public double evaluate1(RealVector vector) {
		throw new Error("Unresolved compilation problem: \n\tThe method evaluate1(RealVector) of type pmaker_targetfun must override or implement a supertype method\n");
	}
}
