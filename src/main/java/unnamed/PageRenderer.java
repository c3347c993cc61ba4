/*
 * Page view used by PageCanvas: it paints every item inside its own clip and scrolls by a fixed
 * step on up and down keys instead of moving a selection, since its key methods do not call the
 * PageList versions. Text is drawn one character at a time in black, with minus-signed numbers in
 * red.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class PageRenderer extends PageList
{
    protected final void paintContent(Graphics graphics)
    {
        applyClip(graphics);
        graphics.setColor(0xffffff);
        graphics.fillRect(getX(), getY(), getWidth(), getHeight());
        int left = getX();
        // Item positions start at the view top shifted up by the scroll offset, so once scrolled
        // the first items sit above the view.
        int top = getY() - scrollTop;

        for (int index = 0; index < getItemCount(); index++)
        {
            TextLine item = getItem(index);
            Font font = item.getFont();
            int fontHeight = font.getHeight();
            int padding = item.getPadding();
            int bottom = top + item.getHeight();

            // An item is drawn only when its top or bottom point on the left column lies inside
            // the view; otherwise top just advances past its height.
            if (!contains(left, top) && !contains(left, bottom))
            {
                top = bottom;
            }
            else
            {
                graphics.setFont(font);
                graphics.setColor(0);
                int lineY = top + padding;
                Vector lines = item.getLines();

                for (int lineIndex = 0; lineIndex < lines.size(); lineIndex++)
                {
                    int charX = left + padding;
                    // previous starts as a space so a '-' at the start of a line also counts as a
                    // word start; in "a -12x" the '-', '1' and '2' are red and 'x' turns black
                    // again.
                    char previous = ' ';
                    boolean negative = false;
                    String line = (String)lines.elementAt(lineIndex);

                    // A '-' starting a word and the digits after it are drawn in red
                    for (int charIndex = 0; charIndex < line.length(); charIndex++)
                    {
                        char current = line.charAt(charIndex);

                        if (negative)
                        {
                            if (!Character.isDigit(current))
                                negative = false;
                        }
                        else if (current == '-' && previous == ' ')
                        {
                            negative = true;
                        }

                        if (negative)
                        {
                            graphics.setColor(0xff0000);
                        }
                        else
                        {
                            graphics.setColor(0);
                        }

                        // Characters are drawn one at a time so the colour can change mid-line.
                        graphics.drawString(String.valueOf(current), charX, lineY, Graphics.TOP | Graphics.LEFT);
                        charX += font.charWidth(current);
                        previous = current;
                    }

                    lineY += fontHeight;
                }

                // The next item starts below the last drawn line plus the bottom padding.
                top = lineY + padding;
            }
        }

        restoreClip(graphics);
    }

    public final void onKeyRepeated(int keyCode)
    {
        handleKey(keyCode);
    }

    public final void keyPressed(int keyCode)
    {
        handleKey(keyCode);
    }

    private void handleKey(int keyCode)
    {
        if (getItemCount() == 0)
            return;

        // The step is twice the first item's height, for example 36 pixels when that item is 18
        // tall; both window edges move by it and are then clamped to the content ends.
        int step = getItem(0).getHeight() << 1;

        switch (keyCode)
        {
            case -2:
            case Canvas.DOWN:
                scrollTop += step;
                scrollBottom += step;

                if (scrollBottom > getContentHeight())
                    scrollToBottom();

                repaint();

                break;

            case -1:
            case Canvas.UP:
                scrollTop -= step;
                scrollBottom -= step;

                if (scrollTop < 0)
                    scrollToTop();

                repaint();

                break;
        }
    }
}
