/*
 * Collects the timers of the running screen so cancelAll can stop them together; a cancelled Timer
 * refuses new tasks with IllegalStateException.
 */
package unnamed;

import java.util.Timer;
import java.util.Vector;

/** The timers of the running screen, cancelled together when it closes. */
public final class TimerRegistry
{
    private static final TimerRegistry instance = new TimerRegistry();
    private final Vector timers = new Vector();

    public static TimerRegistry getInstance() {
        return instance;
    }

    public synchronized void register(final Timer timer) {
        this.timers.addElement(timer);
    }

    public synchronized void cancelAll() {
        for (int i = 0; i < this.timers.size(); ++i) {
            ((Timer) this.timers.elementAt(i)).cancel();
        }
        // Emptied after cancelling, so the list then holds only timers registered afterwards.
        this.timers.removeAllElements();
    }
}
