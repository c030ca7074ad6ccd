/*
 * Applies the same scoring as the RK4 variant, but drives singleCompTemperature_eu. Its evaluate
 * returns the state after one step of size dt, so each result is fed straight back in with no
 * integrator. dt is a field fixed at 0.1, which gives 50000 steps per 5000 ms run and sets the
 * burst gap in getStats to 500 steps. Runs at 10, 20 and 25 are scored on tonic rate against 10,
 * 20 and 40 Hz, while the run at 35 is penalised for firing. cis must be set through setInitState
 * before evaluate, getV or copy.
 */
package TalnoLin;

import java.util.ArrayList;
import java.util.List;

public class tempCellFitnessFunc_targetTemps_fullcrash_spiker_eu extends ScalarFunction{

    RealVector cis;
    RealVector temps = new RealVector(3);
    RealVector frecs;
    /**
     * Step size in ms, shared by the model, getStats, getV and the conversions from crossing index
     * to time.
     */
    double dt;
    public tempCellFitnessFunc_targetTemps_fullcrash_spiker_eu(){
        super("tempCellFitness");
        temps.set(0,10);
        temps.set(1,20);
        temps.set(2,25);
        frecs = new RealVector(3);
        frecs.set(0,10);
        frecs.set(1,20);
        frecs.set(2,40);
        dt=.1;



    }

    @Override
    public double evaluate(RealVector x) {

        singleCompTemperature_eu model = new singleCompTemperature_eu(dt);
        model.setParameters(x);
        int nsecs=5;
        // 1000*5/0.1 gives 50000 steps.
        double nsteps = 1000*nsecs/dt;
        double e = 0;


        for(int j=0; j<3; j++) {

            model.setTemperature(temps.get(j));

            RealVector s = cis.copy();
            RealVector V = new RealVector((int) nsteps);

            for (int i = 0; i < nsteps; i++) {
                s = model.evaluate(s);
                // NaN at any step returns 1000, whatever the error gathered so far.
                if (s.isNaN()) {
                    System.out.println("state is nan");
                    return 1000;
                }

                V.set(i, s.get(0));
            }

            RealVector st = getSpikeTimes(V,-10);
            RealVector measures  = getStats(st);

            double dc = measures.get(1);
            double f = measures.get(0);
            int numspikes = st.getDimension();

            // When no gap closes a period, every spike is single, so the rate comes from the mean
            // interspike interval.
            if(Double.isNaN(f) && numspikes > 10){
                // Example: 21 spikes from step 0 to step 50000 span 5000 ms, giving 20/5 = 4 Hz.
                f = (numspikes-1)/(((st.get(numspikes-1)-st.get(0))*dt)/1000);
                dc = 0;
            }

            // The rate error counts only with more than 10 crossings and dc exactly 0. getStats
            // sets dc to 1 below three closed periods, unless it closes none and the run is scored
            // as tonic above.
            if(dc == 0 && numspikes > 10){
                e += (frecs.get(j)-f)*(frecs.get(j)-f);
            }
            else {
                e+=100;
            }
        }


        // The check run starts again from cis on the same model instance, now at 35.
        model.setTemperature(35);

        RealVector s = cis.copy();
        RealVector V = new RealVector((int) nsteps);

        for (int i = 0; i < nsteps; i++) {
            s = model.evaluate(s);
            if (s.isNaN()) {
                System.out.println("state is nan");
                return 1000;
            }

            V.set(i, s.get(0));
        }

        RealVector st1 = getSpikeTimes(V,-10);
        RealVector st2 = getSpikeTimes(V,0);
        RealVector st3 = getSpikeTimes(V,-20);
        RealVector st4 = getSpikeTimes(V,-40);

        int allowedspikes=5;
        // Any of the four levels above five crossings adds one 100, not 100 per level.
        if(st1.getDimension() > allowedspikes || st2.getDimension() > allowedspikes || st3.getDimension() > allowedspikes || st4.getDimension() > allowedspikes){
            e+=100;
        }

        return e/4;
    }


    /**
     * Returned values are sample numbers; multiply by dt to get ms.
     */
    public RealVector getSpikeTimes(RealVector V, double thres){
        List<Double> st = new ArrayList<>();
        for(int i=0 ; i< V.getDimension()-1; i++){
            if(V.get(i) < thres && V.get(i+1) > thres){
                st.add((double) i);
            }
        }
        RealVector r = new RealVector(st);
        return r;
    }
    public void setInitState(RealVector ci){
        cis = ci;
    }


    /**
     * Steps singleCompTemperature with RK4 at this dt rather than the model that evaluate uses,
     * and it has no NaN check.
     */
    public RealVector getV(RealVector parameters, double temp){

        singleCompTemperature model = new singleCompTemperature();
        model.setParameters(parameters);
        model.setTemperature(temp);
        Integrador rk = new Integrador(dt);
        int nsecs=5;
        double nsteps = 1000*nsecs/dt;

        RealVector s = cis.copy();
        RealVector V = new RealVector((int) nsteps);
        for(int i=0; i<nsteps; i++){

            s = rk.rk4(model,s );
            V.set(i,s.get(0));
        }
        return V;
    }

    public RealVector getStats(RealVector st){
        // 50/dt keeps the burst gap at 50 ms for any dt: 500 steps at 0.1.
        double val = 50/dt;
        //measure spiking frecuency
        //spiking frecuency with start and end times
        double dc = 0;
        double f = 0;
        int n = 0;
        double start = 0;
        for(int i=0; i< st.getDimension()-1 ; i++){

            if(i==0){
                start = st.get(i);
            }
            if(i>0 && st.get(i)-st.get(i-1) > val){
                start=st.get(i);
            }
            if(st.get(i+1) - st.get(i) > val){
                double end = st.get(i);
                double period = (end-start) + (st.get(i+1) - st.get(i));
                // The period in steps times dt gives ms, and dividing into 1000 gives Hz; a
                // 500-step period is 50 ms, which is 20 Hz.
                double frec = 1/((period*dt)/1000);
                double dutycycle =(end-start)/period;
                dc+=dutycycle;
                f+=frec;
                n++;
            }

        }

        RealVector r = new RealVector(2);
        r.set(0, f/n);
        r.set(1,dc/n);


        // n of 0 leaves f as NaN, and n of 1 or 2 forces dc to 1, so neither case scores as a rate
        // match unless evaluate's tonic branch applies.
        if(n>2){
            return r;
        }
        else{
            r.set(1,1);
            return r;
        }

    }
    @Override
    public int getDimension() {
        return 0;
    }

    @Override
    public ScalarFunction copy() {
        tempCellFitnessFunc_targetTemps_fullcrash_spiker_eu copy = new tempCellFitnessFunc_targetTemps_fullcrash_spiker_eu();
        // The constructor resets dt to 0.1 and the targets; only cis is copied across.
        copy.setInitState(cis.copy());
        return copy;
    }
}
