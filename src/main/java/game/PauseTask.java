package game;

/** Once a second: after SECONDS of scrolling while reset is set, a round pause starts. */
final class PauseTask extends ScreenTask
{
    static final int SECONDS = 15;

    PauseTask(final GameScreen screen) {
        super(screen);
    }

    void step() {
        if (this.counted(this.screen.scrolling && this.screen.reset, SECONDS)) {
            this.screen.scrolling = false;
            this.screen.reset = false;
        }
    }
}
