// Stand-in for cameraview's CameraListener (com.otaliastudios.cameraview).
package com.otaliastudios.cameraview;

public abstract class CameraListener {
    public void onPictureTaken(PictureResult result) {
    }
}
