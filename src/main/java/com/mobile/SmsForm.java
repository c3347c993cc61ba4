/*
 * A single shared form that asks for a phone number before a result page is sent by SMS;
 * ActionController registers as its listener and reads the number when the SMS task runs.
 */
package com.mobile;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import com.mobile.ui.BaseForm;
import unnamed.Language;

final class SmsForm extends BaseForm {
    private static SmsForm instance;
    private TextField phoneField;

    public static SmsForm getInstance() {
        if (instance == null) {
            instance = new SmsForm();
        }
        return instance;
    }

    public SmsForm() {
        super(Language.translate("SendSMSForm"));
        // Holds at most 20 characters, uses the PHONENUMBER constraint and starts empty.
        phoneField = new TextField(Language.translate("phoneNumberField"),
                null, 20, TextField.PHONENUMBER);
        append(phoneField);
        addCommand(AppUtils.getSendCommand());
    }

    public final String getPhoneNumber() {
        return phoneField.getString();
    }

    /**
     * The argument is not used; the field is emptied so each SMS starts blank.
     */
    public final void clearPhoneNumber(String errorMessage) {
        phoneField.setString("");
    }

    /**
     * The base form handles Back first. Going back runs after it.
     */
    protected final void handleCommand(Command command, Displayable displayable) {
        super.handleCommand(command, displayable);
        if (command == AppUtils.getBackCommand()) {
            goBack();
        }
    }
}
