/*
 * Scores a parameter vector for a three-cell network model by simulating it, and prints
 * intermediate diagnostics to standard output along the way. evaluate fixes a 2 Hz target and the
 * voltage thresholds, then calls getError. getError runs the model from the setInitState state and
 * turns the AB, LP and PY voltage traces into upward threshold-crossing step indices with
 * getSpikeTimes. getStats and getBurtsStarts then measure the bursts. The running error is printed
 * after each group of terms: frequency, duty cycle, slow-wave count and burst phase lag.
 */
package selroFen;

import TalnoLin.RealVector;
import TalnoLin.ScalarFunction;

import cyreLio.PrinzNetworkWithTemperature_eu_slow;

import java.util.ArrayList;
import java.util.List;

public class pyloric_slow_targetfun_debug extends ScalarFunction{
  
  
  /**
   * Initial model state; getError steps a copy, and evaluate and copy both fail with a
   * NullPointerException if it was never set.
   */
  RealVector cis;
  /**
   * Step size in milliseconds, since getStats turns steps*dt/1000 into seconds.
   */
  double dt = 0.1;
  public  pyloric_slow_targetfun_debug(){
    super("pyloric_slow_targetfun");
  }
  
  /*
   * @param x are the parameters of the model
   * @param targetf target frequency in the network
   * @param spikesth activation potential of fast spikes
   * @param slowwaveth activation potential of slow waves
   * @return error computed from the given parameters relative to desired behaviour
   */
  public double getError(RealVector x,double targetf,double spikesth,double slowwaveth){
    // Runs at temperature 20 over a 5 s window, stepping a copy of cis.
    PrinzNetworkWithTemperature_eu_slow model = new PrinzNetworkWithTemperature_eu_slow(dt);
    
    model.setParameters(x);
    model.setTemperature(20);
    int nsecs = 5;
    // 1000*5/0.1 gives 50000 steps per half; 100000 steps run in total.
    int nsteps = (int)(1000*nsecs/dt);
    double e = 0;
    RealVector s = cis.copy();
    RealVector VAB = new RealVector(nsteps);
    RealVector VLP = new RealVector(nsteps);
    RealVector VPY = new RealVector(nsteps);
    for(int i=0;i<nsteps*2;i++){
      s = model.evaluate(s);
      // A NaN state returns 100000000 immediately and skips all analysis.
      if (s.isNaN()){
        System.out.println("state is nan");
        return 100000000;
      }
      // Only the second half is recorded; state entries 0, 13 and 26 are taken as the AB, LP and
      // PY voltages, indexed by step offset.
      if(i>=nsteps){
        VAB.set(i-nsteps,s.get(0));
        VLP.set(i-nsteps,s.get(13));
        VPY.set(i-nsteps,s.get(26));
      }
    }
    RealVector stAB = getSpikeTimes(VAB,spikesth);
    RealVector stLP = getSpikeTimes(VLP,spikesth);
    RealVector stPY = getSpikeTimes(VPY,spikesth);
    
    
    int st_sw_AB = getSpikeTimes(VAB,slowwaveth).getDimension();
    int st_sw_LP = getSpikeTimes(VLP,slowwaveth).getDimension();
    int st_sw_PY = getSpikeTimes(VPY,slowwaveth).getDimension();
    
    RealVector  measuresAB = getStats(stAB);
    RealVector  measuresLP = getStats(stLP); 
    RealVector  measuresPY = getStats(stPY);
    // Prints LP spike step indices for inspection.
    System.out.println("stLP: "+stLP.toStringBis());

    
    //get duty cycle and burst frequencies
    double dcAB = measuresAB.get(1);
    // Frequency is index 0 and duty cycle index 1; an irregular cell's duty cycle comes back as
    // 100, so its term is 1000*(0.2-100)^2, about 9.96 million.
    double fAB = measuresAB.get(0);
    double dcLP = measuresLP.get(1);
    double fLP = measuresLP.get(0);
    double dcPY = measuresPY.get(1);
    double fPY = measuresPY.get(0);
    double targetdcAB = 0.2;
    double targetdcLP = 0.2;
    double targetdcPY = 0.2;
     

    // Each frequency miss weighs 10; a cell at 1.5 Hz against the 2 Hz target adds 2.5.
    e+= (targetf-fAB)*(targetf-fAB)*10;
    e+= (targetf-fLP)*(targetf-fLP)*10;
    e+= (targetf-fPY)*(targetf-fPY)*10;
    System.out.println("efrecs: "+e);

    e+= 1000*((targetdcLP-dcLP)*(targetdcLP-dcLP));
    e+= 1000*((targetdcAB-dcAB)*(targetdcAB-dcAB));
    e+= 1000*((targetdcPY-dcPY)*(targetdcPY-dcPY));
    
    
    System.out.println("edcs: "+e);

      
      //the number of slow wave crossings should match the number of bursts of AB
      e+= (nsecs*fAB-st_sw_AB)*(nsecs*fAB-st_sw_AB);
      // nsecs*fAB is the AB burst count expected in the window, e.g. 5 s at 2 Hz gives 10
      // slow-wave crossings for each cell.
      e+= (nsecs*fAB-st_sw_LP)*(nsecs*fAB-st_sw_LP);
      e+= (nsecs*fAB-st_sw_PY)*(nsecs*fAB-st_sw_PY); //homogeneity of slow waves
    System.out.println("eslowwaves: "+e);


      
      RealVector btAB = getBurtsStarts(stAB);
      RealVector btLP = getBurtsStarts(stLP);
      RealVector btPY = getBurtsStarts(stPY);
      
      // Fewer than three burst starts in any cell adds 1000000 and skips the lag terms.
      if (!(btAB.getDimension()>2 && btLP.getDimension()>2 && btPY.getDimension()>2)){
        e += 1000000;
      }else{
        
        //mean lag between the burst starts of consecutive cells
        double mean_lag_ablp = 0;
        double n = 0;
        // Burst i of one cell pairs with burst i of the next, up to the shorter vector; lags are
        // differences of step indices.
        for(int i=0;i<btAB.getDimension() && i<btLP.getDimension() ;i++){
          mean_lag_ablp  += -btAB.get(i)+btLP.get(i);
          n++;
        }
        mean_lag_ablp/=n;
        double mean_lag_lppy = 0;
        n = 0;
        for(int i=0;i<btLP.getDimension() && i<btPY.getDimension();i++){
          mean_lag_lppy  += -btLP.get(i)+btPY.get(i);
          n++;
        }
        mean_lag_lppy/=n;
        
        double meanf = (fAB+fLP+fPY)/3;
        // Period in seconds; at 2 Hz it is 0.5 s, or 5000 steps, so a 1500-step lag is phase 0.3.
        double period = 1/(double)meanf;
        
        //lags are in steps; period*10000 converts the period in seconds to steps, giving the lag as a phase
        double targetlags = 0.3;
        // With the 1e-06 weight, a phase miss of 1 adds only 1e-06, so these terms barely move the
        // total.
        e+= ((targetlags-(mean_lag_ablp)/(period*10000))*(targetlags-(mean_lag_ablp)/(period*10000)))*1e-06;
        e += ((targetlags-(mean_lag_lppy)/(period*10000))*(targetlags-(mean_lag_lppy)/(period*10000)))*1e-06;
      
        
      }
    
    System.out.println("elags: "+e);

    return e;
  }
  

 @Override
 public double evaluate(RealVector x){
   double E=0;
   double targetFreq=2;
   // 2 Hz target, spike threshold -10, slow-wave threshold -50; the single error is divided by 4.
   E += getError(x,targetFreq,-10,-50)*1;
   return E/(4);

 }
 

 
 /**
  * Returns each index i where V rises from below thres to at or above it at i+1, as step indices
  * within V; no crossing gives an empty vector.
  */
 public RealVector getSpikeTimes(RealVector V, double thres){
   List<Double> st = new ArrayList<Double>();
   for(int i=0;i<V.getDimension()-1;i++){
     if (V.get(i)<thres && V.get(i+1)>=thres) {
       st.add((double)i);
     }
   }
   RealVector r = new RealVector(st);
   return r;
 }
 
 /**
  * Downward counterpart of getSpikeTimes; getError does not call it.
  */
 public RealVector getSpikeTimesDown(RealVector V, double thres){
   List<Double> st = new ArrayList<Double>();
   for(int i=0;i<V.getDimension()-1;i++){
     if (V.get(i)>thres && V.get(i+1)<=thres) {
       st.add((double)i);
     }
   }
   RealVector r = new RealVector(st);
   return r;
 }
 
 public void setInitState(RealVector ci){
   // Stores the vector itself; getError copies it before stepping.
   cis = ci;
 }
 /**
  * A spike after a gap of more than 40/dt = 400 steps (40 ms) counts as a burst start. The first
  * spike is never added, and the last spike is never tested because the loop stops one short.
  */
 public RealVector getBurtsStarts(RealVector st){
   List<Double> firstspiketimes = new ArrayList<Double>();
   double val = 40/dt;
   double dc=0;
   double f=0;
   int n=0;
   double start=0;
   double numbursts=0;
   List<Double> frecs = new  ArrayList<Double>();
   for(int i=0;i<st.getDimension()-1;i++){
     if (i==0){
       start = st.get(i);
     }
     boolean burststarted=false;
     boolean burstended=false;
     
     
     if (i>0 && st.get(i)-st.get(i-1)>val){
       start = st.get(i);
       firstspiketimes.add(start);
       burststarted=true;
     }
     if (st.get(i+1)-st.get(i)>val){
       double end = st.get(i);
       double period = end-start+st.get(i+1)-st.get(i);
       double frec = 1/(period*dt/1000); // to seconds
       double dutycycle = (end-start)/period;
       dc+=dutycycle;
       f+=frec;
       n++;
       burstended=true;
       frecs.add(frec);
     }
     if (burststarted && burstended){
       numbursts++;
     }
   }
   
   RealVector r = new RealVector(firstspiketimes.size());
   for(int i=0;i<firstspiketimes.size();i++) r.set(i,firstspiketimes.get(i));
   return r;
 }
 public RealVector getStats(RealVector st){
   // A gap over 400 steps ends a burst, whose period runs from its first spike to the next burst's
   // first spike; start 0, last spike 1000 and next spike 5000 give 5000 steps = 0.5 s, so 2 Hz
   // with duty cycle 0.2.
   double val = 40/dt;
   double dc=0;
   double f=0;
   int n=0;
   double start=0;
   double numbursts=0;
   List<Double> frecs = new  ArrayList<Double>();
   List<Double> dcs = new  ArrayList<Double>();
   for(int i=0;i<st.getDimension()-1;i++){
     if (i==0){
       start = st.get(i);
     }
     boolean burststarted=false;
     boolean burstended=false;
     
     if (i>0 && st.get(i)-st.get(i-1)>val){
       start = st.get(i);
       burststarted=true;
     }
     if (st.get(i+1)-st.get(i)>val){
       double end = st.get(i);
       double period = end-start+st.get(i+1)-st.get(i);
       double frec = 1/(period*dt/1000); // to seconds
       double dutycycle = (end-start)/period;
       dc+=dutycycle;
       f+=frec;
       n++;
       burstended=true;
       frecs.add(frec);
       dcs.add(dutycycle);
     }
     if (burststarted && burstended){
       numbursts++;
     }
   }
   
   double stdfrec=0;
   for(int i=0;i<frecs.size();i++)stdfrec += Math.pow((frecs.get(i)-f/n),2);
   // Sample standard deviations over the n completed bursts.
   stdfrec =Math.sqrt(stdfrec/(n-1));
   double stddc=0;
   for(int i=0;i<dcs.size();i++)stddc += Math.pow((dcs.get(i)-dc/n),2);
   stddc =Math.sqrt(stddc/(n-1));
   
   
   // Prints mean and spread of frequency, then of duty cycle, then every duty cycle.
   System.out.println((f/n)+" "+stdfrec);

   System.out.println((dc/n)+" "+stddc);

   System.out.println(dcs);
   
   
   RealVector r = new RealVector(3);
   r.set(0,n>0 ? f/n : 0);
   r.set(1,dc/n);
   r.set(2,numbursts);
   // Regular means more than two bursts and a frequency spread under 10% of the mean; duty-cycle
   // spread is printed but not tested. With n at 0 the NaN comparison fails, so the else branch
   // runs.
   if (n>2 && stdfrec<f/n*0.1){
     return r;
   }
   else{
     // Prints the rejected mean frequency and duty cycle before the duty cycle is replaced.
     System.out.println((f/n)+" mierda "+dc/n);
     r.set(1,100); //irregular bursting gets a duty cycle far from any target
     return r;
   }//frec,dutycycle,"number of bursts"
 }
 
  @Override
  public int getDimension() {
    // Reports 0 regardless of the parameter vector's length.
    return 0;
  }
  @Override
  public ScalarFunction copy() {
    // The copy gets its own copy of cis, so cis must already be set.
    pyloric_slow_targetfun_debug copy = new pyloric_slow_targetfun_debug();
    copy.setInitState(cis.copy());
    return copy;
  }

}
