import java.util.HashSet;

/**
 * Base of terms and formulas. Each default here is what a subclass without its own version
 * relies on: a copy or match that cannot be made throws a ProofCheckException with no message.
 */
public abstract class Expression {
   public Expression copy(ProofCheck owner,boolean sub)
   throws ProofCheckException {
      throw new ProofCheckException();
   }

   public void match(ProofCheck owner,Expression exp,boolean sub)
   throws ProofCheckException {
      throw new ProofCheckException();
   }

   public void addString(ProofCheck owner,StringBuffer buf) { }

   public boolean isAtomic() { return false; }

   public ID containsFreeVar(HashSet vars) { return null; }

   public String toString(ProofCheck owner) {
      StringBuffer buf = new StringBuffer();
      addString(owner,buf);
      return buf.toString();
   }
}
