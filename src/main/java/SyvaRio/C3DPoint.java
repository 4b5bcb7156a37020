package SyvaRio;

/**
 * A block's place in the layout: top-left column, row and layer.
 */
public class C3DPoint {
	public int xPos;
	public int yPos;
	public int zPos;

	public void set(int _xPos, int _yPos, int _zPos){
		this.xPos = _xPos;
		this.yPos = _yPos;
		this.zPos = _zPos;
	}
}
