package game;

import unnamed.Tile;

/**
 * Builds the six tiles of a level segment, 22 x 27 cells of 8 px: as wide as the screen and about
 * as high. The sky is the scenery that shows the bushes (tile 1) and the ground ledges (tile 2);
 * the pipe column at the left (tile 1) shows its stems (2) and roots (3). Bush, ground, stem and
 * root tiles are only tested for collisions. Each kind has a normal and an alternative map.
 */
final class SpriteFactory
{
    static final String SKY = "/res/game/level1/sky.png";
    static final String PIPE = "/res/game/level1/pipe.png";
    private static final int COLUMNS = 22;
    private static final int ROWS = 27;
    // top row, bottom row, left column, right column, tile
    private static final int[] BUSH = { 12, 12, 6, 9, 1 };
    private static final int[] BUSH_ALT = { 16, 16, 13, 15, 1 };
    private static final int[] GROUND = { 22, 22, 18, 21, 2 };
    private static final int[] GROUND_ALT = { 4, 4, 16, 21, 2 };
    private static final int[] STEM = { 4, 4, 2, 9, 2 };
    private static final int[] STEM_ALT = { 20, 20, 2, 7, 2 };
    private static final int[] ROOT = { 13, 13, 2, 5, 3 };
    private static final int[] ROOT_ALT = { 8, 8, 2, 6, 3 };
    private static final int[] COLUMN = { 0, 26, 0, 1, 1 };
    // the drawn maps show exactly the cells that the collision maps test
    private static final int[] SKY_MAP = join(BUSH, GROUND);
    private static final int[] SKY_ALT = join(BUSH_ALT, GROUND_ALT);
    private static final int[] PIPE_MAP = join(COLUMN, join(STEM, ROOT));
    private static final int[] PIPE_ALT = join(COLUMN, join(STEM_ALT, ROOT_ALT));
    /** The last roll of the segment variant, 1..22. */
    public int variant;

    private static int[] join(final int[] first, final int[] second) {
        final int[] map = new int[first.length + second.length];
        System.arraycopy(first, 0, map, 0, first.length);
        System.arraycopy(second, 0, map, first.length, second.length);
        return map;
    }

    private static Tile tile(final String path, final int[] map) {
        return new Tile(path, COLUMNS, ROWS, map);
    }

    Tile createSky() {
        return tile(SKY, SKY_MAP);
    }

    Tile createSkyAlt() {
        return tile(SKY, SKY_ALT);
    }

    Tile createPipe() {
        return tile(PIPE, PIPE_MAP);
    }

    Tile createPipeAlt() {
        return tile(PIPE, PIPE_ALT);
    }

    Tile createBush() {
        return tile(SKY, BUSH);
    }

    Tile createBushAlt() {
        return tile(SKY, BUSH_ALT);
    }

    Tile createGround() {
        return tile(SKY, GROUND);
    }

    Tile createGroundAlt() {
        return tile(SKY, GROUND_ALT);
    }

    Tile createStem() {
        return tile(PIPE, STEM);
    }

    Tile createStemAlt() {
        return tile(PIPE, STEM_ALT);
    }

    Tile createRoot() {
        return tile(PIPE, ROOT);
    }

    Tile createRootAlt() {
        return tile(PIPE, ROOT_ALT);
    }
}
