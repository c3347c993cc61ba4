/*
 * Paints a vertical stack of TextLine items over a white background inside the view's clip,
 * shifted up by scrollTop. Items whose top or bottom passes the contains check are drawn. The
 * selected item sits on a filled rounded rectangle with white text, and the others are drawn in
 * black.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class ItemListView extends PageList {
   public ItemListView() {
      this.wrapAround = true;
   }

   protected final void paintContent(Graphics g) {
      this.applyClip(g);
      int width = this.getWidth();
      int height = this.getHeight();
      g.setColor(0xffffff);
      g.fillRect(this.getX(), this.getY(), width, height);
      int x = this.getX();
      int itemY = this.getY();
      // Subtracting scrollTop moves every item up by that amount before painting.
      itemY -= this.scrollTop;

      for(int i = 0; i < this.getItemCount(); ++i) {
         TextLine item = this.getItem(i);
         Font font = item.getFont();
         int itemHeight = item.getHeight();
         int fontHeight = font.getHeight();
         int padding = item.getPadding();
         // The item's bottom: padding, its wrapped lines, padding.
         int itemBottom = itemY + itemHeight;
         // An item with neither its top nor its bottom inside is skipped, and advances by its
         // height.
         if (this.contains(x, itemY) || this.contains(x, itemBottom)) {
            if (i == this.selectedIndex) {
               g.setColor(0x3f3fff);
               g.fillRoundRect(x, itemY, width, itemHeight, 10, 10);
               g.setColor(0x0000ff);
               g.drawRoundRect(x + 1, itemY + 1, width - 2, itemHeight - 2, 10, 10);
               g.setColor(0xffffff);
            } else {
               g.setColor(0);
            }

            g.setFont(font);
            int lineY = itemY + padding;
            Vector lines = item.getLines();

            // Each wrapped line sits one font height below the previous one. With padding 2, three
            // lines and font height 12, lines start at itemY+2, +14 and +26, and the next item
            // starts at itemY+40.
            for(int j = 0; j < lines.size(); ++j) {
               g.drawString((String)lines.elementAt(j), x + padding, lineY, Graphics.TOP | Graphics.LEFT);
               lineY += fontHeight;
            }

            itemY = lineY + padding;
         } else {
            itemY = itemBottom;
         }
      }

      this.restoreClip(g);
   }
}
