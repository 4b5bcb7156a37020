package Tcommon;

/**
 * A rectangle in an image: top-left corner, width and height.
 */
public class CRect {
	public short xPos;
	public short yPos;
	public short width;
	public short height;

	public void set(short _xPos, short _yPos, short _width, short _height){
		this.xPos = _xPos;
		this.yPos = _yPos;
		this.width = _width;
		this.height = _height;
	}
}
