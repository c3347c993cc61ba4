/*
 * Tests adding, choosing and removing Bluetooth printers, printing the guide page and the print
 * font settings against three PrinterStub printers on BlueCove's emulator stack. startPrinters
 * sets the emulator properties before any stub starts, then makes the stack it gets for this
 * thread the default for other threads. Each stub records what it receives and counts closed
 * links; tests compare those bytes with streams built by stream from a header, an ESC ! print-mode
 * byte and the expected text.
 */
package jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import javax.bluetooth.LocalDevice;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.StringItem;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.intel.bluetooth.BlueCoveImpl;

import harness.Phone;
import stubs.PrinterStub;

/**
 * J19 Printers, J15 Print a result and J20 Font settings, with both printer stand-ins on BlueCove's
 * emulator stack in this JVM; and the rules they rest on: the driver picked by the device's name,
 * and the font mode and line width of each print setting.
 */
public class PrinterJobsTest {
    /**
     * Header the TIII printer receives before the print mode; 0x1b 0x40 is the ESC/POS ESC @
     * initialise command.
     */
    private static final byte[] TIII_START = {0, 0x1b, 0x40, '\n'};
    private static PrinterStub tiii;
    private static PrinterStub other;
    private static PrinterStub spare;

    @BeforeClass
    public static void startPrinters() throws Exception {
        System.setProperty("bluecove.stack", "emulator");
        System.setProperty("bluecove.emu.rmiRegistryPort", "0");
        System.setProperty("bluecove.emulator.properties", "stubs/bluecove.emulator.properties");
        // The stubs differ by address; 0B1000000002 is the one later shown on BT Printer's details
        // page.
        tiii = new PrinterStub("0B1000000001", null).start();
        other = new PrinterStub("0B1000000002", null).start();
        spare = new PrinterStub("0B1000000003", null).start();
        // The MIDlet's threads use the phone's own stack.
        BlueCoveImpl.useThreadLocalBluetoothStack();
        // Getting the local device creates the stack for this thread, whose ID then becomes the
        // default.
        LocalDevice.getLocalDevice();
        BlueCoveImpl.setDefaultThreadBluetoothStackID(BlueCoveImpl.getThreadBluetoothStackID());
    }

    @Before
    public void start() throws Exception {
        Phone.startFresh();
        Phone.login("agent1", "1234");
        tiii.received.reset();
        other.received.reset();
    }

    private static void openPrinters() {
        Phone.choose("7) Setting");
        Phone.waitForLines("A) ");
        Phone.choose("B) Printer");
        Phone.waitFor("Printers");
    }

    /** On the search list: waits for the inquiry to end and picks the device. */
    private static void pick(String device) {
        Phone.waitFor("Add Printer");
        // Search comes back among the commands only when the inquiry has ended, so the list is
        // then complete.
        Phone.until(() -> Phone.labels(Phone.screen()).contains("Search"), "end of the inquiry");
        Phone.select(device);
        Phone.key(-5);
    }

    /** On the printer list: adds "BT Printer" with the PORTI-S driver from the list; returns the answer. */
    private static String addWithChosenDriver() {
        Phone.command("Add");
        pick("BT Printer");
        // BT Printer's name maps to no driver, so the app asks for one.
        Phone.waitFor("Choose Driver");
        Phone.select("PORTI-S Mobile Printer (Woosim Systems)");
        Phone.key(-5);
        String answer = Phone.waitForAlert().getString();
        Phone.command("OK");
        Phone.waitFor("Printers");
        return answer;
    }

    /** Opens the guide page, whose long line shows the wrapping. */
    private static void openGuide() {
        Phone.choose("C) Guide");
        Phone.waitFor("C) Guide");
        Phone.command("Send");
        Phone.waitForLines("First row");
    }

    private static byte[] waitForBytes(PrinterStub printer, int count) {
        Phone.until(() -> printer.bytes().length >= count, count + " bytes at the printer");
        return printer.bytes();
    }

    private static byte[] stream(byte[] start, int mode, String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(start, 0, start.length);
        out.write(0x1b);
        out.write(0x21);
        out.write(mode);
        byte[] body = text.getBytes();
        out.write(body, 0, body.length);
        return out.toByteArray();
    }

    @Test
    public void printersAreAddedChosenAndRemoved() throws Exception {
        openPrinters();
        assertEquals(0, Phone.lines().size());
        Phone.command("Add");
        Phone.waitFor("Searching...");
        // While searching, Stop is the only command.
        assertEquals(Arrays.asList("Stop"), Phone.labels(Phone.screen()));
        Phone.command("Stop");
        Phone.waitFor("Add Printer");
        Phone.command("Search");
        pick("TIII Printer");
        // TIII Printer gets its driver from its name with no driver list, and as the first printer
        // it becomes the default, shown between ** marks.
        assertEquals("TIII Printer added.", Phone.waitForAlert().getString());
        Phone.command("OK");
        Phone.waitFor("Printers");
        assertEquals(Arrays.asList("** TIII Printer **"), Phone.lines());

        assertEquals("BT Printer added.", addWithChosenDriver());
        assertEquals(Arrays.asList("** TIII Printer **", "BT Printer"), Phone.lines());

        Phone.select("BT Printer");
        Phone.key(-5);
        Phone.waitFor("BT Printer");
        assertEquals("0B1000000002", ((StringItem) Phone.item("Address")).getText());
        assertEquals("PORTI-S Mobile Printer (Woosim Systems)", ((StringItem) Phone.item("Driver")).getText());
        assertEquals("No", ((StringItem) Phone.item("Default")).getText());
        Phone.command("Set Default");
        assertEquals("Yes", ((StringItem) Phone.item("Default")).getText());
        Phone.command("Remove");
        assertEquals("Remove BT Printer?", Phone.waitForAlert().getString());
        Phone.command("No");
        Phone.waitFor("BT Printer");
        Phone.command("Back");
        Phone.waitFor("Printers");
        // Set Default moved the ** marks to BT Printer.
        assertEquals(Arrays.asList("TIII Printer", "** BT Printer **"), Phone.lines());
        Phone.select("** BT Printer **");
        Phone.key(-5);
        Phone.waitFor("BT Printer");
        Phone.command("Remove");
        Phone.waitForAlert();
        Phone.command("Yes");
        Phone.waitFor("Printers");
        // Removing the default printer makes the one left the default.
        assertEquals(Arrays.asList("** TIII Printer **"), Phone.lines());
    }

    @Test
    public void printingSendsTheEscPosStreamThenTheLinkCloses() throws Exception {
        Phone.choose("7) Setting");
        Phone.waitForLines("A) ");
        openGuide();
        Phone.command("Print");
        pick("TIII Printer");
        Phone.waitForAlert();
        Phone.command("OK");
        Phone.waitFor("C) Guide");
        Phone.command("Print");
        // At normal width lines wrap at 32 characters: A row starting with ## stakes in is exactly
        // 32, and four line feeds end the job.
        String guide = "First row: D for the next draw.\nBet rows: NUMBER#BIG#SMALL, e.g.\n1234#1#2.\n"
                + "A row #PHONE texts the receipt \nwhen Send via Server SMS is on.\n"
                + "A row starting with ## stakes in\nSGD.\n\n\n\n";
        byte[] expected = stream(TIII_START, 0x00, guide);
        assertArrayEquals(expected, waitForBytes(tiii, expected.length));
        Phone.waitFor("C) Guide");

        // The link stays open after a print; within twelve seconds of idling it must close on its
        // own exactly once.
        int closed = tiii.closed;
        Phone.sleep(12000);
        assertEquals(closed + 1, tiii.closed);

        Phone.command("Print");
        // A second copy arrives, so printing opens the link again after it closed.
        waitForBytes(tiii, 2 * expected.length);
        Phone.command("Back");
        Phone.waitForLines("A) ");
        Phone.choose("B) Printer");
        Phone.waitFor("Printers");
        Phone.command("Disconnect");
        // Disconnect on the printer list closes the link opened by the second print.
        Phone.until(() -> tiii.closed != closed + 1, "link closed by Disconnect");
        assertEquals(closed + 2, tiii.closed);
    }

    @Test
    public void printerThatCannotBeReachedShowsTheError() throws Exception {
        Phone.choose("7) Setting");
        Phone.waitForLines("A) ");
        openGuide();
        Phone.command("Print");
        pick("TIII Spare");
        Phone.waitForAlert();
        Phone.command("OK");
        Phone.waitFor("C) Guide");
        // The printer was chosen while its stub ran; stopping the stub makes the next print fail.
        spare.stop();
        Phone.command("Print");
        assertEquals("Cannot print on TIII Spare.", ((Alert) Phone.waitFor("Cannot print")).getString());
        Phone.command("OK");
        Phone.waitFor("C) Guide");
    }

    @Test
    public void eachPrintSettingHasItsFontModeAndWidthAndDriver() throws Exception {
        openPrinters();
        addWithChosenDriver();
        Phone.command("Back");
        Phone.waitForLines("A) ");
        // Each entry holds the Print Width index, the Print Height index and the expected ESC !
        // mode byte: double height sets 0x10 and double width 0x20, so both give 0x30.
        int[][] settings = {{0, 0, 0x00}, {0, 1, 0x10}, {1, 0, 0x20}, {1, 1, 0x30}};
        for (int[] setting : settings) {
            Phone.choose("D) Font Size");
            Phone.waitFor("Font Size");
            Phone.choices("Print Width").setSelectedIndex(setting[0], true);
            Phone.choices("Print Height").setSelectedIndex(setting[1], true);
            Phone.command("OK");
            Phone.waitForLines("A) ");
            openGuide();
            other.received.reset();
            Phone.command("Print");
            // Double width halves the line to 16 characters: A row starting plus its space is 15,
            // and adding with would pass 16.
            String line = setting[0] == 0 ? "A row starting with ## stakes in\nSGD." : "A row starting \nwith ## stakes \nin SGD.";
            // Double height ends the job with three line feeds instead of four.
            String end = setting[1] == 0 ? "\n\n\n\n" : "\n\n\n";
            // The stream's length depends on the setting, so after 50 bytes arrive the test waits
            // briefly and reads the whole buffer.
            byte[] printed = waitForBytes(other, 50);
            Phone.sleep(300);
            printed = other.bytes();
            byte[] start = Arrays.copyOfRange(printed, 0, 5);
            // This driver sends ESC @ then ESC ! with the mode, without the TIII header's extra
            // bytes.
            assertArrayEquals(new byte[] {0x1b, 0x40, 0x1b, 0x21, (byte) setting[2]}, start);
            String text = new String(printed, 5, printed.length - 5);
            assertTrue(text, text.endsWith(line + end));
            Phone.waitFor("C) Guide");
            Phone.command("Back");
            Phone.waitForLines("A) ");
        }
    }

    @Test
    public void fontSettingsApplyAndAreKept() throws Exception {
        Phone.choose("7) Setting");
        Phone.waitForLines("A) ");
        Phone.choose("D) Font Size");
        Phone.waitFor("Font Size");
        // Index 0 of Display Font Size gives a small font, and the first option of the unnamed
        // group makes rows bold.
        Phone.choices("Display Font Size").setSelectedIndex(0, true);
        Phone.choices(null).setSelectedIndex(0, true);
        Phone.choices("Print Width").setSelectedIndex(1, true);
        Phone.command("OK");
        Phone.waitForLines("A) ");
        Font font = Phone.rowFont(0);
        assertEquals(Font.SIZE_SMALL, font.getSize());
        assertEquals(Font.STYLE_BOLD, font.getStyle());
        openGuide();
        assertEquals(Font.SIZE_SMALL, Phone.rowFont(0).getSize());

        // After a restart the settings still apply on the menu and the buy form, and the Font Size
        // form shows them again.
        Phone.start();
        Phone.login("agent1", "1234");
        assertEquals(Font.SIZE_SMALL, Phone.rowFont(0).getSize());
        Phone.choose("1) 4D Buy");
        Phone.waitFor("1) 4D Buy");
        assertEquals(Font.STYLE_BOLD, Phone.rowFont(0).getStyle());
        Phone.command("Back");
        Phone.choose("7) Setting");
        Phone.waitForLines("A) ");
        Phone.choose("D) Font Size");
        Phone.waitFor("Font Size");
        assertEquals(0, Phone.choices("Display Font Size").getSelectedIndex());
        assertTrue(Phone.choices(null).isSelected(0));
        assertEquals(1, Phone.choices("Print Width").getSelectedIndex());
        assertEquals(0, Phone.choices("Print Height").getSelectedIndex());
    }
}
