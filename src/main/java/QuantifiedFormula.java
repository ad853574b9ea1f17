/*
 * Represents a quantifier applied to a variable and a scope formula, with the quantifier held as
 * an index into owner.symbol. copy and match first resolve a meta quantified variable through
 * owner.metaVar. They then put the variable in owner.bound while the scope is copied or matched,
 * and take it out afterwards only if it was not already there, so an outer binder of the same name
 * stays bound. containsFreeVar works the other way on its set: it hides the quantified variable
 * from the scope and then restores it.
 */
import java.util.HashSet;

public class QuantifiedFormula extends Formula {
    
    public int qfier;
    public ID qvble;
    public Formula scope;
    public boolean isMeta;
    
    public QuantifiedFormula(int qfier, ID qvble,
        Formula scope, boolean isMeta) {
        this.qfier = qfier;
        this.qvble = qvble;
        this.scope = scope;
        this.isMeta = isMeta;
    }
    
    public Expression copy(ProofCheck owner, boolean subbing)
        throws ProofCheckException
    {
        ID newQvble;
        if (isMeta) {
            if (!owner.metaVar.containsKey(qvble)) throw new ProofCheckException();
            newQvble = (ID)owner.metaVar.get(qvble);
        }
        else newQvble = qvble;
        // add returns false when an enclosing quantifier already bound the same ID, and the flag
        // then keeps the later remove from unbinding the outer one.
        boolean added = owner.bound.add(newQvble);
        Formula newScope = (Formula)scope.copy(owner, subbing);
        if (added) owner.bound.remove(newQvble);
        // The copy is never meta, because its variable has already been resolved.
        return new QuantifiedFormula(qfier, newQvble, newScope, false);
    }
    
    public void addString(ProofCheck owner, StringBuffer buf) {
        buf.append(owner.symbol[qfier].outChar);
        qvble.addString(buf);
        scope.addString(owner, buf, scope.mightNeedParens());
    }
    
    public void match(ProofCheck owner, Expression exp, boolean subbing)
        throws ProofCheckException
    {
        if (!(exp instanceof QuantifiedFormula)) throw new ProofCheckException();
        QuantifiedFormula quantified = (QuantifiedFormula)exp;
        if (qfier != quantified.qfier) throw new ProofCheckException();
        if (isMeta) {
            if (owner.metaVar.containsKey(qvble)) {
                // A meta variable seen before must meet the same ID each time; otherwise its first
                // occurrence binds it.
                if (!((ID)owner.metaVar.get(qvble)).equals(quantified.qvble))
                    throw new ProofCheckException();
            }
            else owner.metaVar.put(qvble, quantified.qvble);
        }
        else if (!qvble.equals(quantified.qvble)) throw new ProofCheckException();
        // Binding and unbinding follow the same rule as in copy, also when the scope fails to match.
        boolean added = owner.bound.add(quantified.qvble);
        try { scope.match(owner, quantified.scope, subbing); }
        finally { if (added) owner.bound.remove(quantified.qvble); }
    }
    
    public ID containsFreeVar(HashSet vars) {
        // The quantified variable is not free inside its own scope, so it is left out of the
        // search and put back only if it was in the set.
        boolean removed = vars.remove(qvble);
        ID freeID = scope.containsFreeVar(vars);
        if (removed) vars.add(qvble);
        return freeID;
    }
    
}
