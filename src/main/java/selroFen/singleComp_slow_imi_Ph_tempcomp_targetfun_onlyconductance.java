package selroFen;

import TalnoLin.Integrador;
import TalnoLin.RealVector;
import TalnoLin.ScalarFunction;

import cyreLio.singleCompTemperature_PH_imi;

import java.util.ArrayList;
import java.util.List;

/**
 * Fitness for one parameter vector, summed over four simulated conditions. Every error term is a
 * penalty, so lower is better. cis must be set through setInitState first.
 */
public class singleComp_slow_imi_Ph_tempcomp_targetfun_onlyconductance extends ScalarFunction{


	/*
	 * This target function is to fit the slow, imidazole model, with temperature compensation and ph dependence
	 * 
	 * 1. pH7.8 and T=10 burster
	 * 2. pH5.5 and T=10  quiescent
	 * 3. pH7.8 and T=30  quiescent
	 * 4. pH7.8 and T=35  quiescent
	 */

	RealVector cis; //initial states
	double dt=0.05; //time resolution
	public boolean verbose=false; //a flag to show some text in the console
	public boolean getburster=true; // do you want to get a burster or a spiker?
	public double targetdc=0.2; //duty cycle for burster
	public double targetfrec=1; //frequency for spiker

	public singleComp_slow_imi_Ph_tempcomp_targetfun_onlyconductance() {
		super("burster_imi_PH_tempcomp_onlyconductance_controls_RK4");


	}



	public double getErrorQuiescenceNormal(RealVector x, double temp, double spikesth, double slowwaveth, double ph){
		singleCompTemperature_PH_imi model= new singleCompTemperature_PH_imi();
		Integrador rk=new Integrador(dt);
		RealVector copyx=x.copy();
		model.setParameters(copyx);
		model.setTemperature(temp);
		model.setPh(ph);
	
		int nsecs=2; 
		// Time is in ms. With nsecs=2 and dt=0.05 this gives 40000 steps. The loop runs twice
		// that, and only the second half is recorded, so the first half acts as a transient.
		int nsteps=(int)(1000*nsecs/dt);
		double e=0;
		RealVector s=cis.copy();	
		RealVector VAB=new RealVector(nsteps);

		int numnans=0;
		for(int i=0;i<2*nsteps;i++){
			s=rk.rk4(model, s);
			if(s.isNaN()){
				numnans++;
				// A NaN state ends the run at once with a fixed large cost, so diverging
				// parameters are never scored on partial traces.
				return(1e8);
			}
			if( i>=nsteps){
				VAB.set(i-nsteps, s.get(0));

			}

		}
		RealVector stAB=this.getSpikeTimes(VAB, spikesth); //take spike times of voltage,
		int st_sw_AB1 = this.getSpikeTimes(VAB, slowwaveth).getDimension(); // get the places where the voltage crosses the slow-wave threshold. To detect the slow-wave spikes

		// A quiescent trace should cross neither threshold, so each upward crossing adds 1.
		double crossing_penalties = st_sw_AB1 + stAB.getDimension(); 
		double meanV = VAB.getMean();

		return crossing_penalties;

	}



	public double getErrorQuiescence(RealVector x, double targetf, double spikesth, double slowwaveth, double ph){
		singleCompTemperature_PH_imi model= new singleCompTemperature_PH_imi();
		Integrador rk=new Integrador(dt);
		RealVector copyx=x.copy();
		model.setParameters(copyx);
		model.setTemperature(10);
		model.setPh(ph);
	
		int nsecs=5; 
		int nsteps=(int)(1000*nsecs/dt);
		double e=0;
		RealVector s=cis.copy();	
		RealVector VAB=new RealVector(nsteps);

		int numnans=0;
		for(int i=0;i<2*nsteps;i++){
			s=rk.rk4(model, s);
			if(s.isNaN()){
				numnans++;
				return(1e8);
			}
			if( i>=nsteps){
				VAB.set(i-nsteps, s.get(0));

			}

		}
		RealVector stAB=this.getSpikeTimes(VAB, spikesth); //take spike times of voltage,
		int st_sw_AB1 = this.getSpikeTimes(VAB, slowwaveth).getDimension(); // get the places where the voltage crosses the slow-wave threshold. To detect the slow-wave spikes

		double crossing_penalties = st_sw_AB1 + stAB.getDimension(); 
		double meanV = VAB.getMean();
		double targetdepol=-25;
		// The mean voltage is pulled toward -25. For example, meanV=-30 costs (−30+25)² = 25.
		double depolarization_penalty = (meanV-targetdepol)*(meanV-targetdepol);
		return crossing_penalties + depolarization_penalty;

	}


	public double getErrorBurster(RealVector x, double targetf, double spikesth, double slowwaveth, double ph, double temperature){
		singleCompTemperature_PH_imi model= new singleCompTemperature_PH_imi();
		Integrador rk=new Integrador(dt);
		RealVector copyx=x.copy();
		model.setParameters(copyx);
		model.setTemperature(temperature);
		model.setPh(ph);

	
		int nsecs=5; 
		int nsteps=(int)(1000*nsecs/dt);
		double e=0;
		RealVector s=cis.copy();	
		RealVector VAB=new RealVector(nsteps);

		int numnans=0;
		for(int i=0;i<2*nsteps;i++){
			s=rk.rk4(model, s);
			if(s.isNaN()){
				numnans++;
				return(1e8);
			}
			if( i>=nsteps){
				VAB.set(i-nsteps, s.get(0));

			}

		}
		RealVector stAB=this.getSpikeTimes(VAB, spikesth); //take spike times of voltage,
		// Crossings are counted at 1 above and 1 below the slow-wave threshold, and each count is
		// compared to numbursts.
		int st_sw_AB1 = this.getSpikeTimes(VAB, slowwaveth+1).getDimension(); // get the places where the voltage crosses just above the slow-wave threshold. To detect the slow-wave spikes
		int st_sw_AB2 = this.getSpikeTimes(VAB, slowwaveth-1).getDimension(); // get the places where the voltage crosses just below the slow-wave threshold. To detect the slow-wave spikes

		double ISI_thres=50;
		RealVector measuresAB=this.getStats(stAB, ISI_thres, dt); // get the stats of the spiketrain (for example duty cycle and frequency) as well as the number of bursts

		double fAB=measuresAB.get(0);
		double dcAB=measuresAB.get(1);
		double numbursts = measuresAB.get(2);
		if(verbose){
			System.out.println("burster- frec: "+fAB + " dc: "+ dcAB+ " numbursts: "+numbursts +  
				" c1: " + st_sw_AB1 + 
				" c2: " + st_sw_AB2);
		}

		double targetdcAB=this.targetdc;
		// Frequency error has weight 10 and duty-cycle error weight 1000. For example, dc 0.3
		// against 0.2 costs 1000·0.01 = 10.
		e = e + (targetf-fAB)*(targetf-fAB)*10 + 1000*((targetdcAB - dcAB)*(targetdcAB - dcAB)) ;
		// Differences of up to 2 between the burst count and the crossing count are free. Beyond
		// that they cost the squared difference times 10.
		if(Math.abs(numbursts - st_sw_AB1)>2){
			e = e + (numbursts - st_sw_AB1)*(numbursts - st_sw_AB1)*10;
		}
		if(Math.abs(numbursts - st_sw_AB2)>2){
			e = e + (numbursts - st_sw_AB2)*(numbursts - st_sw_AB2)*10;
		}
	
		return(e);

	}

	/**
	 * Returns sample indices, not ms. Each entry is the index just before an upward crossing,
	 * where the value goes from below the threshold to at or above it.
	 */
	public RealVector getSpikeTimes(RealVector V, double thres){
	
		List<Double> st=new ArrayList<Double>();
		for(int i=0;i<V.getDimension()-1;i++){
			if(V.get(i)<thres && V.get(i+1)>=thres){
				
				st.add((double)i);
			}
		}
		RealVector r=new RealVector(st);
		return(r);
	}

	public RealVector getSpikeTimesDown(RealVector V, double thres){
		
		List<Double> st=new ArrayList<Double>();
		for(int i=0;i<V.getDimension()-1;i++){
			if(V.get(i)>thres  && V.get(i+1)<=thres ){
				st.add((double)i);
					
			}
		
		}
		RealVector r=new RealVector(st);
		return(r);
	}

	/**
	 * Stored without copying, but each simulation works on cis.copy(), so runs do not change it.
	 */
	public void setInitState(RealVector ci){
		cis=ci;
	}


	/**
	 * bthres is in ms and becomes a sample gap. For example, 50/0.05 = 1000 samples. A larger gap
	 * between spikes closes the current burst.
	 */
	public RealVector getStats(RealVector st, double bthres, double fstdthres){
		//these are the features that we will use i.e frequency, duty cycle, and number of bursts.
		double val=bthres/dt; 
		double dc=0;
		double f=0;
		int n=0;
		double start=0;
		double numbursts=0;
		boolean burststarted=false;
		boolean burstended=false;
		List<Double> frecs=new ArrayList<Double>();
		List<Double> dcs=new ArrayList<Double>();
		for(int i =0; i<st.getDimension()-1; i++){

			if (i==0){
				start=st.get(i);
			}
			burststarted=false;
			burstended=false;
			if(i>0){
				if(st.get(i)-st.get(i-1)>val){
					start = st.get(i)  ;
					burststarted=true;
				}
			}
			if(st.get(i+1)-st.get(i)>val){
				double end = (st.get(i)) ;
				// The period runs from burst start to the next spike after the gap. For example, a
				// 4000-sample burst plus a 16000-sample gap gives 20000 samples = 1000 ms, so frec
				// = 1 Hz and dutycycle = 0.2.
				double period = end - start  + (st.get(i+1)-st.get(i));
				double frec=1/(period*dt/1000.0);
				double dutycycle=(end-start)/(period);
				dc=dc+dutycycle;
				f=f+frec;
				n=n+1;
				burstended=true;
				frecs.add(frec);
				dcs.add(dutycycle);
				numbursts += 1;
			}

		}
		double stdfrec=0;
		for(int i=0; i<frecs.size(); i++){
			stdfrec+=Math.pow((frecs.get(i)-(f/(double)n)), 2);
		}
		stdfrec = Math.sqrt(stdfrec/(n-1));
		double stddc=0;
		for(int i=0; i<dcs.size(); i++){
			stddc+=Math.pow((dcs.get(i)-(dc/(double)n)), 2);
		}
		stddc = Math.sqrt(stddc/(n-1));

		RealVector r=new RealVector(3);
		r.set(0, n>0 ? f/(double)n : 0);
		r.set(1,dc/(double)n);
		r.set(2,numbursts);
		// Stats are kept only with more than two bursts, with the frequency spread below fstdthres
		// times the mean and the dc spread at most 20% of the mean. Otherwise dc is set to 100,
		// which makes the duty-cycle term very large.
		if(n>2&& stdfrec < f/(double)n*fstdthres && stddc<= dc/(double)n*0.2){
			return (r);

		}
		r.set(1,100);
		return(r);


	}

	@Override
	public int getDimension() {
		return 0;
	}

	public RealVector getBurtsStarts(RealVector st){
		//returns the times of the first spike of each burst
		List<Double> firstspiketimes = new ArrayList<Double>();
		// A fixed 50 ms burst gap, which is 1000 samples at dt=0.05.
		double val=50/dt; 
		double dc=0;
		double f=0;
		int n=0;
		double start=0;
		double numbursts=0;
		boolean burststarted=false;
		boolean burstended=false;
		List<Double> frecs=new ArrayList<Double>();
		for(int i =0; i<st.getDimension()-1; i++){

			if (i==0){
				start=st.get(i);
			}
			burststarted=false;
			burstended=false;
			if(i>0){
				if(st.get(i)-st.get(i-1)>val){
					start = st.get(i)  ;
					firstspiketimes.add(start);
					burststarted=true;
				}
			}
			if(st.get(i+1)-st.get(i)>val){
				double end = (st.get(i)) ;
				double period = end - start  + (st.get(i+1)-st.get(i));
				double frec=1/(period*dt/1000);
				double dutycycle=(end-start)/(period);
				dc=dc+dutycycle;
				f=f+frec;
				n=n+1;
				burstended=true;
				frecs.add(frec);
			}
			if(burststarted && burstended){
				numbursts += 1;
			}

		}
		RealVector r=new RealVector(firstspiketimes.size());
		for(int i=0; i<firstspiketimes.size(); i++){
			r.set(i, firstspiketimes.get(i));
		}
		return(r);
	}

	public double getErrorSpiker(RealVector x, double targetf, double spikesth, double slowwaveth, double ph){



		singleCompTemperature_PH_imi model= new singleCompTemperature_PH_imi();
		Integrador rk=new Integrador(dt);
		model.setParameters(x);
		model.setTemperature(10);
		model.setPh(ph);

		///now we simulate the spiker and penalize the deviation from frequency, depolarized or hyperpolarized events, troughts or crossings (bursts) during spiking, lag between the target and the produced spiking, and stabilize the solutions at the end (the penalizations at the end are to decaldify solutions)
		int nsecs=5; 
		int nsteps=(int)(1000*nsecs/dt);
		double e=0;
		RealVector s=cis.copy();	
		RealVector VAB=new RealVector(nsteps);

		for(int i=0;i<2*nsteps;i++){
			s=rk.rk4(model, s);
			if(s.isNaN()){
				System.out.println("state is nan");
				return(5e8);
			}

			if( i>=nsteps){
				VAB.set(i-nsteps, s.get(0));

			}

		}
		RealVector stPD=this.getSpikeTimes(VAB, spikesth);//with respect to the spike threshold
		RealVector stPD_high=this.getSpikeTimes(VAB, 0);// crossings with respect to 0 voltage
			
		RealVector stPD_sw=this.getSpikeTimesDown(VAB, slowwaveth);//bursts
		//the next set of conditions are to stabilize solutions:
		RealVector stPD_mid=this.getSpikeTimesDown(VAB, -35); 
		RealVector stPD_second_mid=this.getSpikeTimesDown(VAB, -37.5); 
		RealVector stPD_third_mid=this.getSpikeTimesDown(VAB, -40); 
		RealVector stPD_fourth_mid=this.getSpikeTimesDown(VAB, -42.5); 
		RealVector stPD_fifth_mid=this.getSpikeTimesDown(VAB, -45); 


		// At least half the target spike count is required. For example, 5 s at 1 Hz needs 3
		// spikes. This also guarantees that stPD.get(0) exists below.
		if(stPD.getDimension()<nsecs*targetf/2.0){ //if it does not produce a minimal number of spikes then return a very large cost
			return(1e8);
		}

		RealVector measuresAB=this.getStats(stPD, 150, 0.1);

		List<Double> new_st_PD_mid = new ArrayList<Double>(); //we will get the lag between target and obtained spikes
		for(int i=0;i<stPD_mid.getDimension();i++){
			// Mid-level down crossings before the first spike are dropped so that the i-th
			// crossing pairs with the i-th spike.
			if(stPD_mid.get(i)>stPD.get(0)){
				new_st_PD_mid.add(stPD_mid.get(i));
			}
		}
		stPD_mid = new RealVector(new_st_PD_mid);
		int len;
		if(stPD.getDimension() <= stPD_mid.getDimension()){
			len = stPD.getDimension();
		}else{
			len = stPD_mid.getDimension();
		}

		double lagpenalty = 0.0;
		for (int i=0; i < len;i++){
			// Lag is in samples, squared and scaled by 0.1/(nsecs·targetf).
			lagpenalty += (stPD_mid.get(i) -  stPD.get(i))*(stPD_mid.get(i) -  stPD.get(i))*0.1/ (nsecs*targetf); //this is the error between transitions in the two models
		}
			

		double dcAB=measuresAB.get(1);
		double fAB=measuresAB.get(0);

		if(dcAB>0){ //if it bursts, then add 100000
			e+=100000;
		}
		e+=(targetf-fAB)*(targetf-fAB)*1000; //add frequency penalization

		e+=stPD_sw.getDimension()*100; //add troughts penalization
		e+=stPD_high.getDimension()*100;//add crossings penalization
		e+=lagpenalty;
		// Every spike should fall through each level from -35 to -45 exactly once. Any count
		// mismatch at a level costs its square times 100.
		e+= (stPD.getDimension() - stPD_mid.getDimension())*(stPD.getDimension() - stPD_mid.getDimension()) *100;//add penalization for solutions that are decals, i.e. they have less spikes than others
		e+= (stPD.getDimension() - stPD_second_mid.getDimension())*(stPD.getDimension() - stPD_second_mid.getDimension())*100;
		e+= (stPD.getDimension() - stPD_third_mid.getDimension())*(stPD.getDimension() - stPD_third_mid.getDimension())*100;
		e+= (stPD.getDimension() - stPD_fourth_mid.getDimension())*(stPD.getDimension() - stPD_fourth_mid.getDimension())*100;
		e+= (stPD.getDimension() - stPD_fifth_mid.getDimension())*(stPD.getDimension() - stPD_fifth_mid.getDimension())*100;
		// Pulls the spike count toward nsecs·targetf, for example 5 spikes for 5 s at 1 Hz.
		e += (stPD.getDimension() - nsecs*targetf)*(stPD.getDimension() - nsecs*targetf)*100;

		if(verbose){
			System.out.println("spiker- frec: "+fAB + " dc: "+ dcAB + " LOW crossings " +  stPD_sw.getDimension() + 
			" MID crossings "+ stPD_mid.getDimension() +
			" HIGH crossings "+ stPD_high.getDimension() +
			" lagpen: "+lagpenalty + " score: " + e	);
		}
		return(e-16*10);

	}

	@Override
	public ScalarFunction copy() {
		singleComp_slow_imi_Ph_tempcomp_targetfun_onlyconductance r=new singleComp_slow_imi_Ph_tempcomp_targetfun_onlyconductance();
		// Only cis, getburster and targetdc are carried over. verbose and targetfrec revert to
		// their defaults in the copy.
		r.setInitState(cis.copy());
		r.getburster = this.getburster;
		r.targetdc = this.targetdc;
		return r;
	}

	@Override
	public double evaluate(RealVector x) {
		double E=0.0; //final score
		double ph=7.8;
		
		//for burster: T=10, pH=7.8
		double temperature=10;
		double targetf=1.0;
		// The burster error is weighted ×10. The three quiescent conditions are added unweighted.
		E+=this.getErrorBurster(x, targetf, -10, -50, ph, temperature)*10;
		
		//for quiescent: T=10, ph = 5.5 -- burst is repressed
		E+=this.getErrorQuiescence(x, targetf, -10, -50, 5.5)*1;

		 //for quiescent: pH=7.8 ; Temperature=30
		E+=this.getErrorQuiescenceNormal(x, 30, -10, -50, 7.8); 
		
		 //for quiescent: pH=7.8 ; Temperature=35
		E+=this.getErrorQuiescenceNormal(x, 35, -10, -50, 7.8); 
		
		return(E/1.0);
	}

}
