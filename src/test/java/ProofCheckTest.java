/*
 * Each test builds a Host, whose init must open no dialog, and then drives the applet's fields,
 * buttons and menus as a user would. It asserts on the dialog text Host.run returns, which is null
 * when no dialog opened, and on proof lines read back as plain text. Symbols, menus and problems
 * come from the parameters and rule file named in web/ProofCheck.jnlp, so the expected strings
 * follow those files.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.JComponent;

import org.junit.After;
import org.junit.Test;

/**
 * One test a job, each driving the applet as its user does.
 */
public class ProofCheckTest {
   /**
    * Null until a test builds a Host, so close can skip disposing when none was made.
    */
   private Host host;

   /**
    * params are name, value pairs laid over the jnlp parameters, and init must report nothing.
    */
   private Host start(String... params) throws Exception {
      host = new Host(params);
      assertNull(host.init());
      return host;
   }

   @After
   public void close() throws Exception { if (host != null) host.close(); }

   /** A free proof in the language SENT: P, Q. */
   private Host freeProof() throws Exception {
      start().type(0, "P, Q");
      assertNull(host.begin());
      return host;
   }

   @Test
   public void startShowsLanguagePanelAndProblemMenu() throws Exception {
      start();
      ProofCheck a = host.applet;
      // The language panel lists what the rule file activated: the connectives in box 0, the
      // quantifiers in box 1 and the text yes in box 2.
      assertEquals("Connectives:", Host.plain(a.langCatBox[0].getComponent(0)));
      assertEquals("\u2227, \u2228, \u2192, \u2194, \u00ac", Host.plain(a.langCatBox[0].getComponent(1)));
      assertEquals("\u2200, \u2203", Host.plain(a.langCatBox[1].getComponent(1)));
      assertEquals("yes", Host.plain(a.langCatBox[2].getComponent(1)));
      for (int i = 0; i < 4; i++) assertTrue(a.paramCatField[i].isShowing());
      assertEquals("Problem", a.getJMenuBar().getMenu(1).getText());
      assertEquals(3, a.getJMenuBar().getMenu(1).getItemCount());
   }

   @Test
   public void malformedRuleFileIsReported() throws Exception {
      // The rule file path is resolved against web/, hence the leading ../, and init is expected
      // to report the error, so start is not used here.
      host = new Host("ruleFile", "../src/test/resources/bad-rules.txt");
      assertEquals("Rule file error: Incorrect binary symbol specifier.\n^(1L)v(1X)",
                   host.init());
   }

   @Test
   public void altKeysTypeSymbols() throws Exception {
      freeProof();
      MathField f = host.applet.stmntField;
      // Alt+A types the conjunction symbol and Alt+Shift+A the universal quantifier, through key
      // events sent on the event thread.
      host.run(() -> {
         f.dispatchEvent(new KeyEvent(f, KeyEvent.KEY_PRESSED, 0, InputEvent.ALT_DOWN_MASK,
                                      KeyEvent.VK_A, KeyEvent.CHAR_UNDEFINED));
         f.dispatchEvent(new KeyEvent(f, KeyEvent.KEY_PRESSED, 0,
                                      InputEvent.ALT_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK,
                                      KeyEvent.VK_A, KeyEvent.CHAR_UNDEFINED));
      });
      assertEquals("\u2227\u2200", f.getText());
   }

   @Test
   public void beginProofWithTypedLanguage() throws Exception {
      start().type(1, "F(1), G(2)");
      host.type(2, "c");
      assertNull(host.begin());
      assertEquals("F(1), G(2)", Host.plain(new String(host.applet.paramCatPane[1].theText)));
      assertTrue(host.applet.proofPane.isShowing());
      // The ASCII A is read as the universal quantifier, and the blanks are dropped when the line
      // is shown.
      assertNull(host.check("Ax Gxc", "PREM"));
      assertEquals("\u2200xGxc", host.statement(1));
   }

   @Test
   public void badSymbolListIsRefused() throws Exception {
      // With the comma missing, begin is refused and the caret goes to 5, just before G, where the
      // list broke off, and the begin button stays up.
      start().type(1, "F(1) G(2)");
      assertEquals("Illegal symbol list: Predicate Symbols list", host.begin());
      assertEquals(5, host.applet.paramCatField[1].getCaretPosition());
      assertTrue(host.applet.beginButton.isShowing());
   }

   @Test
   public void premiseInFreeProofOnly() throws Exception {
      freeProof();
      assertNull(host.check("P > Q", "prem"));
      assertEquals(1, host.numLines());
      assertEquals("P\u2192Q", host.statement(1));
      assertEquals("PREM", host.reason(1));
      // Choosing a problem ends the free proof, after which premises are refused.
      host.menu("Problem", "Problem 1");
      assertEquals("Premises not allowed when solving a problem.", host.check("P", "PREM"));
   }

   @Test
   public void ruleChecksTypedStatement() throws Exception {
      freeProof();
      host.check("P", "PREM");
      host.check("P > Q", "PREM");
      // The rule name is read in any case and shown upper cased, with the cited lines joined by
      // commas as ProofLine.reasonString builds them.
      assertNull(host.check("Q", "mp 1, 2"));
      assertEquals("Q", host.statement(3));
      assertEquals("MP 1, 2", host.reason(3));
      assertEquals("No such rule.", host.check("Q", "XY 1, 2"));
      assertEquals("No such line.", host.check("Q", "MP 1, 4"));
      assertEquals("Line number expected.", host.check("Q", "MP 1,"));
      assertEquals("Incorrect use of rule.", host.check("P", "MP 1, 2"));
      assertEquals(3, host.numLines());
   }

   @Test
   public void ruleInfersEmptyStatement() throws Exception {
      freeProof();
      host.check("P", "PREM");
      host.check("P > (Q > P)", "PREM");
      // An empty statement asks the rule for its conclusion: from P and P→(Q→P), MP yields Q→P.
      assertNull(host.check("", "MP 1, 2"));
      assertEquals("Q\u2192P", host.statement(3));
   }

   @Test
   public void lineNumbersAndGoalInStatement() throws Exception {
      start().menu("Problem", "Problem 1");
      assertNull(host.check("1 > (2 > GOAL)", "A1"));
      assertEquals("P\u2192(P\u2192Q)\u2192Q", host.statement(3));
      assertEquals("No such line.", host.check("4", "A1"));
   }

   @Test
   public void deleteRenumbersLines() throws Exception {
      freeProof();
      host.check("Q", "PREM");
      host.check("P", "PREM");
      host.check("P > Q", "PREM");
      host.check("", "MP 2, 3");
      assertEquals("Can't remove line 3 because it is used in line 4.", delete(3));
      assertNull(delete(1));
      assertEquals(3, host.numLines());
      assertEquals("P", host.statement(1));
      assertEquals("3.", Host.plain(host.applet.proof.getLine(3).getComponent(0)));
      assertEquals("MP 1, 2", host.reason(3));
      assertEquals("4.", Host.plain(host.applet.inputLineNum));
   }

   /**
    * Component 3 of a proof line box is its remove button.
    */
   private String delete(int line) throws Exception {
      return host.run(() -> ((javax.swing.JButton)host.applet.proof.getLine(line).getComponent(3))
                            .doClick());
   }

   @Test
   public void problemIsShownAndSolved() throws Exception {
      start().menu("Problem", "Problem 2");
      assertEquals(1, host.numLines());
      assertEquals("\u2200xFx", host.statement(1));
      assertEquals("Goal: Fc", Host.plain(host.applet.goalLabel));
      assertEquals("F(1)", Host.plain(new String(host.applet.paramCatPane[1].theText)));
      assertNull(host.check("Ax Fx > Fc", "A2"));
      assertEquals("Congratulations!  You have solved the problem", host.check("", "MP 1, 2"));
      assertEquals("Fc", host.statement(3));
      assertEquals("Problem 2: Solved", host.applet.probHeader.getText());
      assertNull(delete(3));
      assertEquals("Problem 2", host.applet.probHeader.getText());
   }

   @Test
   public void fileNewReturnsToLanguageFields() throws Exception {
      start().menu("Problem", "Problem 3");
      host.menu("File", "New");
      ProofCheck a = host.applet;
      assertTrue(a.beginButton.isShowing());
      assertTrue(a.paramCatField[1].isShowing());
      assertTrue(!a.proofPane.isShowing() && !a.goalLabel.isShowing());
      assertEquals("", a.paramCatField[1].getText());
      assertEquals(-1, a.problem);
   }

   @Test
   public void exportWritesHtml() throws Exception {
      freeProof();
      host.check("P v Q", "PREM");
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      // Export writes its HTML to standard output here because JSObject.getWindow always throws,
      // so System.out is swapped for a UTF-8 buffer and restored in finally even if the click
      // fails.
      PrintStream old = System.out;
      System.setOut(new PrintStream(out, true, "UTF-8"));
      try {
         host.menu("File", "Export");
      } finally {
         System.setOut(old);
      }
      String html = out.toString("UTF-8");
      assertTrue(html.contains("<TITLE>Proof Check Output</TITLE>"));
      assertTrue(html.contains("<TD>1.</TD>\n<td><I>P</I>&#8744;<I>Q</I></td>\n<td>PREM</td>"));
   }
}
