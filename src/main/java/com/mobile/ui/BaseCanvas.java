/*
 * Abstract canvas that remembers a screen to return to and routes its own commands into
 * handleCommand. show stores the caller and then displays this canvas through AppUtils, and goBack
 * displays the stored screen again. commandAction wraps handleCommand so that any exception
 * becomes an error alert over this canvas.
 */
package com.mobile.ui;

import com.mobile.AppUtils;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public abstract class BaseCanvas extends Canvas implements DisplayableHost, CommandListener {
   private Displayable screen;

   public final void setScreen(Displayable screen) {
      this.screen = screen;
   }

   public BaseCanvas() {
      // Registering itself as listener is what sends every command on this canvas to
      // commandAction.
      this.setCommandListener(this);
   }

   public final void show(Displayable screen) {
      this.screen = screen;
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
