package netscape.javascript;

import java.applet.Applet;

/**
 * Stand-in for the browser's LiveConnect bridge, which is part of the applet host and not of this
 * project. It lets ProofCheck.doExport compile on Java 17, whose jdk.jsobject module has no
 * getWindow. There is no browser page here, so getWindow always fails and doExport prints the
 * HTML to standard output instead.
 */
public abstract class JSObject {
   public static JSObject getWindow(Applet applet) {
      throw new RuntimeException("No browser window for this applet.");
   }

   public abstract Object call(String methodName,Object[] args);
}
