/*
 * Builds a form that shows the score saved for stage 8, read from the record store once when the
 * form is made, and offers one Exit command that ends the MIDlet.
 */
package com.jarbull.efw.ui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

import unnamed.GameState;

/**
 * The "gameoverscreen" menu: the score that stage 8 holds in the record store, and Exit.
 */
final class GameOverMenu extends Form implements CommandListener
{
    private final MIDlet midlet;

    GameOverMenu(final MIDlet midlet) {
        super("Game over");
        this.midlet = midlet;
        this.append("Score: " + GameState.getInstance().getStage(8).getScore());
        this.addCommand(new Command("Exit", Command.EXIT, 1));
        this.setCommandListener(this);
    }

    public void commandAction(final Command command, final Displayable displayable) {
        // Exit is the only command added, so any command ends the MIDlet.
        this.midlet.notifyDestroyed();
    }
}
