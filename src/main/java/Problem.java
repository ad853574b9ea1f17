import java.util.Vector;

public class Problem {
   public Language lang;
   public Formula[] prem;
   public Formula conc;

   /**
    * Copies premVec, which the caller clears and reuses.
    */
   public Problem(Language l,Vector premVec,Formula c) {
      lang = l;
      prem = new Formula[premVec.size()];
      premVec.copyInto(prem);
      conc = c;
   }
}
