/*
 * Holds the vertices of a simplex, each a coordinate vector paired with its objective value, and
 * answers the queries the Nelder-Mead loop needs. Vertices order by value. The best, second-worst
 * and worst accessors, the centroid and toString all sort first, so right after any of them index
 * 0 holds the lowest value. Replacement either drops the worst vertex and appends the new one, or
 * overwrites a given index. Volume and value spread feed the termination test.
 */
package fenveLio;

import TalnoLin.MathUtil;
import TalnoLin.Matrix;
import TalnoLin.RealVector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Simplex used in the simplex method for finding local minima.
 */

    public class Simplex {
    
    /**
     * Pairs a coordinate vector with its objective value. Ordering goes through Double.compareTo,
     * which places NaN after every number, so NaN vertices sort as worst.
     */
    class Vertex implements Comparable<Vertex>{
        RealVector coordinates;
        Double value;
         
        public Double getValue() {
            return this.value;
        }
        
        public RealVector getCoordinates() {
            return this.coordinates;
        }
        public void setValue(Double value) {
            this.value = value;
        }
        /**
         * Stores the result of copy() rather than the caller's vector; getCoordinates, however,
         * hands out the stored vector itself.
         */
        public void setCoordinates(RealVector coordinates) {
            this.coordinates = coordinates.copy();
        }

        public Vertex() {
        } 
         
        @Override
        public int compareTo(Vertex o) {
            return this.value.compareTo(o.getValue());
        } 
        
        @Override
        public String toString(){
            return this.getCoordinates().toString()+", "+this.getValue()+ "\n";
        }

    }   
    
    
    /**
     * The order changes on every sort, so indices are only meaningful right after a sorting call.
     */
    List<Vertex> vertices; 
    
    public Simplex(){
        this.vertices = new ArrayList<Vertex>();
    }
    
    public void addVertex(RealVector coordinates, double value){
        Vertex newvertex = new Vertex();
        newvertex.setCoordinates(coordinates);
        newvertex.setValue(value);        
        this.vertices.add(newvertex);
    }
   
    /**
     * Sorts, then returns the last element. Needs at least one vertex; getSecondWorstVertex needs
     * two.
     */
    public Vertex getWorstVertex(){
        this.sort();
        return this.vertices.get(vertices.size()-1);
    }
    
    public Vertex getSecondWorstVertex(){
        this.sort();
        return this.vertices.get(vertices.size()-2);
    }
    
    public Vertex getBestVertex(){
        this.sort();
        return this.vertices.get(0);
    }
    
    
    /**
     * After the removal, the new vertex is appended at the end whatever its value, so the list
     * stays unsorted until the next sorting accessor.
     */
    public void replaceWorstVertex(RealVector newvertexcoordinates, double newvertexvalue){
        this.sort();
        this.vertices.remove(vertices.size()-1);
        addVertex(newvertexcoordinates, newvertexvalue);
        
    }
    
    public void replaceVertex(int whichvertex, RealVector newvertexcoordinates, double newvertexvalue){
        //replaced in place so that indices of the other vertices stay valid
        Vertex newvertex = new Vertex();
        newvertex.setCoordinates(newvertexcoordinates);
        newvertex.setValue(newvertexvalue);
        // No sort happens here; the index refers to the order left by the last sort.
        this.vertices.set(whichvertex, newvertex);
    }
    
    /**
     * Averages all vertices but the worst. Sorted vertices (0,0), (2,0), (5,5) sum to (2,0) over
     * the first two, and dividing by 2 gives (1,0).
     */
    public RealVector getCentroidOfBestFacet(){ //worst vertex not considered
        this.sort();
        
        RealVector centroid = this.vertices.get(0).getCoordinates().copy(); //best vertex coordinate
        
        for(int i=1;i<this.vertices.size()-1;i++){ //all vertices but the worst
            centroid.add(vertices.get(i).getCoordinates());
            
        }
        
        return centroid.scale((1.0)/(double)(this.vertices.size()-1));
    }
    
    
    public void sort(){
        Collections.sort(this.vertices);
    }
    
    public double getSize(){
        return MathUtil.distance(this.getBestVertex().getCoordinates(),this.getWorstVertex().getCoordinates());
    }
    
    public double getVolume(){ //As the simplex is repeatedly transformed by the Nelder-Mead algorithm, it is not uncommon 
                                //for the coordinates to become dependent, in that case the volume is zero
        
        //create origin at one of the vertices
        //get Determinant
        //compute V = Det(x)/dim!
        Matrix x = new Matrix(this.getDimension(),this.getDimension());
        
        // Uses whatever vertex sits at index 0 without sorting; a simplex's volume does not depend
        // on which vertex is the origin. Example: vertices (0,0), (1,0), (0,1) give edge columns
        // (1,0) and (0,1), determinant 1, and volume 1/2! = 0.5.
        RealVector best = this.vertices.get(0).getCoordinates().copy();
        best = best.scale(-1.0);
        for(int i=1;i<this.vertices.size();i++){
            RealVector rowi = this.vertices.get(i).getCoordinates().copy();
            rowi.add(best);
            x.setCol(i-1, rowi);
        }
        
        double volume = x.getDeterminant() / MathUtil.factorial(this.getDimension());
        
        
        // The determinant's sign depends on vertex order, so only its magnitude is returned.
        return Math.abs(volume);
    }
    
    
    
    
    /**
     * Standard deviation of the vertex values.
     */
    public double getValuesStd(){
        // Population standard deviation, dividing by the vertex count. Values 1 and 3 give mean 2,
        // squared deviations summing to 2, and result 1.
        double mean = 0, sum = 0;
        for(int i=0;i<this.vertices.size();i++) mean += this.vertices.get(i).getValue() / this.vertices.size();
        for(int i=0;i<this.vertices.size();i++) sum += Math.pow(this.vertices.get(i).getValue() - mean, 2);
        return Math.sqrt(sum / this.vertices.size());
    }
    
    /**
     * Derived from the vertex count, not from the coordinate length; getVolume assumes the two
     * agree.
     */
    public int getDimension(){
        return vertices.size()-1;
    }
    
    @Override
    public String toString(){
        // Sorts before building the text, so the output runs from best to worst.
        String r = "";
           this.sort();
            for(int i=0;i<this.vertices.size();i++){
                r+= this.vertices.get(i).toString();
            }
        
        return r;
    }
    
}
