/*
 * Base for rectangular views drawn on a shared Graphics: it stores position and size, answers hit
 * tests, narrows the clip to its own rectangle around painting, and forwards repaint requests to a
 * Repaintable listener. Subclasses supply paintContent and may override the empty key and pointer
 * hooks.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class BoundedView implements Repaintable
{
    private Repaintable listener;
    private int x;
    private int y;
    private int width;
    private int height;
    private int clipX;
    private int clipY;
    private int clipWidth;
    private int clipHeight;

    public final int getX()
    {
        return x;
    }

    public final int getY()
    {
        return y;
    }

    public final int getWidth()
    {
        return width;
    }

    public final int getHeight()
    {
        return height;
    }

    public void setBounds(int x, int y, int width, int height)
    {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public boolean contains(int pointX, int pointY)
    {
        int left = this.x;
        // Edges are inclusive, so right and bottom sit one pixel inside the far edge; with x 10
        // and width 5 the view covers 10 to 14, and a point at 15 is outside.
        int right = left + this.width - 1;
        int top = this.y;
        int bottom = top + this.height - 1;
        return left <= pointX && pointX <= right && top <= pointY && pointY <= bottom;
    }

    public final void applyClip(Graphics graphics)
    {
        // The current clip is saved before setClip replaces it, and restoreClip puts it back, so
        // the two calls must come in pairs or later drawing stays clipped to this view.
        clipX = graphics.getClipX();
        clipY = graphics.getClipY();
        clipWidth = graphics.getClipWidth();
        clipHeight = graphics.getClipHeight();
        graphics.setClip(x, y, width, height);
    }

    public final void restoreClip(Graphics graphics)
    {
        graphics.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    public final void setListener(Repaintable listener)
    {
        this.listener = listener;
    }

    public void repaint()
    {
        if (listener != null)
            listener.repaint();
    }

    protected abstract void paintContent(Graphics graphics);

    public void keyPressed(int keyCode)
    {
    }

    public void onKeyRepeated(int keyCode)
    {
    }

    public void onPointerPressed(int x, int y)
    {
    }

    public void onPointerDragged(int x, int y)
    {
    }

    public void onPointerReleased(int x, int y)
    {
    }
}
