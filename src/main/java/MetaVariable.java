/**
 * Stands in a rule pattern for any variable. The first match binds id to the matched variable's ID
 * in owner.metaVar, and later matches must meet that same ID. copy then yields a fresh Variable of
 * the bound ID.
 */
public class MetaVariable extends Term {
    
    public ID id;
    
    public MetaVariable(ID id) {
        this.id = id;
    }
    
    public Expression copy(ProofCheck owner, boolean subbing)
        throws ProofCheckException
    {
        if (!owner.metaVar.containsKey(id)) throw new ProofCheckException();
        return new Variable((ID)owner.metaVar.get(id));
    }
    
    public void match(ProofCheck owner, Expression exp, boolean subbing)
        throws ProofCheckException
    {
        if (!(exp instanceof Variable)) throw new ProofCheckException();
        ID varId = ((Variable)exp).id;
        if (owner.metaVar.containsKey(id)) {
            if (!varId.equals(owner.metaVar.get(id)))
                throw new ProofCheckException();
        }
        else owner.metaVar.put(id, varId);
    }
}
