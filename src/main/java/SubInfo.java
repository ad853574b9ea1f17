/**
 * A substitution in force for one variable. subDone is the first replacement seen, null until then.
 */
public class SubInfo {
   public boolean subAll;
   public Term subWith,subDone;

   public SubInfo(boolean all,Term t) { subAll = all;  subWith = t; }
}
