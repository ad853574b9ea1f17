import java.util.Vector;

public abstract class Formula extends Expression {
   public void addString(ProofCheck owner,StringBuffer buf,boolean parens) {
      if (parens)  buf.append('(');
      addString(owner,buf);
      if (parens)  buf.append(')');
   }

   public boolean mightNeedParens() { return false; }

   /**
    * A formula that is not compound stands for one propositional symbol, the same one for every
    * formula in prop that matches it.
    */
   public Formula propForm(ProofCheck owner,Vector prop) {
      for (int i = 0;  i < prop.size();  i++) {
         FormulaPair pair = (FormulaPair)prop.elementAt(i);
         try {
            pair.formula.match(owner,this,false);
            return pair.symbol;
         } catch (ProofCheckException e) { }
      }
      FormulaPair pair = new FormulaPair(this,new PropFormula());
      prop.addElement(pair);
      return pair.symbol;
   }

   public boolean getValue() { return false; }
}
