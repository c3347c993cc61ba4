/*
 * Drives the request flow for a menu item. An input form collects values, a wait screen runs a
 * background task against Session, and a result screen shows the returned page text with follow-up
 * commands. Every screen this controller registers reports back to commandAction, which dispatches
 * first on the screen that fired and then on the command. The fields hold the current item, the
 * origin screen and the screens themselves. The static do methods read those fields when a task
 * runs, so they must be set before the matching wait screen is shown; wait screens are built
 * lazily once and then reused.
 */
package com.mobile;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import com.mobile.ui.DisplayableHost;
import unnamed.Choice;
import unnamed.ListInputScreen;
import unnamed.Language;
import unnamed.MessageScreen;
import unnamed.Navigable;
import unnamed.PageCanvas;
import unnamed.PrintingForm;
import unnamed.Session;
import unnamed.Task;
import unnamed.TaskRunner2;
import unnamed.TaskScreen;

final class ActionController implements CommandListener {
    /**
     * Screen the item was opened from; the input form and result screens are shown over it, so
     * going back returns there.
     */
    private Displayable previousScreen;
    /**
     * Item currently being handled; its code, title and flags decide what is sent and which result
     * commands appear.
     */
    private MenuItem selectedItem;
    private ListInputScreen detailForm;
    private Displayable resultScreen;
    private SmsForm phoneForm;
    private TaskScreen sendWaitForm;
    private TaskScreen buyAgainWaitForm;
    private TaskScreen rebuyWaitForm;
    private TaskScreen deleteWaitForm;
    private TaskScreen smsWaitForm;
    private DeleteIdListScreen deleteList;
    /**
     * Id chosen for deletion; doDelete reads it when the delete task runs.
     */
    private int deleteId;
    /**
     * Ids parsed from the result page when Delete is chosen; its length picks a direct alert or
     * the id list, and both alert branches test it again.
     */
    private int[] selectedIds;
    private Alert deleteAlert;
    private Alert currencyAlert;

    /**
     * Opens the item's input form prefilled with the item's default detail text.
     */
    public final void showItem(Displayable previousScreen, MenuItem selectedItem) {
        showItemWithValue(previousScreen, selectedItem, selectedItem.getDetail());
    }

    /**
     * Records the item and origin for the later callbacks, then fills the shared input form, which
     * is fetched and registered to this listener only on first use.
     */
    private void showItemWithValue(Displayable previousScreen, MenuItem selectedItem, String value) {
        this.previousScreen = previousScreen;
        this.selectedItem = selectedItem;
        if (detailForm == null) {
            detailForm = ListInputScreen.getInstance();
            detailForm.setCommandListener(this);
        }
        detailForm.setTitle(selectedItem.getTitle());
        detailForm.setValues(value, selectedItem.isNumeric());
        detailForm.show(previousScreen);

        // The add-phone command is added or removed on every show because the form is shared, so
        // it could otherwise keep the command from an earlier visible item.
        if(selectedItem.isVisible()){
            detailForm.addCommand(AppUtils.getAddPhoneCommand());
        }else if(!selectedItem.isVisible()){
            detailForm.removeCommand(AppUtils.getAddPhoneCommand());
        }

    }

    /**
     * Wait screens fire SUCCESS_COMMAND or FAILURE_COMMAND when their task ends; commands not
     * handled here are passed on to the screen's own commandAction.
     */
    public final void commandAction(Command command, Displayable displayable) {
        if (displayable == detailForm) {
            if (command == AppUtils.getSendCommand()) {
                // A validation error stops the send and is shown over the form, which keeps the
                // entered values.
                String errorMessage = detailForm.getErrorMessage();
                if (errorMessage != null) {
                    AppUtils.showError(detailForm, selectedItem.getTitle(), errorMessage);
                    return;
                }
                String[] values = detailForm.getValues();
                // Nothing is sent unless there are at least two values, the second being the
                // amount; with one value Send does nothing.
                if (1 < values.length) {
                    String amount = values[1];
                    // An amount starting with "##" needs confirmation first: Yes on this alert
                    // sends, any other command reopens the form; the alert is rebuilt on each
                    // attempt.
                    if (amount.startsWith("##")) {
                        currencyAlert = new Alert(Language.translate("SGDCurrency"));
                        currencyAlert.setType(AlertType.WARNING);
                        currencyAlert.setString(Language.translate("SGDConfirmation"));
                        currencyAlert.setCommandListener(this);
                        currencyAlert.addCommand(AppUtils.getYesCommand());
                        currencyAlert.addCommand(AppUtils.getNoCommand());
                        AppUtils.showScreen(currencyAlert);
                        return;
                    }
                    showSendWait();
                }
            } else {
                detailForm.commandAction(command, displayable);
            }
        } else if (displayable == sendWaitForm) {
            // Success builds the result page; failure shows the task error over the input form.
            if (command == TaskScreen.SUCCESS_COMMAND) {
                showDetail();
            } else if (command == TaskScreen.FAILURE_COMMAND) {
                showSendError(sendWaitForm);
            }
        } else if (displayable == resultScreen) {
            if (command == AppUtils.getAddResultCommand()) {
                // Add reopens the input form with the item's default detail, so values entered
                // earlier are not kept.
                showItem(previousScreen, selectedItem);
            } else if (command == AppUtils.getRebuyResultCommand()) {
                // Rebuy runs PrintTask, which calls doRebuy with the id parsed from the current
                // page text.
                if (rebuyWaitForm == null) {
                    rebuyWaitForm = createWaitForm(Language.translate("sendRequestWaitScreen"),
                            Language.translate("requestSending"),
                            new PrintTask(this));
                }
                AppUtils.showScreen(rebuyWaitForm);
            } else if (command == AppUtils.getPrintResultCommand()) {
                // Print hands the current page text to the printing form, shown over the result
                // screen.
                PrintingForm printingForm = PrintingForm.getInstance();
                printingForm.setMessage(Session.getPageText());
                printingForm.show(resultScreen);
            } else if (command == AppUtils.getSmsResultCommand()) {
                if (phoneForm == null) {
                    phoneForm = SmsForm.getInstance();
                    phoneForm.setCommandListener(this);
                }
                // The phone field is emptied each time the SMS form opens.
                phoneForm.clearPhoneNumber(null);
                phoneForm.show(resultScreen);
            } else if (command == AppUtils.getRefreshResultCommand()) {
                // Refresh resends the input form's current values through the same send wait
                // screen.
                showSendWait(); //Send Request
            } else if (command == AppUtils.getBuyResultCommand()) {
                // Buy again runs SendSuffixTask, which sends the item code with the item's hint
                // appended.
                if (buyAgainWaitForm == null) {
                    buyAgainWaitForm = createWaitForm(Language.translate("sendRequestWaitScreen"),
                            Language.translate("requestSending"),
                            new SendSuffixTask(this));
                }
                AppUtils.showScreen(buyAgainWaitForm);
            } else if (command == AppUtils.getDeleteResultCommand()) {
                // A page with one id goes straight to the confirmation alert; with three ids the
                // user first picks one from the list.
                selectedIds = AppUtils.parseIdList(Session.getPageText());
                if (selectedIds.length == 0) {
                    AppUtils.showError(resultScreen, selectedItem.getTitle(), Language.translate("noDeleteID"));
                } else {
                    if (selectedIds.length == 1) {
                        createDeleteAlert();
                        AppUtils.showScreen(deleteAlert);
                    } else {
                        if (deleteList == null) {
                            deleteList = new DeleteIdListScreen();
                            deleteList.setCommandListener(this);
                        }
                        deleteList.setIds(selectedIds);
                        deleteList.show(resultScreen);
                    }
                }
            } else {
                ((CommandListener) resultScreen).commandAction(command, displayable);
            }
        } else if (displayable == buyAgainWaitForm) {
            if (command == TaskScreen.SUCCESS_COMMAND) {
                showDetail();
            } else if (command == TaskScreen.FAILURE_COMMAND) {
                showSendError(buyAgainWaitForm);
            }
        } else if (displayable == deleteWaitForm) {
            if (command == TaskScreen.SUCCESS_COMMAND) {
                // On success the session's delete answer is shown as info over the result screen.
                String result = Session.getDeleteAnswer();
                AppUtils.showInfo(resultScreen, Language.translate("DeleteAlert"), result);
            } else if (command == TaskScreen.FAILURE_COMMAND) {
                AppUtils.showError(resultScreen, Language.translate("DeleteAlert"),
                        deleteWaitForm.getTask().getErrorMessage());
            }
        } else if (displayable == rebuyWaitForm) {
            if (command == TaskScreen.SUCCESS_COMMAND) {
                // The returned page text becomes the prefilled input and the reprint code selects
                // the child item to open; findChild falls back to the current item, so an unknown
                // code reopens the same item's form.
                String value = Session.getPageText();
                String code = Session.getReprintCode();
                MenuItem newItem = selectedItem.findChild(code);
                showItemWithValue(previousScreen, newItem, value);
            } else if (command == TaskScreen.FAILURE_COMMAND) {
                AppUtils.showError(resultScreen, Language.translate("RebuyAlert"),
                        rebuyWaitForm.getTask().getErrorMessage());
            }
        } else if (displayable == phoneForm) {
            // SendSmsTask reads the phone number from the form when it runs, not here.
            if (command == AppUtils.getSendCommand()) {
                if (smsWaitForm == null) {
                    smsWaitForm = createWaitForm(Language.translate("sendRequestWaitScreen"),
                            Language.translate("requestSending"),
                            new SendSmsTask(this));
                }
                AppUtils.showScreen(smsWaitForm);
            } else {
                phoneForm.commandAction(command, displayable);
            }
        } else if (displayable == smsWaitForm) {
            if (command == TaskScreen.SUCCESS_COMMAND) {
                // After the SMS is sent the user is returned to the result page.
                AppUtils.showScreen(resultScreen);
            } else if (command == TaskScreen.FAILURE_COMMAND) {
                AppUtils.showError(resultScreen, Language.translate("SendSMSAlert"),
                        smsWaitForm.getTask().getErrorMessage());
            }
        } else if (displayable == deleteList) {
            // Choosing an id only raises the alert; the chosen id is read from the list when Yes
            // is pressed.
            if (command == AppUtils.getSelectCommand()) {
                createDeleteAlert();
                AppUtils.showScreen(deleteAlert);
            } else {
                deleteList.commandAction(command, displayable);
            }
        } else if (displayable == deleteAlert) {
            if (command == AppUtils.getYesCommand()) {
                // deleteId is read by doDelete when the delete wait task runs, so it must be
                // set before showDeleteWait.
                if (selectedIds.length == 1) {
                    deleteId = selectedIds[0];
                    showDeleteWait();
                } else {
                    deleteId = deleteList.getSelectedId();
                    showDeleteWait();
                }
            } else {
                // Declining returns a single-id delete to the result screen and a list delete back
                // to the id list.
                if (selectedIds.length == 1) {
                    ((DisplayableHost)resultScreen).show(previousScreen);
                } else {
                    deleteList.goBack();
                }
            }
        }  else if (displayable == currencyAlert) {
            // Yes sends despite the "##" amount; any other command reopens the input form.
            if (command == AppUtils.getYesCommand()) {
                showSendWait();
            } else {
                detailForm.show(previousScreen);
            }
        }
    }

    /**
     * The send wait screen carries SendRequestTask, which calls doSend with this controller's
     * current item and form values.
     */
    private void showSendWait() {
        if (sendWaitForm == null) {
            sendWaitForm = createWaitForm(Language.translate("sendRequestWaitScreen"),
                    Language.translate("requestSending"),
                    new SendRequestTask(this));
        }
        AppUtils.showScreen(sendWaitForm);
    }

    /**
     * Builds the result screen from the session's page text after a send or buy-again succeeds.
     */
    private void showDetail() {
        String pageText = Session.getPageText();
        // Hidden items use MessageScreen and others PageCanvas; the listener is registered again
        // on each call because the instance can change between calls.
        if (selectedItem.isHidden()) {
            resultScreen = MessageScreen.getInstance();
            resultScreen.setCommandListener(this);
        } else {
            resultScreen = PageCanvas.getInstance();
            resultScreen.setCommandListener(this);
        }

        ((DisplayableHost)resultScreen).setScreen(previousScreen);
        resultScreen.setTitle(selectedItem.getTitle());

        ((Navigable)resultScreen).setText(pageText);
        // All seven result commands are removed before re-adding by flag because the screen
        // instances come from getInstance and can still hold commands from an earlier item.
        resultScreen.removeCommand(AppUtils.getAddResultCommand());
        resultScreen.removeCommand(AppUtils.getRebuyResultCommand());
        resultScreen.removeCommand(AppUtils.getPrintResultCommand());
        resultScreen.removeCommand(AppUtils.getSmsResultCommand());
        resultScreen.removeCommand(AppUtils.getRefreshResultCommand());
        resultScreen.removeCommand(AppUtils.getBuyResultCommand());
        resultScreen.removeCommand(AppUtils.getDeleteResultCommand());
        // Retryable adds Add, rebuyable adds Rebuy, reprintable adds Refresh and Buy again, and
        // deletable adds Delete; for the daily report item that gives Rebuy, Refresh, Buy again,
        // Print, SMS and Delete.
        if (selectedItem.isRetryable()) {
            resultScreen.addCommand(AppUtils.getAddResultCommand());
        }
        if (selectedItem.isRebuyable()) {
            resultScreen.addCommand(AppUtils.getRebuyResultCommand());
        }

        if (selectedItem.isReprintable()) {
            resultScreen.addCommand(AppUtils.getRefreshResultCommand());
            resultScreen.addCommand(AppUtils.getBuyResultCommand());
        }

        // Print and SMS are offered for every item.
        resultScreen.addCommand(AppUtils.getPrintResultCommand());
        resultScreen.addCommand(AppUtils.getSmsResultCommand());

        if (selectedItem.isDeletable()) {
            resultScreen.addCommand(AppUtils.getDeleteResultCommand());
        }

        String[] lineList = AppUtils.splitLines(pageText);
        // Stays -1 unless some line starts with "-", in which case it becomes 0; only its
        // difference from -1 is tested.
        int bidListAt=-1;
        for (int i = 0; i < lineList.length; i++) {
            String line = lineList[i];
            if(line.indexOf("-")==0){
                bidListAt = line.indexOf("-");
            }
        }

        // Plain substring searches: " L" matches a space followed by a capital L anywhere in the
        // text.
        int amountExceededAt = pageText.indexOf(" L");
        int soldOutAt = pageText.indexOf("SO:");

        // The four markers are case-sensitive, so "error" in lower case does not count.
        int errorAt = pageText.indexOf("Error");
        int invalidAt = pageText.indexOf("Invalid");
        int repeatAt = pageText.indexOf("[Repeat]");
        int creditAt = pageText.indexOf("Credit");

        // Responses with error markers return to the input form; others show the result
        if(errorAt==-1 && invalidAt==-1 && repeatAt==-1 && creditAt==-1) {

            // Checks run in the order amount exceeded, sold out, then a "-" line, and the first
            // match wins; for example "1234 L" with no error marker shows the result, then the
            // amount-exceeded info.
            if(amountExceededAt!=-1) {
                ((DisplayableHost)resultScreen).show(previousScreen);

                // The info alert appears only for the buy item, recognised by a title built the
                // same way as in MainMenu, so both must stay identical.
                String title = "1) "+ Language.translate("4dBuy");
                if(resultScreen.getTitle().equals(title)){
                    AppUtils.showInfo(resultScreen, Language.translate("AmountExceededAlert"),
                            Language.translate("AmountExceededMsg"));
                }

            }else if(soldOutAt!=-1){
                ((DisplayableHost)resultScreen).show(previousScreen);

                String title = "1) "+ Language.translate("4dBuy");
                if(resultScreen.getTitle().equals(title)){
                    AppUtils.showInfo(resultScreen, Language.translate("SoldOutAlert"),
                            Language.translate("SoldOutMsg"));
                }
            }

            else if(bidListAt!=-1){
                ((DisplayableHost)resultScreen).show(previousScreen);

                String title = "1) "+ Language.translate("4dBuy");
                if(resultScreen.getTitle().equals(title)){
                    AppUtils.showInfo(resultScreen, Language.translate("AmountExceededAlert"),
                            Language.translate("AmountExceededMsg"));
                }
            }
            else{
                ((DisplayableHost)resultScreen).show(previousScreen);
            }
        }else{
            ((DisplayableHost)resultScreen).show(detailForm);
        }

    }

    /**
     * The failed wait screen's error is shown over the input form so the values can be corrected
     * and sent again.
     */
    private void showSendError(TaskScreen failed) {
        AppUtils.showError(detailForm, selectedItem.getTitle(),
                failed.getTask().getErrorMessage());
    }

    /**
     * The delete wait screen carries ReprintTask, which calls doDelete with deleteId.
     */
    private void showDeleteWait() {
        if (deleteWaitForm == null) {
            deleteWaitForm = createWaitForm(Language.translate("sendRequestWaitScreen"),
                    Language.translate("requestSending"),
                    new ReprintTask(this));
        }
        AppUtils.showScreen(deleteWaitForm);
    }

    /**
     * Each wait screen wraps its task in a TaskRunner2 and reports its outcome to this controller.
     */
    private TaskScreen createWaitForm(String title, String message, Task task) {
        TaskRunner2 runner = new TaskRunner2(task);
        TaskScreen taskScreen = new TaskScreen(AppUtils.getDisplay());
        taskScreen.setCommandListener(this);
        taskScreen.setTitle(title);
        taskScreen.setMessage(message);
        taskScreen.setTask(runner);
        return taskScreen;
    }

    /**
     * Rebuilt on each request; its Yes and No commands are handled in the deleteAlert branch of
     * commandAction.
     */
    private void createDeleteAlert() {
        deleteAlert = new Alert(Language.translate("deleteOrder"));
        deleteAlert.setType(AlertType.WARNING);
        deleteAlert.setString(Language.translate("deleteConfirmation"));
        deleteAlert.setCommandListener(this);
        deleteAlert.addCommand(AppUtils.getYesCommand());
        deleteAlert.addCommand(AppUtils.getNoCommand());
    }

    /**
     * The static do methods run from the tasks and read the handler's fields at run time; an
     * IOException is thrown on to the calling task.
     */
    static void doSend(ActionController handler) throws IOException {
        String code = handler.selectedItem.getCode();
        // The signed flag comes from the item; for the buy item it follows the send-via-server-SMS
        // option.
        Session.sendRequest(code, handler.detailForm.getValues(),
                handler.selectedItem.isSigned());
    }

    static void doDelete(ActionController handler) throws IOException {
        Session.deleteBet(handler.deleteId);
    }

    static void doRebuy(ActionController handler) throws IOException {
        String pageText = Session.getPageText();
        // The id is parsed from the page currently in the session, so this relies on the result
        // page still being current.
        int betId = AppUtils.parseId(pageText);
        Session.rebuy(betId);
    }

    static void doSendWithSuffix(ActionController handler) throws IOException {
        String suffix = handler.selectedItem.getHint();
        // With the empty hint every MainMenu item has, code "4d" is sent unchanged as "4d".
        String code = handler.selectedItem.getCode() + suffix;
        Session.sendRequest(code, handler.detailForm.getValues(),
                handler.selectedItem.isSigned());
    }

    static void doSendSms(ActionController handler) throws IOException {
        String phone = handler.phoneForm.getPhoneNumber();
        String pageText = Session.getPageText();
        // Choice.YES sends the page from the device as an SMS, Choice.NO asks the server to send
        // it, and any other type sends nothing.
        if (handler.selectedItem.getItemType() == Choice.YES) {
            String address = "sms://" + AppUtils.normalizePhone(phone);
            MessageConnection connection = null;
            try {
                connection = (MessageConnection) Connector.open(address);
                TextMessage textMessage = (TextMessage) connection.newMessage(
                        MessageConnection.TEXT_MESSAGE);
                textMessage.setPayloadText(pageText);
                connection.send(textMessage);
            } finally {
                // The connection is closed whether open, newMessage or send throws; it is still
                // null if open failed.
                AppUtils.closeQuietly(connection);
            }
        } else if (handler.selectedItem.getItemType() == Choice.NO) {
            // A bid of 0 means none was found, so the plain id from the page is used instead.
            int bid = AppUtils.parseBid(pageText);
            if (bid == 0) {
                bid = AppUtils.parseId(pageText);
            }
            Session.requestSms(phone, bid);
        }
    }
}
