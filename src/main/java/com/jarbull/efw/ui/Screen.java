package com.jarbull.efw.ui;

import javax.microedition.lcdui.Graphics;

/**
 * A screen that the canvas loop drives: update() once a tick, paint(Graphics) once a frame,
 * keyPressed(int) for each key press, and setup(int) to set up a state.
 */
public abstract class Screen
{
    int frameRate = 10;
    int tickRate = 10;

    public abstract void paint(Graphics graphics);

    public abstract void keyPressed(int keyCode);

    public abstract void update();

    public abstract void setup(int state);

    /** Frames painted per second. */
    protected final void setFrameRate(final int frames) {
        this.frameRate = frames;
    }

    /** Ticks per second. */
    protected final void setTickRate(final int ticks) {
        this.tickRate = ticks;
    }
}
