package game;

/** Points shown where a spark was taken; penalty popups use the "fire_sayi" font. */
final class ScorePopup
{
    public int x;
    public int y;
    public final int value;
    public final boolean penalty;

    ScorePopup(final int x, final int y, final int value, final boolean penalty) {
        this.x = x;
        this.y = y;
        this.value = value;
        this.penalty = penalty;
    }
}
