import javax.swing.Box;
import javax.swing.BoxLayout;

/**
 * A checked line: its formula, its rule (null for a premise) and the line numbers it cites.
 */
public class ProofLine extends Box {
   public Formula form;
   public InfRule just;
   public int[] prev;

   public ProofLine(Formula f,InfRule j,int[] p) {
      super(BoxLayout.X_AXIS);
      setAlignmentX(0);
      form = f;  just = j;  prev = p;
   }

   /**
    * "PREM", or the rule's name and the cited lines, e.g. "MP 1, 2".
    */
   public String reasonString() {
      if (just == null)  return "PREM";
      StringBuffer buf = new StringBuffer(just.abbrev);
      for (int i = 0;  i < prev.length;  i++)
         buf.append(i == 0 ? " " : ", ").append(prev[i]);
      return buf.toString();
   }
}
