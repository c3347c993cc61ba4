/*
 * A blank placeholder button: it never contains a point, so it never tracks or fires, and it draws
 * nothing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class EmptyButton extends Button
{
    public final boolean contains(int x, int y)
    {
        return false;
    }

    public final void paintContent(Graphics g)
    {
    }
}
