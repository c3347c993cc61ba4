/*
 * A titled screen whose show opens the shared font settings form instead of itself, passing on the
 * same sender.
 */
package unnamed;

import javax.microedition.lcdui.Displayable;

public final class SwitchableScreen extends BaseScreen
{
    public SwitchableScreen(String title)
    {
        super(title);
    }

    public final void show(Displayable sender)
    {
        FontSettingsForm.getInstance().show(sender);
    }
}
