package game;

/** Once a second while idle, animSpeed counts down; at 0 idle clears and an idle animation starts. */
final class AnimTask extends ScreenTask
{
    AnimTask(final GameScreen screen) {
        super(screen);
    }

    void step() {
        if (this.screen.idle && --this.screen.animSpeed <= 0) {
            this.screen.idle = false;
        }
    }
}
