/*
 * Draws a grey full ring under a coloured arc that sweeps clockwise from the top by a percent,
 * plus two centred lines of text. Each setter stores its value and invalidates, so onDraw
 * repaints.
 */
package com.elverix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring filled clockwise by a 0 to 100 progress, with a number and a label in its centre.
 */
public class CircleProgressView extends View {

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF oval = new RectF();
	private int color = Color.parseColor("#2b97ec");
	/**
	 * Not clamped: 100 closes the ring, larger values sweep past it.
	 */
	private int progress;
	private String mTxtHint = "";
	private String mTxtHint1 = "";

	public CircleProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The ring colour as "#rrggbb".
	 */
	public void setColoe(String color) {
		this.color = Color.parseColor(color);
		invalidate();
	}

	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	/**
	 * The number in the centre.
	 */
	public void setmTxtHint(String mTxtHint) {
		this.mTxtHint = mTxtHint;
		invalidate();
	}

	/**
	 * The label under the number.
	 */
	public void setmTxtHint1(String mTxtHint1) {
		this.mTxtHint1 = mTxtHint1;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float size = Math.min(getWidth(), getHeight());
		// Sizes follow the shorter side: a 240 px square gives a 20 px stroke, an oval from 20 to
		// 220, and text of 60 and 30 px.
		float stroke = size / 12;
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		oval.set(cx - size / 2 + stroke, cy - size / 2 + stroke, cx + size / 2 - stroke, cy + size / 2 - stroke);

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(Color.rgb(221, 221, 221));
		canvas.drawArc(oval, 0, 360, false, paint);
		paint.setColor(color);
		// Starts at -90 degrees, the top; progress 25 sweeps 90 degrees.
		canvas.drawArc(oval, -90, 360f * progress / 100, false, paint);

		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(size / 4);
		// The number is drawn in the ring colour still set on the paint, with its baseline on the
		// centre.
		canvas.drawText(mTxtHint, cx, cy, paint);
		paint.setColor(Color.rgb(98, 98, 98));
		paint.setTextSize(size / 8);
		canvas.drawText(mTxtHint1, cx, cy + size / 6, paint);
	}
}
