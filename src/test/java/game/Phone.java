package game;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import com.jarbull.efw.ui.ScreenCanvas;

import unnamed.GameState;
import unnamed.InputManager;
import unnamed.ResourceLoader;
import unnamed.TimerRegistry;

/** Starts the game in the headless emulator and reaches into GameScreen for the tests. */
final class Phone
{
    static final int UP = -1;
    static final int DOWN = -2;
    static final int FIRE = -5;

    /** Starts the MIDlet once per test JVM and waits for the preload. */
    static ScreenCanvas start() throws Exception {
        if (InputManager.getInstance().getCanvas() == null) {
            Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "game.GameMidlet" });
        }
        waitFor(() -> ResourceLoader.getInstance().isReady());
        return InputManager.getInstance().getCanvas();
    }

    /** A level set up by setup(8), driven by the test alone: no loop, and its timers cancelled. */
    static GameScreen level() throws Exception {
        start().setScreen(null);
        start().getKeyStates();
        GameState.getInstance().setState(8);
        final GameScreen screen = new GameScreen();
        screen.setup(8);
        TimerRegistry.getInstance().cancelAll();
        return screen;
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** Holds a key down for the ticks, as the canvas sees it: a press stays latched until read. */
    static void hold(final int key, final GameScreen screen, final int ticks) {
        display().keyPressed(key);
        tick(screen, ticks - 1);
        display().keyReleased(key);
        tick(screen, 1);
    }

    static void tick(final GameScreen screen, final int ticks) {
        for (int i = 0; i < ticks; ++i) {
            screen.update();
        }
    }

    static void waitFor(final Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000 && !condition.call(); ++i) {
            Thread.sleep(10);
        }
        if (!condition.call()) {
            throw new AssertionError("timed out");
        }
    }

    static Object get(final Object object, final String name) throws Exception {
        final Field field = GameScreen.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    static int getInt(final Object object, final String name) throws Exception {
        return ((Integer) get(object, name)).intValue();
    }

    static boolean is(final Object object, final String name) throws Exception {
        return ((Boolean) get(object, name)).booleanValue();
    }
}
