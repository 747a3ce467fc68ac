package com.handmark.pulltorefresh.library.a;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.i;
import com.handmark.pulltorefresh.library.o;
import com.handmark.pulltorefresh.library.w;

public class e extends d {
	private final Animation f;
	private final Matrix g;

	private final boolean j;
	private float h;
	private float i;

	public e(Context context, final i mode, final o scrollDirection, TypedArray attrs) {
		super(context, mode, scrollDirection, attrs);
		j = attrs.getBoolean(15, true);

		// The MATRIX scale type is needed for setImageMatrix to take effect.
		b.setScaleType(ImageView.ScaleType.MATRIX);
		g = new Matrix();
		b.setImageMatrix(g);

		// Two full turns about the view centre every 1200 ms, repeating until cleared.
		f = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		f.setInterpolator(a);
		f.setDuration(1200);
		f.setRepeatCount(Animation.INFINITE);
		f.setRepeatMode(Animation.RESTART);
	}

	@Override
	public void a(Drawable imageDrawable) {
		if (null != imageDrawable) {
			// The rotation pivot is the drawable's centre, rounded. A null drawable keeps the
			// previous pivot.
			h = Math.round(imageDrawable.getIntrinsicWidth() / 2f);
			i = Math.round(imageDrawable.getIntrinsicHeight() / 2f);
		}
	}

	@Override
	protected void a(float scaleOfLayout) {
		float angle;
		if (j) {
			// This mode is not clamped: a full pull turns 90 degrees and scale 2 turns 180.
			angle = scaleOfLayout * 90f;
		} else {
			// Stays at 0 for the first half of the pull, then turns up to 180 degrees. For
			// example, scale 0.5 gives 0, 0.75 gives 90, and 1.0 or more gives 180.
			angle = Math.max(0f, Math.min(180f, scaleOfLayout * 360f - 180f));
		}
		g.setRotate(angle, h, i);
		b.setImageMatrix(g);
	}

	@Override
	protected void b() {
		b.startAnimation(f);
	}

	@Override
	protected void d() {
		b.clearAnimation();
		e();
	}

	// Clears any rotation applied while pulling
	private void e() {
		if (null != g) {
			g.reset();
			b.setImageMatrix(g);
		}
	}

	@Override
	protected void a() {
	}

	@Override
	protected void c() {
	}

	@Override
	protected int getDefaultDrawableResId() {
		return w.default_ptr_rotate;
	}

}
