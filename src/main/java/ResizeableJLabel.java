/*
 * JLabel whose preferred, minimum and maximum sizes are all the same, so layouts keep it at a
 * fixed size. A positive prefWidth sets the width outright; otherwise a positive indent adds to
 * the text width.
 */
import java.awt.Dimension;

import javax.swing.JLabel;

public class ResizeableJLabel extends JLabel {
    
    public int prefWidth = 0;
    public int indent = 0;
    
    public ResizeableJLabel(String txt) { super(txt); }
    
    public ResizeableJLabel(String txt, int indent) {
        super(txt);
        this.indent = indent;
        setHorizontalAlignment(RIGHT);
    }
    
    public void setPrefWidth(int pw) {
        prefWidth = pw;
        // revalidate makes the layout ask for the new size.
        revalidate();
        repaint();
    }
    
    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        if (prefWidth>0) d.width = prefWidth;
        else if (indent>0) d.width += indent;
        return d;
    }
    
    public Dimension getMinimumSize() { return getPreferredSize(); }
    
    public Dimension getMaximumSize() { return getPreferredSize(); }
    
}
