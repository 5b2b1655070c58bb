/*
 * Checks the story sequence: states advance on their own from 1, FIRE jumps straight to the level
 * state 8, and StoryTask7 moves the state from 7 to 8 and loads its screen after SECONDS runs. It
 * also forces ResourceLoader's private ready flag off, to show that such a level loads only on the
 * first update after the loader is ready.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

import unnamed.GameState;
import unnamed.ResourceLoader;
import unnamed.TimerRegistry;

public class StoryTest
{
    @Test
    public void storyStatesFollowEachOtherUpToTheLevelAndFireSkipsThere() throws Exception {
        Phone.start();
        Phone.waitFor(() -> GameState.getInstance().getState() == 1);
        Phone.display().keyPressed(Phone.FIRE);
        Phone.display().keyReleased(Phone.FIRE);
        Phone.waitFor(() -> GameState.getInstance().getState() == 8);
        // the release reaches the canvas on the event thread; the next story task must not see FIRE
        Phone.waitFor(() -> Phone.start().getKeyStates() == 0);

        // With the canvas screen detached and a fresh GameScreen, the task can be run by hand, one
        // run per second it would normally take.
        Phone.start().setScreen(null);
        final GameScreen screen = new GameScreen();
        GameState.getInstance().setState(7);
        final StoryTask task = new StoryTask7(screen);
        // For SECONDS runs the state stays 7. The next run moves it to 8 and leaves the screen
        // loaded.
        for (int i = 0; i < StoryTask.SECONDS; ++i) {
            task.run();
            assertEquals(7, GameState.getInstance().getState());
        }
        task.run();
        assertEquals(8, GameState.getInstance().getState());
        assertTrue(Phone.is(screen, "isLoaded"));

        // A level reached before the loader is ready starts once it is.
        final Field ready = ResourceLoader.class.getDeclaredField("ready");
        ready.setAccessible(true);
        ready.setBoolean(ResourceLoader.getInstance(), false);
        final GameScreen unready = new GameScreen();
        GameState.getInstance().setState(7);
        final StoryTask unreadyTask = new StoryTask7(unready);
        // SECONDS + 1 runs reach the switch to state 8 while the loader is not ready. Cancelling
        // the timers afterwards leaves only the explicit updates below to drive the screen.
        for (int i = 0; i <= StoryTask.SECONDS; ++i) {
            unreadyTask.run();
        }
        TimerRegistry.getInstance().cancelAll();
        unready.update();
        // The result is kept and ready is restored before any assertion, so a failure cannot leave
        // the loader unready for later tests in the same JVM, where the MIDlet is started only
        // once.
        final boolean startedUnready = Phone.is(unready, "isLoaded");
        ready.setBoolean(ResourceLoader.getInstance(), true);
        unready.update();
        assertEquals(8, GameState.getInstance().getState());
        assertFalse(startedUnready);
        assertTrue(Phone.is(unready, "isLoaded"));
    }
}
