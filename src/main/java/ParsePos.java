/**
 * A cursor over one line. nextChar is the char at position, 0 at the end. Blanks are skipped, so
 * every successful move leaves position on a non-blank char.
 */
public class ParsePos {
   public char[] theText;
   public int position;
   public char nextChar;

   public ParsePos(char[] txt) {
      theText = txt;
      restorePos(0);
      skipBlanks();
   }

   public ParsePos(String txt) { this(txt.toCharArray()); }

   public void restorePos(int p) {
      position = p;
      nextChar = (p < theText.length) ? theText[p] : 0;
   }

   private void skipBlanks() {
      while (nextChar == ' ' || nextChar == '\t')  restorePos(position + 1);
   }

   public void advance() {
      restorePos(position + 1);
      skipBlanks();
   }

   /**
    * The value of a run of decimal digits, or -1 when nextChar is not a digit.
    */
   public int findInt() {
      if (nextChar < '0' || nextChar > '9')  return -1;
      int value = 0;
      while (nextChar >= '0' && nextChar <= '9') {
         value = 10*value + (nextChar - '0');
         restorePos(position + 1);
      }
      skipBlanks();
      return value;
   }

   /**
    * A letter and an optional subscript digit, typed or as written by ID.addString, so x1 is
    * x with subscript 1. Null at any other char.
    */
   public ID findID() {
      char letter = nextChar;
      if (! ((letter >= 'a' && letter <= 'z') || (letter >= 'A' && letter <= 'Z')))
         return null;
      restorePos(position + 1);
      int digit = -1;
      if (nextChar >= '0' && nextChar <= '9')  digit = nextChar - '0';
      else if (nextChar >= 8320 && nextChar <= 8329)  digit = nextChar - 8320;
      if (digit != -1)  restorePos(position + 1);
      skipBlanks();
      return new ID(letter,digit);
   }

   public boolean matchSymbol(SymbolData s) {
      if (nextChar != s.outChar && nextChar != s.ascii)  return false;
      advance();
      return true;
   }

   /**
    * True, and past s, when the text at position starts with s (upper case) in any case.
    */
   public boolean matchUCString(String s) {
      int n = s.length();
      if (position + n > theText.length)  return false;
      for (int i = 0;  i < n;  i++)
         if (Character.toUpperCase(theText[position + i]) != s.charAt(i))  return false;
      restorePos(position + n);
      skipBlanks();
      return true;
   }

   /**
    * The rest of the line, upper cased, without trailing blanks.
    */
   public String toUCString() {
      return new String(theText,position,theText.length - position).stripTrailing().toUpperCase();
   }
}
