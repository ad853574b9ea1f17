import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Scrollable;

/**
 * Child 0 is the heading line, children 1 to n the ProofLines, and the last child the input line.
 * As a Scrollable it keeps its own height in the scroll pane, so the lines stay at the top.
 */
public class Proof extends Box implements Scrollable {
   public Proof() { super(BoxLayout.Y_AXIS); }

   /**
    * The input line's number.
    */
   public int getNumLines() { return getComponentCount() - 1; }

   public Box getLine(int i) { return (Box)getComponent(i); }

   public Dimension getPreferredScrollableViewportSize() { return getPreferredSize(); }

   public int getScrollableUnitIncrement(Rectangle visible,int orientation,int direction) {
      return MathText.metrics.height;
   }

   public int getScrollableBlockIncrement(Rectangle visible,int orientation,int direction) {
      return visible.height;
   }

   public boolean getScrollableTracksViewportWidth() { return true; }

   public boolean getScrollableTracksViewportHeight() { return false; }
}
