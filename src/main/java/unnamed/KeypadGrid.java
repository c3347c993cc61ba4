/*
 * A phone-style keypad of 15 buttons in 5 rows of 3, filled row by row. The top row holds two
 * blank placeholders and a '<' delete button (code -8), followed by rows 1 to 9, then '*', '0',
 * '#'. It paints only its buttons, with no background.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class KeypadGrid extends ButtonGroup
{
    public KeypadGrid()
    {
        addButton(new EmptyButton());
        addButton(new EmptyButton());
        addButton(new TextItem("<", -8));
        addButton(new TextItem("1"));
        addButton(new TextItem("2"));
        addButton(new TextItem("3"));
        addButton(new TextItem("4"));
        addButton(new TextItem("5"));
        addButton(new TextItem("6"));
        addButton(new TextItem("7"));
        addButton(new TextItem("8"));
        addButton(new TextItem("9"));
        addButton(new TextItem("*"));
        addButton(new TextItem("0"));
        addButton(new TextItem("#"));
    }

    public final void setBounds(int x, int y, int width, int height)
    {
        super.setBounds(x, y, width, height);
        final int padding = 10;
        final int buttonWidth;
        final int buttonHeight;
        int i, j;
        int buttonX;
        int buttonY;
        int index;
        Button button;
        // Three columns share two 10-pixel gaps and five rows share four, with no outer margin.
        // For a 300x340 grid the buttons are 93x60; columns start at x, x+103 and x+206, and rows
        // start at y, y+70, up to y+280.
        buttonWidth = (width - padding - padding) / 3;
        buttonHeight = (height - padding - padding - padding - padding) / 5;
        buttonY = y;
        index = 0;
        for (i = 0; i < 5; ++i) {
            buttonX = x;
            for (j = 0; j < 3; ++j) {
                button = (Button) buttons.elementAt(index++);
                button.setBounds(buttonX, buttonY, buttonWidth, buttonHeight);
                buttonX += buttonWidth;
                buttonX += padding;
            }
            buttonY += buttonHeight;
            buttonY += padding;
        }
    }

    protected final void paintContent(Graphics g)
    {
        paintButtons(g);
    }
}
