/*
 * Persistable printer character scale, saved through AppUtils under the key "PrintFontInfoRecord".
 * Width and height must each be 1 or 2 and default to 1. Both setters reject other values, and
 * readFrom goes through them, so a stored width of 3 makes readFrom throw IllegalArgumentException
 * instead of loading.
 */
package unnamed;

import com.mobile.AppUtils;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class PrintFontInfoRecord implements Persistable {
   private int width = 1;
   private int height = 1;

   public final int getWidth() {
      return this.width;
   }

   public final void setWidth(int newWidth) {
      if (newWidth != 1 && newWidth != 2) {
         throw new IllegalArgumentException("Character width must be 1 or 2.");
      } else {
         this.width = newWidth;
      }
   }

   public final int getHeight() {
      return this.height;
   }

   public final void setHeight(int newHeight) {
      if (newHeight != 1 && newHeight != 2) {
         throw new IllegalArgumentException("Character height must be 1 or 2.");
      } else {
         this.height = newHeight;
      }
   }

   public final void readFrom(DataInputStream dataInputStream) throws IOException {
      this.setWidth(dataInputStream.readInt());
      this.setHeight(dataInputStream.readInt());
   }

   /**
    * Two ints, width then height, in the same order readFrom reads them back.
    */
   public final void writeTo(DataOutputStream dataOutputStream) throws IOException {
      dataOutputStream.writeInt(this.width);
      dataOutputStream.writeInt(this.height);
   }

   public static PrintFontInfoRecord load() {
      return (PrintFontInfoRecord)AppUtils.loadFirstRecord("PrintFontInfoRecord", PrintFontInfoRecord.class, new PrintFontInfoRecord());
   }

   public final void save() {
      AppUtils.saveRecord("PrintFontInfoRecord", this);
   }
}
