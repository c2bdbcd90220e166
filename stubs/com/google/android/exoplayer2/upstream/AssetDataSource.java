/*
 * Stands in for ExoPlayer 2's AssetDataSource (a renderer; not rebuilt here): reads an asset named
 * by the path of the URI (file:///android_asset/x, asset:///x or x).
 */
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;

public final class AssetDataSource extends DataSource {

    private final AssetManager assetManager;

    public AssetDataSource(Context context) {
        assetManager = context.getAssets();
    }

    /**
     * Throws FileNotFoundException (an IOException) for a missing asset.
     */
    @Override
    public void open(DataSpec dataSpec) throws IOException {
        String path = dataSpec.uri.getPath();
        if (path.startsWith("/android_asset/")) {
            path = path.substring("/android_asset/".length());
        } else if (path.startsWith("/")) {
            path = path.substring(1);
        }
        stream = assetManager.open(path);
    }
}
