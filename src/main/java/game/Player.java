package game;

import unnamed.AnimatedLayer;
import unnamed.Display;
import unnamed.ResourceLoader;

/**
 * The ant. A jump rises by its speed each tick, one less each time (state 1), then falls back
 * as far as it rose (state 2) and ends (state 0). A blocked rise turns into the fall at once.
 */
final class Player extends AnimatedLayer
{
    private static final String IMAGE = "/res/game/level1/antNormal.png";
    private int jumpState;
    private int speed;
    private int risen;
    private boolean blocked;

    Player() {
        super(IMAGE, ResourceLoader.getInstance().getImage(IMAGE).getWidth(), ResourceLoader.getInstance().getImage(IMAGE).getHeight() / 3);
        this.setPosition((Display.getInstance().getWidth() - this.getWidth()) * 2 / 3, Display.getInstance().getHeight() / 3);
    }

    void jump(final int speed) {
        this.jumpState = 1;
        this.speed = speed;
        this.risen = 0;
    }

    int getJumpState() {
        return this.jumpState;
    }

    void setJumpState(final int jumpState) {
        this.jumpState = jumpState;
    }

    void setBlocked(final boolean blocked) {
        this.blocked = blocked;
    }

    boolean isBusy() {
        return this.jumpState != 0;
    }

    void moveUp(final int n) {
        this.move(0, -n);
    }

    void moveDown(final int n) {
        this.move(0, n);
    }

    /** Moves the jump on by one tick. */
    void update() {
        if (this.jumpState == 1) {
            if (this.blocked || this.speed <= 0) {
                this.jumpState = 2;
                this.speed = 0;
            }
            else {
                this.move(0, -this.speed);
                this.risen += this.speed--;
            }
        }
        if (this.jumpState == 2) {
            final int fall = Math.min(++this.speed, this.risen);
            this.move(0, fall);
            this.risen -= fall;
            if (this.risen == 0) {
                this.jumpState = 0;
            }
        }
    }
}
