// Stand-in for the Nokia UI API of the phone, which no registry serves: draws an image whole,
// mirrored or not, through MIDP 2's Graphics.drawRegion.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class DirectGraphics {
	public static final int FLIP_HORIZONTAL = 0x2000;

	private final Graphics g;

	DirectGraphics(Graphics g) {
		this.g = g;
	}

	/**
	 * manipulation is 0 or FLIP_HORIZONTAL.
	 */
	public void drawImage(Image img, int x, int y, int anchor, int manipulation) {
		int transform = manipulation == FLIP_HORIZONTAL ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE;
		g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), transform, x, y, anchor);
	}
}
