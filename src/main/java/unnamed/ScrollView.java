/*
 * Keeps a visible window, scrollTop to scrollBottom, over content whose height a subclass reports,
 * and moves it by pointer drag. The methods clamp the window to the content ends in the direction
 * they move it.
 */
package unnamed;

public abstract class ScrollView extends BoundedView
{
    protected int scrollTop;
    protected int scrollBottom;
    protected boolean dragging;
    protected boolean dragMoved;
    private int lastPointerY;

    protected abstract int getContentHeight();

    /**
     * When the view outgrows the content the window is pulled back: height 100, content 60 and
     * scrollTop 20 give bottom 120, so bottom becomes 60 and top -40, then 0.
     */
    public void setBounds(int x, int y, int width, int height)
    {
        super.setBounds(x, y, width, height);
        int contentHeight = getContentHeight();
        scrollBottom = scrollTop + getHeight();

        if (scrollBottom > contentHeight)
        {
            scrollBottom = contentHeight;
            scrollTop = scrollBottom - getHeight();

            if (scrollTop < 0)
                scrollTop = 0;
        }
    }

    /**
     * Moves only upward; a top at or below the current one is ignored.
     */
    public final void setScrollTop(int top)
    {
        if (top < scrollTop)
        {
            int contentHeight = getContentHeight();
            scrollTop = top;
            scrollBottom = scrollTop + getHeight();

            if (scrollBottom > contentHeight)
                scrollBottom = contentHeight;

        }
    }

    /**
     * Moves only downward; a bottom at or above the current one is ignored.
     */
    public final void setScrollBottom(int bottom)
    {
        if (bottom > scrollBottom)
        {
            scrollBottom = bottom;
            scrollTop = scrollBottom - getHeight();

            if (scrollTop < 0)
                scrollTop = 0;

        }
    }

    public final void scrollToTop()
    {
        int contentHeight = getContentHeight();
        scrollTop = 0;
        scrollBottom = getHeight();

        if (scrollBottom > contentHeight)
            scrollBottom = contentHeight;

    }

    public final void scrollToBottom()
    {
        scrollBottom = getContentHeight();
        scrollTop = scrollBottom - getHeight();

        if (scrollTop < 0)
            scrollTop = 0;

    }

    public void onPointerPressed(int x, int y)
    {
        if (contains(x, y))
        {
            dragging = true;
            dragMoved = false;
            lastPointerY = y;
        }
    }

    public final void onPointerDragged(int x, int y)
    {
        if (!dragging)
            return;

        dragMoved = true;
        // Subtraction binds before the shift, so delta is twice the finger movement: moving from
        // 100 to 90 raises scrollTop by 20.
        int delta = lastPointerY - y << 1;
        scrollTop += delta;
        scrollBottom += delta;

        if (scrollTop < 0)
            scrollToTop();

        if (scrollBottom > getContentHeight())
            scrollToBottom();

        lastPointerY = y;
        repaint();
    }

    public void onPointerReleased(int x, int y)
    {
        dragging = false;
    }
}
