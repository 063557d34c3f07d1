/*
 * Asks for privacy consent at start-up. Once consent is stored in sp, the screen forwards straight
 * to MainActivity. Until then it offers links that open WebActivity for two documents. Agree
 * stores the flag and opens MainActivity; disagree only closes the screen.
 */
package com.dalbelia.moodbar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chat.xb2023.R;

public class PrivacyAgreeActivity extends SwipeActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Launcher gate: once agreed, later starts go straight on to the home screen.
		if (sp.isAgreePrivacy()) {
			startActivity(new Intent(this, MainActivity.class));
			finish();
			// The return skips setContentView and the listeners for an activity that is already
			// finishing.
			return;
		}
		setContentView(R.layout.activity_privacy_agree);

		TextView privacyPl = findViewById(R.id.tv_privacy_pl);
		privacyPl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PrivacyAgreeActivity.this,WebActivity.class);
				// WebActivity picks its page from the "webname" extra: "privacy" here,
				// "userregister" below.
				intent.putExtra("webname","privacy");
				startActivity(intent);
			}
		});

		setSwipeAnyWhere(true);

		TextView userPl = findViewById(R.id.tv_user_register);
		userPl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PrivacyAgreeActivity.this,WebActivity.class);
				intent.putExtra("webname","userregister");
				startActivity(intent);
			}
		});

		LinearLayout privacyAgree = findViewById(R.id.ll_agree);
		privacyAgree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is saved before MainActivity starts, so the next onCreate takes the
				// early forward.
				sp.setPrivacyAgreed(true);
				startActivity(new Intent(PrivacyAgreeActivity.this,MainActivity.class));
				finish();
			}
		});

		LinearLayout privacyDiagree=findViewById(R.id.ll_donot_agree);
		privacyDiagree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No flag is stored, so the consent screen shows again next time.
				finish();
			}
		});
	}
}
