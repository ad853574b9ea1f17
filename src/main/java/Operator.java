/**
 * opNum indexes ProofCheck.symbol, or is ProofCheck.grouping or ProofCheck.gen.
 */
public class Operator {
   public int opNum;

   public Operator(int n) { opNum = n; }
}
