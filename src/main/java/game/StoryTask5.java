package game;

/** Story state 5 (s6.jpg); leads to state 6. */
final class StoryTask5 extends StoryTask
{
    StoryTask5(final GameScreen screen) {
        super(screen, 5);
    }
}
