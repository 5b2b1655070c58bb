package com.jarbull.efw.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDlet;

/**
 * The full-screen canvas and the loop that drives one screen: ticks and frames at the screen's
 * rates, and key presses with the game actions UP, DOWN and FIRE handed on as 221, 222 and 224.
 * The loop and the keys hold the screen's lock, as the timer tasks do.
 */
public final class ScreenCanvas extends GameCanvas implements Runnable
{
    final MIDlet midlet;
    private volatile Screen screen;
    private Thread loop;

    public ScreenCanvas(final MIDlet midlet) {
        super(false);
        this.midlet = midlet;
        this.setFullScreenMode(true);
    }

    /** Sets the screen that the loop drives and that gets the keys; null stops the loop. */
    public synchronized void setScreen(final Screen screen) {
        this.screen = screen;
        if (screen != null && (this.loop == null || !this.loop.isAlive())) {
            this.loop = new Thread(this);
            this.loop.start();
        }
    }

    public void run() {
        final Graphics graphics = this.getGraphics();
        long nextTick = System.currentTimeMillis();
        long nextFrame = nextTick;
        Screen screen;
        while ((screen = this.screen) != null) {
            final long now = System.currentTimeMillis();
            boolean painted = false;
            synchronized (screen) {
                if (now >= nextTick) {
                    screen.update();
                    nextTick = Math.max(nextTick + 1000 / screen.tickRate, now);
                }
                if (now >= nextFrame && this.screen == screen) {
                    screen.paint(graphics);
                    painted = true;
                    nextFrame = Math.max(nextFrame + 1000 / screen.frameRate, now);
                }
            }
            // flushed without the lock: the flush waits for the event thread, which may wait for it
            if (painted) {
                this.flushGraphics();
            }
            final long wait = Math.min(nextTick, nextFrame) - System.currentTimeMillis();
            if (wait > 0) {
                try {
                    Thread.sleep(wait);
                }
                catch (final InterruptedException e) {
                    return;
                }
            }
        }
    }

    protected void keyPressed(final int keyCode) {
        final Screen screen = this.screen;
        if (screen == null) {
            return;
        }
        int code = keyCode;
        switch (this.getGameAction(keyCode)) {
            case UP:
                code = 221;
                break;
            case DOWN:
                code = 222;
                break;
            case FIRE:
                code = 224;
                break;
        }
        synchronized (screen) {
            screen.keyPressed(code);
        }
    }
}
