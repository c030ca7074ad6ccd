package TalnoLin;

/**
 * A vector field f(x) with parameters. A point of the joint space holds the state (the first
 * getDimension() entries) followed by the parameters.
 */
public abstract class RealVectorField {

	private String name;

	public RealVectorField(String name) {
		this.name = name;
	}

	public abstract RealVector evaluate(RealVector x);

	public abstract int getDimension();

	public abstract RealVector getParameters();

	public abstract void setParameters(RealVector p);

	public abstract RealVectorField copy();

	/** The initial condition held in a point: its first getDimension() entries. */
	public RealVector pointToci(RealVector point) {
		return point.getPart(0, getDimension());
	}

	/** The parameters held in a point: the entries after the initial condition. */
	public RealVector pointTop(RealVector point) {
		return point.getPart(getDimension(), point.getDimension());
	}
}
