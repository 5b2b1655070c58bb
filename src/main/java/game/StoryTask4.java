package game;

/** Story state 4 (s5.jpg); leads to state 5. */
final class StoryTask4 extends StoryTask
{
    StoryTask4(final GameScreen screen) {
        super(screen, 4);
    }
}
