/*
 * Builds the main menu tree: seven top-level entries and a settings submenu of five screens,
 * handed to a ScreenManager with the loaded font and select, back and exit commands. The MenuItem
 * flags set here decide each entry's input form and which result commands ActionController offers.
 * create must run before getInstance returns anything but null, and each create replaces the
 * stored instance. Exit asks for confirmation through an alert: Yes leaves the MIDlet and No
 * redraws the menu.
 */
package com.mobile;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Ticker;

import unnamed.BaseScreen;
import unnamed.Choice;
import unnamed.DisplayFontInfoRecord;
import unnamed.ItemActionListener;
import unnamed.Language;
import unnamed.PasswordScreen;
import unnamed.ScreenManager;
import unnamed.SwitchableScreen;

public final class MainMenu implements ItemActionListener, CommandListener {
    private static MainMenu instance;
    private BaseScreen menu;
    private ScreenManager manager;
    private Alert exitAlert;

    public static MainMenu getInstance() {
        return instance;
    }

    /**
     * Each call builds a new menu and replaces the stored instance.
     */
    public static MainMenu create(String title, String ticker, boolean sendViaServerSms, boolean useDefault123) {
        instance = new MainMenu(title, ticker, sendViaServerSms, useDefault123);
        return instance;
    }

    private MainMenu(String title, String ticker, boolean sendViaServerSms, boolean useDefault123) {

        // ActionController rebuilds this exact title to recognise the buy item for its
        // amount-exceeded and sold-out alerts.
        String buyTitle = "1) "+ Language.translate("4dBuy");
        // The buy item is the only one that is visible (it gets the add-phone command) and the
        // only one that follows the send-via-server-SMS option. With the default #123 option it
        // starts with a two-line detail.
        MenuItem buyItem = new MenuItem(buyTitle,
                "4d", "", useDefault123 ? "D\n#123" : "D", true, true, false, false, true,
                Choice.YES, sendViaServerSms, false, true);
        String resultTitle = "2) "+ Language.translate("4dResult");
        MenuItem resultItem = new MenuItem(resultTitle,
                "4dr", "",
                "D", false, false, false, false, false,
                Choice.YES, false, false, false);
        String reportTitle = "3) "+ Language.translate("4dReport");
        MenuItem reportItem = new MenuItem(reportTitle,
                "rp", "",
                "D", false, false, false, false, false,
                Choice.YES, false, false, false);
        String dailyTitle = "4) "+ Language.translate("dailyReport");
        // The daily report and reprint items are rebuyable, reprintable and deletable, and hidden,
        // so their results show on a MessageScreen.
        MenuItem dailyItem = new MenuItem(dailyTitle,
                "dr", "",
                "D", false, false, true, true, true,
                Choice.YES, false, true, false);
        String reprintTitle = "5) "+ Language.translate("reprint");
        MenuItem reprintItem = new MenuItem(reprintTitle,
                "rt", "",
                "D", false, false, true, true, true,
                Choice.YES, false, true, false);
        String balanceTitle = "6) "+ Language.translate("balance");
        MenuItem balanceItem = new MenuItem(balanceTitle,
                "bl", "",
                "D", false, false, false, false, false,
                Choice.YES, false, false, false);

        String settingTitle = "7) "+ Language.translate("setting");
        // A plain BaseScreen that groups the settings entries as its children.
        BaseScreen settingItem = new BaseScreen(settingTitle);
        String deleteTitle = "A) "+ Language.translate("cancelled");
        // The cancellation item sits under settings; among the result flags it only has Add.
        MenuItem deleteItem = new MenuItem(deleteTitle,
                "de", "",
                "D", false, true, false, false, false,
                Choice.YES, false, false, false);
        settingItem.addChild(deleteItem);

        String printerTitle = "B) "+ Language.translate("printer");
        PrinterItem printerItem = new PrinterItem(printerTitle);
        settingItem.addChild(printerItem);

        String helpTitle = "C) "+ Language.translate("guide");
        MenuItem helpItem = new MenuItem(helpTitle,
                "h", "",
                "D", false, false, false, false, false,
                Choice.YES, false, false, false);
        settingItem.addChild(helpItem);

        String fontTitle = "D) "+ Language.translate("fontSize");
        SwitchableScreen fontItem = new SwitchableScreen(fontTitle);
        settingItem.addChild(fontItem);

        String passwordTitle = "E) "+ Language.translate("changePassword");
        PasswordScreen passwordScreen = new PasswordScreen(passwordTitle);
        settingItem.addChild(passwordScreen);

        // The buy item becomes a child of reprint and daily report, so a rebuy answering with code
        // "4d" opens the buy form prefilled; it also stays in the top menu.
        reprintItem.addChild(buyItem);
        dailyItem.addChild(buyItem);

        menu = new BaseScreen(title);
        menu.addChild(buyItem);
        menu.addChild(resultItem);
        menu.addChild(reportItem);
        menu.addChild(dailyItem);
        menu.addChild(reprintItem);
        menu.addChild(balanceItem);
        menu.addChild(settingItem);

        // The manager is given the menu root, the stored font and the shared select, back and exit
        // commands.
        manager = new ScreenManager(menu, DisplayFontInfoRecord.loadFont(),
                AppUtils.getSelectCommand(), AppUtils.getBackCommand(),
                AppUtils.getExitCommand());
        manager.setTicker(new Ticker(ticker));
        manager.setListener(this);
        // The exit alert uses the menu title and offers Yes and No, both handled in commandAction.
        exitAlert = new Alert(title);
        exitAlert.setType(AlertType.WARNING);
        exitAlert.setString(Language.translate("exitConfirmation"));
        exitAlert.setCommandListener(this);
        exitAlert.addCommand(AppUtils.getYesCommand());
        exitAlert.addCommand(AppUtils.getNoCommand());
    }

    public final void setFont(Font font) {
        manager.setFont(font);
    }

    public final void show() {
        manager.refresh();
    }

    /**
     * The chosen leaf is shown over the manager's current screen.
     */
    public final void onItemAction(BaseScreen screen) {
        // The chosen leaf is shown over the manager's current screen, which becomes its back
        // target.
        screen.show(manager.getCurrentScreen());
    }

    /**
     * Any Yes or No reaching this listener is taken as the exit alert's answer, whatever screen
     * sent it.
     */
    public final void commandAction(Command command, Displayable displayable) {
        if (command == AppUtils.getExitCommand()) {
            AppUtils.showScreen(exitAlert);
        } else if (command == AppUtils.getYesCommand()) {
            AppUtils.getMidlet().exit();
        } else if (command == AppUtils.getNoCommand()) {
            manager.refresh();
        }
    }
}
