/*
 * Holds one piece drawn as a filled rectangle or as a cached image; each step() moves it left by
 * its speed, and it is painted at its top-left corner.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.ResourceLoader;

/** A bit of the burst ant: a w x h rectangle in a colour, or an image, that drifts left. */
final class Particle
{
    public int x;
    public int y;
    public int dy;
    private final int colour;
    private final int width;
    private final int height;
    private final Image image;
    /**
     * Starts at 0, so a particle stays put until setSpeed is called; a negative speed moves it
     * right.
     */
    private int speed;

    Particle(final int x, final int y, final int colour, final int width, final int height) {
        this(x, y, colour, width, height, null);
    }

    Particle(final int x, final int y, final int colour, final int width, final int height, final String imagePath) {
        this.x = x;
        this.y = y;
        this.colour = colour;
        this.width = width;
        this.height = height;
        // A null path makes a rectangle particle; otherwise the image comes from the shared cache,
        // and paint draws it instead of the rectangle.
        this.image = imagePath == null ? null : ResourceLoader.getInstance().getImage(imagePath);
    }

    void setSpeed(final int speed) {
        this.speed = speed;
    }

    void step() {
        this.x -= this.speed;
    }

    void paint(final Graphics graphics) {
        if (this.image != null) {
            graphics.drawImage(this.image, this.x, this.y, Graphics.TOP | Graphics.LEFT);
        }
        else {
            graphics.setColor(this.colour);
            graphics.fillRect(this.x, this.y, this.width, this.height);
        }
    }
}
