/*
 * Stands in for ExoPlayer 2's Mp4Extractor (a renderer; not rebuilt here). It decodes nothing: it
 * reads the clip's MP4 header, the duration from the mvhd box (timescale and duration) and the
 * video size from the first tkhd box with a width (16.16 fixed point), versions 0 and 1. FACTORY
 * is the one extractor the app names.
 */
package com.google.android.exoplayer2.extractor.mp4;

import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public final class Mp4Extractor {

    public static final Mp4Extractor FACTORY = new Mp4Extractor();

    private Mp4Extractor() {
    }

    /**
     * Walks the top-level boxes to the end of moov, descending into moov and trak, and appends the
     * clip's window to the timeline. A file without moov ends in EOFException.
     */
    public void extract(final DataSource source, Timeline timeline) throws IOException {
        DataInputStream in = new DataInputStream(new InputStream() {
            @Override
            public int read() throws IOException {
                byte[] one = new byte[1];
                return source.read(one, 0, 1) < 1 ? -1 : one[0] & 0xFF;
            }

            @Override
            public int read(byte[] buffer, int offset, int length) throws IOException {
                return source.read(buffer, offset, length);
            }
        });

        long durationMs = -1;
        int width = 0;
        int height = 0;
        long position = 0;
        long moovEnd = Long.MAX_VALUE;
        while (position < moovEnd) {
            long size = in.readInt() & 0xFFFFFFFFL;
            byte[] typeBytes = new byte[4];
            in.readFully(typeBytes);
            String type = new String(typeBytes, StandardCharsets.US_ASCII);
            int headerSize = 8;
            if (size == 1) {
                size = in.readLong();
                headerSize = 16;
            }

            if (type.equals("moov") || type.equals("trak")) {
                if (type.equals("moov")) {
                    moovEnd = position + size;
                }
                position += headerSize;
                continue;
            }

            if (type.equals("mvhd") || type.equals("tkhd")) {
                ByteBuffer box = ByteBuffer.wrap(new byte[(int) (size - headerSize)]);
                in.readFully(box.array());
                boolean version1 = box.get() == 1;
                // Past version, flags and the creation and modification times.
                int timesEnd = version1 ? 20 : 12;
                if (type.equals("mvhd")) {
                    long timescale = box.getInt(timesEnd) & 0xFFFFFFFFL;
                    long duration = version1 ? box.getLong(timesEnd + 4)
                            : box.getInt(timesEnd + 4) & 0xFFFFFFFFL;
                    durationMs = duration * 1000 / timescale;
                } else if (width == 0) {
                    // Past track id, reserved, duration, reserved, layer, alternate group, volume,
                    // reserved and matrix.
                    int sizeAt = timesEnd + 8 + (version1 ? 8 : 4) + 52;
                    width = box.getInt(sizeAt) >>> 16;
                    height = box.getInt(sizeAt + 4) >>> 16;
                }
            } else {
                in.skipNBytes(size - headerSize);
            }
            position += size;
        }

        if (durationMs < 0) {
            throw new IOException("No mvhd box in the MP4 header");
        }
        timeline.addWindow(durationMs, width, height);
    }
}
