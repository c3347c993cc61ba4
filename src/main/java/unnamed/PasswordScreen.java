/*
 * Screen whose show hands off to the shared PasswordForm. It caches the form on first use and
 * clears the three password fields on each later show, so earlier input is not displayed again.
 */
package unnamed;

import javax.microedition.lcdui.Displayable;

public final class PasswordScreen extends BaseScreen {
   private PasswordForm form;

   public PasswordScreen(String title) {
      super(title);
   }

   public final void show(Displayable caller) {
      if (this.form == null) {
         this.form = PasswordForm.getInstance();
         this.form.setCommandListener(this.form);
         PasswordForm.getInstance().show(caller);
      } else {
         this.form.resetCurrent(null);
         this.form.resetNew(null);
         this.form.resetConfirm(null);
         PasswordForm.getInstance().show(caller);
      }

   }
}
