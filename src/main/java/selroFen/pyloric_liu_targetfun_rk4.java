/*
 * Scores a parameter vector for a three-cell rhythmic network by integrating it with fourth-order
 * Runge-Kutta from the stored initial state cis and comparing the recorded traces with target
 * rhythm features. evaluate makes one getError call, at temperature 10 with target frequency 3,
 * and divides the result by 4. getError discards the first 2 s, turns each cell's trace into
 * upward threshold crossings and scores frequency, duty cycle, slow-wave crossing counts and
 * inter-cell phase lags through getStats and getBurtsStarts. setInitState must be called before
 * evaluate, getError or copy.
 */
package selroFen;

import TalnoLin.Integrador;
import TalnoLin.RealVector;
import TalnoLin.ScalarFunction;

import cyreLio.PrinzNetworkWithTemperature_full_liu_rk4;

import java.util.ArrayList;
import java.util.List;

public class pyloric_liu_targetfun_rk4 extends ScalarFunction{
    
    /**
     * Initial model state each simulation starts from; null until setInitState is called.
     */
    RealVector cis;
    /**
     * Step size 0.1, treated as milliseconds by the arithmetic, so 1000/dt is 10000 steps per
     * second.
     */
    double dt;
    
    public boolean verbose=false;

    public pyloric_liu_targetfun_rk4() {
        super("pyloric_slow_targetfun");
        dt=0.1;
    }
    
    /**
     * Runs 20000 steps from cis with no transient discarded and returns the summed counts of
     * upward crossings at both thresholds for all three cells, or 1000 if the state becomes NaN.
     */
    public double getErrorCrash(RealVector x, double temp, double targetf, double spikesth, double slowwth)
    {
        PrinzNetworkWithTemperature_full_liu_rk4 model=new PrinzNetworkWithTemperature_full_liu_rk4();
        model.setParameters(x);
        model.setTemperature(temp);
        
        
        int nsecs=2;
        double nsteps=1000*nsecs/dt;
        Integrador rk=new Integrador(dt); 
        
        double e=0;
        RealVector s=cis.copy();
        RealVector VAB=new RealVector((int)nsteps);
        RealVector VLP=new RealVector((int)nsteps);
        RealVector VPY=new RealVector((int)nsteps);
        for (int i = 0; i < nsteps; i++) {
            s=rk.rk4(model, s);
            if (s.isNaN()) 
            {
                System.out.println("state is nan");
                return 1000;
            }
            VAB.set(i,s.get(0));
            // Cells are 13 state entries apart in this model, so traces come from indices 0, 13
            // and 26.
            VLP.set(i,s.get(13));
            VPY.set(i,s.get(26));
        }
        RealVector stAB=getSpikeTimes(VAB, spikesth);
        int stABslowwave=getSpikeTimes(VAB,slowwth).getDimension();
        
        RealVector stLP=getSpikeTimes(VLP, spikesth);
        int stLPslowwave=getSpikeTimes(VLP,slowwth).getDimension();
        
        RealVector stPY=getSpikeTimes(VPY, spikesth);
        int stPYslowwave=getSpikeTimes(VPY,slowwth).getDimension();
        return stABslowwave+stAB.getDimension()+stLP.getDimension()+stLPslowwave+stPY.getDimension()+stPYslowwave;
    }
    
    
    /**
     * Returns 1e8 on a NaN state without printing; otherwise the summed squared errors, plus 1e6
     * when any cell has fewer than three burst starts.
     */
    public double getError(RealVector x, double temp, double targetf, double spikesth, double slowwaveth)
    {
        PrinzNetworkWithTemperature_full_liu_rk4 model=new PrinzNetworkWithTemperature_full_liu_rk4();
        model.setParameters(x);
        model.setTemperature(temp);
        Integrador rk=new Integrador(dt); 
        int nsecs=2;
        // 2 s at dt 0.1 gives 20000 recorded samples; 40000 steps are integrated, and only the
        // second half is kept.
        int nsteps=(int) (1000*nsecs/dt);
        double e=0;
        RealVector s=cis.copy();
        RealVector VAB=new RealVector(nsteps);
        RealVector VLP=new RealVector(nsteps);
        RealVector VPY=new RealVector(nsteps);
        // the first half of the run is discarded as transient
        for (int i = 0; i < 2*nsteps; i++) 
        {
            s=rk.rk4(model, s);
            if (s.isNaN()) 
            {
                return 1e8;
            }
            if (i>=nsteps)
            {
                VAB.set(i-nsteps,s.get(0));
                VLP.set(i-nsteps,s.get(13));
                VPY.set(i-nsteps,s.get(26));
            }
        }
        
        RealVector stAB=getSpikeTimes(VAB, spikesth);
        RealVector stLP=getSpikeTimes(VLP, spikesth);
        RealVector stPY=getSpikeTimes(VPY, spikesth);
        
        
        int st_sw_AB=getSpikeTimes(VAB, slowwaveth).getDimension();
        int st_sw_LP=getSpikeTimes(VLP, slowwaveth).getDimension();
        int st_sw_PY=getSpikeTimes(VPY, slowwaveth).getDimension();

        // Index 0 is mean frequency in Hz and index 1 mean duty cycle, or the penalty pair 100 and
        // 10 for rejected activity.
        RealVector measuresAB=getStats(stAB);
        RealVector measuresLP=getStats(stLP);
        RealVector measuresPY=getStats(stPY);
        
        double dcAB=measuresAB.get(1);
        double fAB=measuresAB.get(0);
        
        double dcLP=measuresLP.get(1);
        double fLP=measuresLP.get(0);
        
        double dcPY=measuresPY.get(1);
        double fPY=measuresPY.get(0);
        
        
        double targetdcAB=0.2;
        double targetdcLP=0.25;
        double targetdcPY=0.25;
        
        
        // Frequency error is weighted 10 and duty-cycle error 1000; e.g. targetf 3 with fLP 2.9
        // and dcLP 0.25 adds 10*0.01 + 0 = 0.1.
        e=e+(targetf-fAB)*(targetf-fAB)*10+1000*((targetdcAB-dcAB)*(targetdcAB-dcAB));
        e=e+(targetf-fLP)*(targetf-fLP)*10+1000*((targetdcLP-dcLP)*(targetdcLP-dcLP));
        e=e+(targetf-fPY)*(targetf-fPY)*10+1000*((targetdcPY-dcPY)*(targetdcPY-dcPY));
        
       
        // Each slow-wave count is compared with nsecs*fAB, so all three cells are held to AB's
        // cycle count; e.g. fAB 3 Hz expects 6 crossings, and 5 adds 1.
        e+=(nsecs*fAB-st_sw_AB)*(nsecs*fAB-st_sw_AB);
        e+=(nsecs*fAB-st_sw_LP)*(nsecs*fAB-st_sw_LP);
        e+=(nsecs*fAB-st_sw_PY)*(nsecs*fAB-st_sw_PY);
        
        if (this.verbose)
            System.out.println("dcs: "+dcAB+" "+dcLP+" "+dcPY+" temp "+temp+"  errorsofar "+e);

        RealVector btAB=getBurtsStarts(stAB);
        RealVector btLP=getBurtsStarts(stLP);
        RealVector btPY=getBurtsStarts(stPY);
        
        // Phase terms need more than two burst starts in every cell; otherwise 1e6 is added.
        if (btAB.getDimension()>2 && btLP.getDimension()>2 && btPY.getDimension()>2)
        {
            double mean_lag_ablp=0;
            double n=0;
            // Drops one leading LP or PY burst start that comes before AB's first, so the i-th
            // entries pair each AB burst with a later one.
            if (btLP.get(0)<btAB.get(0))
                btLP=btLP.getPart(1, btLP.getDimension());
            if (btPY.get(0)<btAB.get(0))
                btPY=btPY.getPart(1, btPY.getDimension());
            for (int i = 0; i < btAB.getDimension() && i< btLP.getDimension(); i++) {
                mean_lag_ablp+=-btAB.get(i)+btLP.get(i);
                n++;
            }
            mean_lag_ablp=mean_lag_ablp/n;
            double mean_lag_lppy=0;
            n=0;
            for (int i = 0; i < btLP.getDimension() && i< btPY.getDimension(); i++) {
                mean_lag_lppy+=-btLP.get(i)+btPY.get(i);
                n++;
            }
            // Mean LP-to-PY lag in samples over the pairs both lists provide, using the possibly
            // trimmed LP list.
            mean_lag_lppy=mean_lag_lppy/n;
            
            double meanf=(fAB+fLP+fPY)/3;
            // Period in seconds from the mean frequency; period*1000/dt turns it into samples.
            // E.g. meanf 2 Hz gives 5000 samples, so an LP-PY lag of 1250 samples is phase 0.25
            // and adds nothing.
            double period=1/meanf;
            
            double targetlagABLP=0.5;
            double targetlagLPPY=0.25;
            e+=(targetlagABLP-mean_lag_ablp/(period*1000/dt))*(targetlagABLP-mean_lag_ablp/(period*1000/dt))*100;
            e+=(targetlagLPPY-mean_lag_lppy/(period*1000/dt))*(targetlagLPPY-mean_lag_lppy/(period*1000/dt))*100;
            
            
        }
        else
            e+=1e6;
        return e;
    }
    
    /**
     * Scores only temperature 10, with target frequency 3, spike threshold -10 and slow-wave
     * threshold -50, then divides by 4.
     */
    @Override
    public double evaluate(RealVector x)
    {
        double E = 0;
        E+=getError(x,10, 3,-10, -50);
         if (this.verbose)
            System.out.println("error "+E);
        return E/4;
    }   
    
    /**
     * Returns each index i where the trace is below thres at i and at or above it at i+1, one
     * entry per upward crossing.
     */
    public RealVector getSpikeTimes(RealVector V, double thres)
    {
        List<Double> st=new ArrayList<>();
        for (int i = 0; i < V.getDimension()-1; i++) {
            if (V.get(i)<thres && V.get(i+1)>=thres)
                st.add((double) i);
        }
        RealVector r=new RealVector(st);
        return r;
    }
    
    /**
     * Returns each index i where the trace is above thres at i and at or below it at i+1.
     */
    public RealVector getSpikeTimesDown(RealVector V, double thres)
    {
        List<Double> st=new ArrayList<>();
        for (int i = 0; i < V.getDimension()-1; i++) {
            if (V.get(i)>thres && V.get(i+1)<=thres)
                st.add((double) i);
        }
        RealVector r=new RealVector(st);
        return r;
    }
    
    public void setInitState(RealVector ci)
    {
        this.cis=ci;
    }
    
    /**
     * Returns the first spike of each burst that follows a gap longer than 1000 samples (100 ms);
     * the first spike of the trace and a burst starting on the last spike are never included.
     */
    public RealVector getBurtsStarts(RealVector st)
    {
        List<Double> firstspiketimes=new ArrayList<>();
        
        double val=100/dt;
        
        double dc=0,f=0;
        int n=0;
        double start=0;
        double numbursts=0;
        
        List<Double> frecs=new ArrayList<>();
        
        for (int i = 0; i < st.getDimension()-1; i++) 
        {
            if (i==0)
                start=st.get(i);
            
            boolean burststarted=false,burstended=false;
            
            if (i>0 && st.get(i)-st.get(i-1)>val)
            {
                start=st.get(i);
                firstspiketimes.add(start);
                burststarted=true;
            }
            
            if (st.get(i+1)-st.get(i)>val)
            {
                double end=st.get(i);
                double period=(end-start)+st.get(i+1)-st.get(i);
                double frec=1/(period*dt/1000);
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
        for (int i = 0; i < firstspiketimes.size(); i++)
            r.set(i, firstspiketimes.get(i));
        
        return r;
        
        
    }   
    
    /**
     * Splits spikes into bursts at gaps over 1000 samples and, at each burst end, takes one cycle
     * from that burst's first spike to the next burst's first spike; returns mean frequency, mean
     * duty cycle and a count of spikes that both open and close a burst.
     */
    public RealVector getStats(RealVector st)
    {
        double val=100/dt;
        
        double dc=0,f=0;
        int n=0;
        double start=0;
        double numbursts=0;
        
        List<Double> frecs=new ArrayList<>();
        List<Double> dcs=new ArrayList<>();
        
        for (int i = 0; i < st.getDimension()-1; i++) 
        {
            if (i==0)
                start=st.get(i);
            
            boolean burststarted=false,burstended=false;
            
            if (i>0 && st.get(i)-st.get(i-1)>val)
            {
                start=st.get(i);
                burststarted=true;
            }
            
            if (st.get(i+1)-st.get(i)>val)
            {
                double end=st.get(i);
                // E.g. a burst spanning samples 0 to 1000 and next burst at 5000 gives period 5000
                // samples = 500 ms, frec 2 Hz and duty cycle 0.2.
                double period=(end-start)+st.get(i+1)-st.get(i);
                double frec=1/(period*dt/1000);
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
        for (int i = 0; i < frecs.size(); i++)
            stdfrec+=Math.pow(frecs.get(i)-f/n, 2);
        // Sample standard deviation with n-1; at n of 2 or less the check below rejects the result
        // anyway.
        stdfrec=Math.sqrt(stdfrec/(n-1));
        
        double stddc=0;
        for (int i = 0; i < dcs.size(); i++)
            stddc+=Math.pow(dcs.get(i)-dc/n, 2);
        stddc=Math.sqrt(stddc/(n-1));

        RealVector r=new RealVector(3);
        r.set(0, f/n);
        r.set(1,dc/n);
        r.set(2, numbursts);

        // irregular or too short activity gets penalty values
        if (!(n>2 && stdfrec<f/n*0.1 && stddc<dc/n*0.2))
        {
            // Set when there are at most two cycles or the spread of frequency or duty cycle
            // reaches 10% or 20% of its mean.
            r.set(0,100);
            r.set(1,10);
            r.set(2,0);
        }

        return r;
        
    }  

    
    @Override
    public int getDimension() {
        return 0;
    }

    /**
     * Builds a fresh instance holding cis.copy(); verbose resets to false, and cis must already be
     * set or this throws NullPointerException.
     */
    @Override
    public ScalarFunction copy() {
        pyloric_liu_targetfun_rk4 copy=new pyloric_liu_targetfun_rk4();
        copy.setInitState(cis.copy());
        
        
        return copy; 
    }
}
