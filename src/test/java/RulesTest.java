/*
 * Before each test a fresh Host begins a free proof with sentence symbols P, Q, R, predicates F
 * and G and constants c, d. premise enters a statement as a premise and returns how the new line
 * is shown. refused checks a statement and asserts the proof kept its length, returning the
 * message. The tests cover how statements are parsed and shown, and the rules of the rule file
 * called by name.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.swing.JButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The parsing and the rules that checking lines rests on, in a free proof.
 */
public class RulesTest {
   private Host host;

   @Before
   public void freeProof() throws Exception {
      host = new Host();
      assertNull(host.init());
      host.type(0, "P, Q, R");
      host.type(1, "F(1), G(2)");
      host.type(2, "c, d");
      assertNull(host.begin());
   }

   @After
   public void close() throws Exception { host.close(); }

   /** Enters stmnt as a premise and returns the line shown for it. */
   private String premise(String stmnt) throws Exception {
      assertNull(host.check(stmnt, "PREM"));
      return host.statement(host.numLines());
   }

   private String refused(String stmnt, String reason) throws Exception {
      int lines = host.numLines();
      String msg = host.check(stmnt, reason);
      assertEquals(lines, host.numLines());
      return msg;
   }

   @Test
   public void priorityGroupingAndParentheses() throws Exception {
      // ∧ binds tighter than →, and → groups to the right, so only a left-nested conditional keeps
      // its parentheses.
      assertEquals("P\u2227Q\u2192R", premise("P ^ Q > R"));
      assertEquals("P\u2192Q\u2192R", premise("P > Q > R"));
      assertEquals("(P\u2192Q)\u2192R", premise("(P > Q) > R"));
      assertEquals("P\u2227Q\u2228R", premise("P ^ Q v R"));
      assertEquals("P\u2227(Q\u2228R)", premise("P ^ (Q v R)"));
      assertEquals("\u00ac(P\u2227Q)\u2194\u00acP", premise("-(P ^ Q) ~ -P"));
      // A negated equation is shown with the equation in parentheses.
      assertEquals("\u00ac(c=d)", premise("-c=d"));
      // x1 is x with subscript 1, and the Unicode symbols are accepted as typed.
      assertEquals("\u2200x(Fx\u2227Gx1c)", premise("Ax (Fx ^ Gx1c)"));
      assertEquals("\u2200xFx\u2192Fc", premise("\u2200x Fx \u2192 Fc"));
      assertEquals("\u2203x\u00acFx", premise("Ex -Fx"));
   }

   @Test
   public void malformedStatementsAreRefusedAtTheFault() throws Exception {
      assertEquals("Illegal connective symbol", refused("P # Q", "PREM"));
      // The caret marks the fault: 2 is the #, and 4 is S, which is not a sentence symbol of the
      // language.
      assertEquals(2, host.applet.stmntField.getCaretPosition());
      assertEquals("Illegal formula", refused("P ^ S", "PREM"));
      assertEquals(4, host.applet.stmntField.getCaretPosition());
      assertEquals("Unmatched parenthesis", refused("P ^ Q)", "PREM"));
      assertEquals("Quantifier not followed by variable", refused("Ac Fc", "PREM"));
      assertEquals("Not enough information to check line.", refused("", "PREM"));
      assertEquals("Illegal line number list.", refused("P", "A1 1"));
   }

   @Test
   public void substitutionRefusesCapture() throws Exception {
      assertNull(host.check("Ax Ey Gxy > Ey Gcy", "A2"));
      assertNull(host.check("Ax Gxx > Gcc", "A2"));
      // The message is the IncompleteException completion after the rule's own message: y would be
      // captured by ∃y, and Gxx cannot become Gcd because every x must take the same term.
      assertEquals("Incorrect use of rule:\ny is not substitutable for x in \u2203yGxy.",
                   refused("Ax Ey Gxy > Ey Gyy", "A2"));
      assertEquals("Incorrect use of rule:\nIncorrect substitution for x in Gxx.",
                   refused("Ax Gxx > Gcd", "A2"));
      assertEquals("Incorrect use of rule:\nNot enough information to check line.",
                   refused("", "A2"));
   }

   @Test
   public void notFreeAndAtomicRestrictions() throws Exception {
      assertNull(host.check("Fc > Ax Fc", "A4"));
      assertNull(host.check("Ay Fy > Ax Ay Fy", "A4"));
      // A4 refuses when x is free in its antecedent, and A6 refuses a negation where it needs an
      // atomic formula.
      assertEquals("Incorrect use of rule:\nx occurs free in Fx.", refused("Fx > Ax Fx", "A4"));
      assertNull(host.check("Ax Ay (x=y > (Gxx > Gyx))", "A6"));
      assertEquals("Incorrect use of rule:\n\u00acFx is not atomic.",
                   refused("x=y > (-Fx > -Fy)", "A6"));
      assertNull(host.check("Ax x=x", "A5"));
   }

   @Test
   public void tautologiesOnly() throws Exception {
      assertNull(host.check("Fx > Fx", "A1"));
      assertNull(host.check("Ax (P v -P)", "A1"));
      assertNull(host.check("(Ax Fx > c=d) ~ (-c=d > -Ax Fx)", "A1"));
      // Fx and Fy, like ∀xFx and ∀yFy, are treated as different propositions, so neither
      // conditional is a tautology.
      assertEquals("Incorrect use of rule.", refused("Fx > Fy", "A1"));
      assertEquals("Incorrect use of rule.", refused("Ax Fx > Ay Fy", "A1"));
   }

   @Test
   public void quantifierAxiomSolvesProblem3() throws Exception {
      host.menu("Problem", "Problem 3");
      assertNull(host.check("Ax(Fx>Gx) > (Ax Fx > Ax Gx)", "A3"));
      assertNull(host.check("", "MP 1, 3"));
      assertEquals("Congratulations!  You have solved the problem", host.check("", "MP 2, 4"));
      assertEquals("\u2200xGx", host.statement(5));
      // Deleting the goal line matches the later lines against the goal; a failed match inside
      // a quantifier must leave no variable bound for the next check.
      assertNull(host.check("Ax (Fx > Fx)", "A1"));
      assertNull(host.run(() -> ((JButton)host.applet.proof.getLine(5).getComponent(3)).doClick()));
      assertEquals("Problem 3", host.applet.probHeader.getText());
      // This A2 instance puts y for x, which a leftover binding of x to another term would refuse.
      assertNull(host.check("Ax Fx > Fy", "A2"));
   }
}
