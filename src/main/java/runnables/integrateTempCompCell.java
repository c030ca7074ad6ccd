package runnables;

import FileIO.FileUtil;

import TalnoLin.Integrador;
import TalnoLin.RealVector;
import TalnoLin.singleCompTemperature;

import java.io.IOException;

/**
 * Integrate a Single-Compartment Temperature model cell, with state vector loaded from the
 * fie passed as argument 1, paramgers from the file passed as argument 2, at the temperature
 * specified as argument 4 for the number of SECONDS passed as argument 3
 *
 */
public class integrateTempCompCell {

  public static void main (String []args ) throws IOException {

    RealVector cis = FileUtil.FileToVector( args[0] ); //Initial conditions
    RealVector parameters = FileUtil.FileToVector( args[1] ); //Parameters
    // parseInt accepts only whole numbers for seconds; input such as "12.5"
    // throws.
    double nsecs= Integer.parseInt( args[2] ); //Number of seconds
    double temp = Double.parseDouble( args[3] ); //Temperature

    double dt = 0.01;

    singleCompTemperature model = new singleCompTemperature();
    model.setParameters( parameters );
    model.setTemperature( temp );

    Integrador rk = new Integrador( dt );

    // Seconds become milliseconds before dividing by dt: 2 s at dt 0.01 gives 200000 steps.
    double nsteps  = 1000.0* nsecs/ dt  ;

    RealVector s = cis.copy();

    for(int i = 0 ; i < nsteps ; i ++  ){

      // Printing comes before each step, so output starts with the initial state and omits the
      // last computed one.
      System.out.println( s.toStringBis() );
      s = rk.rk4( model , s) ;
     }

  }

}
