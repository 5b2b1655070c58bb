package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/** Loads each image once and keeps it; preload() loads a list in the background. */
public final class ResourceLoader
{
    private static final ResourceLoader instance = new ResourceLoader();
    private final Hashtable images = new Hashtable();
    private volatile boolean ready;

    public static ResourceLoader getInstance() {
        return instance;
    }

    public synchronized Image getImage(final String path) {
        Image image = (Image) this.images.get(path);
        if (image == null) {
            try {
                image = Image.createImage(path);
            }
            catch (final IOException e) {
                throw new IllegalArgumentException("cannot load " + path);
            }
            this.images.put(path, image);
        }
        return image;
    }

    /** Loads the images in a thread of their own; isReady() is true once all are loaded. */
    public void preload(final String[] paths) {
        new Thread() {
            public void run() {
                for (int i = 0; i < paths.length; ++i) {
                    ResourceLoader.this.getImage(paths[i]);
                }
                ResourceLoader.this.ready = true;
            }
        }.start();
    }

    public boolean isReady() {
        return this.ready;
    }
}
