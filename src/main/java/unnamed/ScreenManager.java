/*
 * Builds one MenuScreen for each node of a BaseScreen tree that has children, stores them in a
 * Hashtable keyed by node, and navigates the tree in response to commands. Select on a node with
 * children shows that node's screen, while select on a leaf passes the leaf to the listener. Back
 * shows the parent's screen, and home, which only the root screen carries, goes to the listener.
 * The current field holds the screen last selected, and refresh and getCurrentScreen use it.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Ticker;

import com.mobile.AppUtils;

public final class ScreenManager
implements CommandListener
{
    private BaseScreen root;
    private Command selectCommand, backCommand, homeCommand;
    private Hashtable screens;
    private MenuScreen current;
    private ItemActionListener listener;

    public ScreenManager(BaseScreen root, Font font, Command selectCommand, Command backCommand, Command homeCommand)
    {
        this.root = root;
        this.selectCommand = selectCommand;
        this.backCommand = backCommand;
        this.homeCommand = homeCommand;
        screens = new Hashtable();

        buildScreens(root, font);
        // This selects the root screen without showing it, so refresh must be called to display
        // it; if the root has no children, no screen exists and current stays null.
        selectNode(root);
    }


    // Creates a menu screen for every node that has children, recursively.
    private void buildScreens(BaseScreen node, Font font)
    {
        Vector children = node.getChildren();

        if (children.isEmpty() == false) {
            MenuScreen screen = new MenuScreen(node, font);
            screen.setCommandListener(this);
            screen.setSelectCommand(selectCommand);
            // Only the root gets home instead of back, because it has no parent to return to.
            if (node == root)
                screen.addCommand(homeCommand);
            else
                screen.addCommand(backCommand);

            screens.put(node, screen);

            for (int i = 0; i < children.size(); i++) {
                buildScreens((BaseScreen)children.elementAt(i), font);
            }
        }
    }


    private void selectNode(BaseScreen node)
    {
        // Leaves have no entry, so a leaf would set current to null, but callers only pass nodes
        // that have children.
        current = (MenuScreen)screens.get(node);
    }


    private void showNode(BaseScreen node)
    {
        selectNode(node);
        AppUtils.showScreen(current);
    }


    public final void refresh()
    {
        AppUtils.showScreen(current);
    }


    public final Displayable getCurrentScreen()
    {
        return current;
    }


    public final void setTicker(Ticker ticker)
    {
        Enumeration screenList = screens.elements();

        while (screenList.hasMoreElements()) {
            Displayable screen = (Displayable)screenList.nextElement();
            screen.setTicker(ticker);
        }
    }


    public final void setFont(Font font)
    {
        Enumeration screenList = screens.elements();

        while (screenList.hasMoreElements()) {
            MenuScreen screen = (MenuScreen)screenList.nextElement();
            screen.setFont(font);
        }
    }


    public final void setListener(ItemActionListener listener)
    {
        this.listener = listener;
    }


    public final void commandAction(Command cmd, Displayable screen)
    {
        if (cmd == selectCommand) {
            BaseScreen selected = current.getSelectedNode();
            Vector children = selected.getChildren();

            // A node with children always has a screen built by buildScreens, and a leaf is
            // treated as an action item.
            if (children.isEmpty() == false)
                showNode(selected);
            else if (listener != null)
                listener.onItemAction(selected);
        }

        else if (cmd == backCommand) {
            BaseScreen node = current.getNode();
            BaseScreen parent = node.getParent();

            if (parent != null)
                showNode(parent);
        }

        else if (cmd == homeCommand && listener != null) {
            // Home forwards the original command and screen unchanged, and with a null listener it
            // does nothing.
            listener.commandAction(cmd, screen);
        }
    }

}
