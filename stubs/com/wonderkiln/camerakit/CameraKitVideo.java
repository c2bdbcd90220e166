/*
 * Stand-in for CameraKit's recorded video (a camera device: not rebuilt): the file a recording
 * went to.
 */
package com.wonderkiln.camerakit;

import java.io.File;

public class CameraKitVideo {
    private final File videoFile;

    CameraKitVideo(File videoFile) {
        this.videoFile = videoFile;
    }

    public File getVideoFile() {
        return videoFile;
    }
}
