/*
 * Holds the cached localized Commands, the display and alert helpers, record-store persistence,
 * and the text parsing and wrapping helpers that other screens call statically. Each Command
 * getter builds its Command once and then returns that same instance, so screens can match a
 * received command by identity. Display work goes through the static midlet, so setMidlet must run
 * before getDisplay, showScreen or any alert helper. The record helpers store one Persistable per
 * record, and a save replaces the whole store. The text helpers split, wrap and pull BID:/ID:
 * values out of reply text.
 */
package com.mobile;

import com.mobile.ui.BaseMIDlet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import unnamed.ByteEncoder;
import unnamed.Language;
import unnamed.Persistable;
import unnamed.Task;

/**
 * Shared helpers plus the login Task. An instance is bound to one LoginScreen so a task runner can
 * call run() on it.
 */
public class AppUtils implements Task {

    /**
     * Each Command reads its translated label only when it is first built, so a language change
     * after that does not relabel it.
     */
    private static Command exitCommand;
    private static Command yesCommand;
    private static Command noCommand;
    private static Command selectCommand;
    private static Command backCommand;
    private static Command okCommand;
    private static Command sendCommand;
    private static Command addPhoneCommand;
    private static Command addResultCommand;
    private static Command rebuyResultCommand;
    private static Command printResultCommand;
    private static Command smsResultCommand;
    private static Command refreshResultCommand;
    private static Command buyResultCommand;
    private static Command deleteResultCommand;
    private static Command changeCommand;
    /**
     * The form whose fields performLogin reads; it is fixed when the task is made.
     */
    private final LoginScreen screen;
    /**
     * Passed to Display.getDisplay by getDisplay, showScreen and showAlert; it is null until
     * setMidlet runs.
     */
    private static BaseMIDlet midlet;
    /**
     * One Alert is shared by every showAlert call, and each call overwrites its title, text, type
     * and timeout.
     */
    private static Alert alert;

    public static Command getExitCommand() {
        if (exitCommand == null) {
            exitCommand = new Command(Language.translate("exitCommand"), Command.EXIT, 0);
        }
        return exitCommand;
    }

    /**
     * LoginScreen compares against this instance by identity, so the alert must be given this same
     * cached object.
     */
    public static Command getYesCommand() {
        if (yesCommand == null) {
            yesCommand = new Command(Language.translate("yesCommand"), Command.OK, 0);
        }
        return yesCommand;
    }

    public static Command getNoCommand() {
        if (noCommand == null) {
            noCommand = new Command(Language.translate("noCommand"), Command.CANCEL, 0);
        }
        return noCommand;
    }

    public static Command getSelectCommand() {
        if (selectCommand == null) {
            selectCommand = new Command(Language.translate("selectCommand"), Command.ITEM, 0);
        }
        return selectCommand;
    }

    public static Command getBackCommand() {
        if (backCommand == null) {
            backCommand = new Command(Language.translate("backCommand"), Command.BACK, 0);
        }
        return backCommand;
    }

    public static Command getOkCommand() {
        if (okCommand == null) {
            okCommand = new Command(Language.translate("okCommand"), Command.OK, 0);
        }
        return okCommand;
    }

    public static Command getSendCommand() {
        if (sendCommand == null) {
            sendCommand = new Command(Language.translate("sendCommand"), Command.SCREEN, 0);
        }
        return sendCommand;
    }

    public static Command getAddPhoneCommand() {
        if (addPhoneCommand == null) {
            addPhoneCommand = new Command(Language.translate("addPhoneCommand"), Command.SCREEN, 0);
        }
        return addPhoneCommand;
    }

    public static Command getPrintResultCommand() {
        if (printResultCommand == null) {
            printResultCommand = new Command(Language.translate("printResultCommand"), Command.SCREEN, 0);
        }
        return printResultCommand;
    }

    public static Command getAddResultCommand() {
        if (addResultCommand == null) {
            addResultCommand = new Command(Language.translate("addResultCommand"), Command.SCREEN, 0);
        }
        return addResultCommand;
    }

    public static Command getBuyResultCommand() {
        if (buyResultCommand == null) {
            buyResultCommand = new Command(Language.translate("buyResultCommand"), Command.SCREEN, 0);
        }
        return buyResultCommand;
    }

    public static Command getDeleteResultCommand() {
        if (deleteResultCommand == null) {
            deleteResultCommand = new Command(Language.translate("deleteResultCommand"), Command.SCREEN, 0);
        }
        return deleteResultCommand;
    }

    public static Command getRebuyResultCommand() {
        if (rebuyResultCommand == null) {
            rebuyResultCommand = new Command(Language.translate("rebuyResultCommand"), Command.SCREEN, 0);
        }
        return rebuyResultCommand;
    }

    public static Command getRefreshResultCommand() {
        if (refreshResultCommand == null) {
            refreshResultCommand = new Command(Language.translate("refreshResultCommand"), Command.SCREEN, 0);
        }
        return refreshResultCommand;
    }

    public static Command getSmsResultCommand() {
        if (smsResultCommand == null) {
            smsResultCommand = new Command(Language.translate("smsResultCommand"), Command.SCREEN, 0);
        }
        return smsResultCommand;
    }

    public static Command getChangeCommand() {
        if (changeCommand == null) {
            changeCommand = new Command(Language.translate("changeCommand"), Command.SCREEN, 0);
        }
        return changeCommand;
    }

    AppUtils(LoginScreen screen) {
        this.screen = screen;
    }

    /**
     * Any exception from performLogin, including the one thrown for a rejected login, reaches the
     * task runner as the failure.
     */
    public void run() throws Exception {
        LoginScreen.performLogin(screen);
    }

    // Drops a leading '+' and turns a leading "60" into "0".
    public static String normalizePhone(String phone) {
        if (phone.startsWith("+")) {
            phone = phone.substring(1);
        }
        // Only the first character is dropped, which turns "60..." into "0...": "+60123456"
        // becomes "60123456" and then "0123456".
        if (phone.startsWith("60")) {
            phone = phone.substring(1);
        }
        return phone;
    }

    /**
     * Finds the first "BID:" in any letter case and parses the trimmed text up to the next
     * newline. It returns 0 when the marker is missing, no newline follows it, or the value is not
     * an integer. "Bid: 42\n" gives 42, but "BID: 42" with no newline gives 0.
     */
    public static int parseBid(String text) {
        String upper = text.toUpperCase();
        int start = upper.indexOf("BID:");
        if (start == -1) {
            return 0;
        }
        start += 4;
        int end = upper.indexOf('\n', start);
        if (end == -1) {
            return 0;
        }
        String value = upper.substring(start, end).trim();
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Same rules as parseBid, but for the "ID:" marker; the one inside a "BID:" marker is passed
     * over. 0 acts as the "no id" result.
     */
    public static int parseId(String text) {
        String upper = text.toUpperCase();
        int start = upper.indexOf("ID:");
        // A match right after 'B' is skipped and the search resumes past it. In "BID:5\nID:7\n"
        // the hit at index 1 follows 'B', so the search restarts at 4 and finds index 6, giving 7.
        while (start > 0 && upper.charAt(start - 1) == 'B') {
            start = upper.indexOf("ID:", start + 3);
        }
        if (start == -1) {
            return 0;
        }
        start += 3;
        int end = upper.indexOf('\n', start);
        if (end == -1) {
            return 0;
        }
        String value = upper.substring(start, end).trim();
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int[] parseIdList(String text) {
        String[] lines = splitLines(text);
        Vector values = new Vector();
        for (int i = 0; i < lines.length; ++i) {
            // The newline is put back because parseId needs one to end the value, so "ID:12"
            // becomes "ID:12\n" and yields 12. Lines that give 0 are dropped, so an id of 0 can
            // never appear in the result.
            String line = lines[i] + '\n';
            int id = parseId(line);
            if (id != 0) {
                values.addElement(new Integer(id));
            }
        }
        // Copies the boxed values into a primitive array, keeping their line order.
        int[] result = new int[values.size()];
        for (int i = 0; i < values.size(); ++i) {
            result[i] = ((Integer) values.elementAt(i)).intValue();
        }
        return result;
    }

    public static BaseMIDlet getMidlet() {
        return midlet;
    }

    public static void setMidlet(BaseMIDlet value) {
        midlet = value;
    }

    public static Display getDisplay() {
        return Display.getDisplay(midlet);
    }

    public static void showScreen(Displayable displayable) {
        Display.getDisplay(midlet).setCurrent(displayable);
    }

    /**
     * Builds the shared Alert with a null title the first time any alert helper needs it.
     */
    private static void ensureAlert() {
        if (alert == null) {
            alert = new Alert(null);
        }
    }

    public static void showAlert(Displayable next, String title, String message, AlertType type, int timeout) {
        ensureAlert();
        alert.setTitle(title);
        alert.setString(message);
        alert.setType(type);
        alert.setTimeout(timeout);
        // A null listener gives the Alert its default dismissal, which moves on to the next
        // displayable and drops any listener from an earlier use.
        alert.setCommandListener(null);
        // The alert is shown first, and next becomes current after it is dismissed or times out. It
        // is queued behind any screen change asked for before it, so that change cannot cover it.
        final Displayable after = next;
        Display.getDisplay(midlet).callSerially(new Runnable() {
            public void run() {
                Display.getDisplay(midlet).setCurrent(alert, after);
            }
        });
    }

    public static void showInfo(Displayable next, String title, String message) {
        showAlert(next, title, message, AlertType.INFO, Alert.FOREVER);
    }

    /**
     * ensureAlert must run first because the device's default timeout is read from the shared
     * alert before showAlert is called.
     */
    public static void showTimedInfo(Displayable next, String title, String message) {
        ensureAlert();
        showAlert(next, title, message, AlertType.INFO, alert.getDefaultTimeout());
    }

    public static void showError(Displayable next, String title, String message) {
        showAlert(next, title, message, AlertType.ERROR, Alert.FOREVER);
    }

    /**
     * Ignores null and swallows IOException, so it can run in finally blocks without hiding the
     * first outcome.
     */
    public static void closeQuietly(InputStream input) {
        try {
            if (input != null) {
                input.close();
            }
        } catch (IOException e) {
        }
    }

    public static void closeQuietly(OutputStream output) {
        try {
            if (output != null) {
                output.close();
            }
        } catch (IOException e) {
        }
    }

    public static void closeQuietly(Connection connection) {
        try {
            if (connection != null) {
                connection.close();
            }
        } catch (IOException e) {
        }
    }

    /**
     * getBytes uses the platform's default charset, so the encoded text depends on the device's
     * encoding.
     */
    public static String encodeText(String text) {
        byte[] data = text.getBytes();
        ByteEncoder encoder = new ByteEncoder(data);
        return ByteEncoder.toText(encoder.encode());
    }

    public static void closeQuietly(RecordStore store) {
        try {
            if (store != null) {
                store.closeRecordStore();
            }
        } catch (RecordStoreException e) {
        }
    }

    /**
     * The store is opened without being created, so a missing store goes to the
     * RecordStoreException branch and gives an empty Vector. Each record becomes a new instance of
     * type, which needs a public no-argument constructor and must implement Persistable. A store,
     * I/O or instantiation failure stops reading, returns the records decoded so far, and still
     * closes the store.
     */
    public static Vector loadRecords(String name, Class type) {
        Vector records = new Vector();
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(name, false);
            // With a null filter and comparator every record is returned, in the order the store
            // chooses, which may not be insertion order.
            RecordEnumeration enumeration = store.enumerateRecords(null, null, false);
            while (enumeration.hasNextElement()) {
                ByteArrayInputStream bytes = null;
                DataInputStream input = null;
                try {
                    byte[] data = enumeration.nextRecord();
                    bytes = new ByteArrayInputStream(data);
                    input = new DataInputStream(bytes);
                    Persistable record = (Persistable) type.newInstance();
                    record.readFrom(input);
                    records.addElement(record);
                } finally {
                    closeQuietly(input);
                    closeQuietly(bytes);
                }
            }
        } catch (RecordStoreException e) {
        } catch (IOException e) {
        } catch (InstantiationException e) {
        } catch (IllegalAccessException e) {
        } finally {
            closeQuietly(store);
        }
        return records;
    }

    /**
     * Returns fallback when the store is missing, empty, or its first record cannot be read, which
     * is how LoginInfo.load gets its defaults.
     */
    public static Object loadFirstRecord(String name, Class type, Object fallback) {
        Vector records = loadRecords(name, type);
        if (records.isEmpty()) {
            return fallback;
        }
        return records.elementAt(0);
    }

    /**
     * Deleting first turns the save into a full replace, and a failed delete, such as for a store
     * that does not exist yet, is ignored. Every element must be a Persistable. A failure partway
     * through stops without an error and leaves only the records added so far.
     */
    public static void saveRecords(String name, Vector records) {
        try {
            RecordStore.deleteRecordStore(name);
        } catch (RecordStoreException e) {
        }
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(name, true);
            for (int i = 0; i < records.size(); ++i) {
                ByteArrayOutputStream bytes = null;
                DataOutputStream output = null;
                try {
                    bytes = new ByteArrayOutputStream();
                    output = new DataOutputStream(bytes);
                    Persistable record = (Persistable) records.elementAt(i);
                    record.writeTo(output);
                    byte[] data = bytes.toByteArray();
                    store.addRecord(data, 0, data.length);
                } finally {
                    closeQuietly(output);
                    closeQuietly(bytes);
                }
            }
        } catch (RecordStoreException e) {
        } catch (IOException e) {
        } finally {
            closeQuietly(store);
        }
    }

    /**
     * A null value saves an empty store, which erases earlier data, so a later loadFirstRecord
     * returns its fallback.
     */
    public static void saveRecord(String name, Object value) {
        Vector values = new Vector();
        if (value != null) {
            values.addElement(value);
        }
        saveRecords(name, values);
    }

    public static String nullToEmpty(String value) {
        if (value == null) {
            return "";
        }
        return value;
    }

    public static String[] toStringArray(Vector values) {
        String[] result = new String[values.size()];
        for (int i = 0; i < values.size(); ++i) {
            result[i] = (String) values.elementAt(i);
        }
        return result;
    }

    /**
     * Empty fields are kept and the text after the last separator is always added, so n separators
     * give n+1 parts. split("a,,b", ',') gives "a", "", "b", and an empty text gives one empty
     * string.
     */
    public static String[] split(String text, char separator) {
        Vector parts = new Vector();
        int start = 0;
        for (int end = text.indexOf(separator); end != -1; end = text.indexOf(separator, start)) {
            parts.addElement(text.substring(start, end));
            start = end + 1;
        }
        parts.addElement(text.substring(start));
        return toStringArray(parts);
    }

    public static String[] splitLines(String text) {
        return split(text, '\n');
    }

    /**
     * The result is a flat list of fragments that a caller joins, not finished lines: words,
     * single spaces and "\n" markers. Lines no longer than width pass through whole. Longer lines
     * are split on spaces and packed greedily. Every input line ends with a "\n" entry.
     */
    public static String[] wrapLines(String[] lines, int width) {
        Vector wrapped = new Vector();
        for (int i = 0; i < lines.length; ++i) {
            String line = lines[i];
            if (line.length() <= width) {
                wrapped.addElement(line);
            } else {
                String[] words = split(line, ' ');
                int remaining = width;
                boolean newLine = true;
                for (int j = 0; j < words.length; ++j) {
                    String word = words[j];
                    if (newLine) {
                        // A word longer than the whole width is cut into width-sized chunks. With
                        // width 4, "abcdefghij" gives "abcd", "\n", "efgh", "\n", "ij".
                        while (word.length() > width) {
                            wrapped.addElement(word.substring(0, width));
                            wrapped.addElement("\n");
                            word = word.substring(width);
                        }
                        wrapped.addElement(word);
                        remaining -= word.length();
                        newLine = false;
                    } else {
                        // A space is added only while room remains, and it counts against
                        // remaining before the next word is measured.
                        if (remaining > 0) {
                            wrapped.addElement(" ");
                            --remaining;
                        }
                        if (word.length() > remaining) {
                            // Start a new line and retry the same word there.
                            wrapped.addElement("\n");
                            remaining = width;
                            newLine = true;
                            --j;
                        } else {
                            wrapped.addElement(word);
                            remaining -= word.length();
                        }
                    }
                }
            }
            wrapped.addElement("\n");
        }
        return toStringArray(wrapped);
    }

    /**
     * Breaks by character, not by word, as soon as the next character's pixel width would pass
     * width, and appends each line to lines. It returns the pixel height of all lines it added,
     * including the last partial line. An empty text adds one empty line and returns one font
     * height, so three lines return three font heights.
     */
    public static int wrapText(Vector lines, String text, Font font, int width) {
        // Only lines that were closed are counted here; the final line's height is added in the
        // return.
        int height = 0;
        StringBuffer sb = new StringBuffer();
        int fontHeight = font.getHeight();
        int lineWidth = 0;
        for (int i = 0; i < text.length(); ++i) {
            char c = text.charAt(i);
            int charWidth = font.charWidth(c);
            // On an empty line, a character wider than width first adds an empty line.
            if (lineWidth + charWidth > width) {
                lines.addElement(sb.toString());
                height += fontHeight;
                sb = new StringBuffer();
                lineWidth = 0;
            }
            sb.append(c);
            lineWidth += charWidth;
        }
        lines.addElement(sb.toString());
        return height + fontHeight;
    }

    // Current time in seconds plus three minutes.
    public static String getExpiryTimestamp() {
        long nowSeconds = System.currentTimeMillis() / 1000L;
        nowSeconds += 180L;
        return String.valueOf(nowSeconds);
    }
}
