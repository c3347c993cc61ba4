/*
 * An editable list of 51 text rows on a white page, where one selected row receives the typed
 * keys. setItems loads rows from multi-line text. Key presses append or delete characters in the
 * selected row; on touch devices a tap opens a KeypadScreen, and its OK result is copied back into
 * that row. After each edit, rows 1 and 2 are re-checked by applyDigitRule and recalcHeight is
 * called, since a changed text can wrap to more or fewer lines.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import com.mobile.AppUtils;

final class ItemListView2 extends PageList implements CommandListener
{
    public ItemListView2(Canvas canvas)
    {
        this.canvas = canvas;
        Font font = DisplayFontInfoRecord.loadFont();
        // The fixed set of rows is created once; later calls change only their text, never their
        // number.
        final int itemCount = 51;
        for (int i = 0; i < itemCount; ++i) {
            ListItem item = new ListItem(font, 0, 2);
            addItem(item);
        }
        // One keypad screen is reused for every tap, and this list receives its commands.
        keypad = new KeypadScreen();
        keypad.setCommandListener(this);
    }

    public final void setItems(String values, boolean numericMode)
    {
        ListItem item;
        this.numericMode = numericMode;
        for (int i = 0; i < getItemCount(); ++i) {
            item = (ListItem) getItem(i);
            item.setText(null);
            item.setInvalid(false);
        }
        if (values != null) {
            String[] lines;
            lines = AppUtils.splitLines(values);
            for (int i = 0; i < lines.length && i < getItemCount(); ++i) {
                item = (ListItem) getItem(i);
                item.setText(lines[i]);
                // Only rows 1 and 2 are validated; with numericMode off they stay marked valid, as
                // cleared above.
                if (i == 1 || i == 2) {
                    applyDigitRule(item);
                }
            }
            // Selection moves to the row just after the loaded lines: if splitLines gives two
            // lines, rows 0 and 1 are filled and row 2 is selected.
            setSelectedIndex(lines.length);
        } else {
            setSelectedIndex(0);
        }
        recalcHeight();
    }

    /**
     * Sets the row's invalid flag from its text, and only when numericMode is on. Empty text
     * passes, and text not starting with a digit passes unless it ends with '#'. Text starting
     * with a digit needs at least 4 characters. Then, with '#' but no '*', there must be fewer
     * than 7 characters before the first '#'. With '*' but no '#', exactly 4 characters must
     * follow the first '*'. With neither, the text must be shorter than 7 characters. In every
     * case the text must not end with '#'.
     */
    private void applyDigitRule(ListItem item)
    {
        String text, beforeHash, afterStar;
        int hashIndex;
        int starIndex;
        boolean valid;
        if (numericMode) {
            text = item.getText();
            if ("".equals(text)) {
                valid = true;
            } else if (!Character.isDigit(text.charAt(0))) {
                valid = !text.endsWith("#");
            } else if (text.length() < 4) {
                valid = false;
            } else {
                // Examples: "12345" passes; "123" and "1234567" fail on length; "12*3456" passes
                // but "12*345" fails; "12#34" passes; "123456#" has a 6-character prefix but fails
                // because it ends with '#'.
                hashIndex = text.indexOf("#");
                starIndex = text.indexOf("*");
                if (hashIndex != -1) {
                    beforeHash = text.substring(0, hashIndex);
                    if (beforeHash == null) {
                        valid = !text.endsWith("#");
                    } else if (starIndex != -1) {
                        valid = !text.endsWith("#");
                    } else if (beforeHash.length() >= 7) {
                        valid = false;
                    } else {
                        valid = !text.endsWith("#");
                    }
                } else if (starIndex != -1) {
                    afterStar = text.substring(starIndex + 1);
                    if (afterStar != null && (afterStar.length() < 4
                            || afterStar.length() > 4)) {
                        valid = false;
                    } else {
                        valid = !text.endsWith("#");
                    }
                } else if (text.length() >= 7) {
                    valid = false;
                } else {
                    valid = !text.endsWith("#");
                }
            }
            item.setInvalid(!valid);
        }
    }

    /**
     * Draws rows shifted up by the scroll offset y. A row is skipped when both its top and its
     * bottom lie outside the view. A skipped row advances y by its height.
     */
    protected final void paintContent(Graphics g)
    {
        applyClip(g);
        g.setColor(0xffffff);
        g.fillRect(getX(), getY(), getWidth(), getHeight());
        int x, y;
        x = getX();
        // y starts at the view's top minus scrollTop, so it holds each row's top in screen
        // coordinates.
        y = getY() - scrollTop;
        for (int i = 0; i < getItemCount(); ++i) {
            ListItem item = (ListItem) getItem(i);
            Font font = item.getFont();
            int itemHeight = item.getHeight();
            int itemY = y;
            if (!contains(x, itemY) && !contains(x, itemY + itemHeight)) {
                y = y + itemHeight;
                continue;
            }
            int separatorY, charX;
            g.setColor(0xc0c0c0);
            separatorY = y + itemHeight - 1;
            g.drawLine(x + item.getPadding(), separatorY,
                    (getWidth() - item.getPadding()) - 1, separatorY);
            if (i == selectedIndex) {
                g.setColor(0xff0000);
                g.drawRect(x, y, getWidth() - 1, itemHeight - 1);
                g.drawRect(x + 1, y + 1, getWidth() - 3, itemHeight - 3);
            }
            g.setFont(font);
            // Row colour is red when invalid, otherwise green for a 5-digit leading run, navy for
            // a 6-digit run and black for anything else. countDigits measures only the first run
            // of digits.
            if (item.isInvalid()) {
                g.setColor(0xff0000);
            } else if (item.countDigits() == 5) {
                g.setColor(0x008000);
            } else if (item.countDigits() == 6) {
                g.setColor(0x000080);
            } else {
                g.setColor(0);
            }
            y += item.getPadding();
            Vector lines = item.getLines();
            for (int j = 0; j < lines.size(); ++j) {
                charX = x + item.getPadding();
                String line = (String) lines.elementAt(j);
                // Characters are drawn one at a time so that special ones get their own colour.
                // '*' is dark red and the row colour resumes after it. '#' and '+' are dark red,
                // and everything after them in the row is black. In a green row, "12345#6" draws
                // "12345" green, "#" dark red and "6" black.
                for (int k = 0; k < line.length(); ++k) {
                    char ch = line.charAt(k);
                    int flushColor = g.getColor();
                    if (ch == '*') {
                        g.setColor(0x800000);
                    } else if (ch == '#' || ch == '+') {
                        g.setColor(0x800000);
                        flushColor = 0;
                    }
                    g.drawString(String.valueOf(ch), charX, y, Graphics.TOP
                            | Graphics.LEFT);
                    g.setColor(flushColor);
                    charX += font.charWidth(ch);
                }
                y += font.getHeight();
            }
            y += item.getPadding();
        }
        restoreClip(g);
    }

    public final void keyPressed(int keyCode)
    {
        // The base list sees every key first; the switch below then edits the selected row.
        super.keyPressed(keyCode);
        String text;
        String newText;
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
        case '+':
            ListItem item = (ListItem) getItem(selectedIndex);
            StringBuffer buf;
            buf = new StringBuffer();
            buf.append(item.getText());
            buf.append((char) keyCode);
            newText = buf.toString();
            System.out.println("Selected index: " + selectedIndex);
            // three stars typed in a row stand for '+'
            if (newText.equals("***")) {
                newText = "+";
            }
            item.setText(newText);
            if (selectedIndex == 1 || selectedIndex == 2) {
                applyDigitRule(item);
            }
            recalcHeight();
            repaint();
            break;

        // These are the same delete codes as in DisplayField; nothing happens when the selected
        // row is already empty.
        case -8:
        case -3:
        case 2:
        case 8:
            item = (ListItem) getItem(selectedIndex);
            text = item.getText();
            if (text.length() > 0) {
                newText = text.substring(0, text.length() - 1);
                item.setText(newText);
                if (selectedIndex == 1 || selectedIndex == 2) {
                    applyDigitRule(item);
                }
                recalcHeight();
                repaint();
            }
            break;
            
        default:
        }
    }

    protected final void notifySelected()
    {
        super.notifySelected();
        // Selecting a row opens the keypad, prefilled with the row's text, only on touch screens.
        // On key-only devices typing goes straight to the row through keyPressed.
        if (canvas.hasPointerEvents()) {
            TextLine item = getItem(selectedIndex);
            keypad.setText(item.getText());
            keypad.show(canvas);
        }
    }

    public final void commandAction(Command command, Displayable sender)
    {
        try {
            // OK closes the keypad and copies its text into the selected row, then validates and
            // resizes as a typed edit would. Any other command goes to the keypad screen's own
            // handler. An exception is shown in an error dialog over the sender.
            if (command == AppUtils.getOkCommand()) {
                String text;
                ListItem item;
                keypad.goBack();
                text = keypad.getText();
                item = (ListItem) getItem(selectedIndex);
                item.setText(text);
                if (selectedIndex == 1 || selectedIndex == 2) {
                    applyDigitRule(item);
                }
                recalcHeight();
                repaint();
                return;
            }
            keypad.commandAction(command, sender);
        } catch (Exception ex) {
            AppUtils.showError(sender, "Exception", ex.toString());
            return;
        }
    }

    /**
     * Presses do nothing; a tap is acted on at release, and only when it ends inside the list.
     */
    public final void onPointerPressed(int x, int y)
    {
    }

    public final void onPointerReleased(int x, int y)
    {
        if (contains(x, y)) {
            notifySelected();
        }
    }

    private Canvas canvas;

    private KeypadScreen keypad;

    /**
     * Set by setItems; decides whether applyDigitRule checks rows at all.
     */
    private boolean numericMode;
}
