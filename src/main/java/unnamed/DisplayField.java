/*
 * A read-only text panel that keeps its text pre-wrapped into lines for the current width and
 * paints them white on dark grey with a 5-pixel inset. As a key listener it appends digit, '#' and
 * '*' keys to the text and removes the last character for its delete codes. Each change re-wraps
 * and repaints.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import com.mobile.AppUtils;

final class DisplayField extends BoundedView implements KeyListener
{
    public final String getText()
    {
        return text;
    }

    public final void setText(String text)
    {
        this.text = text;
        // Re-wrapping here and in setBounds keeps lines in step with both text and width; lines
        // stays empty until one of them runs.
        wrapText();
    }

    public final void setBounds(int x, int y, int width, int height)
    {
        super.setBounds(x, y, width, height);
        wrapText();
    }

    public final void paintContent(Graphics g)
    {
        applyClip(g);
        int x, y, w, h;
        x = getX();
        y = getY();
        w = getWidth();
        h = getHeight();
        g.setColor(0x3f3f3f);
        g.fillRect(x, y, w, h);
        x += 5;
        y += 5;
        g.setFont(Fonts.plainFont);
        g.setColor(0xffffff);
        int lineHeight = Fonts.plainFont.getHeight();
        for (int i = 0; i < lines.size(); ++i) {
            g.drawString((String) lines.elementAt(i), x, y, Graphics.TOP
                    | Graphics.LEFT);
            y += lineHeight;
        }
        restoreClip(g);
    }

    public final void keyPressed(int keyCode)
    {
        switch (keyCode) {
        case Canvas.KEY_NUM0:
        case Canvas.KEY_NUM1:
        case Canvas.KEY_NUM2:
        case Canvas.KEY_NUM3:
        case Canvas.KEY_NUM4:
        case Canvas.KEY_NUM5:
        case Canvas.KEY_NUM6:
        case Canvas.KEY_NUM7:
        case Canvas.KEY_NUM8:
        case Canvas.KEY_NUM9:
        case Canvas.KEY_POUND:
        case Canvas.KEY_STAR:
            String newText;
            StringBuffer buf = new StringBuffer();
            buf.append(text);
            // The MIDP codes KEY_NUM0 to KEY_NUM9, KEY_POUND and KEY_STAR equal the character
            // codes of '0' to '9', '#' and '*', so the cast gives the typed character.
            buf.append((char) keyCode);
            newText = buf.toString();
            setText(newText);
            repaint();
            break;

        // The keypad's '<' button sends -8 and the arrow pad's left button sends -3; empty text is
        // left unchanged.
        case -8:
        case -3:
        case 2:
        case 8:
            if (text.length() > 0) {
                newText = text.substring(0, text.length() - 1);
                setText(newText);
                repaint();
            }
            break;
        default:
        }
    }

    public DisplayField()
    {
    }

    private String text = "";

    private Vector lines = new Vector();

    private void wrapText()
    {
        lines.removeAllElements();
        // The wrap width is the field width less the 5-pixel inset on both sides, matching the
        // inset used in paintContent.
        AppUtils.wrapText(lines, text, Fonts.plainFont, getWidth() - 5 - 5);
    }
}
