/*
 * Stands in for ExoPlayer 2's DataSource (a renderer; not rebuilt here): reads the bytes of the
 * clip it opened, for the extractor to read the clip's header. An abstract class here, holding the
 * opened stream for its two subclasses.
 */
package com.google.android.exoplayer2.upstream;

import java.io.IOException;
import java.io.InputStream;

public abstract class DataSource {

    protected InputStream stream;

    /**
     * Throws IOException when the clip cannot be opened, e.g. a missing file.
     */
    public abstract void open(DataSpec dataSpec) throws IOException;

    /**
     * Returns the number of bytes read, or -1 at the end of the clip.
     */
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        return stream.read(buffer, offset, readLength);
    }

    public void close() throws IOException {
        stream.close();
    }

    public interface Factory {

        DataSource createDataSource();
    }
}
