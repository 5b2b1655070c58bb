package game;

import java.util.Random;

import unnamed.AnimatedLayer;
import unnamed.Display;
import unnamed.ResourceLoader;

/**
 * A spark, types 0..11. Type 5 is the bad one: one frame and negative points, and touching it
 * costs a life. The others have three frames and 5, 10 or 15 points. Each starts below the
 * bottom edge at a random x on the screen.
 */
final class Enemy extends AnimatedLayer
{
    private static final Random random = new Random();
    public final int type;
    public final int points;

    Enemy(final int type) {
        super(image(type), ResourceLoader.getInstance().getImage(image(type)).getHeight(), ResourceLoader.getInstance().getImage(image(type)).getHeight());
        this.type = type;
        this.points = type == 5 ? -10 : 5 * (type % 3 + 1);
        this.setPosition(random.nextInt(Display.getInstance().getWidth() - this.getWidth()), Display.getInstance().getHeight() + random.nextInt(Display.getInstance().getHeight()));
    }

    /** The image of a type: square frames side by side. */
    private static String image(final int type) {
        return type == 5 ? "/res/game/level1/spark_bad.png" : "/res/game/level1/spark.png";
    }
}
