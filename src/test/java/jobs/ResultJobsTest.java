/*
 * Tests the pages that list bets, daily report and reprint, and their commands Rebuy, Refresh, Buy
 * Again and Delete, plus AppUtils.parseIdList, which finds the bet IDs those commands act on. Each
 * test starts fresh and logged in, so bets get IDs 1001, 1002 and on in the order bought; buy
 * leaves the user on the main menu.
 */
package jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Alert;

import org.junit.Before;
import org.junit.Test;

import com.mobile.AppUtils;

import harness.Phone;

/**
 * J10 Daily report and reprint, J11 Rebuy, J12 Refresh and Buy again, J13 Delete a bet, and the
 * ID parsing that rebuy and delete rest on.
 */
public class ResultJobsTest {

    @Before
    public void start() throws Exception {
        Phone.startFresh();
        Phone.login("agent1", "1234");
    }

    /** Buys from the main menu and goes back to it. */
    private static void buy(String row) {
        Phone.choose("1) 4D Buy");
        Phone.waitFor("1) 4D Buy");
        Phone.keys(row);
        Phone.command("Send");
        Phone.waitForLines("ID: ");
        Phone.command("Back");
        Phone.waitForLines("1) 4D Buy");
    }

    @Test
    public void dailyReportAndReprintListTheBets() {
        buy("1234#1#2");
        buy("5678#3");
        Phone.open("4) Daily Report");
        Phone.waitForLines("ID: 1001");
        // The daily report lists every bet bought; reprint shows only the latest, 1002.
        assertEquals("ID: 1001\n1234 B1 S2\nTotal: 3\nID: 1002\n5678 B3 S0\nTotal: 3", Phone.page());
        assertEquals(Arrays.asList("Back", "Rebuy", "Refresh", "Buy Again", "Print", "SMS", "Delete"),
                Phone.labels(Phone.screen()));
        Phone.command("Back");
        Phone.open("5) Reprint");
        Phone.waitForLines("ID: 1002");
        assertEquals("ID: 1002\n5678 B3 S0\nTotal: 3", Phone.page());
    }

    @Test
    public void rebuyPrefillsTheBuyForm() {
        buy("1234#1#2");
        buy("5678#3");
        Phone.open("4) Daily Report");
        Phone.waitForLines("ID: 1001");
        // Rebuy copies the rows of the first bet on the page, 1001, into a new form; sending it
        // makes bet 1003.
        Phone.command("Rebuy");
        Phone.waitFor("1) 4D Buy");
        assertEquals(Arrays.asList("D", "1234#1#2", ""), Phone.lines().subList(0, 3));
        Phone.command("Send");
        Phone.waitForLines("ID: 1003");
    }

    /** Deletes the bet on the current result page, confirmed, and dismisses the answer. */
    private static void deleteTheOnlyBet() {
        Phone.command("Delete");
        Phone.waitForAlert();
        Phone.command("Yes");
        Phone.waitFor("deleted");
        Phone.command("OK");
    }

    @Test
    public void refreshAndBuyAgainSendTheRequestAgain() {
        buy("1234#1");
        Phone.open("5) Reprint");
        Phone.waitForLines("ID: 1001");
        deleteTheOnlyBet();
        // With the only bet deleted, asking again returns No bets.
        Phone.command("Buy Again");
        Phone.waitForLines("No bets");
        Phone.command("Back");
        buy("4321#2");
        Phone.open("5) Reprint");
        Phone.waitForLines("ID: 1002");
        deleteTheOnlyBet();
        Phone.command("Refresh");
        Phone.waitForLines("No bets");

        // With the service down, the repeated request ends in an alert carrying the connection
        // error.
        Phone.service.stop();
        Phone.command("Buy Again");
        assertEquals("Connection refused", Phone.waitForAlert().getString());
    }

    @Test
    public void idListPassesOverTheBidMarker() {
        // The BID: line is not read as an ID, so only 1001 is returned.
        assertArrayEquals(new int[] { 1001 }, AppUtils.parseIdList("BID: 7\nID: 1001"));
    }

    @Test
    public void deleteConfirmsOneIdAndAsksWhichOfSeveral() {
        buy("1234#1");
        buy("5678#2");
        Phone.open("4) Daily Report");
        Phone.waitForLines("ID: 1001");
        // Two IDs on the page, so Delete first asks which one.
        Phone.command("Delete");
        Phone.waitFor("Choose ID");
        Phone.select("1002");
        Phone.key(-5);
        assertEquals("Delete this bet?", Phone.waitForAlert().getString());
        Phone.command("No");
        Phone.waitForLines("ID: 1001");
        Phone.command("Delete");
        Phone.waitFor("Choose ID");
        Phone.select("1002");
        Phone.key(-5);
        Phone.waitForAlert();
        Phone.command("Yes");
        // The refund equals the deleted bet's total: 5678#2 cost 2.
        assertEquals("Bet 1002 deleted, 2 refunded", ((Alert) Phone.waitFor("deleted")).getString());

        Phone.command("OK");
        Phone.command("Refresh");
        Phone.waitForLines("ID: 1001");
        assertEquals("ID: 1001\n1234 B1 S0\nTotal: 1", Phone.page());
        // Only one ID is left, so Delete goes straight to the confirmation.
        Phone.command("Delete");
        Phone.waitForAlert();
        Phone.command("No");
        Phone.waitForLines("ID: 1001");
        Phone.command("Delete");
        Phone.waitForAlert();
        Phone.command("Yes");
        assertEquals("Bet 1001 deleted, 1 refunded", ((Alert) Phone.waitFor("deleted")).getString());
        Phone.command("OK");
        Phone.command("Refresh");
        Phone.waitForLines("No bets");
        Phone.command("Delete");
        // A page with no ID gives an alert instead of a confirmation.
        assertEquals("No bet ID on this page.", Phone.waitForAlert().getString());
        // None of these deletions put anything in the service's SMS outbox.
        assertTrue(Phone.service.outbox.isEmpty());
    }
}
