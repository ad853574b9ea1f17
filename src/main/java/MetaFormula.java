/**
 * Stands for a schematic formula letter. Without a substitution list, the first match binds id to
 * the expression in the owner's metaForm map, later matches must match that binding, and copy
 * returns a copy of it. With a list, match stores the expression in the list, and copy returns
 * that stored thing or throws its message if it is an ErrorExpression. copy throws whenever id is
 * unbound.
 */
public class MetaFormula extends Formula {
   public ID id;
   public SubListSpec subList;

   public MetaFormula(ID i,SubListSpec sub)
   { id = i;  subList = sub; }

   public Expression copy(ProofCheck owner,boolean sub)
   throws ProofCheckException {
      if (! owner.metaForm.containsKey(id))  throw new ProofCheckException();
      if (subList == null)
         return ((Expression)owner.metaForm.get(id)).copy(owner,false);
      else if (subList.matchThing instanceof ErrorExpression)
         throw new ProofCheckException
            (((ErrorExpression)subList.matchThing).msg);
      else
         return subList.matchThing;
   }

   public void match(ProofCheck owner,Expression exp,boolean sub)
   throws ProofCheckException {
      if (subList == null)
         if (owner.metaForm.containsKey(id))
            ((Formula)owner.metaForm.get(id)).match(owner,exp,false);
         else
            owner.metaForm.put(id,exp);
      else
         subList.matchThing = exp;
   }
}
