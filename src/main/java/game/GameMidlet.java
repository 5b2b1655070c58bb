/*
 * Starts the game by making the canvas, registering it for the code that looks it up, and showing
 * it. It then loads the images in the background and hands the canvas a GameScreen set up for
 * story state 0; destroyApp cancels every registered timer.
 */
package game;

import javax.microedition.midlet.MIDlet;

import com.jarbull.efw.ui.ScreenCanvas;

import unnamed.GameState;
import unnamed.InputManager;
import unnamed.ResourceLoader;
import unnamed.TimerRegistry;

/**
 * The start: a full-screen canvas, the preload of the game's images, and one GameScreen from
 * the first story state on.
 */
public final class GameMidlet extends MIDlet
{
    private static final String LEVEL = "/res/game/level1/";
    private static final String[] IMAGES = {
        "/res/story/s1.jpg", "/res/story/s2.jpg", "/res/story/s3.jpg", "/res/story/s4.jpg",
        "/res/story/s5.jpg", "/res/story/s6.jpg", "/res/story/s7.jpg", "/res/story/s8.jpg",
        LEVEL + "bot.png", LEVEL + "fon.png", LEVEL + "fon2.png", LEVEL + "hoynk.png", LEVEL + "toz.png",
        LEVEL + "boru.png", LEVEL + "boru2.png", LEVEL + "kok.png", LEVEL + "kok2.png",
        LEVEL + "antNormal.png", LEVEL + "anim1.png", LEVEL + "anim2.png", LEVEL + "anim3.png",
        LEVEL + "anim4.png", LEVEL + "ol.png", LEVEL + "goz.png", LEVEL + "spark.png",
        LEVEL + "spark_bad.png", LEVEL + "life.png", SpriteFactory.SKY, SpriteFactory.PIPE,
    };
    private ScreenCanvas canvas;

    protected void startApp() {
        // startApp runs again after each resume from pause, and this guard keeps a second canvas
        // and screen from being made.
        if (this.canvas != null) {
            return;
        }
        this.canvas = new ScreenCanvas(this);
        // Registered before the screen is built, since Display reads the canvas size through
        // InputManager.
        InputManager.getInstance().setCanvas(this.canvas);
        javax.microedition.lcdui.Display.getDisplay(this).setCurrent(this.canvas);
        ResourceLoader.getInstance().preload(IMAGES);
        final GameScreen screen = new GameScreen();
        // The state is set before setup and the screen is handed over last, so the loop never
        // drives a screen that is not yet set up.
        GameState.getInstance().setState(0);
        screen.setup(0);
        this.canvas.setScreen(screen);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(final boolean unconditional) {
        TimerRegistry.getInstance().cancelAll();
    }
}
