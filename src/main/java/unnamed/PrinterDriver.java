/*
 * Implementations write text lines as printer data to an output stream.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public interface PrinterDriver {
   void writeData(OutputStream out, String[] lines) throws IOException;
}
