/*
 * Answers color queries by asking a MIDP Display. One lookup is kept per Display in a static
 * table, so repeated of() calls for the same display return the same object.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Display;

public final class DisplayColorLookup extends ColorLookup
{
    public static DisplayColorLookup of(Display display)
    {
        DisplayColorLookup lookup;
        if (display == null) {
            throw new IllegalArgumentException(
                    "Display parameter cannot be null");
        }
        // On a cache miss a lookup is created and stored; a null display was rejected above
        // because a Hashtable cannot hold null keys.
        lookup = (DisplayColorLookup) instances.get(display);
        if (lookup == null) {
            lookup = new DisplayColorLookup(display);
            instances.put(display, lookup);
        }
        return lookup;
    }

    public final int getColor(int colorSpecifier)
    {
        return display.getColor(colorSpecifier);
    }

    private static Hashtable instances;

    private Display display;

    private DisplayColorLookup(Display display)
    {
        this.display = display;
    }

    static {
        instances = new Hashtable(1);
    }
}
