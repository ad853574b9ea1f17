/**
 * Stands in a SubListSpec's matchThing when the substituted expression could not be built. msg
 * says why, or is null when there is no particular reason.
 */
public class ErrorExpression extends Expression {
   public String msg;

   public ErrorExpression(String m) { msg = m; }

   public ErrorExpression() { this(null); }
}
