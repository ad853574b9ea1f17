/**
 * x|t (subAll): every free x is replaced by t; x?t: some of them.
 */
public class SubSpec {
   public boolean subAll;
   public ID subFor;
   public Term subWith;

   public SubSpec(boolean all,ID x,Term t) { subAll = all;  subFor = x;  subWith = t; }
}
