/*
 * Builds one row per child of the node in the constructor; rows are never added or removed
 * afterwards, so a row's index is also its child's index. Keys and pointer events go to the list,
 * which calls onSelected back through ScrollListener. onSelected fires the select command at the
 * listener, which can then ask getSelectedNode for the chosen child. Both setCommandListener and
 * setSelectCommand must have been called, or choosing a row does nothing.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The menu of one tree node: its children's titles, one TextLine each, in an ItemListView. Choosing
 * a row, by the select key or by a tap, sends the select command to the command listener.
 */
public final class MenuScreen extends Canvas implements ScrollListener, Repaintable
{
    private final BaseScreen node;
    private final ItemListView list = new ItemListView();
    private CommandListener listener;
    private Command selectCommand;

    public MenuScreen(BaseScreen node, Font font)
    {
        this.node = node;
        setTitle(node.getTitle());
        Vector children = node.getChildren();
        for (int i = 0; i < children.size(); ++i) {
            // Each row gets the canvas width as it is at construction time; sizeChanged and
            // setFont later reset only the list's bounds.
            TextLine line = new TextLine(font, getWidth(), 2);
            line.setText(((BaseScreen) children.elementAt(i)).getTitle());
            list.addItem(line);
        }
        list.setBounds(0, 0, getWidth(), getHeight());
        list.setListener(this);
        list.setScrollListener(this);
    }

    public final void setCommandListener(CommandListener listener)
    {
        super.setCommandListener(listener);
        // Kept here because onSelected must call the listener directly, and Displayable has no
        // getter for it.
        this.listener = listener;
    }

    public final void setSelectCommand(Command command)
    {
        selectCommand = command;
        addCommand(command);
    }

    public final void setFont(Font font)
    {
        list.setFont(font);
        list.setBounds(0, 0, getWidth(), getHeight());
        repaint();
    }

    public final BaseScreen getNode()
    {
        return node;
    }

    public final BaseScreen getSelectedNode()
    {
        // Row i was built from child i in the constructor, so the list's selected index picks the
        // matching child.
        return (BaseScreen) node.getChildren().elementAt(list.getSelectedIndex());
    }

    public final void onSelected()
    {
        if (listener != null && selectCommand != null) {
            listener.commandAction(selectCommand, this);
        }
    }

    protected final void sizeChanged(int width, int height)
    {
        super.sizeChanged(width, height);
        // Keeps the list covering the whole canvas after a resize.
        list.setBounds(0, 0, getWidth(), getHeight());
    }

    protected final void paint(Graphics g)
    {
        list.paintContent(g);
    }

    protected final void keyPressed(int keyCode)
    {
        list.keyPressed(keyCode);
    }

    protected final void keyRepeated(int keyCode)
    {
        list.onKeyRepeated(keyCode);
    }

    protected final void pointerPressed(int x, int y)
    {
        list.onPointerPressed(x, y);
    }

    protected final void pointerDragged(int x, int y)
    {
        list.onPointerDragged(x, y);
    }

    protected final void pointerReleased(int x, int y)
    {
        list.onPointerReleased(x, y);
    }
}
