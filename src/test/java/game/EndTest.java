/*
 * Runs a level to its end by moving the ant off the left edge. It then checks that the stage
 * scores were saved, that the game-over form shows the stage 8 score, that the four timers are
 * cancelled, and that the form opens only once before Exit closes it.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

import com.jarbull.efw.ui.ScreenCanvas;

import unnamed.GameState;

public class EndTest
{
    @Test
    public void anEndedRunSavesTheStagesAndOpensTheGameOverMenuOnce() throws Exception {
        final ScreenCanvas canvas = Phone.start();
        // Stops any loop the started canvas runs, so only the level screen set below is driven.
        canvas.setScreen(null);
        GameState.getInstance().getStage(0).setScore(7);
        // Saving 7 first lets the later check for 0 show that the run's end rewrote stage 0.
        GameState.getInstance().getStage(0).save();
        GameState.getInstance().setState(8);
        final GameScreen screen = new GameScreen();
        screen.setup(8);
        canvas.setScreen(screen);
        // Moved under the screen's lock, which the loop and the timer tasks also hold.
        synchronized (screen) {
            final Player player = (Player) Phone.get(screen, "player");
            // x = -width - 1 puts the ant's right edge at -1, one pixel past the screen's left
            // edge.
            player.setPosition(-player.getWidth() - 1, player.getY());
        }
        Phone.waitFor(() -> Phone.display().getCurrent() instanceof Form);
        final Displayable menu = Phone.display().getCurrent();
        final int score = Phone.getInt(screen, "score");

        assertEquals(0, GameState.getInstance().getStage(0).getScore());
        assertEquals(score, GameState.getInstance().getStage(8).getScore());
        assertEquals("Game over", menu.getTitle());
        assertEquals("Score: " + score, ((StringItem) ((Form) menu).get(0)).getText());
        // Scheduling on a cancelled Timer throws IllegalStateException, so a schedule that
        // succeeds means the timer still runs.
        for (final String timer : new String[] { "pauseTimer", "roundEndTimer", "animTimer", "shakeTimer" }) {
            try {
                ((Timer) Phone.get(screen, timer)).schedule(new TimerTask() {
                    public void run() {
                    }
                }, 0L);
                fail(timer + " still runs");
            }
            catch (final IllegalStateException cancelled) {
            }
        }
        Thread.sleep(300);
        // The same form after 300 ms shows that the game-over menu was not opened a second time.
        assertSame(menu, Phone.display().getCurrent());

        Phone.display().commandAction(new Command("Exit", Command.EXIT, 1), menu);
        Phone.waitFor(() -> Phone.display() == null || Phone.display().getCurrent() != menu);
    }
}
