/*
 * A variable term that, when subbing, stands for a substitution entry in owner.subMap, unless a
 * quantifier above it has put it in owner.bound. copy replaces such a variable by its substitute,
 * and match checks or records the term it must meet. The first term is kept in SubInfo.subDone so
 * that every later occurrence has to agree with it. Both methods raise IncompleteException when
 * the substitute has a free variable that is bound at the point of use.
 */
import java.util.HashSet;

public class Variable extends Term {
    public ID id;
    
    public Variable(ID id) { this.id = id; }
    
    public Expression copy(ProofCheck owner, boolean subbing)
        throws ProofCheckException
    {
        if (subbing && owner.subMap.containsKey(id) &&
                !owner.bound.contains(id)) {
            SubInfo si = (SubInfo)owner.subMap.get(id);
            // Copying replaces the variable only for entries with subAll set; any other entry
            // makes copy fail.
            if (!si.subAll) throw new ProofCheckException();
            Term result;
            // The first occurrence fixes subDone, and later occurrences copy it, so all of them
            // get the same term.
            if (si.subDone == null) {
                result = (Term)si.subWith.copy(owner, false);
                si.subDone = result;
            }
            else result = (Term)si.subDone.copy(owner, false);
            if (result.containsFreeVar(owner.bound) != null)
                throw new IncompleteException(result, id);
            return result;
        }
        else return new Variable(id);
    }
    
    public boolean isAtomic() { return true; }
    
    public void addString(StringBuffer buf) { id.addString(buf); }
    
    public void match(ProofCheck owner, Expression exp, boolean subbing)
        throws ProofCheckException
    {
        SubInfo si = null;
        if (subbing && owner.subMap.containsKey(id) && !owner.bound.contains(id))
            si = (SubInfo)owner.subMap.get(id);
        // A variable with no substitution entry must equal exp exactly. With subAll set, the
        // occurrence must take the substitute; otherwise an unchanged occurrence also passes.
        if ((si!=null && si.subAll) ||
                (!(exp instanceof Variable) ||
                !((Variable)exp).id.equals(id))) {
            if (si==null) throw new ProofCheckException();
            else {
                try {
                    if (si.subDone==null) {
                        // exp is recorded as the substitute before subWith is checked against it.
                        si.subDone = (Term)exp;
                        si.subWith.match(owner, exp, false);
                    }
                    else si.subDone.match(owner, exp, false);
                }
                catch (ProofCheckException e) {
                    // Any mismatch is reported as incomplete for this variable.
                    throw new IncompleteException(id);
                }
                if (exp.containsFreeVar(owner.bound) != null)
                    throw new IncompleteException((Term)exp, id);
            }
        }
    }
    
    public ID containsFreeVar(HashSet vars) {
        // A variable is free exactly when its id is in the given set; the method returns that id
        // or null.
        if (vars.contains(id)) return id;
        else return null;
    }
    
}
