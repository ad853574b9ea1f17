import java.util.Vector;

/**
 * A rule of the rule file. subList holds the SubListSpecs in parse order, the first numFromSub of
 * them from the from formulas; restrict holds the RestrictSpecs.
 */
public class InfRule {
   public String abbrev;
   public Formula[] from;
   public Formula infer;
   public Vector subList = new Vector(), restrict = new Vector();
   public int numFromSub;

   public InfRule(String a) { abbrev = a; }
}
