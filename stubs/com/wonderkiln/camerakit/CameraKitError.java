/*
 * Stand-in for CameraKit's camera error (a camera device: not rebuilt). The stand-in camera never
 * fails; the type only completes the listener's signature.
 */
package com.wonderkiln.camerakit;

public class CameraKitError {
}
