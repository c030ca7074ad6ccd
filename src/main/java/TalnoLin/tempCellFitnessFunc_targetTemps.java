/*
 * Scores a parameter vector by simulating singleCompTemperature at 10, 20 and 25 and comparing
 * each run's mean burst frequency with targets 1, 2 and 4. A further run at 35 is penalised if it
 * spikes too often. Every run restarts from a copy of the state given to setInitState and reuses
 * one model whose temperature is reset before each run. getSpikeTimes finds upward crossings of
 * -10, and getStats turns them into burst frequency and duty cycle.
 */
package TalnoLin;

import java.util.ArrayList;
import java.util.List;

public class tempCellFitnessFunc_targetTemps extends ScalarFunction {
    RealVector cis;
    /**
     * Target temperatures, paired by index with the target frequencies in frecs.
     */
    RealVector temps = new RealVector(3);
    RealVector frecs;

    public tempCellFitnessFunc_targetTemps(){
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
     * Sums three per-temperature terms, each 100 or a squared frequency error, plus a fourth term
     * of 0 or 100, and divides by 4; if every check fails the result is (300 + 100)/4 = 100. A NaN
     * state at any temperature returns 1000 at once, dropping what e had gathered.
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
            // Example at 20: a mean frequency of 2.5 with duty cycle 0.07 adds (2 - 2.5)^2 = 0.25;
            // a duty cycle outside the window, including the forced 1 for too few bursts, adds
            // 100.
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

        RealVector st = getSpikeTimes(V, -10);
        RealVector measures = getStats(st);
        double dc = measures.get(1);
        double f = measures.get(0);

        // At 35 only the number of -10 crossings is checked: more than five adds 100.
        if(st.getDimension()>5)
            e += 100;

        return e/4.0;
    }

    /**
     * Index of the sample before each strict upward crossing of thres; a sample equal to thres
     * yields no crossing.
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
     * Single run at the given temperature with no NaN check, returning the full voltage trace.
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
     * Groups spikes into bursts split by gaps over 5000 steps and averages frequency and duty
     * cycle over the bursts that have a following spike; the last burst is never counted.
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


            // Example: spikes from 0 to 2000, then the next at 100000, give period 100000,
            // frequency 1/(100000*0.01/1000) = 1 and duty cycle 0.02.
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
     * Only cis is carried over; temps and frecs come from the constructor.
     */
    @Override
    public ScalarFunction copy(){
        tempCellFitnessFunc_targetTemps copy = new tempCellFitnessFunc_targetTemps();
        copy.setInitState(cis.copy());
        return copy;
    }
}
