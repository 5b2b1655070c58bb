/*
 * Keeps, in memory, the state number the game screen shows, and keeps nine stage scores, each in a
 * record store named stage0 to stage8. A score set with setScore reaches its store only through
 * save, and getScore always reads the store back.
 */
package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/** The state the game screen shows (0..7 story, 8 level) and the nine stages' saved scores. */
public final class GameState
{
    private static final GameState instance = new GameState();
    private final Stage[] stages = new Stage[9];
    private int state;

    private GameState() {
        for (int i = 0; i < this.stages.length; ++i) {
            this.stages[i] = new Stage("stage" + i);
        }
    }

    public static GameState getInstance() {
        return instance;
    }

    public int getState() {
        return this.state;
    }

    public void setState(final int state) {
        this.state = state;
    }

    public Stage getStage(final int n) {
        // n must be 0..8, or the array index throws.
        return this.stages[n];
    }

    /** A stage's score, kept in a record store of its own as one 4-byte record. */
    public static final class Stage
    {
        private final String storeName;
        private int score;

        Stage(final String storeName) {
            this.storeName = storeName;
        }

        public void setScore(final int score) {
            this.score = score;
        }

        public void save() {
            // Stored big-endian, so a score of 300 becomes the bytes 0, 0, 1, 44.
            final byte[] data = { (byte) (this.score >> 24), (byte) (this.score >> 16), (byte) (this.score >> 8), (byte) this.score };
            try {
                final RecordStore store = RecordStore.openRecordStore(this.storeName, true);
                // A new store has no record, so the first save adds one, which RMS numbers 1;
                // later saves overwrite record 1.
                if (store.getNumRecords() == 0) {
                    store.addRecord(data, 0, data.length);
                }
                else {
                    store.setRecord(1, data, 0, data.length);
                }
                store.closeRecordStore();
            }
            catch (final RecordStoreException e) {
                throw new IllegalStateException("cannot save " + this.storeName + ": " + e);
            }
        }

        /** The score read back from the record store; 0 when none is saved. */
        public int getScore() {
            try {
                final RecordStore store = RecordStore.openRecordStore(this.storeName, true);
                // Opening with create set to true makes an empty store for a stage never saved, so
                // that stage reads as 0.
                final byte[] data = store.getNumRecords() == 0 ? new byte[4] : store.getRecord(1);
                store.closeRecordStore();
                // Masking each byte with 0xFF stops sign extension, so -10, saved as FF FF FF F6,
                // reads back as -10.
                return (data[0] & 0xFF) << 24 | (data[1] & 0xFF) << 16 | (data[2] & 0xFF) << 8 | data[3] & 0xFF;
            }
            catch (final RecordStoreException e) {
                throw new IllegalStateException("cannot read " + this.storeName + ": " + e);
            }
        }
    }
}
