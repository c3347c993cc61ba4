/*
 * Full-screen canvas that shows a page of text through one PageRenderer: setText splits the text
 * into lines, each becoming a TextLine, and the canvas forwards paint, key and pointer events to
 * the renderer. The renderer's repaint requests come back to this canvas through the listener set
 * in the constructor.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import com.mobile.AppUtils;
import com.mobile.ui.BaseCanvas;

public final class PageCanvas extends BaseCanvas implements Navigable, Repaintable
{
    private static PageCanvas instance;
    private PageRenderer renderer = new PageRenderer();

    public static PageCanvas getInstance()
    {
        if (instance == null)
            instance = new PageCanvas();

        return instance;
    }

    private PageCanvas()
    {
        renderer.setListener(this);
        addCommand(AppUtils.getBackCommand());
    }

    public final void setFont(Font font)
    {
        renderer.setFont(font);
    }

    public final void setText(String text)
    {
        // Batching keeps the renderer from summing item heights after every added line; the
        // finally block ends the batch even if building fails, since recalcHeight does nothing
        // while batch mode stays on.
        try
        {
            renderer.beginBatch();
            renderer.clearItems();
            Font font = DisplayFontInfoRecord.loadFont();
            String[] lines = AppUtils.splitLines(text);

            for (int index = 0; index < lines.length; index++)
            {
                // Lines are wrapped to the renderer's current width with no padding; setBounds
                // rewraps them when the size changes.
                TextLine line = new TextLine(font, renderer.getWidth(), 0);
                line.setText(lines[index]);
                renderer.addItem(line);
            }
        }
        finally
        {
            renderer.endBatch();
        }

        // Scrolling to the top comes after endBatch because it clamps against the recomputed
        // content height.
        renderer.scrollToTop();
    }

    protected final void handleCommand(Command command, Displayable displayable)
    {
        super.handleCommand(command, displayable);

        if (command == AppUtils.getBackCommand())
            goBack();
    }

    protected final void sizeChanged(int width, int height)
    {
        super.sizeChanged(width, height);
        // A 2 pixel margin on every side: a 240 by 320 canvas gives the renderer bounds 2, 2, 236,
        // 316.
        renderer.setBounds(2, 2, this.getWidth() - 2 - 2, this.getHeight() - 2 - 2);
    }

    protected final void paint(Graphics graphics)
    {
        graphics.setColor(0xffffff);
        graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
        renderer.paintContent(graphics);
    }

    protected final void keyRepeated(int keyCode)
    {
        renderer.onKeyRepeated(keyCode);
    }

    protected final void keyPressed(int keyCode)
    {
        renderer.keyPressed(keyCode);
    }

    protected final void pointerReleased(int x, int y)
    {
        renderer.onPointerReleased(x, y);
    }

    protected final void pointerPressed(int x, int y)
    {
        renderer.onPointerPressed(x, y);
    }

    protected final void pointerDragged(int x, int y)
    {
        renderer.onPointerDragged(x, y);
    }
}
