/*
 * Stand-in for CameraKit's camera event (a camera device: not rebuilt). The type is one of
 * "CKCameraReadyEvent", "CKPreviewChangedEvent", "CKCameraStoppedEvent".
 */
package com.wonderkiln.camerakit;

public class CameraKitEvent {
    private final String type;

    CameraKitEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
