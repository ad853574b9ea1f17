/**
 * A null message means no particular reason.
 */
public class ProofCheckException extends Exception {
   public ProofCheckException() { super(); }

   public ProofCheckException(String msg) { super(msg); }
}
