/*
 * Drives a level through its update method, one call per tick, and checks scrolling, segment
 * spawning, ant movement, jumps, collisions with bushes, stems, roots and ground, and scoring from
 * sparks. Each test builds a fresh level with Phone.level, whose loop and timers are stopped, so
 * only the ticks issued here change it. Private GameScreen fields are read by reflection to check
 * the results.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

import unnamed.ScrollLayer;
import unnamed.Tile;

public class LevelTest
{
    @Test
    public void segmentsScrollSpawnLeaveAndEveryThirdRaisesTheSpeed() throws Exception {
        final GameScreen screen = Phone.level();
        // This is the screen's live list, so the later size and contents checks see the screen's
        // own changes without reading the field again.
        final Vector sky = (Vector) Phone.get(screen, "skyLayers");
        final Tile first = (Tile) sky.elementAt(0);
        Phone.tick(screen, 1);
        // After one tick at speed 1, the first sky tile is at -1 and the second sits 218 px below
        // it.
        assertEquals(2, sky.size());
        assertEquals(-1, first.getY());
        assertEquals(218 - 1, ((Tile) sky.elementAt(1)).getY());
        assertEquals(1, Phone.getInt(screen, "scrollSpeed"));
        // Runs until three segments have passed, capped at 1000 ticks. The spark list is emptied
        // before each tick so that sparks play no part in the run.
        for (int i = 0; i < 1000 && Phone.getInt(screen, "segmentCount") < 3; ++i) {
            ((Vector) Phone.get(screen, "sparks")).removeAllElements();
            Phone.tick(screen, 1);
        }
        assertEquals(3, Phone.getInt(screen, "segmentCount"));
        // By the third segment, the first tile has left and been replaced, so there are still two
        // sky tiles, and the speed has gone from 1 to 2.
        assertFalse(sky.contains(first));
        assertEquals(2, sky.size());
        assertEquals(2, Phone.getInt(screen, "scrollSpeed"));
        assertTrue(((ScrollLayer) Phone.get(screen, "bgLayerA")).getY() < 0);
    }

    @Test
    public void upAndDownMoveTheAntAndFireMakesItJump() throws Exception {
        final GameScreen screen = Phone.level();
        final Player player = (Player) Phone.get(screen, "player");
        final int y = player.getY();
        // Each tick with UP or DOWN held moves the ant 3 px: two UP ticks give -6, one DOWN tick
        // brings it back to -3, and a tick with no key leaves it where it is.
        Phone.hold(Phone.UP, screen, 2);
        assertEquals(y - 6, player.getY());
        Phone.hold(Phone.DOWN, screen, 1);
        assertEquals(y - 3, player.getY());
        Phone.tick(screen, 1);
        assertEquals(y - 3, player.getY());

        // FIRE through the canvas, as the player presses it
        Phone.start().setScreen(screen);
        // The canvas forwards keys only to the screen it shows. The jump is seen as the player
        // becoming busy, and it is polled because the key is handled asynchronously.
        Phone.display().keyPressed(Phone.FIRE);
        Phone.display().keyReleased(Phone.FIRE);
        Phone.waitFor(() -> player.isBusy());
        // Detaching the screen again keeps canvas key input from reaching it after this test.
        Phone.start().setScreen(null);
    }

    @Test
    public void jumpsRiseThenFallBackUnlessABushBlocksThem() throws Exception {
        GameScreen screen = Phone.level();
        Player player = (Player) Phone.get(screen, "player");
        player.setPosition(100, 73);
        final int y = player.getY();
        // Key code 224 is sent straight to the screen, so the jump starts without going through
        // the canvas.
        screen.keyPressed(224);
        Phone.tick(screen, 1);
        // The first jump tick sets state 1 and lifts the ant 10 px. Within 30 more ticks it lands
        // back at its starting y with state 0.
        assertEquals(1, player.getJumpState());
        assertEquals(y - 10, player.getY());
        Phone.tick(screen, 30);
        assertEquals(0, player.getJumpState());
        assertEquals(y, player.getY());

        // a bush at 48..80 x 96..104: the ant is pushed to the end of its cell column and stops rising
        screen = Phone.level();
        player = (Player) Phone.get(screen, "player");
        player.setPosition(50, 90);
        screen.keyPressed(224);
        Phone.tick(screen, 1);
        // The first tick moves the ant from x 50 to 55. On the second tick the jump state is 2
        // rather than the rising state 1.
        assertEquals(55, player.getX());
        Phone.tick(screen, 1);
        assertEquals(2, player.getJumpState());
    }

    @Test
    public void groundCarriesTheAntOffTheTopAndStemsBlockMoves() throws Exception {
        GameScreen screen = Phone.level();
        Player player = (Player) Phone.get(screen, "player");
        // a stem at 26..90 x 32..40
        player.setPosition(50, 20);
        Phone.hold(Phone.DOWN, screen, 1);
        // DOWN would move the ant 3 px, to y 23. Instead it ends at 19, 1 px above where it
        // started.
        assertEquals(19, player.getY());

        // a ground ledge at 144..176, 8 px high, near the top
        ((Tile) ((Vector) Phone.get(screen, "groundLayers")).elementAt(0)).setPosition(0, -170);
        player.setPosition(140, 0);
        Phone.hold(Phone.DOWN, screen, 1);
        // The ant at y 0 ends at -1 after a DOWN tick instead of at 3, so the ledge carries it up.
        assertEquals(-1, player.getY());
        // The level ends on the 13th tick after that, not on the 12th.
        Phone.tick(screen, 12);
        assertFalse(Phone.is(screen, "isFinished"));
        Phone.tick(screen, 1);
        assertTrue(Phone.is(screen, "isFinished"));
    }

    @Test
    public void rootsKnockTheAntLeftAndKillItAgainstABushDuringAPause() throws Exception {
        GameScreen screen = Phone.level();
        Player player = (Player) Phone.get(screen, "player");
        // a root at 26..58 x 104..112, just under the bush; the jump rises 10 px into it
        player.setPosition(50, 110);
        screen.keyPressed(224);
        Phone.tick(screen, 1);
        // The rise into the root throws the ant back from x 50 to 40 and ends the jump at once
        // (state 0), without ending the level.
        assertEquals(40, player.getX());
        assertEquals(0, player.getJumpState());
        assertFalse(Phone.is(screen, "isFinished"));

        screen = Phone.level();
        player = (Player) Phone.get(screen, "player");
        player.setPosition(50, 90);
        // With scrolling off, a single tick with the ant at (50, 90) against the bush ends the
        // level.
        screen.scrolling = false;
        Phone.tick(screen, 1);
        assertTrue(Phone.is(screen, "isFinished"));
    }

    @Test
    public void sparksScoreWithPopupsAndType5TakesLivesUntilTheAntBursts() throws Exception {
        final GameScreen screen = Phone.level();
        final Player player = (Player) Phone.get(screen, "player");
        final Vector sparks = (Vector) Phone.get(screen, "sparks");
        final Vector lives = (Vector) Phone.get(screen, "lives");
        final Vector popups = (Vector) Phone.get(screen, "scorePopups");
        Phone.tick(screen, 1);
        // The score rises by 2 on the first tick and again only on tick 31, so passive scoring
        // adds 2 every 30 ticks.
        assertEquals(2, Phone.getInt(screen, "score"));
        Phone.tick(screen, 29);
        assertEquals(2, Phone.getInt(screen, "score"));
        Phone.tick(screen, 1);
        assertEquals(4, Phone.getInt(screen, "score"));

        // A type 1 enemy placed on the ant is collected in one tick: it is removed from the list,
        // the score rises by 10, and one popup appears that is not a penalty.
        final Enemy spark = new Enemy(1);
        spark.setPosition(player.getX(), player.getY());
        sparks.addElement(spark);
        Phone.tick(screen, 1);
        assertFalse(sparks.contains(spark));
        assertEquals(4 + 10, Phone.getInt(screen, "score"));
        assertEquals(1, popups.size());
        assertFalse(((ScorePopup) popups.elementAt(0)).penalty);

        // Each type 5 enemy on the ant costs one life and adds a penalty popup. Five of them take
        // the lives from 5 down to 0.
        for (int life = 4; life >= 0; --life) {
            final Enemy bad = new Enemy(5);
            bad.setPosition(player.getX(), player.getY());
            sparks.addElement(bad);
            Phone.tick(screen, 1);
            assertEquals(life, lives.size());
            assertTrue(((ScorePopup) popups.lastElement()).penalty);
        }
        // With no lives left, the score is 0, the level is finished, and the ant has burst into
        // 102 particles.
        assertEquals(0, Phone.getInt(screen, "score"));
        assertTrue(Phone.is(screen, "isFinished"));
        assertEquals(102, ((Vector) Phone.get(screen, "particles")).size());
    }
}
