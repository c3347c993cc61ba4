/*
 * A single shared canvas for editing a list of values. An ItemListView2 fills the screen, and on
 * touch devices an ArrowPad sits below it or to its right. Hardware keys and arrow-pad buttons
 * both end up in the list's keyPressed, while pointer events go to both the list and the pad.
 * Commands can add a normalized phone number to the first empty row through a PhoneInputBox,
 * delete the last character on key-only devices, or go back. getValues and getErrorMessage read
 * the rows out afterwards.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import com.mobile.AppUtils;
import com.mobile.ui.BaseCanvas;

public final class ListInputScreen extends BaseCanvas
        implements Repaintable, KeyListener
{
    public static ListInputScreen getInstance()
    {
        // Created on the first call and reused, so the same list is kept between calls.
        if (instance == null) {
            instance = new ListInputScreen();
        }
        return instance;
    }

    public final String[] getValues()
    {
        TextLine item;
        String[] ret;
        ret = new String[itemList.getItemCount()];
        for (int i = 0; i < ret.length; ++i) {
            item = itemList.getItem(i);
            ret[i] = item.getText();
        }
        return ret;
    }

    public final void setValues(String values, boolean numericMode)
    {
        itemList.setItems(values, numericMode);
    }

    public final void setFont(Font font)
    {
        itemList.setFont(font);
    }

    public final String getErrorMessage()
    {
        ListItem item;
        boolean invalid;
        invalid = false;
        for (int i = 0; i < itemList.getItemCount(); ++i) {
            item = (ListItem) itemList.getItem(i);
            if (item.isInvalid()) {
                invalid = true;
                break;
            }
        }
        // In the message, each invalid row's text ends with a newline, and one more newline closes
        // the list. Invalid rows "123" and "1234567" give "123\n1234567\n\n". With no invalid row
        // the result is null.
        if (invalid) {
            StringBuffer buf = new StringBuffer();
            for (int i = 0; i < itemList.getItemCount(); ++i) {
                item = (ListItem) itemList.getItem(i);
                if (item.isInvalid()) {
                    buf.append(item.getText());
                    buf.append("\n");
                }
            }
            buf.append("\n");
            return Language.format("InputListBoxErrorMessage", buf.toString());
        } else {
            return null;
        }
    }

    protected final void handleCommand(Command command, Displayable sender)
    {
        super.handleCommand(command, sender);
        if (sender == phoneInput) {
            if (command == AppUtils.getOkCommand()) {
                TextLine item;
                for (int i = 0; i < itemList.getItemCount(); ++i) {
                    item = itemList.getItem(i);
                    String s = item.getText();
                    // The phone number goes into the first row that is null or blank, prefixed
                    // with '#'. If every row is filled the number is dropped, and the box is
                    // closed either way.
                    if (s == null || s.trim().equals("")) {
                        String phoneNumber = phoneInput.getPhoneNumber();
                        item.setText("#" + phoneNumber);
                        break;
                    }
                }
                phoneInput.goBack();
            } else {
                phoneInput.commandAction(command, sender);
            }
        } else if (command == clearCommand) {
            // Clear acts like the delete key -8, which removes the selected row's last character.
            keyPressed(-8);
            keyReleased(-8);
        } else if (command == AppUtils.getAddPhoneCommand()) {
            // The phone box is made once and kept; its show empties it each time.
            if (phoneInput == null) {
                phoneInput = new PhoneInputBox();
                phoneInput.setCommandListener(this);
            }
            phoneInput.show(this);
        } else if (command == backCommand) {
            goBack();
        }
    }

    protected final void sizeChanged(int width, int height)
    {
        super.sizeChanged(width, height);
        width = getWidth();
        height = getHeight();
        if (pointerPad != null) {
            final int padWidth = 220;
            final int padHeight = 150;
            boolean horizontal;
            horizontal = width > height;
            // A square screen counts as portrait. Portrait puts a 150-pixel pad across the bottom,
            // so a 240x320 screen leaves the list 240x170; landscape gives the pad a 220-pixel
            // column on the right.
            if (!horizontal) {
                itemList.setBounds(0, 0, width, height - padHeight);
                pointerPad.setBounds(0, height - padHeight, width, padHeight);
            } else {
                itemList.setBounds(0, 0, width - padWidth, height);
                pointerPad.setBounds(width - padWidth, 0, padWidth, height);
            }
        } else {
            itemList.setBounds(0, 0, width, height);
        }
    }

    protected final void paint(Graphics g)
    {
        itemList.paintContent(g);
        if (pointerPad != null) {
            pointerPad.paintContent(g);
        }
    }

    public final void keyPressed(int keyCode)
    {
        // The arrow pad buttons also call this method, so their codes -1 to -4 arrive here like
        // real keys.
        itemList.keyPressed(keyCode);
    }

    protected final void keyRepeated(int keyCode)
    {
        itemList.onKeyRepeated(keyCode);
    }

    protected final void pointerPressed(int x, int y)
    {
        itemList.onPointerPressed(x, y);
        if (pointerPad != null) {
            pointerPad.onPointerPressed(x, y);
        }
    }

    protected final void pointerDragged(int x, int y)
    {
        itemList.onPointerDragged(x, y);
        if (pointerPad != null) {
            pointerPad.onPointerDragged(x, y);
        }
    }

    protected final void pointerReleased(int x, int y)
    {
        itemList.onPointerReleased(x, y);
        if (pointerPad != null) {
            pointerPad.onPointerReleased(x, y);
        }
    }

    private static ListInputScreen instance = null;

    private ListInputScreen()
    {
        itemList = new ItemListView2(this);
        itemList.setListener(this);
        if (hasPointerEvents()) {
            pointerPad = new ArrowPad();
            pointerPad.setListener((Repaintable) this);
            // The casts pick the Repaintable and KeyListener overloads of setListener, since this
            // screen implements both.
            pointerPad.setListener((KeyListener) this);
        }
        addCommand(AppUtils.getSendCommand());
        backCommand = new Command(Language.translate("backCommand"),
                Command.SCREEN, 0);
        addCommand(backCommand);
        // Clear exists only without a pointer, where the touch keypad is never opened.
        if (!hasPointerEvents()) {
            clearCommand = new Command(Language.translate("clearCommand"),
                    Command.BACK, 0);
            addCommand(clearCommand);
        }
    }

    private ItemListView2 itemList;

    private ArrowPad pointerPad;

    private PhoneInputBox phoneInput;

    private Command clearCommand;

    private Command backCommand;
}
