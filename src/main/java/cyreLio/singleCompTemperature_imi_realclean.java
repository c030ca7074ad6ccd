package cyreLio;

import TalnoLin.RealVector;
import TalnoLin.RealVectorField;

/**
 * singleCompTemperature_imi_realclean_TRP without the TRP current: the TRP cell runs with gTRP = 0
 * and its TRP gate held at 0. State order: 0 V; 1-2 Na m,h; 3-4 CaT m,h; 5-6 CaS m,h; 7 H m; 8 Kd
 * m; 9 KCa m; 10-11 A m,h; 12 IMIM; 13 intracellular Ca. Parameter layout: 0-8 conductances (8
 * IMI), 9 EL, 10 ENa, 11 shared potassium reversal, 12 EH, 13-37 Q10 factors, 38 base calcium time
 * constant, 39 applied current.
 */
public class singleCompTemperature_imi_realclean extends RealVectorField {

	public RealVector p;
	public int dim=14;
	singleCompTemperature_imi_realclean_TRP trp;

	public singleCompTemperature_imi_realclean() {
		super("singleCompTemp_imi");
		p=new RealVector(40);
		trp=new singleCompTemperature_imi_realclean_TRP();
	}

	@Override
	public RealVector evaluate(RealVector v) {
		// TRP state 13 is left at 0 and TRP state 14 is calcium.
		RealVector w=new RealVector(15);
		for (int i=0;i<13;i++) w.set(i, v.get(i));
		w.set(14, v.get(13));
		RealVector d=trp.evaluate(w);
		RealVector y_dot=new RealVector(dim);
		for (int i=0;i<13;i++) y_dot.set(i, d.get(i));
		y_dot.set(13, d.get(14));
		return y_dot;
	}

	public void setTemperature(double newtemp){
		trp.setTemperature(newtemp);
	}

	public void setRefTemp(double reftemp2) {
		trp.setRefTemp(reftemp2);
	}

	@Override
	public int getDimension() {
		return dim;
	}

	@Override
	public RealVector getParameters() {
		return p.copy();
	}

	/**
	 * The TRP cell gets these entries with gTRP = 0 inserted at 9.
	 */
	@Override
	public void setParameters(RealVector x) {
		p=x.copy();
		RealVector q=new RealVector(41);
		for (int i=0;i<9;i++) q.set(i, x.get(i));
		for (int i=9;i<40;i++) q.set(i+1, x.get(i));
		trp.setParameters(q);
	}

	@Override
	public RealVectorField copy() {
		singleCompTemperature_imi_realclean c=new singleCompTemperature_imi_realclean();
		c.setParameters(p);
		c.setTemperature(trp.temp);
		c.setRefTemp(trp.reftemp);
		return c;
	}
}
