package game;

/** Story state 2 (s3.jpg); leads to state 3. */
final class StoryTask2 extends StoryTask
{
    StoryTask2(final GameScreen screen) {
        super(screen, 2);
    }
}
