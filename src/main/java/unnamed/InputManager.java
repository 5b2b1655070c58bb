package unnamed;

import com.jarbull.efw.ui.ScreenCanvas;

/** Hands out the canvas whose key states the screens read. */
public final class InputManager
{
    private static final InputManager instance = new InputManager();
    private ScreenCanvas canvas;

    public static InputManager getInstance() {
        return instance;
    }

    public ScreenCanvas getCanvas() {
        return this.canvas;
    }

    public void setCanvas(final ScreenCanvas canvas) {
        this.canvas = canvas;
    }
}
