/*
 * Checks sending a page by the phone's own SMS, caught in org.microemu.cldc.sms.Connection.sent,
 * and touch editing of the buy form's rows: the arrow pad, the keypad screen, tapping and the
 * Clear command on a device without a pointer. The @Before wipes stored data, starts the service
 * and empties the sent list, but leaves Phone.start to each test, since one of them starts a
 * different device.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Alert;

import org.junit.Before;
import org.junit.Test;

import harness.Phone;

/**
 * J16 SMS a result and J22 Touch input.
 */
public class InputJobsTest {

    @Before
    public void start() throws Exception {
        Phone.wipe();
        Phone.startService();
        org.microemu.cldc.sms.Connection.sent.clear();
    }

    private static void openBuyForm() {
        Phone.login("agent1", "1234");
        Phone.choose("1) 4D Buy");
        Phone.waitFor("1) 4D Buy");
    }

    @Test
    public void smsTextsThePageToTheNormalisedNumber() {
        Phone.start();
        openBuyForm();
        Phone.keys("1234#1#2");
        Phone.command("Send");
        Phone.waitForLines("ID: 1001");
        Phone.command("SMS");
        Phone.waitFor("Send SMS");
        Phone.type("Phone Number", "+60123456789");
        Phone.command("Send");
        Phone.waitForLines("ID: 1001");
        // The number +60123456789 is sent to as 0123456789, with the whole receipt page as the
        // message.
        assertEquals(Arrays.asList("0123456789: ID: 1001\n1234 B1 S2\nTotal: 3"), org.microemu.cldc.sms.Connection.sent);

        Phone.command("SMS");
        Phone.waitFor("Send SMS");
        // The number is not kept; sending with it empty brings an error alert and nothing more is
        // sent.
        assertEquals("", Phone.text("Phone Number"));
        Phone.command("Send");
        Alert alert = (Alert) Phone.waitFor("SMS not sent");
        assertEquals("Send SMS", alert.getTitle());
        assertEquals(1, org.microemu.cldc.sms.Connection.sent.size());
    }

    @Test
    public void arrowPadAndKeypadEditTheRows() throws Exception {
        Phone.start();
        openBuyForm();
        assertFalse(Phone.labels(Phone.screen()).contains("Clear"));
        Phone.keys("12");
        // Button 1 of the pad moves one row down, button 0 one row up.
        Phone.tapButton("pointerPad", 1);
        assertEquals(2, Phone.selectedRow());
        Phone.tapButton("pointerPad", 0);
        assertEquals(1, Phone.selectedRow());

        // A tap near the top-left corner opens the keypad screen on the selected row's text.
        Phone.tap(5, 5);
        assertTrue(Phone.screen().getClass().getName().endsWith("KeypadScreen"));
        assertEquals("12", keypadText());
        Phone.tapButton("keypad", 2);
        Phone.tapButton("keypad", 3 + 2);
        // These four taps turn 12 into 13#0; OK writes it back to row 1.
        Phone.tapButton("keypad", 14);
        Phone.tapButton("keypad", 13);
        assertEquals("13#0", keypadText());
        Phone.command("OK");
        Phone.sleep(200);
        assertEquals("13#0", Phone.lines().get(1));

        Phone.tap(5, 5);
        Phone.tapButton("keypad", 12);
        assertEquals("13#0*", keypadText());
        // Back leaves the row as it was, dropping the * added on the keypad.
        Phone.command("Back");
        Phone.sleep(200);
        assertEquals("13#0", Phone.lines().get(1));
    }

    @Test
    public void aWrappedRowAboveTheViewKeepsTheSelectedRowInPlace() {
        Phone.start();
        openBuyForm();
        // Forty digits, long enough for the row to take several lines.
        Phone.keys("1234123412341234123412341234123412341234");
        Phone.moveTo(50);
        assertTrue(Phone.painted().contains("rect " + (Phone.listBottom() - 1)));
    }

    private static String keypadText() throws Exception {
        // getText is looked up as a declared method of the screen's own class and made accessible
        // before the call.
        java.lang.reflect.Method m = Phone.screen().getClass().getDeclaredMethod("getText");
        m.setAccessible(true);
        return (String) m.invoke(Phone.screen());
    }

    @Test
    public void withoutAPointerClearDeletesTheLastCharacter() {
        Phone.start("org/microemu/device/default/nopointer.xml");
        openBuyForm();
        // The screen's description is the failure message if Clear is missing.
        assertTrue(Phone.describe(Phone.screen()), Phone.labels(Phone.screen()).contains("Clear"));
        Phone.keys("1234");
        Phone.command("Clear");
        assertEquals("123", Phone.lines().get(1));
    }
}
