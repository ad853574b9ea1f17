/**
 * Identifies a symbol by a letter plus an optional digit, where -1 means no digit. The letter's
 * range classifies it as a variable (v–z), a meta-formula (p–t) or a meta-term (a–e), in either
 * case. addString writes the letter with bit 14 set, plus a subscript char for the digit. equals
 * compares letter and digit, hashCode is consistent with it, and param returns the first list
 * entry equal to this ID or null.
 */
public class ID {
   public char letter;
   public int digit;

   public ID(char l,int d) { letter = l;  digit = d; }

   public ID(char l) {  this(l,-1); }

   public boolean isVar() {
      return (letter >= 'v' && letter <= 'z') ||
             (letter >= 'V' && letter <= 'Z');
   }

   public boolean isMetaForm() {
      return (letter >= 'p' && letter <= 't') ||
             (letter >= 'P' && letter <= 'T');   }

   public boolean isMetaTerm() {
      return (letter >= 'a' && letter <= 'e') ||
             (letter >= 'A' && letter <= 'E');   }

   public void addString(StringBuffer b) {
      b.append((char)(letter | (1 << 14)));  // convert to italic char
      if (digit != -1)  b.append((char)(8320 + digit));  // subscript digit
   }

   public Parameter param(Parameter[] list) {
      int numParam = list.length;
      for (int i = 0;  i < numParam;  i++)
         if (this.equals(list[i]))  return list[i];
      return null;
   }

   public boolean equals(Object id) {
      return id != null && (id instanceof ID) && 
                  letter == ((ID)id).letter && digit ==  ((ID)id).digit;
   }

   public int hashCode() { return 11*letter + digit; }
}
