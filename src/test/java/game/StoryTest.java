package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.GameState;

public class StoryTest
{
    @Test
    public void storyStatesFollowEachOtherUpToTheLevelAndFireSkipsThere() throws Exception {
        Phone.start();
        Phone.waitFor(() -> GameState.getInstance().getState() == 1);
        Phone.display().keyPressed(Phone.FIRE);
        Phone.display().keyReleased(Phone.FIRE);
        Phone.waitFor(() -> GameState.getInstance().getState() == 8);

        Phone.start().setScreen(null);
        final GameScreen screen = new GameScreen();
        GameState.getInstance().setState(7);
        final StoryTask task = new StoryTask7(screen);
        for (int i = 0; i < StoryTask.SECONDS; ++i) {
            task.run();
            assertEquals(7, GameState.getInstance().getState());
        }
        task.run();
        assertEquals(8, GameState.getInstance().getState());
        assertTrue(Phone.is(screen, "isloaded"));
    }
}
