/*
 * Command listener that also accepts onItemAction calls with a BaseScreen.
 */
package unnamed;

import javax.microedition.lcdui.CommandListener;

public interface ItemActionListener extends CommandListener {
   public void onItemAction(BaseScreen screen);
}
