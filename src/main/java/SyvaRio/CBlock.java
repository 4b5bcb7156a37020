/*
 * A game tile: its grid position, the face index it shows, and flags for being selected and
 * already drawn this pass; set_block also copies z into m_deepZ and clears selection.
 */
package SyvaRio;

public class CBlock {
    public C3DPoint  m_pos;  // position
    public int surfaceIndex;  // surface index
    
    public boolean  is_selected;
    public boolean   is_showed;// is showed?
    public int  m_deepZ;
    public CBlock()
    {
        m_pos=new    C3DPoint();
        is_selected=false;
        is_showed=false;
    }
    public void  set_block( int x,int y,int z,int sur)
    {
       surfaceIndex=sur;// surface index
       m_pos.set(x,y,z);
       m_deepZ=z;
       is_selected=false;        
    }
    public void set_sur(int sur)
    {
       surfaceIndex=sur;        
    }
  
}
