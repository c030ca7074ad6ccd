/*
 * Evaluates the Rastrigin function 10*dim + sum of x_i^2 - 10*cos(2*pi*x_i) over the first dim
 * entries of x, so x needs at least dim entries.
 */
package selroFen;

import TalnoLin.RealVector;
import TalnoLin.ScalarFunction;

public class RastriginFunction extends ScalarFunction{
	
	int dim;
	
	public RastriginFunction(int d){
		super("RastriginFunctionD");
		dim=d;
		}
	public double evaluate(RealVector x){
		double sum=0;
		for(int i=0;i<dim;i++){
			sum+=(x.get(i)*x.get(i))-10*Math.cos(2*Math.PI*x.get(i));
		}
		double r=10*dim+sum;
		return r;
	}
	public int getDimension(){
		return dim;
	}
	
	public ScalarFunction copy() {
		return null;
	}
}
