/*
 * Scores a parameter vector for a three-cell network model by simulating it and comparing the
 * bursting of its AB, LP and PY voltages with fixed targets, where lower is better. evaluate fixes
 * the target frequency and thresholds and calls getError. getError runs the model from the state
 * given to setInitState and turns each voltage trace into upward threshold-crossing step indices
 * with getSpikeTimes. getStats and getBurtsStarts then group those into bursts. The error sums
 * squared misses in frequency, duty cycle, slow-wave count and burst phase, plus large fixed
 * penalties for a NaN state or too few bursts.
 */
package selroFen;

import TalnoLin.RealVector;
import TalnoLin.ScalarFunction;

import cyreLio.PrinzNetworkWithTemperature_eu_slow;

import java.util.ArrayList;
import java.util.List;

public class pyloric_slow_targetfun extends ScalarFunction{
  
  
  /**
   * Initial model state; each getError run steps a copy, so repeated evaluations start from the
   * same point, and it must be set before evaluate or copy.
   */
  RealVector cis;
  /**
   * Step size passed to the model; getStats turns steps*dt/1000 into seconds, so dt is in
   * milliseconds.
   */
  double dt = 0.1;
  public  pyloric_slow_targetfun(){
    super("pyloric_slow_targetfun");
  }
  
 
  public double getError(RealVector x,double targetf,double spikesth,double slowwaveth){
    PrinzNetworkWithTemperature_eu_slow model = new PrinzNetworkWithTemperature_eu_slow(dt);
    model.setParameters(x);
    model.setTemperature(10);
    int nsecs = 10;
    // 1000*10/0.1 gives 100000 steps per half; 200000 steps run in total.
    int nsteps = (int)(1000*nsecs/dt);
    double e = 0;
    RealVector s = cis.copy();
    RealVector VAB = new RealVector(nsteps);
    RealVector VLP = new RealVector(nsteps);
    RealVector VPY = new RealVector(nsteps);
    for(int i=0;i<nsteps*2;i++){
      s = model.evaluate(s);
      // A diverged simulation returns 100000000 at once and skips all analysis.
      if (s.isNaN()){
        System.out.println("state is nan");
        return 100000000;
      }
      // Only the second half is recorded, so the first half serves as settling time; state entries
      // 0, 13 and 26 are taken as the AB, LP and PY voltages, indexed by step offset.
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
    
    RealVector measuresAB = getStats(stAB);
    RealVector measuresLP = getStats(stLP);
    RealVector measuresPY = getStats(stPY);
    // getStats puts frequency at index 0 and duty cycle at 1; an irregular cell's duty cycle comes
    // back as 10, so for LP its term is 1000*(0.25-10)^2, about 95000.
    double dcAB = measuresAB.get(1);
    double fAB = measuresAB.get(0);
    double dcLP = measuresLP.get(1);
    double fLP = measuresLP.get(0);
    double dcPY = measuresPY.get(1);
    double fPY = measuresPY.get(0);
    double targetdcAB = 0.2;
    double targetdcLP = 0.25;
    double targetdcPY = 0.25;
    e += (targetf-fAB)*(targetf-fAB)*10;
    e += 1000*((targetdcAB-dcAB)*(targetdcAB-dcAB));
    e += (targetf-fLP)*(targetf-fLP)*10;
    e += 1000*((targetdcLP-dcLP)*(targetdcLP-dcLP));
    e += (targetf-fPY)*(targetf-fPY)*10;
    e += 1000*((targetdcPY-dcPY)*(targetdcPY-dcPY));
    
    //the number of slow wave crossings should match the number of bursts of AB
    e+= (nsecs*fAB-st_sw_AB)*(nsecs*fAB-st_sw_AB);
    e+= (nsecs*fAB-st_sw_LP)*(nsecs*fAB-st_sw_LP);
    e+= (nsecs*fAB-st_sw_PY)*(nsecs*fAB-st_sw_PY); //homogeneity of slow waves
    
    RealVector btAB = getBurtsStarts(stAB);
    RealVector btLP = getBurtsStarts(stLP);
    RealVector btPY = getBurtsStarts(stPY);
    
    // Fewer than three burst starts in any cell adds 1000000 and skips the phase terms.
    if (!(btAB.getDimension()>2 && btLP.getDimension()>2 && btPY.getDimension()>2)){
      e += 1000000;
    }else{
      
      // A leading LP or PY burst that starts before AB's first one is dropped, so burst i of each
      // cell pairs with AB burst i.
      if (btLP.get(0)<btAB.get(0))btLP = (RealVector)btLP.getPart(1,btLP.getDimension());
      if (btPY.get(0)<btAB.get(0))btPY = (RealVector)btPY.getPart(1,btPY.getDimension());
      
      
      //mean lag between the burst starts of consecutive cells
      double mean_lag_ablp = 0;
      double n = 0;
      // Pairs bursts by index up to the shorter vector; lags are differences of step indices.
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
      // Period in seconds from the mean frequency: at 0.5 Hz it is 2 s, or 20000 steps, so a
      // 6000-step AB-to-LP lag gives phase 0.3 and adds nothing.
      double period = 1/(double)meanf;
      
      //lags are in steps; period*10000 converts the period in seconds to steps, giving the lag as a phase
      double targetlags = 0.3;
      e+= ((targetlags-(mean_lag_ablp)/(period*10000))*(targetlags-(mean_lag_ablp)/(period*10000)))*10;
      // The LP-to-PY phase target is LP's own measured duty cycle, so PY should start when LP's
      // burst ends.
      targetlags = dcLP;
      e += ((targetlags-(mean_lag_lppy)/(period*10000))*(targetlags-(mean_lag_lppy)/(period*10000)))*10;
    }
    
    
    return e;
  }

 @Override
 public double evaluate(RealVector x){
   double E=0;
   double targetFreq=0.5;
   // Target 0.5 Hz, spike threshold -10, slow-wave threshold -50; the single error is divided by
   // 4.
   E += getError(x,targetFreq,-10,-50)*1;
   return E/(4);
 }
 

 
 /**
  * Returns each index i where V rises from below thres to at or above it at i+1, so times are step
  * indices within V; no crossing gives an empty vector.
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
   cis = ci;
 }
 /**
  * A spike after a gap of more than 100/dt = 1000 steps (100 ms) counts as a burst start. The
  * first spike is never added, and the last spike is never tested because the loop stops one
  * short.
  */
 public RealVector getBurtsStarts(RealVector st){
   List<Double> firstspiketimes = new ArrayList<Double>();
   double val = 100/dt;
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
   // A gap over 1000 steps ends a burst, whose period runs from its first spike to the next
   // burst's first spike; start 0, last spike 2000 and next spike 10000 give 10000 steps = 1 s, so
   // 1 Hz with duty cycle 0.2.
   double val = 100/dt;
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
   
   
   
   RealVector r = new RealVector(3);
   r.set(0,n>0 ? f/n : 0);
   r.set(1,dc/n);
   r.set(2,numbursts);
   // Regular means more than two bursts, frequency spread under 10% of its mean and duty-cycle
   // spread under 20%; otherwise the duty cycle is replaced. With n at 0, dc/n is NaN, the
   // comparison fails, and frequency is guarded to 0.
   if (n>2 && stdfrec<f/n*0.1 && stddc<(dc/n)*0.2)return r;
   else{
     r.set(1,10); //irregular bursting gets a duty cycle far from any target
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
    pyloric_slow_targetfun copy = new pyloric_slow_targetfun();
    copy.setInitState(cis.copy());
    return copy;
  }

}
