/*
 * Scores a parameter vector for a three-cell rhythmic network by simulating it with fourth-order
 * Runge-Kutta and comparing the recorded traces with target rhythm features. evaluate runs
 * getError at three temperatures, each with its own target frequency. getError integrates the
 * model from the stored initial state cis, keeps the second half of the run and converts each
 * cell's trace into upward threshold crossings, which getStats and getBurtsStarts analyse. The
 * error sums squared deviations in burst frequency, duty cycle, slow-wave crossing counts and
 * phase lags between cells, with large fixed penalties for a NaN state or too few bursts.
 * setInitState must be called before evaluate, getError or copy, since each reads cis.
 */
package selroFen;

import TalnoLin.Integrador;
import TalnoLin.RealVector;
import TalnoLin.ScalarFunction;

import cyreLio.pyloricNetworkPrinz_q10_imi_rk4;

import java.util.ArrayList;
import java.util.List;

public class pyloric_imi_targetfun_temps_rk4 extends ScalarFunction{
    
    /**
     * Initial model state that every simulation starts from; it stays null until setInitState is
     * called.
     */
    RealVector cis;
    /**
     * Integration step, fixed at 0.1 by the constructor; the arithmetic below treats it as
     * milliseconds, so 1000/dt is 10000 steps per second.
     */
    double dt;
    
    /**
     * When true, getError and evaluate print intermediate error values.
     */
    public boolean verbose=false;

    public pyloric_imi_targetfun_temps_rk4() {
        super("pyloric_slow_targetfun");
        dt=0.1;
    }
    
    /**
     * Runs a 2 s simulation (20000 steps) from cis without discarding a transient and returns the
     * total number of upward crossings of both thresholds over all three cells; a NaN state
     * returns 1000 instead.
     */
    public double getErrorCrash(RealVector x, double temp, double targetf, double spikesth, double slowwth)
    {
        pyloricNetworkPrinz_q10_imi_rk4 model=new pyloricNetworkPrinz_q10_imi_rk4();
        model.setParameters(x);
        model.setTemperature(temp);
        
        
        int nsecs=2;
        double nsteps=1000*nsecs/dt;
        Integrador rk=new Integrador(dt); 
        
        double e=0;
        // Cells are 14 state entries apart, so the three traces are read from indices 0, 14 and
        // 28.
        int celldim=14;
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
            VLP.set(i,s.get(celldim));
            VPY.set(i,s.get(celldim*2));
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
     * Simulates the network at one temperature and returns the summed error: 1e8 at once if the
     * state ever becomes NaN, plus 1e6 if any cell has fewer than three burst starts.
     */
    public double getError(RealVector x, double temp, double targetf, double spikesth, double slowwaveth)
    {
        pyloricNetworkPrinz_q10_imi_rk4 model=new pyloricNetworkPrinz_q10_imi_rk4();
        
        int celldim=14;
        
        model.setParameters(x);
        model.setTemperature(temp);
        Integrador rk=new Integrador(dt); 
        int nsecs=5;
        // 5 s at dt 0.1 gives 50000 recorded samples per cell; the loop below runs twice that many
        // steps.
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
                System.out.println("state is nan");
                return 1e8;
            }
            // Only steps from nsteps onward are stored, shifted to start at index 0, so the traces
            // hold the second 5 s.
            if (i>=nsteps)
            {
                VAB.set(i-nsteps,s.get(0));
                VLP.set(i-nsteps,s.get(celldim));
                VPY.set(i-nsteps,s.get(celldim*2));
            }
        }
        
        RealVector stAB=getSpikeTimes(VAB, spikesth);
        RealVector stLP=getSpikeTimes(VLP, spikesth);
        RealVector stPY=getSpikeTimes(VPY, spikesth);
        
        
        
        // Counts crossings of the slow-wave threshold and of a level 5 units higher; the error
        // below compares each count with nsecs times the measured frequency, the number of cycles
        // expected in the 5 s window.
        int st_sw_AB=getSpikeTimes(VAB, slowwaveth).getDimension();
        int st_sw_LP=getSpikeTimes(VLP, slowwaveth).getDimension();
        int st_sw_PY=getSpikeTimes(VPY, slowwaveth).getDimension();
        int st_sw_AB_2=getSpikeTimes(VAB, slowwaveth+5).getDimension();
        int st_sw_LP_2=getSpikeTimes(VLP, slowwaveth+5).getDimension();
        int st_sw_PY_2=getSpikeTimes(VPY, slowwaveth+5).getDimension();

        // Index 0 is the mean burst frequency in Hz and index 1 the mean duty cycle; for rejected
        // activity these are the penalty values 100 and 10, which make the squared terms large.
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
        
        // Frequency error is weighted 1 and duty-cycle error 1000; e.g. targetf 2 with fAB 1.8 and
        // dcAB 0.25 adds 0.04 + 1000*0.0025 = 2.54.
        e=e+(targetf-fAB)*(targetf-fAB)*1+1000*((targetdcAB-dcAB)*(targetdcAB-dcAB));
        e=e+(targetf-fLP)*(targetf-fLP)*1+1000*((targetdcLP-dcLP)*(targetdcLP-dcLP));
        e=e+(targetf-fPY)*(targetf-fPY)*1+1000*((targetdcPY-dcPY)*(targetdcPY-dcPY));
        // With fAB 2 Hz the window should hold 10 cycles; 8 crossings would add (10-8)^2 = 4.
        e+=(nsecs*fAB-st_sw_AB)*(nsecs*fAB-st_sw_AB);
        e+=(nsecs*fLP-st_sw_LP)*(nsecs*fLP-st_sw_LP);
        e+=(nsecs*fPY-st_sw_PY)*(nsecs*fPY-st_sw_PY);
        e+=(nsecs*fAB-st_sw_AB_2)*(nsecs*fAB-st_sw_AB_2);
        e+=(nsecs*fLP-st_sw_LP_2)*(nsecs*fLP-st_sw_LP_2);
        e+=(nsecs*fPY-st_sw_PY_2)*(nsecs*fPY-st_sw_PY_2);
        
        if (this.verbose)
            System.out.println("dcs: "+dcAB+" "+dcLP+" "+dcPY+" temp "+temp+"  errorsofar "+e);

        RealVector btAB=getBurtsStarts(stAB);
        RealVector btLP=getBurtsStarts(stLP);
        RealVector btPY=getBurtsStarts(stPY);
        
        // Phase lags need at least three burst starts per cell; otherwise a flat 1e6 is added
        // instead.
        if (btAB.getDimension()>2 && btLP.getDimension()>2 && btPY.getDimension()>2)
        {
            double mean_lag_ablp=0;
            double n=0;
            // Drops one LP (or PY) burst start that precedes AB's first, so the i-th entries pair
            // each AB burst with an LP burst after it.
            if (btLP.get(0)<btAB.get(0))
                btLP=btLP.getPart(1, btLP.getDimension());
            if (btPY.get(0)<btAB.get(0))
                btPY=btPY.getPart(1, btPY.getDimension());
            for (int i = 0; i < btAB.getDimension() && i< btLP.getDimension(); i++) {
                mean_lag_ablp+=-btAB.get(i)+btLP.get(i);
                n++;
            }
            // Mean lag in samples from each AB burst start to the paired LP start; the LP-to-PY
            // lag below uses the possibly trimmed LP list.
            mean_lag_ablp=mean_lag_ablp/n;
            double mean_lag_lppy=0;
            n=0;
            for (int i = 0; i < btLP.getDimension() && i< btPY.getDimension(); i++) {
                mean_lag_lppy+=-btLP.get(i)+btPY.get(i);
                n++;
            }
            mean_lag_lppy=mean_lag_lppy/n;
            
            double meanf=(fAB+fLP+fPY)/3;
            // Period in seconds from the mean of the three frequencies; period*1000/dt converts it
            // to samples so the lags become phases. E.g. meanf 1 Hz gives 10000 samples, and a
            // mean AB-LP lag of 5000 samples gives phase 0.5, matching the target.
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
     * Sums the errors at temperatures 10, 20 and 25 with target frequencies 1, 2 and 3, spike
     * threshold -10 and slow-wave threshold -50.
     */
    @Override
    public double evaluate(RealVector x)
    {
        double E = 0;
        E+=getError(x,10, 1,-10, -50);
        E+=getError(x,20, 2,-10, -50);
        E+=getError(x,25, 3,-10, -50);
        
        if (this.verbose)
            System.out.println("error "+E);
        
        return E/1;
    }   
    
    /**
     * Returns each index i where the trace is below thres at i and at or above it at i+1, so each
     * upward crossing is counted once; a trace of zero or one samples yields an empty vector.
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
     * Mirror of getSpikeTimes for downward crossings: above thres at i, at or below it at i+1.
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
     * Groups spike indices into bursts separated by gaps longer than 100 ms (1000 samples) and
     * returns the first spike of each burst that follows such a gap. The very first spike is never
     * returned, so a burst already under way when recording began is skipped, and the last spike
     * is only reached as i+1, so a burst starting on it is left out too.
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
     * Uses the same 100 ms gap rule and, at each burst end, measures one cycle from that burst's
     * first spike to the next burst's first spike. Returns mean frequency, mean duty cycle and a
     * count of spikes that both start and end a burst.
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
                // E.g. a burst from sample 0 to 2000 followed by a gap to 10000 gives period 10000
                // samples = 1000 ms, frec 1 Hz and duty cycle 0.2.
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
        // Sample standard deviation over the n cycles; when n is 2 or less the check below rejects
        // the result whatever this value is.
        stdfrec=Math.sqrt(stdfrec/(n-1));
        
        double stddc=0;
        for (int i = 0; i < dcs.size(); i++)
            stddc+=Math.pow(dcs.get(i)-dc/n, 2);
        stddc=Math.sqrt(stddc/(n-1));

        RealVector r=new RealVector(3);
        // With no completed cycle n is 0 and these are NaN until the penalty below overwrites
        // them.
        r.set(0, f/n);
        r.set(1,dc/n);
        r.set(2, numbursts);

        // irregular or too short activity gets penalty values
        if (!(n>2 && stdfrec<f/n*0.1 && stddc<dc/n*0.2))
        {
            // Applied when there are at most two cycles, or the frequency spread is at least 10%
            // or the duty-cycle spread at least 20% of its mean; e.g. a mean of 2 Hz needs a
            // deviation below 0.2 Hz to pass.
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
     * Builds a fresh instance, with dt 0.1 and verbose false, holding cis.copy(); cis must already
     * be set or this throws NullPointerException.
     */
    @Override
    public ScalarFunction copy() {
        pyloric_imi_targetfun_temps_rk4 copy=new pyloric_imi_targetfun_temps_rk4();
        copy.setInitState(cis.copy());
        
        
        return copy; 
    }
}
