/*
 * Builds a four-button arrow pad on a black background. Each ImageButton loads its arrow picture
 * and sends its own negative key code (-1 up, -2 down, -3 left, -4 right) to whatever key listener
 * the group is given. setBounds lays the buttons out in a plus shape inside the pad's rectangle.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class ArrowPad extends ButtonGroup
{
    public ArrowPad()
    {
        upArrow = new ImageButton("/res/arrow/up.png", -1);
        downArrow = new ImageButton("/res/arrow/down.png", -2);
        leftArrow = new ImageButton("/res/arrow/left.png", -3);
        rightArrow = new ImageButton("/res/arrow/right.png", -4);
        addButton(upArrow);
        addButton(downArrow);
        addButton(leftArrow);
        addButton(rightArrow);
    }

    public final void setBounds(int x, int y, int width, int height)
    {
        super.setBounds(x, y, width, height);
        final int padding = 10;
        // There are three columns with four 10-pixel gaps across, and two rows with three gaps
        // down. For a 220x150 pad the buttons are 60x60 and yCenter is 45, so relative to x,y up
        // sits at (70,10), down at (70,80), left at (10,45) and right at (140,45).
        final int buttonWidth = (width - padding - padding - padding - padding)
                / 3;
        final int buttonHeight = (height - padding - padding - padding)
                / 2;
        final int yCenter = (height - buttonHeight) / 2;
        upArrow.setBounds(x + padding + buttonWidth + padding, y + padding,
                buttonWidth, buttonHeight);
        downArrow.setBounds(x + padding + buttonWidth + padding, y + padding
                + buttonHeight + padding, buttonWidth, buttonHeight);
        leftArrow.setBounds(x + padding, y + yCenter, buttonWidth, buttonHeight);
        rightArrow.setBounds(x + padding + buttonWidth + padding + buttonWidth
                + padding, y + yCenter, buttonWidth, buttonHeight);
    }

    protected final void paintContent(Graphics g)
    {
        g.setColor(0);
        g.fillRect(getX(), getY(), getWidth(), getHeight());
        paintButtons(g);
    }

    private ImageButton upArrow;

    private ImageButton downArrow;

    private ImageButton leftArrow;

    private ImageButton rightArrow;
}
