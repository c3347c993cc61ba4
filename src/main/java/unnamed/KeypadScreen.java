/*
 * A full-screen touch keypad: a DisplayField at the top shows the text, and a KeypadGrid below it
 * edits the text. Every keypad button's key code goes straight to the field, and pointer events go
 * only to the grid. OK and Back are added as commands, but handleCommand itself reacts only to
 * Back, by closing the screen.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

import com.mobile.AppUtils;
import com.mobile.ui.BaseCanvas;

final class KeypadScreen extends BaseCanvas implements Repaintable
{
    public final String getText()
    {
        return textField.getText();
    }

    public final void setText(String text)
    {
        textField.setText(text);
    }

    protected final void handleCommand(Command command, Displayable sender)
    {
        super.handleCommand(command, sender);
        if (command == AppUtils.getBackCommand()) {
            goBack();
        }
    }

    protected final void paint(Graphics g)
    {
        g.setColor(0);
        g.fillRect(0, 0, getWidth(), getHeight());
        textField.paintContent(g);
        keypad.paintContent(g);
    }

    protected final void sizeChanged(int width, int height)
    {
        super.sizeChanged(width, height);
        width = getWidth();
        height = getHeight();
        final int padding = 10;
        int fieldTop, fieldLeft;
        int fieldWidth, fieldHeight;
        fieldTop = fieldLeft = padding;
        fieldWidth = width - padding - padding;
        // The field is three plain-font lines tall plus 10 pixels above and below, and the keypad
        // fills the rest below a 10-pixel gap. On a 240x320 screen with a 20-pixel font, the field
        // is 220x80 at (10,10) and the keypad is 220x210 at (10,100).
        fieldHeight = (Fonts.plainFont.getHeight() * 3) + padding + padding;
        textField.setBounds(fieldLeft, fieldTop, fieldWidth, fieldHeight);
        int keypadTop, keypadLeft;
        int keypadWidth, keypadHeight;
        keypadTop = fieldTop + fieldHeight + padding;
        keypadLeft = fieldLeft;
        keypadWidth = fieldWidth;
        keypadHeight = height - keypadTop - padding;
        keypad.setBounds(keypadLeft, keypadTop, keypadWidth, keypadHeight);

    }

    protected final void pointerPressed(int x, int y)
    {
        keypad.onPointerPressed(x, y);
    }

    protected final void pointerDragged(int x, int y)
    {
        keypad.onPointerDragged(x, y);
    }

    protected final void pointerReleased(int x, int y)
    {
        keypad.onPointerReleased(x, y);
    }

    private DisplayField textField;

    private KeypadGrid keypad;

    public KeypadScreen()
    {
        textField = new DisplayField();
        textField.setListener(this);
        keypad = new KeypadGrid();
        keypad.setListener(this);
        // The call above passes the screen to the other setListener overload; this cast picks the
        // KeyListener overload, so every button's key code reaches the text field.
        keypad.setListener((KeyListener) textField);
        addCommand(AppUtils.getOkCommand());
        addCommand(AppUtils.getBackCommand());
    }
}
