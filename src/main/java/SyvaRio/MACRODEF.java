/*
 * Compile-time settings for the tile game: screen size, sprite sizes and offsets, the mapping from
 * grid cells to pixels, board dimensions and play limits, all read directly by the layout and
 * drawing code.
 */
package SyvaRio;

public class MACRODEF {

    
public static final short     SCREEN_WIDTH=176;
  public static final short     	SCREEN_HEIGHT=208;
//2d
    public static final short    	PIC_BLOCK_2DWIDTH=16;
    public static final short	PIC_BLOCK_2DHEIGHT=20;
    public static final short	PIC_BLOCK_2DSELWIDTH=16;
    public static final short	PIC_BLOCK_2DSELHEIGHT=19;
//3d
    public static final short	PIC_BLOCK_3DWIDTH=21;
    public static final short	PIC_BLOCK_3DHEIGHT=24;
// from screen 0,0 to the screen x,y
    public static final short	PIC_BLOCK_OFF_SCREENX=3;
    public static final short	PIC_BLOCK_OFF_SCREENY=21;
    /**
     * Per layer, a tile is drawn 4 px further right and 3 px higher, which gives the stacked 3D
     * look.
     */
    public static final short	PIC_BLOCK_OFF_BLOCKX=4;
    public static final short	PIC_BLOCK_OFF_BLOCKY=-3;
    /**
     * Offset of the face inside the 3D tile image.
     */
    public static final short   PIC_BLOCK_OFF_3DBLOCKX=4;
    public static final short    PIC_BLOCK_OFF_3DBLOCKY=1;
    public static final short    PIC_3DBLOCKDRAWW=4;
    public static final short    PIC_3DBLOCKDRAWH=3;
    /**
     * A face sheet of 9 by 4 tiles gives 36 faces, the same as BLOCK_SURFACE_NUM.
     */
    public static final short	PIC_BLOCK_NUM_2DPICX=9;
    public static final short   PIC_BLOCK_NUM_2DPICY=4;    

    public static final short	BLOCK_SUB_DIVIDE=2;

    /**
     * Board grid in cells, as columns, rows and layers; a tile takes 2x2 cells, so a layer holds
     * at most 10x7 tiles.
     */
    public static final short	BLOCK_MATRIX_X=20;
    public static final short	BLOCK_MATRIX_Y=14;
    public static final short	BLOCK_MATRIX_Z=4;
// from a cube to another cube in the block matrix BLOCK_MATRIX_X,BLOCK_MATRIX_Y
    public static final short	BLOCK_SMALLSTEP_X=8;
    public static final short	BLOCK_SMALLSTEP_Y=11;
    public static final short	BLOCK_LARGESTEP_X=16;
    public static final short	BLOCK_LARGESTEP_Y=20;
    public static final short     BLOCK_SURFACE_NUM=36;
    
//  mouse position adjust
    public static final short    	PIC_MOUSE_OFFX=8;
    public static final short	PIC_MOUSE_OFFY=30;
    public static final short	MOUSE_SCROLLSPEED=1;
    public static final short 	MOUSE_SCROLLDELAY=0;
    public static final short	MAX_STAGE=5 ; // the max level
    public static final int 	MAX_TIME=400000 ; 
    /**
     * Points deducted for each undo.
     */
    public static final int     BONUS_PRE_ELLAPSE=100;
    public static final int 	BONUSTIME_PRE_ELLAPSE=6000;
    /**
     * Size of the tile pool, so a map can hold at most this many tiles.
     */
    public static final short	SUM_BLOCK=144 ;    // static total number of blocks
    
    public static final byte     SUM_BACK_IM=4;
    public static final byte MAX_HELPTIMES=5;
}
