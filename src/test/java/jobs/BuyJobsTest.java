/*
 * Drives the buy form through the Phone harness and checks the service's answers: receipts, the
 * client's row check, the SGD prompt, refusals that return to the form, partial-take notices, the
 * Add Phone row and receipts sent by server SMS. Each test starts from Phone.startFresh, so the
 * first bet bought gets ID 1001. The helpers send and retype place text on rows by key presses
 * before Send.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Alert;

import org.junit.Before;
import org.junit.Test;

import harness.Phone;

/**
 * J8 Buy, J17 Add phone to input and J18 Send via server SMS, and the rules they rest on: the
 * digit rule of rows 1 and 2 and the reply markers that send a refused buy back to the form.
 */
public class BuyJobsTest {

    @Before
    public void start() throws Exception {
        Phone.startFresh();
    }

    private static void openBuyForm() {
        Phone.login("agent1", "1234");
        Phone.choose("1) 4D Buy");
        Phone.waitFor("1) 4D Buy");
    }

    /** Types each row from row 1 on, then sends. */
    private static void send(String... rows) {
        for (String row : rows) {
            Phone.keys(row);
            // Key -2 leaves the row just typed, so the next argument lands on the following row.
            Phone.key(-2);
        }
        Phone.command("Send");
    }

    @Test
    public void buyShowsTheReceipt() {
        openBuyForm();
        // Row 0 opens already holding D, so typing starts on row 1.
        assertEquals("D", Phone.lines().get(0));
        // One big and two small: the receipt shows B1 S2 and totals 1 + 2 = 3.
        send("1234#1#2");
        Phone.waitForLines("ID: 1001");
        assertEquals(Arrays.asList("ID: 1001", "1234 B1 S2", "Total: 3"), Phone.lines());
        assertTrue(Phone.labels(Phone.screen()).containsAll(Arrays.asList("Add", "Print", "SMS", "Delete")));
        Phone.command("Add");
        Phone.waitFor("1) 4D Buy");
    }

    /** Moves to row 1 and types row over what it held. */
    private static void retype(String row) {
        Phone.moveTo(1);
        // Twelve presses cover every row these tests leave there before retyping; the longest,
        // 9999#600, has eight characters.
        for (int i = 0; i < 12; ++i) {
            Phone.key(-8);
        }
        Phone.keys(row);
    }

    @Test
    public void digitRuleMarksBadRowsAndSendShowsThem() {
        openBuyForm();
        send("123", "1234567");
        Alert alert = Phone.waitForAlert();
        // Both bad rows are listed in the order typed, each on its own line, and the message ends
        // with a blank line.
        assertEquals("Please correct these rows:\n123\n1234567\n\n", alert.getString());
        Phone.command("OK");
        Phone.waitFor("1) 4D Buy");
        // "12*3456" passes, "4#5#" ends in '#', and rows past 2 are not checked.
        retype("12*3456");
        Phone.key(-2);
        // Seven presses, one for each character of the 1234567 that send left in row 2.
        for (int i = 0; i < 7; ++i) {
            Phone.key(-8);
        }
        Phone.keys("4#5#");
        Phone.key(-2);
        Phone.keys("123");
        Phone.command("Send");
        assertEquals("Please correct these rows:\n4#5#\n\n", Phone.waitForAlert().getString());
    }

    @Test
    public void sgdAmountAsksForTheCurrencyFirst() {
        openBuyForm();
        send("##1234#1");
        // A row starting with ## stakes in SGD, so the app asks before sending.
        assertEquals("This amount is in SGD. Continue?", Phone.waitForAlert().getString());
        Phone.command("No");
        Phone.waitFor("1) 4D Buy");
        // No keeps the rows, so Send works again without retyping and the prompt comes back.
        Phone.command("Send");
        Phone.waitForAlert();
        Phone.command("Yes");
        Phone.waitForLines("ID: 1001");
        assertTrue(Phone.page().endsWith("Total: SGD 1"));
    }

    @Test
    public void refusedBuysGoBackToTheForm() {
        openBuyForm();
        // A stake of 600 is more than the 500 the Balance page reports for a fresh agent.
        send("9999#600");
        Phone.waitForLines("Credit not enough");
        Phone.command("Back");
        Phone.waitFor("1) 4D Buy");

        retype("12345#1");
        Phone.command("Send");
        Phone.waitForLines("Invalid row: 12345#1");
        Phone.command("Back");
        Phone.waitFor("1) 4D Buy");

        retype("4321#1");
        Phone.command("Send");
        Phone.waitForLines("ID: 1001");
        Phone.command("Add");
        Phone.waitFor("1) 4D Buy");
        // Same row as bet 1001, so the reply is a repeat marker and Back leads to the form.
        send("4321#1");
        Phone.waitForLines("[Repeat] same bet as No. 1001");
        Phone.command("Back");
        Phone.waitFor("1) 4D Buy");
    }

    @Test
    public void limitAndSoldOutRepliesShowTheirNotices() {
        openBuyForm();
        send("1111#10");
        // The notice comes first; after OK the receipt shows the row with L5 appended.
        assertEquals("Some bets were not taken in full. Please check the receipt.", Phone.waitForAlert().getString());
        Phone.command("OK");
        Phone.waitForLines("1111 B10 S0 L5");
        Phone.command("Add");
        Phone.waitFor("1) 4D Buy");
        send("8888#1");
        assertEquals("Some numbers are sold out. Please check the receipt.", Phone.waitForAlert().getString());
    }

    @Test
    public void addPhonePutsTheNumberInTheFirstEmptyRow() {
        openBuyForm();
        Phone.keys("1234#1");
        Phone.command("Add Phone");
        Phone.waitFor("Add Phone");
        // The country code +60 becomes a leading 0 and the row gets a # in front; it fills row 2,
        // the first empty one, and row 3 stays empty.
        Phone.type(null, "+60123456789");
        Phone.command("OK");
        Phone.waitFor("1) 4D Buy");
        assertEquals(Arrays.asList("D", "1234#1", "#0123456789", ""), Phone.lines().subList(0, 4));
    }

    @Test
    public void serverSmsSendsTheReceiptToThePhoneRow() {
        // Selects the second option of the login form's unnamed choice group, which this test
        // needs for the receipt to go out by server SMS.
        Phone.choices(null).setSelectedIndex(1, true);
        openBuyForm();
        Phone.keys("1234#1");
        Phone.command("Add Phone");
        Phone.waitFor("Add Phone");
        Phone.type(null, "0123456789");
        Phone.command("OK");
        Phone.waitFor("1) 4D Buy");
        Phone.command("Send");
        Phone.waitForLines("SMS sent to 0123456789");
        // The outbox gets the number, a colon and space, then the receipt, which leaves out the
        // phone row and prints the missing small stake as S0.
        assertEquals(Arrays.asList("0123456789: ID: 1001\n1234 B1 S0\nTotal: 1"), Phone.service.outbox);
    }
}
