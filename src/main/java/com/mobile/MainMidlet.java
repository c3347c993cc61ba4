/*
 * Shows a new login screen when the app first starts; resuming after pauseApp only clears the flag
 * and keeps the current screen.
 */
package com.mobile;

import com.mobile.ui.BaseMIDlet;

public final class MainMidlet extends BaseMIDlet {

    private boolean paused = false;

    public final void startApp() {
        if (paused) {
            paused = false;
            return;
        }
        AppUtils.showScreen(new LoginScreen());
    }

    public final void pauseApp() {
        paused = true;
    }

    public final void destroyApp(boolean unconditional) {
    }
}
