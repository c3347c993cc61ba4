/*
 * Persistable display font settings: face, style and size, defaulting to proportional, plain and
 * large, which getFont turns into an LCDUI Font. Records are saved and loaded through AppUtils
 * under the key "DisplayFontInfoRecord". readFrom must read the three ints in the same order
 * writeTo writes them.
 */
package unnamed;

import com.mobile.AppUtils;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Font;

public final class DisplayFontInfoRecord implements Persistable {
   private int face = Font.FACE_PROPORTIONAL;
   private int style = Font.STYLE_PLAIN;
   private int size = Font.SIZE_LARGE;

   public final int getSize() {
      return this.size;
   }

   public final void setSize(int newSize) {
      this.size = newSize;
   }

   public final int getStyle() {
      return this.style;
   }

   public final void setStyle(int newStyle) {
      this.style = newStyle;
   }

   /**
    * Font.getFont may return the device's closest available font rather than an exact match.
    */
   public final Font getFont() {
      return Font.getFont(this.face, this.style, this.size);
   }

   public final void readFrom(DataInputStream dataInputStream) throws IOException {
      this.face = dataInputStream.readInt();
      this.style = dataInputStream.readInt();
      this.size = dataInputStream.readInt();
   }

   public final void writeTo(DataOutputStream dataOutputStream) throws IOException {
      dataOutputStream.writeInt(this.face);
      dataOutputStream.writeInt(this.style);
      dataOutputStream.writeInt(this.size);
   }

   /**
    * Loads the first DisplayFontInfoRecord, passing a new default instance.
    */
   public static DisplayFontInfoRecord load() {
      return (DisplayFontInfoRecord)AppUtils.loadFirstRecord("DisplayFontInfoRecord", DisplayFontInfoRecord.class, new DisplayFontInfoRecord());
   }

   /**
    * Each call reads the stored record again before building the font.
    */
   public static Font loadFont() {
      return load().getFont();
   }

   public final void save() {
      AppUtils.saveRecord("DisplayFontInfoRecord", this);
   }
}
