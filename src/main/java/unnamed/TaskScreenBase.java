package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import com.mobile.AppUtils;

/**
 * The wait screen's canvas: it paints the message centred on white and keeps the display and the
 * command listener that TaskScreen reports to.
 */
public abstract class TaskScreenBase extends Canvas
{
    private final Display display;
    private CommandListener listener;
    private String message;

    public TaskScreenBase(Display display)
    {
        this.display = display;
    }

    public final Display getDisplay()
    {
        return display;
    }

    public final CommandListener getListener()
    {
        return listener;
    }

    public void setCommandListener(CommandListener listener)
    {
        super.setCommandListener(listener);
        this.listener = listener;
    }

    public final void setMessage(String message)
    {
        this.message = message;
        repaint();
    }

    /**
     * With nobody to report to, the screen stays and drops its wait message.
     */
    public final void finish()
    {
        setMessage(null);
    }

    protected void paint(Graphics g)
    {
        g.setColor(0xffffff);
        g.fillRect(0, 0, getWidth(), getHeight());
        if (message == null) {
            return;
        }
        Font font = Font.getDefaultFont();
        Vector lines = new Vector();
        int y = (getHeight() - AppUtils.wrapText(lines, message, font, getWidth() - 10)) / 2;
        g.setColor(0);
        g.setFont(font);
        for (int i = 0; i < lines.size(); ++i) {
            g.drawString((String) lines.elementAt(i), getWidth() / 2, y, Graphics.TOP | Graphics.HCENTER);
            y += font.getHeight();
        }
    }
}
