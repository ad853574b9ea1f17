import java.util.Vector;

public class Language {
   public Parameter[] pred,func;

   /**
    * Copies both vectors, which the caller clears and reuses.
    */
   public Language(Vector predVec,Vector funcVec) {
      pred = new Parameter[predVec.size()];
      predVec.copyInto(pred);
      func = new Parameter[funcVec.size()];
      funcVec.copyInto(func);
   }
}
