/*
 * Defines an ODE vector field for N coupled sigmoid firing-rate populations plus four extra state
 * variables: offset rho, amplitude A, frequency omega and phase phi, which build a periodic
 * forcing input added to one population. Parameters live in one flat vector p: N blocks of N+4
 * values (time scale, gain, slope, N coupling weights, bias), followed by taugamma and the three
 * targets that rho, A and omega relax toward. The constructor fills p randomly within the search
 * space bounds, and copy carries over the coupled index and parameters.
 */
package galneLio;

import TalnoLin.RealVector;
import TalnoLin.RealVectorField;
import TalnoLin.SimpleDomain;

public class NNWilsonCowanSP extends RealVectorField {

	public RealVector p; // parameters
	public double forcingx;
	public int dim;
	public int N; // number of populations to simulate
	/**
	 * Index of the single population that receives the forcing F; 0 by default.
	 */
	public int whoscoupled;
	
	public NNWilsonCowanSP(int n){
		super("NNWCSP"+n);
		p = new RealVector((4+N)* n + 4);
		dim = n+4;
		N = n; // number of populations
		setDefaultParameters();
		whoscoupled = 0;
	}
	
	public void setWhoscoupled(int who){
		whoscoupled = who;
	}
	
	public void setDefaultParameters(){
		setRandomParameters();
	}
	
	/**
	 * Block who starts at who*(N+4); e.g. with N=2 the second population reads p[6..11].
	 */
	public RealVector getPopulationParams(int who){
		int i;
		RealVector par = new RealVector(3+N+1);
		for (i = 0; i < par.getDimension();i++){
			par.set(i, p.get(who*par.getDimension()+i));
		}
		return par;
	}
	
	@Override
	public RealVector evaluate(RealVector xx) {
		RealVector r = new RealVector(dim);
		double eta = -1,mu=0.75;
		double rho = xx.get(dim-4);
		double A=xx.get(dim-3);
		double omega = xx.get((dim-2));
		double phi = xx.get((dim-1));
		// forcing signal, applied to the coupled population
		double F =   rho + A * (1 / (1 + Math.exp(-eta * (Math.cos(phi) + mu))));	
		double taugamma = p.get(p.getDimension()-4);
		double prerho = p.get(p.getDimension()-3);
		double preA = p.get(p.getDimension()-2);
		double preomega = p.get(p.getDimension()-1);
		for (int i = 0; i < N; i++)
		{
			RealVector par = getPopulationParams(i);
			double taui = par.get(0);
			double Ki = par.get(1);
			double Si = par.get(2);
			double xi = xx.get(i); // firing rate
			double inputi = 0;
			for (int j = 0; j < N; j++){
				double xj = xx.get(j);
				double Cij = par.get(3+j);
				inputi = inputi + (Cij*xj);
			} // end for
			double rhoi = par.get(3+N);
			inputi = inputi+rhoi;
			if (i == whoscoupled){
				inputi = inputi+F;
			}
			// Each rate relaxes at speed taui toward Ki times a logistic of Si times its summed
			// input, which includes the bias and, for the coupled population only, F.
			double xidot = taui*( -xi + (Ki*(1/( 1 + Math.exp( -(Si*inputi)))) )); // firing rate dynamics
			r.set(i, xidot);
		} // end for
		double rho_dot = taugamma*(prerho - rho); // parameter spaces dynamics
		double A_dot = taugamma*(preA - A);
		double omega_dot = taugamma*(preomega - omega);
		// phi advances at the current omega, which itself relaxes toward preomega at rate
		// taugamma.
		double phi_dot = omega; // phase dynamics
		r.set(dim-4, rho_dot);
		r.set(dim-3, A_dot);
		r.set(dim-2, omega_dot);
		r.set(dim-1, phi_dot);
		return r;
	}

	
	public SimpleDomain getSearchspace() {
		// for each variable and neuron we define one dimension in the search space.
		// this search space is the set of system parameters
		SimpleDomain sd = new SimpleDomain();
		int i;
		for (i = 0; i < N; i++){
			sd.addDimension(0,4); // taui
			sd.addDimension(0,4); // Ki
			sd.addDimension(0,2); // Si			
			for (int j = 0; j < N+1;j++){
				sd.addDimension(-20,20);
			} // end for
		}
		// Equal bounds pin the last four parameters: taugamma to 10 and the three relaxation
		// targets to 0.
		sd.addDimension(10, 10); // taugamma
		sd.addDimension(0, 0); // prerho
		sd.addDimension(0, 0); // preA
		sd.addDimension(0, 0); // preomega
		return sd;
	}

	public void setRandomParameters(){
		SimpleDomain sd = getSearchspace();
		RealVector pp = sd.getRandomVectorInDomain();
		p = pp;
	}
	

	@Override
	public int getDimension() {
		return dim;
	}

	@Override
	public RealVector getParameters() {
		return p.copy();
	}

	@Override
	public void setParameters(RealVector x) {
		p = x.copy();
	}

	@Override
	public RealVectorField copy() {
		NNWilsonCowanSP c;
		c = new NNWilsonCowanSP(N);
		c.setWhoscoupled(whoscoupled);
		// Replaces the random parameters drawn by the new instance's constructor with a copy of
		// these.
		c.p = p.copy();
		return c;
	}

}
