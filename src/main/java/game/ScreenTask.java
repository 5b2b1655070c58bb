package game;

import java.util.TimerTask;

/** A timer task that acts on the game screen while holding its lock, as the loop does. */
abstract class ScreenTask extends TimerTask
{
    final GameScreen screen;
    private int count;

    ScreenTask(final GameScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        synchronized (this.screen) {
            this.step();
        }
    }

    abstract void step();

    /** Counts the runs in a row for which the condition holds; true once they reach the limit. */
    final boolean counted(final boolean condition, final int limit) {
        this.count = condition ? this.count + 1 : 0;
        if (this.count < limit) {
            return false;
        }
        this.count = 0;
        return true;
    }
}
