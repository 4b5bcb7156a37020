/*
 * Builds and holds a layered board of tiles, where each tile fills a 2x2 cell footprint in m_map.
 * A board comes either from Random_map or from a bit-packed resource in openmap; both then call
 * autoMask. autoMask gives faces to tiles in pairs by simulating removal with canFree and
 * removeobj, so the board can be cleared by taking pairs in the order they were found. During
 * play, m_puzzle_blocks holds tiles on the board and m_free_blocks holds removed ones. undo reads
 * those lists, help_sel searches them, and draw paints m_map layer by layer.
 */
package SyvaRio;

import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class    CLayout {
    public MainDisplay m_mainp;
    /**
     * Pool of tiles that each map build reuses from index 0, so a build can hold at most SUM_BLOCK
     * tiles.
     */
    public  CBlock[] m_blocks=new CBlock[MACRODEF.SUM_BLOCK];
    
    /**
     * While a board is built these are the tiles not yet paired; autoMask empties it, and undo
     * later reads it as tiles already taken off the board.
     */
    public  Vector   m_free_blocks=new    Vector(MACRODEF.SUM_BLOCK);// vector of free    blocks 
    /**
     * After autoMask, every tile in the order its pair was found; help_sel searches it for a
     * playable pair.
     */
    public  Vector   m_puzzle_blocks=new    Vector(MACRODEF.SUM_BLOCK); 
    
    public  int   m_nblocks; // total block 
    /**
     * Indexed [layer][row][column]; all four cells of a tile's footprint reference the same
     * CBlock, and null marks an empty cell.
     */
    public  CBlock[][][] m_map=new CBlock[MACRODEF.BLOCK_MATRIX_Z][MACRODEF.BLOCK_MATRIX_Y][MACRODEF.BLOCK_MATRIX_X];// the map data
    /**
     * Snapshot of m_map that autoMask restores after its simulated removals empty the cells.
     */
    public  CBlock[][][] m_tempmap=new CBlock[MACRODEF.BLOCK_MATRIX_Z][MACRODEF.BLOCK_MATRIX_Y][MACRODEF.BLOCK_MATRIX_X];
    public  Image    m_iBack, m_iSelBack;
    public  Image  m_i3dblock;
       
    public  CLayout(MainDisplay    mp)
    {
        m_mainp=mp;
           for (short    i=0;i<MACRODEF.SUM_BLOCK;i++)
            m_blocks[i]=new    CBlock();
        
        m_nblocks=0;
    }
    /**
     * Each layer except the last takes a random count clamped to 2..9; the last layer takes
     * whatever remains of 30 blocks.
     */
    public  void Random_map()
    {
        System.out.println("randing map");
        int    n=0,k=0,i=0,r=0,l=0;
        int    index=0; // next block to place
        Clear_map_data();
        
        // 30 leaves the last layer 3 to 24 blocks, and it always has room for 24: a block shuts
        // at most 9 of its 18x12 top-left places.
        int    lefn=30;
            
        System.out.println("gt1");
        // Layers are filled bottom first, with layer 3 as the last.
        for (l=0;l<MACRODEF.BLOCK_MATRIX_Z;l++)
        {
            if    ( l==3 ) // last layout
            n=lefn;
            else
            {
            // Example: with 30 left, Rand() giving 40 yields 40 % 31 = 9; Rand() giving 31 yields
            // 0, which is raised to 2.
            n=m_mainp.Rand()%(lefn+1);
            if    (n>9) n=9;
            if (n<    2 )    n=2;
            }

            lefn-=n;    
            for (k=0;k<n;k++)
            {

                System.out.println("gt1"+k);
                try
                    {
                    // Top-left corners stay in columns 0..17 and rows 0..11, so the 2x2 footprint
                    // never leaves the 20x14 grid.
                    r=m_mainp.Rand()%(MACRODEF.BLOCK_MATRIX_X-2);
                    // a random horiz.
                    i=m_mainp.Rand()%(MACRODEF.BLOCK_MATRIX_Y-2); // verti.
                // isEmpty only checks this layer, and a taken spot undoes the k step so the loop
                // tries again.
                if    (    isEmpty(r,i,l))
                {
                m_blocks[index].set_block(r,i,l,-1);
                m_free_blocks.    addElement(    m_blocks[index]    );
                m_map[l][i][r]=    m_blocks[index];
                m_map[l][i+1][r]=m_blocks[index];
                m_map[l][i][r+1]=m_blocks[index];
                m_map[l][i+1][r+1]=m_blocks[index];
                index++;
                }
                    else k--;
                }
                catch    (    Exception    e    )
                {
                // A failed placement is only printed; k is not stepped back, so the layer gets one
                // block fewer.
                System.out.println(e.toString()+"in generating ");
                }
            }    // validate a new    block
        }
        m_nblocks=index;
        autoMask();
    }
    /**
     * Needs m_nblocks set and every tile in m_free_blocks. Pairing restarts from scratch whenever
     * no removable pair is left, so it can loop many times before it succeeds.
     */
    public void autoMask()
    {
        System.out.println("generated map "+m_nblocks/2);
        // Only references are copied, so the snapshot points to the same CBlock objects.
        for (int m=0;m<MACRODEF.BLOCK_MATRIX_Z;m++)
        for (    short    n=0;n<MACRODEF.BLOCK_MATRIX_Y;n++)
        for (    short    r=0;r<MACRODEF.BLOCK_MATRIX_X;r++)    //临时存图
            m_tempmap[m][n][r]=m_map[m][n][r];
        short[] surfaceNumber=new short[m_nblocks/2];

        int i,j, k=0;
        int a , b;short s;
        // Pair i gets surface i mod BLOCK_SURFACE_NUM. With 72 pairs and 36 surfaces, each surface
        // lands on two pairs.
        for (    i=0;i<m_nblocks/2;i++)      //i=0~confined_num
        {
            surfaceNumber[i]=(short)(i%MACRODEF.BLOCK_SURFACE_NUM);        
            
        }
        for (    i=0;i<m_nblocks/2;i++)
        {
            System.out.print(","+surfaceNumber[i]);        
        }
        System.out.println("mute surfce ");

        // m_nblocks/2 random swaps, which can repeat indices or swap an entry with itself.
        for (    i=0;i<m_nblocks/2;i++)      // shuffle the surfaces
        {
            a=m_mainp.Rand() % (m_nblocks/2);
            b=m_mainp.Rand() % (m_nblocks/2);
            System.out.println("mute surfce "+ a+","+b);
            s =surfaceNumber[a];
            surfaceNumber[a] =surfaceNumber[b] ;
            surfaceNumber[b] =s;
        }
        for (    i=0;i<m_nblocks/2;i++)
        {
            System.out.print(","+surfaceNumber[i]);        
        }
        
        int    randA,randB,left_num; // a random puzzle index
        int ii;
        CBlock oA,oB;

        // i counts tiles already paired, two per pass, while k counts pairs; both advance together
        // unless a pass finds nothing.
        for (   i=0;i<m_nblocks; i+=2) // loop for each puzzle
        {
                left_num=m_free_blocks.size();
                // With exactly two tiles left, the start indices are fixed to the pair.
                if (left_num==2)
                {
                    randA=0;randB=1;
                }
                else
                {
                    randA=m_mainp.Rand()%left_num;        //随机产生AB
                    randB=m_mainp.Rand()%left_num;
                }
                
                System.out.println("a"+randA+"b"+randB+","+k*2+",leftn="+left_num);
                for (j=0;j<left_num;j++)
                {
                // The first pass keeps the random start and each later pass moves one on,
                // wrapping: with 5 tiles and start 3, the order is 3, 4, 0, 1, 2.
                randA=(randA+(j>0?1:0))%left_num;
                oA=(CBlock)m_free_blocks.elementAt(randA);
                if (!canFree(oA.m_pos)) continue;
                   
                for (ii=0;ii<left_num;ii++)
                {
                randB=(randB+(ii>0?1:0))%left_num;
                // Skips pairing a tile with itself.
                if (randA==randB) continue;
                oB=(CBlock)m_free_blocks.elementAt(randB);
                if (    canFree(oB.m_pos ) )
                    {
                        oA.    set_sur(        surfaceNumber[    k ]);
                        oB.    set_sur(        surfaceNumber[    k ]    );
                        
                        System.out.println("puzzle add in"+oA.m_pos.xPos+","+oA.m_pos.yPos+","+oA.m_pos.zPos+","+surfaceNumber[k]+","+k+","+i+",left="+left_num);
                        System.out.println("puzzle add in"+oB.m_pos.xPos+","+oB.m_pos.yPos+","+oB.m_pos.zPos+","+surfaceNumber[k]);
                        // removeobj clears the pair's cells in m_map, so later canFree checks see
                        // the board without them.
                        removeobj(oA,m_free_blocks,m_puzzle_blocks);
                        removeobj(oB,m_free_blocks,m_puzzle_blocks);
                        k++;    // number for surface
                        // Setting both counters to left_num ends both scans after this pair.
                        ii=left_num ;
                        j=left_num ;   // break
                    }    // found a puzzle
                } // random for B
                } // after randA
                // No removable pair is left: the pairs go back on the board and the pairing
                // starts again.
                if (k*2==i)
                {
                    for (int m=0;m<MACRODEF.BLOCK_MATRIX_Z;m++)
                    for (    short    nn=0;nn<MACRODEF.BLOCK_MATRIX_Y;nn++)
                    for (    short    rr=0;rr<MACRODEF.BLOCK_MATRIX_X;rr++)
                        m_map[m][nn][rr]=m_tempmap[m][nn][rr];
                    for (j=0;j<m_puzzle_blocks.size();j++)
                        m_free_blocks.addElement(m_puzzle_blocks.elementAt(j));
                    m_puzzle_blocks.removeAllElements();
                    // i=-2 becomes 0 at the loop's i+=2, so pairing starts over with the whole
                    // board restored.
                    i=-2; k=0;
                }
        }// end for each puzzle
        // Every tile is now in m_puzzle_blocks with a face; the map is rebuilt from the snapshot
        // so all of them are back on the board.
        m_free_blocks.removeAllElements();
        
        
        for (int m=0;m<MACRODEF.BLOCK_MATRIX_Z;m++)
        for (    short    nn=0;nn<MACRODEF.BLOCK_MATRIX_Y;nn++)
        for (    short    rr=0;rr<MACRODEF.BLOCK_MATRIX_X;rr++)
            //恢复mask
            m_map[m][nn][rr]=m_tempmap[m][nn][rr];
        System.out.println("ok! in random_map ");        

    }


    /**
     * True when every in-grid cell of the 2x2 footprint at (x,y) on layer z is null; cells off the
     * grid are ignored.
     */
    public boolean isEmpty(int x,int y,int z)
    {
        try
        {
        for    (short    i=0;i<2;i++)    
        for (    short j=0;j<2;j++)
        if ( (x+i)>=0 && (y+j)>=0 && (x+i)<MACRODEF.BLOCK_MATRIX_X 
            && (y+j)<MACRODEF.BLOCK_MATRIX_Y)            
        if (    m_map[z][y+j][x+i]!=null)
            return    false;    
        return    true;
            }
        catch (Exception e)
        {
            System.out.println (e.toString()+"in is empty");    
        }
        // Reached only after an exception, such as z outside 0..3, which then counts as empty.
        return true;
    }
    // empty all map data
    public void    Clear_map_data()
    {
       System.out.print("clear map data..");
       for (short    i=0;i<MACRODEF.BLOCK_MATRIX_Z;i++)
           for (    short    j=0;j<MACRODEF.BLOCK_MATRIX_Y;j++)
       for (    short    k=0;k<MACRODEF.BLOCK_MATRIX_X;k++)
           m_map[i][j][k]=null;
       m_free_blocks.removeAllElements();
       m_puzzle_blocks.removeAllElements();
       System.out.println(".ok");
    }
    /**
     * A tile is blocked if any higher layer has something over its footprint. It is also blocked
     * when, in either of its two rows, both the column just left of it and the column just right
     * of it are taken.
     */
    public  boolean    canFree(C3DPoint    mm )
    {
           int xp=mm.xPos,yp=mm.yPos,zp=mm.zPos;
        
       //对z轴，上层只要有牌，皆封
        for (int j=zp+1;j<MACRODEF.BLOCK_MATRIX_Z;j++)
            {if (! isEmpty(xp,    yp,j))    return    false;
            }
       //left and right
       xp-=1;
       // Example: a tile at x=5 checks columns 4 and 7. Tiles at x=0 or x>=18 skip the side test,
       // so they are never blocked from the side.
       if ( xp>=0 && (xp+3)<MACRODEF.BLOCK_MATRIX_X )
       {
       for (short k=0;k<2;k++)
         if (m_map[zp][yp+k][xp]!=null && m_map[zp][yp+k][xp+3]!=null)
       return false;
       }
       
        
        return    true;
    }
         // draw the layout
    public void    draw(Graphics g)
    {
        CBlock tmpp;
        int    a,b;        int i,j;
        short n,m;int x=0,y=0;
        
        // get clip rectangle....
        int clipX=g.getClipX();
        int clipY=g.getClipY();
        int clipHeight=g.getClipHeight();
        int clipWidth  =g.getClipWidth();
        
        // A tile is met once for each of its four cells, so the flag is cleared here and set on
        // first visit to draw each tile only once.
        for    ( i=0;i<m_puzzle_blocks.size();i++)
        {
            tmpp=(CBlock)m_puzzle_blocks.elementAt(i);
            tmpp.is_showed=false;    
        }    // end for    i
  
    try
    {
        // Lower layers go first so upper layers paint over them; within a layer, columns run right
        // to left and rows top to bottom.
        for    (n=0;n<MACRODEF.BLOCK_MATRIX_Z;n++)    
            // z deepth from 0 to max
            for (m=MACRODEF.BLOCK_MATRIX_X-1;m>=0;m-- )
                // x,from right to left
            for (j=0;j<MACRODEF.BLOCK_MATRIX_Y;j++ )    
            {
            tmpp=m_map[n][j][m];
            if (tmpp!=null) // block
            {
                if    (    !tmpp.is_showed)
                {
            
                tmpp.is_showed=true;
                // Each layer shifts 4 px right and 3 px up. Example: a tile at (2,3) on layer 1
                // gets x=3+2*8+4=23 and y=21+3*11-3=51.
                x=MACRODEF.PIC_BLOCK_OFF_SCREENX+tmpp.m_pos.xPos*MACRODEF.BLOCK_SMALLSTEP_X+tmpp.m_pos.zPos*MACRODEF.PIC_BLOCK_OFF_BLOCKX;
                y=MACRODEF.PIC_BLOCK_OFF_SCREENY+tmpp.m_pos.yPos*MACRODEF.BLOCK_SMALLSTEP_Y+tmpp.m_pos.zPos*MACRODEF.PIC_BLOCK_OFF_BLOCKY;
                                    
//                    draw a 3D block                
                     g.setClip(x,y,MACRODEF.PIC_BLOCK_3DWIDTH,MACRODEF.PIC_BLOCK_3DHEIGHT);
                      g.drawImage(m_i3dblock,
                                 x,y,
                                 Graphics.LEFT|Graphics.TOP);

//                    draw a 2D block                
                g.setClip( x+MACRODEF.PIC_BLOCK_OFF_3DBLOCKX,y+MACRODEF.PIC_BLOCK_OFF_3DBLOCKY,
                                 MACRODEF.PIC_BLOCK_2DWIDTH,MACRODEF.PIC_BLOCK_2DHEIGHT);
                // The face sheet is 9 tiles wide. For face 11, a=16*2=32 and b=1*20=20; the sheet
                // is drawn shifted by that amount so only face 11 falls inside the 16x20 clip.
                a=MACRODEF.PIC_BLOCK_2DWIDTH*(tmpp.surfaceIndex%MACRODEF.PIC_BLOCK_NUM_2DPICX);
                b=(tmpp.surfaceIndex/MACRODEF.PIC_BLOCK_NUM_2DPICX )*MACRODEF.PIC_BLOCK_2DHEIGHT;
                x=x+MACRODEF.PIC_BLOCK_OFF_3DBLOCKX-a;
                y=y+MACRODEF.PIC_BLOCK_OFF_3DBLOCKY-b;                
    //                draw    the    back
                if    (tmpp.is_selected)

                  g.drawImage(m_iSelBack,
                                x,y,
                                Graphics.LEFT|Graphics.TOP);
                                
                else 
                  g.drawImage(m_iBack,
                                x,y,
                                Graphics.LEFT|Graphics.TOP);                
                }
            }  // end if null        
            }// end for y
        }
        catch    (Exception    e)
        {
            System.out.println(e.toString()+"in clayout's draw");
        }
        // Puts back the caller's clip, which the per-tile setClip calls replaced.
        g.setClip(clipX,clipY,clipWidth,clipHeight);
    } // draw    end

    /**
     * Expects the plain face sheet at index 0, the selected face sheet at 1 and the 3D tile image
     * at 2.
     */
    public     void    create(Image[] im)
    {
    m_iBack=im[0];
    m_iSelBack=im[1];
    m_i3dblock=im[2];
    }
    
    /**
     * Loads board number from a resource and then pairs faces as Random_map does; any error is
     * only printed.
     */
    public void    openmap(int    number)
    {
        String    mapfile    = "/map/lay"+number+".dat";
        System.out.println("Opening Map :" +    mapfile);
        System.out.println(mapfile);
        try    {
        DataInputStream    dis = new    DataInputStream(
                    Class.forName("Tcommon.TanYYMIDlet").getResourceAsStream(mapfile));
        // Each row is 3 bytes (24 bits, enough for 20 columns), so a layer is 14*3=42 bytes and
        // the file 4*42=168 bytes.
        int LAYNUM=MACRODEF.BLOCK_MATRIX_Y,LAYlinebytes=3,HLAYbytes=LAYNUM*LAYlinebytes;
        byte[] a = new byte[HLAYbytes*MACRODEF.BLOCK_MATRIX_Z];
        dis.read(a,0,HLAYbytes*MACRODEF.BLOCK_MATRIX_Z);
        dis.close();
        System.out.println("test3");
        int i,j,k;

            int r=0;
            Clear_map_data();
            byte[] b={0,0,0};
            System.out.println(a.length);
            for    (i=0;i<MACRODEF.BLOCK_MATRIX_Z;i++)          // 4 layer
                for(j=0;j<LAYNUM;j++){     // each layer
                    for(int mb=0;mb<LAYlinebytes;mb++)
                            b[mb]=a[i*HLAYbytes+j*LAYlinebytes+mb];
                    for (k=0;k<MACRODEF.BLOCK_MATRIX_X;k++)
                    {
                        // Column k is bit k%8 of byte k/8; for example, column 10 is bit 2 of the
                        // second byte.
                        int    sr= k % 8;
                        if((b[k/8] & (1<<sr))!=0 && isEmpty(k, j, i))
                        {
                            m_blocks[r].set_block(k,j,i,-1);
                            m_free_blocks.    addElement(    m_blocks[r]    );
                            m_map[i][j][k]=    m_blocks[r];
                            m_map[i][j+1][k]=m_blocks[r];
                            m_map[i][j][k+1]=m_blocks[r];
                            m_map[i][j+1][k+1]=m_blocks[r];
                            // The extra k++ skips the next column, which this tile now covers.
                            k++;r++;
                        }
                    }
                }
            System.out.println("succeed loading map.total block"+r);
            m_nblocks=r;
            autoMask();
        }
        catch    ( ClassNotFoundException    e )
        {
        System.out.println(e.toString()+"in openmap");
        }
        catch (    Exception    e    )
        {
        System.out.println(e.toString()+"in openmap");
        }
    }  
    // remove object
    public    void removeobj(    CBlock    ob,Vector    from,Vector    to)
    {
        // Moves ob from one list to the other and clears its cells in m_map.
        if (ob==null) return;// end    fnc
        C3DPoint    op=ob.m_pos;        //    op    as    original    pos
        from.removeElement(ob);
        // Starts above any grid index so the first matching cell sets the minimum.
        int        rectminx=200,rectminy=200;
        // A 3x3 scan from one cell before m_pos covers the tile's footprint even if m_pos is not
        // its top-left cell.
        for    (short i=-1;i    <2;i++)    // search a stack    for original
        for    (short j=-1;j<2;j++)
        if    ( (op.xPos+i)>=0 && (op.yPos+j)>=0 && (op.xPos+i)<MACRODEF.BLOCK_MATRIX_X 
            && (op.yPos+j)<MACRODEF.BLOCK_MATRIX_Y)              
            {
           if (m_map[op.zPos][op.yPos+j][op.xPos+i]==ob)
           {
            if (op.xPos+i<rectminx)
                  rectminx=op.xPos+i;
            if (op.yPos+j<rectminy)
                  rectminy=op.yPos+j;
               m_map[op.zPos][op.yPos+j][op.xPos+i]=null;
           }
            }
       // The position becomes the top-left of the cleared cells, which undo and draw read.
       ob.m_pos.set(rectminx,rectminy,op.zPos);
       to.addElement(ob);
    }
    
    /**
     * Takes the last two entries of m_free_blocks as the latest removed pair, puts their
     * footprints back in m_map and moves them back to m_puzzle_blocks.
     */
    void undo ()
    {
    int    n=m_free_blocks.size();
    CBlock    oa,ob;    int    x,y,z;// undo the last!!
    // Nothing happens when m_free_blocks holds exactly m_nblocks tiles or fewer than two.
    if (n==m_nblocks) return;// no    operation    implied
    if (n<2) return;
    
    oa=(CBlock)m_free_blocks.elementAt(n-1);
    ob=(CBlock)m_free_blocks.elementAt(n-2);
    x=oa.m_pos.xPos;y=oa.m_pos.yPos;z=oa.m_pos.zPos;
    m_map[z][y][x]=oa;
    m_map[z][y+1][x]=oa;
    m_map[z][y][x+1]=oa;
    m_map[z][y+1][x+1]=oa;
    oa.is_selected=false;
    x=ob.m_pos.xPos;y=ob.m_pos.yPos;z=ob.m_pos.zPos;
    ob.is_selected=false;
    m_map[z][y][x]=ob;
    m_map[z][y+1][x]=ob;
    m_map[z][y][x+1]=ob;
    m_map[z][y+1][x+1]=ob;
    m_puzzle_blocks.addElement(oa);
    m_puzzle_blocks.addElement(ob);
    m_free_blocks.    removeElement(    oa    );
    m_free_blocks.    removeElement(    ob    );
    // Each undo costs BONUS_PRE_ELLAPSE from the player's total.
    m_mainp.m_totalMoney-=MACRODEF.BONUS_PRE_ELLAPSE;
    }
    
    /**
     * Returns true and highlights two free tiles with the same face if the board has such a pair,
     * and false otherwise.
     */
    public boolean    help_sel ()
    {
    int    n=m_puzzle_blocks.size();
    CBlock    oa,ob;
    boolean    ok=false;
    int randA=0,randB=0,j,ii;
    // Any earlier highlight is cleared first, even when no hint is found.
    if (m_mainp.m_block_selected!=null)
        m_mainp.m_block_selected.is_selected=false;
    if (m_mainp.m_block_mouseon!=null)
        m_mainp.m_block_mouseon.is_selected=false;
     
    if (n==0) return false;        
    randA=m_mainp.Rand()%n;
    randB=m_mainp.Rand()%n;

    // Uses the same wraparound scan from random starts as autoMask, but also requires matching
    // faces.
    for (j=0;j<n;j++)
    {
        randA=(randA+(j>0?1:0))%n;
        oa=(CBlock)m_puzzle_blocks.elementAt(randA);

        if (!canFree(oa.m_pos)) continue;
        for (ii=0;ii<n;ii++)
        {
        randB=(randB+(ii>0?1:0))%n;
        if (randA==randB) continue;
        ob=(CBlock)m_puzzle_blocks.elementAt(randB);                
        if (!canFree(ob.m_pos)) continue;
        
        if (oa.surfaceIndex!=ob.surfaceIndex) continue;    
        
        System.out.println("help  in"+oa.m_pos.xPos
        +","+oa.m_pos.yPos+","+oa.m_pos.zPos+","+","+"left="+n);
        System.out.println("help  in"+ob.m_pos.xPos+","+ob.m_pos.yPos+","+ob.m_pos.zPos+","
        );                    
        ok=true;
        oa.is_selected=true;
        ob.is_selected=true;
        // The cursor moves to ob while oa becomes the current selection.
        m_mainp.m_mouse_posx=(short)ob.m_pos.xPos;
        m_mainp.m_mouse_posy=(short)ob.m_pos.yPos;
        m_mainp.m_mouse_Zdeep=(short)ob.m_pos.zPos;
        m_mainp.m_block_selected=oa;
        m_mainp.makeMouseZdeep();
          return ok;
        } // end for ii
        } // end for j
        return false;
    }
}
