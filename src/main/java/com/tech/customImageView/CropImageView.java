package com.tech.customImageView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows a bitmap (fitted in the view) with a crop frame over it, at first around the whole
 * image. Dragging inside the frame moves it; dragging a corner or an edge resizes it. The frame
 * is kept in the bitmap's own pixels, so getCroppedBitmap gives exactly the pixels inside it.
 */
public class CropImageView extends ImageView {

	/** How the frame's sides may relate; only a free ratio is known. */
	public enum CropMode {
		RATIO_FREE
	}

	/**
	 * The turns rotateImage knows; degrees is the angle handed to Matrix.postRotate.
	 */
	public enum RotateDegrees {
		ROTATE_90D(90);

		final int degrees;

		RotateDegrees(int degrees) {
			this.degrees = degrees;
		}
	}

	private Bitmap bitmap;
	private final RectF frame = new RectF();
	private CropMode cropMode = CropMode.RATIO_FREE;
	/** The edges that follow the finger; all four while the frame is moved. */
	private boolean left, top, right, bottom;
	private float lastX, lastY;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// toView and the touch mapping read the image matrix, so the scale type decides how bitmap
		// pixels land in the view.
		setScaleType(ScaleType.FIT_CENTER);
	}

	public void setCropMode(CropMode mode) {
		cropMode = mode;
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		bitmap = bm;
		if (bm != null) {
			// A new bitmap starts with the frame around all of it, in its pixels. With null the
			// old frame stays, since drawing and touches skip a null bitmap.
			frame.set(0, 0, bm.getWidth(), bm.getHeight());
		}
		super.setImageBitmap(bm);
	}

	/** Turns the image; the frame goes back around the whole image. */
	public void rotateImage(RotateDegrees degrees) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees.degrees);
		// This goes through setImageBitmap, so the frame resets to the turned size: a 400x300
		// bitmap gives a 300x400 frame.
		setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
	}

	public Bitmap getCroppedBitmap() {
		Rect r = new Rect();
		// Rounds the float frame to whole bitmap pixels for createBitmap.
		frame.round(r);
		return Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
	}

	/** The image matrix as drawn: bitmap pixels to view coordinates. */
	private Matrix toView() {
		Matrix matrix = new Matrix(getImageMatrix());
		// getImageMatrix maps to the content area. The padding moves it to the view's own
		// coordinates, where touches arrive and where onDraw's canvas draws.
		matrix.postTranslate(getPaddingLeft(), getPaddingTop());
		return matrix;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bitmap == null) {
			return;
		}
		RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		RectF shown = new RectF(frame);
		Matrix matrix = toView();
		matrix.mapRect(image);
		matrix.mapRect(shown);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0x99000000);
		// Four bands darken the image outside the frame: above, below, then left and right between
		// its top and bottom, so no area is darkened twice.
		canvas.drawRect(image.left, image.top, image.right, shown.top, paint);
		canvas.drawRect(image.left, shown.bottom, image.right, image.bottom, paint);
		canvas.drawRect(image.left, shown.top, shown.left, shown.bottom, paint);
		canvas.drawRect(shown.right, shown.top, image.right, shown.bottom, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
		canvas.drawRect(shown, paint);
		float handle = 8 * getResources().getDisplayMetrics().density;
		paint.setStyle(Paint.Style.FILL);
		for (float x : new float[]{shown.left, shown.right}) {
			for (float y : new float[]{shown.top, shown.bottom}) {
				// A square handle centred on each corner.
				canvas.drawRect(x - handle / 2, y - handle / 2, x + handle / 2, y + handle / 2, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (bitmap == null) {
			return false;
		}
		Matrix inverse = new Matrix();
		// Touches are mapped back into bitmap pixels, where the frame is kept.
		toView().invert(inverse);
		float[] point = {event.getX(), event.getY()};
		inverse.mapPoints(point);
		float x = point[0], y = point[1];
		// A finger's reach, in the bitmap's pixels; also the smallest side the frame keeps.
		float reach = inverse.mapRadius(24 * getResources().getDisplayMetrics().density);
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				RectF grab = new RectF(frame);
				// A press up to reach outside the frame still grabs its edge.
				grab.inset(-reach, -reach);
				if (!grab.contains(x, y)) {
					// Declining the press leaves the whole gesture to others; none of its later
					// events come here.
					return false;
				}
				left = Math.abs(x - frame.left) < reach;
				// When both sides are within reach of a narrow frame, the left or top one wins.
				right = !left && Math.abs(x - frame.right) < reach;
				top = Math.abs(y - frame.top) < reach;
				bottom = !top && Math.abs(y - frame.bottom) < reach;
				if (!left && !right && !top && !bottom) {
					// Away from every edge, the whole frame moves.
					left = right = top = bottom = true;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				float w = bitmap.getWidth(), h = bitmap.getHeight();
				if (left && right && top && bottom) {
					// The move is cut short so the frame stays inside the bitmap without changing
					// size.
					frame.offset(clamp(x - lastX, -frame.left, w - frame.right), clamp(y - lastY, -frame.top, h - frame.bottom));
				} else {
					// Never more than the bitmap's shorter side, so each clamp below keeps a valid
					// range.
					float min = Math.min(reach, Math.min(w, h));
					if (left) frame.left = clamp(x, 0, frame.right - min);
					if (right) frame.right = clamp(x, frame.left + min, w);
					if (top) frame.top = clamp(y, 0, frame.bottom - min);
					if (bottom) frame.bottom = clamp(y, frame.top + min, h);
				}
				invalidate();
				break;
		}
		// Saved on every event, the press too, so the first move is measured from the press.
		lastX = x;
		lastY = y;
		return true;
	}

	private static float clamp(float value, float min, float max) {
		return Math.max(min, Math.min(max, value));
	}
}
