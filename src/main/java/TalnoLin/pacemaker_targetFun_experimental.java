/*
 * Scores a 74-entry parameter vector for the two-cell pacemakerTemperature_eu model, whose state
 * holds AB in components 0-12 and PD in 13-25. getError runs five seconds at 10 degrees from cis.
 * It measures both voltage traces with getStats and adds squared deviations from per-cell targets
 * plus crossing-count penalties. evaluate returns the sum of getError with ggap 0 and ggap 1,
 * divided by four. setInitState must precede evaluate and copy.
 */
package TalnoLin;

import java.util.ArrayList;
import java.util.List;

public class pacemaker_targetFun_experimental extends ScalarFunction {

    /*
      cis = state variables vector, in this case the initial condition
      temps = array of temperatures to evaluate
      frecs = array of frequencies at each temperature
      dt = time step
    */
    
     RealVector cis;
     RealVector temps;
     RealVector frecs;
     double dt;
     
     public pacemaker_targetFun_experimental(){ 
        
        super("pacemakerFitness_EX");
        
        // dt is in milliseconds: five seconds become 1000*5/0.1 = 50000 steps, and getStats
        // converts sample gaps back with dt/1000.
        dt=0.1;
    }
    
    public double getError(RealVector x, double ggap){
        
        pacemakerTemperature_eu model = new pacemakerTemperature_eu(dt, x, ggap);
        double reftemp = 10.0;
        model.setParameters(x);
        model.setTemperature(reftemp);

        int nsecs = 5;
        double nsteps = (1000*nsecs)/dt;
        double e=0.0;
        
        RealVector s = cis.copy();
        
        
        RealVector VAB = new RealVector((int)nsteps);
        RealVector VPD= new RealVector((int)nsteps);
        
            for (int i = 0; i < nsteps; i++) {
                s = model.evaluate(s);
                
                if(s.isNaN()){
                System.out.println("state is nan");
                // A NaN state ends this call with 1000, which evaluate then adds to the other
                // call's error.
                return 1000.0;
                }
                
                //remember the pacemaker has 2 sets of currents, the size of the system for the pacemaker is 2xdtemporal model.
                //here we take the voltage from component 0 for AB and component 13 for PD
                VAB.set(i, s.get(0)); //voltage AB for temp reference 
                VPD.set(i, s.get(13)); //voltage PD for temp reference
                
            }
         //***************************
            RealVector stAB = getSpikeTimes(VAB, -30.0);
            getSpikeTimes(VAB, 0.0).getDimension();
            int stABm40 = getSpikeTimes(VAB, -50.0).getDimension();
            int stABm60 = getSpikeTimes(VAB, -55.0).getDimension();
            
            RealVector measuresAB = getStats(stAB);
            double dcAB = measuresAB.get(1);
            double fAB = measuresAB.get(0);
            
            double targetfAB= 1.0;
            // AB targets 1 Hz at duty cycle 0.2. The duty-cycle error is weighted 1000, so
            // getStats' fallback of 10.0 alone adds 1000*9.8^2 = 96040.
            double targetdcAB= 0.2;
            
            e=e+(targetfAB-fAB)*(targetfAB-fAB)+1000.0*((targetdcAB-dcAB)*(targetdcAB-dcAB));
            
            // Compares the expected number of bursts in five seconds, nsecs*fAB, with the crossing
            // counts at -50 and -55; at 1 Hz with 7 crossings at -50 that term adds (5-7)^2 = 4.
            e=e+(nsecs*fAB-stABm40)*(nsecs*fAB-stABm40)+(nsecs*fAB-stABm60)*(nsecs*fAB-stABm60);
            
            //***************************
            
            RealVector stPD = getSpikeTimes(VPD, -30.0);
            RealVector stPDm20down = getSpikeTimesDown(VPD, -55.0);
            int len;

            // The up and down crossing lists are cut to the shorter length so they can be combined
            // entry by entry below.
            if(stPD.getDimension() <= stPDm20down.getDimension()){
                len=stPD.getDimension();
            }else {
                len=stPDm20down.getDimension();
            }
            
            RealVector stPDm10=stPD.getPart(0, len);
            RealVector stPDm20d=stPDm20down.getPart(0, len);
            RealVector stPDm20dcopy=stPDm20d.copy();
            
            getSpikeTimes(VPD, 0.0).getDimension();
            int stPDm40 = getSpikeTimes(VPD, -40.0).getDimension();
            int stPDm60 = getSpikeTimes(VPD, -55.0).getDimension();
            
            RealVector measuresPD = getStats(stPD);
            double dcPD = measuresPD.get(1);
            double fPD = measuresPD.get(0);
            // Uncoupled, PD targets 5 Hz with duty cycle 0, which getStats gives when every spike
            // is its own burst; spikes 2000 samples apart give a period of 0.2 s.
            if(ggap<0.1){double targetfPD= 5.0;
            double targetdcPD=  0.0;
            e=e+(targetfPD-fPD)*(targetfPD-fPD)+1000.0*((targetdcPD-dcPD)*(targetdcPD-dcPD));
            
            stPDm20d.add(stPDm10.scale(-1.0));
            double penalty1=Math.abs(stPDm20d.getMean());
            stPDm20dcopy.scale(-1.0).add(stPDm10);
            double penalty2=Math.abs(stPDm20dcopy.getMean());
            // Adds 0.01 times the smaller of the two absolute means built from the trimmed up- and
            // down-crossing indices.
            if(penalty1 <= penalty2) {
                e+=penalty1*0.01;
            } else {
               e+=penalty2*0.01;
            }   
            } 
            // Coupled, PD shares AB's targets of 1 Hz and duty cycle 0.2, followed by the same
            // burst-count check at -40 and -55.
            if(ggap>=0.1){double targetfPD= 1.0;
            double targetdcPD= 0.2;
            e=e+(targetfPD-fPD)*(targetfPD-fPD)+1000.0*((targetdcPD-dcPD)*(targetdcPD-dcPD));
            }
            
            e=e+(nsecs*fPD-stPDm40)*(nsecs*fPD-stPDm40)+(nsecs*fPD-stPDm60)*(nsecs*fPD-stPDm60);
        
        return e;
    }
    
    @Override
    public double evaluate(RealVector x) {
        
        double E = 0.0;
         E+=getError(x,0.0);
         E+=getError(x,1.0);
        
        
        return (E/4.0);
    
    }
    
    public RealVector getSpikeTimes(RealVector V, double thres){
      List<Double> st = new ArrayList<>();
      
      for(int i=0; i<V.getDimension()-1; i++){
          // Records index i when V[i] is below thres and V[i+1] is at or above it.
          if(V.get(i)<thres && V.get(i+1)>=thres)
            st.add(i*1.0);
      }

      RealVector r = new RealVector(st);
      return r;
    }
    public RealVector getSpikeTimesDown(RealVector V, double thres){
      List<Double> st = new ArrayList<>();
      
      for(int i=0; i<V.getDimension()-1; i++){
          // Falling edge: index i when V[i] is above thres and V[i+1] is at or below it.
          if(V.get(i)>thres && V.get(i+1)<=thres)
            st.add(i*1.0);
      }

      RealVector r = new RealVector(st);
      return r;
    }
    
    public void setInitState(RealVector ci){
        this.cis = ci;
    }
    
    //returns mean burst frequency, mean duty cycle and number of bursts;
    //duty cycle is 10.0 if too few or too irregular bursts were found
    public RealVector getStats(RealVector st){
        
      // Gaps over 25 ms (250 samples) separate bursts; start holds the first spike index of the
      // current burst.
      double val = 25.0/dt;
      double dc = 0.0;
      double f = 0.0;
      int n=0;
      double start = 0.0;
      double numbursts = 0.0;
      List<Double> frecs = new ArrayList<>();
      
      for(int i=0; i<st.getDimension()-1; i++){
          
          if(i==0)start = st.get(i);
          
          boolean burststarted = false;
          boolean burstended = false;
          
          if(i>0 && ((st.get(i) - st.get(i-1)) > val)){start = st.get(i);burststarted=true;}
             
          // A burst closes only when a long gap follows, so the final burst is never measured.
          // numbursts counts spikes with long gaps on both sides, that is, one-spike bursts.
          if((st.get(i+1) - st.get(i))> val ){
          
              double end = st.get(i);
              double period = (end-start)+(st.get(i+1)-st.get(i));
              double frec = 1.0/(period*dt/1000.0);
              double dutycycle = (end-start)/period;
              
              dc = dc+dutycycle;
              f = f+frec;
              n++;
              burstended=true;
              frecs.add(frec);
              
          }
         
          if(burststarted&&burstended)numbursts++;
          
      }
      
      double stdfrec=0.0;
      
      for(int i=0; i<frecs.size(); i++){
          stdfrec=stdfrec+Math.pow(frecs.get(i)-(f/n), 2);
  
      }
      
      stdfrec=Math.sqrt(stdfrec/(n-1));
      
      RealVector r = new RealVector(3);
      
      r.set(0, f/n);
      r.set(1, dc/n);
      r.set(2, numbursts);
      
      // Accepted only with at least three closed bursts whose frequency std is under 10% of the
      // mean frequency.
      if(n>2 && stdfrec<(f/n)*0.1)
      return r;
      
      else{
          
          r.set(1, 10.0);
          // Rejected runs get duty cycle 10.0; with no closed burst the frequency is set to 0
          // instead of the NaN from 0/0.
          if(n==0) r.set(0, 0.0);
          return r;
      }
      
    }

    @Override
    public int getDimension() {
        return 0;
    }

    @Override
    public ScalarFunction copy() {
        
        pacemaker_targetFun_experimental copy = new pacemaker_targetFun_experimental();
        // Only the initial state is carried over; dt comes from the constructor.
        copy.setInitState(cis.copy());

        
        return copy;
        
    }

    
}
