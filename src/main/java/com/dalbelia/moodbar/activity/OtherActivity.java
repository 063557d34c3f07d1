/*
 * Shows a full-screen image; tapping it calls ActivityCompat.finishAfterTransition, which plays a
 * return transition where one is set and otherwise simply finishes.
 */
package com.dalbelia.moodbar.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.chat.xb2023.R;

/**
 * This class displays an enlarged image; tapping it closes the screen.
 */
public class OtherActivity extends AppCompatActivity {
	public ImageView zoomImageView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_other);

		zoomImageView = findViewById(R.id.iv_fangda_img);
		zoomImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityCompat.finishAfterTransition(OtherActivity.this);
			}
		});
	}
}
