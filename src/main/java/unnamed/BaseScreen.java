package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Displayable;

/**
 * A node of the menu tree: its title, its children and its parent. ScreenManager gives each node
 * with children a MenuScreen; a leaf is shown through show.
 */
public class BaseScreen
{
    private final String title;
    private final Vector children = new Vector();
    private BaseScreen parent;

    public BaseScreen(String title)
    {
        this.title = title;
    }

    public final String getTitle()
    {
        return title;
    }

    /**
     * Appends the child and makes this node its parent.
     */
    public final void addChild(BaseScreen child)
    {
        child.parent = this;
        children.addElement(child);
    }

    public final Vector getChildren()
    {
        return children;
    }

    public final BaseScreen getParent()
    {
        return parent;
    }

    /**
     * Shows this node over the caller. A plain node has nothing of its own to show.
     */
    public void show(Displayable caller)
    {
    }
}
