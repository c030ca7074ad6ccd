/*
 * Scores a parameter vector for a temperature-dependent single-cell model with a settable
 * duty-cycle target, lower being better. evaluate simulates five seconds from cis at 10, 20 and 25
 * degrees, scores each run from getStats on the -10 crossings, and penalises spiking at 35
 * degrees. getStats also rejects irregular bursting. setInitState must come before evaluate, getV
 * or copy.
 */
package TalnoLin;

import java.util.ArrayList;
import java.util.List;

public class costfun_pro_burster_eu extends ScalarFunction {
    
     RealVector cis; //initial state of the cell
     RealVector temps = new RealVector(3);
     RealVector frecs;
     /**
      * Target duty cycle, 0.1 by default; evaluate accepts values within 10% of it.
      */
     double dct;
     double dt;

    
    public costfun_pro_burster_eu(){ 
        
        super("tempCellFitness");
        
        //target temperatures and frequencies
        temps.set(0, 10.0);
        temps.set(1, 20.0);
        temps.set(2, 25.0);
        
        frecs = new RealVector(3);
        frecs.set(0, 1.0);
        frecs.set(1, 2.0);
        frecs.set(2, 4.0);
        
        dt=0.1;
        dct=0.1;
    }
    
    /**
     * Changes the duty-cycle target: with 0.3 the accepted window becomes (0.27, 0.33).
     */
    public void setDutyCycleTarget(double d){
    
        dct=d;
    }
    
    @Override
    public double evaluate(RealVector x) {
        
        singleCompTemperature_eu model = new singleCompTemperature_eu(dt);
        model.setParameters(x);

        int nsecs = 5;
        double nsteps = 1000*nsecs/dt;
        double e=0.0;
        for(int j=0; j<3; j++){

            model.setTemperature(temps.get(j));

            RealVector s = cis.copy();

            RealVector V = new RealVector((int)nsteps);
            for (int i = 0; i < nsteps; i++) {
                s = model.evaluate(s);
                if(s.isNaN() )
                {System.out.println("state is nan"); 
                return 1000.0;
                }
                
                V.set(i, s.get(0));

            }

            RealVector st = getSpikeTimes(V, -10.0);
            RealVector measures = getStats(st);
            double f = measures.get(0);
            double dc =  measures.get(1);
            double numberofbursts = measures.get(2);
            double nspikes = st.getDimension();
            boolean enoughbursts=true;
            double aproxbursts = nsecs*frecs.get(j);
            double delta=dct*0.1;
            // enoughbursts stays true, so acceptance rests on dc alone; with the default dct the
            // window is (0.09, 0.11). A run outside it, or one getStats rejected with duty cycle
            // 1.0, adds 100 instead of the squared frequency error.
            if(dc>dct-(delta) && dc <dct+(delta) && enoughbursts)
            e=e+(frecs.get(j)-f)*(frecs.get(j)-f);
            else
             e=e+100.0;
           
            
        }
        
        
        //at high temperature the cell should stay almost silent
        model.setTemperature(35.0);

        RealVector s = cis.copy();

        RealVector V = new RealVector((int)nsteps);
         for (int i = 0; i < nsteps; i++) {
                s = model.evaluate(s);
                if(s.isNaN() )
                {System.out.println("state is nan"); 
                return 1000.0;
                }
                V.set(i, s.get(0));

            }

       RealVector st1 = getSpikeTimes(V, -10.0);
       RealVector st2 = getSpikeTimes(V, 0.0);
       RealVector st3 = getSpikeTimes(V, -20.0);
       RealVector st4 = getSpikeTimes(V, -40.0);

       int allowedspikes = 5;
       // At 35 degrees, more than 5 upward crossings at any of 0, -10, -20 or -40 adds 100; the
       // four runs' sum is then divided by four.
       if(st1.getDimension()>allowedspikes ||st2.getDimension()>allowedspikes 
          ||st3.getDimension()>allowedspikes ||st4.getDimension()>allowedspikes)e=e+100.0;
        
        return e/4.0;
    
    }
    
    public RealVector getSpikeTimes(RealVector V, double thres){
      List<Double> st = new ArrayList<Double>();
      
      for(int i=0; i<V.getDimension()-1; i++){
          // Strict on both sides: a sample exactly at thres is not a crossing.
          if(V.get(i)<thres && V.get(i+1)>thres)
            st.add(i*1.0);
      }
      
  
      RealVector r = new RealVector(st);
      return r;
    }
    
    public void setInitState(RealVector ci){
        this.cis = ci;
    }

    public RealVector getV(RealVector parameters, double temp){
        
        // Uses singleCompTemperature with Integrador.rk4 rather than evaluate's model, with no NaN
        // check.
        singleCompTemperature model = new singleCompTemperature();
        model.setParameters(parameters);
        model.setTemperature(temp);
        
        Integrador rk = new Integrador(dt);
        
        int nsecs = 5;
        double nsteps = 1000*nsecs/dt;
        
        RealVector s = cis.copy();
        
        RealVector V = new RealVector((int)nsteps);
        for (int i = 0; i < nsteps; i++) {
            s = rk.rk4(model, s);
            V.set(i, s.get(0));
            
        }
        
        return V;
    }
    
    //returns mean burst frequency, mean duty cycle and number of bursts;
    //duty cycle is 1.0 if too few or too irregular bursts were found
    public RealVector getStats(RealVector st){
        
      // 500 samples (50 ms) is the gap that separates bursts. The local frecs list shadows the
      // target-frequency field.
      double val = 50.0/dt;
      double dc = 0.0;
      double f = 0.0;
      int n=0;
      double start = 0.0;
      double numbursts = 0.0;
      List<Double> frecs = new ArrayList<Double>();
      
      for(int i=0; i<st.getDimension()-1; i++){
          
          if(i==0)start = st.get(i);
          
          boolean burststarted = false;
          boolean burstended = false;
          
          // burststarted and burstended are both set only for a spike with long gaps on both
          // sides, so numbursts counts one-spike bursts after the first spike.
          if(i>0 && ((st.get(i) - st.get(i-1)) > val)){start = st.get(i);burststarted=true;}
             
          // Bursts close only when a long gap follows, so the final burst is never measured; the
          // period runs from a burst's first spike to the next burst's first spike.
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
      
      // Sample standard deviation, with divisor n-1, of the per-burst frequencies.
      stdfrec=Math.sqrt(stdfrec/(n-1));
      
      RealVector r = new RealVector(3);
      
      r.set(0, f/n);
      r.set(1, dc/n);
      r.set(2, numbursts);
      
      // Needs at least three closed bursts whose frequency spread is under 10% of the mean.
      // Frequencies of 4.9, 5 and 5.1 Hz give std 0.1 < 0.5 and pass, while 4, 5 and 6 Hz give std
      // 1 and fail.
      if(n>2 && stdfrec<(f/n)*0.1)
      return r;
      
      else{
          
          r.set(1, 1.0);
          return r;
      }
      
    }

    @Override
    public int getDimension() {
        return 0;
    }

    @Override
    public ScalarFunction copy() {
        
        costfun_pro_burster_eu copy = new costfun_pro_burster_eu();
        // Only the initial state and the duty-cycle target are carried over; other settings come
        // from the constructor.
        copy.setInitState(cis.copy());
        copy.setDutyCycleTarget(dct);
        
        return copy;
        
    }

    
}
