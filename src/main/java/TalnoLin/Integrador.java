package TalnoLin;

/**
 * For the integration of ODEs using 4th order RK methods
 */
public class Integrador {

    public double dt;

    /**
     * Construct a new Rungge-Kutta , 4th order integrator, with the given value of dt
     *
     * @param dt
     */
    public Integrador(double dt) {
        this.dt = dt;
    }

    /**
     * Set a new integration step size
     *
     * @param newdt
     */
    public void setdt(double newdt) {
        this.dt = newdt;
    }

    /**
     * Integrate the given vector field , from the given initial condition , for one integration epoch using the 4th order Runge-Kutta method
     *
     * @param f - The vector field
     * @param x - The initial condition
     * @return - The final position, corresponding to x(t+dt)
     */
    public RealVector rk4(RealVectorField f, RealVector x) {

        // The field takes no time argument, so it must not depend on t explicitly; each stage
        // evaluates it at a trial point.
        RealVector k1 = f.evaluate(x);

        RealVector k2 = f.evaluate(x.sum(k1.scale(dt / 2.0)));

        RealVector k3 = f.evaluate(x.sum(k2.scale(dt / 2.0)));

        RealVector k4 = f.evaluate(x.sum(k3.scale(dt)));

        // Weighted sum dt/6 * (k1 + 2k2 + 2k3 + k4); the two half-step stages count twice.
        RealVector delta = k1;
        delta = delta.sum(k2.scale(2.0));
        delta = delta.sum(k3.scale(2.0));
        delta = delta.sum(k4);
        delta = delta.scale(dt / 6.0);

        return x.sum(delta);
    }

}
