/**
 * Formula whose truth value is simply the settable value field, false at first.
 */
public class PropFormula extends Formula {
    public boolean value=false;
    public boolean getValue() { return value; }
}
