package game;

import unnamed.ScrollLayer;

/** One of the lives shown at the bottom left. */
final class LifeIcon extends ScrollLayer
{
    LifeIcon() {
        super("/res/game/level1/life.png");
    }
}
