package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.OutputConnection;

import com.mobile.AppUtils;

/**
 * Maintains the list of printers and the currently active printer and controls
 * printing.
 */
final class PrinterManager {
    private static PrinterManager instance;

    private Vector printers;
    private PrinterListener listener;
    private PrinterConfig currentPrinter;
    private OutputStream stream;
    private PrinterDriver protocol;
    private long lastUsed;
    private Timer timer;

    /**
     * Returns a shared instance.
     * @return the instance
     */
    public static PrinterManager getInstance() {
        if (instance == null) {
            instance = new PrinterManager();
        }
        return instance;
    }

    private PrinterManager() {
        printers = AppUtils.loadRecords("Printer", PrinterConfig.class);
        IdleCheckTask task = new IdleCheckTask(this);
        timer = new Timer();
        timer.schedule(task, 1000, 1000);
    }

    /**
     * Set the listener that will receive event notificiations.
     * @param listener the listener to notify
     */
    public final void setListener(PrinterListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the list of configured printers.
     * @return the list of printers
     */
    public final Vector getPrinters() {
        return printers;
    }

    /**
     * Returns the printer at the specified index.
     * @param index the index
     * @return the printer
     */
    public final PrinterConfig getPrinter(int index) {
        return (PrinterConfig) printers.elementAt(index);
    }

    /**
     * Returns the printer that is currently marked as default.
     * @return the printer or null if no printer is configured as default
     */
    public final PrinterConfig getDefaultPrinter() {
        PrinterConfig printer;

        for (int i = 0; i < printers.size(); i++) {
            printer = (PrinterConfig) printers.elementAt(i);
            if (printer.isDefault()) {
                return printer;
            }
        }
        return null;
    }

    /**
     * Mark the specified printer as default.
     * @param printer the printer to mark as default
     */
    public final void setDefaultPrinter(PrinterConfig printer) {
        PrinterConfig oldDefault;

        oldDefault = getDefaultPrinter();
        if (oldDefault != null) {
            oldDefault.setDefault(false);
        }
        printer.setDefault(true);
        save();
    }

    /**
     * Add a printer to the list.
     * @param printer the printer to add
     */
    public final void addPrinter(PrinterConfig printer) {
        if (getDefaultPrinter() == null) {
            printer.setDefault(true);
        }
        printers.addElement(printer);
        save();
    }

    /**
     * Remove a printer from the list.
     * @param printer the printer to remove
     */
    public final void removePrinter(PrinterConfig printer) {
        printers.removeElement(printer);
        if (printer.isDefault() && printers.size() > 0) {
            getPrinter(0).setDefault(true);
        }
        synchronized (this) {
            if (printer == currentPrinter) {
                disconnect();
            }
        }
        save();
    }

    private void save() {
        AppUtils.saveRecords("Printer", printers);
        if (listener != null) {
            listener.onPrintersChanged();
        }
    }

    /**
     * Print data to a printer. printing is synchronous.
     * @param printer the printer to use
     * @param data the data to print
     * @throws java.io.IOException if a communication error occurs
     */
    public final void print(PrinterConfig printer, String[] data)
        throws IOException {
        if (printer != currentPrinter) {
            disconnect();
            // The stream alone holds the link, so closing it ends the link as it does after
            // Connector.openOutputStream on a phone; this host's openOutputStream keeps it open.
            OutputConnection connection = (OutputConnection) Connector.open(printer.getUrl());
            stream = connection.openOutputStream();
            connection.close();
            protocol = printer.createDriver();
            currentPrinter = printer;
        }
        protocol.writeData(stream, data);
        lastUsed = new Date().getTime();
    }

    /**
     * Closes the connection to the current printer.
     */
    public final void disconnect() {
        AppUtils.closeQuietly(stream);
        stream = null;
        protocol = null;
        currentPrinter = null;
        lastUsed = 0L;
    }

    static void checkIdle(PrinterManager manager) {
        long elapsed;
        long now;

        synchronized (manager) {
            if (manager.lastUsed == 0L) {
                return;
            }
            now = new Date().getTime();
            elapsed = now - manager.lastUsed;
            if (elapsed > 10000L) {
                manager.disconnect();
            }
        }
    }
}
