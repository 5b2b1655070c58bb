package com.jarbull.efw.ui;

import unnamed.InputManager;
import unnamed.TimerRegistry;

/**
 * A framework command from a screen. "OPENMENU" opens the menu named by the argument: the loop
 * stops driving the screen, the registered timers are cancelled and the menu is shown.
 */
public final class ScreenCommand
{
    private final String command;
    private final String arg;

    public ScreenCommand(final Screen source, final String command, final String arg) {
        this.command = command;
        this.arg = arg;
    }

    public final void execute() {
        if ("OPENMENU".equals(this.command)) {
            final ScreenCanvas canvas = InputManager.getInstance().getCanvas();
            canvas.setScreen(null);
            TimerRegistry.getInstance().cancelAll();
            if ("gameoverscreen".equals(this.arg)) {
                javax.microedition.lcdui.Display.getDisplay(canvas.midlet).setCurrent(new GameOverMenu(canvas.midlet));
            }
        }
    }
}
