package game;

/** Story state 6 (s7.jpg); leads to state 7. */
final class StoryTask6 extends StoryTask
{
    StoryTask6(final GameScreen screen) {
        super(screen, 6);
    }
}
