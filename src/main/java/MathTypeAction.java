import java.awt.event.ActionEvent;

import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

/**
 * Types one symbol at the caret of the focused text component, replacing any selection.
 */
public class MathTypeAction extends TextAction {
   public char symbol;

   public MathTypeAction(char c) {
      super("type " + c);
      symbol = c;
   }

   public void actionPerformed(ActionEvent e) {
      JTextComponent target = getTextComponent(e);
      if (target != null)  target.replaceSelection(String.valueOf(symbol));
   }
}
