/**
 * A lower priority binds tighter.
 */
public class BinaryConnective extends SymbolData {
   public int priority;
   public boolean groupRight;

   public BinaryConnective(char out,char a) { super(out,a); }
}
