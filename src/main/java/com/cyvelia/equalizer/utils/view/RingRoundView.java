/*
 * Draws a pie-shaped slice of a bitmap. The bitmap, scaled to fit the view and centred, serves as
 * a shader texture, and a wedge is filled clockwise from the bottom of the image by the sweep
 * angle. The bitmap comes from the bitmaps attribute, setBmp or setBitmap; each size or bitmap
 * change rebuilds the shader, and setDegree sets the sweep within 50 to 310 degrees. While the
 * view is disabled the wedge is fixed at 50 degrees.
 */
package com.cyvelia.equalizer.utils.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.cyvelia.equalizer.R;

public class RingRoundView extends View {
	/**
	 * Attribute set read in the constructor; index 0 holds the drawable resource for the bitmap.
	 */
	public static final int[] STYLEABLE = {R.attr.bitmaps};
	private Bitmap bitmap;
	private float viewWidth;
	private float viewHeight;
	/**
	 * Area of the view covered by the fitted bitmap, computed in initShader; drawArc uses it as
	 * the oval.
	 */
	private RectF bounds = new RectF();
	/**
	 * Wedge angle in degrees; stays 0 until setDegree is called, which then keeps it within
	 * 50..310.
	 */
	private float sweep = 0;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RingRoundView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		TypedArray attributes = context.obtainStyledAttributes(attrs, STYLEABLE);
		this.bitmap = BitmapFactory.decodeResource(getResources(), attributes.getResourceId(0, 0));
		attributes.recycle();
	}

	private void initShader() {
		// One matrix maps bitmap coordinates onto the view and serves both the shader and bounds,
		// so the arc's oval lines up with the painted image.
		Matrix matrix = new Matrix();
		RectF src = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		matrix.setRectToRect(src, new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(matrix);
		paint.setShader(shader);
		paint.setAntiAlias(true);
		matrix.mapRect(bounds, src);
	}

	@Override
	public void onDraw(Canvas canvas) {
		if(isEnabled()) {
			// Start angle 90 points straight down in screen coordinates; the wedge grows
			// clockwise, and useCenter true closes it to the centre as a pie slice.
			canvas.drawArc(bounds, 90, sweep, true, paint);
		} else {
			canvas.drawArc(bounds, 90, 50, true, paint);
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if(MeasureSpec.getSize(widthMeasureSpec) < MeasureSpec.getSize(heightMeasureSpec)) {
			super.onMeasure(widthMeasureSpec, widthMeasureSpec);
		} else {
			super.onMeasure(heightMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.viewWidth = w;
		this.viewHeight = h;
		initShader();
	}

	public void setBmp(int id) {
		if ((bitmap != null) && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		bitmap = BitmapFactory.decodeResource(getResources(), id);
		initShader();
		invalidate();
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		initShader();
		invalidate();
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setDegree(float degrees) {
		this.sweep = degrees;
		if(this.sweep > 310f) {
			this.sweep = 310f;
		}
		if(this.sweep < 50f) {
			this.sweep = 50f;
		}
		invalidate();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
	}

	@Override
	public void setBackgroundColor(int color) {
		// Sets the paint colour, not the view background; with the bitmap shader installed, the
		// texture supplies the drawn colours.
		paint.setColor(color);
	}
}
