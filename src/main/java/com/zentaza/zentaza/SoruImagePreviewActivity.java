/*
 * Reads the Soru passed as serialized_object, turns its soru text into an image URL through
 * Helper, and has Picasso load it into a PhotoView, which provides the pinch zoom.
 */
package com.zentaza.zentaza;

import android.app.Activity;
import android.os.Bundle;

import com.github.chrisbanes.photoview.PhotoView;
import com.squareup.picasso.Picasso;
import com.zentaza.zentaza.pojos.Soru;

/**
 * Shows the image of the question in the extra serialized_object full screen, zoomable.
 */
public class SoruImagePreviewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_soru_image_preview);
        Soru soru = (Soru) getIntent().getSerializableExtra("serialized_object");
        PhotoView soruResmi = (PhotoView) findViewById(R.id.soruResmi);
        // Picasso loads asynchronously, so the view stays empty until the download finishes.
        Picasso.get().load(Helper.getImageURLFromSoru(soru.getSoru())).into(soruResmi);
    }
}
