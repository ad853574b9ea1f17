/*
 * Word-wraps a char array to a set width and paints it line by line using MathText's font metrics.
 * makeLines splits the text into Segments, breaking after a space, a comma or one of the listed
 * MathText symbols when it can, and mid-word when it cannot; it then sets the height from the line
 * count. The lines are cached, and setWidth and setText clear the cache so the next paint or size
 * query rebuilds it. All three size queries return the same Dimension, which pins the component to
 * its wrapped size.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.text.Segment;

public class TextPane extends JComponent {
    
    public char[] theText;
    public Vector lines = null;
    public Dimension size;
    
    /**
     * Characters after which a line may end.
     */
    public static final char[] breakingChars = {' ', ',',
        MathText.symbols[1], MathText.symbols[2],
        MathText.symbols[5], MathText.symbols[6]};
    /**
     * Pixels left free at the right edge when wrapping.
     */
    public static final int rightMargin = 4;
    
    public TextPane(char[] theText, int width) {
        this.theText = theText;
        size = new Dimension(width, 0);
        // Zero alignment places the pane at the left and top in box layouts.
        setAlignmentX(0.0f);
        setAlignmentY(0.0f);
    }
    
    public TextPane(String txt, int width) { this(txt.toCharArray(), width); }
    
    public void setWidth(int w) {
        size.width = w;
        lines = null;
        revalidate();
        repaint();
    }
    
    public void setText(String s) {
        theText = s.toCharArray();
        lines = null;
        revalidate();
        repaint();
    }
    
    public void paintComponent(Graphics g) {
        makeLines();
        g.setColor(Color.black);
        // Lines are drawn from the top, each baseline one font height below the one before.
        int baseline = MathText.metrics.ascent;
        int lineCount = lines.size();
        for (int i=0; i<lineCount; i++) {
            MathText.drawText((Segment)lines.elementAt(i),
                0, baseline, g);
            baseline += MathText.metrics.height;
        }
    }
    
    public void makeLines() {
        if (lines==null) {
            lines = new Vector();
            int start = 0;
            if (theText.length>0) {
                // The first character always starts the first line, and each wrap keeps at least
                // one character, so even a very narrow width makes progress.
                int lineWidth = MathText.metrics.charWidth(theText[0]);
                boolean seenBreak = false;
                int lastBreak = 0;
                int widthToLast = 0;
                for (int i=1; i<theText.length; i++) {
                    char next = theText[i];
                    int nextWidth = MathText.metrics.charWidth(next);
                    lineWidth += nextWidth;
                    // Example with width 20, so a 16-pixel limit, and 4-pixel characters, on "ab
                    // cd": the space sets the break after it at width 12; "d" brings the width to
                    // 20, and the 8 pixels after the break still fit, so "ab " becomes a line and
                    // "cd" carries over.
                    if (lineWidth>(size.width-rightMargin)) {
                        // If no break was seen since the last wrap, or if breaking there still
                        // leaves the rest too wide, the line is cut just before the overflowing
                        // character.
                        if (!seenBreak || (lineWidth-widthToLast>size.width-rightMargin)) {
                            lastBreak = i;
                            widthToLast = lineWidth-nextWidth;
                        }
                        lines.addElement(new Segment(theText, start,
                            lastBreak-start));
                        start = lastBreak;
                        // Removing the width up to the cut leaves the width of the text carried
                        // onto the new line.
                        lineWidth -= widthToLast;
                        seenBreak = false;
                    }
                    for (int j=0; j<breakingChars.length; j++)
                        if (next==breakingChars[j]) {
                            // A break character stays at the end of its line, and the next line
                            // starts after it.
                            lastBreak = i+1;
                            seenBreak = true;
                            widthToLast = lineWidth;
                            break;
                        }
                }
            }
            // The remainder, which may be empty, forms the last line, so even empty text yields
            // one line of height.
            lines.addElement(new Segment(theText, start, theText.length-start));
            size.height = lines.size()*MathText.metrics.height;
        }
    }
    
    public Dimension getPreferredSize() {
        makeLines();
        return size;
    }
    
    public Dimension getMinimumSize() { return getPreferredSize(); }
    
    public Dimension getMaximumSize() { return getPreferredSize(); }
    
}
