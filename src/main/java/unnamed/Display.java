package unnamed;

/** The size of the canvas that the game draws on. */
public final class Display
{
    private static final Display instance = new Display();

    public static Display getInstance() {
        return instance;
    }

    public int getWidth() {
        return InputManager.getInstance().getCanvas().getWidth();
    }

    public int getHeight() {
        return InputManager.getInstance().getCanvas().getHeight();
    }
}
