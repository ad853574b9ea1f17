/*
 * Represents an equality between two terms. copy, match and containsFreeVar handle the left side
 * and then the right, and printing joins the two sides with '='.
 */
import java.util.HashSet;

public class Equation extends Formula {
   public Term leftSide,rightSide;

   public Equation(Term lS,Term rS) { leftSide = lS;  rightSide = rS; }

   public Expression copy(ProofCheck owner,boolean sub)
   throws ProofCheckException {
      Term newLeftSide = (Term)leftSide.copy(owner,sub);
      Term newRightSide = (Term)rightSide.copy(owner,sub);
      return new Equation(newLeftSide,newRightSide);
   }

   public boolean isAtomic() { return true; }

   public void addString(ProofCheck owner,StringBuffer buf) {
      leftSide.addString(buf);
      buf.append('=');
      rightSide.addString(buf);
   }

   /**
    * Always true, so a unary connective wraps an equation in parentheses; binary connectives test
    * only for CompoundFormula operands and never wrap it.
    */
   public boolean mightNeedParens() { return true; }

   public void match(ProofCheck owner,Expression exp,boolean sub)
   throws ProofCheckException {
      if (! (exp instanceof Equation))  throw new ProofCheckException();
      Equation f2 = (Equation)exp;
      leftSide.match(owner,f2.leftSide,sub);
      rightSide.match(owner,f2.rightSide,sub);
   }

   public ID containsFreeVar(HashSet vars) {
      ID freeID = leftSide.containsFreeVar(vars);
      if (freeID != null)  return freeID;
      return rightSide.containsFreeVar(vars);
   }
}
