/*
 * Plays short tone sequences and a vibration on Nokia handsets, letting a more urgent effect cut
 * off a less urgent one. Each play method passes a fixed priority and tone array to playSound.
 * playSound shares one Sound object and the priority of the effect it last started. While that
 * sound is still playing, a request of equal or lower priority is dropped; otherwise the new tones
 * replace it. pause stops the current sound and any vibration, and resume clears the paused flag.
 */
package Tcommon;

import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DeviceControl;

/**
 * 诺基亚游戏音效系统
 * 播放各种音效，支持不同优先级，收到中断指令后需要停止所有声音和震动
 */
public class NokiaGameEffects {
    /**
     * Starts true, so a new instance counts as paused until resume is called.
     */
    private volatile boolean paused = true;
    private Sound sound = null;
    /**
     * Compared against a new request only while the sound reports it is still playing, and reset
     * to 0 if playback throws.
     */
    private volatile int currentPriority = 0;  // 当前播放音效的优先级
    
    // 音效优先级定义
    private static final int PRIORITY_BULLET = 1;
    private static final int PRIORITY_BLOCK_EXPLOSION = 2;
    private static final int PRIORITY_BASE_EXPLOSION = 3;
    /**
     * Higher numbers win: game-over music (4) interrupts a base explosion (3), which interrupts
     * block explosions (2) and shots (1).
     */
    private static final int PRIORITY_GAME_OVER = 4;
    
    // 音效数据定义
    // 发射音效
    private static final byte[] bulletSoundData = {
        2,74,58,-128,64,0,-13,72,34,
        -61,76,53,2,-84,34,-64,0
    };
    
    // 基地被摧毁音效
    private static final byte[] baseExplosionSoundData = {
        2,74,58,-128,64,1,82,72,45,2,113,73,24,32,-44,18,114,0,0
    };
    
    // 砖块爆炸音效
    private static final byte[] blockExplosionSoundData = {
        2,74,58,-128,64,0,-46,-56,49,3,-112,35,18,-80,0
    };
    
    // 游戏失败音乐
    private static final byte[] gameOverLoseSoundData = {
        2,74,58,-128,64,6,-78,8,34,-126,
        -56,44,-61,12,52,-125,76,48,-62,-56,
        44,-62,108,34,-126,44,42,-62,-56,44,
        -62,-52,44,-125,76,73,22,19,33,20,
        16,-127,20,19,65,54,17,98,13,32,
        -45,18,69,-120,56,-61,76,48,-62,-52,
        38,-126,44,38,-62,-48,44,-45,80,73,
        22,-109,65,22,32,-45,12,16,-79,0,0
    };
    
    // 游戏成功音乐
    private static final byte[] gameOverWinSoundData = {
        2,74,58,-128,64,4,17,-24,44,-45,
        16,44,-62,108,44,-61,12,52,-62,-52,
        42,-46,-48,42,-62,108,34,-46,112,42,
        -62,12,44,-45,16,44,-62,108,44,-61,
        12,52,-62,-52,42,-61,76,48,-61,-116,
        52,-125,76,0
    };

    // 检查硬件能力
    public boolean hasSoundCapability() {
        // 简化处理：假设设备支持声音
        return true;
    }

    // 检查震动能力
    public boolean hasVibrationCapability() {
        // 简化处理：假设设备支持震动
        return true;
    }
    
    // 状态管理
    private synchronized void setPaused(boolean paused) {
        this.paused = paused;
    }
    
    // 暂停播放
    public void pause() {
        setPaused(true);
        // 停止所有声音
        if (sound != null) {
            // A sound can only be stopped once one has been created; before the first effect there
            // is nothing to stop.
            sound.stop();
        }
        // Vibration is stopped even when no sound object exists yet.
        DeviceControl.stopVibra();
    }
    
    // 恢复播放
    public void resume() {
        setPaused(false);
    }
    
    // 通用音效播放方法 - 根据优先级决定是否播放或中断之前的音效
    public void playSound(int priority, byte[] soundData) {
        // Any exception from the sound API is swallowed and the priority reset to 0, so the next
        // request of any priority may start.
        try {
            // Once the previous sound has finished, its stored priority is ignored, so a shot (1)
            // after a finished game-over tune (4) still plays.
            if (sound != null && sound.getState() == Sound.SOUND_PLAYING) {
                // 正在播放时，只有新音效优先级更高才中断当前音效
                if (priority > currentPriority) {
                    sound.stop();
                    // Reuses the existing Sound object, loading the new tone data into it, and
                    // play(1) runs the sequence once.
                    sound.init(soundData, Sound.FORMAT_TONE);
                    sound.play(1);
                    currentPriority = priority;
                }
            } else {
                // 创建新的音效对象并播放
                sound = new Sound(soundData, Sound.FORMAT_TONE);
                sound.setGain(255);
                sound.play(1);
                currentPriority = priority;
            }
        } catch (Exception e) {
            // 音效播放失败，重置状态
            currentPriority = 0;
        }
    }
    
    // 播放发射音效 - 优先级1
    public void playBullet() {
        playSound(PRIORITY_BULLET, bulletSoundData);
    }
    
    // 播放砖块爆炸音效 - 优先级2
    public void playBlockExplosion() {
        playSound(PRIORITY_BLOCK_EXPLOSION, blockExplosionSoundData);
    }
    
    // 播放基地被摧毁音效 - 优先级3
    public void playBaseExplosion() {
        playSound(PRIORITY_BASE_EXPLOSION, baseExplosionSoundData);
    }
    
    // 播放游戏结束音乐 - 优先级4
    public void playGameOverMusic(boolean win) {
        if (win) {
            playSound(PRIORITY_GAME_OVER, gameOverWinSoundData);
        } else {
            playSound(PRIORITY_GAME_OVER, gameOverLoseSoundData);
        }
    }
    
    // 震动功能
    public void vibrate() {
        try {
            // 强度100，持续300毫秒
            DeviceControl.startVibra(100, 300L);
        } catch (Exception e) {
            // 忽略震动错误
        }
    }
}
