/**
 * Terms print without the owner; the plain addString appends nothing unless it is overridden.
 */
public abstract class Term extends Expression {

    public void addString(ProofCheck owner, StringBuffer buf) {
        addString(buf);
    }

    public void addString(StringBuffer buf) {}

}
