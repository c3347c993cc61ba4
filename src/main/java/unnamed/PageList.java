/*
 * Vertical list of TextLine items with one selected index and a cached total height, scrolled
 * through ScrollView. Adding, clearing, refonting or resizing items recomputes the total unless a
 * batch is open, and endBatch recomputes it once. Up and down keys move the selection, optionally
 * wrapping, and keep it in view; a tap that did not drag selects the item under it and reports it
 * to the ScrollListener through DelayedScroll.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;

import com.mobile.AppUtils;

public abstract class PageList extends ScrollView
{
    private Vector items;
    /**
     * Sum of all item heights, used as the content height; it goes stale between beginBatch and
     * endBatch.
     */
    private int totalHeight;
    private boolean batchMode;
    private ScrollListener scrollListener;
    /**
     * Stays -1 while the list is empty; the first added item becomes selected.
     */
    protected int selectedIndex;
    protected boolean wrapAround;

    public PageList()
    {
        selectedIndex = -1;
        items = new Vector();
    }

    public final void setScrollListener(ScrollListener listener)
    {
        scrollListener = listener;
    }

    public final int getSelectedIndex()
    {
        return selectedIndex;
    }

    /**
     * A new index must be a valid item index or -1, because ensureVisible reads every item up to
     * it.
     */
    public final void setSelectedIndex(int index)
    {
        if (index != selectedIndex)
        {
            selectedIndex = index;
            ensureVisible(selectedIndex);
        }
    }

    protected final int getContentHeight()
    {
        return totalHeight;
    }

    protected final void recalcHeight()
    {
        if (batchMode)
            return;

        totalHeight = 0;

        for (int index = 0; index < items.size(); index++)
        {
            TextLine item = (TextLine) items.elementAt(index);
            totalHeight += item.getHeight();
        }
    }

    /**
     * Items are rewrapped to the new width and the total recomputed before super.setBounds, which
     * clamps the scroll window against that total.
     */
    public final void setBounds(int x, int y, int width, int height)
    {
        for (int index = 0; index < items.size(); index++)
        {
            TextLine item = (TextLine) items.elementAt(index);
            item.setMaxWidth(width);
        }

        recalcHeight();
        super.setBounds(x, y, width, height);
        ensureVisible(selectedIndex);
    }

    public final void setFont(Font font)
    {
        for (int index = 0; index < items.size(); index++)
        {
            TextLine item = (TextLine) items.elementAt(index);
            item.setFont(font);
        }

        recalcHeight();
    }

    public final int getItemCount()
    {
        return items.size();
    }

    public final TextLine getItem(int index)
    {
        return (TextLine) items.elementAt(index);
    }

    public final void addItem(TextLine item)
    {
        items.addElement(item);

        if (selectedIndex == -1)
            selectedIndex = 0;

        recalcHeight();
    }

    public final void clearItems()
    {
        items.removeAllElements();
        selectedIndex = -1;
        recalcHeight();
    }

    public final void beginBatch()
    {
        batchMode = true;
    }

    public final void endBatch()
    {
        batchMode = false;
        recalcHeight();
    }

    public void keyPressed(int keyCode)
    {
        super.keyPressed(keyCode);
        handleKey(keyCode);
    }

    public void onKeyRepeated(int keyCode)
    {
        super.onKeyRepeated(keyCode);
        handleKey(keyCode);
    }

    private void handleKey(int keyCode)
    {
        // With an empty list every key is ignored, since the moves below assume a last index of at
        // least 0.
        if (items.isEmpty())
            return;

        int lastIndex = items.size() - 1;

        switch (keyCode)
        {
            case -5:
                notifySelected();

                break;

            case -2:
            case Canvas.DOWN:
                selectedIndex++;

                // Past the end, for example with 3 items and index 2 selected, DOWN gives 3:
                // wrapAround sends it to 0 and the top, otherwise it stays at 2 and the view goes
                // to the bottom.
                if (selectedIndex > lastIndex)
                {
                    if (wrapAround)
                    {
                        selectedIndex = 0;
                        scrollToTop();
                    }
                    else
                    {
                        selectedIndex = lastIndex;
                        scrollToBottom();
                    }
                }
                else
                {
                    ensureVisible(selectedIndex);
                }

                repaint();

                break;

            case -1:
            case Canvas.UP:
                selectedIndex--;

                if (selectedIndex < 0)
                {
                    if (wrapAround)
                    {
                        selectedIndex = lastIndex;
                        scrollToBottom();
                    }
                    else
                    {
                        selectedIndex = 0;
                        scrollToTop();
                    }
                }
                else
                {
                    ensureVisible(selectedIndex);
                }

                repaint();

                break;
        }
    }

    /**
     * Sums heights to find the item's span: with heights 20, 30, 20 and index 1, itemTop is 20 and
     * itemBottom 50. The view scrolls up when the top is above the window, otherwise down when the
     * bottom is below it; setScrollTop and setScrollBottom only move in those directions.
     */
    private void ensureVisible(int index)
    {
        int itemTop = 0;
        int itemBottom = 0;

        for (int current = 0; current <= index; current++)
        {
            TextLine item = (TextLine) items.elementAt(current);

            if (current < index)
                itemTop += item.getHeight();

            itemBottom += item.getHeight();
        }

        if (itemTop < scrollTop)
        {
            setScrollTop(itemTop);

            return;
        }

        if (itemBottom > scrollBottom)
            setScrollBottom(itemBottom);
    }

    public void onPointerReleased(int x, int y)
    {
        // Only a press that began inside the view counts; super clears the drag state, and a press
        // that was dragged scrolls rather than selects.
        if (!dragging)
            return;

        super.onPointerReleased(x, y);

        if (dragMoved)
            return;

        // Converts screen y to content y: with getY 2, scrollTop 40 and y 52, contentY is 90,
        // matched against half-open item spans.
        int contentY = y - getY() + scrollTop;
        int itemTop = 0;
        int itemBottom = 0;

        for (int index = 0; index < items.size(); index++)
        {
            TextLine item = (TextLine) items.elementAt(index);
            itemBottom += item.getHeight();

            if (itemTop <= contentY && contentY < itemBottom)
            {
                selectedIndex = index;
                repaint();
                // The selection is repainted at once, while the report to the listener is queued
                // on the event thread behind a short delay.
                AppUtils.getDisplay().callSerially(new DelayedScroll(this));

                return;
            }

            itemTop += item.getHeight();
        }
    }

    protected void notifySelected()
    {
        if (scrollListener != null)
            scrollListener.onSelected();
    }
}
