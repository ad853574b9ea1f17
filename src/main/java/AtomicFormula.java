/*
 * Represents a predicate applied to a list of argument terms. copy, match and containsFreeVar each
 * walk the arguments in order and delegate to each Term. copy keeps the same pred Parameter and
 * copies only the arguments.
 */
import java.util.HashSet;

public class AtomicFormula extends Formula {
   public Parameter pred;
   public Term[] arg;

   public AtomicFormula(Parameter p,Term[] a) { pred = p;  arg = a; }

   public Expression copy(ProofCheck owner,boolean sub)
   throws ProofCheckException {
      Term[] newArg = new Term[arg.length];
      for (int i = 0;  i < arg.length;  i++)
         newArg[i] = (Term)arg[i].copy(owner,sub);
      return new AtomicFormula(pred,newArg);
   }

   public boolean isAtomic() { return true; }

   public void addString(ProofCheck owner,StringBuffer buf) {
      pred.addString(buf);
      for (int i = 0;  i < arg.length;  i++)
         arg[i].addString(buf);
   }

   public void match(ProofCheck owner,Expression exp,boolean sub)
   throws ProofCheckException {
      if (! (exp instanceof AtomicFormula))
         throw new ProofCheckException();
      AtomicFormula f2 = (AtomicFormula)exp;
      // Predicates must be equal first; then arguments are matched pairwise, and any argument's
      // failure throws and ends the whole match.
      if (! pred.equals(f2.pred))
         throw new ProofCheckException();
      for (int i = 0;  i < arg.length;  i++)
         arg[i].match(owner,f2.arg[i],sub);
   }

   public ID containsFreeVar(HashSet vars) {
      for (int i = 0;  i < arg.length;  i++) {
         // Returns the first hit found scanning left to right; null means no argument contains a
         // variable from vars.
         ID freeID = arg[i].containsFreeVar(vars);
         if (freeID != null)  return freeID;
      }
      return null;
   }
}
