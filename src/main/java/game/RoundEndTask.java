package game;

/** After RUNS runs while a round waits to end, it may end. */
final class RoundEndTask extends ScreenTask
{
    static final int RUNS = 4;

    RoundEndTask(final GameScreen screen) {
        super(screen);
    }

    void step() {
        if (this.counted(this.screen.roundOver, RUNS)) {
            this.screen.canEnd = true;
        }
    }
}
