/*
 * Holds the login preferences and stores them as one record under "LoginInfoRecord". load returns
 * the first stored record, or a new instance with the field defaults when none can be read; save
 * replaces the store with this object alone. readFrom and writeTo share one field order of three
 * booleans, an int and a UTF string, so changing one must change the other, or saved records will
 * not decode correctly.
 */
package com.mobile;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import unnamed.Persistable;

public final class LoginInfo implements Persistable {

    /**
     * These defaults apply only when no readable record exists.
     */
    private boolean saveAccount = true;
    private boolean sendViaServerSms = false;
    private boolean useDefault123 = false;
    /**
     * The position in the login form's format choice list; it is 0 unless set.
     */
    private int formatIndex;
    private String username;

    public final boolean isSaveAccount() {
        return saveAccount;
    }

    public final void setSaveAccount(boolean value) {
        saveAccount = value;
    }

    public final boolean isSendViaServerSms() {
        return sendViaServerSms;
    }

    public final void setSendViaServerSms(boolean value) {
        sendViaServerSms = value;
    }

    public final boolean isUseDefault123() {
        return useDefault123;
    }

    public final void setUseDefault123(boolean value) {
        useDefault123 = value;
    }

    public final int getFormatIndex() {
        return formatIndex;
    }

    public final void setFormatIndex(int value) {
        formatIndex = value;
    }

    public final String getUsername() {
        return username;
    }

    public final void setUsername(String value) {
        username = value;
    }

    public final void readFrom(DataInputStream input) throws IOException {
        saveAccount = input.readBoolean();
        sendViaServerSms = input.readBoolean();
        useDefault123 = input.readBoolean();
        formatIndex = input.readInt();
        username = input.readUTF();
    }

    public final void writeTo(DataOutputStream output) throws IOException {
        output.writeBoolean(saveAccount);
        output.writeBoolean(sendViaServerSms);
        output.writeBoolean(useDefault123);
        output.writeInt(formatIndex);
        // Null is written as an empty string because writeUTF cannot take null, so after a reload
        // the username is "" rather than null.
        output.writeUTF(AppUtils.nullToEmpty(username));
    }

    public static LoginInfo load() {
        return (LoginInfo) AppUtils.loadFirstRecord("LoginInfoRecord", LoginInfo.class, new LoginInfo());
    }

    public final void save() {
        AppUtils.saveRecord("LoginInfoRecord", this);
    }
}
