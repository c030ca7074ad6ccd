/*
 * Estimates how many forcing periods a periodically forced system needs to return to its state, by
 * RK4 integration at a fixed step. getPeriodicity calls getPoincareSection, which reads the
 * initial state and ODE parameters from the point through the model and sets those parameters on
 * the model. It then skips a transient and records one state sample per forcing period.
 * getPeriodicity compares later samples with the first.
 */
package galneLio;

import TalnoLin.Integrador;
import TalnoLin.MathUtil;
import TalnoLin.RealVector;
import TalnoLin.RealVectorField;

import java.util.ArrayList;
import java.util.List;

public class ArnoldTongues {

	
	/**
	 * Distance below which two section samples count as the same state.
	 */
	double eps;
	double dt;
	int maxperiods;
	int transientperiods;
	RealVectorField model;
	int stepsperperiod;
	
	public ArnoldTongues(RealVectorField m){
		model = m;
		maxperiods =  40;
		transientperiods = 10;
		eps = 0.1;
		stepsperperiod = 100;
	}
	
	public void seteps(double e){
		eps = e;
	}
	
	public void setStepsPerPeriod(int spp){
		stepsperperiod = spp;
	}
	
	public void setMaxPeriods(int max){
		maxperiods = max;
	}
	
	public void setTransientPeriods(int transientperiods){
		this.transientperiods = transientperiods;
	}
	
	public List<RealVector> getPoincareSection(RealVector point, double tau){
		if (tau == 0)
			System.out.println("ArnoldTonguesError tau == 0 ");
		// Set the integrator
		dt = tau / stepsperperiod;
		Integrador mule = new Integrador(dt);
		double time = 0;
		// Set the initial condition
		RealVector ci = model.pointToci(point);
		// Set the parameters of the ODE system
		RealVector p = model.pointTop(point);
		model.setParameters(p);
		// Get the Poincare section		
		List<RealVector> poincareSection;
		poincareSection = new ArrayList<RealVector>();
		mule.setdt(dt);
		// Skip the transient
		for (time = 0; time < (transientperiods*tau) - dt; time +=dt){
			ci = mule.rk4(model, ci);
		}
		int k = transientperiods;
		for (; time < (maxperiods+transientperiods)*tau; time +=dt){
			// Near a period boundary, refine the step to sample the state at the boundary
			if ((tau*k - time) <= dt && (tau*k - time) >=0){
				// Takes fine steps of dt/stepsperperiod (0.0001 for the numbers above) until time
				// passes the boundary, so the stored sample lies within one small step after
				// tau*k.
				while ((tau*k - time) <= dt && (tau*k - time) >=0){
					mule.setdt(dt/stepsperperiod);
					ci = mule.rk4(model, ci);
					time += dt/stepsperperiod;
				}
				k++;
				// Keeps every state component except the last one.
				RealVector statesinfase = new RealVector(model.getDimension() - 1);
				for (int i = 0; i < statesinfase.getDimension(); i++){
					statesinfase.set(i, ci.get(i));
				}
				poincareSection.add(statesinfase);
			} // end if 
			mule.setdt(dt);
			ci = mule.rk4(model, ci);
		} // end for
		if (poincareSection.size() <1){
			System.out.println("error in poincare section! k = "+k);
		}
		return poincareSection;		
	}
	
	public int getPeriodicity(RealVector point, double tau){
		List<RealVector> poincareSection = getPoincareSection(point,tau);		
			// Returns the number of periods until a sample comes back within eps of the first:
			// samples s0, s1, s2 with s2 near s0 give 2. No return gives maxperiods+1, and an
			// empty section makes get(0) throw IndexOutOfBoundsException.
			RealVector compara = poincareSection.get(0);
			for (int i = 1; i < poincareSection.size(); i++){
				RealVector otro = poincareSection.get(i);
				double distance = MathUtil.Distance(compara, otro);
				if (distance < eps){
					return i;
				} // end if
			} // end for
		return maxperiods + 1;
	}
	
	
	
	
} // end class
