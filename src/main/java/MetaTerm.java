/**
 * Stands in a rule pattern for an arbitrary term. Without a subList, the first match stores the
 * term it meets under id in owner.metaTerm, later matches are checked against that stored term,
 * and copy rebuilds it. With a subList, both go through subList.matchThing instead, so match must
 * run before copy.
 */
public class MetaTerm extends Term {
    
    public ID id;
    public SubListSpec subList;
    
    public MetaTerm(ID id, SubListSpec subList) {
        this.id = id;
        this.subList = subList;
    }
    
    public Expression copy(ProofCheck owner, boolean subbing)
        throws ProofCheckException
    {
        // An id with no stored term means copy ran before any match bound it.
        if (!owner.metaTerm.containsKey(id)) throw new ProofCheckException();
        if (subList==null)
            return ((Expression)owner.metaTerm.get(id)).copy(owner, false);
        else {
            if (subList.matchThing instanceof ErrorExpression)
                throw new ProofCheckException(((ErrorExpression)subList.matchThing).
                        msg);
            return subList.matchThing;
        }
    }
    
    public void match(ProofCheck owner, Expression exp, boolean subbing)
        throws ProofCheckException
    {
        if (subList==null) {
            if (owner.metaTerm.containsKey(id))
                ((Term)owner.metaTerm.get(id)).match(owner, exp, false);
            else owner.metaTerm.put(id, exp);
        }
        else subList.matchThing = exp;
    }
    
}
