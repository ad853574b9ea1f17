/**
 * Matches its inner formula against an expression after stripping every leading quantifier whose
 * qfier code is 5, always with sub false.
 */
public class GenFormula extends Formula {
   public Formula genOf;

   public GenFormula(Formula f) { genOf = f; }

   public void match(ProofCheck owner,Expression exp,boolean sub)
   throws ProofCheckException {
      while (exp instanceof QuantifiedFormula &&
             ((QuantifiedFormula)exp).qfier == 5)
         exp = ((QuantifiedFormula)exp).scope;
      genOf.match(owner,exp,false);
   }
}
