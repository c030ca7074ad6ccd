package cyreLio;

import TalnoLin.RealVector;
import TalnoLin.RealVectorField;

/**
 * singleCompTemperature_imi_realclean plus a Na/K pump current and intracellular sodium (state
 * 14). The pump current is pmpbar*Nai^3/(Nai^3+Ksi^3), outward; Nai rises with the sodium current
 * and falls with the three Na ions the pump moves out per charge: dNai/dt =
 * -rho*(iNa+3*Ipump)/R_ext. Parameter layout (49, as in findBurster_imi_realclean_NaKpump_rk4):
 * 0-37 as in singleCompTemperature_imi_realclean, 38-41 not used, 42 base calcium time constant, 43
 * not used, 44 pmpbar, 45 rho, 46 Ksi, 47 R_ext, 48 applied current.
 */
public class singleCompTemperature_imi_realclean_NaK_pump extends singleCompTemperature_imi_realclean {

	public singleCompTemperature_imi_realclean_NaK_pump() {
		super();
		dim=15;
		p=new RealVector(49);
	}

	@Override
	public RealVector evaluate(RealVector v) {
		// The cell's derivative vector has dim = 15 entries; entry 14 is set here.
		RealVector d=super.evaluate(v.getPart(0,14));
		double V=v.get(0);
		double Nai=v.get(14);
		double gNa=p.get(0)*Math.pow(p.get(13),(trp.temp-trp.reftemp)/10.);
		double iNa=trp.iIonic(gNa,v.get(1),v.get(2),3.,V,p.get(10));
		double Ipump=p.get(44)*Math.pow(Nai,3)/(Math.pow(Nai,3)+Math.pow(p.get(46),3));
		// The capacitance is 1.
		d.set(0, d.get(0)-Ipump);
		d.set(14, -p.get(45)*(iNa+3*Ipump)/p.get(47));
		return d;
	}

	@Override
	public void setParameters(RealVector x) {
		RealVector q=new RealVector(40);
		for (int i=0;i<38;i++) q.set(i, x.get(i));
		q.set(38, x.get(42));
		q.set(39, x.get(48));
		super.setParameters(q);
		p=x.copy();
	}

	@Override
	public RealVectorField copy() {
		singleCompTemperature_imi_realclean_NaK_pump c=new singleCompTemperature_imi_realclean_NaK_pump();
		c.setParameters(p);
		c.setTemperature(trp.temp);
		c.setRefTemp(trp.reftemp);
		return c;
	}
}
