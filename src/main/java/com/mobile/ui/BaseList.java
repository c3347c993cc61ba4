/*
 * List base that records the caller screen on show and returns to it on goBack. It is its own
 * command listener, so every command reaches commandAction. That method calls handleCommand and
 * reports any exception, checked ones included, as an error alert over this list.
 */
package com.mobile.ui;

import com.mobile.AppUtils;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class BaseList extends List implements DisplayableHost, CommandListener {
   private Displayable screen;

   public final Displayable getScreen() {
      return this.screen;
   }

   public final void setScreen(Displayable screen) {
      this.screen = screen;
   }

   public BaseList(String title, int listType) {
      super(title, listType);
      this.setCommandListener(this);
   }

   /**
    * Subclasses that override show call this so the caller is still recorded before the list is
    * displayed.
    */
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

   // Exceptions thrown here are reported by commandAction
   protected void handleCommand(Command c, Displayable d) throws Exception {
   }
}
