/*
 * Runs a Swing applet that checks proofs built line by line from inference rules, in a first-order
 * language. createGUI reads a rule file and a problem file from the code base and parses each line
 * through stripComment and the shared cursor pp. It then builds the language panel, the menus and
 * the proof panel. The user either types parameter symbols and presses Begin Proof (doBegin) or
 * picks a problem (doProblem). Each Check runs doCheck, which parses the statement with findForm,
 * verifies it in checkRule using the shared metaForm, metaTerm, metaVar, subMap and bound fields,
 * appends the line with addLine, and then clears those fields for the next check.
 */
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Stack;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import netscape.javascript.JSObject;

// applet class
public class ProofCheck extends JApplet implements ActionListener {
	/**
	 * Point size read from the applet parameter in createGUI; it falls back to 12 when the
	 * parameter is missing or not a number.
	 */
	public static int fontSize;
	public static String symbolFace;	// name of symbol font

	// gui components
	public JPanel contentBox;
	public JButton beginButton, checkButton;
	public JScrollPane proofPane;
	public Proof proof;
	public ResizeableJLabel stmntHead;	// resizeable heading for statement
	public Box headerLine;
	public Box inputLine;	// components for new line
	public MathField stmntField, reasonField;
	public MathLabel inputLineNum;

	// problem-identifying stuff
	public JLabel probHeader;
	public MathLabel goalLabel;	// label for goal
	/**
	 * Beyond the values in its comment, 0 also marks a free proof started with Begin Proof, where
	 * PREM lines are allowed; a positive value is a 1-based index into prob.
	 */
	public int problem;	// problem number, -1 before selection, 0 means none
	/**
	 * Only meaningful while problem > 0; doDelete shifts it down when an earlier line is removed,
	 * and resets it to 0 if no remaining line matches the goal.
	 */
	public int goalLine;	// line number of line proving goal (0 means none)
	public Formula goal;	// conclusion to be proved

	// language data
	public Language lang;

	// rule and problem lists
	public InfRule[] rule;
	public Problem[] prob;

	// geometry data:
	public int maxLength;	// used to set up languange panes
	public int buttonWidth;	// width of delete and check buttons
	public int lineNumWidth;	// line number width

	/**
	 * Every parsing method reads from this field rather than taking a cursor argument, so callers
	 * must point pp at the text before calling findForm, findTerm or addParams; error handlers
	 * read pp.position to place the caret.
	 */
	public ParsePos pp;	// for all parsing operations
	/**
	 * Bindings built while matching a rule against proof lines; doCheck clears all of them,
	 * together with bound, after every rule check, whether it succeeded or failed.
	 */
	public HashMap metaForm, metaTerm, metaVar, subMap;
	public HashSet bound;

	// indent of headings
	public static final int headIndent = 40;

	// indices into symbol
	public static final int firstBinary = 0, lastBinary = 3, firstUnary = 4,
				 lastUnary = 4, firstQfier = 5, lastQfier = 6,
				 grouping = 7, gen = 8;
	/**
	 * Entries line up with the index constants above: 0–3 binary, 4 negation, 5–6 quantifiers;
	 * grouping (7) and gen (8) are operator codes only and have no entry here. Each entry is
	 * marked active only when the rule file's symbol line names it.
	 */
	public SymbolData[] symbol = { new BinaryConnective('\u2227', '^'),
			new BinaryConnective('\u2228', 'v'),
			new BinaryConnective('\u2192', '>'),
			new BinaryConnective('\u2194', '~'),
			new SymbolData('\u00AC', '-'),
			new SymbolData('\u2200', 'A'),
			new SymbolData('\u2203', 'E') };
	/**
	 * Rows 0–2 are shown always; row 3+i belongs to parameter category i of paramCatAbbrev.
	 */
	public static final String[] langCat = { "Connectives", "Quantifiers",
		"Equality", "Sentence Symbols", "Predicate Symbols",
		"Constant Symbols", "Function Symbols" };
	/**
	 * Order matters elsewhere: categories 0 and 1 go into the predicate list, 2 and 3 into the
	 * function list, and only 1 and 3 carry a place count.
	 */
	public static final String[] paramCatAbbrev = { "SENT", "PRED", "CONST",
			"FUNC" };
	public boolean equalActive = false;
	/**
	 * Set from the rule file's second line; only active categories get a field, a pane and a row.
	 */
	public boolean[] paramCatActive = { false, false, false, false };
	public Box[] langCatBox = new Box[7];	// 7 horizontal boxes for cats
	// following used to enter and display parameter info
	public TextPane[] paramCatPane = new TextPane[4];
	/**
	 * paramCatField is the editable entry used before a proof starts, and paramCatPane is the
	 * read-only display that setProofMode swaps in for it.
	 */
	public MathField[] paramCatField = new MathField[4];

	/**
	 * All Swing work is done on the event dispatch thread; an exception from invokeAndWait is
	 * ignored, so a failed setup leaves the applet without a GUI.
	 */
	public void init() {
		// creates applet components from the event dispatch thread,
		// where IcedTea-Web's javaws already calls init
		if (SwingUtilities.isEventDispatchThread()) { createGUI(); return; }
		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() { createGUI(); }
			});
		} catch (Exception e) {}
        }

	public void createGUI() {
		try {
			// Integer.parseInt also throws NumberFormatException for a null string, so a missing
			// parameter takes the default too.
			fontSize = Integer.parseInt(getParameter("fontSize"));
		} catch (NumberFormatException e) {
			fontSize = 12;	// default value
		}
		symbolFace = getParameter("symbolFace");
		String ruleFile = getParameter("ruleFile");
		String probFile = getParameter("probFile");
		
		try {
			// set L&F
			UIManager.setLookAndFeel(new MetalLookAndFeel());
		} catch (Exception e) {}
		MathText.setUp(getGraphics());	// sets up mathematical symbols

		contentBox = new JPanel();
		contentBox.setLayout(new BoxLayout(contentBox,BoxLayout.Y_AXIS));
		contentBox.setOpaque(true);
		contentBox.setBackground(new Color(240,240,240));
		setContentPane(contentBox);

		// read and process rule file
		BufferedReader br = null;
		// The rule file has three parts: a symbol line, a parameter category line, then rules. Any
		// exception anywhere in them lands in the single catch below, which reports the message
		// and the text of the current line.
		try {
			br = new BufferedReader(new InputStreamReader((
					new URL(getCodeBase(),ruleFile)).
					openStream(),"US-ASCII"));
			// Symbol line: any sequence of the seven symbols, where each binary one must be
			// followed by "(priority L|R)", e.g. a binary symbol followed by "(2R)" gets priority
			// 2 and right grouping; an "=" turns equality on.
			pp = stripComment(br);	// initial symbol line
			if (pp == null) throw new ProofCheckException(
						"Empty Rule file.");
			// Each pass consumes one symbol; continue nextSym restarts the scan at the next
			// character, so symbols may come in any order and repeats are allowed.
			nextSym: while (pp.nextChar != 0) {
				for (int i = firstBinary; i <= lastQfier; i++) {
					if (pp.matchSymbol(symbol[i])) {
					symbol[i].active = true;
						if (symbol[i] instanceof
								BinaryConnective) {
						// The checks after this require the exact form "(", an integer, "L" or
						// "R", then ")", with nothing in between.
						if (pp.nextChar != '(')
							throw new
							ProofCheckException(
							"Incorrect binary "+
							"symbol specifier.");
						pp.advance();
						// reading priority
						int pl = pp.findInt();
						// findInt yields -1 when no number is present, which is rejected here
						// together with any other negative value.
						if (pl < 0) throw new
							ProofCheckException(
							"Incorrect binary "+
							"symbol specifier.");
						((BinaryConnective)
						symbol[i]).priority = pl;
						// reading grouping
						boolean gr = pp.nextChar=='R';
						if ((!gr) && pp.nextChar != 'L')
							throw new ProofCheckException(
							"Incorrect binary "+
							"symbol specifier.");
						((BinaryConnective)
						symbol[i]).groupRight = gr;
						pp.advance();
						if (pp.nextChar != ')')
							throw new
							ProofCheckException(
							"Incorrect binary "+
							"symbol specifier.");
						pp.advance();
					}
					continue nextSym;
				}
			}
			// Reached only when no connective or quantifier matched, so the character must be "=".
			if (pp.nextChar != '=')
				throw new ProofCheckException(
						"Incorrect symbol specifier.");
			equalActive = true;
			pp.advance();
		}

		// Comma-separated category names such as "PRED,FUNC"; an empty line leaves all four
		// categories off.
		pp = stripComment(br);	// parameter category line
		if (pp == null) throw new ProofCheckException("Incomplete Rule file.");
		if (pp.nextChar != 0) {
			nextCat: while (true) {
				int i;
				// A match marks the category, then either ends at end of line or requires a comma
				// before the next name; i reaching 4 means no name matched.
				for (i = 0; i < 4; i++) {
					if (pp.matchUCString(paramCatAbbrev[i])) {
						paramCatActive[i] = true;
						if (pp.nextChar == 0) break nextCat;
						if (pp.nextChar != ',')
							throw new
							ProofCheckException(
							"Incorrect language "+
							"category specifier.");
						pp.advance();
						break;
					}
				}
				if (i == 4) throw new ProofCheckException(
						"Incorrect language category "+
						"specifier.");
			}
		}

		// Each rule is a name line, then one line per premise pattern, and finally a line starting
		// with ":" that holds the conclusion pattern; the next rule's name follows on the
		// following line.
		pp = stripComment(br);
		InfRule thisRule;
		Vector ruleVec = new Vector();
			// A null pp means end of file, so the rule list may be empty.
			while (pp != null) {
				// get rule name
				thisRule = new InfRule(pp.toUCString());
				// get list of from statements
				pp = stripComment(br);
				if (pp == null) throw new
					ProofCheckException("Incomplete rule.");
				Vector fromVec = new Vector();
				// The ":" line ends the list of premise patterns; a rule may have none.
				while (pp.nextChar != ':') {
					fromVec.add(findForm(thisRule));
					pp = stripComment(br);
					if (pp == null) throw new
						ProofCheckException("Incomplete rule.");
				}
				pp.advance();
				// findForm appends a SubListSpec to thisRule.subList for each modifier list it
				// reads, so the first numFromSub entries come from premise patterns and the rest
				// from the conclusion; checkRule relies on this split.
				thisRule.numFromSub = thisRule.subList.size();
					// number of substitution lists
					// coming from the from statements
				// get infer formula
				thisRule.infer = findForm(thisRule);
				// translate fromVec into array
				thisRule.from = new Formula[fromVec.size()];
				fromVec.copyInto(thisRule.from);
				// add new rule to list
				ruleVec.add(thisRule);
				// reading for next rule
				pp = stripComment(br);
			}
			rule = new InfRule[ruleVec.size()];
			ruleVec.copyInto(rule);
			br.close();
		} catch (Exception e) {
			// The reader is closed here on failure; the return leaves the applet with only the
			// error dialog.
			if (br != null) try { br.close(); } catch (IOException x) {}
			// filename is not currently used
			errorMsg(new Object[] { "Rule file error: " + e.getMessage(),
					(pp == null? null :
					new String(pp.theText)) });
			return;	// should immediately return from applet
		}

		// read and process problem file
		// needs:
		//	numerical list of problems
		//	languages for those problems
		try {
			// Each problem is a group of lines like "PRED: P(1)" declaring parameters, then a line
			// starting with "-" (whose remaining text is ignored), then premise lines, then a ":"
			// line with the conclusion.
			br = new BufferedReader(new InputStreamReader((
					new URL(getCodeBase(),probFile)).
					openStream(),"US-ASCII"));
			Vector probVec = new Vector();
			Vector predVec = new Vector(), funcVec = new Vector(),
					premVec = new Vector();
			pp = stripComment(br);
			// read entire problem file, for each problem...
			while (pp != null) {
				// read parameter declarations
				nextParam: while (pp.nextChar != '-') {
					int i;
					for (i = 0; i < 4; i++) {
						if (pp.matchUCString(
							paramCatAbbrev[i])) {
					if (!paramCatActive[i])
						throw new ProofCheckException(
						"Used inactive parameter "+
						"category.");
					// A category name must be followed directly by ":"; the rest of the line is
					// the symbol list handed to addParams.
					if (pp.nextChar == ':') {
						pp.advance();
						addParams(i, predVec, funcVec);
						pp = stripComment(br);
						if (pp == null)
							throw new
							ProofCheckException(
							"Incomplete problem.");
						continue nextParam;
					}
					throw new ProofCheckException(
					"Incorrect language specifier.");
				}
			}
			// Reached when a declaration line begins with none of the four category names.
			throw new ProofCheckException(
			"Incorrect parameter category.");
				}
				// lang must be set before the premises are parsed, because findTerm and findForm
				// look symbols up in lang.func and lang.pred.
				lang = new Language(predVec,funcVec);
				// The vectors are emptied for reuse by the next problem; addParams rejects repeats
				// only within one problem's declarations.
				predVec.clear(); funcVec.clear();
				pp = stripComment(br);
				if (pp == null) throw new
					ProofCheckException("Incomplete problem.");
				// premises
				while (pp.nextChar != ':') {
					// A null rule tells findForm to parse an ordinary formula, not a rule pattern.
					premVec.add(findForm(null));
					pp = stripComment(br);
					if (pp == null) throw new
						ProofCheckException("Incomplete problem.");
				}
				pp.advance();
				// The conclusion is read from the rest of the ":" line, after pp.advance skipped
				// the colon.
				Formula conc = findForm(null);
				probVec.add(new Problem(lang,premVec,conc));
				premVec.clear();
				// reading for next problem
				pp = stripComment(br);
			}
			prob = new Problem[probVec.size()];
			probVec.copyInto(prob);
			br.close();
		} catch (Exception e) {
			if (br != null) try { br.close(); } catch (IOException x) {}
			// filename is not currently used
			errorMsg(new Object[] { "Problem file error: " + e.getMessage(),
					(pp == null? null :
					new String(pp.theText)) });
			return;	// should immediately return from applet
		}


		// set up menu bar
		JMenuBar menuBar = new JMenuBar();
		setJMenuBar(menuBar);
		JMenu menu = new JMenu("File");
		menuBar.add(menu);
		JMenuItem menuItem = new JMenuItem("New");
		menuItem.addActionListener(this);
		menu.add(menuItem);
		menuItem = new JMenuItem("Export");
		menuItem.addActionListener(this);
		menu.add(menuItem);
		menu = new JMenu("Problem");
		menuBar.add(menu);
		// setting up problem menu
		for (int i = 1; i <= prob.length; i++) {
			// Menu items are numbered from 1; actionPerformed passes that number to doProblem,
			// which subtracts 1 to index prob.
			ProblemItem pItem = new ProblemItem(i);
			pItem.addActionListener(this);
			menu.add(pItem);
		}


		// set up language panel
		// heading
		contentBox.add(new ResizeableJLabel("Language",headIndent));
		// language categories:
		maxLength = 0;
		// symbols that always are there Connectives, Quantifiers, Equality
		for (int i = 0; i < 3; i++) addLangCat(i);
		// Connectives are symbol indices 0–4, the binary ones followed by negation; only those
		// marked active are listed.
		langCatBox[0].add(new MathLabel(symbolList(firstBinary, lastUnary),
			0, 4));	// connectives
		langCatBox[1].add(new MathLabel(symbolList(firstQfier, lastQfier),
			0, 4));	// quantifiers
		langCatBox[2].add(new MathLabel((equalActive? "yes" : "no"),
			0, 4)); // equality usage
		// paramCats
		boolean firstOne = true;
		// Only the first active category field gets focus, so typing starts there.
		for (int i = 0; i < 4; i++) {
			if (paramCatActive[i]) {
				addLangCat(3+i);
				paramCatField[i] = new MathField(null, 20);
				paramCatPane[i] = new TextPane("", 10);
				langCatBox[3+i].add(paramCatField[i]);
				if (firstOne) {
					paramCatField[i].requestFocusInWindow();
					firstOne = false;
				}
			}
		}
		// maxLength now holds the widest category label, so every pane gets the width left over to
		// the right of the labels.
		int paneWidth = getWidth() - maxLength;
		// give all category labels width maxLength to
		//	make everything line up
		for (int i = 0; i < 3; i++) ((MathLabel)langCatBox[i].getComponent(0)).
			setWidth(maxLength);
		for (int i = 0; i < 4; i++) {
			if (paramCatActive[i]) {
				((MathLabel) langCatBox[3+i].getComponent(0)).
					setWidth(maxLength);
				paramCatPane[i].setWidth(paneWidth);
			}
		}

		// Line numbers are measured from a sample "999.", so numbers of up to three digits fit the
		// column.
		lineNumWidth =
			(new MathLabel("999.",4,4)).size.width;

		// add Begin Proof button
		beginButton = new JButton("Begin Proof");
		contentBox.add(beginButton);
		beginButton.addActionListener(this);
		// make enter do the button action
		getRootPane().setDefaultButton(beginButton);

		// set up proof panel
		// set up problem-indicating part of it
		problem = -1;
		probHeader = new ResizeableJLabel(null, headIndent);
		goalLabel = new MathLabel("",4,4);
		proof = new Proof();
			// The proof panel holds the header line as component 0, proof lines from 1, and the
			// input line last; proof line numbers therefore equal component indices, which
			// checkRule and doDelete use directly.
			proofPane = new JScrollPane(proof,
				JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			proofPane.setAlignmentX(0);
			proofPane.getViewport().setBackground(Color.white);
			headerLine = horizontalBox();
			proof.add(headerLine);
				headerLine.add(Box.createHorizontalStrut(lineNumWidth));
				stmntHead = new ResizeableJLabel("Statement");
				headerLine.add(stmntHead);
				headerLine.add(new JLabel("Reason"));
			inputLine = horizontalBox();
			proof.add(inputLine);
				// The input line shows the number the next proof line will get; finishProofUpdate
				// sets it.
				inputLineNum = new MathLabel("",0.5F,4,4,lineNumWidth);
				stmntField = new MathField(null, 10);
				reasonField = new MathField(null,10);
				checkButton = new JButton("Check");
				inputLine.add(inputLineNum);
				inputLine.add(stmntField);
				inputLine.add(reasonField);
				inputLine.add(checkButton);
				checkButton.addActionListener(this);
			// The wider of the Delete and Check buttons is reserved at the end of every row, so
			// statement columns line up across proof lines and the input line.
			buttonWidth = (new JButton("Delete")).getPreferredSize().width;
			int checkWidth = checkButton.getPreferredSize().width;
			if (checkWidth > buttonWidth) buttonWidth = checkWidth;

		metaForm = new HashMap();
		metaTerm = new HashMap();
		metaVar = new HashMap();
		subMap = new HashMap();
		bound = new HashSet();
	}

	public void errorMsg(Object msg) {
		JOptionPane.showMessageDialog(this,msg,"Error",
			JOptionPane.ERROR_MESSAGE);
	}
	/**
	 * Focus moves only after the modal dialog closes, so the user lands on the field that caused
	 * the error.
	 */
	public void errorMsg(Object msg, JComponent toFocus) {
		errorMsg(msg);
		toFocus.requestFocusInWindow();
	}

	/**
	 * Creates the row with its label and widens maxLength to the longest label seen, so the labels
	 * can later be given one common width.
	 */
	public void addLangCat(int row) {
		langCatBox[row] = horizontalBox();
		contentBox.add(langCatBox[row]);
		MathLabel ml = new MathLabel(langCat[row]+":",4,4);
		langCatBox[row].add(ml);
		int prefWidth = ml.getPreferredSize().width;
		if (prefWidth > maxLength) maxLength = prefWidth;
	}

	/**
	 * Alignment 0 lets the box line up on the left in the vertical content panel.
	 */
	public Box horizontalBox() {
		Box b = Box.createHorizontalBox();
		b.setAlignmentX(0);
		return b;
	}

	// returns String with symbols between first and last separated by comas.
	public String symbolList(int first, int last) {
		// Example: with only the first and third symbols of the range active, the result is their
		// two outChars joined by ", ".
		StringBuffer buf = new StringBuffer();
		boolean doneOne = false;
		for (int i = first; i <= last; i++) {
			if (symbol[i].active) {
				if (doneOne) buf.append(", ");
				buf.append(symbol[i].outChar);
				doneOne = true;
			}
		}
		return buf.toString();
	}

	// strips comments out of line read by br
	public ParsePos stripComment(BufferedReader br) throws IOException {
		// Returns null at end of file; callers treat that as the end of the list or as an
		// incomplete entry.
		String input = br.readLine();
		if (input == null) return null;
		// Everything from the first "/" onward is dropped, so "MP / note" becomes "MP "; no data
		// can contain a "/" character.
		int comment = input.indexOf('/');
		if (comment == -1) return new ParsePos(input);
		char[] theText = new char[comment];
		input.getChars(0, comment, theText, 0);
		return new ParsePos(theText);
	}

	// NOTE: it considers and empty modifier list [] as incorrect
	public SubListSpec findModifiers(ID idModified, boolean modForm,
			InfRule thisRule) throws ProofCheckException {
		// Syntax is "[" items "]", with items separated by commas: "A" requires an atomic match,
		// "x*" says x must not occur free, "x|t" substitutes t for every x, and "x?t" substitutes
		// without subAll.
		if (pp.nextChar != '[') return null;
		// non-null return means a substitution list was read
		boolean atomic = false;
		Vector subVec = new Vector(), nf = new Vector();
		do {
			pp.advance();
			// "A" may appear more than once; it only sets the flag.
			if (pp.nextChar == 'A') {
				pp.advance();
				atomic = true;
				continue;
			}
			// NOTE: overloading ID to represent meta-variables
			ID varID = pp.findID();
			// Each variable may be modified only once, whether it appears in a "*" item or in a
			// substitution item.
			if ((varID == null) || !(varID.isVar()) ||
					nf.contains(varID))
				throw new ProofCheckException("Incorrect modifier");
			// make sure varID is not already modified
			Enumeration e = subVec.elements();
			while (e.hasMoreElements())
				if (varID.equals(((SubSpec)(e.nextElement())).subFor))
					throw new ProofCheckException("Incorrect modifier");
			if (pp.nextChar == '*') {
				pp.advance();
				nf.add(varID);
				continue;
			}
			// substitution modifier
			boolean subAll = (pp.nextChar == '|');
			// Only "|" and "?" can introduce a substitution; "|" sets subAll.
			if (!subAll && (pp.nextChar != '?'))
				throw new ProofCheckException("Incorrect modifier");
			pp.advance();
			subVec.add(new SubSpec(subAll, varID, findTerm(thisRule)));
		} while (pp.nextChar == ',');
		if (pp.nextChar != ']') throw new ProofCheckException(
				"Incorrect modifier");
		pp.advance();
		// use information we have collected
		SubListSpec sls = null;
		// Substitutions become one SubListSpec, registered on the rule in reading order, and it is
		// the return value; with no substitutions null is returned even though a list was read.
		if (!subVec.isEmpty()) {	// copy subVec into array
			SubSpec[] sub = new SubSpec[subVec.size()];
			for (int i = 0; i < sub.length; i++) {
				sub[i] = (SubSpec)(subVec.elementAt(i));
			}
			sls = new SubListSpec(idModified,modForm,sub);
			thisRule.subList.add(sls);
		}
		// Restrictions go to thisRule.restrict separately; they are checked after matching in
		// checkRule.
		if (nf.isEmpty() && !atomic) return sls;
		ID[] notFree = null;
		if (!nf.isEmpty()) {
			notFree = new ID[nf.size()];
			for (int i = 0; i < notFree.length; i++) {
				notFree[i] = (ID)nf.elementAt(i);
			}
		}
		RestrictSpec rs = new RestrictSpec(idModified,modForm,atomic,
				notFree);
		thisRule.restrict.add(rs);
		return sls;
	}


	// thisRule is non-null when a rule pattern is being parsed
	public Term findTerm(InfRule thisRule) throws ProofCheckException {
		// Terms are written in prefix form without parentheses: a function symbol is followed
		// directly by as many terms as it has places, so a 2-place f applied to x and a constant c
		// reads "fxc".
		ID head = pp.findID();
		if (head == null) throw new ProofCheckException("Illegal term");
		// Variables become MetaVariables in rule patterns, so a pattern variable can stand for any
		// variable of a proof line.
		if (head.isVar()) {
			if (thisRule == null) return new Variable(head);
			return new MetaVariable(head);
		}
		// Outside rules, constants are function symbols with zero places, so they fall into the
		// loop below with no arguments.
		if (thisRule == null) {
			Parameter function = head.param(lang.func);
			if (function == null)
				throw new ProofCheckException("Illegal term");
			int numArg = function.places;
			Term[] arg = new Term[numArg];
			for (int i = 0; i < numArg; i++)
				arg[i] = findTerm(null);
			return new FunctionalTerm(function, arg);
		}
		// In a rule, only IDs that isMetaTerm accepts can start a non-variable term; they may
		// carry a modifier list.
		if (head.isMetaTerm())
			return new MetaTerm(head,findModifiers(head,false,thisRule));
		throw new ProofCheckException("Illegal term");
	}

	// returns false if the popped operator is grouping (opNum == 7)
	public boolean popOp(Stack ops, Stack forms) {
		// Builds one formula from the top operator and operands; the grouping operator is removed
		// but builds nothing, which tells callers they have reached an opening parenthesis or the
		// bottom of the stack.
		Operator op = (Operator)ops.pop();
		if (op.opNum == grouping) return false;
		Formula form = (Formula) forms.pop();
		// The right operand is popped first, so the second pop is the left operand; negation and
		// quantifiers take one operand, and GEN wraps its operand in a GenFormula.
		if (op.opNum <= lastBinary) {
			forms.push(new CompoundFormula(op.opNum,
				(Formula) forms.pop(), form));
		} else if (op.opNum <= lastUnary)
			forms.push(new CompoundFormula(op.opNum,form));
		else if (op.opNum <= lastQfier)
			forms.push(new QuantifiedFormula(op.opNum,
				((BindingOperator)op).qvble, form,
				((BindingOperator)op).isMeta));
		else forms.push(new GenFormula(form));
		return true;
	}

	// thisRule is non-null when a rule pattern is being parsed
	public Formula findForm(InfRule thisRule) throws ProofCheckException {
		// Operator-precedence parser with two states: state 1 expects an operand or a prefix
		// operator, and state 2 expects a binary connective, ")" or the end of the text.
		Stack operators = new Stack(), operands = new Stack();
		Term left;
		Operator op;
		ID id;
		// This grouping entry sits at the bottom of the stack, like an outer pair of parentheses;
		// a ")" that pops it leaves the stack empty and is reported as unmatched.
		operators.push(new Operator(grouping));
		int state = 1, oldPos, i, prevLine;
		Parameter param;
		Term[] arg;
		loop:while (true) {
			switch (state) {
				case 1:
					// we are looking for a formula identifer --
					//	TAUT, GEN, formula in parenthesis,
					//	predicate symbol,
					//	equation, line number, previously
					//	proven goal (if there is one)
					// formula in parenthesis
					if (pp.nextChar == '(') {
						// Prefix operators and "(" keep the parser in state 1, because an operand
						// must still follow.
						operators.push(new
							Operator(grouping));
						pp.advance();
						continue loop;
					}
					// possible formula identifiers when
					//  parsing a rule
					if (thisRule != null) {
						// TAUT and GEN exist only in rule patterns.
						if (pp.matchUCString("TAUT")) {
							operands.push(
								new Tautology());
							state = 2;
							continue loop;
						}
						if (pp.matchUCString("GEN")) {
							operators.push(new
								Operator(gen));
							continue loop;
						}
					}
					// equations, atomic formulas and
					//  meta-formulas
					oldPos = pp.position;
					// An equation is tried first: parse a term, and if "=" does not follow, or
					// parsing throws, rewind to oldPos and try the other forms from the same spot.
					if (equalActive) {
						// equation
						try {
							left = findTerm(thisRule);
							if (pp.nextChar == '=') {
							    pp.advance();
							    operands.push(
							      new Equation(left,
							      findTerm(thisRule)));
							    state = 2;
							    continue loop;
							}
						} catch (ProofCheckException e)
							{}
						// Rewinding is needed because findTerm may have consumed an ID that is
						// actually a predicate or a meta-formula.
						pp.restorePos(oldPos);
					}
					// Predicates take their place count of prefix-form argument terms; in rule
					// patterns, IDs that isMetaForm accepts become meta-formulas.
					id = pp.findID();
					if (id != null) {
						try {
							// predicate symbol
							if (thisRule == null) {
							param =
							id.param(lang.pred);
							if (param != null) {
							arg =
							new Term[param.places];
							for (i = 0; i <
							param.places; i++)
							arg[i] = findTerm(null);
							operands.push(new
							AtomicFormula(param,
							arg));
							state = 2;
							continue loop;
							}
						} else if (id.isMetaForm()) {
							operands.push(new
							MetaFormula(id,
							findModifiers(id,true,
							thisRule)));
		    					state = 2;
							continue loop;
						}
					} catch (ProofCheckException e)
						{}
						pp.restorePos(oldPos);
					}
					if (thisRule == null) {
						prevLine = pp.findInt();
						if (prevLine != -1) {
							// Valid line numbers run from 1 to getNumLines() - 1, because the
							// highest index is the input line itself.
							if ((prevLine < 1) ||
							   (prevLine >=
							   proof.getNumLines()))
								throw new
								ProofCheckException(
								"No such line.");
							operands.push(((
							ProofLine)(proof.getLine(
							prevLine))).form.
							copy(this,false));
							state = 2;
							continue loop;
						}
						if ((problem > 0) &&
							pp.matchUCString(
								"GOAL")) {
							operands.push(
							   goal.copy(this,false));
							state = 2;
							continue loop;
						}
					}
					// Negation and the quantifiers are prefix operators; a quantifier must be
					// followed by a variable, which the BindingOperator keeps, noting whether the
					// formula is a rule pattern.
					for (i = firstUnary; i <= lastUnary; i++) {
						if (pp.matchSymbol(symbol[i])) {
							if (!symbol[i].active)
							throw new
							ProofCheckException(
							"Symbol not in "+
							"language");
							operators.push(new
							Operator(i));
							continue loop;
						}
					}
					for (i = firstQfier; i <= lastQfier; i++) {
						if (pp.matchSymbol(symbol[i])) {
							if (!symbol[i].active)
							throw new
							ProofCheckException(
							"Symbol not in "+
							"language");
							id = pp.findID();
							if ((id == null)
							|| (!id.isVar()))
							    throw new ProofCheckException(
							      "Quantifier not followed"+
							      " by variable");
							operators.push(new
							    BindingOperator(i,
							    id,thisRule != null));
							continue loop;
						}
					}
					throw new ProofCheckException(
						"Illegal formula");
				case 2:
					// we have just read an atomic formula:
					//	next symbol should be a binary
					//	connective, close parentheses
					//	or the end of the formula
					if (pp.nextChar == 0) {
						// At the end of the text every remaining operator is reduced, including
						// the bottom grouping entry, and the single formula left on the operand
						// stack is the result.
						while (!(operators.empty()))
							popOp(operators,operands);
						return (Formula) (operands.pop());
					}
					// Reduces back to the nearest grouping entry, which popOp removes; the parser
					// stays in state 2, since the parenthesized group now counts as an operand.
					if (pp.nextChar == ')') {
						while (popOp(operators,operands));
						if (operators.empty())
							throw new
							ProofCheckException(
							"Unmatched parenthesis");
						pp.advance();
						continue loop;
					}
					// Before a new binary connective is pushed, stronger operators are reduced, so
					// a lower priority number binds more tightly.
					for (i = firstBinary; i <= lastBinary; i++) {
						if (pp.matchSymbol(symbol[i])) {
							if (!symbol[i].active)
							throw new
							ProofCheckException(
							"Symbol not in language");
							// reduce operator stack as needed
							BinaryConnective newbc =
							(BinaryConnective)(symbol[i]);
							op = (Operator)
							(operators.peek());
							// Prefix operators on the stack are always reduced here, so their
							// scope ends at the next binary connective.
							while (op.opNum != grouping) {
								if (op.opNum <=
								lastBinary) {
								BinaryConnective stackbc =
								(BinaryConnective)(symbol[op.opNum]);
								// The loop stops at a looser stack connective, or at an equal one
								// when the new one groups right. Example: if "^" has priority 1
								// and ">" priority 3, "P^Q>R" reduces "P^Q" before pushing ">";
								// with ">" grouping right, "P>Q>R" becomes P>(Q>R).
								if ((stackbc.priority >
								newbc.priority) ||
								((stackbc.priority ==
								newbc.priority) &&
								newbc.groupRight))
								break;
								}
							popOp(operators,operands);
							op = (Operator)
							(operators.peek());
							}
							operators.push(new
						Operator(i));
							state = 1;
							continue loop;
						}
					}
					throw new ProofCheckException(
						"Illegal connective symbol");
			}
		}
	}

	public void setProofWidths() {
		maxLength = 0;
		int numLines = proof.getNumLines(), i;
		// includes the input line's reason field
		for (i = 1; i <= numLines; i++) {
			int reasonWidth =
				((WidthReporter) (proof.
				getLine(i).getComponent(2))).findBestWidth();
			if (reasonWidth > maxLength) maxLength = reasonWidth;
		}
		// The extra 4 pixels are subtracted on top of the three column widths.
		int stmntWidth = proofPane.getViewport().getExtentSize().width -
			lineNumWidth - buttonWidth - maxLength - 4;
		stmntHead.setPrefWidth(stmntWidth);
		// Stops before the input line, which is sized through stmntField and reasonField below.
		for (i = 1; i < numLines; i++) {
			Box line = (Box)(proof.getLine(i));
			((TextPane)(line.getComponent(1))).setWidth(stmntWidth);
			((MathLabel)(line.getComponent(2))).setWidth(maxLength);
		}
		stmntField.setPrefWidth(stmntWidth);
		reasonField.setPrefWidth(maxLength);
	}

	// converts fields to panes and replaces beginButton with proofPane
	public void setProofMode() {
		// The label's vertical alignment is set to top so it lines up with a pane that may wrap
		// onto several lines; doNew sets it back to center.
		for (int i = 0; i < 4; i++) {
			if (paramCatActive[i]) {
				// replace MathField by TextPane
				( (JComponent)(langCatBox[3+i].getComponent(0)))
					.setAlignmentY(0);	// top
				// Removing and re-adding keeps the label at index 0, which later code reads with
				// getComponent(0).
				langCatBox[3+i].remove(paramCatField[i]);
				langCatBox[3+i].add(paramCatPane[i]);
			}
		}
		// replace beginButton with proofPane
		contentBox.remove(beginButton);
		contentBox.add(proofPane);
		proofPane.repaint();
		// make enter do the button action
		getRootPane().setDefaultButton(checkButton);
	}

	// adds any new parameters from paramCat to appropriate Vector
	// adds parameters to end of appropriate vector(s)
	public void addParams(int i, Vector predVec, Vector funcVec)
			throws ProofCheckException {
		// PRED (1) and FUNC (3) need a place count in parentheses, e.g. "P(2), Q(1)"; SENT and
		// CONST entries get zero places.
		boolean specPlaces = (i == 1) || (i == 3), needComma = false;
		// SENT and PRED are predicate-like and go to predVec; CONST and FUNC go to funcVec.
		Vector addToVec = (i < 2 ? predVec : funcVec);
		while (pp.nextChar != 0) {
			if (needComma) {
				if (pp.nextChar != ',')
					throw new ProofCheckException(
					 "Illegal symbol list");
				pp.advance();
			}
			ID nextID = pp.findID();
			if ((nextID == null) || nextID.isVar())
				throw new ProofCheckException(
				 "Illegal symbol list");
			// A symbol may not be declared twice in either list within the same declaration pass.
			if (predVec.contains(nextID) || funcVec.contains(nextID))
				throw new ProofCheckException(
				 "Repeated symbol");
			int places;
			if (specPlaces) {
				if (pp.nextChar != '(')
					throw new ProofCheckException(
					 "Must specify number of places");
				pp.advance();
				// findInt returns -1 for a missing number, so "<= 0" rejects both a missing count
				// and a zero count.
				places = pp.findInt();
				if (places <= 0)
					throw new ProofCheckException(
					 "Illegal number of places");
				if (pp.nextChar != ')')
					throw new ProofCheckException(
					 "Illegal number of places");
				pp.advance();
			} else places = 0;
			addToVec.add(new Parameter(nextID.letter, nextID.digit,places));
			needComma = true;
		}
	}

	// for each active parameter category, fills corresponding Pane
	// with all parameters of the appropriate type
	public void fillParamPanes() {
		// before calling fillParamPanes, lang should have been set
		//    to the appropriate Language
		for (int i = 0; i < 4; i++) {
			// Each pane lists only symbols of its own kind: SENT and CONST show zero-place
			// entries, and PRED and FUNC show entries with places, written like "P(2)".
			if (paramCatActive[i]) {
				StringBuffer buf = new StringBuffer();
				Parameter[] readFrom =
					(i < 2 ? lang.pred : lang.func);
				boolean specPlaces = (i == 1) || (i == 3),
					needComma = false;
				// cycle through appropriate type
				for (int j = 0; j < readFrom.length; j++) {
					if ((readFrom[j].places > 0)
					    != specPlaces) continue;
					// currently parameter is correct type,
					//  so we add to buffer
					if (needComma) buf.append(", ");
					readFrom[j].addString(buf);
					if (specPlaces) {
						buf.append('(');
						buf.append(readFrom[j].places);
						buf.append(')');
					}
					needComma = true;
				}
				paramCatPane[i].setText(buf.toString());
			}
		}
	}

	// assumes that all textfields and panes have been created
	public void doBegin() {
		// Each active field is parsed into a fresh pair of vectors; on the first error the proof
		// is not started and the caret is put where parsing stopped.
		Vector predVec = new Vector(), funcVec = new Vector();
		for (int i = 0; i < 4; i++) {
			if (paramCatActive[i]) {
				pp = new ParsePos(paramCatField[i].getText());
				try {
					addParams(i,predVec,funcVec);
				} catch (ProofCheckException e) {
					errorMsg(e.getMessage() + ": "+
					  langCat[3+i]+" list",paramCatField[i]);
					paramCatField[i].setCaretPosition(
					    pp.position);
					return;
				}
			}
		}
		lang = new Language(predVec,funcVec);
		// 0 marks a free proof, in which PREM lines are allowed.
		problem = 0;
		fillParamPanes();
		// copy contents of fields into labels, move beginButton
		setProofMode();
		// set up line number and moves scrollPane
		finishProofUpdate();
	}

	/**
	 * Children are added in a fixed order: number label (0), statement pane (1), reason label (2),
	 * Delete button (3); setProofWidths, doDelete and doExport read them by these indices.
	 */
	public void addLine(ProofLine thisLine, int lineNum) {
		// set up line number
		thisLine.add(new MathLabel(String.valueOf(lineNum)+".",
			0.0F,4,4,lineNumWidth));
		// create TextPane for statement
		thisLine.add(new TextPane(thisLine.form.toString(this), 10));
		// set up label for reason
		thisLine.add(new MathLabel(thisLine.reasonString(),0.0F,
			0,2));
		// create delete button and align it
		JButton deleteButton = new JButton("Delete");
		deleteButton.addActionListener(this);
		// Sets alignment so the button sits level with the text. Example: text height 16 and
		// button height 26 give (1 - 16/26)/2 ≈ 0.19.
		deleteButton.setAlignmentY(
			(1 - ((float)MathText.metrics.height /
			(deleteButton.getPreferredSize().height)))/2);
		thisLine.add(deleteButton);
		// add ProofLine to proof
		proof.add(thisLine,lineNum);
	}

	// main things are updating line number, clearing TextFields, moving
	//	scrollPane
	// needs:
	//	proofPane size
	//	reasonField maxLength
	//	inputLine, inputLineNum
	//	correct number of lines in proof
	public void finishProofUpdate() {
		// The input line's number is numLines, one past the last proof line.
		inputLineNum.setText(String.valueOf(proof.getNumLines())+".",
		  false);
		stmntField.setText(""); reasonField.setText("");
		stmntField.requestFocusInWindow();
		// Layout must be validated first so the viewport has a real size before setProofWidths
		// measures it.
		contentBox.validate();	// set up layout
		setProofWidths();
		proof.scrollRectToVisible(inputLine.getBounds());
	}

	// sets up subMap from sub, returns true if successful
	public boolean setUpSubMap(SubSpec[] sub) throws ProofCheckException {
		// Maps each variable being substituted, taken through metaVar, to its SubInfo. It returns
		// false with subMap emptied when a meta-variable is not bound yet, and throws when two
		// specs resolve to the same variable.
		for (int j = 0; j < sub.length; j++) {
			if (!(metaVar.containsKey(sub[j].subFor))) {
				// give up: it's not yet possible to make a
				//	full substitution -- we are reporting
				//	failure
				subMap.clear();
				return false;
			}
			ID subForVar = (ID)(metaVar.get(sub[j].subFor));
			if (subMap.containsKey(subForVar)) {
				StringBuffer buf = new StringBuffer(
				"Multiple use of variable ");
				subForVar.addString(buf);
				buf.append(" not allowed.");
				throw new ProofCheckException(buf.toString());
			}
			subMap.put(subForVar,new SubInfo(sub[j].subAll,
				sub[j].subWith));
		}
		return true;
	}

	public void checkRule(ProofLine thisLine) throws ProofCheckException {
		Expression exp = null;

		// Matching each premise pattern against the formula of its cited line fills metaForm,
		// metaTerm and metaVar; a mismatch throws ProofCheckException and aborts the check.
		for (int i = 0; i < thisLine.prev.length; i++) {
			thisLine.just.from[i].match(this,((ProofLine)
			    (proof.getComponent(thisLine.prev[i]))).form,false);
		}
		// we now have common match on just.from[i]'s and form[i]'s 
		int numTotalSub = thisLine.just.subList.size(), numCheckSub;
		// With no statement typed, only the premise patterns' substitution lists can be checked
		// now, and the conclusion is built below; otherwise the conclusion pattern is matched too
		// and every list is checked.
		if (thisLine.form == null)
			numCheckSub = thisLine.just.numFromSub;
		else {
			thisLine.just.infer.match(this,thisLine.form,false);
			numCheckSub = numTotalSub;
		}
		// do infer sub List, trying to lookUpMeta
		boolean moreToDo, progressMade;
		// The pass repeats while it makes progress, because verifying one list can bind metas that
		// another list needs.
		do {
			moreToDo = false;
			progressMade = false;
			// Entries whose matchThing is still set are the ones left to verify; each verified
			// entry is cleared to null, so later passes skip it.
			for (int i = numCheckSub - 1; i >= 0; i--) {
				SubListSpec thisSubList =
				  (SubListSpec)(thisLine.just.subList.
				  elementAt(i));
				if (thisSubList.matchThing != null) {
					// Not enough bindings yet; the entry is retried on the next pass.
					if (!setUpSubMap(thisSubList.sub))
					{
						moreToDo = true;
						continue;
					}
					// The looked-up expression is matched against the stored matchThing; an
					// IncompleteException is turned into a ProofCheckException that carries a
					// message from completion.
					exp =
					 thisSubList.lookUpMeta(this);
					if (exp == null) moreToDo = true;
					else {
					    try {
							exp.match(this,
							   thisSubList.
							   matchThing,true);
					    } catch (IncompleteException e)
					    {
							throw new
							ProofCheckException(e.
							completion(this,
							exp));
					    }
					    thisSubList.matchThing = null;
					    progressMade = true;
					}
					subMap.clear();
				}
			}
		} while (progressMade);
		// Some list could not be resolved even after the passes stopped making progress.
		if (moreToDo)
			throw new ProofCheckException(
				"Not enough information to check line.");
		// With no statement typed, each remaining list's matchThing is set to its computed
		// expression, or to an ErrorExpression when it cannot be computed, so that copying the
		// conclusion pattern yields the inferred formula.
		if (thisLine.form == null) {
			// compute matchThings of the remaining subLists,
			//	then build the inferred formula
			for (int i = numCheckSub; i < numTotalSub; i++) {
				SubListSpec thisSubList =
				  (SubListSpec)(thisLine.just.subList.
				  elementAt(i));
				try {
					if (!setUpSubMap(thisSubList.sub)) {
						thisSubList.matchThing = new
						  ErrorExpression();
					} else {
					    exp = thisSubList.lookUpMeta(
						this);
					    if (exp == null)
						thisSubList.matchThing =
						  new ErrorExpression();
					    else thisSubList.matchThing =
						exp.copy(this,true);
					}
				} catch (Exception e) {
					if (e instanceof IncompleteException)
						thisSubList.matchThing =
						  new ErrorExpression(
						  ((IncompleteException)e).
						  completion(this,exp));
					else thisSubList.matchThing =
						new ErrorExpression(
						  e.getMessage());
					// bound is reset after a failure here so the restriction checks below start
					// from an empty set.
					bound.clear();
				}
				subMap.clear();
			}
			try {
				// A ProofCheckException without a message from this copy is reported as lacking
				// information; one with a message is passed on.
				thisLine.form =
				 (Formula)(thisLine.just.infer.copy(this,
				 false));
			} catch (ProofCheckException e) {
				if (e.getMessage() == null)
					throw new ProofCheckException(
						"Not enough information to"+
						" check line.");
				throw e;
			}
			// These matchThings were set only to build the formula; clearing them leaves the rule
			// ready for its next use.
			for (int i = numCheckSub; i < numTotalSub; i++){
				((SubListSpec)(thisLine.just.subList.elementAt(
				    i))).matchThing = null;
			}
		}
		// compute all restrictions
		// at this stage, all metas involved should be contained in
		//	metaForm, metaTerm, metaVar, so we should have enough
		//	info to lookUp Meta
		Enumeration restrictEnum = thisLine.just.restrict.elements();
		while (restrictEnum.hasMoreElements()) {
			RestrictSpec rs = (RestrictSpec)
			  (restrictEnum.nextElement());
			exp = rs.lookUpMeta(this);
			if (exp == null) continue;
			// "A" restrictions: the expression a meta stands for must be atomic; for terms, the
			// message calls this a variable or a constant.
			if (rs.atomic && !exp.isAtomic()) {
				StringBuffer buf = new StringBuffer();
				exp.addString(this,buf);
				if (rs.modForm)
					buf.append(" is not atomic.");
				else buf.append(
				    " is not a variable or a constant.");
				throw new ProofCheckException(buf.toString());
			}
			if (rs.notFree == null) continue;
			// Each "*" variable is resolved through metaVar and added to bound, which
			// containsFreeVar receives with the expression; a non-null result names the offending
			// variable.
			for (int i = 0; i < rs.notFree.length; i++) {
				if (!metaVar.containsKey(rs.notFree[i]))
					throw new ProofCheckException(
						"Not enough information to"+
						" check line.");
				bound.add(metaVar.get(rs.notFree[i]));
			}
			ID freeID = exp.containsFreeVar(bound);
			if (freeID != null) {
				StringBuffer buf = new StringBuffer();
				freeID.addString(buf);
				if (rs.modForm) buf.append(" occurs free in ");
				else buf.append(" occurs in ");
				exp.addString(this,buf);
				buf.append('.');
				throw new ProofCheckException(buf.toString());
			}
			bound.clear();
		}
	}

	// assumes all textfields and panes have been created
	public void doCheck() {
		// numLines is both the new line's number and the upper bound (exclusive) for cited line
		// numbers.
		int numLines = proof.getNumLines();
		String stmntText = stmntField.getText();
		Formula stmnt = null;
		// An empty statement is allowed and means the rule's conclusion should be inferred in
		// checkRule.
		if (!stmntText.equals("")) {	// read statement
			pp = new ParsePos(stmntText);
			try {
				stmnt = findForm(null);
			} catch (ProofCheckException e) {
				errorMsg(e.getMessage(),stmntField);
				stmntField.setCaretPosition(pp.position);
				return;
			}
		}
		// reading reason
		pp = new ParsePos(reasonField.getText());
		// "PREM" adds the statement as a premise with no cited lines; this is only allowed in a
		// free proof and needs a statement.
		if (pp.matchUCString("PREM")) {
			if (problem > 0) {
				errorMsg("Premises not allowed when"+
				    " solving a problem.");
				return;
			}
			if (stmnt == null) {
				errorMsg("Not enough information to check"+
				" line.",stmntField);
				return;
			}
			ProofLine thisLine = new ProofLine(stmnt,null,
			    new int[0]);
			// add ProofLine to proof
			addLine(thisLine, numLines);
			finishProofUpdate();
			return;
		}
		// The first rule in file order whose abbreviation matches is used; what follows must be
		// exactly as many comma-separated line numbers as the rule has premise patterns, e.g. "MP
		// 1,2" for a rule with two premise patterns.
		for (int i = 0; i < rule.length; i++) {
			if (pp.matchUCString(rule[i].abbrev)) {
				// parse prev list
				InfRule thisRule = rule[i];
				int[] prev = new int[thisRule.from.length];
				boolean needComma = false;
				for (int j = 0; j < thisRule.from.length; j++)
				{
					if (needComma) {
						if (pp.nextChar != ',') {
						errorMsg(
						    "Illegal line number list."
						    ,reasonField);
						return;
						}
						pp.advance();
					}
					int nextPrev = pp.findInt();
					// findInt gives -1 when no number is present, which produces the more specific
					// "Line number expected." message.
					if ((nextPrev < 1) ||
					    (nextPrev >= numLines)) {
						if (nextPrev == -1)
							errorMsg(
 							 "Line number expected.",
							 reasonField);
						else
						errorMsg("No such line.",
							 reasonField);
						return;
					}
					prev[j] = nextPrev;
					needComma = true;
				}
				if (pp.nextChar != 0) {
					errorMsg("Illegal line number list.",
					    reasonField);
					return;
				}
				// we now have InfRule and int[] prev
				ProofLine thisLine = new ProofLine(stmnt,
					thisRule, prev);
				try {
					// The line is added only if checkRule returns normally; checkRule fills in
					// thisLine.form when the statement was left empty.
					checkRule(thisLine);
					addLine(thisLine, numLines);
					finishProofUpdate();
					// Only the first line matching the goal marks the problem solved; a failed
					// match just leaves it unsolved.
					if ((problem > 0) && (goalLine == 0))
					{
						try {
						    thisLine.form.match(this,
							goal,false);
						    // accept solution
						    JOptionPane.showMessageDialog(this,
						      "Congratulations!  You have solved the problem",
						      "Congratulations",JOptionPane.INFORMATION_MESSAGE);
						    goalLine = numLines;
						    probHeader.setText("Problem "+String.valueOf(problem)+
						      ": Solved");
						} catch (ProofCheckException e)
							{}
					}
				} catch (ProofCheckException e) {
					// A message from checkRule is shown in a MathLabel; a missing message falls
					// back to a generic text.
					if (e.getMessage() == null)
						errorMsg(
						"Incorrect use of rule.",
						stmntField);
					else
						errorMsg(new Object[] {
						"Incorrect use of rule:",
						new MathLabel(e.getMessage(),
						2,0) },
						stmntField);
				}
				// Runs whether or not the check succeeded, so no binding or matchThing carries
				// over into the next check.
				metaForm.clear(); metaTerm.clear();
				metaVar.clear(); subMap.clear();
				bound.clear();
				Enumeration e = thisRule.subList.elements();
				while(e.hasMoreElements()) {
					((SubListSpec)(e.nextElement())).
					  matchThing = null;
				}
				return;
			}
		}
		errorMsg("No such rule.",reasonField);
		return;
	}

	// removes all proof lines, keeping header and input line
	public void clearProof() {
		// Removes component 1 once for each proof line; each removal moves the next line down to
		// index 1, so the header and the input line remain.
		int numLines = proof.getNumLines();
		// following is a hack to remove correct number of lines
		for (int i = 1; i < numLines; i++)
			proof.remove(1);
	}

	public void doProblem(int probNum) {
		if (problem == -1) {
			setProofMode();
		} else clearProof();
		Problem thisProb = prob[probNum-1];
		// language-related fields
		lang = thisProb.lang;
		fillParamPanes();
		// premise list
		for (int i = 0; i < thisProb.prem.length; i++)
			addLine(new ProofLine(thisProb.prem[i], null,
				new int[0]), i+1);
		
		// goal
		goal = thisProb.conc;
		probHeader.setText("Problem "+String.valueOf(probNum));
		goalLabel.setText("Goal: "+goal.toString(this),true);
		// The header and the goal label go just before the last component, the proof pane, and
		// only if they are not already shown, which is when problem > 0.
		if (problem <= 0) {
			int lastPos = contentBox.getComponentCount()-1;
			contentBox.add(probHeader,lastPos);
			contentBox.add(goalLabel,lastPos+1);
		}
		problem = probNum;
		goalLine = 0;	// to show not solved yet

		finishProofUpdate();
	}

	public void doNew() {
		// Undoes setProofMode and any problem header; the check at 1302 tells whether a problem
		// header and goal are present.
		if (problem >= 0) {
			clearProof();
			contentBox.remove(proofPane);
			if (problem > 0) {
				contentBox.remove(probHeader);
				contentBox.remove(goalLabel);
				goal = null;
			}
			contentBox.add(beginButton);
			for (int i = 0; i < 4; i++) {
				if (paramCatActive[i]) {
					( (JComponent)
					  (langCatBox[3+i].getComponent(0)))
					    .setAlignmentY(0.5F);
					langCatBox[3+i].remove(paramCatPane[i]);
					langCatBox[3+i].add(paramCatField[i]);
				}
			}
			// make enter do the button action
			getRootPane().setDefaultButton(beginButton);
			problem = -1;
			contentBox.revalidate(); contentBox.repaint();
		}
		// set up field for entering language
		boolean firstOne = true;
		// Runs in every state, so the fields are always emptied and the first one focused.
		for (int i = 0; i < 4; i++)
			if (paramCatActive[i]) {
				paramCatField[i].setText("");
				if (firstOne) {
					paramCatField[i].requestFocusInWindow();
					firstOne = false;
				}
			}
	}

	/**
	 * Finds the button's line by identity and refuses the deletion when a later line cites it.
	 * Otherwise every later line is renumbered, and each cited number above i drops by one.
	 */
	public void doDelete(ProofLine toDelete) {
		int numLines = proof.getNumLines();
		for (int i = 1; i < numLines; i++) {	// find out which line to delete
			if (proof.getLine(i) == toDelete) {
				// make sure no later line uses this line
				for (int j = i+1; j < numLines; j++) {
					ProofLine line = (ProofLine)
					    (proof.getLine(j));
					for (int k = 0; k < line.prev.length;
					k++) {
						if (line.prev[k] == i) {
						errorMsg(
						    "Can't remove line "+
						    String.valueOf(i)+
						    " because it is"+
						    " used in line "+
						    String.valueOf(j)+".");
						return;
						}
					}
				}
				// updates numbers and reasons
				boolean losingGoal = false;
				// Deleting the goal line starts a search for another later line that also matches
				// the goal.
				if (problem > 0) {
					if (goalLine > i) goalLine--;
					else if (goalLine == i)
						losingGoal = true;
				}
				for (int j = i+1; j < numLines; j++) {
					ProofLine line = (ProofLine)
					    (proof.getLine(j));
					MathLabel ml = (MathLabel)
					  (line.getComponent(0));
					ml.setText(String.valueOf(j-1)+".",
					  false);
					boolean reasonChanged = false;
					for (int k = 0; k < line.prev.length;
					k++) {
						// Only citations above i shift; citations below i point at lines that keep
						// their numbers.
						if (line.prev[k] > i) {
							line.prev[k] -= 1;
							reasonChanged = true;
						}
					}
					if (reasonChanged) {
						ml = (MathLabel)
						  (line.getComponent(2));
						ml.setText(line.reasonString(),
						  false);
					}
					// The first later line that matches the goal becomes the new goalLine, at its
					// shifted number j-1.
					if (losingGoal) {
						try {
						    line.form.match(this,
							goal,false);
						    goalLine = j-1;
						    losingGoal = false;
						    // this line still proves the goal
						} catch (ProofCheckException ex){}
					}
				}
				// removes line
				proof.remove(i);
				inputLineNum.setText(String.valueOf(numLines-1)
				  +".",false);
				setProofWidths();
				// No remaining line proves the goal, so the header loses its "Solved" mark.
				if (losingGoal) {
					goalLine = 0;
					probHeader.setText(
						"Problem "+String.valueOf(problem));
				}
			}
		}
	}

	// NOTE: the following allows us to copy and paste HTML source into
	//	text files, and then open these text files from a browser window
	public void doExport() {
		// Nothing is exported before a proof has been started.
		if (problem == -1) return;
		Vector HTMLLines = new Vector();
		HTMLLines.addElement("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01//EN\"");
		HTMLLines.addElement("\"http://www.w3.org/TR/html4/strict.dtd\">");
		HTMLLines.addElement("<HTML>");
		HTMLLines.addElement("<HEAD>");
		HTMLLines.addElement("<META http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">");
		HTMLLines.addElement("<TITLE>Proof Check Output</TITLE>");
		HTMLLines.addElement("<STYLE type=\"text/css\">");
		HTMLLines.addElement("th {text-align: left}");
		HTMLLines.addElement("td {vertical-align: top; word-break: break-all}");
		HTMLLines.addElement("</STYLE>");
		HTMLLines.addElement("</HEAD>");
		HTMLLines.addElement("<BODY style=\"background: white\">");
		// The problem heading appears only for problems, with ": Solved" added when goalLine is
		// set.
		if (problem > 0) HTMLLines.addElement("<P style=\"text-align: center\">Problem "+
		  String.valueOf(problem)+(goalLine > 0? ": Solved</P>" : "</P>"));
		HTMLLines.addElement("<TABLE style=\"margin-left: 50px; table-layout: fixed\" width=\"550\">");
		HTMLLines.addElement("<COL width=\"30\">");
		HTMLLines.addElement("<COL width=\"420\">");
		HTMLLines.addElement("<COL width=\"100\">");
		HTMLLines.addElement("<TR>");
		HTMLLines.addElement("<TH></TH>");
		HTMLLines.addElement("<TH>Statement</TH>");
		HTMLLines.addElement("<TH>Reason</TH>");
		HTMLLines.addElement("</TR>");
		int numLines = proof.getNumLines();
		for (int i = 1; i < numLines; i++) {
			ProofLine line = (ProofLine)(proof.getLine(i));
			HTMLLines.addElement("<TR>");
			HTMLLines.addElement("<TD>"+String.valueOf(i)+".</TD>");
			HTMLLines.addElement(MathText.toHTMLTD(
			    ((TextPane)(line.getComponent(1))).theText,false));
			HTMLLines.addElement(MathText.toHTMLTD(
			    ((MathLabel)(line.getComponent(2))).
			    textSegment.array,false));
			HTMLLines.addElement("</TR>");
		}
		HTMLLines.addElement("</TABLE>");
		HTMLLines.addElement("</BODY>");
		HTMLLines.addElement("</HTML>");
		try {
			// The window-features string goes first in the argument list for the page's JavaScript
			// function showHTML; if that call fails for any reason, the HTML is printed to
			// standard output so it can be saved by hand.
			JSObject win = JSObject.getWindow(this);
			String features =
				"toolbar=yes,menubar=yes,scrollbars=yes,resizable=yes,width=610,height=750";
			HTMLLines.insertElementAt(features,0);
			String[] args = new String[HTMLLines.size()];
			HTMLLines.copyInto(args);
			win.call("showHTML",args);
		} catch (Throwable t) {
			System.out.println();
			System.out.println("***Copy the text below and save it in a text file.  "+
				"Then open the file in your web browser.***");
			int n = HTMLLines.size();
			for (int i = 0; i < n; i++) System.out.println(HTMLLines.elementAt(i));
		}
	}

	/**
	 * Problem menu items are told apart by type; everything else by its action command. A Delete
	 * button's parent is its ProofLine, because addLine adds the button directly to the line.
	 */
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source instanceof ProblemItem) {
			doProblem(((ProblemItem) source).probNum);
			return;
		}
		String command = e.getActionCommand();
		if (command.equals("Begin Proof")) doBegin();
		else if (command.equals("Check")) doCheck();
		else if (command.equals("New")) doNew();
		else if (command.equals("Delete")) doDelete(
			(ProofLine)(((JButton)source).getParent()));
		else if (command.equals("Export")) doExport();
		return;
	}
}
