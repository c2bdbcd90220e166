/*
 * Stand-in for CameraKit's captured picture (a camera device: not rebuilt). The app takes no
 * pictures; the type only completes the listener's signature.
 */
package com.wonderkiln.camerakit;

public class CameraKitImage {
}
