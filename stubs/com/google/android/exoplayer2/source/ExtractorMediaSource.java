/*
 * Stands in for ExoPlayer 2's ExtractorMediaSource (a renderer; not rebuilt here): one clip, whose
 * header its extractor reads through a DataSource from the factory when the player prepares it.
 */
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.mp4.Mp4Extractor;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;

/**
 * Reads the clip's header synchronously in prepareSource, unlike ExoPlayer, which loads on a
 * loader thread; an unset extractor stays null here, where ExoPlayer defaults to
 * DefaultExtractorsFactory.
 */
public final class ExtractorMediaSource implements MediaSource {

    private final DataSource.Factory dataSourceFactory;
    private final Mp4Extractor extractor;
    private final Uri uri;

    private ExtractorMediaSource(DataSource.Factory dataSourceFactory, Mp4Extractor extractor, Uri uri) {
        this.dataSourceFactory = dataSourceFactory;
        this.extractor = extractor;
        this.uri = uri;
    }

    @Override
    public void prepareSource(Timeline timeline) throws IOException {
        DataSource dataSource = dataSourceFactory.createDataSource();
        dataSource.open(new DataSpec(uri));
        try {
            extractor.extract(dataSource, timeline);
        } finally {
            dataSource.close();
        }
    }

    public static final class Factory {

        private final DataSource.Factory dataSourceFactory;
        private Mp4Extractor extractor;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public Factory setExtractorsFactory(Mp4Extractor extractor) {
            this.extractor = extractor;
            return this;
        }

        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource(dataSourceFactory, extractor, uri);
        }
    }
}
