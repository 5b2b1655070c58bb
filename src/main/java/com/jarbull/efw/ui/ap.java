package com.jarbull.efw.ui;

import javax.microedition.lcdui.Graphics;

/**
 * A screen that the canvas loop drives: a() once a tick, a(Graphics) once a frame, a(int) for each
 * key press, and b(int) to set up a state.
 */
public abstract class ap
{
    int frameRate = 10;
    int tickRate = 10;

    public abstract void a(Graphics graphics);

    public abstract void a(int keyCode);

    public abstract void a();

    public abstract void b(int state);

    /** Frames painted per second. */
    protected final void c(final int frames) {
        this.frameRate = frames;
    }

    /** Ticks per second. */
    protected final void d(final int ticks) {
        this.tickRate = ticks;
    }
}
