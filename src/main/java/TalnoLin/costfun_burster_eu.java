/*
 * Scores a parameter vector for a temperature-dependent single-cell model, lower being better.
 * evaluate simulates five seconds from cis at 10, 20 and 25 degrees. It turns each voltage trace
 * into upward crossings with getSpikeTimes, then into burst frequency and duty cycle with
 * getStats, and finally penalises spiking in a run at 35 degrees. setInitState must precede
 * evaluate, getV and copy, which all read cis.
 */
package TalnoLin;

import java.util.ArrayList;
import java.util.List;

public class costfun_burster_eu extends ScalarFunction {
    
     RealVector cis; //initial state of the cell
     RealVector temps = new RealVector(3);
     RealVector frecs;
     double dt;

    
    public costfun_burster_eu(){ 
        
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
        
    }
    
    @Override
    public double evaluate(RealVector x) {
        
        singleCompTemperature_eu model = new singleCompTemperature_eu(dt);
        model.setParameters(x);

        int nsecs = 5;
        // dt is in milliseconds: 5 s gives 1000*5/0.1 = 50000 steps, one voltage sample each.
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
                // A NaN state ends the evaluation at once with a fixed score of 1000.
                return 1000.0;
                }
                
                V.set(i, s.get(0));

            }

            RealVector st = getSpikeTimes(V, -10.0);
            RealVector measures = getStats(st);
            double dc = measures.get(1);
            double f =  measures.get(0);

            double nspikes = st.getDimension();
            // Only a duty cycle strictly inside (0.09, 0.11) earns the squared frequency error;
            // for example, target 2 Hz and measured 1.5 Hz adds 0.25. Otherwise, including
            // getStats' 1.0 fallback, 100 is added.
            if(dc>0.09 && dc <0.11)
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
       // More than 5 upward crossings at any of 0, -10, -20 or -40 adds 100; the four runs' sum is
       // then divided by four.
       if(st1.getDimension()>allowedspikes ||st2.getDimension()>allowedspikes 
          ||st3.getDimension()>allowedspikes ||st4.getDimension()>allowedspikes)e=e+100.0;
        
        return e/4.0;
    
    }
    
    public RealVector getSpikeTimes(RealVector V, double thres){
      List<Double> st = new ArrayList<Double>();
      
      for(int i=0; i<V.getDimension()-1; i++){
          // Stores the sample index of each strict upward crossing; V = [-20, -5, 0, -15, -8] at
          // -10 gives [0, 3], and a sample exactly at thres is never counted.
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
        
        // Uses the singleCompTemperature model stepped by Integrador.rk4 instead of evaluate's
        // model, and has no NaN check.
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
    
    //returns mean burst frequency and mean duty cycle; duty cycle is 1.0 if fewer than 3 bursts were found
    public RealVector getStats(RealVector st){
        
      // Gaps over 50 ms (500 samples) split bursts; start holds the first spike index of the
      // current burst.
      double val = 50.0/dt;
      double dc = 0.0;
      double f = 0.0;
      int n=0;
      double start = 0.0;
      for(int i=0; i<st.getDimension()-1; i++){
          
          if(i==0)start = st.get(i);
          
          if(i>0 && ((st.get(i) - st.get(i-1)) > val))start = st.get(i);
             
          // A burst closes only when a long gap follows, so the last burst never counts. Spikes at
          // 0, 100, 200, then 2000 give a period of 2000 samples = 0.2 s, so 5 Hz with duty cycle
          // 0.1.
          if((st.get(i+1) - st.get(i))> val ){
          
              double end = st.get(i);
              double period = (end-start)+(st.get(i+1)-st.get(i));
              double frec = 1.0/(period*dt/1000.0);
              double dutycycle = (end-start)/period;
              
              dc = dc+dutycycle;
              f = f+frec;
              n++;
              
          }
         
          
      }
      
      RealVector r = new RealVector(2);
      
      r.set(0, f/n);
      r.set(1, dc/n);
      
      // With no closed burst f/n is NaN, but the 1.0 duty cycle set below keeps evaluate from
      // using it.
      if(n>2)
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
        
        costfun_burster_eu copy = new costfun_burster_eu();
        // Targets and dt come from the constructor; only the initial state is carried over.
        copy.setInitState(cis.copy());
        
        return copy;
        
    }

    
}
