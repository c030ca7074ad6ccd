/*
 * Scores a batch of parameter vectors in parallel. Each vector becomes a ParameterEvaluation task
 * on a 50-thread pool, the call blocks until the pool drains, and the tasks come back in input
 * order holding their results.
 */
package geneticAlgorithm;

import TalnoLin.RealVector;
import TalnoLin.ScalarFunction;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class Executor {

	Boolean toString;
	ScalarFunction scalarfun;
	
	public Executor(ScalarFunction sc)
	{
		scalarfun = sc;
		toString = false;
	}
	
	public void setTostring(Boolean t)
	{
		toString = t;
	}
	
	public List<ParameterEvaluation> evaluate(List<RealVector> parameters)
	{		
		List<ParameterEvaluation> tasks = new ArrayList<ParameterEvaluation>();			
		
		if (toString) System.out.println("Evaluating: " + parameters.size() + " instances");
		
		long init = System.currentTimeMillis();
		
		ExecutorService executor = Executors.newFixedThreadPool(50);
		
		for (RealVector p: parameters)
		{
			// Each task gets scalarfun.copy() rather than the shared function object held by this
			// Executor.
			ParameterEvaluation pe = new ParameterEvaluation(p, scalarfun.copy());
			executor.submit(pe);
			tasks.add(pe);
		}
		
		/* Wait for all evaluations to finish */
		executor.shutdown();
		try {
			// Blocks until every submitted task ends or a day passes. An interruption is only
			// printed, so the returned tasks may then be unfinished.
			executor.awaitTermination(1, TimeUnit.DAYS);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		long deltaT = System.currentTimeMillis() - init;
		
		double speed = parameters.size() / (double)deltaT * (double) 1000;
		if (toString) System.out.println("Done in: " + deltaT + " ms, spd = " + speed + " i/s");
		
		return tasks;
	}
	
}
