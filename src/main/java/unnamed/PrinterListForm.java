/*
 * Lists the configured printers in PrinterManager order, marking the default one, and handles the
 * list commands. Selecting a row opens the shared detail form for that printer, Add opens the
 * search form, and Disconnect closes the active printer connection. The single instance registers
 * itself as the PrinterManager listener when first created, so every save there rebuilds the rows.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import com.mobile.AppUtils;
import com.mobile.ui.BaseList;

/**
 * Displays the list of configured printers.
 */
public final class PrinterListForm extends BaseList
    implements PrinterListener {
    /**
     * Created once in getInstance, which also wires it to PrinterManager.
     */
    private static PrinterListForm inst;

    private Command addPrinterCommand;
    private Command disconnectCommand;

    /**
     * Returns a shared instance.
     * @return the instance
     */
    public static PrinterListForm getInstance() {
        if (inst == null) {
            inst = new PrinterListForm();
            // PrinterManager holds a single listener, so this replaces any listener set before.
            PrinterManager.getInstance().setListener(inst);
        }
        return inst;
    }

    private PrinterListForm() {
        super(Language.translate("PrinterListForm"), Choice.IMPLICIT);
        addPrinterCommand = new Command(Language.translate("addPrinterCommand"),
            Command.SCREEN, 0);
        disconnectCommand = new Command(Language.translate("disconnectPrinterCommand"),
            Command.SCREEN, 0);
        setSelectCommand(AppUtils.getSelectCommand());
        addCommand(disconnectCommand);
        addCommand(addPrinterCommand);
        addCommand(AppUtils.getBackCommand());
    }

    public final void show(Displayable current) {
        // The rows are rebuilt before each display, so changes made on other screens are shown.
        reloadPrinters();
        super.show(current);
    }

    private void reloadPrinters() {
        // Clearing first keeps rows from being added twice; row i then matches
        // printers.elementAt(i).
        deleteAll();
        Vector printers;
        PrinterConfig printer;
        String name;
        printers = PrinterManager.getInstance().getPrinters();
        for (int i = 0; i < printers.size(); i++) {
            printer = (PrinterConfig) printers.elementAt(i);
            name = printer.getName();
            if (printer.isDefault()) {
                // The default printer's row reads, for example, "** Office **".
                name = "** " + name + " **";
            }
            append(name, null);
        }
    }

    protected final void handleCommand(Command cmd, Displayable d) throws Exception {
        super.handleCommand(cmd, d);

        if (cmd == AppUtils.getSelectCommand()) {
            int index;
            PrinterConfig printer;
            index = getSelectedIndex();
            // An empty list gives -1, and nothing opens.
            if (index != -1) {
                // The row index maps directly to the manager's list because reloadPrinters appends
                // in the same order.
                printer = PrinterManager.getInstance().getPrinter(index);
                PrinterDetailForm.getInstance().setPrinter(printer);
                PrinterDetailForm.getInstance().show(this);
            }
        } else if (cmd == addPrinterCommand) {
            PrinterSearchForm.getInstance().show(this);
        } else if (cmd == disconnectCommand) {
            PrinterManager printerManager = PrinterManager.getInstance();
            // Taking the manager's lock, as runPrint and checkIdle do, keeps the disconnect from
            // running during a print or an idle check.
            synchronized (printerManager) {
                printerManager.disconnect();
            }
        } else if (cmd == AppUtils.getBackCommand()) {
            goBack();
        }
    }

    /**
     * Invoked if the list of printers has changed.
     * @see unnamed.PrinterListener
     */
    public final void onPrintersChanged() {
        // Called by PrinterManager after each save, so the rows follow additions, removals and
        // default changes.
        reloadPrinters();
    }
}
