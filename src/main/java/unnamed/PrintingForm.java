/*
 * Shows a status screen while the stored message is printed on the default printer in a background
 * thread. setMessage must be called before show. show sends the user to the printer search form
 * when no default printer exists; otherwise it starts a PrintingTask that calls runPrint. runPrint
 * prints while holding the PrinterManager lock, then either goes back or shows an error after
 * dropping the connection.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;

import com.mobile.AppUtils;
import com.mobile.ui.BaseForm;

/**
 * Displays printing status.
 */
public final class PrintingForm extends BaseForm {
    /**
     * Created on first use and reused for every print job.
     */
    private static PrintingForm instance;

    private StringItem statusItem;
    /**
     * Text to print; runPrint splits it into lines.
     */
    private String message;

    /**
     * Returns a shared instance.
     * @return the instance
     */
    public static PrintingForm getInstance() {
        if (instance == null) {
            instance = new PrintingForm();
        }
        return instance;
    }

    private PrintingForm() {
        super(Language.translate("PrintingForm"));
        statusItem = new StringItem(null, " ");
        statusItem.setLayout(Item.LAYOUT_2 | Item.LAYOUT_CENTER);
        StringItem descriptionItem = new StringItem(null, Language.translate("printingMessage2"));
        descriptionItem.setLayout(Item.LAYOUT_2 | Item.LAYOUT_CENTER);
        append(" ");
        append(statusItem);
        append(descriptionItem);
    }

    /**
     * Specify the message to print.
     * @param message the message text
     */
    public final void setMessage(String message) {
        // A null message is stored as "", so runPrint always has text to split.
        if (message == null) {
            message = "";
        }
        this.message = message;
    }

    public final void show(Displayable current) {
        PrinterConfig printer;
        printer = PrinterManager.getInstance().getDefaultPrinter();
        // With no default printer nothing is printed; the search form is shown in place of the
        // status screen.
        if (printer == null) {
            PrinterSearchForm.getInstance().show(current);
            return;
        }
        statusItem.setText(Language.format("printingMessage1", printer.getName()));
        super.show(current);
        // Printing runs on its own thread so the status screen can show while the printer is busy.
        Thread thread = new Thread(new PrintingTask(this));
        thread.start();
    }

    /**
     * Print the message of the specified form on the default printer.
     * @param form the form holding the message
     */
    static void runPrint(PrintingForm form) {
        PrinterManager manager;
        PrinterConfig printer;
        String[] lines;
        String error;

        manager = PrinterManager.getInstance();
        // The default printer is read again here, so a change made after show is used.
        printer = manager.getDefaultPrinter();
        lines = AppUtils.splitLines(form.message);
        // Holding the manager's lock keeps the idle check and a manual disconnect from closing the
        // stream during the print.
        synchronized (manager) {
            try {
                manager.print(printer, lines);
                // The form leaves its screen only after a successful print.
                form.goBack();
            } catch (IOException ioe) {
                // Dropping the connection clears the active printer, so the next print opens a new
                // connection.
                manager.disconnect();
                error = Language.format("printingPrinterError", printer.getName());
                AppUtils.showError(form.getScreen(), form.getTitle(), error);
            } catch (Exception e) {
                manager.disconnect();
                error = Language.format("printingGeneralError", e.toString());
                AppUtils.showError(form.getScreen(), form.getTitle(), error);
            }
        }
    }
}
