/*
 * FontMetrics for the program's mixed-font text, in which one char may stand for a subscript
 * digit, an italic letter, an italic-correction kern, a symbol or plain text. It wraps metrics for
 * four fonts taken from a Graphics. Every width method routes through charWidth, so measurements
 * agree with MathText.drawChar. Ascent, descent and height describe a line that must also fit
 * subscripts lowered by MathText.sub.
 */
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class MathMetrics extends FontMetrics {
   public FontMetrics plainMetrics,italMetrics,
                       smallMetrics,symbolMetrics;
   public int ascent,descent,height;

   public MathMetrics(Graphics g) {
      super(MathText.plainFont);
      plainMetrics = g.getFontMetrics(MathText.plainFont);
      italMetrics = g.getFontMetrics(MathText.italFont);
      smallMetrics = g.getFontMetrics(MathText.smallFont);
      symbolMetrics = g.getFontMetrics(MathText.symbolFont);
      ascent = plainMetrics.getAscent();
      // Descent must cover lowered subscripts; for example, plain descent 4, small descent 3 and
      // sub 2 give max(4, 5) = 5.
      descent = Math.max(plainMetrics.getDescent(),
                         smallMetrics.getDescent() + MathText.sub);
      height = ascent + descent + plainMetrics.getLeading();
   }

   public int bytesWidth(byte[] data,int off,int len) {
      int result = 0;
      for (int i = off, end = off + len;  i < end;  i++)
         result += charWidth(data[i]);
      return result;
   }

   public int charWidth(int ch) { return charWidth((char)ch); }

   public int charWidth(char ch) {
      // Branch order matters: the single kern value 1<<14 is tested before the italic range above
      // it, and both before the generic symbol test above 127. Italic width uses the low 14 bits
      // as the letter.
      if (ch >= 8320 && ch <= 8329)
         return smallMetrics.charWidth((int)ch - 8320 + (int)'0');
      else if (ch == (1 << 14))  return MathText.italCorrect;
      else if (ch > (1 << 14))  return italMetrics.charWidth((int)ch & 0x3fff);
      else if (ch > 127)  return symbolMetrics.charWidth(ch);
      else  return plainMetrics.charWidth(ch);
   }

   public int charsWidth(char[] data,int off,int len) {
      int result = 0;
      for (int i = off, end = off + len;  i < end;  i++)
         result += charWidth(data[i]);
      return result;
   }

   public int getAscent() { return ascent; }

   public int getDescent() { return descent; }

   public Font getFont() { return MathText.plainFont; }

   public int getHeight() { return height; }

   public int getLeading() { return plainMetrics.getLeading(); }

   public int getMaxAdvance() { return plainMetrics.getMaxAdvance(); }

   public int getMaxAscent() { return plainMetrics.getMaxAscent(); }

   public int getMaxDecent() { return plainMetrics.getMaxDescent(); }

   public int getMaxDescent() { return plainMetrics.getMaxDescent(); }

   public int[] getWidths() { return plainMetrics.getWidths(); }

   public int stringWidth(String str) {
      int result = 0;
      for (int i = 0, end = str.length();  i < end;  i++)
         result += charWidth(str.charAt(i));
      return result;
   }

   public String toString() {
      return plainMetrics.toString();
   }
}
