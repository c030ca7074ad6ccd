package selroFen;

import TalnoLin.RealVector;
import TalnoLin.ScalarFunction;

import cyreLio.PrinzNetworkWithTemperature_eu_slow;

import java.util.ArrayList;
import java.util.List;

/**
 * Cost of one network simulation at 10 degrees; lower is better. setInitState must be called
 * before evaluate or copy, since both dereference cis.
 */
public class pyloric_slow_targetfun_flatconstraints extends ScalarFunction {

	RealVector cis; // the initial state to be copied to each agent
	// simulation parameters
	double dt=0.1;

	public pyloric_slow_targetfun_flatconstraints(){
		super("pyloric_slow_targetfun_flat");
	}

	public double getError(RealVector x,double targetf,double spikesth,double slowwaveth){

		PrinzNetworkWithTemperature_eu_slow model = new PrinzNetworkWithTemperature_eu_slow(dt);
		model.setParameters(x);
		model.setTemperature(10);

		// simulation parameters
		int nsecs=5;
		// At dt=0.1 ms per step, 5 s is 1000*5/0.1 = 50000 steps.
		int nsteps=(int)(1000*nsecs/dt);

		double e = 0;

		// run the simulation
		RealVector s = cis.copy();
		RealVector VAB=new RealVector(nsteps);
		RealVector VLP=new RealVector(nsteps);
		RealVector VPY=new RealVector(nsteps);

		// 100000 steps are simulated; the first 50000 are never recorded, so only the settled
		// second half is scored.
		for (int i=0;i<2*nsteps;i++) {
			s = model.evaluate(s);

			if (s.isNaN()) {
				System.out.println("state is nan");
				return 100000000;
			}
			// record only the second half of the simulation
			if (i >= nsteps) {
				// State components 0, 13 and 26 are taken as the AB, LP and PY traces.
				VAB.set(i-nsteps, s.get(0));
				VLP.set(i-nsteps, s.get(13));
				VPY.set(i-nsteps, s.get(26));
			}
		}


		// get the spike times of the three artificial neurons
		RealVector stAB=getSpikeTimes(VAB,spikesth);
		RealVector stLP=getSpikeTimes(VLP,spikesth);
		RealVector stPY=getSpikeTimes(VPY,spikesth);

		int st_sw_AB=getSpikeTimes(VAB,slowwaveth).getDimension();
		int st_sw_LP=getSpikeTimes(VLP,slowwaveth).getDimension();
		int st_sw_PY=getSpikeTimes(VPY,slowwaveth).getDimension();
		// collect stats from each burst: frequency and duty cycle
		// frec is the mean frequency
		// dc is the mean duty cycle
		// nbursts is the number of bursts
		// AB
		RealVector measuresAB=getStats(stAB);
		// LP
		RealVector measuresLP=getStats(stLP);
		// PY
		RealVector measuresPY=getStats(stPY);

		// frequency and duty cycle per artificial neuron
		double dcAB = measuresAB.get(1);
		double fAB = measuresAB.get(0);

		double dcLP = measuresLP.get(1);
		double fLP = measuresLP.get(0);

		double dcPY = measuresPY.get(1);
		double fPY = measuresPY.get(0);
		// target duty cycle
		double targetdcAB=0.2;
		double targetdcLP=0.25;
		double targetdcPY=0.25;

		// three error components (one per circuit neuron): frequency and duty cycle


		if (!(fAB>0.5 && fAB<4)) {
			// Frequency is penalised only outside 0.5-4 Hz; targetf 2 and fAB 5 add (2-5)^2*10 =
			// 90.
			e+=(targetf-fAB)*(targetf-fAB)*10; // like adding another objective
		}
		if (!(fLP>0.5 && fLP<4)) {
			e+=(targetf-fLP)*(targetf-fLP)*10; // like adding another objective
		}
		if (!(fPY>0.5 && fPY<4)) {
			e+=(targetf-fPY)*(targetf-fPY)*10; // like adding another objective
		}


		// A pattern rejected by getStats reports duty cycle 10, so this adds about 1000*(0.2-10)^2
		// = 96040.
		e+=1000*(	(targetdcAB-dcAB)*(targetdcAB-dcAB) );
		e+=1000*(	(targetdcLP-dcLP)*(targetdcLP-dcLP) );
		e+=1000*(	(targetdcPY-dcPY)*(targetdcPY-dcPY) );



		// Expected slow-wave crossings are nsecs*fAB for all three neurons: 2 Hz over 5 s expects
		// 10, and 12 crossings add 4.
		e+=(nsecs*fAB-st_sw_AB)*(nsecs*fAB-st_sw_AB); // when slow waves happen?
		e+=(nsecs*fAB-st_sw_LP)*(nsecs*fAB-st_sw_LP); // when slow waves happen?
		e+=(nsecs*fAB-st_sw_PY)*(nsecs*fAB-st_sw_PY); // when slow waves happen?


		RealVector btAB=getBurtsStarts(stAB);
		RealVector btLP=getBurtsStarts(stLP);
		RealVector btPY=getBurtsStarts(stPY);

		 
		// Three or more burst starts per neuron are needed for the lag terms and keep n positive
		// below; otherwise a flat 1e6 is added.
		if (btAB.getDimension()>2 && btLP.getDimension()>2 && btPY.getDimension()>2) { 
		    

			// error in match lag ab lp
			// error in match lag LP pyloric

			double mean_lag_ablp=0.0;
			double n=0;
			for (int i=0;i<btAB.getDimension() && i<btLP.getDimension();i++) {
				mean_lag_ablp+=-btAB.get(i)+btLP.get(i);
				n++;
			}
			mean_lag_ablp=mean_lag_ablp/n;

			double mean_lag_lppy=0.0;
			n=0;
			for (int i=0;i<btLP.getDimension() && i<btPY.getDimension();i++) {
				mean_lag_lppy+=-btLP.get(i)+btPY.get(i);
				n++;
			}
			mean_lag_lppy=mean_lag_lppy/n;

			double meanf=(fAB+fLP+fPY)/3;
			double period=(1/meanf);

			double targetlagsABLP=0.2;
			// Lag is in steps and period in seconds, so dividing by period*10000 steps per second
			// gives a phase: at 2 Hz a 1000-step lag is 0.2.
			e+=(targetlagsABLP-(mean_lag_ablp/(period*10000)))*(targetlagsABLP-(mean_lag_ablp/(period*10000)))*10;
			// The LP-to-PY phase target equals LP's duty cycle, so PY is expected to start as LP's
			// burst ends.
			double targetlagsLPPY=dcLP;
			e+=(targetlagsLPPY-(mean_lag_lppy/(period*10000)))*(targetlagsLPPY-(mean_lag_lppy/(period*10000)))*10;
		} else {
			e+=1000000;
		}


		return e;
	}

	@Override
	public double evaluate(RealVector x) { // this is the total cost

		double E = 0;
		double targetFreq = 2;

		E+=getError(x,targetFreq,-20,-50)*1;

		return E/4;
	}

	public RealVector getSpikeTimes(RealVector V,double thres){
		List<Double> st=new ArrayList<Double>();
		// traverse and save spike times when the signal goes up thres
		for (int i=0;i<V.getDimension()-1;i++) {

			if (V.get(i)<thres && V.get(i+1)>=thres)
				st.add((double)i);

		}
		RealVector r=new RealVector(st);
		return r;

	}

	public RealVector getSpikeTimesDown(RealVector V,double thres){
		List<Double> st=new ArrayList<Double>();
		// traverse and save spike times when the signal goes down thres
		for (int i=0;i<V.getDimension()-1;i++) {

			if (V.get(i)>thres && V.get(i+1)<=thres)
				st.add((double)i);

		}
		RealVector r=new RealVector(st);
		return r;

	}

	public void setInitState(RealVector ci) {
		cis=ci;
	}




	/**
	 * Returns the first spike after each gap over 1000 steps (100 ms); the trace's very first
	 * spike is never included.
	 */
	public RealVector getBurtsStarts(RealVector st) {
		List<Double> firstspiketimes=new ArrayList<Double>();
		double val=100/dt; // 0.1 ms per step
		double dc=0;
		double f=0;
		int n=0;
		double start=0;
		double numbursts=0;
		List<Double> frecs=new ArrayList<Double>();
		for (int i=0;i<st.getDimension()-1;i++) {
			if (i==0)
				start=st.get(i);
			boolean burststarted=false;
			boolean burstended=false;

			if (i>0 && st.get(i)-st.get(i-1)>val) {
				start=st.get(i);

				firstspiketimes.add(start);
				burststarted=true;
			}
			if (st.get(i+1)-st.get(i)>val) {

				double end=st.get(i);
				double period=end-start+st.get(i+1)-st.get(i);

				double frec=1/(period*dt/1000.0);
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
		for (int i=0;i<firstspiketimes.size();i++) {
			r.set(i,firstspiketimes.get(i));
		}
		return r;
	}




	public RealVector getStats(RealVector st) {

		double val=100/dt; // 0.1 ms per step

		double dc=0;
		double f=0;
		int n=0;

		double start=0;
		double numbursts=0;
		List<Double> frecs=new ArrayList<Double>();
		List<Double> dcs=new ArrayList<Double>();
		for (int i=0;i<st.getDimension()-1;i++) {
			if (i==0)
				start=st.get(i);
			boolean burststarted=false;
			boolean burstended=false;

			if (i>0 && st.get(i)-st.get(i-1)>val) {
				start=st.get(i);
				burststarted=true;
			}
			if (st.get(i+1)-st.get(i)>val) {

				double end=st.get(i);
				// Period runs from a burst's first spike to the next burst's first spike: a
				// 1000-step burst and 4000-step gap give 5000 steps = 0.5 s, so 2 Hz and duty
				// cycle 0.2.
				double period=end-start+st.get(i+1)-st.get(i);

				double frec=1/(period*dt/1000.0);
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

		double stdfrec=0;
		for (int i=0;i<frecs.size();i++)
			stdfrec+=Math.pow(frecs.get(i)-f/n, 2);
		stdfrec=Math.sqrt(stdfrec/(n-1));
		double stddc=0;
		for (int i=0;i<dcs.size();i++)
			stddc+=Math.pow(dcs.get(i)-dc/n, 2);
		stddc=Math.sqrt(stddc/(n-1));


		// output
		RealVector r=new RealVector(3);
		// With no completed burst n is 0, frequency is reported as 0 and the duty-cycle mean is
		// NaN; the check below then fails.
		r.set(0, n>0 ? f/n : 0); // frequency
		r.set(1, dc/n); // duty cycle
		r.set(2, numbursts); // number of bursts

		// Accepted only with at least three bursts and both spreads under 10% of their means;
		// otherwise duty cycle is overwritten with 10 and frequency kept.
		if (n>2 && stdfrec<(f/n)*0.1 && stddc<(dc/n)*0.1) // if std<10% of the mean for fre and dc
			return r;
		else {
			r.set(1, 10); // invalidate solution as there is a problem in the temporal pattern
			return r;
		}

	}

	@Override
	public int getDimension() {
		return 0;
	}

	@Override
	public ScalarFunction copy() {
		pyloric_slow_targetfun_flatconstraints copy= new pyloric_slow_targetfun_flatconstraints();
		copy.setInitState(cis.copy());
		return copy;
	}








}
