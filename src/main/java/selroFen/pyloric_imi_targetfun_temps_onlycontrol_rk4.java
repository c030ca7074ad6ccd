/*
 * Scores a parameter vector by how closely a simulated three-cell network, run at a set
 * temperature, matches a target bursting rhythm. The score is a squared error that lower-is-better
 * callers can minimise. evaluate calls getError, which integrates the model with RK4 from the
 * stored initial state and records three voltages. It then turns upward threshold crossings into
 * spike times, and spike times into burst statistics and burst starts. The error combines
 * frequency, duty cycle, burst counts and phase lags. setInitState must be called before any
 * simulation or copy, because every run starts from a copy of that state.
 */
package selroFen;

import TalnoLin.Integrador;
import TalnoLin.RealVector;
import TalnoLin.ScalarFunction;

import cyreLio.pyloricNetworkPrinz_q10_imi_rk4;

import java.util.ArrayList;
import java.util.List;

public class pyloric_imi_targetfun_temps_onlycontrol_rk4 extends ScalarFunction
{
	/**
	 * Start state for every run; each simulation copies it, so runs never change it.
	 */
	RealVector cis;
	/**
	 * Step size for integration; it also converts sample indices to time, since one second spans
	 * 1000/dt samples.
	 */
	double dt;
	public boolean verbose=false;
	public pyloric_imi_targetfun_temps_onlycontrol_rk4()
	{
		super("pyloric_slow_targetfun");
		dt=0.1;	
	}
	public double getErrorCrash(RealVector x, double temp,double targetf,double spikesth, double slowwth)
	{
		pyloricNetworkPrinz_q10_imi_rk4 model=new pyloricNetworkPrinz_q10_imi_rk4();
		model.setParameters(x);
		model.setTemperature(temp);
		//simulate
		
		int nsecs=2;
		// At dt 0.1 this is 20000 steps for two seconds.
		double nsteps=1000.0*nsecs/dt;
		Integrador rk=new Integrador(dt);
		double e=0.0;

		int celldim=14;

		RealVector s=cis.copy();
		RealVector VAB=new RealVector((int)nsteps);
		RealVector VLP=new RealVector((int)nsteps);
		RealVector VPY=new RealVector((int)nsteps);
		for (int i=0;i< nsteps; i++)
		{
			s=rk.rk4(model, s);
			if (s.isNaN())
			{
				System.out.println("state is nan");
				// A NaN state ends the run at once with a fixed score instead of a crossing count.
				return 1000.0;
			}
				
			// The state holds three cells of 14 variables each, and each cell's voltage is its
			// first variable, at offsets 0, 14 and 28.
			VAB.set(i,s.get(0));
			VLP.set(i,s.get(celldim));
			VPY.set(i,s.get(celldim*2));
		}

		//check if there is any slow wave in VAB or VLp or VPY, etc...
		RealVector stAB=getSpikeTimes(VAB,spikesth);
		// Only the count of slow-wave threshold crossings is used here, not their times.
		int stABslowwave=getSpikeTimes(VAB,slowwth).getDimension();
		RealVector stLP=getSpikeTimes(VLP,spikesth);
		int stLPslowwave=getSpikeTimes(VLP,slowwth).getDimension();
		RealVector stPY=getSpikeTimes(VPY,spikesth);
		int stPYslowwave=getSpikeTimes(VPY,slowwth).getDimension();
		//total number of threshold crossings of all cells
		return stABslowwave+stAB.getDimension()+stLP.getDimension()+stLPslowwave+stPY.getDimension()+stPYslowwave;
	}
	public double getError(RealVector x,double temp,double targetf,double spikesth, double slowwaveth)
	{
		
		pyloricNetworkPrinz_q10_imi_rk4 model=new pyloricNetworkPrinz_q10_imi_rk4();
		int celldim=14;
		model.setParameters(x);
		model.setTemperature(temp);
		//simulate
		
		Integrador rk=new Integrador(dt);
		int nsecs=2;
		int nsteps=(int)(1000*nsecs/dt);
		double e=0.0;

		
		RealVector s=cis.copy();
		RealVector VAB=new RealVector(nsteps);
		RealVector VLP=new RealVector(nsteps);
		RealVector VPY=new RealVector(nsteps);
		// Runs twice nsteps; the first half is discarded as transient, so only the second two
		// seconds are analysed.
		for (int i=0;i<2*nsteps;i++)
		{
			s=rk.rk4(model, s);
			if (s.isNaN())
			{
				System.out.println("state is nan");
				// This is far above the million-sized penalty for too few bursts, so diverging
				// parameters always rank worse.
				return 100000000.0;
			}
			//only collect the second half thing
			if (i>=nsteps)
			{
				VAB.set(i-nsteps,s.get(0));
				VLP.set(i-nsteps,s.get(celldim));
				VPY.set(i-nsteps,s.get(celldim*2));
			}
		}

		//check spike times and instant frequencies
		//look above threshold
		RealVector stAB=getSpikeTimes(VAB,spikesth);
		RealVector stLP=getSpikeTimes(VLP,spikesth);
		RealVector stPY=getSpikeTimes(VPY,spikesth);
		
		//check presence of slow waves
		int st_sw_AB=(getSpikeTimes(VAB,slowwaveth)).getDimension();
		int st_sw_LP=(getSpikeTimes(VLP,slowwaveth)).getDimension();
		int st_sw_PY=(getSpikeTimes(VPY,slowwaveth)).getDimension();


		// A second threshold 5 above the first is used, so a burst should still cross near its
		// slow-wave peak.
		int st_sw_AB_2=(getSpikeTimes(VAB,slowwaveth+5.0)).getDimension();
		int st_sw_LP_2=(getSpikeTimes(VLP,slowwaveth+5.0)).getDimension();
		int st_sw_PY_2=(getSpikeTimes(VPY,slowwaveth+5.0)).getDimension();

		//estimate mean frequency
		RealVector measuresAB=getStats(stAB);
		RealVector measuresLP=getStats(stLP);
		RealVector measuresPY=getStats(stPY);

		// getStats returns frequency at index 0 and duty cycle at index 1. Irregular trains give
		// 100 and 10, so with targetf 3 AB alone adds 97 squared plus 1000 times 9.8 squared,
		// about 105449.
		double dcAB=measuresAB.get(1);
		double fAB=measuresAB.get(0);
		
		double dcLP=measuresLP.get(1);
		double fLP=measuresLP.get(0);

		double dcPY=measuresPY.get(1);
		double fPY=measuresPY.get(0);

		double targetdcAB=0.2;
		double targetdcLP=0.25;
		double targetdcPY=0.25;
		e=e+(targetf-fAB)*(targetf-fAB)*1.0+1000.0*((targetdcAB-dcAB)*(targetdcAB-dcAB));
		e=e+(targetf-fLP)*(targetf-fLP)*1.0+1000.0*((targetdcLP-dcLP)*(targetdcLP-dcLP));
		e=e+(targetf-fPY)*(targetf-fPY)*1.0+1000.0*((targetdcPY-dcPY)*(targetdcPY-dcPY));

		// Two seconds at frequency f should give about 2f bursts, each crossing the slow-wave
		// threshold once; at 3 Hz that is 6.
		e+=(nsecs*fAB-st_sw_AB)*(nsecs*fAB-st_sw_AB);
		e+=(nsecs*fLP-st_sw_LP)*(nsecs*fLP-st_sw_LP);
		e+=(nsecs*fPY-st_sw_PY)*(nsecs*fPY-st_sw_PY);

		e+=(nsecs*fAB-st_sw_AB_2)*(nsecs*fAB-st_sw_AB_2);
		e+=(nsecs*fLP-st_sw_LP_2)*(nsecs*fLP-st_sw_LP_2);
		e+=(nsecs*fPY-st_sw_PY_2)*(nsecs*fPY-st_sw_PY_2);
		
		if (verbose)
			System.out.println("dcs: "+dcAB+" "+dcLP+" "+dcPY+" temp "+temp+"  errorsofar "+e);



		//check lag of burst beginnings
		RealVector btAB=getBurtsStarts(stAB);
		RealVector btLP=getBurtsStarts(stLP);
		RealVector btPY=getBurtsStarts(stPY);
		// Lags need at least three burst starts per cell; otherwise a flat penalty replaces the
		// lag terms.
		if (btAB.getDimension()>2 && btLP.getDimension()>2 && btPY.getDimension()>2)
		{

			double mean_lag_ablp=0.0;
			double n=0.0;
			//if LP starts new burst before AB, discard the first LP burst
			if (btLP.get(0)<btAB.get(0))
				btLP=btLP.getPart(1,btLP.getDimension());
			// PY is compared against AB's first start, not LP's.
			if (btPY.get(0)<btAB.get(0))
				btPY=btPY.getPart(1,btPY.getDimension());

			// Bursts are paired by index; lags are in samples.
			for (int i=0;i<btAB.getDimension() && i<btLP.getDimension();i++)
			{
				//there is always an LP right after each AB
				mean_lag_ablp+=-btAB.get(i)+btLP.get(i);
				n++;
			}
			mean_lag_ablp=mean_lag_ablp/n;


			double mean_lag_lppy=0.0;
			 n=0.0;
			for (int i=0;i<btLP.getDimension() && i<btPY.getDimension();i++)
			{
				mean_lag_lppy+=-btLP.get(i)+btPY.get(i);
				n++;
			}
			mean_lag_lppy=mean_lag_lppy/n;
			double meanf=(fAB+fLP+fPY)/3.0;
			double period=1.0/meanf;


			double targetlagABLP=0.5;
			double targetlagLPPY=0.25;
		
			// The mean lag is divided by the period in samples to give a phase. At 3 Hz the period
			// is about 3333 samples, so a 1667-sample lag gives phase 0.5 and no penalty.
			e+=(targetlagABLP-mean_lag_ablp/(period*1000.0/dt))*(targetlagABLP-mean_lag_ablp/(period*1000.0/dt))*100.0;
	
			e+=(targetlagLPPY-mean_lag_lppy/(period*1000.0/dt))*(targetlagLPPY-mean_lag_lppy/(period*1000.0/dt))*100.0;
		}
		else
			e+=1000000.0;

		return e;
	}
	
	@Override
	public double evaluate(RealVector x)
	{
		double E=0.0;
		//25°C
		E+=getError(x, 25.0,3.0,-10.0,-50.0);
		if (verbose)
			System.out.println("error "+E);
		return E/4.0;
	}
	//note: spike time is given at i when V(i)<thres<=V(i+1)
	public RealVector getSpikeTimes(RealVector V, double thres)
	{
		List <Double> st=new ArrayList<Double>();
		for (int i=0;i<V.getDimension()-1;i++)
		{
			if (V.get(i)<thres && V.get(i+1)>=thres)
				st.add((double)i);
			
		}
		RealVector r =new RealVector(st);
		return r;
	}
	public RealVector getSpikeTimesDown(RealVector V, double thres)
	{
		List <Double> st=new ArrayList<Double>();
		for (int i=0;i<V.getDimension()-1;i++)
		{
			if (V.get(i)>thres && V.get(i+1)<=thres)
				st.add((double)i);
			
		}
		RealVector r =new RealVector(st);
		return r;
	}

	public void setInitState(RealVector ci)
	{
		cis=ci;
	}

	/**
	 * A burst starts at a spike that follows a gap longer than val. The first spike opens a burst
	 * but is never added, so only later burst starts appear.
	 */
	public RealVector getBurtsStarts(RealVector st)
	{
		List <Double> firstspiketimes=new ArrayList<Double>();

		//code to get burst times and durations
		double val=100.0/dt;
		double dc=0.0;
		double f=0.0;
		int n=0;
		double start=0.0;
		double numbursts=0.0;
		List <Double> frecs=new ArrayList<Double>();
		for (int i=0;i<st.getDimension()-1;i++)
		{
			if (i==0)
				start=st.get(i);
			boolean burststarted=false;
			boolean burstended=false;

			if (i>0 && st.get(i)-st.get(i-1)>val)
			{
				start=st.get(i);
				firstspiketimes.add(start);
				burststarted=true;
			}
			// Spikes at 0, 50, 100 and then 3100 close a burst with period 3100 samples, frequency
			// 1/0.31, about 3.23 Hz, and duty cycle 100/3100, about 0.032.
			if (st.get(i+1)-st.get(i)>val)
			{
				double end=st.get(i);
				double period=end-start+st.get(i+1)-st.get(i);
				double frec=1.0/(period*dt/1000.0);
				double dutycycle=(end-start)/period;
				dc+=dutycycle;
				f+=frec;
				n++;
				burstended=true;
				frecs.add(frec);
			}
			if (burststarted && burstended)
				numbursts++;
			
			
		}
		RealVector r=new RealVector(firstspiketimes.size());
		for (int i=0;i<firstspiketimes.size();i++)
			r.set(i,firstspiketimes.get(i));
		return r;
	}	

	/**
	 * Each burst that ends before a gap gives one frequency and one duty cycle. The method returns
	 * their means and the count of bursts that both start and end after a gap.
	 */
	public RealVector getStats(RealVector st)
	{


		//code to get burst times and durations
		double val=100.0/dt;
		double dc=0.0;
		double f=0.0;
		int n=0;
		double start=0.0;
		double numbursts=0.0;
		List <Double> frecs=new ArrayList<Double>();
		List <Double> dcs=new ArrayList<Double>();
		for (int i=0;i<st.getDimension()-1;i++)
		{
			if (i==0)
				start=st.get(i);
			boolean burststarted=false;
			boolean burstended=false;

			if (i>0 && st.get(i)-st.get(i-1)>val)
			{
				start=st.get(i);
				burststarted=true;
			}
			if (st.get(i+1)-st.get(i)>val)
			{
				double end=st.get(i);
				double period=end-start+st.get(i+1)-st.get(i);
				double frec=1.0/(period*dt/1000.0);
				double dutycycle=(end-start)/period;
				dc+=dutycycle;
				f+=frec;
				n++;
				burstended=true;
				frecs.add(frec);
				dcs.add(dutycycle);
			}
			if (burststarted && burstended)
				numbursts++;
			
			
		}
		//extra: check standard deviation
		double averagef=f/n;
		double averagedc=dc/n;
		double stdfrec=0.0;
		for (int i=0;i<frecs.size();i++)
			stdfrec+=Math.pow((frecs.get(i)-averagef),2.0);
		// Sample standard deviation, dividing by n-1.
		stdfrec=Math.sqrt(stdfrec/(n-1));
		
		double stddc=0.0;
		for (int i=0;i<dcs.size();i++)
			stddc+=Math.pow((dcs.get(i)-averagedc),2.0);
		stddc=Math.sqrt(stddc/(n-1));
		
		
		RealVector r=new RealVector(3);
		r.set(0,f/n);
		r.set(1,dc/n);
		r.set(2,numbursts);
		// Accepts only more than two bursts whose frequency spread is under 10 percent and
		// duty-cycle spread under 20 percent of their means.
		if (n>2 && stdfrec<averagef*0.1 && stddc<averagedc*0.2)
			return r;
		else 
		{
			// Sentinel values far from any target, so irregular or sparse firing scores badly.
			r.set(0,100.0);
			r.set(1,10.0);
			r.set(2,0.0);
			return r;
		}
	}
	@Override
	public int getDimension() {
		// Always reports 0, whatever the length of the parameter vector.
		return 0;
	}

	@Override
	public ScalarFunction copy() 
	{
		// The copy gets its own copy of the start state; verbose and dt take their defaults.
		pyloric_imi_targetfun_temps_onlycontrol_rk4 copy=new pyloric_imi_targetfun_temps_onlycontrol_rk4();
		copy.setInitState(cis.copy());
		return copy;
	}

}
