/*
 * Holds the shared fonts, sizes, keymap and metrics for math text, and draws that text one char at
 * a time. setUp must run first with a Graphics. It builds the fonts from ProofCheck.fontSize,
 * derives the subscript drop and italic kern, binds Alt keys that insert logic symbols, and
 * creates the metrics that other classes read. drawChar, drawText and drawString turn the char
 * encoding into font and position changes, and toHTMLTD renders the same encoding as an HTML table
 * cell.
 */
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;
import javax.swing.text.Keymap;
import javax.swing.text.Segment;

public class MathText {
   public static Font plainFont,italFont,smallFont,boldFont,symbolFont;
   public static int sub,italCorrect;
   public static Keymap mathMap;
   /**
    * One-char scratch array reused by every drawChar call instead of allocating one per character.
    */
   private static char[] buffer = new char[1];

   public static void setUp(Graphics g) {
      plainFont = new Font("Serif",Font.PLAIN,ProofCheck.fontSize);
      italFont = new Font("Serif",Font.ITALIC,ProofCheck.fontSize);
      smallFont = new Font("Serif",Font.PLAIN,ProofCheck.fontSize * 5/6);
      boldFont = new Font("Serif",Font.BOLD,ProofCheck.fontSize);
      symbolFont = new Font(ProofCheck.symbolFace,Font.PLAIN,
                            ProofCheck.fontSize);
      // Integer division, e.g. fontSize 12 gives sub 2 and italCorrect 3.
      sub = ProofCheck.fontSize / 6;
      italCorrect = ProofCheck.fontSize / 4;
      // create a new Keymap for typing math symbols
      mathMap = JTextComponent.addKeymap("MathFieldUI",
                                         JTextComponent.getKeymap("default"));
      int base = KeyEvent.ALT_MASK;
      int withShift = base | KeyEvent.SHIFT_MASK;
      addSymbol(KeyEvent.VK_A,withShift,(char)8704);  // forall
      addSymbol(KeyEvent.VK_E,withShift,(char)8707);  // exists
      addSymbol(KeyEvent.VK_A,base,(char)8743);  // and
      addSymbol(KeyEvent.VK_O,base,(char)8744);  // or
      addSymbol(KeyEvent.VK_C,base,(char)8594);  // if-then
      addSymbol(KeyEvent.VK_B,base,(char)8596);  // iff
      addSymbol(KeyEvent.VK_F,base,(char)172);  // not
      metrics = new MathMetrics(g);
   }

   static public void addSymbol(int code,int mod,char c) {
      mathMap.addActionForKeyStroke(KeyStroke.getKeyStroke(code,mod),
                                    new MathTypeAction(c));
   }

   /**
    * Must stay in ascending order and index-aligned with gifNames, because toHTMLTD
    * binary-searches it and uses the found index into gifNames.
    */
   public final static char[] symbols =
      { (char)172, (char)8594, (char)8596,
        (char)8704, (char)8707,
        (char)8743, (char)8744 };
   public final static String[] gifNames =
      { "not",  "imp", "iff",
        "all",  "exist",
        "and",  "or" };

   public static int drawChar(char c,int x,int y,Graphics g) {
      // Drawn in the small font, shifted down by sub; like every branch, this returns the x where
      // the next char starts, e.g. x 10 plus width 5 gives 15.
      if (c >= 8320 && c <= 8329) {  // subscripted number
         g.setFont(smallFont);
         buffer[0] = (char)((int)c - 8320 + (int)'0');
         g.drawChars(buffer,0,1,x,y+sub);
         return x + g.getFontMetrics().charWidth(buffer[0]);
      }
      else if (c == (1 << 14))  // kern after a variable for italic correction
         return x + italCorrect;
      else if (c > (1 << 14)) {  // italic
         g.setFont(italFont);
         // Clearing bit 14 recovers the plain letter, which is then drawn in the italic font.
         buffer[0] = (char)((int)c & 0x3fff);
         g.drawChars(buffer,0,1,x,y);
         return x + g.getFontMetrics().charWidth(buffer[0]);
      }
      else {  // text or symbol
         if (c > 127)
            g.setFont(symbolFont);
         else
            g.setFont(plainFont);
         buffer[0] = c;
         g.drawChars(buffer,0,1,x,y);
         return x + g.getFontMetrics().charWidth(c);
      }
   }

   public static int drawText(Segment s,int x,int y,Graphics g) {
      char[] txt = s.array;
      for (int i = s.offset, n = s.offset + s.count;  i < n;  i++)
         x = drawChar(txt[i],x,y,g);
      return x;
   }

   public static int drawString(String s,int x,int y,Graphics g) {
      for (int i = 0, n = s.length();  i < n;  i++)
         x = drawChar(s.charAt(i),x,y,g);
      return x;
   }

   public static String toHTMLTD(char[] txt,boolean useGifs) {
      StringBuffer buffer = new StringBuffer("<td>");
      for (int i = 0, n = txt.length;  i < n;  i++) {
         char c = txt[i];
         if (c >= 8320 && c <= 8329) {  // subscripted number
            buffer.append("<SUB>" +
               (char)((int)c - 8320 + (int)'0') + "</SUB>");
         }
         else if (c == (1 << 14))  ;  // ignore italic correction
         else if (c > (1 << 14))  // italic
            buffer.append("<I>" + (char)((int)c & 0x3fff) + "</I>");
         else if (c > 127) {  // symbol or extended character
            boolean done = false;
            if (useGifs) {
               // Binary search leaves low at the first symbol not below c. For example, with c =
               // 8596: middle 3 (8704) sets high 3, middle 1 (8594) sets low 2, middle 2 sets high
               // 2, and the loop ends with low 2, the "iff" entry. A miss falls back to a numeric
               // character reference.
               int low = 0, high = symbols.length - 1;
               do {
                  int middle = (low + high) / 2;
                  if (c > symbols[middle])  low = middle + 1;
                  else  high = middle;
               } while (low < high);
               if (c == symbols[low]) {
                  buffer.append("<IMG src=\"http://symbols.example/" +
                                "help/" + gifNames[low] +
                                ".gif\" alt=\"&#" + (int)c + ";\">");
                  done = true;
               }
            }
            if (!done)
               buffer.append("&#" + (int)c + ";");
         }
         else if (c == '<' || c == '&')  // markup character
            buffer.append("&#" + (int)c + ";");
         else
            buffer.append(c);
      }
      buffer.append("</td>");
      return buffer.toString();
   }

   public static MathMetrics metrics;
}
