/*
 * MIDlet base that registers itself with AppUtils when constructed and offers a name-version
 * string and an ordered exit.
 */
package com.mobile.ui;

import com.mobile.AppUtils;
import javax.microedition.midlet.MIDlet;

public abstract class BaseMIDlet extends MIDlet {
   protected abstract void destroyApp(boolean unconditional);

   public BaseMIDlet() {
      AppUtils.setMidlet(this);
   }

   public String getNameVersion() {
      String name = this.getAppProperty("MIDlet-Name");
      String version = this.getAppProperty("MIDlet-Version");
      return name + " " + version;
   }

   public void exit() {
      // notifyDestroyed does not make the platform call destroyApp, so exit clears the display and
      // calls destroyApp itself first.
      AppUtils.showScreen(null);
      this.destroyApp(true);
      this.notifyDestroyed();
   }
}
