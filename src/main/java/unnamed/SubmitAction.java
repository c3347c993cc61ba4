/*
 * Task that runs PasswordForm.submit on the form it was built with.
 */
package unnamed;

final class SubmitAction implements Task {
   private final PasswordForm form;

   SubmitAction(PasswordForm f) {
      this.form = f;
   }

   public final void run() {
      PasswordForm.submit(this.form);
   }
}
