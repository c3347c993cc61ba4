/*
 * A Button that draws a picture loaded from a resource, centred over the standard rounded
 * background, and sends a fixed key code.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageButton extends Button
{
    public final void paintContent(Graphics g)
    {
        super.paintContent(g);
        g.drawImage(image, getX() + getWidth() / 2, getY() + getHeight() / 2,
                Graphics.HCENTER | Graphics.VCENTER);
    }

    private Image image;

    public ImageButton(String resourceName, int keyCode)
    {
        try {
            image = Image.createImage(resourceName);
        } catch (IOException ioe) {
            // A missing or unreadable resource fails construction with an unchecked exception that
            // carries the I/O message.
            throw new IllegalArgumentException(ioe.getMessage());
        }
        setKeyCode(keyCode);
    }
}
