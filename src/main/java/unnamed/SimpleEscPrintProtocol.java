package unnamed;

import java.io.IOException;
import java.io.OutputStream;

import com.mobile.AppUtils;

/**
 * This printer driver uses a simplified version of the ESC/POS protocol that
 * supports basic font formatting.
 */
public final class SimpleEscPrintProtocol
    implements PrinterDriver {
    private static final byte[] INIT_COMMAND =
        new byte[] { (byte) 0x1B, (byte) 0x40 };
    private static final byte[] FONT_MODE_0 =
        new byte[] { (byte) 0x1B, (byte) 0x21, (byte) 0x00 };
    private static final byte[] FONT_MODE_16 =
        new byte[] { (byte) 0x1B, (byte) 0x21, (byte) 0x10 };
    private static final byte[] FONT_MODE_32 =
        new byte[] { (byte) 0x1B, (byte) 0x21, (byte) 0x20 };
    private static final byte[] FONT_MODE_48 =
        new byte[] { (byte) 0x1B, (byte) 0x21, (byte) 0x30 };

    /**
     * Creates a new driver instance.
     */
    public SimpleEscPrintProtocol() {
    }

    /**
     * Write data to the printer using the simplified ESC/POS protocol.
     * @param stream the output stream to use
     * @param data the lines to print
     * @see unnamed.PrinterDriver
     */
    public final void writeData(OutputStream stream, String[] data)
        throws IOException {
        PrintFontInfoRecord info;
        int chars = 16;
        int width;
        int height;

        stream.write(INIT_COMMAND);

        info = PrintFontInfoRecord.load();
        width = info.getWidth();
        height = info.getHeight();

        if (width == 1 && height == 1) {
            stream.write(FONT_MODE_0);
            chars = 32;
        } else if (width == 1 && height == 2) {
            stream.write(FONT_MODE_16);
            chars = 32;
        } else if (width == 2 && height == 1) {
            stream.write(FONT_MODE_32);
            chars = 16;
        } else if (width == 2 && height == 2) {
            stream.write(FONT_MODE_48);
            chars = 16;
        }

        data = AppUtils.wrapLines(data, chars);

        for (int i = 0; i < data.length; i++) {
            stream.write(data[i].getBytes());
        }

        stream.write('\n');
        stream.write('\n');
        if (height == 1) {
            stream.write('\n');
        }
        stream.flush();
    }
}
