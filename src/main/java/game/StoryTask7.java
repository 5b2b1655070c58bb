package game;

/** Story state 7 (s8.jpg); leads to state 8. */
final class StoryTask7 extends StoryTask
{
    StoryTask7(final GameScreen screen) {
        super(screen, 7);
    }
}
