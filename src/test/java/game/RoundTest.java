/*
 * Checks the end-of-round sequence and the idle animation by calling the timer tasks' run methods
 * by hand on a level whose own timers are cancelled, with update ticks in between. A pause stops
 * scrolling, a shake turns on fast scrolling that slides the pipe out, and a round-end task allows
 * the round to end. The ticks that follow restart scrolling with a reset and bring the pipe back.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

import unnamed.Tile;

public class RoundTest
{
    @Test
    public void aRoundPauseStopsShakesSlidesOutAndBackThenResumes() throws Exception {
        final GameScreen screen = Phone.level();
        final Tile pipe = (Tile) ((Vector) Phone.get(screen, "pipeLayers")).elementAt(0);
        final PauseTask pause = new PauseTask(screen);
        final ShakeTask shake = new ShakeTask(screen);
        final RoundEndTask roundEnd = new RoundEndTask(screen);
        // The pause changes nothing for SECONDS - 1 runs. Only the run that reaches SECONDS stops
        // scrolling, and it does so without a reset.
        for (int i = 1; i < PauseTask.SECONDS; ++i) {
            pause.run();
        }
        assertTrue(screen.scrolling);
        pause.run();
        assertFalse(screen.scrolling);
        assertFalse(screen.reset);

        // Two ticks after the pause, the pipe is cleared and sits at x 10.
        Phone.tick(screen, 2);
        assertTrue(screen.pipeCleared);
        assertEquals(10, pipe.getX());
        for (int i = 0; i < ShakeTask.SECONDS; ++i) {
            shake.run();
        }
        assertTrue(screen.fastScroll);
        // Tracks the pipe's largest x while ticking up to 100 times until the round is over. The
        // pipe first moves right past 32 and then leaves to a negative x, with scrolling still
        // off.
        int right = 0;
        for (int i = 0; i < 100 && !screen.roundOver; ++i) {
            Phone.tick(screen, 1);
            right = Math.max(right, pipe.getX());
        }
        assertTrue(right > 32);
        assertTrue(pipe.getX() < 0);
        assertFalse(screen.scrolling);

        for (int i = 0; i < RoundEndTask.RUNS; ++i) {
            roundEnd.run();
        }
        assertTrue(screen.canEnd);
        // Once canEnd is set, ticks restart scrolling with the reset flag on, and the tick after
        // that clears roundOver and canEnd. The pipe then returns to within 3 px of x 0.
        for (int i = 0; i < 100 && !screen.scrolling; ++i) {
            Phone.tick(screen, 1);
        }
        assertTrue(screen.scrolling);
        assertTrue(screen.reset);
        Phone.tick(screen, 1);
        assertFalse(screen.roundOver);
        assertFalse(screen.canEnd);
        for (int i = 0; i < 100 && pipe.getX() < 0; ++i) {
            Phone.tick(screen, 1);
        }
        assertTrue(pipe.getX() >= 0 && pipe.getX() < 3);
    }

    @Test
    public void idleAnimationStartsAfterSecondsWithoutKeysAndAKeyStopsIt() throws Exception {
        final GameScreen screen = Phone.level();
        final Player player = (Player) Phone.get(screen, "player");
        final AnimTask anim = new AnimTask(screen);
        Phone.tick(screen, 1);
        assertEquals(4, player.getFrameSequenceLength());
        // AnimTask runs count animSpeed down, and while it is above 1 the four-frame sequence
        // stays. The run after it reaches 1 clears idle, which brings in a longer sequence on the
        // next tick.
        while (screen.animSpeed > 1) {
            anim.run();
            Phone.tick(screen, 1);
            assertEquals(4, player.getFrameSequenceLength());
        }
        anim.run();
        assertFalse(screen.idle);
        Phone.tick(screen, 1);
        assertTrue(player.getFrameSequenceLength() > 4);

        // One tick of UP sets idle again, and the next tick restores the four-frame sequence.
        Phone.hold(Phone.UP, screen, 1);
        assertTrue(screen.idle);
        Phone.tick(screen, 1);
        assertEquals(4, player.getFrameSequenceLength());
    }
}
