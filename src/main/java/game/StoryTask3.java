package game;

/** Story state 3 (s4.jpg); leads to state 4. */
final class StoryTask3 extends StoryTask
{
    StoryTask3(final GameScreen screen) {
        super(screen, 3);
    }
}
