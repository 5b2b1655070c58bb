package game;

/** After RUNS runs while a round waits to end, it may end. */
final class SpawnTask extends ScreenTask
{
    static final int RUNS = 4;

    SpawnTask(final GameScreen screen) {
        super(screen);
    }

    void step() {
        if (this.counted(this.screen.roundOver, RUNS)) {
            this.screen.canEnd = true;
        }
    }
}
