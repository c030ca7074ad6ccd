/*
 * Scores model parameters by simulating a single-compartment model for 10 s and comparing the last
 * 5 s of voltage with a target bursting or tonic-spiking pattern. evaluate picks getError or
 * getErrorSpiker by getburster. Both start from a copy of cis, which setInitState must set first.
 * They extract threshold-crossing sample indices and use getStats for burst frequency and duty
 * cycle.
 */
package selroFen;

import TalnoLin.RealVector;
import TalnoLin.ScalarFunction;

import cyreLio.singleCompTemperature_eu_slow;

import java.util.ArrayList;
import java.util.List;

public class singleComp_slow_targetfun_may2018 extends ScalarFunction {

    RealVector cis;
    double dt=0.1;
    /**
     * On by default, so every evaluation prints its summary and, in spiker mode, each running lag
     * total.
     */
    public boolean verbose=true;
    public boolean getburster=true;

    public singleComp_slow_targetfun_may2018(){
        super("burster_targetfun");
    }

    /**
     * Simulates 10 s at dt=0.1 ms and keeps the last 5 s (50000 samples, indices 0 to 49999).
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

            if (s.isNaN()) {
                System.out.println("state is nan");

                return 1e8;
            }


            if (i>=nsteps){
                VAB.set(i-nsteps,s.get(0));
            }
        }

        RealVector stAB=getSpikeTimes(VAB,spikesth);
        // Rising-crossing counts at one mV either side of the slow-wave level; squared differences
        // from numbursts push each burst to cross both once.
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

        // Target duty cycle 0.2; its weight is 100 times that of the frequency term.
        e+=10*(targetf-fAB)*(targetf-fAB)+1000*(targetdcAB-dcAB)*(targetdcAB-dcAB);
        e+=10*(numbursts-st_sw_AB1)*(numbursts-st_sw_AB1);
        e+=10*(numbursts-st_sw_AB2)*(numbursts-st_sw_AB2);

        return e;

    }

    @Override
    public double evaluate(RealVector x) {

        double E = 0;

        // Both modes count spikes at -10 mV and use -50 mV as the slow-wave level.
        if(getburster){
            double targetFreq=1;
            E+=1*getError(x,targetFreq,-10,-50);
        }else {
            double targetFreq=5;
            E+=1*getErrorSpiker(x,targetFreq,-10,-50);
        }

        return E/1.0;

    }

    /**
     * Index i is kept when V[i] is below thres and V[i+1] is at or above it; traces shorter than
     * two samples give an empty result.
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

    /**
     * Falling counterpart: V[i] above thres and V[i+1] at or below it.
     */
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
     * Splits spike indices into bursts at gaps longer than bthres/dt samples; a burst is closed
     * only by a following gap, so the last burst is never counted.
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

            // Period = next burst's first spike minus this burst's start; e.g. start 0, end 2000,
            // next 10000 gives 1 Hz and duty cycle 0.2.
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
        r.set(0,n>0 ? f/n : 0);
        // With n = 0 this is NaN, but then n>2 fails and the slot is overwritten with 100.
        r.set(1,dc/n);
        r.set(2,numbursts);

        // Returned as is only for three or more bursts with frequency spread under fstdthres of
        // the mean and duty-cycle spread at most 20% of the mean.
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
     * Collects the first spike index of each burst after a gap longer than 50 ms (500 samples),
     * skipping the burst that holds the first spike.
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
     * Spiker error: rate misfit, bursting, falls below -50 mV, fall counts at -40 and -45 mV
     * against the -50 mV count, and the lag from each spike to its -40 mV fall.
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
        RealVector stPD_sw=getSpikeTimesDown(VAB,slowwaveth);
        RealVector stPD_mid=getSpikeTimesDown(VAB,-40);
        RealVector stPD_second_mid=getSpikeTimesDown(VAB,-45);


        // At 5 s and 5 Hz, 12 or fewer spikes stop here; this also guarantees stPD.get(0) below.
        if (stPD.getDimension() < (nsecs*targetf)/2 ){
            return 1e8;
        }

        // At 5 Hz spikes are 2000 samples apart, beyond the 1500-sample gap, so each spike is its
        // own burst with duty cycle 0.
        RealVector measuresAB=getStats(stPD,150,.1);//f,dc,numbursts

        List<Double> new_st_PD_mid=new ArrayList<Double>();


        // keep only down-crossings after the first spike
        for (int i=0;i<stPD_mid.getDimension();i++) {
            // Dropping falls before the first spike lets the i-th fall pair with the i-th spike.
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


        for (int i=0;i<len;i++){
            // Squared lag in samples times 0.1/25; e.g. a 20-sample lag adds 1.6.
            e+=(stPD_mid.get(i)-stPD.get(i))*(stPD_mid.get(i)-stPD.get(i))*.1/(nsecs*targetf);
            if (verbose) {
                System.out.println(e);
            }
        }


        double dcAB=measuresAB.get(1);
        double fAB=measuresAB.get(0);



        e+=1000*(targetf-fAB)*(targetf-fAB);

        // Each fall below -50 mV costs 1000.
        e+=stPD_sw.getDimension()*1000;

        e+=10*(stPD_sw.getDimension()-stPD_second_mid.getDimension())*(stPD_sw.getDimension()-stPD_second_mid.getDimension());
        e+=10*(stPD_sw.getDimension()-stPD_mid.getDimension())*(stPD_sw.getDimension()-stPD_mid.getDimension());

        // Any positive duty cycle, including the marker 100 for too few or irregular bursts, adds
        // 100000.
        if (dcAB>0){
            e+=100000;
        }

        if (verbose){
            System.out.println("spiker- frec: "+fAB+" dc: "+dcAB+" crossings "+stPD_sw.getDimension());
        }

        return e;

    }



    @Override
    public ScalarFunction copy() {

        singleComp_slow_targetfun_may2018 copy=new singleComp_slow_targetfun_may2018();
        // Copies cis and the mode; verbose keeps its default.
        copy.setInitState(cis.copy());
        copy.getburster=getburster;

        return copy;

    }
}
