// Stand-in for cameraview's Flash setting (com.otaliastudios.cameraview).
package com.otaliastudios.cameraview;

public enum Flash {
    OFF, TORCH
}
