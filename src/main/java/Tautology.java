/*
 * Pattern that matches a formula only if it comes out true under every truth assignment to its
 * propositional symbols.
 */
import java.util.Vector;

public class Tautology extends Formula {
    
    public void match(ProofCheck owner, Expression exp, boolean subbing)
        throws ProofCheckException
    {
        Vector prop = new Vector();
        Formula expPropForm = ((Formula)exp).propForm(owner, prop);
        int numProp = prop.size();
        PropFormula[] propSymbol = new PropFormula[numProp];
        for (int i=0; i<numProp; i++)
            propSymbol[i] = ((FormulaPair)prop.elementAt(i)).symbol;
        // Step through every truth assignment like a binary counter
        int lastProp = numProp-1;
        int i;
        do {
            if (!expPropForm.getValue())
                throw new ProofCheckException();
            // Each pass flips bits from the lowest up and carries while a bit turns false. With
            // two symbols the checked order is FF, TF, FT, TT; the next step carries out to FF and
            // the outer loop ends.
            i=-1;
            do {
                i++;
                propSymbol[i].value = !propSymbol[i].value;
            } while ((!propSymbol[i].value)&&(i<lastProp));
        } while (propSymbol[i].value);
    }
    
}
