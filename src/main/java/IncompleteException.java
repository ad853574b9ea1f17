/**
 * Thrown during a substitution before the formula it happened in is known. completion gives the
 * whole message once it is.
 */
public class IncompleteException extends ProofCheckException {
   public Term term;  // null when the replacement does not fit the substitution
   public ID subFor;

   public IncompleteException(Term t,ID x) { term = t;  subFor = x; }

   public IncompleteException(ID x) { this(null,x); }

   public String completion(ProofCheck owner,Expression exp) {
      StringBuffer buf = new StringBuffer();
      if (term != null) {
         term.addString(buf);
         buf.append(" is not substitutable for ");
      }
      else  buf.append("Incorrect substitution for ");
      subFor.addString(buf);
      buf.append(" in ");
      exp.addString(owner,buf);
      buf.append('.');
      return buf.toString();
   }
}
