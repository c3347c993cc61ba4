/*
 * A list row's text, with a flag set when the row fails the digit rule and a digit count used to
 * colour rows.
 */
package unnamed;

import javax.microedition.lcdui.Font;

final class ListItem extends TextLine
{
    public final boolean isInvalid()
    {
        return invalid;
    }

    public final void setInvalid(boolean invalid)
    {
        this.invalid = invalid;
    }

    public final int countDigits()
    {
        // Counts only the first run of consecutive digits: "ab123c45" gives 3, and text with no
        // digit gives 0.
        int ret = 0;
        char c1, c2;
        String text = getText();
        int i;
        for (i = 0; i < text.length(); ++i) {
            c1 = text.charAt(i);
            if (Character.isDigit(c1)) {
                ++ret;
                break;
            }
        }
        for (i = i + 1; i < text.length(); ++i) {
            c2 = text.charAt(i);
            if (Character.isDigit(c2)) {
                ++ret;
            } else {
                break;
            }
        }
        return ret;
    }

    public ListItem(Font font, int maxWidth, int padding)
    {
        super(font, maxWidth, padding);
    }

    private boolean invalid;
}
