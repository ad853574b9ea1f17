/**
 * The restrictions on one meta-symbol of a rule: atomic, and the variables that must not occur
 * free in it (notFree null when none).
 */
public class RestrictSpec {
   public ID id;
   public boolean modForm,atomic;
   public ID[] notFree;

   public RestrictSpec(ID i,boolean mf,boolean a,ID[] nf) {
      id = i;  modForm = mf;  atomic = a;  notFree = nf;
   }

   public Expression lookUpMeta(ProofCheck owner) {
      return (Expression)(modForm ? owner.metaForm : owner.metaTerm).get(id);
   }
}
