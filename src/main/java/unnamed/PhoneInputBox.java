/*
 * A text box for one phone number of up to 20 characters. show clears any earlier entry, and
 * getPhoneNumber returns the entry passed through AppUtils.normalizePhone. handleCommand itself
 * acts only on Back, by closing the box.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import com.mobile.AppUtils;
import com.mobile.ui.BaseTextBox;

final class PhoneInputBox extends BaseTextBox
{
    public PhoneInputBox()
    {
        super(Language.translate("AddPhoneTextBox"), null, 20,
                TextField.PHONENUMBER);
        addCommand(AppUtils.getOkCommand());
        addCommand(AppUtils.getBackCommand());
    }

    public final String getPhoneNumber()
    {
        return AppUtils.normalizePhone(getString());
    }

    public final void show(Displayable sender)
    {
        setString("");
        super.show(sender);
    }

    protected final void handleCommand(Command command, Displayable sender)
    {
        super.handleCommand(command, sender);
        if (command == AppUtils.getBackCommand()) {
            goBack();
        }
    }
}
