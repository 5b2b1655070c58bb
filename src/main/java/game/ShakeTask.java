package game;

/** Once a second: after SECONDS of the pipe column shaking, it slides out fast. */
final class ShakeTask extends ScreenTask
{
    static final int SECONDS = 3;

    ShakeTask(final GameScreen screen) {
        super(screen);
    }

    void step() {
        if (this.counted(this.screen.pipeCleared, SECONDS)) {
            this.screen.fastScroll = true;
        }
    }
}
