/*
 * Field view that paints a text field's characters through MathText.drawText instead of the
 * default glyph drawing. paint first caches the normal and selected colours for the host's current
 * state. It then lets FieldView call the two draw methods, which read the text range into a reused
 * Segment and return the x after the last char drawn.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Shape;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.FieldView;
import javax.swing.text.JTextComponent;
import javax.swing.text.Segment;

public class MathView extends FieldView {
   public Segment myBuffer = new Segment();
   public Color myunselected;
   public Color myselected;
        
   public MathView(Element elem) { super(elem); }
        
   public void paint(Graphics g, Shape a) {
      JTextComponent host = (JTextComponent)getContainer();
      myunselected = (host.isEnabled()) ? 
         host.getForeground() : host.getDisabledTextColor();
      // While the selection is hidden, selected text is drawn in the normal colour.
      myselected = (host.getCaret().isSelectionVisible()) ?
         host.getSelectedTextColor() : myunselected;
             
      super.paint(g,a);
   }

   public int drawUnselectedText(Graphics g, int x, int y, int start, int end)
   throws BadLocationException {
      g.setColor(myunselected);
      Document doc = getDocument();
      doc.getText(start, end - start, myBuffer);
      return MathText.drawText(myBuffer,x,y,g);
   }

   public int drawSelectedText(Graphics g, int x, int y, int start, int end)
   throws BadLocationException {
      g.setColor(myselected);
      Document doc = getDocument();
      doc.getText(start, end - start, myBuffer);
      return MathText.drawText(myBuffer,x,y,g);
   }
}
