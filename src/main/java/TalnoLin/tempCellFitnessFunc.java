/*
 * Scores a parameter vector by simulating singleCompTemperature at temperature 10 from a stored
 * initial state and measuring bursts in the voltage trace. evaluate integrates with Integrador's
 * rk4, getSpikeTimes finds upward crossings of -10, and getStats turns them into mean burst
 * frequency and duty cycle. setInitState must come first, because evaluate, getV and copy all call
 * cis.copy().
 */
package TalnoLin;

import java.util.ArrayList;
import java.util.List;

public class tempCellFitnessFunc  extends ScalarFunction {
    RealVector cis;

    public tempCellFitnessFunc(){
        super("tempCellFitness");
    }


    /**
     * Runs 1000*5/0.01 = 500000 steps of size 0.01. A NaN state stops the run at once and returns
     * 1000. A duty cycle outside (0.05, 0.1) returns 100; otherwise the result is the squared
     * distance of the mean frequency from 1.
     */
    @Override
    public double evaluate(RealVector x){
        // compute a model
        double dt = 0.01;
        singleCompTemperature model = new singleCompTemperature();
        model.setParameters(x);
        model.setTemperature(10);

        Integrador rk = new Integrador(dt);
        int nsecs = 5;
        double nsteps = 1000*nsecs/dt;
        RealVector s = cis.copy();
        RealVector V = new RealVector((int) nsteps);

        for(int i=0; i<nsteps; i++){
            s = rk.rk4(model, s);
            if(s.isNaN()){
                System.out.println("state is nan");
                return 1000;
            }
            V.set(i,s.get(0));
        }

        RealVector st = getSpikeTimes(V,-10);
        RealVector measures = getStats(st);
        double dc = measures.get(1);
        double f = measures.get(0);
        if(dc>0.05 & dc<0.1){
            return (1-f)*(1-f);
        }
        else{
            return 100;
        }
    }

    /**
     * Records the index i of the sample before each strict upward crossing of thres; a sample
     * exactly at thres yields no crossing, and a trace shorter than two samples gives none.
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
     * Same simulation as evaluate, but at the given temperature, with no NaN check, and it returns
     * the whole voltage trace.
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
     * Splits spikes into bursts at gaps over val = 5000 steps. Each burst followed by another
     * spike adds period = burst length + gap, frequency 1/(period*dt/1000) and duty cycle burst
     * length/period. Example: spikes from 0 to 2000, then the next at 100000, give period 100000,
     * frequency 1 and duty cycle 0.02.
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
        // With two or fewer counted bursts the duty cycle is forced to 1, which every caller's
        // (0.05, 0.1) window rejects.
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
     * Carries over only cis, through cis.copy().
     */
    @Override
    public ScalarFunction copy(){
        tempCellFitnessFunc copy = new tempCellFitnessFunc();
        copy.setInitState(cis.copy());
        return copy;
    }
}
