/**
 * The substitutions on one meta-symbol of a rule, and what the meta-symbol was matched with.
 */
public class SubListSpec {
   public ID id;
   public boolean modForm;
   public SubSpec[] sub;
   public Expression matchThing;

   public SubListSpec(ID i,boolean mf,SubSpec[] s) { id = i;  modForm = mf;  sub = s; }

   /**
    * What id is bound to, or null while it is unbound.
    */
   public Expression lookUpMeta(ProofCheck owner) {
      return (Expression)(modForm ? owner.metaForm : owner.metaTerm).get(id);
   }
}
