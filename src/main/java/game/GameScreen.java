/*
 * Runs the eight story slides (states 0 to 7) and a vertically scrolling level (state 8), picking
 * its behaviour from the number GameState reports. setup(n) builds what a state needs and starts
 * its timers. update() advances the level one tick: it scrolls the backgrounds, spawns and drops
 * level segments, resolves collisions and handles pickups, lives and the ending. paint(Graphics)
 * draws the same objects back to front, and keyPressed(int) handles jumps. The six segment Vectors
 * stay index-aligned, since each spawn appends to all six and each removal drops the same index
 * from all six. update() and paint only touch level fields once isLoaded is true.
 */
package game;

import com.jarbull.efw.ui.Screen;
import com.jarbull.efw.ui.ScreenCommand;

import java.util.Random;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

import unnamed.AnimatedLayer;
import unnamed.Display;
import unnamed.GameState;
import unnamed.InputManager;
import unnamed.ResourceLoader;
import unnamed.ScrollLayer;
import unnamed.SoundManager;
import unnamed.TextRenderer;
import unnamed.Tile;
import unnamed.TimerRegistry;

/**
 * Drives the story screens (states 0..7) and the scrolling level (state 8): setup in setup(int),
 * per-tick logic in update(), keys in keyPressed(int), drawing in paint(Graphics).
 */
public final class GameScreen extends Screen
{
    /**
     * One of two copies of the same background image placed one screen height apart; update()
     * moves both upward and sends each back to one screen height below the top once it is more
     * than a screen above, so together they give an endless scroll.
     */
    private ScrollLayer bgLayerA;
    private Player player;
    private SpriteFactory spriteFactory;
    private ScrollLayer storyImage;
    /**
     * Index k in each of the six segment Vectors belongs to the same segment, and the sky tile's
     * position decides when that whole segment has left the top.
     */
    private Vector skyLayers;
    private Vector groundLayers;
    private Vector bushLayers;
    private Vector pipeLayers;
    private Vector rootLayers;
    private Vector stemLayers;
    /**
     * The four enemy Vectors are created empty by setup(8) and are painted only while the ant is
     * alive and no round is over.
     */
    private Vector enemiesA;
    private Vector enemiesB;
    private Vector enemiesC;
    private Vector enemiesD;
    /**
     * Particles whose positions are nudged by random offsets inside paint, so they move once per
     * drawn frame rather than per tick.
     */
    private Vector dust;
    private Vector crumbs;
    /**
     * Falling pickups: update() tops this up to eight, scrolls them and removes them at the top
     * edge; touching one adds its points, and type 5 also costs a life.
     */
    private Vector sparks;
    /**
     * Filled with the burst that is spawned when the last life is lost; drawn only after the run
     * is finished.
     */
    private Vector particles;
    /**
     * Floating numbers for collected pickups; paint moves them and update() drops those that pass
     * x 190.
     */
    private Vector scorePopups;
    /**
     * LifeIcons stacked upward from the bottom-left corner; each hit by a type 5 pickup removes
     * the last, topmost icon, and an empty Vector ends the run.
     */
    private Vector lives;
    private ScrollLayer fogLayerA;
    private ScrollLayer fogLayerB;
    private ScrollLayer bgLayerB;
    /**
     * Whenever the first pipe tile slides sideways, this layer is placed with its left edge at
     * that tile's right edge.
     */
    private ScrollLayer botLayer;
    /**
     * Shown once the pipe return finishes, hidden again when the next round starts, and drawn
     * beside the player only in a bonus round.
     */
    private ScrollLayer banner;
    private AnimatedLayer pipe;
    private AnimatedLayer pipe2;
    private AnimatedLayer bush;
    private AnimatedLayer bush2;
    /**
     * The four dust layers share one three-frame image; while dustActive they step one frame every
     * 10 ticks, and on the step after frame 2 they are hidden and rewound to frame 0.
     */
    private AnimatedLayer dustA;
    private AnimatedLayer dustB;
    private AnimatedLayer dustC;
    private AnimatedLayer dustD;
    /**
     * Counts update() calls in state 8; the scroll rates, animation rates and scoring are all
     * derived from it by modulo.
     */
    private int tick;
    private boolean onGround;
    private boolean dustActive;
    /**
     * True while the player overlaps a bush tile; wasCeiling carries one extra upward scroll move
     * into the first tick after that contact ends.
     */
    private boolean hitCeiling;
    private boolean wasCeiling;
    private boolean isLoaded;
    /**
     * Set once the first pipe tile has been pushed past four cell widths; from then on the tile
     * slides back left by offsetX until the round ends.
     */
    private boolean pipeReturning;
    /**
     * Once set, update() switches to its ending branch, and paint draws the player and burst above
     * the foreground.
     */
    private boolean isFinished;
    private boolean antAnimating;
    private boolean animRunning;
    private boolean flash;
    /**
     * The player's Y recorded each tick before input and player.update() run; snapping back to it
     * undoes that tick's vertical motion.
     */
    private int groundY;
    int mode;
    private int segmentCount;
    /**
     * Pixels moved per scroll step; starts at 1, rises by one on every third spawned segment and
     * stops at 4.
     */
    private int scrollSpeed;
    /**
     * Flips sign every tick, so the pipe's sideways shake alternates one pixel left and one pixel
     * right.
     */
    private int direction;
    int aSpeed;
    int bSpeed;
    private int score;
    private Timer pauseTimer;
    private Timer shakeTimer;
    private Timer roundEndTimer;
    private Timer animTimer;
    private Timer storyTimer;
    boolean scrolling;
    boolean reset;
    boolean pipeCleared;
    boolean fastScroll;
    boolean idle;
    private boolean layersSpawned;
    boolean roundOver;
    boolean canEnd;
    int startLives;
    Random random;
    int animSpeed;
    /**
     * Selects one of four special idle animations; the constructor draws 1 to 3 and every handled
     * key draws 1 to 4.
     */
    private int animChoice;
    /**
     * Ticks between player frame steps: 4 for most animations, 2 for the third special one.
     */
    private int animStep;
    /**
     * Leftward step of the pipe return; it grows by one each tick until it reaches 0, so a start
     * of -16 moves the tile 16+15+...+1 = 136 pixels, and -12 moves it 78.
     */
    private int offsetX;
    private boolean waiting;
    private boolean ending;
    /**
     * Drawn as 1 to 10 when the pipe restarts after a wait; 1 or 2 makes the next round a bonus
     * round and selects a return start of -12 instead of -16.
     */
    private int nextLayer;
    /**
     * Drawn as 1 to 7 together with nextLayer; below 3 ends the return with scrolling still off,
     * above 3 resumes scrolling, and exactly 3 takes the branch that shows the dust.
     */
    private int nextSwitch;
    private boolean isBonusRound;
    
    /**
     * Sets the defaults that update() and paint read before any level exists; the new Random draws
     * animSpeed from 2 to 6 and animChoice from 1 to 3.
     */
    public GameScreen() {
        this.onGround = false;
        this.hitCeiling = false;
        this.groundY = 0;
        this.layersSpawned = false;
        this.wasCeiling = false;
        this.antAnimating = false;
        this.animRunning = false;
        this.scrollSpeed = 1;
        this.scrolling = true;
        this.reset = true;
        this.pipeCleared = false;
        this.fastScroll = false;
        this.idle = true;
        this.roundOver = false;
        this.canEnd = false;
        this.startLives = 5;
        this.random = new Random();
        this.animSpeed = this.random.nextInt(5) + 2;
        this.animChoice = this.random.nextInt(3) + 1;
        this.animStep = 4;
        this.direction = 1;
        this.aSpeed = 1;
        this.bSpeed = 1;
        this.segmentCount = 0;
        this.dustActive = false;
        this.isFinished = false;
        this.isLoaded = false;
        // Package-private fields such as this one can be read or written by other classes in the
        // same package.
        this.mode = 2;
        this.score = 0;
        this.offsetX = -16;
        this.waiting = false;
        this.pipeReturning = false;
        this.nextLayer = 0;
        this.nextSwitch = 0;
        this.isBonusRound = false;
        this.ending = false;
        this.flash = false;
    }
    
    /**
     * Draws nothing but the black fill until the data for the current state is ready:
     * ResourceLoader must report ready for states 0 to 7, and isLoaded must be true for state 8,
     * whose layer fields are null before the first setup(8).
     */
    public final void paint(final Graphics graphics) {
        switch (GameState.getInstance().getState()) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                graphics.setColor(0);
                graphics.fillRect(0, 0, Display.getInstance().getWidth(), Display.getInstance().getHeight());
                if (ResourceLoader.getInstance().isReady()) {
                    this.storyImage.paint(graphics);
                    TextRenderer.getInstance().setStyle(5);
                    // Centres the label at the bottom edge: for a 176-pixel-wide screen and a
                    // 24-pixel-wide label, x = (176 - 24) / 2 = 76.
                    TextRenderer.getInstance().drawString(graphics, "Skip", (Display.getInstance().getWidth() - TextRenderer.getInstance().stringWidth("Skip")) / 2, Display.getInstance().getHeight() - TextRenderer.getInstance().stringHeight("Skip"));
                    return;
                }
                break;
            case 8:
                graphics.setColor(0);
                graphics.fillRect(0, 0, Display.getInstance().getWidth(), Display.getInstance().getHeight());
                if (this.isLoaded) {
                    this.fogLayerA.paint(graphics);
                    this.fogLayerB.paint(graphics);
                    this.bgLayerA.paint(graphics);
                    this.bgLayerB.paint(graphics);
                    if (!this.isFinished) {
                        // Enemies are hidden while a round is over, but the player is still drawn.
                        if (!this.roundOver) {
                            for (int i = 0; i < this.enemiesA.size(); ++i) {
                                ((Enemy) this.enemiesA.elementAt(i)).paint(graphics);
                            }
                            for (int j = 0; j < this.enemiesB.size(); ++j) {
                                ((Enemy) this.enemiesB.elementAt(j)).paint(graphics);
                            }
                            for (int k = 0; k < this.enemiesC.size(); ++k) {
                                ((Enemy) this.enemiesC.elementAt(k)).paint(graphics);
                            }
                            for (int l = 0; l < this.enemiesD.size(); ++l) {
                                ((Enemy) this.enemiesD.elementAt(l)).paint(graphics);
                            }
                        }
                        // While alive, the player is drawn here, under the foreground layers
                        // painted later; once finished it is drawn again after them.
                        this.player.paint(graphics);
                    }
                    if (!this.roundOver) {
                        this.dustA.paint(graphics);
                        this.dustB.paint(graphics);
                        this.dustC.paint(graphics);
                        this.dustD.paint(graphics);
                        // crumbs jitter around their position, dust drifts down and right
                        for (int n = 0; n < this.crumbs.size(); ++n) {
                            final Particle particle = (Particle) this.crumbs.elementAt(n);
                            // Offsets of -2 to +2 on each axis average to zero, so crumbs wander
                            // around a spot.
                            particle.x += this.random.nextInt(5) - 2;
                            particle.y += this.random.nextInt(5) - 2;
                            particle.paint(graphics);
                        }
                        for (int n3 = 0; n3 < this.dust.size(); ++n3) {
                            final Particle particle4 = (Particle) this.dust.elementAt(n3);
                            // Offsets of 0 to 2 on each axis give an average of one pixel right
                            // and one pixel down per frame.
                            particle4.x += this.random.nextInt(3);
                            particle4.y += this.random.nextInt(3);
                            particle4.paint(graphics);
                        }
                    }
                    if (!this.isFinished) {
                        for (int n4 = 0; n4 < this.sparks.size(); ++n4) {
                            final Enemy enemy5 = (Enemy) this.sparks.elementAt(n4);
                            // While the dust animation runs outside a bonus round, each pickup is
                            // hidden and removed as it is reached; stepping the index back keeps
                            // the next element from being skipped.
                            if (this.dustActive && !this.isBonusRound) {
                                enemy5.setVisible(false);
                                this.sparks.removeElementAt(n4--);
                            }
                            enemy5.paint(graphics);
                        }
                    }
                    for (int n5 = 0; n5 < this.skyLayers.size(); ++n5) {
                        ((Tile) this.skyLayers.elementAt(n5)).paint(graphics);
                    }
                    for (int n6 = 0; n6 < this.pipeLayers.size(); ++n6) {
                        ((Tile) this.pipeLayers.elementAt(n6)).paint(graphics);
                    }
                    if (this.isBonusRound) {
                        // Keeps the banner beside the player's right edge, 5 pixels below its top.
                        this.banner.setPosition(this.player.getX() + this.player.getWidth(), this.player.getY() + 5);
                        this.banner.paint(graphics);
                    }
                    this.bush.paint(graphics);
                    this.bush2.paint(graphics);
                    this.pipe.paint(graphics);
                    this.pipe2.paint(graphics);
                    this.botLayer.paint(graphics);
                    // After the run ends, the player and its burst are drawn last so they appear
                    // above every foreground layer.
                    if (this.isFinished) {
                        this.player.paint(graphics);
                        for (int n7 = 0; n7 < this.particles.size(); ++n7) {
                            ((Particle) this.particles.elementAt(n7)).paint(graphics);
                        }
                    }
                    TextRenderer.getInstance().setStyle(5);
                    for (int n8 = 0; n8 < this.scorePopups.size(); ++n8) {
                        final ScorePopup scorePopup = (ScorePopup) this.scorePopups.elementAt(n8);
                        // Popups move inside paint, one pixel right and scrollSpeed pixels up per
                        // frame; update() removes them once x passes 190.
                        ++scorePopup.x;
                        scorePopup.y -= this.scrollSpeed;
                        // Penalty popups from type 5 pickups use a separate font from normal ones.
                        if (scorePopup.penalty) {
                            TextRenderer.getInstance().setFont(TextRenderer.getInstance().getFont("fire_sayi"));
                        }
                        else {
                            TextRenderer.getInstance().setFont(TextRenderer.getInstance().getFont("fire"));
                        }
                        TextRenderer.getInstance().drawString(graphics, scorePopup.value + "", scorePopup.x, scorePopup.y);
                    }
                    // Sets the font back to the normal one before drawing the score, because a
                    // penalty popup may have changed it.
                    TextRenderer.getInstance().setFont(TextRenderer.getInstance().getFont("fire"));
                    // Score drawn at x 107 with its bottom 1 pixel above the screen's lower edge.
                    TextRenderer.getInstance().drawString(graphics, this.score + "", 107, Display.getInstance().getHeight() - TextRenderer.getInstance().stringHeight(this.score + "") - 1);
                    for (int n9 = 0; n9 < this.lives.size(); ++n9) {
                        ((LifeIcon) this.lives.elementAt(n9)).paint(graphics);
                    }
                    // a life was lost this frame: flash the screen red once
                    if (this.flash) {
                        graphics.setColor(255, 0, 0);
                        graphics.fillRect(0, 0, Display.getInstance().getWidth(), Display.getInstance().getHeight());
                        this.flash = false;
                    }
                    return;
                }
                break;
        }
    }
    
    /**
     * Acts only in state 8 while the ant is alive: three codes may start a jump, two others only
     * reset the idle animation, and every other code does nothing.
     */
    public final void keyPressed(final int n) {
        if (GameState.getInstance().getState() == 8) {
            if (!this.isFinished) {
                switch (n) {
                    case -203:
                    case 206:
                    case 224: {
                        // A jump starts only from jump state 0, and during a round-over only in a
                        // bonus round; a press at any other time still resets the idle animation.
                        if (this.player.getJumpState() == 0) {
                            if (!this.roundOver) {
                                this.player.jump(10);
                            }
                            else if (this.isBonusRound) {
                                this.player.jump(10);
                            }
                        }
                        // Clearing both flags makes the next idle tick in update() reload the
                        // normal ant frames; with idle true, the special animations cannot start.
                        this.idle = true;
                        // Draws a fresh speed of 2 to 4 and a fresh animation choice of 1 to 4.
                        this.animSpeed = this.random.nextInt(3) + 2;
                        this.animChoice = this.random.nextInt(4) + 1;
                        this.animRunning = false;
                        this.antAnimating = false;
                        break;
                    }
                    case 222: {
                        this.idle = true;
                        this.animSpeed = this.random.nextInt(3) + 2;
                        this.animChoice = this.random.nextInt(4) + 1;
                        this.animRunning = false;
                        this.antAnimating = false;
                        break;
                    }
                    case 221: {
                        this.idle = true;
                        this.animSpeed = this.random.nextInt(3) + 2;
                        this.animChoice = this.random.nextInt(4) + 1;
                        this.animRunning = false;
                        this.antAnimating = false;
                        break;
                    }
                }
            }
        }
    }
    
    /**
     * Advances one tick in state 8 and does nothing in other states. While the ant is alive it
     * scrolls, spawns segments, applies input and collisions, and runs the pipe pause-and-return
     * cycle; once finished it plays the death animation, saves the scores and opens the game-over
     * screen.
     */
    public final void update() {
        // Nothing runs in state 8 until setup(8) has finished and the loader reported ready. A level
        // set up before the loader finished starts on the first tick after it has; setup() and update()
        // run under the screen's lock, so this never sees a level half rebuilt.
        if (GameState.getInstance().getState() == 8 && !this.isLoaded && ResourceLoader.getInstance().isReady()) {
            this.isLoaded = true;
        }
        if (GameState.getInstance().getState() == 8 && this.isLoaded) {
            // Restarting the tune whenever it has stopped makes it loop.
            if (!SoundManager.getInstance().isPlaying()) {
                SoundManager.getInstance().play("/res/framework/sounds/menu.mid");
            }
            if (!this.isFinished) {
                // Finished once the whole player is past the left edge, for example x = -20 with
                // width 18 gives -2.
                if (this.player.getX() + this.player.getWidth() < 0) {
                    this.isFinished = true;
                }
                // groundY still holds the previous tick's value here, because it is refreshed
                // further down in this method.
                if (this.player.getY() < 0 && !this.onGround) {
                    this.player.setPosition(this.player.getX(), this.groundY);
                }
                else if (this.player.getY() + this.player.getHeight() / 2 < 0 && this.onGround) {
                    this.isFinished = true;
                }
                else if (this.player.getY() + this.player.getHeight() > Display.getInstance().getHeight()) {
                    this.player.setPosition(this.player.getX(), this.groundY);
                }
                // Backgrounds move every second tick and the fog layers below every third, so fog
                // scrolls at two thirds of the background speed.
                if (this.bgLayerA.getY() < -Display.getInstance().getHeight()) {
                    this.bgLayerA.setPosition(0, Display.getInstance().getHeight());
                }
                else if (this.scrolling && this.tick % 2 == 1) {
                    this.bgLayerA.move(0, -this.scrollSpeed);
                }
                if (this.bgLayerB.getY() < -Display.getInstance().getHeight()) {
                    this.bgLayerB.setPosition(0, Display.getInstance().getHeight());
                }
                else if (this.scrolling && this.tick % 2 == 1) {
                    this.bgLayerB.move(0, -this.scrollSpeed);
                }
                if (this.fogLayerA.getY() < -Display.getInstance().getHeight()) {
                    this.fogLayerA.setPosition(0, Display.getInstance().getHeight());
                }
                else if (this.scrolling && this.tick % 3 == 1) {
                    this.fogLayerA.move(0, -this.scrollSpeed);
                }
                if (this.fogLayerB.getY() < -Display.getInstance().getHeight()) {
                    this.fogLayerB.setPosition(0, Display.getInstance().getHeight());
                }
                else if (this.scrolling && this.tick % 3 == 1) {
                    this.fogLayerB.move(0, -this.scrollSpeed);
                }
                // Decorations move scrollSpeed + 2 pixels every tick, faster than the segments.
                // This pipe respawns 1 to 2 screen heights below the top once it is three screens
                // above it.
                if (this.pipe.getY() < -Display.getInstance().getHeight() * 3) {
                    this.pipe.setPosition(0, this.random.nextInt(Display.getInstance().getHeight()) + Display.getInstance().getHeight());
                }
                else if (this.scrolling) {
                    this.pipe.move(0, -(this.scrollSpeed + 2));
                }
                // Unary minus binds tighter than the shift, so the threshold is (-height) << 2,
                // four screen heights above the top.
                if (this.bush.getY() < -Display.getInstance().getHeight() << 2) {
                    this.bush.setPosition(this.bush.getX(), this.random.nextInt(2 * Display.getInstance().getHeight()) + Display.getInstance().getHeight());
                }
                else if (this.scrolling) {
                    this.bush.move(0, -(this.scrollSpeed + 2));
                }
                if (this.bush2.getY() < -Display.getInstance().getHeight() << 2) {
                    this.bush2.setPosition(this.bush2.getX(), this.random.nextInt(3 * Display.getInstance().getHeight()) + Display.getInstance().getHeight());
                }
                else if (this.scrolling) {
                    this.bush2.move(0, -(this.scrollSpeed + 2));
                }
                // Respawns 1 to 3 screen heights below the top once it is five screens above it.
                if (this.pipe2.getY() < -Display.getInstance().getHeight() * 5) {
                    this.pipe2.setPosition(0, this.random.nextInt(2 * Display.getInstance().getHeight()) + Display.getInstance().getHeight());
                }
                else if (this.scrolling) {
                    this.pipe2.move(0, -(this.scrollSpeed + 2));
                }
                // Adds at most one pickup per tick, with a random type from 0 to 11.
                if (this.sparks.size() < 8) {
                    this.sparks.addElement(new Enemy(this.random.nextInt(12)));
                }
                for (int i = 0; i < this.sparks.size(); ++i) {
                    final Enemy enemy = (Enemy) this.sparks.elementAt(i);
                    // Type 5 pickups never change frame; the others step one frame every third
                    // tick.
                    if (this.tick % 3 == 0 && enemy.type != 5) {
                        enemy.nextFrame();
                    }
                    if (this.scrolling) {
                        enemy.move(0, -this.scrollSpeed);
                    }
                    // Removed once fully above the top; the index steps back so the element that
                    // shifts into this slot is still checked.
                    if (enemy.getY() + enemy.getHeight() < 0) {
                        this.sparks.removeElementAt(i--);
                    }
                }
                for (int j = 0; j < this.scorePopups.size(); ++j) {
                    final ScorePopup scorePopup = (ScorePopup) this.scorePopups.elementAt(j);
                    if (scorePopup.x > 190) {
                        this.scorePopups.removeElementAt(j);
                    }
                }
                // Recorded before input and player.update() move the player, so later snaps to
                // groundY undo this tick's vertical motion.
                this.groundY = this.player.getY();
                if (this.tick % this.animStep == 0) {
                    this.player.nextFrame();
                }
                if (this.dustActive && this.tick % 10 == 0) {
                    if (this.dustA.getFrame() != 2) {
                        this.dustA.nextFrame();
                        this.dustB.nextFrame();
                        this.dustC.nextFrame();
                        this.dustD.nextFrame();
                    }
                    else {
                        this.dustA.setVisible(false);
                        this.dustB.setVisible(false);
                        this.dustC.setVisible(false);
                        this.dustD.setVisible(false);
                        this.dustActive = false;
                        this.dustA.setFrame(0);
                        this.dustB.setFrame(0);
                        this.dustC.setFrame(0);
                        this.dustD.setFrame(0);
                    }
                }
                // spawn the next level segment below the screen and speed up every third one
                if (!this.layersSpawned) {
                    // With the count at 3, 6 and 9 the speed becomes 2, 3 and 4, and later
                    // multiples of three leave it at 4.
                    ++this.segmentCount;
                    if (this.segmentCount % 3 == 0) {
                        if (this.scrollSpeed < 4) {
                            ++this.scrollSpeed;
                        }
                    }
                    // The variant is 1 to 22 and is passed to the factory before building; 1 to 13
                    // use the plain builders for every layer and 14 to 22 use the Alt builders.
                    final int nextInt = this.random.nextInt(22) + 1;
                    this.spriteFactory.variant = nextInt;
                    if (nextInt < 14) {
                        this.skyLayers.addElement(this.spriteFactory.createSky());
                    }
                    else {
                        this.skyLayers.addElement(this.spriteFactory.createSkyAlt());
                    }
                    ((Tile) this.skyLayers.lastElement()).setPosition(0, Display.getInstance().getHeight() - 2);
                    if (nextInt < 14) {
                        this.pipeLayers.addElement(this.spriteFactory.createPipe());
                    }
                    else {
                        this.pipeLayers.addElement(this.spriteFactory.createPipeAlt());
                    }
                    ((Tile) this.pipeLayers.lastElement()).setPosition(0, Display.getInstance().getHeight() - 2);
                    if (nextInt < 14) {
                        this.bushLayers.addElement(this.spriteFactory.createBush());
                    }
                    else {
                        this.bushLayers.addElement(this.spriteFactory.createBushAlt());
                    }
                    ((Tile) this.bushLayers.lastElement()).setPosition(0, Display.getInstance().getHeight() - 2);
                    if (nextInt < 14) {
                        this.groundLayers.addElement(this.spriteFactory.createGround());
                    }
                    else {
                        this.groundLayers.addElement(this.spriteFactory.createGroundAlt());
                    }
                    ((Tile) this.groundLayers.lastElement()).setPosition(0, Display.getInstance().getHeight() - 2);
                    if (nextInt < 14) {
                        this.stemLayers.addElement(this.spriteFactory.createStem());
                    }
                    else {
                        this.stemLayers.addElement(this.spriteFactory.createStemAlt());
                    }
                    ((Tile) this.stemLayers.lastElement()).setPosition(0, Display.getInstance().getHeight() - 2);
                    if (nextInt < 14) {
                        this.rootLayers.addElement(this.spriteFactory.createRoot());
                    }
                    else {
                        this.rootLayers.addElement(this.spriteFactory.createRootAlt());
                    }
                    ((Tile) this.rootLayers.lastElement()).setPosition(0, Display.getInstance().getHeight() - 2);
                    // Stays true until some sky tile leaves the top; the loop below then clears
                    // it, and the next segment spawns on the following tick.
                    this.layersSpawned = true;
                }
                // All six tiles with the same index move together. The bottom layer moves once for
                // each even index, so with three segments it moves twice per tick.
                for (int k = 0; k < this.skyLayers.size(); ++k) {
                    final Tile tile = (Tile) this.skyLayers.elementAt(k);
                    if (this.scrolling) {
                        if (k % 2 == 0) {
                            this.botLayer.move(0, -this.scrollSpeed);
                        }
                        tile.move(0, -this.scrollSpeed);
                        ((Tile) this.pipeLayers.elementAt(k)).move(0, -this.scrollSpeed);
                        ((Tile) this.groundLayers.elementAt(k)).move(0, -this.scrollSpeed);
                        ((Tile) this.bushLayers.elementAt(k)).move(0, -this.scrollSpeed);
                        ((Tile) this.rootLayers.elementAt(k)).move(0, -this.scrollSpeed);
                        ((Tile) this.stemLayers.elementAt(k)).move(0, -this.scrollSpeed);
                    }
                    if (tile.getY() + tile.getHeight() <= 0) {
                        this.layersSpawned = false;
                    }
                }
                this.player.update();
                if (GameState.getInstance().getState() == 8 && !this.isFinished) {
                    // The canvas key state gives the keys held right now, unlike keyPressed, which
                    // reports single presses.
                    final int keyStates = InputManager.getInstance().getCanvas().getKeyStates();
                    // Up is checked first, so it wins when both are held.
                    if ((keyStates & GameCanvas.UP_PRESSED) != 0) {
                        if (!this.roundOver) {
                            this.player.moveUp(3);
                        }
                        else if (this.isBonusRound) {
                            this.player.moveUp(3);
                        }
                        this.animRunning = false;
                        this.idle = true;
                        this.antAnimating = false;
                    }
                    else if ((keyStates & GameCanvas.DOWN_PRESSED) != 0) {
                        if (!this.roundOver) {
                            this.player.moveDown(3);
                        }
                        else if (this.isBonusRound) {
                            this.player.moveDown(3);
                        }
                        this.animRunning = false;
                        this.idle = true;
                        this.antAnimating = false;
                    }
                    else if (keyStates == 0) {
                        // The first idle tick loads the normal ant image cut into three frame rows
                        // and loops 0, 1, 2, 1, but only when the player reports it is not busy.
                        if (!this.antAnimating && !this.player.isBusy()) {
                            this.player.setImage("/res/game/level1/antNormal.png", ResourceLoader.getInstance().getImage("/res/game/level1/antNormal.png").getWidth(), ResourceLoader.getInstance().getImage("/res/game/level1/antNormal.png").getHeight() / 3);
                            this.player.setFrameSequence(new int[] { 0, 1, 2, 1 });
                            this.antAnimating = true;
                            this.animStep = 4;
                        }
                        // A special animation starts only after the normal one has been loaded and
                        // while idle is false; animRunning keeps it from being reloaded every
                        // tick.
                        if (this.antAnimating && !this.animRunning && !this.player.isBusy()) {
                            if (this.animChoice == 1 && !this.idle) {
                                // Frame height is image height divided by the rows in that strip:
                                // 3 here, then 4, 6 and 8 for the next three.
                                this.player.setImage("/res/game/level1/anim1.png", ResourceLoader.getInstance().getImage("/res/game/level1/anim1.png").getWidth(), ResourceLoader.getInstance().getImage("/res/game/level1/anim1.png").getHeight() / 3);
                                this.player.setFrameSequence(new int[] { 0, 1, 2, 1, 0, 0 });
                                this.animStep = 4;
                                this.animRunning = true;
                            }
                            else if (this.animChoice == 2 && !this.idle) {
                                this.player.setImage("/res/game/level1/anim2.png", ResourceLoader.getInstance().getImage("/res/game/level1/anim2.png").getWidth(), ResourceLoader.getInstance().getImage("/res/game/level1/anim2.png").getHeight() / 4);
                                this.player.setFrameSequence(new int[] { 0, 1, 0, 2, 2, 2, 2, 1, 3 });
                                this.animStep = 4;
                                this.animRunning = true;
                            }
                            else if (this.animChoice == 3 && !this.idle) {
                                this.player.setImage("/res/game/level1/anim3.png", ResourceLoader.getInstance().getImage("/res/game/level1/anim3.png").getWidth(), ResourceLoader.getInstance().getImage("/res/game/level1/anim3.png").getHeight() / 6);
                                this.player.setFrameSequence(new int[] { 0, 0, 1, 1, 1, 2, 3, 2, 3, 4, 5 });
                                this.animStep = 2;
                                this.animRunning = true;
                            }
                            else if (this.animChoice == 4 && !this.idle) {
                                this.player.setImage("/res/game/level1/anim4.png", ResourceLoader.getInstance().getImage("/res/game/level1/anim4.png").getWidth(), ResourceLoader.getInstance().getImage("/res/game/level1/anim4.png").getHeight() / 8);
                                this.player.setFrameSequence(new int[] { 0, 1, 2, 3, 4, 5, 4, 5, 3, 6, 7 });
                                this.animStep = 4;
                                this.animRunning = true;
                            }
                        }
                    }
                }
                if (!this.isFinished) {
                    // Narrowed box against bush tiles: 5 pixels down from the top, 12 pixels
                    // narrower and 10 pixels shorter than the sprite.
                    this.player.defineCollisionRectangle(0, 5, this.player.getWidth() - 12, this.player.getHeight() - 10);
                    // The loop leaves hitCeiling true if any tile overlaps, because it breaks on
                    // the first hit, and false otherwise; an empty Vector leaves the previous
                    // value.
                    for (int l = 0; l < this.bushLayers.size(); ++l) {
                        final Tile tile2 = (Tile) this.bushLayers.elementAt(l);
                        if (this.player.collidesWith(tile2, false)) {
                            this.hitCeiling = true;
                            this.player.setBlocked(true);
                            break;
                        }
                        this.hitCeiling = false;
                        this.player.setBlocked(false);
                    }
                    // A differently inset box is used for the ground test; the flag follows the
                    // same any-overlap rule as the bush loop.
                    this.player.defineCollisionRectangle(6, 3, this.player.getWidth() - 11, this.player.getHeight() - 6);
                    for (int n = 0; n < this.groundLayers.size(); ++n) {
                        final Tile tile3 = (Tile) this.groundLayers.elementAt(n);
                        if (this.player.collidesWith(tile3, false)) {
                            this.onGround = true;
                            break;
                        }
                        this.onGround = false;
                    }
                    if (this.hitCeiling) {
                        // Moves x to the last pixel of its 8-pixel column: x 13 becomes 8 * (1 +
                        // 1) - 1 = 15, and x 16 becomes 23.
                        this.player.setPosition(8 * (this.player.getX() / 8 + 1) - 1, this.player.getY());
                        if (this.scrolling) {
                            this.player.move(0, -this.scrollSpeed);
                        }
                        this.wasCeiling = true;
                    }
                    else if (this.wasCeiling) {
                        if (this.scrolling) {
                            this.player.move(0, -this.scrollSpeed);
                        }
                        this.wasCeiling = false;
                    }
                    // On ground, the player's vertical motion for this tick is undone and it rides
                    // up with the scroll.
                    if (this.onGround) {
                        this.player.setPosition(this.player.getX(), this.groundY);
                        if (this.scrolling) {
                            this.player.move(0, -this.scrollSpeed);
                        }
                    }
                    // The local copy collects any decision to resume scrolling made below; the
                    // field keeps its old value until it is written back, so the resume block
                    // below runs from the next tick on.
                    boolean scrolling = this.scrolling;
                    this.direction = -this.direction;
                    // while scrolling is paused the first pipe segment slides out sideways and then back in
                    if (!this.scrolling) {
                        final Tile pipeTile = (Tile) this.pipeLayers.elementAt(0);
                        final Tile stemTile = (Tile) this.stemLayers.elementAt(0);
                        final Tile rootTile = (Tile) this.rootLayers.elementAt(0);
                        // The pause cycle runs while the first pipe tile's x is at most four cell
                        // widths, for example 32 pixels for 8-pixel cells, and no return has
                        // started.
                        if (pipeTile.getX() <= pipeTile.getCellWidth() << 2 && !this.pipeReturning) {
                            this.pipeCleared = true;
                            if (this.fastScroll) {
                                // The first fast tick after a shake puts the three tiles back at x
                                // 0 and draws new values for nextLayer and nextSwitch.
                                if (this.waiting) {
                                    pipeTile.setPosition(0, pipeTile.getY());
                                    stemTile.setPosition(0, stemTile.getY());
                                    rootTile.setPosition(0, rootTile.getY());
                                    this.waiting = false;
                                    this.nextLayer = this.random.nextInt(10) + 1;
                                    this.nextSwitch = this.random.nextInt(7) + 1;
                                }
                                // The fast push moves the tiles 10 pixels right per tick until
                                // they pass four cell widths, which starts the return.
                                pipeTile.move(10, 0);
                                stemTile.move(10, 0);
                                rootTile.move(10, 0);
                                this.botLayer.setPosition(pipeTile.getX() + pipeTile.getWidth(), 0);
                            }
                            else {
                                // Without the fast push the tiles shake one pixel each way, and
                                // waiting records that the next fast push must start from x 0.
                                pipeTile.move(this.direction, 0);
                                stemTile.move(this.direction, 0);
                                rootTile.move(this.direction, 0);
                                this.botLayer.setPosition(pipeTile.getX() + pipeTile.getWidth(), 0);
                                this.waiting = true;
                            }
                        }
                        else {
                            // Passing four cell widths starts the return and clears the fast push.
                            this.pipeReturning = true;
                            this.fastScroll = false;
                            this.pipeCleared = false;
                        }
                        if (this.pipeReturning) {
                            System.out.println("layer.getX :" + (pipeTile.getX() + pipeTile.getWidth()) + " layer.getCellWidth :" + pipeTile.getCellWidth());
                            // The return slides the tiles left while their right edge is beyond
                            // four cell widths and offsetX is still negative; the debug print
                            // above runs on every returning tick.
                            if (pipeTile.getX() + pipeTile.getWidth() > pipeTile.getCellWidth() << 2 && this.offsetX < 0) {
                                pipeTile.move(this.offsetX, 0);
                                stemTile.move(this.offsetX, 0);
                                rootTile.move(this.offsetX, 0);
                                this.botLayer.setPosition(pipeTile.getX() + pipeTile.getWidth(), 0);
                                if (this.offsetX < 0) {
                                    ++this.offsetX;
                                }
                                // When the return has used up its steps, the banner appears and
                                // any visible dust is hidden.
                                if (this.offsetX == 0) {
                                    this.banner.setVisible(true);
                                    this.dustA.setVisible(false);
                                    this.dustB.setVisible(false);
                                    this.dustC.setVisible(false);
                                    this.dustD.setVisible(false);
                                }
                            }
                            else if (this.nextSwitch < 3 && this.offsetX == 0) {
                                // This branch leaves scrolling off and pipeReturning set, so the
                                // return remains the active state.
                                this.roundOver = true;
                                if (this.canEnd) {
                                    this.banner.setVisible(false);
                                    this.reset = true;
                                    this.dustActive = true;
                                    if (this.nextLayer == 1 || this.nextLayer == 2) {
                                        this.offsetX = -12;
                                    }
                                    else {
                                        this.offsetX = -16;
                                    }
                                }
                            }
                            else if (this.nextSwitch > 3 && this.offsetX == 0) {
                                this.roundOver = true;
                                if (this.canEnd) {
                                    this.banner.setVisible(false);
                                    scrolling = true;
                                    this.pipeReturning = false;
                                    this.reset = true;
                                    this.dustActive = true;
                                    if (this.nextLayer == 1 || this.nextLayer == 2) {
                                        this.offsetX = -12;
                                    }
                                    else {
                                        this.offsetX = -16;
                                    }
                                }
                            }
                            else {
                                // The exactly-3 case shows the four dust layers in a column at x
                                // 17, 40 pixels apart, unless this is a bonus round.
                                this.roundOver = true;
                                if (!this.isBonusRound) {
                                    this.dustA.setVisible(true);
                                    this.dustA.setPosition(17, 0);
                                    this.dustB.setVisible(true);
                                    this.dustB.setPosition(17, 40);
                                    this.dustC.setVisible(true);
                                    this.dustC.setPosition(17, 80);
                                    this.dustD.setVisible(true);
                                    this.dustD.setPosition(17, 120);
                                }
                                if (this.canEnd) {
                                    this.banner.setVisible(false);
                                    scrolling = true;
                                    this.pipeReturning = false;
                                    this.reset = true;
                                    this.dustActive = true;
                                    if (this.nextLayer == 1 || this.nextLayer == 2) {
                                        this.offsetX = -12;
                                    }
                                    else {
                                        this.offsetX = -16;
                                    }
                                }
                            }
                        }
                    }
                    // Tests the field, which is still the old value: while scrolling and the first
                    // pipe tile is left of 0, it moves 3 pixels right per tick and the new round's
                    // flags and bonus status are set.
                    if (this.scrolling) {
                        final Tile pipeTile = (Tile) this.pipeLayers.elementAt(0);
                        final Tile stemTile = (Tile) this.stemLayers.elementAt(0);
                        final Tile rootTile = (Tile) this.rootLayers.elementAt(0);
                        if (pipeTile.getX() < 0) {
                            this.roundOver = false;
                            this.canEnd = false;
                            pipeTile.move(3, 0);
                            stemTile.move(3, 0);
                            rootTile.move(3, 0);
                            this.botLayer.setPosition(pipeTile.getX() + pipeTile.getWidth(), this.botLayer.getY());
                            if (this.nextLayer == 1 || this.nextLayer == 2) {
                                this.isBonusRound = true;
                            }
                            else {
                                this.isBonusRound = false;
                            }
                        }
                    }
                    // Writes back the local copy, which carries any resume decided in the pause
                    // cycle above.
                    this.scrolling = scrolling;
                    // The full box is used for roots while the jump state is 1, otherwise a box 5
                    // pixels narrower and 10 pixels shorter.
                    if (this.player.getJumpState() == 1) {
                        this.player.defineCollisionRectangle(0, 0, this.player.getWidth(), this.player.getHeight());
                    }
                    else {
                        this.player.defineCollisionRectangle(0, 5, this.player.getWidth() - 5, this.player.getHeight() - 10);
                    }
                    for (int n2 = 0; n2 < this.rootLayers.size(); ++n2) {
                        final Tile tile10 = (Tile) this.rootLayers.elementAt(n2);
                        if (this.player.collidesWith(tile10, false)) {
                            // Touching a root without a ceiling cancels the jump and pushes the
                            // player 10 pixels left; touching one under a ceiling while scrolling
                            // is off loads the two-frame death image and ends the run.
                            if (!this.hitCeiling) {
                                this.player.setJumpState(0);
                                this.player.move(-10, 0);
                            }
                            else if (!this.scrolling) {
                                this.player.setImage("/res/game/level1/ol.png", ResourceLoader.getInstance().getImage("/res/game/level1/ol.png").getWidth(), ResourceLoader.getInstance().getImage("/res/game/level1/ol.png").getHeight() / 2);
                                this.player.setFrameSequence(new int[] { 0, 1 });
                                this.isFinished = true;
                                break;
                            }
                        }
                    }
                }
                else {
                    // A finished run stops scrolling, which also stops the timed score gain at the
                    // end of update().
                    this.scrolling = false;
                }
                // Stems use the full sprite box; a touch undoes the vertical motion and rides the
                // scroll, and one touch is enough.
                this.player.defineCollisionRectangle(0, 0, this.player.getWidth(), this.player.getHeight());
                for (int n3 = 0; n3 < this.stemLayers.size(); ++n3) {
                    final Tile tile = (Tile) this.stemLayers.elementAt(n3);
                    if (this.player.collidesWith(tile, false)) {
                        this.player.setPosition(this.player.getX(), this.groundY);
                        if (this.scrolling) {
                            this.player.move(0, -this.scrollSpeed);
                            break;
                        }
                        break;
                    }
                }
                for (int n4 = 0; n4 < this.sparks.size(); ++n4) {
                    final Enemy enemy2 = (Enemy) this.sparks.elementAt(n4);
                    if (this.player.collidesWith(enemy2, false)) {
                        enemy2.setVisible(false);
                        // Points may be negative; the clamp keeps the score at or above 0, so a
                        // score of 3 with -5 points becomes 0.
                        this.score += enemy2.points;
                        if (this.score < 0) {
                            this.score = 0;
                        }
                        // type 5 costs a life; losing the last one bursts the ant into particles
                        if (enemy2.type == 5) {
                            this.flash = true;
                            this.scorePopups.addElement(new ScorePopup(enemy2.getX(), enemy2.getY(), enemy2.points, true));
                            // The last icon is the topmost one, because icon i sits 7i pixels
                            // above the bottom one.
                            this.lives.removeElement(this.lives.lastElement());
                            if (this.lives.size() == 0) {
                                this.isFinished = true;
                                // Each pass adds three particles, so from an empty Vector 34
                                // passes give 102. The first particle of each pass gets a vertical
                                // drift of -5 to 4 and a speed of 3 to 8.
                                while (this.particles.size() < 100) {
                                    final Particle particle = new Particle(this.player.getX() + 2, this.player.getY() + 12, 4123356, this.random.nextInt(2) + 1, this.random.nextInt(2) + 1);
                                    this.random.nextInt(7);
                                    particle.dy = this.random.nextInt(10) - 5;
                                    particle.setSpeed(this.random.nextInt(6) + 3);
                                    this.particles.addElement(particle);
                                    this.particles.addElement(new Particle(this.player.getX(), this.player.getY() - 2, 4123356, this.random.nextInt(2) + 1, this.random.nextInt(2) + 1, "/res/game/level1/goz.png"));
                                    this.particles.addElement(new Particle(this.player.getX(), this.player.getY() + 6, 4123356, this.random.nextInt(5) + 2, this.random.nextInt(2) + 1, "/res/game/level1/goz.png"));
                                }
                                // Stops checking further pickups for this tick once the run has
                                // ended.
                                break;
                            }
                        }
                        else {
                            this.scorePopups.addElement(new ScorePopup(enemy2.getX(), enemy2.getY(), enemy2.points, false));
                        }
                        // Stepping the index back keeps the next pickup from being skipped after
                        // the removal.
                        this.sparks.removeElementAt(n4--);
                    }
                }
                // Walking backwards lets removals go ahead without shifting the elements still to
                // be checked, and removing the same index from all six keeps them aligned.
                for (int n5 = this.skyLayers.size() - 1; n5 >= 0; --n5) {
                    final Tile tile11 = (Tile) this.skyLayers.elementAt(n5);
                    if (tile11.getY() + tile11.getHeight() <= 0) {
                        this.skyLayers.removeElementAt(n5);
                        this.groundLayers.removeElementAt(n5);
                        this.bushLayers.removeElementAt(n5);
                        this.pipeLayers.removeElementAt(n5);
                        this.stemLayers.removeElementAt(n5);
                        this.rootLayers.removeElementAt(n5);
                    }
                }
                // Right-aligns the second segment's pipe, stem and root with the first pipe tile:
                // x = x0 + w0 - w1, so x0 10, w0 40 and w1 30 give 20, and sideways slides of the
                // first tile carry the second.
                if (this.pipeLayers.size() > 1) {
                    final Tile tile12 = (Tile) this.pipeLayers.elementAt(0);
                    final Tile tile13 = (Tile) this.pipeLayers.elementAt(1);
                    final Tile tile14 = (Tile) this.stemLayers.elementAt(1);
                    final Tile tile15 = (Tile) this.rootLayers.elementAt(1);
                    tile13.setPosition(tile12.getX() - tile13.getWidth() + tile12.getWidth(), tile13.getY());
                    tile14.setPosition(tile12.getX() - tile14.getWidth() + tile12.getWidth(), tile14.getY());
                    tile15.setPosition(tile12.getX() - tile15.getWidth() + tile12.getWidth(), tile15.getY());
                }
            }
            else {
                // The death animation steps every 4 ticks and hides the player when it reaches
                // frame 1.
                if (this.tick % 4 == 0) {
                    if (this.player.getFrame() == 1) {
                        this.player.setVisible(false);
                    }
                    else {
                        this.player.nextFrame();
                    }
                }
                for (int n6 = 0; n6 < this.particles.size(); ++n6) {
                    final Particle particle4 = (Particle) this.particles.elementAt(n6);
                    // Each particle moves by its own dy plus whatever step() applies, and is
                    // removed once x is more than one screen width left of 0.
                    particle4.y += particle4.dy;
                    particle4.step();
                    if (particle4.x < -Display.getInstance().getWidth()) {
                        this.particles.removeElementAt(n6);
                    }
                }
                if (this.dustActive && this.tick % 10 == 0) {
                    if (this.dustA.getFrame() != 2) {
                        this.dustA.nextFrame();
                        this.dustB.nextFrame();
                        this.dustC.nextFrame();
                        this.dustD.nextFrame();
                    }
                    else {
                        this.dustA.setVisible(false);
                        this.dustB.setVisible(false);
                        this.dustC.setVisible(false);
                        this.dustD.setVisible(false);
                        this.dustActive = false;
                        this.dustA.setFrame(0);
                        this.dustB.setFrame(0);
                        this.dustC.setFrame(0);
                        this.dustD.setFrame(0);
                    }
                }
                final Tile pipeTile = (Tile) this.pipeLayers.elementAt(0);
                final Tile stemTile = (Tile) this.stemLayers.elementAt(0);
                final Tile rootTile = (Tile) this.rootLayers.elementAt(0);
                // Both flags are forced on every tick of this branch, so the pipe check below
                // depends only on its x position and canEnd.
                this.ending = true;
                this.roundOver = true;
                // While the first pipe tile is still left of 0, it moves right 3 pixels per tick,
                // but only once canEnd is true.
                if (pipeTile.getX() < 0 && this.ending) {
                    if (this.canEnd) {
                        pipeTile.move(3, 0);
                        stemTile.move(3, 0);
                        rootTile.move(3, 0);
                        this.botLayer.setPosition(pipeTile.getX() + pipeTile.getWidth(), this.botLayer.getY());
                    }
                }
                else {
                    // Once the pipe is at x 0 or beyond, this repeats every tick: stages 0 to 7
                    // are saved with score 0 and stage 8 with the run's score, and the game-over
                    // screen opens once canEnd is true.
                    GameState.getInstance().getStage(0).setScore(0);
                    GameState.getInstance().getStage(0).save();
                    GameState.getInstance().getStage(1).setScore(0);
                    GameState.getInstance().getStage(1).save();
                    GameState.getInstance().getStage(2).setScore(0);
                    GameState.getInstance().getStage(2).save();
                    GameState.getInstance().getStage(3).setScore(0);
                    GameState.getInstance().getStage(3).save();
                    GameState.getInstance().getStage(4).setScore(0);
                    GameState.getInstance().getStage(4).save();
                    GameState.getInstance().getStage(5).setScore(0);
                    GameState.getInstance().getStage(5).save();
                    GameState.getInstance().getStage(6).setScore(0);
                    GameState.getInstance().getStage(6).save();
                    GameState.getInstance().getStage(7).setScore(0);
                    GameState.getInstance().getStage(7).save();
                    GameState.getInstance().getStage(8).setScore(this.score);
                    GameState.getInstance().getStage(8).save();
                    if (this.canEnd) {
                        new ScreenCommand(this, "OPENMENU", "gameoverscreen").execute();
                    }
                }
                // Keeps the second segment aligned with the first pipe tile during the ending too,
                // by the same arithmetic as above.
                if (this.pipeLayers.size() > 1) {
                    final Tile tile19 = (Tile) this.pipeLayers.elementAt(0);
                    final Tile tile20 = (Tile) this.pipeLayers.elementAt(1);
                    final Tile tile21 = (Tile) this.stemLayers.elementAt(1);
                    final Tile tile22 = (Tile) this.rootLayers.elementAt(1);
                    tile20.setPosition(tile19.getX() - tile20.getWidth() + tile19.getWidth(), tile20.getY());
                    tile21.setPosition(tile19.getX() - tile21.getWidth() + tile19.getWidth(), tile21.getY());
                    tile22.setPosition(tile19.getX() - tile22.getWidth() + tile19.getWidth(), tile22.getY());
                }
            }
            // two points for every 30 ticks spent scrolling
            if (this.tick % 30 == 0) {
                if (this.scrolling) {
                    this.score += 2;
                }
            }
            // Advances only while the level is loaded in state 8, so story states leave the count
            // untouched.
            ++this.tick;
        }
    }
    
    /**
     * Builds what state n needs. States 0 to 7 each load one story image and start their own task
     * every 1000 ms, starting at once. State 8 rebuilds every level object, starts four registered
     * timers and the music, and sets ticks and frames to 30. Other values create nothing, though
     * the current story timer is still cancelled.
     */
    public final void setup(final int n) {
        // The timer of the story state before stops here, from its own task.
        if (this.storyTimer != null) {
            // java.util.Timer.cancel can be called more than once; later calls have no effect, so
            // keeping the reference after cancelling does no harm.
            this.storyTimer.cancel();
        }
        switch (n) {
            case 0: {
                // Each story state pairs one image with its own task class, run on this Timer's
                // own thread.
                this.storyImage = new ScrollLayer("/res/story/s1.jpg");
                this.storyTimer = new Timer();
                this.storyTimer.schedule(new StoryTask0(this), 0L, 1000L);
                break;
            }
            case 1: {
                this.storyImage = new ScrollLayer("/res/story/s2.jpg");
                this.storyTimer = new Timer();
                this.storyTimer.schedule(new StoryTask1(this), 0L, 1000L);
                break;
            }
            case 2: {
                this.storyImage = new ScrollLayer("/res/story/s3.jpg");
                this.storyTimer = new Timer();
                this.storyTimer.schedule(new StoryTask2(this), 0L, 1000L);
                break;
            }
            case 3: {
                this.storyImage = new ScrollLayer("/res/story/s4.jpg");
                this.storyTimer = new Timer();
                this.storyTimer.schedule(new StoryTask3(this), 0L, 1000L);
                break;
            }
            case 4: {
                this.storyImage = new ScrollLayer("/res/story/s5.jpg");
                this.storyTimer = new Timer();
                this.storyTimer.schedule(new StoryTask4(this), 0L, 1000L);
                break;
            }
            case 5: {
                this.storyImage = new ScrollLayer("/res/story/s6.jpg");
                this.storyTimer = new Timer();
                this.storyTimer.schedule(new StoryTask5(this), 0L, 1000L);
                break;
            }
            case 6: {
                this.storyImage = new ScrollLayer("/res/story/s7.jpg");
                this.storyTimer = new Timer();
                this.storyTimer.schedule(new StoryTask6(this), 0L, 1000L);
                break;
            }
            case 7: {
                this.storyImage = new ScrollLayer("/res/story/s8.jpg");
                this.storyTimer = new Timer();
                this.storyTimer.schedule(new StoryTask7(this), 0L, 1000L);
                break;
            }
            case 8: {
                // isLoaded stays false while fields are rebuilt, so update() and paint skip state 8
                // meanwhile.
                this.isLoaded = false;
                // The player, factory, layers and Vectors are created fresh, so a replay starts
                // from an empty level rather than the previous run's objects.
                this.player = new Player();
                this.spriteFactory = new SpriteFactory();
                (this.botLayer = new ScrollLayer("/res/game/level1/bot.png")).setPosition(Display.getInstance().getWidth(), 0);
                (this.bgLayerA = new ScrollLayer("/res/game/level1/fon2.png")).setPosition(0, 0);
                (this.bgLayerB = new ScrollLayer("/res/game/level1/fon2.png")).setPosition(0, Display.getInstance().getHeight());
                (this.fogLayerA = new ScrollLayer("/res/game/level1/fon.png")).setPosition(0, 0);
                (this.fogLayerB = new ScrollLayer("/res/game/level1/fon.png")).setPosition(0, Display.getInstance().getHeight());
                (this.banner = new ScrollLayer("/res/game/level1/hoynk.png")).setVisible(false);
                // Frame width is a third of the image width, giving the three frames the dust
                // animation steps through.
                this.dustA = new AnimatedLayer("/res/game/level1/toz.png", ResourceLoader.getInstance().getImage("/res/game/level1/toz.png").getWidth() / 3, ResourceLoader.getInstance().getImage("/res/game/level1/toz.png").getHeight());
                this.dustA.setVisible(false);
                this.dustB = new AnimatedLayer("/res/game/level1/toz.png", ResourceLoader.getInstance().getImage("/res/game/level1/toz.png").getWidth() / 3, ResourceLoader.getInstance().getImage("/res/game/level1/toz.png").getHeight());
                this.dustB.setVisible(false);
                this.dustC = new AnimatedLayer("/res/game/level1/toz.png", ResourceLoader.getInstance().getImage("/res/game/level1/toz.png").getWidth() / 3, ResourceLoader.getInstance().getImage("/res/game/level1/toz.png").getHeight());
                this.dustC.setVisible(false);
                this.dustD = new AnimatedLayer("/res/game/level1/toz.png", ResourceLoader.getInstance().getImage("/res/game/level1/toz.png").getWidth() / 3, ResourceLoader.getInstance().getImage("/res/game/level1/toz.png").getHeight());
                this.dustD.setVisible(false);
                (this.pipe = new AnimatedLayer("/res/game/level1/boru.png")).setPosition(0, Display.getInstance().getHeight());
                (this.bush = new AnimatedLayer("/res/game/level1/kok.png")).setPosition(Display.getInstance().getWidth() - this.bush.getWidth(), Display.getInstance().getHeight() << 1);
                (this.bush2 = new AnimatedLayer("/res/game/level1/kok2.png")).setPosition(Display.getInstance().getWidth() - this.bush2.getWidth(), Display.getInstance().getHeight() * 3);
                (this.pipe2 = new AnimatedLayer("/res/game/level1/boru2.png")).setPosition(0, Display.getInstance().getHeight() << 2);
                this.skyLayers = new Vector();
                this.groundLayers = new Vector();
                this.bushLayers = new Vector();
                this.pipeLayers = new Vector();
                this.stemLayers = new Vector();
                this.rootLayers = new Vector();
                this.enemiesA = new Vector();
                this.enemiesB = new Vector();
                this.enemiesC = new Vector();
                this.enemiesD = new Vector();
                this.crumbs = new Vector();
                this.dust = new Vector();
                this.particles = new Vector();
                this.sparks = new Vector();
                this.scorePopups = new Vector();
                this.lives = new Vector();
                // Five lives, stacked by y = height - iconHeight - 7i, so a 208-pixel screen with
                // 6-pixel icons gives y 202, 195, 188, 181 and 174.
                while (this.lives.size() < 5) {
                    this.lives.addElement(new LifeIcon());
                }
                for (int i = 0; i < this.lives.size(); ++i) {
                    final LifeIcon lifeIcon = (LifeIcon) this.lives.elementAt(i);
                    lifeIcon.setPosition(1, Display.getInstance().getHeight() - lifeIcon.getHeight() - i * 7);
                }
                // The starting segment always uses the plain builders, and its pipe, root and stem
                // start at x 10, the spot the pause cycle shakes around.
                this.skyLayers.addElement(this.spriteFactory.createSky());
                this.bushLayers.addElement(this.spriteFactory.createBush());
                this.groundLayers.addElement(this.spriteFactory.createGround());
                this.pipeLayers.addElement(this.spriteFactory.createPipe());
                this.rootLayers.addElement(this.spriteFactory.createRoot());
                this.stemLayers.addElement(this.spriteFactory.createStem());
                ((Tile) this.pipeLayers.lastElement()).setPosition(10, 0);
                ((Tile) this.rootLayers.lastElement()).setPosition(10, 0);
                ((Tile) this.stemLayers.lastElement()).setPosition(10, 0);
                // Starting from 0 aligns every modulo schedule in update() with the new level.
                this.tick = 0;
                this.pauseTimer = new Timer();
                this.roundEndTimer = new Timer();
                this.animTimer = new Timer();
                this.shakeTimer = new Timer();
                // The pause, shake and anim tasks run at once and then every 1000 ms; all four
                // timers are registered with TimerRegistry.
                this.pauseTimer.schedule(new PauseTask(this), 0L, 1000L);
                this.shakeTimer.schedule(new ShakeTask(this), 0L, 1000L);
                // The round-end wait's period is chosen once, 250..1049 ms.
                this.roundEndTimer.schedule(new RoundEndTask(this), 0L, this.random.nextInt(800) + 250);
                this.animTimer.schedule(new AnimTask(this), 0L, 1000L);
                TimerRegistry.getInstance().register(this.pauseTimer);
                TimerRegistry.getInstance().register(this.roundEndTimer);
                TimerRegistry.getInstance().register(this.animTimer);
                TimerRegistry.getInstance().register(this.shakeTimer);
                // update() scrolls and scores in tick units, so this tick rate sets the real speed
                // of everything in the level.
                this.setTickRate(30);
                this.setFrameRate(30);
                // The tune is loaded and started here; update() restarts it whenever it stops.
                SoundManager.getInstance().load("/res/framework/sounds/menu.mid");
                SoundManager.getInstance().play("/res/framework/sounds/menu.mid");
                // The level starts now if the loader already reports ready; otherwise update() starts
                // it once the loader is.
                if (ResourceLoader.getInstance().isReady()) {
                    this.isLoaded = true;
                }
            }
            default:
            
        }
    }
}
