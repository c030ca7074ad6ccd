/*
 * Scores a parameter vector for the pyloricNetworkPrinz_q10_imi_rk4 model by simulating it with a
 * fixed-step RK4 integrator and comparing three recorded voltage traces against rhythm targets.
 * evaluate runs two simulations on copies of x and returns twice the first error plus the second;
 * the second zeroes three parameters and uses lower frequency and duty-cycle targets. Every
 * simulation starts from a copy of the shared initial state set by setInitState, so that must be
 * called before evaluate or copy, or cis.copy() throws a NullPointerException. Traces become
 * threshold-crossing step indices, which are grouped into bursts to get frequency, duty cycle,
 * burst starts and phase lags, each added to the error as a weighted squared difference from a
 * target.
 */
package selroFen;

import TalnoLin.Integrador;
import TalnoLin.RealVector;
import TalnoLin.ScalarFunction;

import cyreLio.pyloricNetworkPrinz_q10_imi_rk4;

import java.util.ArrayList;
import java.util.List;

/**
 * Lower values mean a closer match; failures give large fixed penalties instead of exceptions: 1e8
 * for a NaN state and 1e6 when a trace has too few bursts.
 */
public class pyloric_imi_targetfun_temps_DEC_rk4 extends ScalarFunction
{
	/**
	 * Initial state, held by reference; each simulation integrates from a copy of it.
	 */
	RealVector cis;
	/**
	 * Step size in ms, used by the integrator and to turn step indices into time; at 0.1, a gap of
	 * 100/dt = 1000 steps is 100 ms.
	 */
	double dt;
	public boolean verbose = false;
	
	public  pyloric_imi_targetfun_temps_DEC_rk4()
	{
		super("pyloric_imi_DEC_targetfun");
		dt = 0.1;
	}
	
	
	
	//returns amount of spikes produced in slow wave
	public double getErrorCrash(RealVector x, double temp, double targetf, double spikesth, double slowwth)
	{
		// Simulates 2 s (20000 steps at dt 0.1) with no transient discarded. It returns the total
		// count of upward crossings at both thresholds over all three traces, or 1000 if the state
		// turns NaN.
		pyloricNetworkPrinz_q10_imi_rk4 model = new pyloricNetworkPrinz_q10_imi_rk4();
		model.setParameters(x);
		model.setTemperature(temp);
		int nsecs = 2;
		double nsteps = 1000*nsecs/dt;
		Integrador rk = new Integrador(dt);
		double e = 0;
		
		// The three recorded voltages sit at state indices 0, 14 and 28.
		int celldim = 14; //14 is fixed
		RealVector s = cis.copy();
		RealVector VAB = new RealVector((int)nsteps);
		RealVector VLP = new RealVector((int)nsteps);
		RealVector VPY = new RealVector((int)nsteps);
		for(int i = 0; i < nsteps; i++){
			s = rk.rk4(model, s);
			if(s.isNaN()){
				System.out.println("state is nan");
				return 1000;
			}
			VAB.set(i, s.get(0));
			VLP.set(i, s.get(celldim));
			VPY.set(i, s.get(celldim*2));
		}
		RealVector stAB = getSpikeTimes(VAB, spikesth);
		int stABslowwave = getSpikeTimes(VAB, slowwth).getDimension();
		
		RealVector stLP = getSpikeTimes(VLP, spikesth);
		int stLPslowwave = getSpikeTimes(VLP, slowwth).getDimension();
		
		RealVector stPY = getSpikeTimes(VPY, spikesth);
		int stPYslowwave = getSpikeTimes(VPY, slowwth).getDimension();
		
		return stABslowwave + stAB.getDimension() + stLP.getDimension() + stLPslowwave + stPY.getDimension() + stPYslowwave;
	}
	
	//returns error
	public double getError(RealVector x, double temp, double targetf, double spikesth, double slowwaveth)
	{
		// Integrates 10 s and scores only the last 5 s; all spike and burst times below are step
		// indices from the start of that window.
		pyloricNetworkPrinz_q10_imi_rk4 model = new pyloricNetworkPrinz_q10_imi_rk4();
		
		int celldim = 14;
		model.setParameters(x);
		model.setTemperature(temp);
		Integrador rk = new Integrador(dt);
		int nsecs = 5;
		// With nsecs 5 and dt 0.1, nsteps is 50000, and the loop below runs 100000 steps.
		int nsteps = (int)(1000*nsecs/dt);
		double e = 0;
		
		
		RealVector s = cis.copy();
		RealVector VAB = new RealVector(nsteps);
		RealVector VLP = new RealVector(nsteps);
		RealVector VPY = new RealVector(nsteps);
		for(int i = 0; i < 2*nsteps; i++){
			s = rk.rk4(model, s);
			if(s.isNaN()){
				System.out.println("state is nan");
				return 1e8;
			}
			// The first nsteps steps are integrated but not recorded. Recording starts at i =
			// nsteps and fills indices 0 to nsteps-1.
			if(i >= nsteps){
				VAB.set(i - nsteps, s.get(0));
				VLP.set(i - nsteps, s.get(celldim));
				VPY.set(i - nsteps, s.get(celldim*2));
			}
		}
		
		//GETTING SPIKE TIMES
		RealVector stAB = getSpikeTimes(VAB, spikesth);
		RealVector stLP = getSpikeTimes(VLP, spikesth);
		RealVector stPY = getSpikeTimes(VPY, spikesth);
		
		// Counts upward crossings of the lower slow-wave threshold, which are later compared with
		// the expected number of bursts.
		int st_sw_AB = getSpikeTimes(VAB, slowwaveth).getDimension();
		int st_sw_LP = getSpikeTimes(VLP, slowwaveth).getDimension();
		int st_sw_PY = getSpikeTimes(VPY, slowwaveth).getDimension();
		
		double spikefreezone = 10;
		
		// A second count 10 mV higher must give the same burst count, so the trace should cross
		// cleanly through that band.
		int st_sw_AB_2 = getSpikeTimes(VAB, slowwaveth+spikefreezone).getDimension();
		int st_sw_LP_2 = getSpikeTimes(VLP, slowwaveth+spikefreezone).getDimension();
		int st_sw_PY_2 = getSpikeTimes(VPY, slowwaveth+spikefreezone).getDimension();
		
		
		
		// getStats returns frequency 100 and duty cycle 10 for an irregular or short trace, which
		// makes the terms below very large.
		RealVector measuresAB = getStats(stAB);//has frequency and duty cycle
		RealVector measuresLP = getStats(stLP);
		RealVector measuresPY = getStats(stPY);
		
		double dcAB = measuresAB.get(1);
		double fAB = measuresAB.get(0);
		
		double dcLP = measuresLP.get(1);
		double fLP = measuresLP.get(0);
		
		double dcPY = measuresPY.get(1);
		double fPY = measuresPY.get(0);
		
		// Target fraction of each period spent bursting, per trace.
		double targetdcAB = 0.20;
		double targetdcLP = 0.25;
		double targetdcPY = 0.25;
		

		// frequency and duty cycle error
		e = e + (targetf-fAB)*(targetf-fAB)*1 + 1000*((targetdcAB-dcAB)*(targetdcAB-dcAB));
		// For example, with targetf 1, f 0.9 and duty cycle 0.2 against 0.25, this adds 0.01 +
		// 1000*0.0025 = 2.51.
		e = e + (targetf-fLP)*(targetf-fLP)*1 + 1000*((targetdcLP-dcLP)*(targetdcLP-dcLP));
		e = e + (targetf-fPY)*(targetf-fPY)*1 + 1000*((targetdcPY-dcPY)*(targetdcPY-dcPY));
		
		
		//slow wave crossings should match the expected number of bursts

		e += (nsecs*fAB-st_sw_AB)*(nsecs*fAB-st_sw_AB);
		// Expected bursts in the window are nsecs*f; at 1 Hz that is 5, so 4 crossings add (5-4)^2
		// = 1.
		e += (nsecs*fLP-st_sw_LP)*(nsecs*fLP-st_sw_LP);
		e += (nsecs*fPY-st_sw_PY)*(nsecs*fPY-st_sw_PY);
		
		e += (nsecs*fAB-st_sw_AB_2)*(nsecs*fAB-st_sw_AB_2);
		e += (nsecs*fLP-st_sw_LP_2)*(nsecs*fLP-st_sw_LP_2);
		e += (nsecs*fPY-st_sw_PY_2)*(nsecs*fPY-st_sw_PY_2);
		
		if(verbose)
		System.out.println("dcs: "+dcAB+" "+dcLP+" "+dcPY+" temp "+temp+"  errorsofar "+e);

		//------------lag and burst starts
		RealVector btAB = getBurtsStarts(stAB);
		// Each start list needs more than two entries, so after at most one start is dropped
		// below, at least two remain and the divisions by n never divide by zero.
		RealVector btLP = getBurtsStarts(stLP);		
		RealVector btPY = getBurtsStarts(stPY);
		
		if(btAB.getDimension() > 2 && btLP.getDimension() > 2 && btPY.getDimension() > 2)
		{
			//calculate mean lag of AB and LP		
			double mean_lag_ablp = 0;
			double n = 0;
			//drop a burst start that precedes the first AB burst start
			if(btLP.get(0) < btAB.get(0))
				btLP = btLP.getPart(1, btLP.getDimension());
			
			// Compares with AB's first start, not LP's, so LP and PY are each aligned to AB
			// independently.
			if(btPY.get(0) < btAB.get(0))
				btPY = btPY.getPart(1, btPY.getDimension());
			
			
			// Pairs bursts by position until the shorter list ends, so a missing burst shifts
			// every later pairing.
			for(int i=0;i < btAB.getDimension() && i < btLP.getDimension();i++)
			{
				mean_lag_ablp += -btAB.get(i) + btLP.get(i);					
				n++;
			}			
			mean_lag_ablp = mean_lag_ablp/n;
			
			
	
			double mean_lag_lppy = 0;
			n = 0;

			
			for(int i=0;i<btLP.getDimension() && i < btPY.getDimension();i++)
			{

				mean_lag_lppy += -btLP.get(i) + btPY.get(i);					
				n++;
			}			
			mean_lag_lppy = mean_lag_lppy/n;
			
			
			// period is in seconds; (period*1000)/dt turns it into steps, the same unit as the
			// lags.
			double meanf = (fAB + fLP + fPY)/3.0;
			double period = 1.0/meanf;
			
			//periode in ms = (period*1000)
			//STEPS = (period*1000)/dt
			//lag(in ms) = (STEPS*dt)

			//targetlag in fracs
			double targetlagABLP = 0.50;
			double targetlagLPPY = 0.25;
			// For example, a mean frequency of 1 Hz gives 10000 steps per period, and an AB-to-LP
			// lag of 5000 steps is a fraction of 0.5, which matches the target and adds 0.
			e += (targetlagABLP-(mean_lag_ablp/ ( (period*1000)/dt ) )) * (targetlagABLP-(mean_lag_ablp/ ( (period*1000)/dt ) )) * 100;
			e += (targetlagLPPY-(mean_lag_lppy/ ( (period*1000)/dt ) )) * (targetlagLPPY-(mean_lag_lppy/ ( (period*1000)/dt ) )) * 100;
			
		}else
		{
			//not enough bursts
			e += 1e6;
		}
		
		
		
		return e;
	}
	
	
	
	
	/**
	 * Same pipeline and weights as getError, but with three parameters zeroed, a 0.05 duty-cycle
	 * target for all traces, a 5 mV band for the second slow-wave count and its own NaN message.
	 */
	public double getErrorDEC(RealVector x, double temp, double targetf, double spikesth, double slowwaveth)
	{
		pyloricNetworkPrinz_q10_imi_rk4 model = new pyloricNetworkPrinz_q10_imi_rk4();
		
		int celldim = 14;
		// Parameters come in blocks of 40, so entries 8, 48 and 88 are zeroed. This writes into x
		// itself, which evaluate passes as a copy.
		int pdim = 40;
		
		//reset parameter 8 of each cell
		x.set(8, 0);
		x.set(pdim +8, 0);
		x.set(2*pdim + 8, 0);
		
		model.setParameters(x);
		model.setTemperature(temp);
		Integrador rk = new Integrador(dt);
		int nsecs = 5;
		int nsteps = (int)(1000*nsecs/dt);
		double e = 0;
		
		
		RealVector s = cis.copy();
		RealVector VAB = new RealVector(nsteps);
		RealVector VLP = new RealVector(nsteps);
		RealVector VPY = new RealVector(nsteps);
		for(int i = 0; i < 2*nsteps; i++){
			s = rk.rk4(model, s);
			if(s.isNaN()){
				System.out.println("state is nan in DEC");
				return 1e8;
			}
			if(i >= nsteps){
				VAB.set(i - nsteps, s.get(0));
				VLP.set(i - nsteps, s.get(celldim));
				VPY.set(i - nsteps, s.get(celldim*2));
			}
		}
		
		//GETTING SPIKE TIMES
		RealVector stAB = getSpikeTimes(VAB, spikesth);
		RealVector stLP = getSpikeTimes(VLP, spikesth);
		RealVector stPY = getSpikeTimes(VPY, spikesth);
		
		int st_sw_AB = getSpikeTimes(VAB, slowwaveth).getDimension();
		int st_sw_LP = getSpikeTimes(VLP, slowwaveth).getDimension();
		int st_sw_PY = getSpikeTimes(VPY, slowwaveth).getDimension();
		
		double spikefreezone = 5;
		
		int st_sw_AB_2 = getSpikeTimes(VAB, slowwaveth+spikefreezone).getDimension();
		int st_sw_LP_2 = getSpikeTimes(VLP, slowwaveth+spikefreezone).getDimension();
		int st_sw_PY_2 = getSpikeTimes(VPY, slowwaveth+spikefreezone).getDimension();
		
		
		
		RealVector measuresAB = getStats(stAB);//has frequency and duty cycle
		RealVector measuresLP = getStats(stLP);
		RealVector measuresPY = getStats(stPY);
		
		double dcAB = measuresAB.get(1);
		double fAB = measuresAB.get(0);
		
		double dcLP = measuresLP.get(1);
		double fLP = measuresLP.get(0);
		
		double dcPY = measuresPY.get(1);
		double fPY = measuresPY.get(0);
		
		// Much shorter bursts are expected under this condition than the 0.20 to 0.25 used in
		// getError.
		double targetdcAB = 0.05;
		double targetdcLP = 0.05;
		double targetdcPY = 0.05;
		

		// frequency and duty cycle error
		e = e + (targetf-fAB)*(targetf-fAB)*1 + 1000*((targetdcAB-dcAB)*(targetdcAB-dcAB));
		e = e + (targetf-fLP)*(targetf-fLP)*1 + 1000*((targetdcLP-dcLP)*(targetdcLP-dcLP));
		e = e + (targetf-fPY)*(targetf-fPY)*1 + 1000*((targetdcPY-dcPY)*(targetdcPY-dcPY));
		
		
		//slow wave crossings should match the expected number of bursts

		e += (nsecs*fAB-st_sw_AB)*(nsecs*fAB-st_sw_AB);
		e += (nsecs*fLP-st_sw_LP)*(nsecs*fLP-st_sw_LP);
		e += (nsecs*fPY-st_sw_PY)*(nsecs*fPY-st_sw_PY);
		
		e += (nsecs*fAB-st_sw_AB_2)*(nsecs*fAB-st_sw_AB_2);
		e += (nsecs*fLP-st_sw_LP_2)*(nsecs*fLP-st_sw_LP_2);
		e += (nsecs*fPY-st_sw_PY_2)*(nsecs*fPY-st_sw_PY_2);
		
		if(verbose)
		System.out.println("dcs: "+dcAB+" "+dcLP+" "+dcPY+" temp "+temp+"  errorsofar "+e);

		//------------lag and burst starts
		RealVector btAB = getBurtsStarts(stAB);
		RealVector btLP = getBurtsStarts(stLP);		
		RealVector btPY = getBurtsStarts(stPY);
		
		if(btAB.getDimension() > 2 && btLP.getDimension() > 2 && btPY.getDimension() > 2)
		{
			//calculate mean lag of AB and LP		
			double mean_lag_ablp = 0;
			double n = 0;
			//drop a burst start that precedes the first AB burst start
			if(btLP.get(0) < btAB.get(0))
				btLP = btLP.getPart(1, btLP.getDimension());
			
			if(btPY.get(0) < btAB.get(0))
				btPY = btPY.getPart(1, btPY.getDimension());
			
			
			for(int i=0;i < btAB.getDimension() && i < btLP.getDimension();i++)
			{
				mean_lag_ablp += -btAB.get(i) + btLP.get(i);					
				n++;
			}			
			mean_lag_ablp = mean_lag_ablp/n;
			
			
	
			double mean_lag_lppy = 0;
			n = 0;

			
			for(int i=0;i<btLP.getDimension() && i < btPY.getDimension();i++)
			{

				mean_lag_lppy += -btLP.get(i) + btPY.get(i);					
				n++;
			}			
			mean_lag_lppy = mean_lag_lppy/n;
			
			
			double meanf = (fAB + fLP + fPY)/3.0;
			double period = 1.0/meanf;
			
			//periode in ms = (period*1000)
			//STEPS = (period*1000)/dt
			//lag(in ms) = (STEPS*dt)

			//targetlag in fracs
			double targetlagABLP = 0.50;
			double targetlagLPPY = 0.25;
			e += (targetlagABLP-(mean_lag_ablp/ ( (period*1000)/dt ) )) * (targetlagABLP-(mean_lag_ablp/ ( (period*1000)/dt ) )) * 100;
			e += (targetlagLPPY-(mean_lag_lppy/ ( (period*1000)/dt ) )) * (targetlagLPPY-(mean_lag_lppy/ ( (period*1000)/dt ) )) * 100;
			
		}else
		{
			//not enough bursts
			e += 1e6;
		}
		
		
		
		return e;
	}
	
	@Override
	public double evaluate(RealVector x) 
	{
		// Both terms use temperature 10, spike threshold -10 and slow-wave threshold -50; the
		// first targets 1 Hz, the second 0.75 Hz.
		double E = 0;
		
		// The first condition carries twice the weight of the second.
		E += getError(x.copy(),10,1,-10,-50)*2;
		
		E += getErrorDEC(x.copy(),10,0.75,-10,-50)*1;
		
		if(verbose)
		System.out.println("error "+E);
		
		return (E)/1.0;
	}
	
	//upward threshold crossings
	public RealVector getSpikeTimes(RealVector V, double thres)
	{
		// Records index i when V[i] is below and V[i+1] is at or above the threshold. For example,
		// V = [-60, -20, 0] with threshold -10 gives [1]; vectors with fewer than two samples give
		// an empty result.
		List<Double> st = new ArrayList<Double>();
		for(int i = 0; i < V.getDimension()-1; i++)
		{
			if(V.get(i) < thres && V.get(i+1) >= thres)
			{
				st.add((double)i);
			}
		}
		
		RealVector r = new RealVector(st);
		return r;
	}
	
	//downward threshold crossings
	public RealVector getSpikeTimesDown(RealVector V, double thres)
	{
		// Mirror of getSpikeTimes that records index i where V falls from above the threshold to
		// at or below it.
		List<Double> st = new ArrayList<Double>();
		for(int i = 0; i < V.getDimension()-1; i++)
		{
			if(V.get(i) > thres && V.get(i+1) <= thres)
			{
				st.add((double)i);
			}
		}
		RealVector r = new RealVector(st);
		return r;
	}

	
	
	public void setInitState(RealVector ci)
	{	
		// Stores the given vector without copying it.
		cis = ci;
	}
	
	
	public RealVector getBurtsStarts(RealVector st) 
	{
    	// Returns the first spike of each burst found after a gap longer than 100/dt steps. The
    	// spike at index 0 is never added, and the last spike is only used as the end of a gap.
    	List<Double> firstspiketimes = new ArrayList<Double>();
        
		double val = (100.0/dt);
        double dc = 0;
        double f = 0;
        int n = 0;
        double start = 0;

        double numbursts = 0;
        List<Double> frecs = new ArrayList<Double>();
        for(int i = 0; i < st.getDimension()-1; i++)
        {
        	if(i == 0)
        		start = st.get(i);
        	
        	boolean burststarted = false;
        	boolean burstended = false;
        	// A gap over 1000 steps (100 ms) from the previous spike starts a new burst.
        	if(i > 0 && st.get(i)-st.get(i-1) > val)
        	{
        		start = st.get(i);
        		firstspiketimes.add(start);
        		burststarted = true;
        	}
        	if((st.get(i+1)-st.get(i)) > val)
        	{	
        		double end = st.get(i);	
        		double period = (end-start)+(st.get(i+1)-st.get(i));
        		double frec = 1/((period*dt)/1000.0);
        		double dutycycle= ((end - start)/period);
        		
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
        for(int i=0;i<firstspiketimes.size();i++)
        {
        	r.set(i, firstspiketimes.get(i));
        }
        return r;
	}
	
	
	/**
	 * Groups spikes as getBurtsStarts does, and for each burst that ends before a long gap it
	 * takes period = next burst's first spike minus this burst's start. Frequency and duty cycle
	 * come from that period.
	 */
	public RealVector getStats(RealVector st) {
        double val = (100.0/dt);
        double dc = 0;
        double f = 0;
        int n = 0;
        double start = 0;
        
        double numbursts = 0;
        
        List<Double> frecs = new ArrayList<Double>();
        List<Double> dcs = new ArrayList<Double>();
        for(int i = 0; i < st.getDimension()-1; i++)
        {
        	if(i == 0)
        		start = st.get(i);
        	
        	boolean burststarted = false;
        	boolean burstended = false;
        	// start begins at the first spike, so the first burst measured may begin partway
        	// through.
        	if(i > 0 && st.get(i)-st.get(i-1) > val)
        	{
        		start = st.get(i);
        		burststarted = true;
        	}
        	// For example, start 0, end 2000, next spike 10000: period 10000 steps = 1 s, so 1 Hz
        	// and duty cycle 0.2.
        	if((st.get(i+1)-st.get(i)) > val)
        	{	
        		double end = st.get(i);	
        		double period = (end-start)+(st.get(i+1)-st.get(i));
        		double frec = 1/((period*dt)/1000.0);
        		double dutycycle= ((end - start)/period);
        		
        		dc+=dutycycle;
        		f+=frec;
        		n++;
        		burstended = true;
        		
        		
        		//needed for std deviations
        		frecs.add(frec);
        		dcs.add(dutycycle);
        		
        	}
        	if(burststarted && burstended)
        		numbursts++;
                	
        }
        
        double stdfrec = 0;
        for(int i = 0; i < frecs.size(); i++)
        	stdfrec += Math.pow(frecs.get(i) - f/n, 2);
        // Sample standard deviation, dividing by n-1.
        stdfrec = Math.sqrt(stdfrec/(n-1));
        double stddc = 0;
        for(int i = 0; i < dcs.size(); i++)
        	stddc += Math.pow(dcs.get(i) - dc/n, 2);
        stddc = Math.sqrt(stddc/(n-1));
        
        
        
        
        RealVector r = new RealVector(3);
        r.set(0, f/n);
        r.set(1, dc/n);
    	r.set(2, numbursts);
    	
        
        
    	// Only accepted with more than two measured bursts, frequency spread under 10% of its mean
    	// and duty-cycle spread under 20%. With n 0 the means are NaN, every comparison is false,
    	// and the sentinel is returned.
    	if(n > 2  && stdfrec < ((f/n)*0.1) && stddc < ((dc/n)*0.2) )
    	{
    		return r;
    	}else
    	{
    		// With targetf 1 and a 0.2 duty-cycle target, these values add (1-100)^2 + 1000*9.8^2
    		// = 9801 + 96040 per trace.
    		r.set(0, 100);
        	r.set(1, 10);
        	r.set(2, 0);
        	return r;
    	}
	}
	
	

	@Override
	public int getDimension() {
		return 0;
	}

	@Override
	public ScalarFunction copy() 
	{
		// The copy shares no state vector with the original, and its verbose flag starts false.
		pyloric_imi_targetfun_temps_DEC_rk4 copy = new pyloric_imi_targetfun_temps_DEC_rk4();			
		copy.setInitState(cis.copy());
		return copy;
	}
	
	
	
}
