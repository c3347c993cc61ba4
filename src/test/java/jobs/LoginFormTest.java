/*
 * Checks the login form a fresh start shows, the Update prompt that hands a download URL to the
 * platform, and the Exit command; each test wipes stored data and starts the MIDlet first.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Before;
import org.junit.Test;

import harness.Phone;

/**
 * J1 Start, J5 Update and J6 Exit from the login form.
 */
public class LoginFormTest {

    @Before
    public void start() {
        Phone.wipe();
        Phone.start();
    }

    @Test
    public void startShowsTheLoginForm() {
        Form form = (Form) Phone.screen();
        assertEquals("Agent 3.0.3", form.getTitle());
        assertEquals("", Phone.text("Name"));
        assertEquals("", Phone.text("Password"));
        ChoiceGroup options = Phone.choices(null);
        assertEquals(3, options.size());
        assertEquals("Save Info", options.getString(0));
        assertTrue(options.isSelected(0));
        assertEquals(4, Phone.choices("Format").size());
        ChoiceGroup language = Phone.choices("Language");
        assertEquals("English", language.getString(0));
        assertEquals("\u4e2d\u6587", language.getString(1));
        String platform = System.getProperty("microedition.platform");
        // The second-to-last item shows the platform name up to its first slash, followed by a
        // newline.
        StringItem name = (StringItem) form.get(form.size() - 2);
        assertEquals(platform.split("/")[0] + "\n", name.getText());
        assertEquals(java.util.Arrays.asList("Login", "Exit"), Phone.labels(form));
    }

    @Test
    public void updateAsksThenHandsTheUrlToThePlatform() throws Exception {
        Phone.button("Update");
        Alert alert = Phone.waitForAlert();
        assertEquals("Download and install the new version?", alert.getString());
        Phone.command("No");
        Phone.waitFor("Agent 3.0.3");
        // No must leave the platform without any URL request.
        assertEquals(null, Phone.requestedUrl);

        Phone.button("Update");
        Phone.waitForAlert();
        Phone.command("Yes");
        Phone.waitFor("Agent 3.0.3");
        // Yes hands over a URL ending in .jar and the login form stays.
        assertTrue(Phone.requestedUrl.endsWith(".jar"));

        // With this flag the platform asks the MIDlet to exit after the request, so the harness
        // must be back at the launcher.
        Phone.platformMustExit = true;
        Phone.button("Update");
        Phone.waitForAlert();
        Phone.command("Yes");
        Phone.sleep(500);
        assertTrue(Phone.midletClass(), Phone.midletClass().endsWith("Launcher"));
        Phone.platformMustExit = false;
    }

    @Test
    public void exitLeavesAtOnce() {
        Phone.command("Exit");
        Phone.sleep(500);
        // Exit asks nothing on this form; the launcher is back within half a second.
        assertTrue(Phone.midletClass(), Phone.midletClass().endsWith("Launcher"));
    }
}
