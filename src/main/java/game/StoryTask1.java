package game;

/** Story state 1 (s2.jpg); leads to state 2. */
final class StoryTask1 extends StoryTask
{
    StoryTask1(final GameScreen screen) {
        super(screen, 1);
    }
}
