/*
 * Wraps a non-null File as a Glide Resource that returns that same object from get, reports a
 * fixed size of 1 and does nothing on recycle.
 */
package app.file.loader;

import java.io.File;
import java.util.Objects;

import com.bumptech.glide.load.engine.Resource;

public class FileResource implements Resource {
    public final Object file;

    public FileResource(File file) {
        Objects.requireNonNull(file, "Argument must not be null");
        this.file = file;
    }

    @Override
    public Class getResourceClass() {
        // Reports the runtime class of the wrapped object.
        return this.file.getClass();
    }

    @Override
    public void recycle() {
    }

    @Override
    public final Object get() {
        return this.file;
    }

    @Override
    public final int getSize() {
        return 1;
    }
}
