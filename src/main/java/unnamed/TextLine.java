/*
 * Holds one text with a font, maximum width and padding, and keeps it wrapped: every change to
 * text, font or width calls reflow, which rebuilds the line list and height. Null text is stored
 * as an empty string.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;

import com.mobile.AppUtils;

public class TextLine
{
    private String text = "";
    private Font font;
    private int maxWidth;
    private int padding;
    private int height;
    private Vector lines;

    public TextLine(Font font, int maxWidth, int padding)
    {
        this.font = font;
        this.maxWidth = maxWidth;
        this.padding = padding;
        lines = new Vector();
        reflow();
    }

    public final String getText()
    {
        return text;
    }

    public final void setText(String value)
    {
        if (value == null)
        {
            text = "";
        }
        else
        {
            text = value;
        }

        reflow();
    }

    public final Font getFont()
    {
        return font;
    }

    public final void setFont(Font value)
    {
        font = value;
        reflow();
    }

    public final void setMaxWidth(int value)
    {
        maxWidth = value;
        reflow();
    }

    public final int getPadding()
    {
        return padding;
    }

    public final int getHeight()
    {
        return height;
    }

    public final Vector getLines()
    {
        // The returned Vector is the one reflow clears and refills, so a caller holding it sees
        // later rewraps.
        return lines;
    }

    private void reflow()
    {
        lines.removeAllElements();
        // Wrapping uses the width inside the padding on both sides, and height adds it back:
        // maxWidth 236 and padding 4 wrap to 228 and add 8 to the height that wrapText returns.
        height = AppUtils.wrapText(lines, text, font, maxWidth - padding - padding);
        height += padding + padding;
    }
}
