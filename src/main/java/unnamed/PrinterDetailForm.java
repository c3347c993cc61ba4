/*
 * Shows one printer's address, name, driver and default flag, and lets the user make it the
 * default or remove it after a yes/no alert. One form instance is reused, and setPrinter must be
 * called before it is shown because handleCommand acts on the stored printer. Both changes go
 * through PrinterManager, which saves the list and notifies its listener so the printer list
 * refreshes.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.StringItem;

import com.mobile.AppUtils;
import com.mobile.ui.BaseForm;

/**
 * Displays the details of a printer.
 */
final class PrinterDetailForm extends BaseForm {
    /**
     * Created on first use and then reused for every printer; setPrinter swaps in the printer to
     * show.
     */
    private static PrinterDetailForm instance;

    private PrinterConfig printer;
    private StringItem idItem = new StringItem(Language.translate("printerIdItem"), null);
    private StringItem nameItem = new StringItem(Language.translate("printerNameItem"), null);
    private StringItem driverItem = new StringItem(Language.translate("printerDriverItem"), null);
    private StringItem defaultItem = new StringItem(Language.translate("printerDefaultItem"), null);
    private Command setDefaultCommand;
    private Command removeCommand;
    /**
     * One alert is reused for every removal confirmation; only its title and text change.
     */
    private Alert alert = new Alert(null);

    /**
     * Returns a shared instance.
     * @return the instance
     */
    public static PrinterDetailForm getInstance() {
        if (instance == null) {
            instance = new PrinterDetailForm();
        }
        return instance;
    }

    private PrinterDetailForm() {
        super(null);
        alert.setType(AlertType.WARNING);
        alert.addCommand(AppUtils.getYesCommand());
        alert.addCommand(AppUtils.getNoCommand());
        // With this form as listener, the alert's Yes and No commands arrive in handleCommand with
        // the alert as the displayable.
        alert.setCommandListener(this);
        append(idItem);
        append(nameItem);
        append(driverItem);
        append(defaultItem);
        setDefaultCommand = new Command(Language.translate("setDefaultPrinterCommand"),
            Command.SCREEN, 0);
        removeCommand = new Command(Language.translate("removePrinterCommand"),
            Command.SCREEN, 0);
        addCommand(setDefaultCommand);
        addCommand(removeCommand);
        addCommand(AppUtils.getBackCommand());
    }

    /**
     * Specify the printer to be shown.
     * @param printer the printer
     */
    public final void setPrinter(PrinterConfig printer) {
        // Refreshes every item from the printer; handleCommand calls it again after a default
        // change so the default line shows the new state.
        this.printer = printer;
        setTitle(printer.getName());
        idItem.setText(printer.getAddress());
        nameItem.setText(printer.getName());
        driverItem.setText(printer.getDriverName());
        defaultItem.setText(printer.isDefault() ? Language.translate("printerDefaultYes") : Language.translate("printerDefaultNo"));
    }

    protected final void handleCommand(Command cmd, Displayable d) {
        // The base class handles the command first; the branches below then act on this form's own
        // commands.
        super.handleCommand(cmd, d);

        if (cmd == setDefaultCommand) {
            // Making an already default printer the default again is skipped, so no save or list
            // reload happens.
            if (!printer.isDefault()) {
                PrinterManager.getInstance().setDefaultPrinter(printer);
                setPrinter(printer);
            }
        } else if (cmd == removeCommand) {
            // The alert takes this form's title and a message naming the printer before it is
            // shown.
            alert.setTitle(getTitle());
            alert.setString(Language.format("printerRemoveConfirmMessage", printer.getName()));
            AppUtils.showScreen(alert);
        } else if (cmd == AppUtils.getBackCommand()) {
            goBack();
        } else if (cmd == AppUtils.getYesCommand() && d == alert) {
            // PrinterManager also disconnects when the removed printer is the active one and picks
            // the first remaining printer as the new default.
            PrinterManager.getInstance().removePrinter(printer);
            goBack();
        } else if (cmd == AppUtils.getNoCommand() && d == alert) {
            // No leaves the printer in place and shows the form's screen again.
            show(getScreen());
        }
    }
}
