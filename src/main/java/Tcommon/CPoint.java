/*
 * Holds a short x/y position that can be moved by a scaled offset.
 */
package Tcommon;

public class CPoint {
	public short xPos;
	public short yPos;
	
	public CPoint(){
		this.xPos = 0;
		this.yPos = 0;
	}
	
	public void set(short _xPos, short _yPos){
		this.xPos = _xPos;
		this.yPos = _yPos;
	}
	
	public CPoint(short _xPos, short _yPos){
		this.xPos = _xPos;
		this.yPos = _yPos;
	}

	/**
	 * Adds w times p, e.g. p=(1,-1), w=3 moves (5,5) to (8,2).
	 */
	public void step(CPoint p, byte w) {
		this.xPos += (p.xPos * w);
		this.yPos += (p.yPos * w);
	}
}
