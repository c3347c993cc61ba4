package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TextItem extends Button {
	private String text;

	public TextItem(String str) {
		this.text = str;
		// The first character becomes the key code, so str must not be empty.
		setKeyCode(str.charAt(0));
	}

	public TextItem(String str, int foo) {
		this.text = str;
		setKeyCode(-8);
	}

	public final void paintContent(Graphics graphics1) {
		super.paintContent(graphics1);
		if (highlighted) {
			graphics1.setColor(0xdfdfdf);
		} else {
			graphics1.setColor(0xFFFFFF);
		}

		graphics1.setFont(Fonts.boldFont);
		// Starting half a font height above the middle centres the text vertically.
		graphics1.drawString(text, getX() + getWidth() / 2,
				getY() + getHeight() / 2 - Fonts.boldFont.getHeight() / 2, Graphics.HCENTER | Graphics.TOP);
	}
}
