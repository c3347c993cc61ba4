/*
 * Shared large proportional fonts, one plain and one bold, created once when the class is first
 * used and reused wherever they are referenced.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public final class Fonts
{
    public static final Font boldFont;

    public static final Font plainFont;

    static {
        boldFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
                Font.SIZE_LARGE);
        plainFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
                Font.SIZE_LARGE);
    }
}
