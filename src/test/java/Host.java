import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Window;
import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Plays the applet host's part for the tests: a shown frame holding the applet, the parameters
 * of web/ProofCheck.jnlp and web/ as the code base. Actions run on the event thread; the messages
 * of the dialogs they open are read and the dialogs closed.
 */
public class Host {
   public final ProofCheck applet = new ProofCheck();
   public final JFrame frame = new JFrame();
   public final Map<String,String> params = new HashMap<>();

   /** overrides: parameter name, value, ... */
   public Host(String... overrides) throws Exception {
      NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder()
         .parse(new File("web/ProofCheck.jnlp")).getElementsByTagName("param");
      for (int i = 0; i < list.getLength(); i++) {
         Element p = (Element)list.item(i);
         params.put(p.getAttribute("name"), p.getAttribute("value"));
      }
      for (int i = 0; i < overrides.length; i += 2) params.put(overrides[i], overrides[i+1]);
      URL codeBase = new File("web").getAbsoluteFile().toURI().toURL();
      applet.setStub(new AppletStub() {
         public boolean isActive() { return true; }
         public URL getDocumentBase() { return codeBase; }
         public URL getCodeBase() { return codeBase; }
         public String getParameter(String name) { return params.get(name); }
         public AppletContext getAppletContext() { return null; }
         public void appletResize(int w, int h) { }
      });
      SwingUtilities.invokeAndWait(() -> {
         frame.add(applet);
         frame.setSize(640, 720);
         frame.setVisible(true);
      });
   }

   /** Runs init on the event thread, as IcedTea-Web's javaws does. */
   public String init() throws Exception { return run(applet::init); }

   /** Runs r on the event thread; returns the messages of the dialogs it opened, or null. */
   public String run(Runnable r) throws Exception {
      CountDownLatch done = new CountDownLatch(1);
      AtomicReference<Throwable> thrown = new AtomicReference<>();
      Runnable task = () -> {
         try { r.run(); } catch (Throwable t) { thrown.set(t); } finally { done.countDown(); }
      };
      SwingUtilities.invokeLater(task);
      StringBuilder msgs = new StringBuilder();
      long end = System.currentTimeMillis() + 20000;
      while (!done.await(20, TimeUnit.MILLISECONDS)) {
         for (Window w : Window.getWindows()) {
            if (!(w instanceof JDialog) || !w.isShowing()) continue;
            JOptionPane pane = (JOptionPane)((JDialog)w).getContentPane().getComponent(0);
            if (msgs.length() > 0) msgs.append('\n');
            msgs.append(plain(pane.getMessage()));
            SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.OK_OPTION));
         }
         if (System.currentTimeMillis() > end) throw new AssertionError("action did not end");
      }
      SwingUtilities.invokeAndWait(() -> { });
      if (thrown.get() != null) throw new AssertionError(thrown.get());
      return msgs.length() == 0 ? null : msgs.toString();
   }

   /** A message, a MathLabel or MathText chars as plain text: italic letters and subscripts
    *  become ordinary letters and digits; the parts of an Object[] stand on one line each. */
   public static String plain(Object msg) {
      if (msg instanceof Object[]) {
         StringBuilder b = new StringBuilder();
         for (Object o : (Object[])msg) b.append(b.length() > 0 ? "\n" : "").append(plain(o));
         return b.toString();
      }
      if (msg instanceof MathLabel)
         msg = new String(((MathLabel)msg).textSegment.array, 0, ((MathLabel)msg).textSegment.count);
      StringBuilder b = new StringBuilder();
      for (char c : String.valueOf(msg).toCharArray()) {
         if (c >= 8320 && c <= 8329) b.append((char)(c - 8320 + '0'));
         else if (c > (1 << 14)) b.append((char)(c & 0x3fff));
         else if (c != (1 << 14)) b.append(c);
      }
      return b.toString();
   }

   /** Types into the statement and reason fields and presses Check. */
   public String check(String stmnt, String reason) throws Exception {
      return run(() -> {
         applet.stmntField.setText(stmnt);
         applet.reasonField.setText(reason);
         applet.checkButton.doClick();
      });
   }

   /** Types into the parameter field of category i (SENT, PRED, CONST, FUNC). */
   public void type(int i, String text) throws Exception {
      run(() -> applet.paramCatField[i].setText(text));
   }

   public String begin() throws Exception { return run(() -> applet.beginButton.doClick()); }

   /** Clicks a menu item by its text. */
   public String menu(String menu, String item) throws Exception {
      return run(() -> {
         JMenuBar bar = applet.getJMenuBar();
         for (int i = 0; i < bar.getMenuCount(); i++) {
            JMenu m = bar.getMenu(i);
            if (!m.getText().equals(menu)) continue;
            for (int j = 0; j < m.getItemCount(); j++)
               if (m.getItem(j).getText().equals(item)) { m.getItem(j).doClick(); return; }
         }
         throw new AssertionError("no menu item " + item);
      });
   }

   /** The statement shown on line i, as plain text. */
   public String statement(int i) {
      return plain(new String(((TextPane)applet.proof.getLine(i).getComponent(1)).theText));
   }

   public String reason(int i) {
      return plain(((MathLabel)applet.proof.getLine(i).getComponent(2)));
   }

   public int numLines() { return applet.proof.getNumLines() - 1; }

   public void close() throws Exception { SwingUtilities.invokeAndWait(frame::dispose); }
}
