/*
 * A form that shows gameplay help when built with isAbout, then a fixed web line, and offers one
 * back command. Pressing it restores the game's saved state, shows the game screen again, unpauses
 * it and recreates the menu when the menu is the restored state. m_game and m_let start null and
 * must be assigned by the caller before the command is used.
 */
package Tcommon;

import SyvaRio.MainDisplay;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class CHelpUI extends Form implements CommandListener {

	public Command cmd_ok = new Command("返回", Command.BACK, 2);
	
	public MainDisplay m_game = null;
	public TanYYMIDlet m_let = null;
	
	public CHelpUI(String title, boolean isAbout){
		super(title);
		
		this.setCommandListener(this);
		this.addCommand(cmd_ok);
		
		if (isAbout){
			append("游戏简介：\n");
			append("一般来讲在层叠的骨牌中横向无阻碍（其他骨牌）的两张牌可以点击消除。骨牌的上方有其他骨牌叠压，这样的的骨牌不能与其他相同的骨牌相互消除，尽管他们之间没有阻碍。n\n\n游戏规则：\n玩家在游戏中主要的任务是靠观察找出可以消除的（符合上述条件的）相同骨牌，用导航键控制游标、并点选相应的骨牌，在规定时间内完成所有牌的消除。则为过关，并进入下一关的挑战。当无牌可取，也就是关卡中不再有可以消除的两块骨牌时，游戏宣告GAME OVER，同时如果在规定时间没有将所有的骨牌消去，也视为游戏失败。要从本关继续开始，或是重新再来（NEW GAME）。当游戏结束时，电脑会根据玩家的得分情况将玩家的姓名记载到TOP5中。");
			append("操作方法：\n方向鍵上/下(或數字鍵2/8) 爬梯子\n左右移動/n方向鍵左/右(或數字鍵4/6) 指针移动\n数字键1   选择");
		}		
		append("http://www.studio.example\n");
	}
	
	public void commandAction(Command c, Displayable d){
		if (c == cmd_ok){
			// Returns to whatever state was saved in m_savestate before help was opened.
			m_game.m_gamestate = m_game.m_savestate;
			Display.getDisplay(m_let).setCurrent(m_game);
			m_game.m_ispause = false;
			// the menu has to be (re)created on return
			if (m_game.m_gamestate == GameScreen.GS_MENU){
				try {
					m_game.Create();
				} catch (IOException e) {
				}
			}
		}
	}
}
