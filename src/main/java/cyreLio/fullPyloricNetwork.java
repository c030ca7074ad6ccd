package cyreLio;

import TalnoLin.RealVector;
import TalnoLin.RealVectorField;

/**
 * The nine cell pyloric network: AB, PD1, PD2, LP, PY1..PY5, slow temperature dependent cells
 * (singleCompTemperature_eu_slow) coupled by 30 chemical synapses and 13 electrical synapses (gap
 * junctions). evaluate returns the state after one timestep dt (exponential Euler), not the
 * derivatives. Cells and chemical synapses are those of PrinzNetworkWithTemperature_eu_slow
 * (other tables and sizes); the gap junctions are those of pacemakerTemperature_eu.
 *
 * State (147): cell c (0 AB, 1 PD1, 2 PD2, 3 LP, 4..8 PY1..PY5) at c*13:(c+1)*13, voltage first
 * (0, 13, ..., 104), then the 30 chemical synaptic gates 117:147 in the synapse order below.
 *
 * Parameters (449): cell c at c*37:(c+1)*37 (0:333), then
 * 333:363 conductances of the 30 chemical synapses,
 * 363:376 conductances of the 13 electrical synapses,
 * 376:406 q10s of the chemical conductances,
 * 406:436 q10s of the chemical time constants,
 * 436:449 q10s of the electrical conductances.
 *
 * Chemical synapses (presynaptic -> postsynaptic, transmitter): the pacemaker group inhibits
 * LP and the PYs (AB glutamatergic, PD cholinergic), LP inhibits the PDs and the PYs, the PYs
 * inhibit LP (all glutamatergic); this gives the AB/PD, LP, PY order of the target function's
 * phases (LP 0.55, PY 0.75).
 * 0) AB -> LP glut, 1) PD1 -> LP chol, 2) PD2 -> LP chol,
 * 3-7) AB -> PY1..PY5 glut,
 * 8-12) PD1 -> PY1..PY5 chol,
 * 13-17) PD2 -> PY1..PY5 chol,
 * 18) LP -> PD1 glut, 19) LP -> PD2 glut,
 * 20-24) LP -> PY1..PY5 glut,
 * 25-29) PY1..PY5 -> LP glut.
 *
 * Electrical synapses (between cells gapA[j] and gapB[j]): the pacemaker kernel AB-PD1, AB-PD2,
 * PD1-PD2 (0-2), and every pair of PY cells PY1-PY2, PY1-PY3, PY1-PY4, PY1-PY5, PY2-PY3, PY2-PY4,
 * PY2-PY5, PY3-PY4, PY3-PY5, PY4-PY5 (3-12). As in pacemakerTemperature_eu the current
 * -q10^((temp-reftemp)/10)*g*(Va-Vb) goes into cell a's applied current slot and its opposite into
 * cell b's.
 */

public class fullPyloricNetwork extends PrinzNetworkWithTemperature_eu_slow{

	// number of electrical synapses; electrical synapse j joins cells gapA[j] and gapB[j]
	int ngap;
	int[] gapA = {0,0,1, 4,4,4,4, 5,5,5, 6,6, 7};
	int[] gapB = {1,2,2, 5,6,7,8, 6,7,8, 7,8, 8};

	public fullPyloricNetwork(double dt) { 
		super(dt);
		
		ncells = 9;
		nsyn = 30;
		ngap = 13;
		dim = ncells*celldim+nsyn;
		
		synPre  = new int[] {0,1,2, 0,0,0,0,0, 1,1,1,1,1, 2,2,2,2,2, 3,3, 3,3,3,3,3, 4,5,6,7,8};
		synPost = new int[] {3,3,3, 4,5,6,7,8, 4,5,6,7,8, 4,5,6,7,8, 1,2, 4,5,6,7,8, 3,3,3,3,3};
		synType = new int[] {0,1,1, 0,0,0,0,0, 1,1,1,1,1, 1,1,1,1,1, 0,0, 0,0,0,0,0, 0,0,0,0,0};
		
		cells = new RealVectorField[ncells];
		for (int c=0;c<ncells;c++){
			singleCompTemperature_eu_slow cell = new singleCompTemperature_eu_slow(dt);
			cell.setTemperature(temp);
			cells[c] = cell;
		}
	}  //end constructor
	
	/**
	 * Current into each cell: the chemical synaptic currents plus the gap junction currents.
	 */
	public RealVector synCurrents(RealVector v){
		RealVector I = super.synCurrents(v);
		for (int j=0;j<ngap;j++){
			double ggap = Math.pow(p.get(ncells*pdim+3*nsyn+ngap+j),(temp-reftemp)/10)*p.get(ncells*pdim+nsyn+j);
			double Igap = -ggap*(v.get(gapA[j]*celldim)-v.get(gapB[j]*celldim));
			I.set(gapA[j], I.get(gapA[j])+Igap);
			I.set(gapB[j], I.get(gapB[j])-Igap);
		}
		return I;
	}
	
	public double synGq10(int i){
		return p.get(ncells*pdim+nsyn+ngap+i);
	}
	
	public double synTauq10(int i){
		return p.get(ncells*pdim+2*nsyn+ngap+i);
	}
	
	public RealVectorField copy(){ //Deep copy of this vector field to another vector field
		fullPyloricNetwork c = new fullPyloricNetwork(dt);
		c.p = p.copy();
		c.setTemperature(temp);
		return c;
	}
}
