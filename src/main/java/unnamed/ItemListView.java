package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class ItemListView extends PageList {
   public ItemListView() {
      this.wrapAround = true;
   }

   /**
    * Paints only items that overlap the visible area; the selected one gets a filled rounded box.
    */
   protected final void paintContent(Graphics g) {
      this.applyClip(g);
      int w = this.getWidth();
      int h = this.getHeight();
      g.setColor(0xffffff);
      g.fillRect(this.getX(), this.getY(), w, h);
      int x = this.getX();
      int ny = this.getY();
      // Subtracting y moves every item up by that amount before painting.
      ny -= this.scrollTop;

      for(int i = 0; i < this.getItemCount(); ++i) {
         TextLine tl = this.getItem(i);
         Font f = tl.getFont();
         int tlH = tl.getHeight();
         int fH = f.getHeight();
         int tlp = tl.getPadding();
         // yb is the item's bottom: padding, its wrapped lines, padding.
         int yb = ny + tlH;
         // An item with neither its top nor its bottom inside is skipped, and advances by its
         // height.
         if (this.contains(x, ny) || this.contains(x, yb)) {
            if (i == this.selectedIndex) {
               g.setColor(0x3f3fff);
               g.fillRoundRect(x, ny, w, tlH, 10, 10);
               g.setColor(0x0000ff);
               g.drawRoundRect(x + 1, ny + 1, w - 2, tlH - 2, 10, 10);
               g.setColor(0xffffff);
            } else {
               g.setColor(0);
            }

            g.setFont(f);
            int tlpn = ny + tlp;
            Vector vLns = tl.getLines();

            for(int j = 0; j < vLns.size(); ++j) {
               g.drawString((String)vLns.elementAt(j), x + tlp, tlpn, Graphics.TOP | Graphics.LEFT);
               tlpn += fH;
            }

            // The next item starts below the last line plus bottom padding.
            ny = tlpn + tlp;
         } else {
            ny = yb;
         }
      }

      this.restoreClip(g);
   }
}
