/*
 * A menu leaf that carries a request code, default input text and flags. ActionController reads
 * them to build its input form and result commands. Showing any item hands it to one static
 * ActionController shared by all items, so the controller's state reflects the last item shown.
 * Child items are kept for findChild lookups by code.
 */
package com.mobile;

import java.util.Vector;

import javax.microedition.lcdui.Displayable;

import unnamed.BaseScreen;
import unnamed.Choice;

final class MenuItem extends BaseScreen {
    /**
     * One controller for every item; its fields are overwritten each time any item is shown.
     */
    private static final ActionController controller = new ActionController();
    private String code;
    private String hint;
    private String detail;
    private boolean numeric;
    private boolean retryable;
    private boolean rebuyable;
    private boolean reprintable;
    private boolean deletable;
    private Choice itemType;
    private boolean signed;
    private boolean hidden;
    /**
     * Items reached by code after a rebuy; findChild searches them.
     */
    private final Vector children;
    private boolean visible;


    public MenuItem(String title, String code, String hint, String detail,
                    boolean numeric, boolean retryable, boolean rebuyable, boolean reprintable, boolean deletable,
                    Choice itemType, boolean signed, boolean hidden, boolean visible) {
        super(title);
        this.code = code;
        this.hint = hint;
        this.detail = detail;
        this.numeric = numeric;
        this.retryable = retryable;
        this.rebuyable = rebuyable;
        this.reprintable = reprintable;
        this.deletable = deletable;
        this.itemType = itemType;
        this.signed = signed;
        this.hidden = hidden;
        this.children = new Vector();
        this.visible = visible;
    }


    /**
     * Opening an item goes through the shared controller, which shows its input form over parent.
     */
    public final void show(Displayable parent) {
        controller.showItem(parent, this);
    }


    public final Choice getItemType() {
        return itemType;
    }

    public final boolean isRetryable() {
        return retryable;
    }

    public final boolean isDeletable() {
        return deletable;
    }

    public final boolean isRebuyable() {
        return rebuyable;
    }

    public final boolean isReprintable() {
        return reprintable;
    }

    public final boolean isSigned() {
        return signed;
    }

    public final boolean isHidden() {
        return hidden;
    }

    public final String getHint() {
        return hint;
    }

    public final String getCode() {
        return code;
    }

    public final String getDetail() {
        return detail;
    }

    public final boolean isNumeric() {
        return numeric;
    }

    /**
     * Returns the first child whose code equals the argument, or this item when none does; for the
     * daily report item, "4d" returns the buy item and "xx" returns the daily report item.
     */
    public final MenuItem findChild(String code) {
        for (int i = 0; i < children.size(); i++) {
            MenuItem child = (MenuItem) children.elementAt(i);
            if (child.code.equals(code)) {
                return child;
            }
        }
        return this;
    }

    public final void addChild(MenuItem child) {
        children.addElement(child);
    }

    public final boolean isVisible() {
        return visible;
    }
}
