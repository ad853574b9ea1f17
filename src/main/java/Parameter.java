/**
 * A symbol of a language. SENT and CONST symbols have 0 places.
 */
public class Parameter extends ID {
   public int places;

   public Parameter(char l,int d,int p) { super(l,d);  places = p; }
}
