/**
 * A logical symbol: outChar is shown and typed with the Alt keys, ascii stands for it in the
 * US-ASCII rule and problem files. active is set when the rule file lists it.
 */
public class SymbolData {
   public char outChar,ascii;
   public boolean active;

   public SymbolData(char out,char a) { outChar = out;  ascii = a; }
}
