package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TextItem extends Button {
	private String text;

	public TextItem(String text) {
		this.text = text;
		// The first character becomes the key code, so text must not be empty.
		setKeyCode(text.charAt(0));
	}

	public TextItem(String text, int keyCode) {
		this.text = text;
		setKeyCode(keyCode);
	}

	public final void paintContent(Graphics graphics) {
		super.paintContent(graphics);
		if (highlighted) {
			graphics.setColor(0xdfdfdf);
		} else {
			graphics.setColor(0xFFFFFF);
		}

		graphics.setFont(Fonts.boldFont);
		// Starting half a font height above the middle centres the text vertically.
		graphics.drawString(text, getX() + getWidth() / 2,
				getY() + getHeight() / 2 - Fonts.boldFont.getHeight() / 2, Graphics.HCENTER | Graphics.TOP);
	}
}
