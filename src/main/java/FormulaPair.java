/**
 * Links a formula to the propositional symbol that Formula.propForm hands out for it.
 */
public class FormulaPair {
   public Formula formula;
   public PropFormula symbol;

   public FormulaPair(Formula f,PropFormula s) { formula = f;  symbol = s; }
}
