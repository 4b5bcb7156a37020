/*
 * Shows one MainDisplay, created with this MIDlet, as the current screen and starts it.
 * exitRequested destroys the MIDlet and then notifies the platform.
 */
package Tcommon;

import SyvaRio.MainDisplay;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class TanYYMIDlet extends MIDlet {
    public final MainDisplay  m_maind = new MainDisplay(this, null);

    public void startApp() {
        // Skips setup when a screen is already current, so a later startApp does not start the
        // display again.
        if (Display.getDisplay(this).getCurrent() == null) {
            Display.getDisplay(this).setCurrent(m_maind);
            m_maind.start();
        }
    }

    public void pauseApp() {}

    public void destroyApp(boolean unconditional) {}


    void exitRequested() {
        this.destroyApp(false);
        this.notifyDestroyed();
    }
}
