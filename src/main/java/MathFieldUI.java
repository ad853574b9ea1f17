/*
 * Swing UI delegate that makes text fields draw their contents with MathView.
 */
import javax.swing.plaf.basic.BasicTextFieldUI;
import javax.swing.text.Element;
import javax.swing.text.View;

public class MathFieldUI extends BasicTextFieldUI {
   public View create(Element elem) { return new MathView(elem); }
}
