/*
 * Walks the main menu and the settings menu by keys and by pointer, checks the pages the service
 * fills for results, report, balance and the guide, the cancelled-bets page, the password change
 * and how a page draws and scrolls wrapped text. Each test starts fresh and logged in as agent1,
 * so the report and balance show an unused account.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.Test;

import harness.Phone;

/**
 * J7 Menus, J6 Exit from the menu, J9 Results, Report, Balance and Guide, J14 Cancelled bets and
 * J21 Change password.
 */
public class MenuJobsTest {

    @Before
    public void start() throws Exception {
        Phone.startFresh();
        Phone.login("agent1", "1234");
    }

    @Test
    public void menusOpenByKeysAndPointerAndGoBack() {
        assertEquals(Arrays.asList("1) 4D Buy", "2) 4D Result", "3) 4D Report", "4) Daily Report", "5) Reprint",
                "6) Balance", "7) Setting"), Phone.lines());
        Phone.choose("7) Setting");
        Phone.waitForLines("A) ");
        assertEquals(Arrays.asList("A) Cancelled Bets", "B) Printer", "C) Guide", "D) Font Size", "E) Change Password"),
                Phone.lines());
        // Back from the settings menu returns to the main menu; the same path is then taken again
        // by tapping rows.
        Phone.command("Back");
        Phone.waitForLines("7) Setting");
        Phone.tapRow("7) Setting");
        Phone.waitForLines("A) ");
        Phone.tapRow("C) Guide");
        Phone.waitFor("C) Guide");
    }

    @Test
    public void menuExitAsksFirst() {
        Phone.command("Exit");
        // Unlike on the login form, Exit from the menu asks first; No returns to the menu.
        assertEquals("Exit the application?", Phone.waitForAlert().getString());
        Phone.command("No");
        Phone.waitForLines("1) 4D Buy");
        Phone.command("Exit");
        Phone.waitForAlert();
        Phone.command("Yes");
        Phone.sleep(500);
        assertTrue(Phone.midletClass().endsWith("Launcher"));
    }

    @Test
    public void pagesShowWhatTheServiceAnswers() {
        Phone.open("2) 4D Result");
        Phone.waitForLines("Draw");
        assertEquals("Draw 2026-12-13\n1st 1234\n2nd 5678\n3rd 9012", Phone.page());
        Phone.command("Back");
        Phone.open("3) 4D Report");
        Phone.waitForLines("Report");
        assertEquals("Report agent1\nBets: 0\nStake: 0\nCancelled: 0", Phone.page());
        Phone.command("Back");
        Phone.open("6) Balance");
        Phone.waitForLines("Total");
        assertEquals("Total: 500\nUsed: 0\nAvailable: 500", Phone.page());
        Phone.command("Back");
        Phone.choose("7) Setting");
        Phone.waitForLines("A) ");
        Phone.open("C) Guide");
        Phone.waitForLines("First row");
        // The guide page holds four rows in all.
        assertEquals(4, Phone.lines().size());
    }

    @Test
    public void cancelledBetsListAndAddReopensTheForm() {
        Phone.choose("7) Setting");
        Phone.waitForLines("A) ");
        Phone.open("A) Cancelled Bets");
        Phone.waitForLines("Cancelled bets");
        // Add on the cancelled-bets page opens the buy form, whose first row holds D.
        Phone.command("Add");
        Phone.waitFor("A) Cancelled Bets");
        assertEquals("D", Phone.lines().get(0));
    }

    @Test
    public void changePasswordChecksTheFieldsThenTheServiceChangesIt() throws Exception {
        Phone.choose("7) Setting");
        Phone.waitForLines("A) ");
        Phone.choose("E) Change Password");
        Phone.waitFor("Change Password");
        for (String field : Arrays.asList("Current Password", "New Password", "Confirm New Password")) {
            // Each of the three fields carries the PASSWORD modifier in its constraints.
            assertEquals(TextField.PASSWORD, ((TextField) Phone.item(field)).getConstraints() & TextField.PASSWORD);
        }
        Phone.type("Current Password", "1234");
        Phone.type("New Password", "5555");
        // The confirmation differs from the new password by one digit.
        Phone.type("Confirm New Password", "5556");
        Phone.command("Change");
        assertEquals("Wrong current password, or the new passwords differ.", Phone.waitForAlert().getString());
        Phone.command("OK");
        Phone.waitForLines("A) ");
        Phone.choose("E) Change Password");
        Phone.waitFor("Change Password");
        // Reopening the form shows empty fields; nothing typed before is kept.
        assertEquals("", Phone.text("Current Password"));
        Phone.type("Current Password", "1234");
        // The new password holds '+', a space, '&' and '#'; logging in with it after a restart
        // shows it reached the service unchanged.
        Phone.type("New Password", "5+5 &#5");
        Phone.type("Confirm New Password", "5+5 &#5");
        Phone.command("Change");
        assertEquals("Password changed", Phone.waitForAlert().getString());

        Phone.start();
        Phone.login("agent1", "5+5 &#5");
    }

    @Test
    public void pageDrawsWrappedLinesInPlaceAndATapSelectsTheTappedLine() {
        Phone.open("6) Balance");
        Phone.waitForLines("Total");
        StringBuilder text = new StringBuilder("a\n");
        for (int i = 0; i < 10; ++i) {
            text.append("wrapped line ");
        }
        for (char c = 'b'; c <= 'z'; ++c) {
            text.append('\n').append(c);
        }
        // The text is set straight on the page screen: a short line, a long line that wraps, then
        // the letters b to z, one per line.
        Phone.call(Phone.screen(), "setText", text.toString());
        int height = Phone.rowFont(0).getHeight();
        Phone.tap(10, 2 + height - 1);
        assertEquals(0, Phone.selectedRow());
        for (int i = 0; i < 20; ++i) {
            Phone.key(-2);
        }
        // After twenty steps down, the last line, z, is painted one line height above the list's
        // bottom.
        assertTrue(Phone.painted().contains("z " + (Phone.listBottom() - height)));
    }
}
