package harness;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import org.microemu.DisplayAccess;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEDisplayGraphics;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.device.ui.CommandUI;

import stubs.ServiceStub;

/**
 * Runs the MIDlet from the built JAD in MicroEmulator without a window, as its Headless mode does,
 * and drives it as a user does: fields, choices, commands by label, keys and taps. Record stores
 * are files under the JVM's user.home, so a second start finds what the first one saved.
 */
public final class Phone {
    public static final File JAD = new File("target/agent-3.0.3.jad");
    private static final long WAIT = 20000;

    /** What the MIDlet handed to platformRequest, and what the platform answers. */
    public static volatile String requestedUrl;
    public static volatile boolean platformMustExit;

    private static final EmulatorContext context = new EmulatorContext() {
        private final DisplayComponent displayComponent = new NoUiDisplayComponent();
        private final InputMethod inputMethod = new J2SEInputMethod();
        private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
        private final FontManager fontManager = new J2SEFontManager();

        public DisplayComponent getDisplayComponent() {
            return displayComponent;
        }

        public InputMethod getDeviceInputMethod() {
            return inputMethod;
        }

        public DeviceDisplay getDeviceDisplay() {
            return deviceDisplay;
        }

        public FontManager getDeviceFontManager() {
            return fontManager;
        }

        public InputStream getResourceAsStream(String name) {
            return MIDletBridge.getCurrentMIDlet().getClass().getResourceAsStream(name);
        }

        public boolean platformRequest(String url) {
            requestedUrl = url;
            return platformMustExit;
        }
    };

    /** The service stand-in; the emulator's HTTP goes through it as a proxy. */
    public static ServiceStub service;

    /** Starts a fresh service stand-in from its data file, in place of the last one. */
    public static void startService() throws IOException {
        if (service != null) {
            service.stop();
        }
        service = new ServiceStub("stubs/service.txt");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(service.start(0)));
    }

    /** Starts a fresh service stand-in and the MIDlet with no record stores left. */
    public static void startFresh() throws IOException {
        wipe();
        startService();
        start();
    }

    /** Chooses a menu item, then sends its form as it opens. */
    public static void open(String title) {
        choose(title);
        waitFor(title);
        command("Send");
    }

    /** Logs in from the login form and waits for the main menu. */
    public static void login(String user, String password) {
        type("Name", user);
        type("Password", password);
        command("Login");
        waitFor("Agent 3.0.3");
        waitForLines("1) 4D Buy");
    }

    /** The texts of the rows of the current canvas's list, or the text of the current form. */
    public static java.util.List<String> lines() {
        java.util.List<String> lines = new ArrayList<String>();
        Displayable d = screen();
        if (d instanceof Form) {
            for (int i = 0; i < ((Form) d).size(); ++i) {
                Item item = ((Form) d).get(i);
                if (item instanceof StringItem) {
                    lines.add(((StringItem) item).getText());
                }
            }
            return lines;
        }
        if (d instanceof List) {
            for (int i = 0; i < ((List) d).size(); ++i) {
                lines.add(((List) d).getString(i));
            }
            return lines;
        }
        Object list = list(d);
        int count = (Integer) call(list, "getItemCount");
        for (int i = 0; i < count; ++i) {
            lines.add((String) call(call(list, "getItem", i), "getText"));
        }
        return lines;
    }

    public static String page() {
        return String.join("\n", lines());
    }

    /** Waits until the current screen shows a line that starts with text. */
    public static void waitForLines(String text) {
        until(() -> hasLine(text), "line '" + text + "'");
    }

    private static boolean hasLine(String text) {
        try {
            for (String line : lines()) {
                if (line.startsWith(text)) {
                    return true;
                }
            }
        } catch (RuntimeException e) {
            // not a screen with lines yet
        }
        return false;
    }

    /** Moves the selection of the current menu to the row that starts with title and selects it. */
    public static void choose(String title) {
        java.util.List<String> rows = lines();
        int target = -1;
        for (int i = 0; i < rows.size(); ++i) {
            if (rows.get(i).startsWith(title)) {
                target = i;
            }
        }
        if (target == -1) {
            throw new AssertionError("no row '" + title + "' in " + rows);
        }
        moveTo(target);
        key(-5);
    }

    /** The font of a row of the current canvas's list. */
    public static javax.microedition.lcdui.Font rowFont(int row) {
        return (javax.microedition.lcdui.Font) call(call(list(screen()), "getItem", row), "getFont");
    }

    /** Taps the row of the current canvas's list that starts with title. */
    public static void tapRow(String title) {
        Object list = list(screen());
        int y = 0;
        for (int i = 0; !((String) call(call(list, "getItem", i), "getText")).startsWith(title); ++i) {
            y += (Integer) call(call(list, "getItem", i), "getHeight");
        }
        tap(10, y + 3);
    }

    public static int selectedRow() {
        return (Integer) call(list(screen()), "getSelectedIndex");
    }

    /** Taps the button at index of the current canvas's button group in field. */
    public static void tapButton(String field, int index) throws Exception {
        java.lang.reflect.Field f = screen().getClass().getDeclaredField(field);
        f.setAccessible(true);
        java.lang.reflect.Field b = f.getType().getSuperclass().getDeclaredField("buttons");
        b.setAccessible(true);
        Object button = ((Vector) b.get(f.get(screen()))).elementAt(index);
        tap((Integer) call(button, "getX") + (Integer) call(button, "getWidth") / 2,
                (Integer) call(button, "getY") + (Integer) call(button, "getHeight") / 2);
    }

    /** What the current canvas paints: "TEXT Y" for each string, "rect BOTTOM" for each frame. */
    public static java.util.List<String> painted() {
        final java.util.List<String> calls = new ArrayList<String>();
        java.awt.Graphics2D awt = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();
        awt.setClip(0, 0, 1, 1);
        call(screen(), "paint", new J2SEDisplayGraphics(awt, null) {
            public void drawString(String s, int x, int y, int anchor) {
                calls.add(s + " " + y);
            }

            public void drawRect(int x, int y, int width, int height) {
                calls.add("rect " + (y + height));
            }
        });
        return calls;
    }

    /** The bottom edge of the current canvas's list. */
    public static int listBottom() {
        Object list = list(screen());
        return (Integer) call(list, "getY") + (Integer) call(list, "getHeight");
    }

    /** Moves the selection of the current canvas's list to row, with the up and down keys. */
    public static void moveTo(int row) {
        Object list = list(screen());
        for (int i = 0; i < 60; ++i) {
            int selected = (Integer) call(list, "getSelectedIndex");
            if (selected == row) {
                return;
            }
            key(selected < row ? -2 : -1);
        }
        throw new AssertionError("row " + row + " not reached");
    }

    public static Object list(Displayable d) {
        for (Class<?> c = d.getClass(); c != Canvas.class; c = c.getSuperclass()) {
            for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                Class<?> t = f.getType();
                while (t != null && !t.getName().equals("unnamed.PageList")) {
                    t = t.getSuperclass();
                }
                if (t != null) {
                    f.setAccessible(true);
                    try {
                        return f.get(d);
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
        throw new RuntimeException("no list on " + d.getClass().getName());
    }

    public static Object call(Object target, String name, Object... args) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                    try {
                        m.setAccessible(true);
                        return m.invoke(target, args);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
        throw new RuntimeException("no method " + name);
    }

    /** Deletes the record stores of earlier starts. */
    public static void wipe() {
        delete(new File(System.getProperty("user.home"), ".microemulator"));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** Starts the MIDlet from the JAD and waits for its login form. */
    public static void start() {
        start("org/microemu/device/default/device.xml");
    }

    /** The same on the device that the descriptor (a resource) describes; the host keeps it until the next start. */
    public static void start(String device) {
        java.util.List params = new ArrayList();
        params.add("--device");
        params.add(device);
        params.add("--rms");
        params.add("file");
        params.add(JAD.getAbsolutePath());
        Common emulator = new Common(context);
        emulator.initParams(params, new DeviceEntry("Default device", null, DeviceImpl.DEFAULT_LOCATION, true, false),
                J2SEDevice.class);
        emulator.initMIDlet(true);
        waitFor("Agent 3.0.3");
    }

    public static String midletClass() {
        return MIDletBridge.getCurrentMIDlet().getClass().getName();
    }

    public static DisplayAccess access() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    public static Displayable screen() {
        return access().getCurrent();
    }

    /** Waits until the current screen's title, or an alert's text, contains text. */
    public static Displayable waitFor(String text) {
        until(() -> shows(screen(), text), "screen with '" + text + "'");
        Displayable d = screen();
        sleep(100);
        return d;
    }

    private static boolean shows(Displayable d, String text) {
        return d != null && (contains(d.getTitle(), text) || d instanceof Alert && contains(((Alert) d).getString(), text));
    }

    public static Alert waitForAlert() {
        until(() -> screen() instanceof Alert, "alert");
        return (Alert) screen();
    }

    /** Waits until condition holds; after WAIT ms it fails, naming what it waited for. */
    public static void until(java.util.function.BooleanSupplier condition, String what) {
        long end = System.currentTimeMillis() + WAIT;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no " + what + "; current: " + describe(screen()));
            }
            sleep(50);
        }
    }

    private static boolean contains(String s, String text) {
        return s != null && s.indexOf(text) != -1;
    }

    public static String describe(Displayable d) {
        if (d == null) {
            return "none";
        }
        String text = d instanceof Alert ? " '" + ((Alert) d).getString() + "'" : "";
        try {
            text += " " + lines();
        } catch (RuntimeException e) {
            // no lines to show
        }
        return d.getClass().getName() + " '" + d.getTitle() + "'" + text + " " + labels(d);
    }

    public static java.util.List<String> labels(Displayable d) {
        java.util.List<String> labels = new ArrayList<String>();
        Vector commands = access().getCurrentUI().getCommandsUI();
        for (int i = 0; i < commands.size(); ++i) {
            labels.add(((CommandUI) commands.elementAt(i)).getCommand().getLabel());
        }
        return labels;
    }

    /** Picks a command of the current screen by its label. */
    public static void command(String label) {
        Displayable d = screen();
        Vector commands = access().getCurrentUI().getCommandsUI();
        for (int i = 0; i < commands.size(); ++i) {
            Command c = ((CommandUI) commands.elementAt(i)).getCommand();
            if (c.getLabel().equals(label)) {
                access().commandAction(c, d);
                sleep(100);
                return;
            }
        }
        throw new AssertionError("no command '" + label + "' on " + describe(d));
    }

    /** Presses a button item of the current form, found by its text. */
    public static void button(String text) throws Exception {
        Form form = (Form) screen();
        for (int i = 0; i < form.size(); ++i) {
            Item item = form.get(i);
            if (item instanceof StringItem && text.equals(((StringItem) item).getText())) {
                // What the select key does on a focused button: its default command.
                Method select = Item.class.getDeclaredMethod("select");
                select.setAccessible(true);
                select.invoke(item);
                sleep(100);
                return;
            }
        }
        throw new AssertionError("no button '" + text + "'");
    }

    public static Item item(String label) {
        Form form = (Form) screen();
        for (int i = 0; i < form.size(); ++i) {
            if (label.equals(form.get(i).getLabel())) {
                return form.get(i);
            }
        }
        throw new AssertionError("no item '" + label + "' on " + describe(form));
    }

    /** Types into a text field of the current form, or into the current text box (label null). */
    public static void type(String label, String text) {
        if (label == null) {
            ((TextBox) screen()).setString(text);
        } else {
            ((TextField) item(label)).setString(text);
        }
    }

    public static String text(String label) {
        return ((TextField) item(label)).getString();
    }

    /** The choice group labelled label; null finds the first unlabelled one. */
    public static ChoiceGroup choices(String label) {
        Form form = (Form) screen();
        for (int i = 0; i < form.size(); ++i) {
            Item item = form.get(i);
            if (item instanceof ChoiceGroup && (label == null ? item.getLabel() == null : label.equals(item.getLabel()))) {
                return (ChoiceGroup) item;
            }
        }
        throw new AssertionError("no choice group '" + label + "'");
    }

    public static void select(String listEntry) {
        List list = (List) screen();
        for (int i = 0; i < list.size(); ++i) {
            if (list.getString(i).equals(listEntry)) {
                list.setSelectedIndex(i, true);
                return;
            }
        }
        throw new AssertionError("no entry '" + listEntry + "'");
    }

    public static void key(int keyCode) {
        access().keyPressed(keyCode);
        access().keyReleased(keyCode);
        sleep(50);
    }

    public static void keys(String digits) {
        for (int i = 0; i < digits.length(); ++i) {
            key(digits.charAt(i));
        }
    }

    public static void tap(int x, int y) {
        access().pointerPressed(x, y);
        access().pointerReleased(x, y);
        sleep(300);
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
