/*
 * Represents a function symbol applied to argument terms, the term-level counterpart of
 * AtomicFormula. copy builds new argument terms but reuses the same func Parameter, and match and
 * containsFreeVar walk the arguments in order.
 */
import java.util.HashSet;

public class FunctionalTerm extends Term {
   public Parameter func;
   public Term[] arg;

   public FunctionalTerm(Parameter f,Term[] a) { func = f;  arg = a; }

   public Expression copy(ProofCheck owner,boolean sub)
   throws ProofCheckException {
      Term[] newArg = new Term[arg.length];
      for (int i = 0;  i < arg.length;  i++)
         newArg[i] = (Term)arg[i].copy(owner,sub);
      return new FunctionalTerm(func,newArg);
   }

   /**
    * A function symbol with no arguments counts as atomic.
    */
   public boolean isAtomic() { return arg.length == 0; }

   public void addString(StringBuffer buf) {
      func.addString(buf);
      for (int i = 0;  i < arg.length;  i++)  arg[i].addString(buf);
   }

   public void match(ProofCheck owner,Expression exp,boolean sub)
   throws ProofCheckException {
      if (! (exp instanceof FunctionalTerm))  throw new ProofCheckException();
      FunctionalTerm t2 = (FunctionalTerm)exp;
      // Function symbols must be equal; an argument mismatch throws and stops the loop.
      if (! func.equals(t2.func))  throw new ProofCheckException();
      for (int i = 0;  i < arg.length;  i++) 
         arg[i].match(owner,t2.arg[i],sub);
   }

   public ID containsFreeVar(HashSet vars) {
      for (int i = 0;  i < arg.length;  i++) {
         ID freeID = arg[i].containsFreeVar(vars);
         if (freeID != null)  return freeID;
      }
      return null;
   }
}
