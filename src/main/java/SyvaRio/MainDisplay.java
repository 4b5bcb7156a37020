/*
 * Runs one screen of a tile-pairing puzzle: it loads images for the current state, turns key
 * presses into movement of a cursor over a block grid, and pairs and removes blocks. It also runs
 * a countdown and draws the board, cursor and status line. All methods share the inherited
 * m_gamestate field, which each handler checks before acting. In play, keyPressed sets a cursor
 * direction, tick moves the cursor and checks for a win or a timeout, and releasing FIRE calls
 * Judge_Click. Judge_Click relies on makeMouseZdeep to find the topmost visible block under the
 * cursor, then removes matching pairs through m_layout.
 */
package SyvaRio;

import Tcommon.CHelpUI;
import Tcommon.GameScreen;
import Tcommon.NokiaGameEffects;
import Tcommon.TanYYMIDlet;

import com.nokia.mid.sound.Sound;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MainDisplay
extends GameScreen
{
	/**
	 * Seeds m_random from the current time, so each run gets a different sequence for Rand.
	 */
	public MainDisplay(TanYYMIDlet midp, Displayable current)
	{
		m_midp = midp;
		m_next = this;
		
		m_random = new Random(System.currentTimeMillis());
	}
	public static final short STAGE_SHOW_TIME = 10;
	public static final short MOENY_PRE_COINE = 50;
	/**
	 * Lives are reset to this value when a game ends or a new game starts from the menu.
	 */
	public static final short ST_MAX_LIVES = 3;
	public static final byte ST_BEGIN_STAGE = 0;
	public static final short LIFE_UP_PRE_MONEY = 10000;
	
	public Image m_ibg; //背景
	public CLayout m_layout = new CLayout(this);
	
	/**
	 * Cursor position in grid cells; tick keeps it within 0..BLOCK_MATRIX_X-1 and
	 * 0..BLOCK_MATRIX_Y-1.
	 */
	public short m_mouse_posx, m_mouse_posy;
	/**
	 * Direction of cursor movement: -1, 0 or 1 per axis, set on key press and cleared on key
	 * release.
	 */
	public short m_mouse_dirx, m_mouse_diry;
	/**
	 * Layer index of the block that makeMouseZdeep last found under the cursor.
	 */
	public short m_mouse_Zdeep;
	public short m_mouse_scrolling_speed = 1;
	/**
	 * Counts ticks between cursor steps; a direction key press resets it, so the first step also
	 * waits the full delay.
	 */
	public short m_mouse_scrolling_delaytick;
	public Image m_imouseup, m_imousedown, 
		m_ibackdown, m_ibackup, m_ibackmid[] = new Image[MACRODEF.SUM_BACK_IM];


	/**
	 * True from FIRE press to FIRE release while running, and selects the pressed cursor image.
	 */
	public boolean m_mouse_down;
	/**
	 * m_block_selected is the first block of a pending pair; m_block_mouseon is the topmost block
	 * under the cursor.
	 */
	public
	CBlock m_block_selected = null, m_block_mouseon = null;
	
	/**
	 * Milliseconds taken off the elapsed time; each cleared pair adds BONUSTIME_PRE_ELLAPSE.
	 */
	public long m_bonustime;
	
	public CHelpUI m_help;
	
	/**
	 * Elapsed play time in milliseconds, recomputed in tick as now minus start minus bonus.
	 */
	public int curtime = 180;
	
	public long m_nFrame;
	
	public void Create()
	throws IOException
	{
		// create_lock is cleared once the switch completes or fails; DrawGameDetail draws nothing
		// while it is set.
		if (create_lock) return;
		create_lock = true;

		// Drops the logo images before loading the next state's images.
		releaseresource();

		try
		{
			switch (m_gamestate)
			{
				case GS_RUNNING:
				m_ibackup = Image.createImage("/data/back1.png");
				m_ibackdown = Image.createImage("/data/back2.png");
				for (int i = 0; i != MACRODEF.SUM_BACK_IM; i++)
				{ m_ibackmid[i] = Image.createImage("/data/backm"+ (i) +".png"); }
				{
					Image[] images = new Image[]{
						Image.createImage("/data/end.png"),
						Image.createImage("/data/selected.png"),
						Image.createImage("/data/block.png")
					};
					m_imouseup = Image.createImage("/data/mouseup.png");
					m_imousedown = Image.createImage("/data/mousedw.png");
					// The layout receives the end, selected and block images, in that order.
					m_layout.create(images);
				}
				break;

				case GS_CREATING:	//载入画面
				// Each call loads one image and advances m_loadstep; any value other than 0, 10 or
				// 20 loads the menu images and moves to the menu (GS_MENU).
				switch (m_loadstep)
				{
					case 0:
					m_game_eff = new NokiaGameEffects();
					m_logo1 = Image.createImage("/data/m.png");
					m_loadstep += 10;
					break;

					case 10:
					m_logo2 = Image.createImage("/data/c.png");
					// 10 + 20 gives 30, so the next call takes the default branch.
					m_loadstep += 20;
					break;		

					case 20:
					m_logo3 = Image.createImage("/data/cp.png");
					m_loadstep += 10;
					break;

					default:
					m_icover = Image.createImage("/data/cover.png");
					m_iMouse = Image.createImage("/data/mouseup.png");
					m_imLM_Menu = Image.createImage("/data/lmenu.png");
					m_imLM_Mouse = m_iMouse;
					m_LM_extended = false;

					m_gamestate = GS_MENU;
					m_last_state = GS_MENU;
				}
				break;

				case GS_TOP5:
				case GS_MENU:
				m_icover = Image.createImage("/data/cover.png");
				m_iMouse = Image.createImage("/data/mouseup.png");
				m_imLM_Menu = Image.createImage("/data/lmenu.png");
				m_imLM_Mouse = m_iMouse;
				m_LM_extended = false;
				break;

				default:
				break;
			}
			// Cleared on success here and on failure in the catch, so drawing resumes either way.
			create_lock = false;
		}
		catch (Exception e)
		{
			System.out.println("" + e.toString() + "in create of maindisplay");		
			create_lock = false;
		}
	}




	//游戏重新开始
	public void newGame(boolean pstart)
	{

		// The game waits in GS_WAITING_START until FIRE is released, which starts the clock.
		m_gamestate = GS_WAITING_START;
		if (pstart)
		{
			// Only a fresh start resets the frame counter.
			m_nFrame = 0;
		}

		m_bonustime = 0;

		m_topshowtick = 0;

		m_helptimes = MACRODEF.MAX_HELPTIMES;
		// Stage indices start at 0 and maps at 1, so stage 0 opens map 1.
		m_layout.openmap(m_gameturn + 1);
		
		// Puts the cursor on the top-left cell with no movement, depth or selection.
		m_mouse_posx = m_mouse_posy = m_mouse_dirx = m_mouse_diry = 0;
		m_mouse_down = false;
		m_mouse_Zdeep = 0;
		m_block_selected = null;	
		
	}	

	public void Release()
	{
	}

	public void keyPressed(int key)
	{
		// Any key during loading skips straight to the menu and wakes threads waiting on this
		// object.
		if (m_gamestate == GS_CREATING)
		{
			m_last_state = GS_CREATING;
			m_gamestate = GS_MENU;
			steploading();
			m_key_buffer_cleared = false;
			try
			{
				synchronized (this) { notifyAll(); }
			}
			catch (Exception e)
			{
				System.out.println("" + e.toString() + "keypress");
			}

			System.out.println( "exit" );
			create_lock = false;
			return;
		}

		// Until the key buffer is marked cleared, keys only raise m_waitkeypress_forbuffer and
		// have no other effect.
		if (!m_key_buffer_cleared)
		{
			m_waitkeypress_forbuffer = true;
			return;
		}

		// getGameAction can throw for unmapped key codes; 0 then matches none of the cases below.
		int gameAction = 0; try { gameAction = getGameAction(key); } catch (Exception e) {}

		//enable pause by Left Menu Key
		if (key == -11 && m_gamestate == GS_RUNNING) { m_gamestate = GS_PAUSE; m_pausetime = System.currentTimeMillis(); }
		
		//撤销
		switch (key)
		{
			// '1' undoes the last move while playing.
			case '1':
			if (m_gamestate == GS_RUNNING)
			{
				m_layout.undo();
				return;
			}
			break;
			// '3' asks for a hint; a hint is used up only when help_sel reports success.
			case '3':
			if (m_gamestate == GS_RUNNING)
			{
				// help_sel calls makeMouseZdeep itself, so m_helped is set after it
				if (m_helptimes > 0 && m_layout.help_sel())
				{
					m_helptimes--;
					m_helped = true;
				}
				return;
			}
			break;
			default:
				break;
		}
		
		//Fire Game Action Key
		switch (gameAction)
		{
			case UP:
			if (m_gamestate != GS_RUNNING) break;
			m_mouse_diry = -1;
			m_mouse_scrolling_delaytick = 0;
			break;

			case RIGHT:
			if (m_gamestate != GS_RUNNING) break;
			m_mouse_dirx = 1;
			m_mouse_scrolling_delaytick = 0;
			break;

			case LEFT:
			if (m_gamestate != GS_RUNNING) break;
			m_mouse_dirx = -1;
			m_mouse_scrolling_delaytick = 0;
			break;

			case DOWN:
			if (m_gamestate != GS_RUNNING) break;
			m_mouse_diry = 1;
			m_mouse_scrolling_delaytick = 0;
			break;

			// Pressing FIRE finds the block under the cursor and stops cursor movement; the click
			// itself is judged on release.
			case FIRE:
			if (m_gamestate != GS_RUNNING) break;
			makeMouseZdeep();
			m_mouse_down = true;
			m_mouse_dirx = m_mouse_diry = 0;
			break;
		}
	}

	public void keyReleased( int key )
	{
		if (!m_key_buffer_cleared)
		{
			m_waitkeypress_forbuffer = true;
			return;
		}
		
		// Keys handled by LMkeyPressed go no further.
		if (LMkeyPressed( key )) return;
		
		int gameAction = 0;
		try{gameAction = getGameAction(key);} catch (Exception e) {}
		switch (gameAction)
		{
			// Releasing a direction stops movement on that axis only.
			case UP:
			if (m_gamestate != GS_RUNNING)
			{
				break;
			}
			m_mouse_diry = 0;
			break;

			case RIGHT:
			if (m_gamestate != GS_RUNNING)
			{
				break;
			}
			m_mouse_dirx = 0;
			break;

			case LEFT:
			if (m_gamestate != GS_RUNNING)
			{
				break;
			}
			m_mouse_dirx = 0;
			break;

			case DOWN:
			if (m_gamestate != GS_RUNNING)
			{
				break;
			}
			m_mouse_diry = 0;
			break;

			case FIRE:
			switch(m_gamestate)
			{
				case GS_RUNNING:
				// The click is judged on release, against the block found when FIRE was pressed.
				Judge_Click();
				m_mouse_down = false;
				break;

				case GS_PAUSE: //继续游戏 
				m_nFrame = 10;
				m_gamestate = GS_RUNNING;
				// Moves the start time forward by the pause length, so paused time is not counted;
				// a 5000 ms pause moves it 5000 ms later.
				m_starttime += System.currentTimeMillis() - m_pausetime;
				break;

				case GS_WIN:			
				// The stage after the last wraps to 0 through the modulo.
				m_gameturn = (short) ((m_gameturn + 1) % MACRODEF.MAX_STAGE);
				newGame(true);
				break;

				case GS_END: //最高分
				m_totalMoney = 0;
				lives = ST_MAX_LIVES;
				m_gamestate = GS_MENU;
				break;
				
				case GS_WAITING_START:
				// The clock starts here, not in newGame, so time spent waiting for FIRE does not
				// count.
				m_starttime = System.currentTimeMillis();
				curtime = 180;
				m_pausetime = 0;
				m_gamestate = GS_RUNNING;
				break;

				default:
				break;
			}
			break;

			default:
			break;
		}
	}
	
	public void tick()
	{
		m_nFrame ++;
		
		try
		{
			switch (m_gamestate)
			{
				case GS_NEWGAME:
				case GS_PAUSE:
				case GS_CREATING:
				case GS_WAITING_START:
				case GS_TOP5:
				case GS_MENU:
				break;

				case GS_RUNNING:
				// Post-increment: with a delay of 2, the counter reads 0, 1 and 2 on skipped ticks
				// and 3 on the tick that moves, so the cursor steps every fourth tick.
				if (m_mouse_scrolling_delaytick++ <= MACRODEF.MOUSE_SCROLLDELAY) break;
				
				curtime = (int) (System.currentTimeMillis() - m_starttime - m_bonustime);				
				m_mouse_scrolling_delaytick = 0;
				if (m_mouse_dirx != 0)
				{
					int nx = m_mouse_posx + (m_mouse_dirx * m_mouse_scrolling_speed);
					// A step that would leave the grid is dropped, so the cursor stops at the
					// edge.
					if (nx < MACRODEF.BLOCK_MATRIX_X && nx >= 0) m_mouse_posx = (short) nx;
				}
			
				if (m_mouse_diry != 0)
				{
					int ny = m_mouse_posy + (m_mouse_diry * m_mouse_scrolling_speed);
					if (ny < MACRODEF.BLOCK_MATRIX_Y && ny >= 0) m_mouse_posy = (short) ny;
				}	
				
				// The stage is won once every block has moved to the free list.
				if (m_layout.m_free_blocks.size() == m_layout.m_nblocks)
				{
					m_gamestate = GS_WIN;
					//通关后播放配乐
					m_game_eff.playGameOverMusic(true);
				}
				else if (curtime >= MACRODEF.MAX_TIME)
				{
					m_gamestate = GS_END;
					//超时失败，配乐
					m_game_eff.playGameOverMusic(false);
					gotoTop5(m_totalMoney);
				}
				break;

				default:
				break;
			}
		}
		catch (Exception e)
		{
			System.out.println("" + e.toString() + "in MainDisplay's tick()");
		}
	}


	public void keyfunctionLM()
	{
		// m_savestate chooses the menu: GS_TOP5 returns to the menu, GS_MENU is the main menu, and
		// any other value is the in-game menu.
		switch (m_savestate)
		{
			case GS_TOP5:
			{
				m_gamestate = GS_MENU;
			}
			break;
			
			case GS_MENU:
			{
				m_savestate = m_gamestate;
				// Busy-waits until painting finishes, so Create does not swap images in the middle
				// of a draw.
				while (m_paint_lock) {}
				switch (m_LM_selected)
				{
					case 0:	//NewGame
					// GS_RUNNING is set only so Create loads the in-game images; newGame then
					// moves on to GS_WAITING_START.
					m_gamestate = GS_RUNNING; 		
					try
					{
						Create();
					}
					catch (IOException io) { }
					m_gamestate = GS_NEWGAME;
					m_last_state = GS_NEWGAME;

					// Money, lives, stage and cycle count start fresh for a new game.
					m_totalMoney = 0;
					lives = ST_MAX_LIVES;
					
					m_gameturn = ST_BEGIN_STAGE;
					m_times_cyc = 0;
					// m_savestate GS_RUNNING makes the menu act as an in-game menu afterwards
					// (Continue returns to play).
					m_savestate = GS_RUNNING;
					newGame(true);
					m_key_buffer_cleared = false;
					break;
					
					case 1:	//Help
					m_savestate = GS_MENU;
					m_gamestate = GS_HELP;
					m_last_state = GS_HELP;

					// Frees the logos before the help screen takes over the display.
					releaseresource();
					
					m_help = new CHelpUI("mm麻将", true);
					m_help.m_game = this;
					m_help.m_let = m_midp;
					m_ispause = true;
					Display.getDisplay(m_midp).setCurrent(m_help);
					m_key_buffer_cleared = false;
					break;
					
					//显示积分板
					case 2:
					m_savestate = GS_MENU;
					m_gamestate = GS_TOP5;
					m_last_state = GS_TOP5;

					gotoTop5(0);
					m_key_buffer_cleared = false;
					break;
					
					case 3:
					exit();
					break;
				}					
			}
			break;
			
			default:
			switch (m_LM_selected)
			{
				case 0: //Continue
				// Continue restores the saved state and, when resuming play, shifts the start time
				// by the pause length as in keyReleased.
				m_gamestate = m_savestate;
				if (m_gamestate == GS_RUNNING)
					{ m_starttime += System.currentTimeMillis() - m_pausetime; }
				break;
				
				case 1: //Help
				
				m_help = new CHelpUI("mm麻将", true);
				m_help.m_game = this;
				m_help.m_let = m_midp;
				m_ispause = true;
				Display.getDisplay(m_midp).setCurrent(m_help);
				m_key_buffer_cleared = false;
				break;
				
				case 2: //Top5
				gotoTop5(0);
				m_gamestate = GS_LMENU_TOP5;
				m_key_buffer_cleared = false;
				break;
				
				case 3: //Go to Main Menu
				m_gamestate = GS_MENU;
				m_key_buffer_cleared = false;
				break;
			}
			break;
		}
	}	

	public void releaseresource()
	{
		// Nulls the logo images and asks for garbage collection to free their memory.
		m_logo3 = null;	
		m_logo2 = null;
		m_logo1 = null;
		System.gc() ;
	}

	public void DrawGameDetail(Graphics g)
	{
		// Skips drawing while Create may be replacing images.
		if (create_lock) return;


		g.drawImage(m_ibackup, 0, 0, Graphics.TOP | Graphics.LEFT);
		// The middle background cycles with the stage; with 3 images, stage 4 uses image 1.
		g.drawImage(m_ibackmid[m_gameturn % MACRODEF.SUM_BACK_IM], 0, 17, Graphics.TOP | Graphics.LEFT);
		g.drawImage(m_ibackdown, 0, 181, Graphics.TOP | Graphics.LEFT);
		
		if (m_gamestate == GS_RUNNING)
		{
			m_layout.draw(g);
			
			//show mouse
			int mx = m_mouse_posx * MACRODEF.BLOCK_SMALLSTEP_X + MACRODEF.PIC_MOUSE_OFFX;
			int my = m_mouse_posy * MACRODEF.BLOCK_SMALLSTEP_Y + MACRODEF.PIC_MOUSE_OFFY;

			// Clips to the cursor image, so only that area is painted.
			g.setClip(mx, my, m_imouseup.getWidth(), m_imouseup.getHeight());
			if (m_mouse_down) g.drawImage(m_imousedown, mx, my, Graphics.TOP | Graphics.LEFT);
			else g.drawImage(m_imouseup, mx, my, Graphics.TOP | Graphics.LEFT);
			
			g.setColor(255, 255, 255);
			// Restores the full-screen clip before drawing the status line.
			g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
			// The time bar shrinks from 115 px to 0; at half of MAX_TIME, (MAX - MAX/2) * 115 /
			// MAX gives 57 px.
			g.fillRect(57, 2, (MACRODEF.MAX_TIME - curtime) * 115 / MACRODEF.MAX_TIME, 5);
			
			g.setColor(0, 0, 0);
			// Shows the money total and the number of hints left.
			g.drawString(String.valueOf(m_totalMoney), 92, 188, Graphics.TOP | Graphics.LEFT);
			g.drawString(String.valueOf(m_helptimes), 122, 188, Graphics.TOP | Graphics.LEFT);
		}
	}
	

	public void DrawMenu(Graphics g)
	{
		// The menu screen draws only the cover image.
		g.drawImage(m_icover, 0, 0, Graphics.TOP | Graphics.LEFT);
		g.setColor(0xff, 0x0, 0x0);
	}

	
	public boolean m_helped;
	public byte m_helptimes;
	public Sound m_snd_bg;
	
	//鼠标选中判断
	public
	void Judge_Click()
	{
		try
		{
			// Looks up the block under the cursor if none is known yet.
			if (m_block_mouseon == null)
			makeMouseZdeep();
			
			// With nothing selected, the block under the cursor becomes the selection; an empty
			// cell does nothing.
			if (m_block_selected == null)
			{
				System.out.println("t0");
				if (m_block_mouseon == null)
					return;
				m_block_selected = m_block_mouseon;
				m_block_selected.is_selected = true;
				System.out.println("t1");
			}
			else
			{
				if (m_block_mouseon == null) return;
				// Clicking the selected block again deselects it.
				if (m_block_selected == m_block_mouseon)
				{
					m_block_selected.is_selected = false;
					m_block_selected = null;
				}
				else
				{
					System.out.println("t2");
					// A pair is removed only when both blocks can be freed and their surfaceIndex
					// values match; both move from the puzzle list to the free list.
					if (m_layout.canFree(m_block_selected.m_pos) && m_layout.canFree(m_block_mouseon.m_pos)
						&& m_block_mouseon.surfaceIndex == m_block_selected.surfaceIndex)
					{
						System.out.println("t3");
	
						System.out.println("t4");
						m_layout.removeobj(m_block_mouseon, m_layout.m_puzzle_blocks, m_layout.m_free_blocks);
						m_layout.removeobj(m_block_selected, m_layout.m_puzzle_blocks, m_layout.m_free_blocks);
						System.out.println("t5");
						m_totalMoney += MACRODEF.BONUS_PRE_ELLAPSE;
						
						m_block_selected = null; m_block_mouseon = null;
						
						//奖励时间
						m_bonustime += MACRODEF.BONUSTIME_PRE_ELLAPSE;
					}
					else
					{
						// A non-matching click moves the selection to the new block.
						m_block_selected.is_selected = false;
						m_block_selected = m_block_mouseon;
						m_block_selected.is_selected = true;
					}
				}
			}
		}
		catch (Exception e)
		{
			System.out.println("" + e.toString() + "in Maindisplay's Judge_Click");
		}
	}
	
	//选择判断
	public 
	void makeMouseZdeep()
	{
		try
		{
			// Layers are scanned from top (3) to bottom (0), so the first visible hit is the
			// topmost block.
			for (short k = 3; k >= 0; --k)
			{
				for (int i = 0; i < MACRODEF.BLOCK_MATRIX_Y; ++i)
				{
					for (int j = 0; j < MACRODEF.BLOCK_MATRIX_X; ++j)
					{
						//上面有块时跳过
	
						int layerAbove = k + 1, shownX = j, shownY = i;
						// Higher layers are drawn offset: layer 1 one row up, layers 2 and 3 one
						// row up and one column right, so the cell's screen position (shownX, shownY)
						// is compared with the cursor, not (j, i).
						switch (k)
						{
							case 1:
							--shownY;
							break;
							
							case 2:
							--shownY; ++shownX;
							break;
							
							case 3:
							--shownY; ++shownX;
							break;
						}

						// A cell is skipped when the layer directly above holds a block in the
						// same cell; layerAbove < 4 keeps the index inside the four layers.
						if (!(layerAbove < MACRODEF.BLOCK_MATRIX_Z && m_layout.m_map[layerAbove][i][j] != null) && shownX == m_mouse_posx && shownY == m_mouse_posy)
						{
							//判断成功之后

							if (m_layout.m_map[k][i][j] != null)
							{
								m_mouse_Zdeep = k;
								m_block_mouseon = m_layout.m_map[k][i][j];
	
								//清除前一次题示
								if (m_helped)
								{
									if (m_block_mouseon != null)
										m_block_mouseon.is_selected = false;
									m_helped = false;
								}
	
								// a higher layer overlapping a diagonal neighbour of this block hides it
								for (int t = k+1; t < MACRODEF.BLOCK_MATRIX_Z; ++t)
								{
									for (int kk1 = -1; kk1 < 2; kk1+=2)
									{
										for (int kk2 = -1; kk2 < 2; kk2+=2)
										{
											int jn = j+kk2;
											int in = i+kk1;
											
											// Neighbours outside the grid are skipped.
											if (jn < 0 || in < 0 || jn >= MACRODEF.BLOCK_MATRIX_X || in >= MACRODEF.BLOCK_MATRIX_Y) continue;
	
											// A block covering this diagonal neighbour on layer k
											// is hidden if a different block sits on that
											// neighbour in a higher layer.
											if (m_layout.m_map[t][in][jn] != null && m_layout.m_map[t][in][jn] != m_block_mouseon && m_layout.m_map[k][in][jn] == m_block_mouseon)
												{ System.out.println("error"); m_block_mouseon = null; }
										}
									}
								}
								// Stops at the first visible block; a hidden one lets the scan go
								// on to lower layers.
								if (m_block_mouseon != null)
									return;
							}
						}
					}
				}
			}
			
			// Reached only when no visible block lies under the cursor.
			m_block_mouseon = null;
		}
		catch (Exception e)
		{
			System.out.println("" + e.toString() + "in makemousezdeep");
		}
	}
	
	/**
	 * Returns the absolute value of the next random int from m_random.
	 */
	public int Rand()
	{
		return (Math.abs(m_random.nextInt()));		
	}
	

	
};
