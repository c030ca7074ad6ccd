/*
 * Abstract named real-valued function of a RealVector; subclasses give evaluate, a dimension and a
 * copy of themselves.
 */
package TalnoLin;

public abstract class ScalarFunction {
    
    private String name;
    
    public abstract double evaluate(RealVector x);
    
    public abstract int getDimension();
    
    public String getName(){
        return name;
    }
    
    public ScalarFunction(String name){ this.name = name; }
    
    public abstract ScalarFunction copy();
    
    
}
