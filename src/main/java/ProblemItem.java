/*
 * Menu item labelled with a problem number, which it keeps in probNum.
 */
import javax.swing.JMenuItem;

public class ProblemItem extends JMenuItem {
	public int probNum;
	public ProblemItem(int probNum) {
		super("Problem "+String.valueOf(probNum));
		this.probNum = probNum;
	}
}
