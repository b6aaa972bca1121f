/*
 * Draws a bitmap scaled to fit a square view and rotated about the view centre by an angle held
 * between 50 and 310 degrees, and lets the user turn it by dragging. Touch-down records the
 * finger's angle around the centre. Each move adds the change in that angle to the rotation,
 * clamps it, calls the listener's onProgress and redraws, and touch-up calls onRelease. The view
 * size stored by onSizeChanged feeds both the image scaling and the pivot used for touch angles.
 */
package com.cyvelia.equalizer.utils.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cyvelia.equalizer.R;

public class NeedleRoundView extends View {
	private Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bass_boos_image);
	private Paint paint = new Paint();
	/**
	 * Current rotation in degrees, clockwise on screen; it starts at the lower limit 50, and both
	 * setDegree and dragging keep it within 50..310.
	 */
	private float degree = 50f;
	/**
	 * Angle of the last touch point around the pivot, updated on each down and move so that every
	 * move adds only the change since the previous event.
	 */
	private float startAngle;
	private float pivotX;
	private float pivotY;
	private int bitmapWidth;
	private int bitmapHeight;
	private float viewWidth;
	private float viewHeight;
	private OnChangeListener changeListener;
	private float touchX;
	private float touchY;
	/**
	 * Own touch flag set by setEnable; it is separate from View.isEnabled and only gates
	 * onTouchEvent.
	 */
	private boolean enabled = true;
	private double diagonal;

	public NeedleRoundView(Context context, AttributeSet attrs) {
		super(context, attrs);
		updatePivot();
	}

	/**
	 * @param startX     начало вектора по X
	 * @param startY     начало вектора по Y
	 * @param endX      конец вектора по X
	 * @param endY      конец вектора по Y
	 * @return Угол вектора в градусах.
	 */
	private static float computeAngle(float startX, float startY, float endX, float endY) {
		// Angle is measured from +X, and because screen Y grows downward it grows clockwise. For a
		// pivot at (100,100), touch (200,100) gives 0, (0,100) gives 180 and (100,200) gives 90.
		// Non-vertical vectors give 0 up to under 360; a vertical one gives 90 or -90.
		double radian;
		float dx = endX - startX;
		float dy = endY - startY;
		if (dx != 0) {
			// The signs of dx and dy pick the quadrant, and atan of the absolute slope is folded
			// into it.
			float tan = Math.abs(dy / dx);
			if (dx > 0) {
				if (dy >= 0) {
					radian = Math.atan(tan);
				} else {
					radian = 2 * Math.PI - Math.atan(tan);
				}
			} else {
				if (dy >= 0) {
					radian = Math.PI - Math.atan(tan);
				} else {
					radian = Math.PI + Math.atan(tan);
				}
			}
		} else {
			if (dy > 0) {
				radian = Math.PI / 2;
			} else {
				radian = -Math.PI / 2;
			}
		}
		return (float) ((radian * 180) / Math.PI);
	}

	/**
	 * Caches the bitmap size for onDraw and ends by setting the pivot to the view centre, which
	 * touch handling uses as the start of each angle vector.
	 */
	private void updatePivot(){
		if (bitmap == null) {
			return;
		}
		bitmapWidth = bitmap.getWidth();
		bitmapHeight = bitmap.getHeight();
		if ((viewWidth >= bitmapWidth) && (viewHeight >= bitmapHeight)) {
			diagonal = Math.sqrt((bitmapWidth * bitmapWidth) + (bitmapHeight * bitmapHeight));
			pivotY = pivotX = (float) (diagonal / 2);
		}
		pivotX = viewWidth / 2;
		pivotY = viewHeight / 2;
	}

	public float getDegree() {
		return degree;
	}

	@Override
	public void onDraw(Canvas canvas) {
		Matrix matrix = new Matrix();
		// Fits the bitmap inside the view with its aspect ratio kept and centred, then rotates
		// that image about the view centre by degree.
		matrix.setRectToRect(new RectF(0, 0, bitmapWidth, bitmapHeight), new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
		matrix.postTranslate(-viewWidth / 2f, -viewHeight / 2f);
		matrix.postRotate(degree);
		matrix.postTranslate(viewWidth / 2f, viewHeight / 2f);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		canvas.drawBitmap(bitmap, matrix, paint);
		super.onDraw(canvas);
	}


	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Hands the smaller of the two size specs to both dimensions, so the view is measured as a
		// square.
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
		updatePivot();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(!enabled) return false;
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchX = event.getX();
				touchY = event.getY();
				startAngle = computeAngle(pivotX, pivotY, touchX, touchY);
				break;
			case MotionEvent.ACTION_UP:
				if(changeListener != null){
					changeListener.onRelease();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				touchX = event.getX();
				touchY = event.getY();
				float currentAngle = computeAngle(pivotX, pivotY, touchX, touchY);
				float deltaAngle = currentAngle - startAngle;
				// Undoes a jump across the 0/360 seam: moving from 350 to 10 gives -340, which
				// becomes +20.
				if (deltaAngle < -270) {
					deltaAngle += 360;
				}
				if (deltaAngle > 270) {
					deltaAngle -= 360;
				}
				degree += deltaAngle;
				// Dragging past a limit stops at it and drops the excess, so turning back responds
				// at once.
				if(degree > 310f) {
					degree = 310f;
				}
				if(degree < 50f) {
					degree = 50f;
				}
				if(changeListener != null) {
					changeListener.onProgress();
				}
				// The next move is measured from this angle.
				startAngle = currentAngle;
				postInvalidate();
				break;
		}
		return true;
	}

	public void setBmp(int id) {
		if ((bitmap != null) && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		bitmap = BitmapFactory.decodeResource(getResources(), id);
		// Refreshes the cached bitmap size that onDraw scales from.
		updatePivot();
		postInvalidate();
	}

	/**
	 * Sets the rotation without calling the listener, clamped as dragging is: 400 becomes 310 and
	 * 0 becomes 50.
	 */
	public void setDegree(float degree) {
		this.degree = degree;
		if(this.degree > 310f){
			this.degree = 310f;
		}
		if(this.degree < 50f){
			this.degree = 50f;
		}
		postInvalidate();
	}

	public void setEnable(boolean enable) {
		this.enabled = enable;
	}

	public void setOnChangeListener(OnChangeListener listener) {
		this.changeListener = listener;
	}

	/**
	 * onProgress fires on every drag move after the angle is updated and clamped; onRelease fires
	 * when the finger lifts. Neither fires from setDegree.
	 */
	public interface OnChangeListener{
		public void onProgress();
		public void onRelease();
	}
}
