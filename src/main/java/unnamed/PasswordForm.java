/*
 * Singleton form for changing the password: three masked fields, a Change command and Back. Change
 * shows a shared TaskScreen whose task wraps SubmitAction, and that screen's commands come back to
 * this form's commandAction. Success then shows Session's result text, and failure shows the
 * task's error message, both over the opener. submit runs inside the task and turns a "false"
 * result from Session into a translated exception.
 */
package unnamed;

import com.mobile.AppUtils;
import com.mobile.ui.BaseForm;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

final class PasswordForm extends BaseForm {
   private static PasswordForm instance = null;
   private TextField currentPasswordField;
   private TextField newPasswordField;
   private TextField confirmPasswordField;
   private TaskScreen waitScreen;

   public static PasswordForm getInstance() {
      if (instance == null) {
         instance = new PasswordForm();
      }

      return instance;
   }

   public PasswordForm() {
      super(Language.translate("PasswordForm"));
      // Each field holds at most 20 characters and is masked, marked sensitive and kept out of
      // predictive input.
      this.currentPasswordField = new TextField(Language.translate("currentPassword"), null, 20, TextField.PASSWORD | TextField.SENSITIVE | TextField.NON_PREDICTIVE);
      this.newPasswordField = new TextField(Language.translate("newPassword"), null, 20, TextField.PASSWORD | TextField.SENSITIVE | TextField.NON_PREDICTIVE);
      this.confirmPasswordField = new TextField(Language.translate("confirmPassword"), null, 20, TextField.PASSWORD | TextField.SENSITIVE | TextField.NON_PREDICTIVE);
      this.append(this.currentPasswordField);
      this.append("\n");
      this.append(this.newPasswordField);
      this.append(this.confirmPasswordField);
      this.addCommand(AppUtils.getChangeCommand());
      this.addCommand(AppUtils.getBackCommand());
   }

   /**
    * Like the two reset methods below, this ignores its argument and clears the field to the empty
    * string.
    */
   public final void resetCurrent(String newValue) {
      this.currentPasswordField.setString("");
   }

   public final void resetNew(String newValue) {
      this.newPasswordField.setString("");
   }

   public final void resetConfirm(String newValue) {
      this.confirmPasswordField.setString("");
   }

   public final void commandAction(Command c, Displayable d) {
      // Passing to the base class first lets handleCommand see every command, including the
      // TaskScreen's success and failure commands, which match neither branch there.
      super.commandAction(c, d);
      if (d == this.waitScreen) {
         if (c == TaskScreen.SUCCESS_COMMAND) {
            AppUtils.showInfo(this.getScreen(), "Password Setting", Session.getResultText());
         } else if (c == TaskScreen.FAILURE_COMMAND) {
            AppUtils.showError(this.getScreen(), this.getTitle(), this.waitScreen.getTask().getErrorMessage());
         }
      }

   }

   protected final void handleCommand(Command c, Displayable d) {
      super.handleCommand(c, d);
      if (c == AppUtils.getChangeCommand()) {
         TaskRunner2 submitPasswordTask = new TaskRunner2(new SubmitAction(this));
         // The TaskScreen and its task are set up on the first Change only; later presses display
         // the existing screen.
         if (this.waitScreen == null) {
            this.waitScreen = new TaskScreen(AppUtils.getDisplay());
            this.waitScreen.setCommandListener(this);
            this.waitScreen.setTitle(Language.translate("sendRequestWaitScreen"));
            this.waitScreen.setMessage(Language.translate("requestSending"));
            this.waitScreen.setTask(submitPasswordTask);
         }

         AppUtils.showScreen(this.waitScreen);
      } else if (c == AppUtils.getBackCommand()) {
         this.goBack();
      }

   }

   static void submit(PasswordForm form) {
      try {
         String currentPassword = form.currentPasswordField.getString();
         String newPassword = form.newPasswordField.getString();
         String confirmation = form.confirmPasswordField.getString();
         Session.changePassword(currentPassword, newPassword, confirmation);
         String resultText = Session.getResultText();
         // Only the exact text "false" counts as failure, and the result text must be non-null for
         // this comparison.
         if (resultText.equals("false")) {
            throw new Exception(Language.translate("PasswordAlert"));
         }
      } catch (Throwable t) {
         // The caught Throwable leaves unchanged but undeclared, so SubmitAction.run can pass on
         // checked exceptions from Session.
         throw sneakyThrow(t);
      }
   }

   // Rethrows any throwable without declaring it
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // T is inferred as RuntimeException at the call site and the cast is unchecked under
      // erasure, so the original exception object is thrown as is.
      throw (T)thrown;
   }
}
