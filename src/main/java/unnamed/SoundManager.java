/*
 * Loads MIDI songs through MMAPI into players kept per resource path and starts them on demand.
 * Each path is prepared at most once. When a path cannot be made ready, or later fails to start,
 * it is mapped to itself as a marker, so later calls stay silent without retrying. isPlaying
 * reports whether the last song started is still in the STARTED state.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays MIDI songs through MMAPI. A song that the phone cannot play is reported once and left
 * silent; the game goes on.
 */
public final class SoundManager
{
    private static final SoundManager instance = new SoundManager();
    /**
     * Each value is either a Player or, for a song that cannot play, the path String itself.
     */
    private final Hashtable players = new Hashtable();
    private Player current;

    public static SoundManager getInstance() {
        return instance;
    }

    public synchronized void load(final String path) {
        if (this.players.containsKey(path)) {
            return;
        }
        Player player = null;
        try {
            player = Manager.createPlayer(this.getClass().getResourceAsStream(path), "audio/midi");
            // this phone's MIDI player stays unrealized only when it has a sequencer to play on
            if (player.getState() != Player.UNREALIZED) {
                player = null;
            }
            else {
                // prefetch acquires the player's resources so that start() can begin with less
                // delay.
                player.prefetch();
            }
        }
        catch (final Exception e) {
            player = null;
        }
        if (player == null) {
            System.out.println("Sound: this phone cannot play " + path + "; the game goes on without it");
            this.players.put(path, path);
        }
        else {
            this.players.put(path, player);
        }
    }

    public synchronized void play(final String path) {
        // Loads on first use, so play works without an earlier load call.
        this.load(path);
        final Object player = this.players.get(path);
        if (player instanceof Player) {
            this.current = (Player) player;
            try {
                this.current.start();
            }
            catch (final Exception e) {
                System.out.println("Sound: " + path + " did not start (" + e + "); the game goes on without it");
                this.players.put(path, path);
                this.current = null;
            }
        }
    }

    public synchronized boolean isPlaying() {
        return this.current != null && this.current.getState() == Player.STARTED;
    }
}
