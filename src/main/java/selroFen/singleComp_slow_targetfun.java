/*
 * Scores a parameter vector for a single-compartment model by simulating its voltage and measuring
 * how far the trace is from a target pattern: slow bursting or regular tonic spiking, chosen by
 * getburster. evaluate sends x to getError or getErrorSpiker. Each of these runs the model from a
 * copy of the shared initial state cis and keeps the second half of the run. It then turns the
 * voltage into crossing indices with getSpikeTimes and getSpikeTimesDown and summarises them with
 * getStats. setInitState must be called before evaluate or copy, because both read cis.
 */
package selroFen;

import TalnoLin.RealVector;
import TalnoLin.ScalarFunction;

import cyreLio.singleCompTemperature_eu_slow;

import java.util.ArrayList;
import java.util.List;

public class singleComp_slow_targetfun extends ScalarFunction {

    /**
     * Initial model state; every run starts from a copy of it, so runs never change it.
     */
    RealVector cis;
    double dt=0.1;
    public boolean verbose=false;
    public boolean getburster=true;

    public singleComp_slow_targetfun(){
        super("burster_targetfun");
    }

    /**
     * Burster error. Times are in samples of dt=0.1 ms, so 5 s is 50000 steps. The first 50000
     * steps are dropped as transient, and the kept samples fill indices 0 to 49999.
     */
    public double getError(RealVector x,double targetf,double spikesth,double slowwaveth) {

        singleCompTemperature_eu_slow model=new singleCompTemperature_eu_slow(dt);
        RealVector copyx=x.copy();
        model.setParameters(copyx);
        model.setTemperature(10);
        int nsecs=5;
        int nsteps=(int)(1000*nsecs/dt);
        double e=0;
        RealVector s=cis.copy();
        RealVector VAB=new RealVector(nsteps);

        // run for 2*nsecs seconds and keep the last nsecs
        for (int i=0;i<(2*nsteps);i++){
            s=model.evaluate(s);

            // A NaN state ends the run at once with a fixed large error, so unstable parameters
            // still get a finite score.
            if (s.isNaN()) {
                System.out.println("state is nan");

                return 1e8;
            }

            if (i>=nsteps){
                VAB.set(i-nsteps,s.get(0));
            }
        }

        RealVector stAB=getSpikeTimes(VAB,spikesth);
        // Rising crossings one mV above and below the slow-wave level, e.g. -49 and -51 for the
        // -50 used by evaluate; the squared differences from numbursts below push each burst to
        // rise through both levels exactly once.
        int st_sw_AB1=getSpikeTimes(VAB,slowwaveth+1).getDimension();
        int st_sw_AB2=getSpikeTimes(VAB,slowwaveth-1).getDimension();

        RealVector measuresAB=getStats(stAB,100,.1);//f,dc,numbursts
        double dcAB=measuresAB.get(1);
        double fAB=measuresAB.get(0);
        double numbursts=measuresAB.get(2);

        if (verbose){
            System.out.println("burster- frec: "+fAB+" dc: "+dcAB+" numbursts: "+numbursts+" c1: "+st_sw_AB1+" c2: "+st_sw_AB2);
        }

        double targetdcAB=0.2;

        // Duty-cycle misfit weighs 100 times the frequency misfit; when getStats flags the
        // pattern, dc is 100 and this term alone is 1000*(0.2-100)^2 = 9960040.
        e+=10*(targetf-fAB)*(targetf-fAB)+1000*(targetdcAB-dcAB)*(targetdcAB-dcAB);
        e+=10*(numbursts-st_sw_AB1)*(numbursts-st_sw_AB1);
        e+=10*(numbursts-st_sw_AB2)*(numbursts-st_sw_AB2);

        return e;

    }

    @Override
    public double evaluate(RealVector x) {

        double E = 0;

        // Burster mode aims at 1 Hz with spikes counted at -10 mV; spiker mode aims at 5 Hz with
        // spikes at -20 mV; both use -50 mV as the slow-wave level.
        if(getburster){
            double targetFreq=1;
            E+=1*getError(x,targetFreq,-10,-50);
        }else {
            double targetFreq=5;
            E+=1*getErrorSpiker(x,targetFreq,-20,-50);
        }

        return E/1.0;
    }

    /**
     * Records index i when V is below thres at i and at or above it at i+1, so the time is the
     * sample before the crossing; e.g. V = -60, -5 with thres -10 gives 0.
     */
    public RealVector getSpikeTimes(RealVector V, double thres) {

        List<Double> st = new ArrayList<Double>();

        for (int i = 0; i < V.getDimension()-1; i++) {

            if (V.get(i) < thres && V.get(i+1) >= thres) {

                st.add( (double)i);
            }
        }

        RealVector r = new RealVector(st);

        return r;

    }

    public RealVector getSpikeTimesDown(RealVector V, double thres) {

        List<Double> st = new ArrayList<Double>();

        for (int i = 0; i < V.getDimension()-1; i++) {

            if (V.get(i) > thres && V.get(i+1) <= thres) {

                st.add((double)i);
            }
        }

        RealVector r = new RealVector(st);

        return r;

    }









    public void setInitState(RealVector ci) {
        cis=ci;
    }

    /**
     * Groups spike indices into bursts split by gaps longer than bthres ms (bthres/dt samples) and
     * returns mean frequency, mean duty cycle and burst count.
     */
    public RealVector getStats(RealVector st, double bthres, double fstdthres){

        //st is in samples(dt)

        double val=bthres/dt;

        double dc=0,f=0;
        int n=0;
        double start=0;
        double numbursts=0;
        List<Double> frecs=new ArrayList<Double>();
        List<Double> dcs=new ArrayList<Double>();

        for (int i=0;i<st.getDimension()-1;i++){
            if (i==0){
                start=st.get(i);
            }

            boolean burststarted=false,burstended=false;

            if (i>0 && st.get(i)-st.get(i-1)>(val)){
                start=st.get(i);
                burststarted=true;
            }

            // A burst counts only when a gap follows it, so the last burst in the window is never
            // closed or counted; the first burst starts at the first kept spike, which may fall
            // mid-burst.
            if (st.get(i+1)-st.get(i)>(val)){
                double end=st.get(i);
                // Period runs from the burst's first spike to the next burst's first spike.
                // Example with bthres 100 ms: start 0, end 2000, next spike 10000 gives 10000
                // samples = 1000 ms, so 1 Hz and duty cycle 0.2.
                double period=(end-start)+st.get(i+1)-st.get(i);
                double frec=1/(period*dt/1000);//converted to seconds
                double dutycycle=((end-start))/period;

                dc+=dutycycle;


                f+=frec;
                n++;

                burstended=true;

                frecs.add(frec);
                dcs.add(dutycycle);

                numbursts++;
            }
        }


        double stdfrec=0;
        for (int i=0;i<frecs.size();i++){
            stdfrec+=Math.pow((frecs.get(i)-f/n),2);
        }
        stdfrec=Math.sqrt(stdfrec/(n-1));

        double stddc=0;
        for (int i=0;i<dcs.size();i++){
            stddc+=Math.pow((dcs.get(i)-dc/n),2);
        }
        stddc=Math.sqrt(stddc/(n-1));


        RealVector r=new RealVector(3);
        r.set(0,n>0?f/n:0);
        r.set(1,n>0?dc/n:0);
        r.set(2,numbursts);

        // Valid only with at least three bursts, frequency spread under fstdthres of the mean and
        // duty-cycle spread at most 20% of the mean; otherwise frequency and count stay but duty
        // cycle becomes 100.
        if ((n>2)&&(stdfrec < f/n*fstdthres)  && stddc<=(dc/n)*0.2){
            return r;
        }else{
            r.set(1,100);
            return r;
        }

    }

    @Override
    public int getDimension() {
        return 0;
    }

    /**
     * Returns the first spike index of each burst that follows a gap over 50 ms (500 samples); the
     * burst holding the first spike is not included.
     */
    public RealVector getBurtsStarts(RealVector st) {

        List<Double> firstspiketimes=new ArrayList<Double>();


        double val=50/dt;

        double dc=0,f=0;
        int n=0;
        double start=0;
        double numbursts=0;
        List<Double> frecs=new ArrayList<Double>();


        for (int i=0;i<st.getDimension()-1;i++){
            if (i==0){
                start=st.get(i);
            }

            boolean burststarted=false,burstended=false;

            if (i>0 && st.get(i)-st.get(i-1)>(val)){
                start=st.get(i);
                firstspiketimes.add(start);
                burststarted=true;
            }

            if (st.get(i+1)-st.get(i)>(val)){
                double end=st.get(i);
                double period=(end-start)+st.get(i+1)-st.get(i);
                double frec=1/(period*dt/1000);//converted to seconds
                double dutycycle=((end-start))/period;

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

        RealVector r=new RealVector(firstspiketimes.size());

        for (int i=0;i<firstspiketimes.size();i++){
            r.set(i,firstspiketimes.get(i));
        }

        return r;

    }


    /**
     * Tonic-spiker error: penalises wrong rate, bursting, falls below the slow-wave level, spikes
     * above 0 mV, spikes not repolarising once through each level from -35 to -45 mV, and the lag
     * to the -35 mV fall.
     */
    public double getErrorSpiker(RealVector x,double targetf,double spikesth,double slowwaveth) {

        singleCompTemperature_eu_slow model=new singleCompTemperature_eu_slow(dt);

        model.setParameters(x);
        model.setTemperature(10);
        int nsecs=5;
        int nsteps=(int)(1000*nsecs/dt);
        double e=0;
        RealVector s=cis.copy();
        RealVector VAB=new RealVector(nsteps);

        // run for 2*nsecs seconds and keep the last nsecs
        for (int i=0;i<(2*nsteps);i++){
            s=model.evaluate(s);

            if (s.isNaN()) {
                System.out.println("state is nan");

                return 5e8;
            }

            if (i>=nsteps){
                VAB.set(i-nsteps,s.get(0));
            }

        }

        RealVector stPD=getSpikeTimes(VAB,spikesth);
        RealVector stPD_high=getSpikeTimes(VAB,0);
        RealVector stPD_sw=getSpikeTimesDown(VAB,slowwaveth);
        RealVector stPD_mid=getSpikeTimesDown(VAB,-35);
        RealVector stPD_second_mid=getSpikeTimesDown(VAB,-37.5);
        RealVector stPD_third_mid=getSpikeTimesDown(VAB,-40);
        RealVector stPD_fourth_mid=getSpikeTimesDown(VAB,-42.5);
        RealVector stPD_fifth_mid=getSpikeTimesDown(VAB,-45);



        // At 5 s and 5 Hz the cutoff is 12.5, so 12 or fewer spikes end the evaluation; it also
        // guarantees stPD.get(0) exists below.
        if (stPD.getDimension() < (nsecs*targetf)/2 ){
            return 1e8;
        }

        // 150 ms is 1500 samples; at 5 Hz spikes are 2000 samples apart, so each spike closes its
        // own one-spike burst with duty cycle 0, and any positive dc, including the marker 100,
        // adds 100000 below.
        RealVector measuresAB=getStats(stPD,150,.1);//f,dc,numbursts

        List<Double> new_st_PD_mid=new ArrayList<Double>();


        // keep only down-crossings after the first spike
        for (int i=0;i<stPD_mid.getDimension();i++) {
            if (stPD_mid.get(i) > stPD.get(0)) {
                new_st_PD_mid.add(stPD_mid.get(i));
            }
        }

        stPD_mid=new RealVector(new_st_PD_mid);


        int len;
        if (stPD.getDimension() <= stPD_mid.getDimension()) {
           len=stPD.getDimension();
        } else {
            len=stPD_mid.getDimension();
        }


        double lagpenalty=0;
        for (int i=0;i<len;i++){
            // Squared lag in samples times 0.1/25 at 5 Hz; e.g. a 20-sample (2 ms) lag adds
            // 400*0.1/25 = 1.6.
            lagpenalty+=(stPD_mid.get(i)-stPD.get(i))*(stPD_mid.get(i)-stPD.get(i))*.1/(nsecs*targetf);
        }


        double dcAB=measuresAB.get(1);
        double fAB=measuresAB.get(0);

        if (dcAB>0){
            e+=100000;
        }

        e+=1000*(targetf-fAB)*(targetf-fAB);

        e+=stPD_sw.getDimension()*100;

        e+=stPD_high.getDimension()*100;
        e+=lagpenalty;

        e+=100*(stPD.getDimension()-stPD_mid.getDimension())*(stPD.getDimension()-stPD_mid.getDimension());
        e+=100*(stPD.getDimension()-stPD_second_mid.getDimension())*(stPD.getDimension()-stPD_second_mid.getDimension());
        e+=100*(stPD.getDimension()-stPD_third_mid.getDimension())*(stPD.getDimension()-stPD_third_mid.getDimension());
        e+=100*(stPD.getDimension()-stPD_fourth_mid.getDimension())*(stPD.getDimension()-stPD_fourth_mid.getDimension());
        e+=100*(stPD.getDimension()-stPD_fifth_mid.getDimension())*(stPD.getDimension()-stPD_fifth_mid.getDimension());
        e+=100*(stPD.getDimension()-nsecs*targetf)*(stPD.getDimension()-nsecs*targetf);



        if (verbose){
            System.out.println("spiker- frec: "+fAB+" dc: "+dcAB+" LOW crossings "+stPD_sw.getDimension()+" MID crossings "+stPD_mid.getDimension()+" HIGH crossings "+stPD_high.getDimension()+" lagpen: "+lagpenalty+" score: "+e);
        }

        return e;

    }



    @Override
    public ScalarFunction copy() {

        singleComp_slow_targetfun copy=new singleComp_slow_targetfun();
        // The copy gets its own copy of cis and the same mode; verbose keeps its default.
        copy.setInitState(cis.copy());
        copy.getburster=getburster;

        return copy;

    }
}
