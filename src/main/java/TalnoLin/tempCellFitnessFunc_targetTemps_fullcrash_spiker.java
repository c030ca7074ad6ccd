/*
 * Scores a parameter vector for a temperature-dependent neuron model by simulating 5000 ms of
 * voltage at four temperatures and comparing the spiking to targets. evaluate loads the parameters
 * and integrates from the shared initial state cis with RK4 at dt 0.01. getSpikeTimes turns each
 * trace into upward threshold crossings, and getStats summarises them. Runs at 10, 20 and 25 are
 * scored on tonic firing rate, while the run at 35 is penalised for firing. setInitState must run
 * before evaluate, getV or copy, since each copies cis.
 */
package TalnoLin;

import java.util.ArrayList;
import java.util.List;

public class tempCellFitnessFunc_targetTemps_fullcrash_spiker extends ScalarFunction{

    /**
     * Start state for every simulation; null until setInitState is called.
     */
    RealVector cis;
    /**
     * Temperatures of the three rate-scored runs, paired by index with frecs.
     */
    RealVector temps = new RealVector(3);
    /**
     * Target firing rates in Hz: 10 at 10, 20 at 20 and 40 at 25.
     */
    RealVector frecs;
    public tempCellFitnessFunc_targetTemps_fullcrash_spiker(){
        super("tempCellFitness");
        temps.set(0,10);
        temps.set(1,20);
        temps.set(2,25);
        frecs = new RealVector(3);
        frecs.set(0,10);
        frecs.set(1,20);
        frecs.set(2,40);
    }

    @Override
    public double evaluate(RealVector x) {
        double dt = .01;
        singleCompTemperature model = new singleCompTemperature();
        model.setParameters(x);
        Integrador rk = new Integrador(dt);
        int nsecs=5;
        // 1000*5/0.01 gives 500000 steps, which is 5000 ms; the int casts below size each trace
        // from it.
        double nsteps = 1000*nsecs/dt;
        double e = 0;


        for(int j=0; j<3; j++) {

            model.setTemperature(temps.get(j));

            RealVector s = cis.copy();
            RealVector V = new RealVector((int) nsteps);

            for (int i = 0; i < nsteps; i++) {
                s = rk.rk4(model, s);
                // A diverged state ends evaluation at once with 1000, skipping the runs still to
                // come.
                if (s.isNaN()) {
                    System.out.println("state is nan");
                    return 1000;
                }

                V.set(i, s.get(0));
            }

            // Crossing times are step indices, not ms; the rate formulas multiply them by dt.
            RealVector st = getSpikeTimes(V,-10);
            RealVector measures  = getStats(st);

            double dc = measures.get(1);
            double f = measures.get(0);
            int numspikes = st.getDimension();

            // When no gap closes a period, every spike is single, so the rate comes from the mean
            // interspike interval.
            if(Double.isNaN(f) && numspikes > 10){
                f = (numspikes-1)/(((st.get(numspikes-1)-st.get(0))*dt)/1000);
                dc = 0;
            }

            // The squared rate error counts only with at least 11 crossings and a duty cycle of
            // exactly 0. getStats sets dc to 1 when it closes fewer than three periods, so those
            // runs cost 100 unless they close none and are scored as tonic above.
            if(dc == 0 && numspikes > 10){
                e += (frecs.get(j)-f)*(frecs.get(j)-f);
            }
            else {
                e+=100;
            }
        }


            // The check run restarts from cis with the same model and nsteps and adds no rate
            // error.
            model.setTemperature(35);

            RealVector s = cis.copy();
            RealVector V = new RealVector((int) nsteps);

            for (int i = 0; i < nsteps; i++) {
                s = rk.rk4(model, s);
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
            // A single 100 is added if any level sees more than five crossings; the lower levels
            // also catch oscillations that stay below -10.
            if(st1.getDimension() > allowedspikes || st2.getDimension() > allowedspikes || st3.getDimension() > allowedspikes || st4.getDimension() > allowedspikes){
                e+=100;
            }

        // Four runs, so the sum is divided by four.
        return e/4;
    }


    /**
     * Keeps index i when V goes from strictly below to strictly above thres; a sample exactly
     * equal to thres breaks the pair, so that crossing is missed.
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
     * Returns the raw 500000-sample trace at one temperature and, unlike evaluate, does not stop
     * on NaN.
     */
    public RealVector getV(RealVector parameters, double temp){
        double dt = .01;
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
        double dt = .01;
        // 5000 steps is 50 ms at dt 0.01; a longer gap ends a burst.
        int val = 5000;
        //measure spiking frecuency
        //spiking frecuency with start and end times
        double dc = 0;
        double f = 0;
        int n = 0;
        double start = 0;
        // A burst starts at the first spike or after a long gap; a long gap to the next spike
        // closes one period, made of the burst span plus that gap. Example: a burst from step 0 to
        // 20000, then a gap of 80000, gives a period of 100000 steps (1000 ms), 1 Hz and a duty
        // cycle of 0.2. A last burst with no long gap after it is not counted.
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
                    double frec = 1/((period*dt)/1000);
                    double dutycycle =(end-start)/period;
                    dc+=dutycycle;
                    f+=frec;
                    n++;
                }

        }

        // With n of 0, both entries are 0/0, which is NaN; evaluate reads that as pure tonic
        // firing.
        RealVector r = new RealVector(2);
        r.set(0, f/n);
        r.set(1,dc/n);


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
        // Reports 0 whatever the length of x.
        return 0;
    }

    @Override
    public ScalarFunction copy() {
        // The constructor rebuilds temps and frecs, so only cis is carried over.
        tempCellFitnessFunc_targetTemps_fullcrash_spiker copy = new tempCellFitnessFunc_targetTemps_fullcrash_spiker();
        copy.setInitState(cis.copy());
        return copy;
    }
}
