/*
 * Stands in for ExoPlayer 2's FileDataSource (a renderer; not rebuilt here): reads a local file,
 * named by the path of the URI.
 */
package com.google.android.exoplayer2.upstream;

import java.io.FileInputStream;
import java.io.IOException;

public final class FileDataSource extends DataSource {

    /**
     * Throws FileNotFoundException (an IOException) for a missing file.
     */
    @Override
    public void open(DataSpec dataSpec) throws IOException {
        stream = new FileInputStream(dataSpec.uri.getPath());
    }
}
