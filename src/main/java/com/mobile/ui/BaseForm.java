/*
 * Form base that records the caller screen on show and returns to it on goBack. The constructor
 * makes the form its own command listener, so each command reaches commandAction. That method
 * forwards it to the overridable handleCommand and turns any exception into an error alert over
 * this form.
 */
package com.mobile.ui;

import com.mobile.AppUtils;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class BaseForm extends Form implements DisplayableHost, CommandListener {
   private Displayable screen;

   public final Displayable getScreen() {
      return this.screen;
   }

   public final void setScreen(Displayable screen) {
      this.screen = screen;
   }

   public BaseForm(String title) {
      super(title);
      this.setCommandListener(this);
   }

   public void show(Displayable caller) {
      this.screen = caller;
      AppUtils.showScreen(this);
   }

   /**
    * Until show or setScreen runs, screen is null and goBack passes that null to
    * AppUtils.showScreen.
    */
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
