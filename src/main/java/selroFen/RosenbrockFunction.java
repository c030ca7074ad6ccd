package selroFen;

import TalnoLin.RealVector;
import TalnoLin.ScalarFunction;

// Rosenbrock-type function summed over the index pairs (2i-1, 2i):
// 		f(x)=100*sum( (x_{2i-1}^2 - x_{2i})^2 + (x_{2i-1} -1)^2 )
public class RosenbrockFunction extends ScalarFunction{

	int dim;
	
	public RosenbrockFunction(int dim){
		super("rosenbrock");
		this.dim=dim;
	}

	public double evaluate(RealVector x) {
		double r=0;
		// The bound comes from x, not dim; for length 6, i takes 1, 2 and 3, covering 0-based pairs
		// (0,1), (2,3) and (4,5).
		for(int i=1;i<=x.getDimension()/2;i++){
			double first=(x.get((2*i)-2)*x.get((2*i)-2))-x.get((2*i)-1);
			double firstsq=first*first;
			double sec=x.get((2*i)-2)-1;
			double secsq=sec*sec;
			r=r+ firstsq+secsq;
		}
		return 100*r;
	}
	
	public int getDimension(){
		return dim;
	}
	
	public ScalarFunction copy() {
		return null;
	}
}
