/*
 * Scores a parameter vector by simulating a model and counting spikes and bursts in two of its
 * state traces. evaluate calls getError, which runs halfCenter_q10_imi_realclean_rk4 with
 * fourth-order Runge-Kutta steps from the state set by setInitState. getError keeps the second
 * half of the run, records state components 0 and 14 as traces A and B, and detects upward
 * threshold crossings with getSpikeTimes. It then groups the crossings into bursts with
 * getBurstDurations. The error grows with mismatches between burst counts and slow-wave crossing
 * counts, with too few spikes, and with trace A's burst count differing from five. setInitState
 * must be called before evaluate or copy.
 */
package talnorel;

import TalnoLin.Integrador;
import TalnoLin.RealVector;
import TalnoLin.ScalarFunction;

import cyreLio.halfCenter_q10_imi_realclean_rk4;

import java.util.ArrayList;
import java.util.List;

public class halfcenter_imi_realclean_targetfun_rk4 extends ScalarFunction {

    /**
     * getError copies this state for each run, so repeated evaluations start from the same state.
     */
    RealVector cis; //initial state
    double dt; //integration time step
    
    /**
     * When true, each evaluate prints burst and spike counts and the error.
     */
    public boolean verbose = true;
    
    public halfcenter_imi_realclean_targetfun_rk4(){
        super("pyloric_imi_realclean_targetfun");
        
        dt = 0.1;
    }
    
    /**
     * Error for parameters x at temperature temp. The two thresholds go to getSpikeTimes: spikesth
     * defines spikes, and slowwaveth the slow-wave crossings of trace A. Trace B's slow-wave count
     * uses a fixed -40.
     */
    public double getError(RealVector x, double temp, double targetf, double spikesth, double slowwaveth){
        
        halfCenter_q10_imi_realclean_rk4 model = new halfCenter_q10_imi_realclean_rk4();
        int celldim = 14;
        model.setParameters(x);
        
        
        model.setTemperature(temp); //using q10s now.

        Integrador rk = new Integrador(dt);
        
        int nsecs = 5; //simulation time
        // With nsecs 5 and dt 0.1 this is 1000*5/0.1 = 50000 steps.
        int nsteps = (int)(1000*nsecs/dt);
        double e = 0; //error
        
        
        //transient:
        int transient_nsecs = 5;
        int transientsteps = (int)(1000*transient_nsecs/dt);
        
        
        RealVector s = cis.copy();  //setting initial condition.
        
        RealVector VA = new RealVector(nsteps);
        RealVector VB = new RealVector(nsteps);
        
       
        for(int i=0;i<nsteps*2;i++){ //two times the number of steps required: 5 secs transient + nsteps second sim
            
            // A NaN state aborts the run at once with error 1e8.
            s = rk.rk4(model, s);
            if(s.isNaN()){
                System.out.println("state is nan");
                return 1e8;
            } 
            // Step i = 50000 is stored at index 0, and the last step, 99999, at index 49999.
            if(i>=nsteps){  //discarding transients.
                VA.set(i - nsteps,s.get(0));
                VB.set(i - nsteps,s.get(celldim));
            }
        }
        
        // Crossing times are sample indices, so a difference of 1 equals one step of dt = 0.1.
        RealVector stA = getSpikeTimes(VA,spikesth);
        RealVector stB = getSpikeTimes(VB,spikesth);
        
        
        RealVector st_sw_A_str = getSpikeTimes(VA,slowwaveth);
        int st_sw_A = st_sw_A_str.getDimension();
        RealVector st_sw_B_str = getSpikeTimes(VB,slowwaveth);
        int st_sw_B = st_sw_B_str.getDimension();
        
        
        RealVector st_sw_A_str_2 = getSpikeTimes(VA,-40);
        int st_sw_A_2 = st_sw_A_str_2.getDimension();
        RealVector st_sw_B_str_2 = getSpikeTimes(VB,-40);
        int st_sw_B_2 = st_sw_B_str_2.getDimension();
        
        
        double isithres = 200;
        // Spikes more than 200/dt = 2000 samples apart fall into separate bursts.
        RealVector bdursA = this.getBurstDurations(stA, isithres);
        RealVector bdursB = this.getBurstDurations(stB, isithres);
        
        
        int numspikesA = stA.getDimension(); //number of spikes
        int numspikesB = stB.getDimension(); //number of spikes
        
        int numburstsA = bdursA.getDimension(); //number of bursts
        int numburstsB = bdursB.getDimension(); //number of bursts
        
        // Squared mismatches: A's burst count against A's slowwaveth crossings, and B's burst
        // count against B's -40 crossings.
        e = e + (numburstsA - st_sw_A)*(numburstsA - st_sw_A) + (numburstsB - st_sw_B_2)*(numburstsB - st_sw_B_2);
                           
        
        
        int minspikes=100;
        
        // Adds a penalty of 1e6 when either trace has fewer than 100 spikes, reduced by the total
        // spike count so more spikes still lower the error. For example, 40 and 120 spikes add 1e6
        // - 160.
        if(numspikesA<minspikes || numspikesB<minspikes){
            e = e + 1e6 - (numspikesA + numspikesB); //penalizar que haya pocos spikes
        }
        
        
        // Every second burst duration of A (indices 0, 2, 4, ...) feeds only the verbose
        // standard-deviation print.
        List<Double> bdurs_every2 = new ArrayList<Double>();
        for(int i=0;i<bdursA.getDimension()/2;i++){
            bdurs_every2.add(bdursA.get(i*2));
        }
        RealVector bde2 = new RealVector(bdurs_every2);
        
        
        
        if(verbose){
            System.out.println("numburstsA: " + numburstsA + " numspikesA: " + numspikesA + " numburstsB: " + numburstsB + " numspikesB: " + numspikesB);
            System.out.println("std1 "+bdursA.std() + " std2 " + bde2.std());
        }
        
        
        // Always applied: trace A's burst count is pulled toward 5, e.g. 3 bursts add 4*1000 =
        // 4000.
        if(1>0){
            e=e+(numburstsA-5)*(numburstsA-5)*1000; 
        }
        
       return e; 
    }
    
    
    @Override
    public double evaluate(RealVector x) {        
       
        // Fixed conditions: temperature 25, spike threshold -10, slow-wave threshold -50. x is
        // copied before it reaches the model.
        double E=0;
        
        E = E + getError(x.copy(), 25, 3, -10, -50); //spike threshold slow wave threshold
        
        if(verbose)
        System.out.println("error " + E);
        return E/1; //scale 
    }
    
    
    
    /**
     * Returns the index i of each sample below thres whose successor is at or above it. Example: V
     * = (-60, -20, 0, -30, 5) with thres -10 gives (1, 3). Fewer than two samples, or no crossing,
     * gives an empty vector.
     */
    public RealVector getSpikeTimes(RealVector V, double thres){
     
        List<Double> st = new ArrayList<Double>();
        
        for(int i=0;i<V.getDimension()-1;i++){ 
            if(V.get(i)<thres && V.get(i+1)>=thres){ 
                st.add((double)i);
            }
        }
        
        RealVector r = new RealVector(st);
        
        return r;
    
    }
    
    /**
     * Mirror of getSpikeTimes for downward crossings: V = (0, -20) with thres -10 gives (0).
     */
    public RealVector getSpikeTimesDown(RealVector V, double thres){
     
        List<Double> st = new ArrayList<Double>();
        
        for(int i=0;i<V.getDimension()-1;i++){ //spike detection (spike down)
            if(V.get(i)>thres && V.get(i+1)<=thres){ //spike down at time i 
                st.add((double)i);
            }
        }
        
        RealVector r = new RealVector(st);
        return r;
    
    }

    /**
     * Stores the vector itself; getError and copy each work from a copy of it.
     */
    public void setInitState(RealVector ci) {
        cis = ci;
    }

    /**
     * Returns the spike time that opens each burst after the first; a burst opens when the gap
     * from the previous spike exceeds 100/dt = 1000 samples. The first spike only sets start and
     * is not added. The loop stops before the last spike as i, so that spike is never added.
     */
    public RealVector getBurtsStarts(RealVector st) {
        
        List<Double> firstspiketimes = new ArrayList<Double>();
        
        
        double thres = 100;  //miliseconds
        double val = thres/dt; //convert to index

        double dc = 0;
        double f = 0;
        int n = 0;

        double start = 0;

        double numbursts = 0;
        List<Double> frecs = new ArrayList<Double>();
        for(int i=0;i<st.getDimension()-1;i++){

            if(i==0)
                start = st.get(i);

            boolean burststarted = false;
            boolean burstended = false;

            if(i>0)if(st.get(i)-st.get(i-1)>val){
                start = st.get(i);
                firstspiketimes.add(start);
                burststarted=true;
            }

            if(st.get(i+1)-st.get(i)>val){

                double end = st.get(i);
                double period = end - start + st.get(i+1)-st.get(i);

                double frec = (1.0/((period*dt)/1000.0));
                double dutycycle = (end - start)/period; 

                dc = dc + dutycycle;
                f = f + frec;
                n=n+1;

               burstended=true;

               frecs.add(frec);

            }

            if(burststarted && burstended)
                numbursts=numbursts+1;

        }
        
        
        RealVector r = new RealVector(firstspiketimes.size());
        for(int i=0;i<firstspiketimes.size();i++){
            r.set(i,firstspiketimes.get(i));
        }
        
        return r;
        
    }
    
    /**
     * Returns mean burst frequency, mean duty cycle and a burst count, splitting bursts at gaps
     * over isithres/dt samples. A burst ends at spike i when the next gap exceeds the limit, and
     * its period is its span plus that gap. With dt 0.1, start 0, end 2000 and next spike 6000:
     * period 6000 samples = 600, frequency 1/0.6 ≈ 1.67, duty cycle 2000/6000 ≈ 0.33.
     */
    public RealVector getStats(RealVector st, double isithres) {
        
        double thres = isithres;  //miliseconds
        double val = thres/dt; //convert to index

        double dc = 0;
        double f = 0;
        int n = 0;

        double start = 0;

        double numbursts = 0;
        List<Double> frecs = new ArrayList<Double>();
        List<Double> dcs = new ArrayList<Double>();
        for(int i=0;i<st.getDimension()-1;i++){

            if(i==0)
                start = st.get(i);

            boolean burststarted = false;
            boolean burstended = false;

            if(i>0)if(st.get(i)-st.get(i-1)>val){
                start = st.get(i);
                burststarted=true;
            }

            if(st.get(i+1)-st.get(i)>val){

                double end = st.get(i);
                double period = end - start + st.get(i+1)-st.get(i);

                double frec = (1.0/((period*dt)/1000.0));
                double dutycycle = (end - start)/period; 

                dc = dc + dutycycle;
                f = f + frec;
                n=n+1;

               burstended=true;

               frecs.add(frec);
               dcs.add(dutycycle);

            }

            if(burststarted && burstended)
                numbursts=numbursts+1;

        }
        
        //std
        double stdfrec = 0;
        for(int i=0;i<frecs.size();i++){
            stdfrec += Math.pow(frecs.get(i)-(f/(double)n),2);
        }
        // Sample standard deviation, using the n-1 divisor.
        stdfrec = Math.sqrt(stdfrec/(n-1));
        
        
        double stddc = 0;
        for(int i=0;i<dcs.size();i++){
            stddc += Math.pow(dcs.get(i)-(dc/(double)n),2);
        }
        stddc = Math.sqrt(stddc/(n-1));
        
        
        
        RealVector r = new RealVector(3);
        
        r.set(0,f/(double)n);
        r.set(1,dc/(double)n);
        r.set(2,numbursts);

        // Results are kept only with more than two closed bursts whose frequency spread stays
        // under 10% and duty-cycle spread under 20% of their means. Otherwise the fixed values
        // (100, 10, 0) are returned.
        if(n>2 && stdfrec < 0.1*(f/n) && stddc < 0.2*(dc/n)){ //duty cycle and pace straight
            
        }else{ //network inactivity wherever dutycycle fails
            r.set(0,100);
            r.set(1,10);
            r.set(2,0);
        }
        
        return r;
    }

    /**
     * Returns the duration (end - start)*dt of each burst closed by a gap larger than isithres/dt
     * samples. Example with dt 0.1 and isithres 200 (limit 2000): spikes (0, 500, 1000, 5000,
     * 5500) close one burst from 0 to 1000, duration 100. The burst starting at 5000 has no
     * following gap, so it is not listed.
     */
    public RealVector getBurstDurations(RealVector st, double isithres) {
        double thres = isithres;  //miliseconds
        double val = thres/dt; //convert to index

        double dc = 0;
        double f = 0;
        int n = 0;

        double start = 0;

        double numbursts = 0;
        List<Double> frecs = new ArrayList<Double>();
        List<Double> dcs = new ArrayList<Double>();
        List<Double> bdurations = new ArrayList<Double>();
        for(int i=0;i<st.getDimension()-1;i++){

            if(i==0)
                start = st.get(i);

            boolean burststarted = false;
            boolean burstended = false;

            if(i>0)if(st.get(i)-st.get(i-1)>val){
                start = st.get(i);
                burststarted=true;
            }

            if(st.get(i+1)-st.get(i)>val){

                double end = st.get(i);
                double period = end - start + st.get(i+1)-st.get(i);

                double frec = (1.0/((period*dt)/1000.0));
                double dutycycle = (end - start)/period; 

                dc = dc + dutycycle;
                f = f + frec;
                n=n+1;

               burstended=true;

               frecs.add(frec);
               dcs.add(dutycycle);
               
               bdurations.add((end-start)*dt); //burst duration in milliseconds
               
            }

            if(burststarted && burstended)
                numbursts=numbursts+1;

        }
        
        RealVector bdurs = new RealVector(bdurations.size());
        
        for(int i=0;i<bdurations.size();i++){
            bdurs.set(i,bdurations.get(i));
        }
        
        return bdurs;
    }    
    
    @Override
    public int getDimension() {
        return 0;
    }

    @Override
    public ScalarFunction copy() {
        // The copy gets a copy of the initial state, plus the constructor defaults for dt and
        // verbose (0.1 and true).
        halfcenter_imi_realclean_targetfun_rk4 copy = new halfcenter_imi_realclean_targetfun_rk4();
        copy.setInitState(cis.copy());
        return copy;
    }
    
    

   
}
