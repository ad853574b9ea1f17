/**
 * One method, findBestWidth, through which an implementer reports an int width.
 */
public interface WidthReporter {
   int findBestWidth();
}
