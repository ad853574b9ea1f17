/*
 * Lightweight label that paints a character array with MathText.drawText, using the same character
 * encoding as the math text fields. Its size is fixed: preferred, minimum and maximum size all
 * return one shared Dimension. That Dimension's height is the math line height, and its width is
 * either given or computed from the text plus both margins.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.text.Segment;

public class MathLabel extends JComponent implements WidthReporter {
   public Dimension size;
   public Segment textSegment = new Segment();
   public int leftMargin,prefRightMargin;

   public MathLabel(String txt,float alignY,
                    int left,int right,int width) { 
      textSegment.array = txt.toCharArray();
      textSegment.count = textSegment.array.length;
      setAlignmentX(0.0f);
      setAlignmentY(alignY);
      leftMargin = left;
      prefRightMargin = right;
      // MathText.setUp must have run first, since metrics is read here.
      size = new Dimension(width,MathText.metrics.height);
   }

   public MathLabel(String txt,float alignY,int left,int right) {
      this(txt,alignY,left,right,0);
      // The width starts at 0 and is replaced only after the margins are set, because
      // findBestWidth reads leftMargin and prefRightMargin.
      size.width = findBestWidth();
   }

   public MathLabel(String txt,int left,int right) {
      this(txt,0.5f,left,right);
   }

   public MathLabel(String txt) { this(txt,4,2); }

   public int findBestWidth() {
      return MathText.metrics.charsWidth(textSegment.array,
                                         0,textSegment.count) +
             (leftMargin + prefRightMargin);
   }

   public void setWidth(int w) {
      size.width = w;
      revalidate();
      repaint();
   }

   public void setText(String txt,boolean resize) {
      textSegment.array = txt.toCharArray();
      textSegment.count = textSegment.array.length;
      // Without resize the label keeps its old width even if the new text is longer or shorter.
      if (resize) {
         size.width = findBestWidth();
         revalidate();
      }
      repaint();
   }

   public void setText(String txt) { setText(txt,false); }

   public void paintComponent(Graphics g) {
      g.setColor(Color.black);
      MathText.drawText(textSegment,leftMargin,MathText.metrics.ascent,g);
   }

   public Dimension getPreferredSize() { return size; }

   public Dimension getMinimumSize() { return size; }

   public Dimension getMaximumSize() { return size; }
}
