package unnamed;

import javax.microedition.lcdui.game.Sprite;

/** A layer of one whole image. */
public class ScrollLayer extends Sprite
{
    public ScrollLayer(final String path) {
        super(ResourceLoader.getInstance().getImage(path));
    }
}
