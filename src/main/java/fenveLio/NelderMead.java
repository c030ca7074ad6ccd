/*
 * Minimizes a ScalarFunction with the Nelder-Mead simplex method over a Simplex of dimension+1
 * evaluated vertices. optimize either uses a simplex given through setInitialSimplex or builds a
 * random one. It then calls TransformSimplex until checkTermination reports the transformation
 * cap, a tiny simplex volume or a tiny spread of vertex values. Each TransformSimplex call reads
 * the sorted best, second-worst and worst vertices and the centroid of the others. It then
 * replaces the worst vertex with a reflected, expanded or contracted point, or shrinks every
 * vertex toward the best. main runs this on a RastriginFunction of the dimension given as the
 * first argument and writes the final simplex to a file.
 */
package fenveLio;

import TalnoLin.RealVector;
import TalnoLin.ScalarFunction;
import TalnoLin.SimpleDomain;

import java.io.FileWriter;
import java.io.IOException;

import selroFen.RastriginFunction;

/*
 * Nelder-Mead simplex minimizer.
 */
public class NelderMead {

    /**
     * Function being minimized; every vertex value in the simplex comes from its evaluate.
     */
    ScalarFunction objectiveFunction;
    /**
     * Current simplex; null until setInitialSimplex is called or optimize builds one.
     */
    Simplex simplex;
    /**
     * Set by optimize to the starting simplex's best value; the loop does not update it.
     */
    double best;
    double current;
    String log;
    double alfa;
    double gamma;
    double beta;
    double delta;
    /**
     * Thresholds for checkTermination: the run stops once the simplex volume or the standard
     * deviation of vertex values drops below these.
     */
    double cutvolume;
    double cutstd;
    RealVector parameters;
    /**
     * Incremented once per TransformSimplex call and compared against maxtransf. Only the
     * constructor resets it, so a second optimize call continues from the earlier count.
     */
    int numtransf; //number of transformations
    /**
     * Public cap on TransformSimplex calls, 50000 by default; it can be changed before optimize.
     */
    public int maxtransf;
    int fail;
    
    
    public NelderMead(ScalarFunction objectiveFunction) {
        this.objectiveFunction = objectiveFunction;
        this.log = "";
        this.cutvolume = 4.9407e-320;
        this.cutstd = 4.9407e-320;
        
        this.numtransf = 0;
        this.maxtransf = 50000;
    }

    /**
     * optimize keeps this simplex instead of generating a random one. The object is stored, not
     * copied, so the optimizer changes the caller's simplex.
     */
    public void setInitialSimplex(Simplex candidatesimplex) {
        this.simplex = candidatesimplex;
    }

    /**
     * Stops on any of three conditions. getVolume builds a matrix and takes its determinant on
     * every call, so each loop iteration pays that cost.
     */
    public boolean checkTermination() {
        return this.numtransf >= this.maxtransf || this.simplex.getVolume() < this.cutvolume || this.simplex.getValuesStd() < this.cutstd;
    }
    
    
    /**
     * Performs one Nelder-Mead step with fixed local coefficients: reflection 1, expansion 2,
     * contraction 0.5, shrink 0.5. Example with centroid (1,1) and worst vertex (0,0): reflection
     * (2,2), expansion (3,3), outside contraction (1.5,1.5), inside contraction (0.5,0.5). At most
     * one vertex is replaced, except in the shrink case, which re-evaluates every vertex but the
     * best.
     */
    public void TransformSimplex() {
        this.numtransf++;
        
        // Each of these calls sorts the simplex. Afterwards the list is in ascending value order,
        // which the shrink loop relies on to keep index 0 as the best vertex.
        RealVector centroid = this.simplex.getCentroidOfBestFacet();
        RealVector worst = this.simplex.getWorstVertex().getCoordinates();
        RealVector best = this.simplex.getBestVertex().getCoordinates();
        double bestValue = this.simplex.getBestVertex().getValue();
        double secondToWorstValue = this.simplex.getSecondWorstVertex().getValue();
        double worstValue = this.simplex.getWorstVertex().getValue();
        
        //step1: reflect worst vertex 
        //reflectionVertex=centroid + alfa.(centroid - worstvertex)
        double a = 1.0;
        RealVector aux = centroid.copy();
        aux.add(worst.scale(-1.0));
        aux = aux.scale(a); 
        aux.add(centroid);
        // The reflection is accepted directly when its value lies between the best (inclusive) and
        // the second-worst (exclusive). For example, best 1, second-worst 5 and reflection 3 keep
        // the reflection.
        RealVector reflectionvertex = aux.copy();
        
        //evaluate objective function
        double reflectionvertexvalue = this.objectiveFunction.evaluate(reflectionvertex);
        
        //decide steps

        if (bestValue <= reflectionvertexvalue && reflectionvertexvalue < secondToWorstValue) {
        //CASE  reflection
            this.simplex.replaceWorstVertex(reflectionvertex, reflectionvertexvalue);
            return;
        }
        
        
        // The reflection beat the best vertex: try going twice as far along the same direction and
        // keep whichever of the two points is lower; ties keep the reflection.
        if (reflectionvertexvalue < bestValue) {
//expansion
            //expansionVertex=centroid + gamma.(centroid-worstvertex)
            double gamma = 2.0;
            RealVector auxx = centroid.copy();
            auxx.add(worst.scale(-1.0));
            auxx = auxx.scale(gamma);
            auxx.add(centroid);
            RealVector expansionvertex = auxx.copy();
            double expansionvertexvalue = this.objectiveFunction.evaluate(expansionvertex);

            if (expansionvertexvalue < reflectionvertexvalue) {
                this.simplex.replaceWorstVertex(expansionvertex, expansionvertexvalue);
            } else {
                this.simplex.replaceWorstVertex(reflectionvertex, reflectionvertexvalue);
            }
            return;
        } 
        
        
        
        // The reflection is no better than the second-worst vertex. Outside contraction is tried
        // when it still beats the worst vertex; inside contraction when it is no better than the
        // worst.
        if (reflectionvertexvalue >= secondToWorstValue) {
            
            double beta = 0.5;
//contraction
            if (secondToWorstValue <= reflectionvertexvalue && reflectionvertexvalue < worstValue) {
// get reflection vertex outside of simplex, contract towards centroid
//contraction outside
                //contractionVertex=centroid + beta.(reflectionvertex-centroid)
                RealVector auxx = centroid.copy().scale(-1.0);
                auxx.add(reflectionvertex);
                auxx = auxx.scale(beta);
                auxx.add(centroid);

                RealVector contractionvertex = auxx.copy();
                double contractionvertexvalue = this.objectiveFunction.evaluate(contractionvertex);

                // Accepted only if not worse than the reflection. Otherwise the inside-contraction
                // test below cannot hold, since the reflection is below the worst value, and
                // control falls through to the shrink.
                if (contractionvertexvalue <= reflectionvertexvalue) {
//CASE contraction
                    this.simplex.replaceWorstVertex(contractionvertex, contractionvertexvalue);
                    return;
                }

            }

            if (reflectionvertexvalue >= worstValue) {
// get reflection vertex inside of simplex, contract towards centroid
//contraction inside
                //insideContractionVertex=centroid+beta.(worstvertex-centroid)
                RealVector auxxx = centroid.copy().scale(-1.0);
                auxxx.add(worst);
                auxxx = auxxx.scale(beta);
                auxxx.add(centroid);

                RealVector contractionvertexinside = auxxx.copy();
                double contractionvertexvalueinside = this.objectiveFunction.evaluate(contractionvertexinside);

                // The inside contraction must strictly improve on the worst value; otherwise
                // control reaches the shrink step.
                if (contractionvertexvalueinside < worstValue) {
//CASE contraction inside
                    this.simplex.replaceWorstVertex(contractionvertexinside, contractionvertexvalueinside);
                    return;
                }
            }
        }

        // Shrink moves every vertex except index 0 halfway toward the best; e.g. best (0,0) and
        // vertex (4,2) give (2,1). replaceVertex keeps indices fixed, so the loop visits each
        // original vertex once.
        double delta = 0.5;
        //shrink
        for (int i = 1; i < this.simplex.vertices.size(); i++) {
            //shrunkV=best+delta.(vertex-best)
            RealVector auxxxx = this.simplex.vertices.get(i).getCoordinates().copy();
            auxxxx.add(best.scale(-1.0));
            auxxxx = auxxxx.scale(delta);
            RealVector nuevovertex = best.copy();
            nuevovertex.add(auxxxx);
            double nuevovertexvalue = objectiveFunction.evaluate(nuevovertex);
            this.simplex.replaceVertex(i, nuevovertex, nuevovertexvalue);
        }
        //CASE shrink
        return;
    }

    

    /**
     * Writes the simplex text: sorted vertices, one per line, as coordinates then value.
     * FileWriter replaces any existing file of that name.
     */
    public void saveSimplexToFile(String filename) throws IOException{
        FileWriter fw = new FileWriter(filename);
        fw.write(this.simplex.toString());
        fw.close();
    }
    
    /**
     * Same test as checkTermination without the volume criterion, so it needs no determinant;
     * optimize does not call it.
     */
    public boolean justGlobal(){
        // only the criteria on the values and the count, not the simplex volume
        return this.numtransf >= this.maxtransf || this.simplex.getValuesStd() < this.cutstd;
    }
            

    /**
     * Returns the coordinates of the lowest-valued vertex once the loop ends; the returned vector
     * is the vertex's own stored vector.
     */
    public RealVector optimize() {
        System.out.println("NelderMead optimization routine 3.27.2013");
        System.out.println("alfa = " + this.alfa + " gamma " + this.gamma + " beta " + this.beta +" delta "+this.delta);
        System.out.println("Objective Function: "+this.objectiveFunction.getName()+"   Dimension: "+objectiveFunction.getDimension());
        // Without a prior setInitialSimplex the start is random, so repeated runs can end at
        // different points.
        if (this.simplex == null) {
            this.simplex = this.getInitialSimplex();
        }
        this.best = this.simplex.getBestVertex().getValue();

        while (!checkTermination()) {    
            this.TransformSimplex();
        }
        return this.simplex.getBestVertex().getCoordinates();

    }


    /**
     * Builds dimension+1 vertices from RealVector.getRandom, each evaluated once. The centroid
     * call only feeds the printed message, but it also sorts the vertices.
     */
    public Simplex getInitialSimplex() {
        Simplex simplex = new Simplex();
        System.out.println("NelderMead.out - getInitialSimplex, objectivefunction dimension: "+this.objectiveFunction.getDimension());
        for (int i = 0; i < this.objectiveFunction.getDimension()+1; i++) {
//generate p+1 vertices
            RealVector candidate = new RealVector(0).getRandom(objectiveFunction.getDimension());
            simplex.addVertex(candidate, objectiveFunction.evaluate(candidate));
         

        }
        RealVector centroid = simplex.getCentroidOfBestFacet();
        System.out.println("Centroid of initial simplex: "+centroid.toString());
        return simplex;
            
    }
    
    /**
     * Same as getInitialSimplex, but each vertex is drawn from the given domain and no centroid is
     * printed.
     */
    public Simplex getInitialSimplexInSearchSpace(SimpleDomain searchspace){
        Simplex simplex = new Simplex();
        System.out.println("NelderMead.out - getInitialSimplex, objectivefunction dimension: "+this.objectiveFunction.getDimension());
        for (int i = 0; i < this.objectiveFunction.getDimension() + 1; i++) {

            RealVector candidate = searchspace.getRandomVectorInDomain();
            simplex.addVertex(candidate, objectiveFunction.evaluate(candidate));
        }
            
        return simplex;
    }
    
    /**
     * Expects the dimension as the first argument; a missing or non-integer argument throws before
     * optimizing starts. With argument 3 the output file is RastriginFunction_dim_3.simplex.out.
     */
    public static void main(String[] args) throws IOException {
        int dimension = Integer.parseInt(args[0]);
        
        RastriginFunction objectivefun = new RastriginFunction(dimension);
        
        NelderMead optimizer = new NelderMead(objectivefun);
        RealVector solution = optimizer.optimize();
        String fileout = "RastriginFunction_dim_"+dimension+".simplex.out";
        optimizer.saveSimplexToFile(fileout);
        System.out.println("Optimization terminated! ");
        System.out.println("Simplex saved to: "+fileout);
        System.out.println("Solution: "+solution.toString());
        
        
        
    }
}
