/*
 * Draws one rectangular region of a larger image, such as a sprite frame, by clipping to the
 * target area at the region's size and offsetting the whole image so the region lands there. Each
 * draw restores the caller's clip. The point-based draw and Show apply rotation through
 * DirectGraphics, while the coordinate-based draw ignores it.
 */
package Tcommon;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MyImage
{
	private Image sourceImage;
	private CRect bounds;
  private int rotation = 0;
	/**
	 * As a void method it runs only when called by name; it sets the same fields as Create and
	 * also resets rotation to 0.
	 */
	public  void MyImage(Image sourceimage, short inx, short iny, short inwidth, short inheight)
	{
		sourceImage = sourceimage;
		bounds = new CRect();
		bounds.set(inx,iny,inwidth,inheight);
		rotation = 0;
	}

  /**
   * Builds an instance and sets its image and region through Create, leaving rotation at 0.
   */
  public static MyImage CreateMyImg(Image sourceimage, short inx, short iny, short inwidth, short inheight)
	{
		MyImage rst = new MyImage();
		rst.Create(sourceimage,inx,iny,inwidth,inheight);
		return rst;
	}

  public void setRotation(int inrotation)
	{
		rotation = inrotation;
	}
	public int getRotation()
	{
		return rotation;
	}
	/**
	 * Rotation keeps its current value.
	 */
	public void Create(Image sourceimage, short inx, short iny, short inwidth, short inheight)
	{
		sourceImage = sourceimage;
		bounds = new CRect();
		bounds.set(inx,iny,inwidth,inheight);
	}

	/**
	 * The object cannot be drawn after this.
	 */
	public void Release()
	{
		sourceImage = null;
		bounds = null;
	}

  /**
   * Example: a region at x 16, y 0 drawn at 100,50 places the image at 84,50, so column 16 falls
   * on the clip's left edge at 100.
   */
  public void draw(Graphics dc, CPoint inplace)
	{
		short tx;

		int x = dc.getClipX();
		int y = dc.getClipY();
		int height = dc.getClipHeight();
		int width = dc.getClipWidth();

		// a flipped image takes its source rectangle from the mirrored side
		tx = bounds.xPos;
		// Example: in a 64-pixel-wide image, a 16-wide region at x 16 is read from x 32; tx holds
		// the old value, which is put back after drawing.
		if(rotation == DirectGraphics.FLIP_HORIZONTAL)
			bounds.xPos= (short)(sourceImage.getWidth() - bounds.xPos - bounds.width);

		dc.setClip(inplace.xPos,inplace.yPos,bounds.width,bounds.height);
		DirectUtils.getDirectGraphics(dc).drawImage(sourceImage,inplace.xPos - bounds.xPos, inplace.yPos - bounds.yPos,
				 Graphics.TOP|Graphics.LEFT,rotation);

		if(rotation == DirectGraphics.FLIP_HORIZONTAL)
			bounds.xPos = tx;
		//恢复原Clip
		dc.setClip(x,y,width,height);
	}

  public void draw(Graphics dc, int dx, int dy)
	{
		int x = dc.getClipX();
		int y = dc.getClipY();
		int height = dc.getClipHeight();
		int width = dc.getClipWidth();

		//先改变Clip
		dc.setClip(dx,dy,bounds.width,bounds.height);
		dc.drawImage(sourceImage, dx - bounds.xPos, dy -bounds.yPos , Graphics.TOP|Graphics.LEFT);//锚点固定

		//恢复原Clip
		dc.setClip(x,y,width,height);
	}

	public Image getImage()
	{
		return sourceImage;
	}

	public Image setImage(Image img)
	{
		return sourceImage = img;
	}

	/**
	 * Uses rectSource instead of bounds, and applies rotation without moving the source rectangle.
	 */
	public void Show(Graphics g, int x, int y, CRect rectSource)
	{
		int x1 = g.getClipX();
		int y1 = g.getClipY();
		int height1 = g.getClipHeight();
		int width1 = g.getClipWidth();

		//先改变Clip
		g.setClip(x,y,rectSource.width,rectSource.height);
		DirectUtils.getDirectGraphics(g).drawImage(sourceImage,x - rectSource.xPos,y- rectSource.yPos,Graphics.TOP|Graphics.LEFT,rotation);

		//恢复原Clip
		g.setClip(x1,y1,width1,height1);

	}

}
