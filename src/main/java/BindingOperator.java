/**
 * A quantifier with its variable. isMeta when it belongs to a rule pattern.
 */
public class BindingOperator extends Operator {
   public ID qvble;
   public boolean isMeta;

   public BindingOperator(int n,ID q,boolean m) { super(n);  qvble = q;  isMeta = m; }
}
