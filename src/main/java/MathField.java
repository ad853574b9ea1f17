/*
 * Single-line text field that draws through MathFieldUI and MathView and measures text with the
 * shared MathText.metrics, so computed sizes match what is painted. Preferred, minimum and maximum
 * size all share one width: prefWidth when positive, otherwise Swing's computed width. Typed
 * characters are blocked until the field has seen a key press.
 */
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

public class MathField extends JTextField
                       implements KeyListener,WidthReporter {
   public int prefWidth;

   public MathField(String txt,int width) { 
      super(txt,width);
      prefWidth = 0;
      addKeyListener(this);
      enableInputMethods(false);
   }

   public void updateUI() {
      setUI(new MathFieldUI());
      invalidate();
   }

   public FontMetrics getFontMetrics(Font f) {
      return MathText.metrics;
   }

   public int findBestWidth() {
      return super.getPreferredSize().width;
   }

   public void setPrefWidth(int pw) {
      prefWidth = pw;
      revalidate();
      repaint();
   }

   public Dimension getPreferredSize() {
      Dimension d = super.getPreferredSize();
      if (prefWidth > 0)  d.width = prefWidth;
      return d;
   }

   public Dimension getMaximumSize() { return getPreferredSize(); }

   public Dimension getMinimumSize() { return getPreferredSize(); }

   public boolean enableTyped;
   public void keyPressed(KeyEvent e) { enableTyped = true; }
   public void keyReleased(KeyEvent e) { }
   /**
    * enableTyped starts false, so a typed event arriving before any keyPressed on this field is
    * consumed and inserts nothing.
    */
   public void keyTyped(KeyEvent e) { if (!enableTyped) e.consume(); }
}
