package game;

/** Story state 0 (s1.jpg); leads to state 1. */
final class StoryTask0 extends StoryTask
{
    StoryTask0(final GameScreen screen) {
        super(screen, 0);
    }
}
