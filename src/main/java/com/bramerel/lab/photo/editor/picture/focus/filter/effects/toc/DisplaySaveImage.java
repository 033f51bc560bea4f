/*
 * Screen that displays a saved picture. It decodes the file at the path given in the "uri" extra
 * and shows it full size in its one ImageView.
 */
package com.bramerel.lab.photo.editor.picture.focus.filter.effects.toc;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the picture that the editor saved, decoded from the path in the "uri" extra.
 */
public class DisplaySaveImage extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_save_image);
        ImageView savedImage = (ImageView) findViewById(R.id.saved_image);
        // decodeFile returns null for a file it cannot decode, which leaves the view empty.
        savedImage.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("uri")));
    }
}
