/*
 * Holds buttons in insertion order and sends each pointer event and each paint to all of them,
 * after the view's own handling. Each button decides from its own bounds whether the event
 * concerns it, so the group does no hit testing. setListener replaces the key listener on every
 * button already added, so it has effect only when called after the buttons are added.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public abstract class ButtonGroup extends BoundedView
{
    public final void addButton(Button button)
    {
        button.setListener(this);
        buttons.addElement(button);
    }

    public final void setListener(KeyListener listener)
    {
        Button button;
        for (int i = 0; i < buttons.size(); ++i) {
            button = (Button) buttons.elementAt(i);
            button.setListener(listener);
        }
    }

    public final void onPointerPressed(int x, int y)
    {
        super.onPointerPressed(x, y);
        Button button;
        for (int i = 0; i < buttons.size(); ++i) {
            button = (Button) buttons.elementAt(i);
            button.onPointerPressed(x, y);
        }
    }

    public final void onPointerDragged(int x, int y)
    {
        super.onPointerDragged(x, y);
        Button button;
        for (int i = 0; i < buttons.size(); ++i) {
            button = (Button) buttons.elementAt(i);
            button.onPointerDragged(x, y);
        }
    }

    public final void onPointerReleased(int x, int y)
    {
        super.onPointerReleased(x, y);
        Button button;
        for (int i = 0; i < buttons.size(); ++i) {
            button = (Button) buttons.elementAt(i);
            button.onPointerReleased(x, y);
        }
    }

    protected Vector buttons = new Vector();

    /**
     * Buttons are drawn in insertion order, so a later button paints over an earlier one where
     * they overlap.
     */
    protected final void paintButtons(Graphics g)
    {
        Button button;
        for (int i = 0; i < buttons.size(); ++i) {
            button = (Button) buttons.elementAt(i);
            button.paintContent(g);
        }
    }
}
