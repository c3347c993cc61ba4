/*
 * Drives the emulated app through the Phone harness to check session flows: the menu ticker after
 * a good login, the alert and return to the login form after a refused one, the name, format and
 * unlabelled choice kept or dropped across a start, the chosen language applied and kept, and the
 * same screen object shown after a pause and resume. After each Phone.start() call the asserts
 * read the login form's fields afresh.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Displayable;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

import harness.Phone;

/**
 * J2 Log in, J3 Remember account, J4 Language and J23 Pause and resume.
 */
public class SessionJobsTest {

    @Before
    public void start() throws Exception {
        // Each test relies on the state this leaves.
        Phone.startFresh();
    }

    @Test
    public void loginShowsTheMenuWithTheServiceTicker() {
        Phone.login("agent1", "1234");
        // The expected text is service data rather than app text, so it must match the ticker the
        // service returns.
        assertEquals("Welcome. Bets close at 7pm on draw days.", Phone.screen().getTicker().getString());
    }

    @Test
    public void refusedLoginShowsTheServiceText() {
        Phone.type("Name", "agent1");
        Phone.type("Password", "wrong");
        Phone.command("Login");
        Alert alert = Phone.waitForAlert();
        // The alert shows the service's refusal text unchanged.
        assertEquals("Error: wrong user name or password", alert.getString());
        Phone.command("OK");
        // After OK the form titled "Agent 3.0.3" comes back with the typed name still in it.
        Phone.waitFor("Agent 3.0.3");
        assertEquals("agent1", Phone.text("Name"));
    }

    @Test
    public void savedAccountComesBackAtTheNextStart() {
        Phone.choices(null).setSelectedIndex(1, true);
        Phone.choices("Format").setSelectedIndex(2, true);
        Phone.login("agent1", "1234");
        Phone.start();
        assertEquals("agent1", Phone.text("Name"));
        assertEquals(2, Phone.choices("Format").getSelectedIndex());
        assertTrue(Phone.choices(null).isSelected(1));

        // Clearing the unlabelled choice before logging in again is expected to drop the saved
        // name and format at the next start.
        Phone.choices(null).setSelectedIndex(0, false);
        Phone.login("agent1", "1234");
        Phone.start();
        assertEquals("", Phone.text("Name"));
        assertEquals(0, Phone.choices("Format").getSelectedIndex());
        assertFalse(Phone.choices(null).isSelected(0));
    }

    @Test
    public void chosenLanguageIsUsedAndRestored() {
        Phone.choices("Language").setSelectedIndex(1, true);
        Phone.type("Name", "agent1");
        Phone.type("Password", "1234");
        Phone.command("Login");
        // The menu line is expected in the language chosen at index 1.
        Phone.waitForLines("1) 4D \u4e0b\u6ce8");
        Phone.start();
        // The form now shows its labels in the chosen language, so the fields are found by those
        // labels.
        assertEquals(1, Phone.choices("\u8bed\u8a00").getSelectedIndex());
        assertEquals("agent1", Phone.text("\u540d\u79f0"));
    }

    @Test
    public void pauseAndResumeKeepTheScreen() throws Exception {
        Phone.login("agent1", "1234");
        Phone.choose("6) Balance");
        Displayable form = Phone.waitFor("6) Balance");
        // Pauses and resumes the MIDlet directly through MicroEmulator's bridge.
        MIDletBridge.getMIDletAccess().pauseApp();
        MIDletBridge.getMIDletAccess().startApp();
        // Gives the app 300 ms to settle after resuming.
        Phone.sleep(300);
        // assertSame requires the very same Displayable object, not merely one with the same
        // title.
        assertSame(form, Phone.screen());
    }
}
