/*
 * Wraps Sprite so layers name their image by resource path and get it through ResourceLoader,
 * which loads each path once; frames are cut to the given width and height.
 */
package unnamed;

import javax.microedition.lcdui.game.Sprite;

/** A layer whose image is cut into frames. */
public class AnimatedLayer extends Sprite
{
    public AnimatedLayer(final String path) {
        super(ResourceLoader.getInstance().getImage(path));
    }

    public AnimatedLayer(final String path, final int frameWidth, final int frameHeight) {
        super(ResourceLoader.getInstance().getImage(path), frameWidth, frameHeight);
    }

    public void setImage(final String path, final int frameWidth, final int frameHeight) {
        this.setImage(ResourceLoader.getInstance().getImage(path), frameWidth, frameHeight);
    }
}
