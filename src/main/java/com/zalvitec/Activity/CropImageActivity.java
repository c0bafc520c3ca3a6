/*
 * Lets the user crop the bitmap held in MainApplication.cropped and stores the result back in that
 * same field. onCreate clears Profile.isCropppedCalled and loads that bitmap into the
 * CropImageView. Done saves getCroppedBitmap into the application field, sets the flag to true and
 * returns RESULT_OK with an empty intent. Rotate turns the image 90 degrees, and Change reloads
 * the application bitmap.
 */
package com.zalvitec.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.tech.customImageView.CropImageView;
import com.tech.prayas.R;

public class CropImageActivity extends Activity {

	private static final String KEY_IMG_INDEX = "img_index";

	private CropImageView mCropView;
	private RelativeLayout mRootLayout;
	/**
	 * Starts at 5 and stays within 1–5 after increments; it is saved and restored across
	 * recreation.
	 */
	private int mImageIndex = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature has to come before setContentView, or the window rejects it.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_cropimageview);
		findViews();
		Profile.isCropppedCalled=false;
		mCropView.setImageBitmap(getImageForIndex(mImageIndex));
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putInt(KEY_IMG_INDEX, mImageIndex);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		// Runs after onCreate has already loaded the image, so the restored index only matters for
		// later Change presses.
		mImageIndex = savedInstanceState.getInt(KEY_IMG_INDEX);
	}

	private final View.OnClickListener btnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.buttonRotateImage:
				mCropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
				break;
			case R.id.buttonChangeImage:
				incrementImageIndex();
				mCropView.setImageBitmap(getImageForIndex(mImageIndex));
				break;
				case R.id.buttonDone:
					((MainApplication) getApplication()).cropped=mCropView.getCroppedBitmap();
					Profile.isCropppedCalled=true;
					Intent returnIntent = new Intent();
					setResult(Activity.RESULT_OK, returnIntent);
					finish();
				break;
			}
		}
	};

	private void findViews() {
		mCropView = (CropImageView) findViewById(R.id.cropImageView);
		mCropView.setCropMode(CropImageView.CropMode.RATIO_FREE);

		((Button) findViewById(R.id.buttonDone)).setOnClickListener(btnListener);
		((Button) findViewById(R.id.buttonRotateImage)).setOnClickListener(btnListener);
		((Button) findViewById(R.id.buttonChangeImage)).setOnClickListener(btnListener);
		mRootLayout = (RelativeLayout) findViewById(R.id.layout_root);
	}

	/**
	 * Wraps past 5 back to 1, e.g. 5 becomes 6 and then 1, while 3 becomes 4.
	 */
	private void incrementImageIndex() {
		++mImageIndex;
		if (mImageIndex > 5) {
			mImageIndex -= 5;
		}
	}

	// The index is ignored; the image to crop is always the one held by the application
	public Bitmap getImageForIndex(int index) {

		return ((MainApplication) getApplication()).cropped;

	}
}
