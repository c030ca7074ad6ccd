package TalnoLin;

/**
 * Two coupled cells: AB uses state components 0 to 12 and PD uses 13 to 25, each with a 37-entry
 * parameter block in p.
 */
public class pacemakerTemperature_eu extends RealVectorField {
    
    public RealVector p;
    public int dim = 26;
    public double temp; //temperature
    public double reftemp;  //reference temperature
    public double dt;
    singleCompTemperature_eu cell1;
    singleCompTemperature_eu cell2;
    public double ggap;

    public pacemakerTemperature_eu(double dt, RealVector p, double ggap){
        super("pacemakerTemp");
        int pdim = 74;
        this.p = p;
        dim = 26;
        reftemp = 10.0;
        this.dt=dt;

        this.ggap=ggap;
        cell1 = new singleCompTemperature_eu(dt);
        cell2 = new singleCompTemperature_eu(dt);
        temp=10.0;
        cell1.setTemperature(temp);
        cell2.setTemperature(temp);

    }
    /*
        Evaluates both cells coupled through the AB-PD gap junction
    */
    @Override
    public RealVector evaluate(RealVector v) {

        RealVector s1 = v.getPart(0,dim/2);
        RealVector s2 = v.getPart(dim/2, dim);

        //the potential of PD is component 13 of the full state
        double VAB = s1.get(0);
        double VPD = s2.get(0);
        //The current through a gap junction is defined as the gap junction conductance
        //times the voltage difference across the junction. Similar to ohm’s law, i=gap*dV
        
        double IgapABPD = -ggap* (VAB-VPD); //current through AB-PD gap junction
        
        
        //now we evaluate our cells with the new current injection:        
        int np=37;
        // Entry 36 of each block is the cell's injected current.
        RealVector p1 = p.getPart(0, np);
        RealVector p2= p.getPart(np, 2*np);
        //injected currents
        double injcurr1 = p1.get(36);
        double injcurr2 = p2.get(36);
        //modify injected current according to the current through the gap junction
        p1.set(np-1, IgapABPD + injcurr1); //we add the current due to the gap junction to the injected current
        p2.set(np-1, -IgapABPD+ injcurr2);
        cell1.setParameters(p1);
        cell2.setParameters(p2);
                
        RealVector cell1_dot = cell1.evaluate(s1);
        RealVector cell2_dot = cell2.evaluate(s2);

        RealVector v_dot = new RealVector(dim); //size of the pacemaker=2*13
        for(int i=0; i<dim/2; i++)//dim/2 = 13
            v_dot.set(i, cell1_dot.get(i));
        
        for(int i=0; i<dim/2; i++)
            v_dot.set(i+dim/2, cell2_dot.get(i));
        
        
        return v_dot;
    }

    public void setGgap(double ggap){
    
        this.ggap=ggap;
    }
    
    public void setTemperature(double newtemp)
    {   temp = newtemp;
        cell1.setTemperature(temp);    
        cell2.setTemperature(temp);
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
        this.p = x.copy();
    }

    @Override
    public RealVectorField copy() {
        
        // The copy takes over the current temperature of this model.
        pacemakerTemperature_eu c = new pacemakerTemperature_eu(dt, p, ggap);
        c.p = this.p.copy();
        c.setTemperature(temp);
        return c;
    }

    public double boltzSS(double Volt, double A, double B){
        
        // Returns 0.5 at Volt = -A.
        double act = 1.0/(1.0+Math.exp((Volt+A)/B));
        return act;
    }
    
    public double tauX(double Volt, double CT, double DT, double AT, double BT){
        
        double timeconst = CT-(DT/(1.0+Math.exp((Volt+AT)/BT)));
        return timeconst;
    }
    
    public double spectau(double Volt, double CT, double DT, double AT, double BT, 
            double AT2, double BT2){
    
        double spec = CT + (DT/(Math.exp(((Volt+AT)/(BT)))+Math.exp((Volt+AT2)/BT2)));
        return spec;
    }
    
    public double iIonic(double g, double m, double h, double q, double Volt, double Erev){
    
        double flux = g*Math.pow(m, q)*h*(Volt-Erev);
        return flux;
    
    }
    
    /**
     * iIonic equals g(...)*Volt minus gE(...) when given the same arguments.
     */
    public double gE(double g, double m, double h, double q, double Volt, double Erev){
    
        double flux = g*Math.pow(m, q)*h*(Erev);
        return flux;
    
    }
    
    public double g(double g, double m, double h, double q, double Volt, double Erev){
    
        double flux = g*Math.pow(m, q)*h;
        return flux;
    
    }
    
    //Ca dependent Nerst potential 
    public double CaNernst(double CaIn, double temp){
    
        // With R in mJ/(mol K) the result is in mV. At 10 degrees RT/(zF) is about 12.2 mV, and a
        // CaIn of 3000 gives 0. CaIn must be positive for the log to be finite.
        double R=8.314*Math.pow(10, 3);
        double T=273.15+temp;
        double z=2.0;
        double Far=96485.33;
        double CaOut=3000.0;

        double CalRev=(R*T/(z*Far))*Math.log(CaOut/CaIn);

        return CalRev;
    
    }
    
}
