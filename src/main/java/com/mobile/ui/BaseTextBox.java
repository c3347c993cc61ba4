/*
 * Text box base that records the caller on show, returns to it on goBack, and is its own command
 * listener so each command passes through commandAction into handleCommand. Runtime exceptions
 * from handleCommand are caught there and shown as an error alert over this text box.
 */
package com.mobile.ui;

import com.mobile.AppUtils;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

public class BaseTextBox extends TextBox implements DisplayableHost, CommandListener {
   private Displayable screen;

   public final void setScreen(Displayable screen) {
      this.screen = screen;
   }

   public BaseTextBox(String title, String text, int maxSize, int constraints) {
      super(title, text, maxSize, constraints);
      this.setCommandListener(this);
   }

   public void show(Displayable caller) {
      this.screen = caller;
      AppUtils.showScreen(this);
   }

   public final void goBack() {
      AppUtils.showScreen(this.screen);
   }

   public void commandAction(Command c, Displayable d) {
      try {
         this.handleCommand(c, d);
      } catch (Exception e) {
         AppUtils.showError(this, "Exception", e.toString());
      }

   }

   protected void handleCommand(Command c, Displayable d) {
   }
}
