/*
 * Scores a parameter vector by simulating singleCompTemperature at 10, 20 and 25 and comparing
 * each run's mean burst frequency with targets 1, 2 and 4. A final run at 35 is checked for
 * spiking at four voltage thresholds. Each run starts from a copy of the state set by
 * setInitState, on one model whose temperature is changed between runs. getSpikeTimes and getStats
 * reduce each trace to crossings, then to burst frequency and duty cycle.
 */
package TalnoLin;

import java.util.ArrayList;
import java.util.List;

public class tempCellFitnessFunc_targetTemps_fullcrash extends ScalarFunction {
    RealVector cis;
    /**
     * Target temperatures, matched by index with the target frequencies in frecs.
     */
    RealVector temps = new RealVector(3);
    RealVector frecs;

    public tempCellFitnessFunc_targetTemps_fullcrash(){
        super("tempCellFitness");
        temps.set(0,10);
        temps.set(1,20);
        temps.set(2,25);

        frecs = new RealVector(3);
        frecs.set(0,1);
        frecs.set(1,2);
        frecs.set(2,4);
    }


    /**
     * Adds one term per target temperature (100 or a squared frequency error) and a fourth term of
     * 0 or 100, then divides by 4. A NaN state in any run returns 1000 immediately, discarding the
     * partial sum.
     */
    @Override
    public double evaluate(RealVector x){
        // compute a model
        double dt = 0.01;
        singleCompTemperature model = new singleCompTemperature();
        model.setParameters(x);

        Integrador rk = new Integrador(dt);
        int nsecs = 5;
        double nsteps = 1000*nsecs/dt;

        double e = 0.0;
        for(int j = 0; j<3; j++) {
            model.setTemperature(temps.get(j));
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

            RealVector st = getSpikeTimes(V, -10);
            RealVector measures = getStats(st);
            double dc = measures.get(1);
            double f = measures.get(0);
            // Example at 10: a mean frequency of 1.5 with duty cycle 0.08 adds (1 - 1.5)^2 = 0.25;
            // any other duty cycle adds 100.
            if (dc > 0.05 & dc < 0.1) {
                e += (frecs.get(j)-f)*(frecs.get(j)-f);
            } else {
                e += 100;
            }
        }

        // okay let's do one more temperature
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

        // Counting crossings at 0, -10, -20 and -40 catches a trace whose peaks stay below -10,
        // which the -10 threshold alone would miss.
        RealVector st1 = getSpikeTimes(V, -10);
        RealVector st2 = getSpikeTimes(V, 0);
        RealVector st3 = getSpikeTimes(V, -20);
        RealVector st4 = getSpikeTimes(V, -40);

        // More than five crossings at any one threshold adds a single 100, not one per threshold.
        int allowedspikes = 5;

        if(st1.getDimension()>allowedspikes || st2.getDimension()>allowedspikes
                || st3.getDimension()>allowedspikes || st4.getDimension()>allowedspikes)
            e += 100;

        return e/4.0;
    }

    /**
     * Index of the sample before each strict upward crossing of thres; traces shorter than two
     * samples yield an empty vector.
     */
    public RealVector getSpikeTimes(RealVector V, double thres){
        List<Double> st = new ArrayList<Double>();
        for(int i=0; i<V.getDimension()-1; i++){
            if(V.get(i)<thres && V.get(i+1)>thres){
                st.add((double)i);
            }
        }

        RealVector r = new RealVector(st);
        return r;
    }

    public void setInitState(RealVector ci){
        this.cis = ci;
    }

    /**
     * Single run at the given temperature without the NaN check, returning the voltage trace for
     * inspection.
     */
    public RealVector getV(RealVector parameters, double temp){
        // compute a model
        double dt = 0.01;
        singleCompTemperature model = new singleCompTemperature();
        model.setParameters(parameters);
        model.setTemperature(temp);

        Integrador rk = new Integrador(dt);
        int nsecs = 5;
        double nsteps = 1000*nsecs/dt;
        RealVector s = cis.copy();
        RealVector V = new RealVector((int) nsteps);

        for(int i=0; i<nsteps; i++){
            s = rk.rk4(model, s);
            V.set(i,s.get(0));
        }
        return V;
    }

    /**
     * Treats gaps over 5000 steps as burst boundaries; frequency is 1/(period*dt/1000), with
     * period = burst length + following gap, and duty cycle is burst length/period, averaged over
     * counted bursts.
     */
    public RealVector getStats(RealVector st){
        double dt = 0.01;
        int val = 5000;

        double dc = 0.0;
        double f = 0.0;
        int n = 0;
        double start = 0.0;
        for(int i= 0; i<st.getDimension()-1; i++){

            // need to get start set
            if(i==0)
                start = st.get(i);

            if(i>0 && (st.get(i)-st.get(i-1))>val)
                start = st.get(i);


            // A burst is counted only once the next spike is seen, so the final burst of the trace
            // never contributes.
            if((st.get(i+1)- st.get(i))>val){
                double end = st.get(i);

                double period = (end-start) + (st.get(i+1)-st.get(i));
                double frec = 1/((period*dt)/1000);
                double dutycycle = (end-start)/period;
                dc = dc+dutycycle;
                f = f+frec;
                n++;
            }
        }

        RealVector r = new RealVector(2);
        r.set(0, f/n);
        r.set(1, dc/n);
        if(n>2)
            return r;
        else{
            r.set(1,1);
            return r;
        }

    }


    @Override
    public int getDimension(){
        return 0;
    }

    /**
     * Carries over only cis; temps and frecs are rebuilt by the constructor.
     */
    @Override
    public ScalarFunction copy(){
        tempCellFitnessFunc_targetTemps_fullcrash copy = new tempCellFitnessFunc_targetTemps_fullcrash();
        copy.setInitState(cis.copy());
        return copy;
    }
}
