/*
 * Checks the state right after the MIDlet starts: the canvas returned by Phone.start is the
 * current screen in full-screen mode, the display reports 176 by 220, and the game state is 0.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.jarbull.efw.ui.ScreenCanvas;

import unnamed.Display;
import unnamed.GameState;

public class StartTest
{
    @Test
    public void theMidletShowsItsCanvasFullScreenAtTheFirstStory() throws Exception {
        final ScreenCanvas canvas = Phone.start();
        assertSame(canvas, Phone.display().getCurrent());
        assertTrue(Phone.display().isFullScreenMode());
        assertEquals(176, Display.getInstance().getWidth());
        assertEquals(220, Display.getInstance().getHeight());
        assertEquals(0, GameState.getInstance().getState());
    }
}
