/*
 * A rounded button that tracks a press. A press inside it starts tracking and highlights it, and a
 * drag turns the highlight off and on as the pointer leaves and re-enters. A release inside sends
 * the stored key code to the listener. The highlight darkens the fill and adds a white outline.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class Button extends BoundedView
{
    public final void setKeyCode(int keyCode)
    {
        this.keyCode = keyCode;
    }

    public final void setListener(KeyListener listener)
    {
        keyListener = listener;
    }

    public void paintContent(Graphics g)
    {
        final int arcWidth = 10;
        final int arcHeight = 10;
        if (highlighted) {
            g.setColor(0x1f1f1f);
        } else {
            g.setColor(0x3f3f3f);
        }
        g.fillRoundRect(getX(), getY(), getWidth(), getHeight(), arcWidth,
                arcHeight);
        if (highlighted) {
            g.setColor(0xffffff);
            g.drawRoundRect(getX(), getY(), getWidth() - 1, getHeight() - 1,
                    arcWidth, arcHeight);
        }
    }

    public final void onPointerPressed(int x, int y)
    {
        // Presses outside are ignored, so a group can offer every press to every button.
        if (contains(x, y)) {
            tracking = true;
            highlighted = true;
            repaint();
        }
    }

    public final void onPointerDragged(int x, int y)
    {
        if (tracking) {
            highlighted = contains(x, y);
            repaint();
        }
    }

    public final void onPointerReleased(int x, int y)
    {
        if (tracking) {
            // State is reset and repainted before the listener runs, so the listener sees the
            // button unpressed; a release outside the button fires nothing.
            tracking = false;
            highlighted = false;
            repaint();
            if (contains(x, y)) {
                if (keyListener != null) {
                    keyListener.keyPressed(keyCode);
                }
            }
        }
    }

    private int keyCode;

    private boolean tracking;

    protected boolean highlighted;

    private KeyListener keyListener;
}
