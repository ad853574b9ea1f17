/*
 * Represents a formula built from a connective code and one or two subformulas. Codes up to
 * ProofCheck.lastBinary are binary and use right; larger codes are unary and leave right null.
 * copy, addString, match, containsFreeVar and propForm all use that same test to decide whether to
 * visit right. addString reads output characters and precedence from the owner's symbol table, and
 * getValue evaluates the tree truth-functionally from its subformulas' values.
 */
import java.util.HashSet;
import java.util.Vector;

public class CompoundFormula extends Formula {
   public int connect;
      // Same interpretation as ProofCheck.symbol.
   public Formula left,right;

   public CompoundFormula(int c,Formula l,Formula r) { 
      connect = c;  left = l;  right = r;
   }

   /**
    * For unary connectives only: right is null, so the code must exceed ProofCheck.lastBinary or
    * the binary branches would visit it.
    */
   public CompoundFormula(int c,Formula l) { this(c,l,null); }

   public Expression copy(ProofCheck owner,boolean sub)
   throws ProofCheckException {
      Formula newLeft = (Formula)left.copy(owner,sub);
      Formula newRight = null;
      if (connect <= ProofCheck.lastBinary)  newRight = (Formula)right.copy(owner,sub);
      return new CompoundFormula(connect,newLeft,newRight);
   }

   public void addString(ProofCheck owner,StringBuffer buf) {
      if (connect <= ProofCheck.lastBinary) {  // binary
         boolean parens = false;
         BinaryConnective thisBC =
            (BinaryConnective)owner.symbol[connect];
         // A binary left operand is parenthesized if its connective has a higher priority number,
         // or the same priority while this connective groups right. For example, with both at
         // priority 2 and groupRight set, the left operand gets parentheses.
         if (left instanceof CompoundFormula && left.mightNeedParens()) {
            BinaryConnective leftBC =
               (BinaryConnective)owner.symbol[((CompoundFormula)left).connect];
            parens = leftBC.priority > thisBC.priority ||
               (leftBC.priority == thisBC.priority && thisBC.groupRight);
         }
         left.addString(owner,buf,parens);
         buf.append(thisBC.outChar);
         parens = false;
         if (right instanceof CompoundFormula && right.mightNeedParens()) {
            BinaryConnective rightBC =
               (BinaryConnective)owner.symbol[((CompoundFormula)right).connect];
            // Mirror rule on the right: a higher priority number, or an equal one when the right
            // connective does not group right, forces parentheses.
            parens = rightBC.priority > thisBC.priority ||
               (rightBC.priority == thisBC.priority && !rightBC.groupRight);
         }
         right.addString(owner,buf,parens);
      }
      else {  // unary
         buf.append(owner.symbol[connect].outChar);
         // The operand of a unary connective is wrapped exactly when its own mightNeedParens is
         // true, as for binary compounds and equations.
         left.addString(owner,buf,left.mightNeedParens());
      }
   }

   public boolean mightNeedParens() { return connect <= ProofCheck.lastBinary; }

   public void match(ProofCheck owner,Expression exp,boolean sub)
   throws ProofCheckException {
      if (! (exp instanceof CompoundFormula)) throw new ProofCheckException();
      CompoundFormula f2 = (CompoundFormula)exp;
      // Connective codes must be identical before either subformula is compared.
      if (connect != f2.connect)  throw new ProofCheckException();
      left.match(owner,f2.left,sub);
      if (connect <= ProofCheck.lastBinary)  right.match(owner,f2.right,sub);
   }

   public ID containsFreeVar(HashSet vars) {
      ID freeID = left.containsFreeVar(vars);
      if (freeID != null)  return freeID;
      if (connect <= ProofCheck.lastBinary)  return right.containsFreeVar(vars);
      return null;
   }

   public Formula propForm(ProofCheck owner,Vector prop) {
      Formula newLeft = left.propForm(owner,prop);
      Formula newRight = null;
      if (connect <= ProofCheck.lastBinary)  newRight = right.propForm(owner,prop);
      return new CompoundFormula(connect,newLeft,newRight);
   }

   public boolean getValue() {
      // Codes 0 to 4 evaluate as and, or, material implication, biconditional and negation; any
      // other code yields false.
      switch (connect) {
         case 0:  return left.getValue() && right.getValue();
         case 1:  return left.getValue() || right.getValue();
         case 2:  return (!left.getValue()) || right.getValue();
         case 3:  return left.getValue() == right.getValue();
         case 4:  return !left.getValue();
         default:  return false;
      }
   }
}
