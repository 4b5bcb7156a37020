/*
 * Draws a MyImage cut as an 8x5 frame from a 40x10 image, first plain and then mirrored. It checks
 * every pixel of the frame and of a one-pixel border round it, and that the clip is the same after
 * the draw.
 */
package Tcommon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.nokia.mid.ui.DirectGraphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class MyImageTest extends MidletRun {

	/** The frame of 8x5 at 10, 2 of a 40x10 source whose pixels tell their column and row. */
	static int source(int x, int y) {
		// Column x+10 and row y+2 of the whole image, in red and green, as the pixels are built
		// below.
		return (x + 10) << 16 | (y + 2) << 8;
	}

	static int[] drawn(MyImage image) {
		Image target = Image.createImage(30, 20);
		Graphics g = target.getGraphics();
		g.setClip(1, 2, 25, 15);
		image.draw(g, new CPoint((short) 4, (short) 3));
		// The clip set above must be the same after the draw.
		assertArrayEquals(new int[]{1, 2, 25, 15}, new int[]{g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight()});
		int[] rgb = new int[10 * 7];
		target.getRGB(rgb, 0, 10, 3, 2, 10, 7); // the frame and a pixel round it
		return rgb;
	}

	@Test
	public void drawsTheFrameOfItsBoundsAtAPlaceAndMirroredWhenFlipped() {
		int[] pixels = new int[40 * 10];
		for (int i = 0; i < pixels.length; i++)
			pixels[i] = 0xff000000 | (i % 40) << 16 | (i / 40) << 8;
		MyImage image = MyImage.CreateMyImg(Image.createRGBImage(pixels, 40, 10, false), (short) 10, (short) 2, (short) 8, (short) 5);
		int[] plain = drawn(image);
		image.setRotation(DirectGraphics.FLIP_HORIZONTAL);
		int[] flipped = drawn(image);
		for (int y = -1; y <= 5; y++)
			for (int x = -1; x <= 8; x++) {
				boolean inside = x >= 0 && x < 8 && y >= 0 && y < 5;
				// Index in the 10-wide readout, shifted by one for the border: x = -1, y = -1
				// gives 0, and x = 0, y = 0 gives 11.
				int at = (y + 1) * 10 + x + 1;
				// Outside the frame the new mutable image stays white; flipped reads column 7 - x,
				// the mirror across the 8 columns.
				assertEquals(inside ? source(x, y) : 0xffffff, plain[at] & 0xffffff);
				assertEquals(inside ? source(7 - x, y) : 0xffffff, flipped[at] & 0xffffff);
			}
	}
}
