/*
 * Runs a full-screen canvas game loop and the shared screens around it: a thread in run calls the
 * subclass's tick, repaints synchronously, and paces each frame to at least 30 ms. A single state
 * field, m_gamestate, drives both paint and LMkeyPressed. paint calls the subclass's Create when
 * the state enters creating or menu, and picks which overlay to draw. A pop-up menu saves the
 * current state in m_savestate and restores it on return, and DrawLMenu sets the label set whose
 * length LMkeyPressed uses to wrap the selection. gotoTop5 keeps a five-entry score table in a
 * record store, and dismiss hands the display and a fresh loop to the next screen.
 */
package Tcommon;

import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Subclasses supply game drawing, loading in Create, releasing and key handling, while the loop,
 * state-driven paint, pop-up menu and score table live here.
 */
public abstract class GameScreen extends FullCanvas implements Runnable
{

	/**
	 * Start of the current one-second window; once it is over 1000 ms old, run copies m_nFrames
	 * into m_nFPS and restarts the window.
	 */
	protected	long		m_nFPSTime = 0;
	protected	long		m_nFPS;
    protected Timer m_timer;
	/**
	 * The loop in run continues only while this equals its own thread, so stop ends it by setting
	 * null and start replaces it; volatile makes the change visible to the loop thread.
	 */
	protected   volatile Thread animationThread = null;

	/**
	 * Both statics are shared by every GameScreen and the constructor sets them back to null, so
	 * init has to run after the last screen is constructed for dismiss and exit to work.
	 */
	protected static TanYYMIDlet m_midp = null;
	protected int MILLIS_PER_TICK = 10;
	protected static Displayable m_next = null;

	protected	long	m_nFrames;
	protected	long	m_nSaveFPS;

	/**
	 * True only while tick runs on the loop thread.
	 */
	protected boolean m_tick_lock = false;

	/**
	 * Drawing uses fixed coordinates for this size; for example 88,104 in the new-game screen is
	 * its centre.
	 */
	public static final int SCREEN_WIDTH=176 ;
	public static final int SCREEN_HEIGHT=208;

	public static final byte GS_NEWGAME         = 0;    //新的游戏
	public static final byte GS_RUNNING         = 1;    //游戏进行中
	public static final byte GS_PAUSE           = 2;
	public static final byte GS_WIN            = 3;
	public static final byte GS_END             = 4;
	public static final byte GS_CREATING        = 5;
	public static final byte GS_WAITING_START   = 6;
	public static final byte GS_TOP5     = 7;		
	public static final byte GS_MENU        = 8;
	public static final byte GS_HELP        = 9;
	public static final byte GS_LMENU = 15;
	public static final byte GS_LMENU_TOP5 = 16;

	public NokiaGameEffects m_game_eff;
	public Random m_random;
	public static final short ST_ADDINGSTEP = 18;

	public static final byte ST_BASESPEED_2_FRAME=80;
	public static final byte ST_FPS_SITA=4;
	public static final byte ST_MAXSPEED=8;
	public Image m_iBack;
	protected Image m_icover;
	protected Image m_iMouse;
	protected Image bufferImage;
	public Graphics m_buff;

	public static final byte STAGE_SHOW_TIME = 10;
	public static final byte MOENY_PRE_COINE = 50;
	public static final short MOENY_PRE_COINES[] = {500,1500,2500,4000};
	public static final byte ST_MAX_LIVES = 5;
	public static final byte ST_BEGIN_STAGE = 0;        //开始的关号
	public static final short LIFE_UP_PRE_MONEY= 5000;

	public long m_nFrame;        //frame count
	/**
	 * Every paint and key decision switches on this value; starting in GS_CREATING makes the first
	 * paint call Create.
	 */
	public short m_gamestate = GS_CREATING;  //init state
	/**
	 * Last state for which paint ran Create; -1 forces the next creating or menu state to reload.
	 */
	public short m_last_state = -1;
	public short lives; // 生命数
	protected short m_gameturn;
	public long m_totalMoney = 0;//当前游戏获得的总积分
	protected short m_menu_selected=0;//菜单选中的项目

	public short m_topshowtick;
	public short m_loadstep;
	public short m_loadadd;

	/**
	 * State saved when the pop-up menu opens and restored by key -7; paint skips the game scene
	 * while it is GS_MENU or GS_TOP5.
	 */
	public short m_savestate = 0;

	public short m_times_cyc = 0;

	protected boolean m_confirm = true; //确定或取消键

	/**
	 * Five scores, highest first, as kept by gotoTop5's insertion.
	 */
	public long[] top5 = new long[5]; //最高得分表。
	/**
	 * Row of the score just inserted, which DrawTopList blinks; -1 means none and -6 a record
	 * store failure, and neither matches a row.
	 */
	private short newRecordIndex;
	/**
	 * Used as the blink counter for the new record row and reset by gotoTop5.
	 */
	public long	m_next_sv_pretick = 0;
	public boolean m_LM_extended = false;
	public boolean create_lock = false;

	public boolean m_ispause;
	/**
	 * When false, the next loop pass calls clearkeybuffer before ticking.
	 */
	public boolean m_key_buffer_cleared = true;
	public boolean m_waitkeypress_forbuffer;
	public static final long DELAY_FOR_KEY_BUFFER_CLEAR =20;

	/**
	 * Label sets for the pop-up menu: the main-menu set, a single back entry for the score table,
	 * and the in-game set; DrawLMenu copies one into m_LM_Text.
	 */
	public String[][] ST_LM_Text = {
		{"开始","帮助","排行榜","退出游戏"},
		{"返回"},
		{"继续","帮助","排行榜","回主菜单"}
	};
	public String[] m_LM_Text = ST_LM_Text[0];
	public int m_LM_selected;
	public Image m_imLM_Mouse;
	public Image m_imLM_Menu;

	public Image m_logo1;
	public Image m_logo2;
	public Image m_logo3;

	/**
	 * True while paint draws, and set false again even when drawing throws.
	 */
	public volatile boolean m_paint_lock = false;

	public long m_starttime;
	public long m_pausetime;

	public GameScreen()
	{
		super();
		m_midp = null;
		MILLIS_PER_TICK = 10;
		m_next = null;
		m_nFPSTime = 0;
	}

	/**
	 * A null next makes this screen its own successor, so dismiss restarts it instead of releasing
	 * it.
	 */
	public void init( TanYYMIDlet midlet,int splash_delay, Displayable next)
	{
		m_midp = midlet;
		MILLIS_PER_TICK = 0x0f;
		if ( next == null )
			m_next = this;
		else
			m_next = next;
		try
		{
			jbInit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Starts a new loop thread, clears the pause flag, and through jbInit rebuilds the off-screen
	 * buffer and resets loading progress.
	 */
	public synchronized void start()
	{
		animationThread = new Thread(this);
		animationThread.start();

		m_ispause = false;
		System.out.println("start");
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		create_lock = false;
	}

	public synchronized void stop()
	{
		animationThread = null;
	}

	/**
	 * The off-screen buffer exists only when the platform does not double-buffer; paint then draws
	 * into m_buff and copies bufferImage at the end. Also resets loading progress so steploading
	 * counts from 0; errors are ignored.
	 */
	public void jbInit() throws Exception
	{
       try {
                 if (isDoubleBuffered() == false ) {
                      bufferImage = Image.createImage(getWidth(), getHeight());
                      m_buff = bufferImage.getGraphics();
                 }
			 m_loadadd = 10;
			 m_loadstep = 0;
       }
       catch(Exception e) {}
		
	}

	public abstract void DrawGameDetail(Graphics g);

	public abstract void Create() throws IOException;

	public abstract void Release();

	public abstract void keyPressed(int keyCode);

	public abstract void tick();

	/**
	 * m_next must be a GameScreen or the cast fails. It is shown and started before this screen
	 * releases its resources; a screen that restarts itself keeps them.
	 */
	public void dismiss()
	{
		Display display = Display.getDisplay(m_midp);
		display.setCurrent(m_next);
		((GameScreen)m_next).start();
		if (m_next != this) Release();
	}

	/**
	 * Each pass clears the key buffer if needed, ticks, paints synchronously, then waits out the
	 * rest of the frame. While paused by hideNotify, tick and paint are skipped but the pacing
	 * continues.
	 */
	public void run()
	{
		Thread thread = Thread.currentThread();
		m_tick_lock = false;
		long logicTime = 0;
		while (thread == animationThread)
		{
			try
			{
				long now = System.currentTimeMillis();
				if(!m_ispause)
				{
					clearkeybuffer();
					m_tick_lock = true;
					tick();
					m_tick_lock = false;
					repaint();
					// serviceRepaints blocks until paint has finished, so animationTime covers
					// both tick and drawing.
					serviceRepaints();
				}

				long animationTime = System.currentTimeMillis() - now;

				if( (now - m_nFPSTime) > 1000 ) //1s
				{
					m_nFPS = m_nFrames;
					m_nFrames = 0;
					m_nFPSTime = now;
				}
				// While loading, the loop wakes only every 500 ms.
				if( m_gamestate == GS_CREATING)
				{
					synchronized(this)
					{
						wait(500);
					}
				}
				else
				{
					// one frame takes at least 30 ms
					if (animationTime < 30 )
					{
						synchronized(this)
						{
							// Example: a 12 ms frame waits 18 ms; waiting on this monitor lets a
							// notify end the wait early.
							wait(30 - animationTime);
						}
					}
					else
					{
						// Frames of 30 ms or more add no delay and only yield.
						Thread.yield();
					}
				}
			}
			catch (InterruptedException e) {}
		}
	}

	/**
	 * Ends the loop thread first, then destroys and unregisters the midlet.
	 */
	public void exit()
	{
		stop();
		m_midp.destroyApp(true);

		m_midp.notifyDestroyed();
	}

	public abstract void releaseresource();

	/**
	 * Loads the table, seeds defaults when the first entry is zero, and inserts playermoney at the
	 * first row it strictly beats; only then is the store rewritten and the screen switched to
	 * GS_TOP5 through Create. A score that beats nothing leaves the store untouched.
	 */
	public void gotoTop5(long playermoney)
	{
		RecordStore c = null;
		int i,j,k,rec_num = 0;

		m_next_sv_pretick=0;

		try
		{
			c = RecordStore.openRecordStore("top5",true);

			// one record of 16 bytes per score, 4 bits in each byte
			byte[] b=new byte[16];

			// The store is only ever rebuilt whole, so its rows are record IDs 1 to rec_num.
			rec_num = c.getNextRecordID() - 1;

			for(i=0;i<5;i++)top5[i]=0;
			newRecordIndex = -1;
			for(i = 0; i < rec_num && i<5; i++)
			{
				c.getRecord(i+1,b,0);
				// Each byte holds one 4-bit digit, lowest first: 4000 is 0xFA0, stored as
				// 0,10,15,0,... and read back as 10<<4 | 15<<8 = 4000.
				for(j=0;j<16;j++)
					top5[i]|=(long)b[j]<<(j<<2);
			}
			// An empty or zeroed store gets a default table, which is saved only if the player
			// beats one of its entries.
			if(top5[0] == 0)
			{
				top5[0]=4000;
				top5[1]=3000;
				top5[2]=2000;
				top5[3]=1000;
				top5[4]=500;

			}
			rec_num = 0;

			for(i=0;i<5;i++)
			{
				// Strict comparison, so a tie does not displace an existing entry.
				if(top5[i] < playermoney)
				{
					c.closeRecordStore();
					c = null;
					// Deleting and recreating the store restarts record IDs at 1, which the
					// loading loop depends on.
					RecordStore.deleteRecordStore("top5");
					c = RecordStore.openRecordStore("top5",true);
					// Example: with 4000,3000,2000,1000,500 and a score of 2500, i is 2 and the
					// table becomes 4000,3000,2500,2000,1000, dropping 500.
					for(k=4;k>i;k--)top5[k]=top5[k-1];
					top5[i] = playermoney;
					rec_num = 1 + i;
					newRecordIndex = (short)i;

					for(j=0;j<5;j++)
					{
						for(k=0;k<16;k++)
						{
							// Splits the score into sixteen 4-bit digits, lowest first.
							b[k] = (byte)((top5[j] >> (k<<2)) & 0x0f) ;
						}

						c.addRecord(b,0,b.length);
					}

					// Frees the game's resources before Create loads the score screen.
					releaseresource();
					m_gamestate = GS_TOP5;
					Create();
					break;
				}
			}

			c.closeRecordStore();
			c = null;
		}
		catch(Exception e)
		{
			// -6 matches no row, so nothing blinks; the store is still closed.
			newRecordIndex = -6;
			try { if(c != null) c.closeRecordStore(); } catch(Exception ex) {}
		}
	}

	/**
	 * Repaints at once so progress shows while the caller is still loading. Example: after jbInit
	 * the first call makes m_loadstep 10 and DrawCreatingWait shows m_logo1; from the second call
	 * on it shows m_logo2.
	 */
	public void steploading()
	{
		m_loadstep+=m_loadadd;
		repaint();
		serviceRepaints();
	}

	public void paint(Graphics g)
	{
		try
		{
			// m_last_state is not updated while creating, so Create runs on every paint in that
			// state but only once per entry into the menu.
			if(m_gamestate != m_last_state
				&& ((m_gamestate == GS_CREATING)
					||(m_gamestate == GS_MENU)))
			{
				try
				{
					Create();
					if(m_gamestate != GS_CREATING)
						m_last_state = m_gamestate;
					System.gc();
				}
				catch(IOException ex)
				{}
			}// end of if

			m_paint_lock = true;

			Graphics g2 = g;
			if (isDoubleBuffered() == false )
				g = m_buff;
			switch( m_gamestate )
			{
				case GS_NEWGAME:
					g.setColor(0);
					g.fillRect(0,0,SCREEN_WIDTH,SCREEN_HEIGHT);
					g.setColor(0xffffff);
					g.drawString("正在加载游戏...",88,104,Graphics.TOP|Graphics.HCENTER);
					break;

                case GS_CREATING:
					DrawCreatingWait(g);
					break;

				case GS_TOP5:
					DrawMenu(g);
					// Tick counter shared by several overlays, capped at 200.
					if(m_topshowtick<200) m_topshowtick++;
					DrawTopList(g);
					DrawLMenu(g);
					break;

                case GS_MENU:
                    DrawMenu(g);
                    DrawLMenu(g);
                    break;

				case GS_HELP:
					break;

				// Covers the game states and both pop-up states; the game scene is drawn under the
				// pop-up unless the pop-up was opened from the menu or score screen.
				default:
					if(m_savestate != GS_MENU
						&& m_savestate != GS_TOP5)
					{
						DrawGameDetail(g);
						switch( m_gamestate )
						{
							case GS_PAUSE:
								DrawGamePause(g);
								break;
							case GS_WIN:
								DrawGamePass(g);
								if(m_topshowtick<200) m_topshowtick++;
								break;
							case GS_END:
								DrawGameOver(g);
								break;
							case GS_WAITING_START:
								DrawGameStart(g);
								break;
						}
					}
					DrawLMenu(g);
			}
			if(isDoubleBuffered() == false) g2.drawImage(bufferImage, 0, 0, Graphics.TOP|Graphics.LEFT);
			m_paint_lock = false;
		}
		catch (Exception e)
		{
			System.out.println(e.toString()+"in MainDisplay's paint");
			m_paint_lock = false;
		}
   }

  /**
   * While hidden, the loop keeps running but skips tick and paint.
   */
  public void hideNotify(){m_ispause = true;}      //stop when hidden
  public void showNotify(){m_ispause = false;}     //start when shown

  /**
   * Does nothing once m_key_buffer_cleared is true; otherwise paints and then blocks the loop
   * thread in 20 ms waits before marking the buffer cleared.
   */
  public void clearkeybuffer()
	{
		if(m_key_buffer_cleared) return;
		try
		{
			repaint();
			serviceRepaints();

			m_waitkeypress_forbuffer = true;
			// The flag is cleared before each wait, so the loop ends after the first 20 ms during
			// which nothing sets it back to true.
			while(m_waitkeypress_forbuffer)
			{
				m_waitkeypress_forbuffer = false;
				synchronized(this)
				{
					wait(DELAY_FOR_KEY_BUFFER_CLEAR);
				}
			}
			m_key_buffer_cleared = true;
		}catch(InterruptedException e){}
	}

	/**
	 * In game and menu states this draws only the menu icon at bottom left; in the pop-up states
	 * it draws the list. It also sets m_LM_Text, so LMkeyPressed wraps the selection over the set
	 * last painted.
	 */
	public void DrawLMenu(Graphics g)
	{
		Font f = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL);

		// Fits four equal-width characters, the longest label, plus the cursor image and a 7-pixel
		// margin.
		int w=f.charWidth('返') * "回主菜单".length() + 7 + m_imLM_Mouse.getWidth();
		int h=f.getHeight() + 2;
		int y,i,j;
		switch(m_gamestate)
		{
			case GS_RUNNING:
			case GS_PAUSE:
			case GS_WIN:
			case GS_END:
			case GS_MENU:
			case GS_WAITING_START:
				g.drawImage(m_imLM_Menu, 2, SCREEN_HEIGHT - 2 - m_imLM_Menu.getHeight(),  Graphics.TOP|Graphics.LEFT);
				break;

			case GS_LMENU:
			case GS_TOP5:
			case GS_LMENU_TOP5:
				try
				{
				if(m_gamestate == GS_LMENU && m_savestate == GS_MENU)
					m_LM_Text = ST_LM_Text[0];
				else if(m_gamestate==GS_TOP5 || m_gamestate == GS_LMENU_TOP5)
				{
					m_LM_Text = ST_LM_Text[1];
					m_LM_selected = 0;
					// The single back entry is drawn at bottom right, narrower and without the
					// cursor image.
					w=f.charWidth('返') * "返回".length() + 7 + m_imLM_Mouse.getWidth();
					y=SCREEN_HEIGHT-m_LM_Text.length * h;
					g.setColor(0xff,0,0);
					g.drawRect(SCREEN_WIDTH-w-1,y-1,w,m_LM_Text.length * h);
					g.setColor(255,255,255);
					g.fillRect(SCREEN_WIDTH-w,y,w-1,m_LM_Text.length * h - 1);
					g.setColor(82,255,255);
					g.fillRect(SCREEN_WIDTH-w+1,y + m_LM_selected * h,w-1,h);
					g.setColor(0);
					g.setFont(f);
					for(j=0;j<m_LM_Text.length;j++)
					{
						g.drawString(m_LM_Text[j],SCREEN_WIDTH-w+2+m_imLM_Mouse.getWidth(),y + j * h + 3,Graphics.TOP|Graphics.LEFT);
					}
					if(m_gamestate==GS_LMENU_TOP5) DrawTopList(g);
					return;
				}
				else
					m_LM_Text = ST_LM_Text[2];
				// Anchors the list to the bottom edge; for example with a 12-pixel font, h is 14
				// and four labels start at y 152.
				y=SCREEN_HEIGHT-m_LM_Text.length * h;
				g.setColor(0xff,0,0);
				g.drawRect(0,y-1,w,m_LM_Text.length * h);
				g.setColor(255,255,255);
				g.fillRect(1,y,w-1,m_LM_Text.length * h - 1);
				g.setColor(82,255,255);
				g.fillRect(1,y + m_LM_selected * h,w-1,h);
				// Centres the cursor image vertically on the selected row.
				g.drawImage(m_imLM_Mouse, 2, y + m_LM_selected * h - ((m_imLM_Mouse.getHeight() - h) / 2), Graphics.TOP|Graphics.LEFT);
				g.setColor(0);
				g.setFont(f);
				for(i=0;i<m_LM_Text.length;i++)
				{
					g.drawString(m_LM_Text[i],2+m_imLM_Mouse.getWidth(),y + i * h + 3,Graphics.TOP|Graphics.LEFT);
				}
				}
				catch(Exception ex)
				{}
		}
	}

	/**
	 * Returns true when the pop-up menu consumed the key: -6 in a game or menu state, any key in
	 * GS_LMENU, or -7 in GS_LMENU_TOP5. Leaving GS_TOP5 changes state but still returns false.
	 */
	public boolean LMkeyPressed(int i)
	{
		// getGameAction can throw for a key with no mapping; ga then stays 0 and matches no
		// direction.
		int ga = 0;
		try
			{ ga = getGameAction(i); }
		catch(Exception e)
		{}


		switch(m_gamestate)
		{
			case GS_RUNNING:
			case GS_PAUSE:
			case GS_WIN:
			case GS_END:
			case GS_MENU:
			case GS_WAITING_START:
				if (i==-6)
				{
					m_savestate = m_gamestate;
					m_gamestate = GS_LMENU;
					m_LM_selected = 0;
					m_LM_extended = true;
					m_pausetime = System.currentTimeMillis();
					return true;
				}
				else
				break;
			case GS_LMENU:
				switch(ga)
				{
					case Canvas.UP:
						// Adding the length before subtracting keeps the value non-negative: with
						// four labels, UP from 0 gives 3.
						m_LM_selected = (m_LM_selected+m_LM_Text.length-1) % m_LM_Text.length;
						break;
					case Canvas.DOWN:
						m_LM_selected = (m_LM_selected+1) % m_LM_Text.length;
						break;
					case Canvas.FIRE:
						keyfunctionLM();
						break;
				}
				if(i==-6)
				{
					keyfunctionLM();
				}
				else
				if(i==-7)
				{
					// Closes the pop-up and returns to the state saved when it opened.
					m_gamestate = m_savestate;
				}
				return true;
			case GS_LMENU_TOP5:
				if(i==-7)
				{
					m_gamestate = GS_LMENU;
					return true;
					
				}
				break;
			case GS_TOP5:
				if (i==-7){
					m_last_state = -1;  // makes paint() call Create() for the menu again
					m_gamestate = GS_MENU;

				}
				break;
		}
		return false;
	}

	public abstract void keyfunctionLM();

	/**
	 * Both choices are drawn in white, then the one chosen by m_confirm is drawn again in yellow
	 * over it.
	 */
	public void DrawConfirmDiag(Graphics g)
	{
		g.setColor(0x66,0,0x66);
		g.fillRect(34,84,116,59);

		g.setColor(0xff,0xff,0xff);
		g.drawRect(36,86,111,54);
		g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
		g.drawString("退出游戏吗？",60,91,Graphics.TOP|Graphics.LEFT);

		g.drawString("确定",41,126,Graphics.TOP|Graphics.LEFT);
		g.drawString("取消",120,126,Graphics.TOP|Graphics.LEFT);

		g.setColor(0xff,0xff,0x00);

		if(m_confirm)
			g.drawString("确定",41,126,Graphics.TOP|Graphics.LEFT);
		else
			g.drawString("取消",120,126,Graphics.TOP|Graphics.LEFT);
	}
	/**
	 * Rows are 18 pixels apart from y 70, with the rank at x 50 and the score right-aligned at x
	 * 135.
	 */
	public void DrawTopList(Graphics g)
	{
		int i;
		g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
		g.setColor(0x66,0,0x66);
		g.fillRect(30,25,116,137);
		g.setColor(0xff,0xff,0xff);
		g.drawRect(33,28,110,132);

		g.setColor(0xff,0xff,0xff);
		g.drawString("排行榜",75,33,Graphics.TOP|Graphics.LEFT);
		g.drawString("名次         分数",88,53,Graphics.TOP|Graphics.HCENTER);

		for(i=0;i<5;i++)
		{
			// the new record blinks
			if(newRecordIndex==i)
			{
				// The counter advances only on this row, so the new score is hidden for 30 of
				// every 50 draws.
				if((m_next_sv_pretick++ % 50)<30)
					continue;
			}
			g.drawString(String.valueOf(i+1),50,70+i*18,Graphics.TOP|Graphics.LEFT);
			g.drawString(String.valueOf(top5[i]),135,70+i*18,Graphics.TOP|Graphics.RIGHT);
		}

	}

	public void DrawGameStart(Graphics g)
	{
		if(m_topshowtick<200) m_topshowtick++;
		g.setColor(0x66,0,0x66);
		g.fillRect(60,63,66,35);
		g.setColor(255,255,255);
		g.drawRect(62,65,61,30);
		g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
		g.setColor(255,255,255);
		// m_gameturn counts from 0, so turn 0 shows as stage 1.
		g.drawString("第 "+ (m_gameturn+1) + " 关",75,75,Graphics.TOP|Graphics.LEFT);
	}

	public void DrawGamePause(Graphics g)
	{
		g.setColor(0x66,0,0x66);
		g.fillRect(60,63,66,35);
		g.setColor(255,255,255);
		g.drawRect(62,65,61,30);
		g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
		g.setColor(255,255,255);
		g.drawString(" 暂停 ",75,75,Graphics.TOP|Graphics.LEFT);
	}

	public void DrawGameOver(Graphics g)
	{
		if(m_topshowtick<200) m_topshowtick++;
		g.setColor(0x66,0,0x66);

		g.fillRect(54,90,70,32);
		g.setColor(255,255,255);
		g.drawRect(56,93,64,26);
		g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
		g.drawString("游戏结束",65,99,Graphics.TOP|Graphics.LEFT);
	}

	public void DrawGamePass(Graphics g)
	{
		g.setColor(0x66,0,0x66);

		g.fillRect(70,70,50,32);
		g.setColor(255,255,255);
		g.drawRect(72,73,45,26);
		g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
		g.drawString("  胜利",75,79,Graphics.TOP|Graphics.LEFT);
		// Turn 4, the fifth stage, shows the final-clear message; other turns show which stage
		// ended.
		if(m_gameturn==4)
		{
			g.setColor(0x66,0,0x66);

			g.fillRect(60,120,70,32);
			g.setColor(255,255,255);
			g.drawRect(62,123,66,26);
			g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
			g.setColor(255,255,255);
			g.drawString("恭喜您通关",65,130,Graphics.TOP|Graphics.LEFT);
		}
		else
		{
			g.setColor(0x66,0,0x66);
			g.fillRect(60,120,70,32);
			g.setColor(255,255,255);
			g.drawRect(62,123,66,26);
			g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
			g.setColor(255,255,255);
			g.drawString(" 第"+ (m_gameturn+1) + "关结束",65,130,Graphics.TOP|Graphics.LEFT);
		}
	}

	public void DrawCreatingWait(Graphics g)
	{
		// Nothing is drawn until steploading has moved m_loadstep off 0.
		if(m_loadstep==0) return;

		if(m_loadstep<=10)
			g.drawImage(m_logo1,0,0,Graphics.TOP|Graphics.LEFT);
		else
			g.drawImage(m_logo2,0,0,Graphics.TOP|Graphics.LEFT);
		g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
		g.drawString("按任意键进入",88,193,Graphics.TOP|Graphics.HCENTER);
	}

	public void DrawMenu(Graphics g)
	{
		g.drawImage(m_icover,0,0,Graphics.TOP|Graphics.LEFT);
	}

}
