package unnamed;

import javax.microedition.lcdui.game.TiledLayer;

/**
 * One level segment of one kind in 8-px cells. Its map lists filled rectangles, five numbers
 * each: top row, bottom row, left column, right column (all inclusive) and the tile index.
 */
public final class Tile extends TiledLayer
{
    public Tile(final String path, final int columns, final int rows, final int[] map) {
        super(columns, rows, ResourceLoader.getInstance().getImage(path), 8, 8);
        for (int i = 0; i < map.length; i += 5) {
            this.fillCells(map[i + 2], map[i], map[i + 3] - map[i + 2] + 1, map[i + 1] - map[i] + 1, map[i + 4]);
        }
    }
}
