package game;

import javax.microedition.lcdui.game.GameCanvas;

import unnamed.GameState;
import unnamed.InputManager;
import unnamed.ResourceLoader;

/**
 * Runs once a second while a story state shows: after SECONDS it shows the next state, and FIRE
 * skips to the level once the resources are ready. It stops when the state has changed.
 */
class StoryTask extends ScreenTask
{
    static final int SECONDS = 3;
    private final int state;

    StoryTask(final GameScreen screen, final int state) {
        super(screen);
        this.state = state;
    }

    void step() {
        if (GameState.getInstance().getState() != this.state) {
            this.cancel();
        }
        else if (ResourceLoader.getInstance().isReady() && (InputManager.getInstance().getCanvas().getKeyStates() & GameCanvas.FIRE_PRESSED) != 0) {
            this.show(8);
        }
        else if (this.counted(true, SECONDS + 1)) {
            this.show(this.state + 1);
        }
    }

    /** setup() stops the story timer that runs this task. */
    private void show(final int next) {
        GameState.getInstance().setState(next);
        this.screen.setup(next);
    }
}
