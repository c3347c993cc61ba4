/*
 * Single untitled form that shows one message with a Back command; setText clears earlier content
 * before appending, so only the latest message remains, and Back returns to the previous screen
 * after the base class has handled the command.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import com.mobile.AppUtils;
import com.mobile.ui.BaseForm;

public final class MessageScreen extends BaseForm implements Navigable
{
    private static MessageScreen instance;

    public static MessageScreen getInstance()
    {
        if (instance == null)
            instance = new MessageScreen();

        return instance;
    }

    private MessageScreen()
    {
        // The screen has no title.
        super(null);
        this.addCommand(AppUtils.getBackCommand());
    }

    public final void setText(String message)
    {
        deleteAll();
        append(message);
    }

    public final void commandAction(Command command, Displayable displayable)
    {
        super.commandAction(command, displayable);

        if (command == AppUtils.getBackCommand())
            goBack();
    }
}
