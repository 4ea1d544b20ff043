/*
 * Draws a 24-hour sleep timeline: a horizontal bar split into coloured segments sized by
 * fractions, framed by grey divider lines, with hour labels underneath and two titles above.
 * setValue stores the fractions, per-segment status codes and titles, then requests a redraw.
 * onDraw lays everything out from the size captured in onSizeChanged. The view's height is split
 * by fixed fractions into a title band, the bar, a tick band and a label band, and these fractions
 * add up to 1.
 */
package com.elverix.doctor.archive.smws;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class SmwsSleepRangeView extends View {
	
	// 画图
	private Paint paint;
	private Paint textPanit;

	// 控件的高度和宽度
	private int wid;
	private int hgt;

	/**
	 * Screen density, used to convert the dp-based line width and text padding into pixels.
	 */
	private float density;
	// 方格的上下字
	private float titlePercent = 0.22f;
	// 方格高度占比
	private float rangePercent = 0.5f;
	// 短线高度占比
	private float shortLinePercent = 0.1f;
	// 时间的高度占比
	private float timePercent = 0.18f;
	// 线宽
	private float lineWid = 1.0f;

	// 不同区间的比例
	private double[] vals = new double[] { 1 };
	// 不同区间的状态
	private int[] status = new int[] { -1 };
	// 不同区间的颜色
	private int[] colors = new int[] { 
			Color.parseColor("#f2f5fa"), Color.parseColor("#f397bb"), Color.parseColor("#f0aa2c"), Color.parseColor("#43b0f9"), 
			Color.parseColor("#a7cc62") };
	// 标题
	private String[] titles = new String[] { "", "" };

	public SmwsSleepRangeView(Context context) {
		this(context, null);
	}

	public SmwsSleepRangeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SmwsSleepRangeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * vals are fractions of the bar width, and status holds one colour code per segment, so status
	 * must be at least as long as vals. A null vals or status falls back to one full-width segment
	 * with code -1. Null titles just suppress the titles.
	 */
	public void setValue(double[] vals, int[] status, String[] titles) {
		if (vals == null) {
			this.vals = new double[] { 1 };
		} else {
			this.vals = vals;
		}
		if (status == null) {
			this.status = new int[] { -1 };
		} else {
			this.status = status;
		}
		this.titles = titles;

		invalidate();
	}

	private void init(Context ctx) {
		paint = new Paint();
		paint.setAntiAlias(true);

		textPanit = new Paint();
		textPanit.setAntiAlias(true);
		textPanit.setColor(Color.BLACK);// 字体颜色
		
		density = ctx.getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Until the first size change, wid and hgt are 0, so onDraw draws nothing visible.
		wid = getMeasuredWidth();
		hgt = getMeasuredHeight();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// This is one dp in pixels; at density 2, for example, every line is 2 px thick.
		float lineWidPx = lineWid * density;

		// The bar is inset by one line width on each side so it sits between the left and right
		// border lines.
		drawRangeRect(canvas, lineWidPx, wid - lineWidPx * 2, titlePercent * hgt, rangePercent * hgt);
		paint.setColor(Color.parseColor("#bfbfbf"));
		float shortLineTop = (titlePercent + rangePercent) * hgt;
		// 绘制竖线

		canvas.drawRect(0, 0, lineWidPx, shortLineTop, paint);
		// Full-height dividers at the left, centre and right span the title band and the bar.
		canvas.drawRect(wid / 2, 0, wid / 2 + lineWidPx, shortLineTop, paint);
		canvas.drawRect(wid - lineWidPx, 0, wid, shortLineTop, paint);

		float bottomTop = shortLineTop + shortLinePercent * hgt;
		canvas.drawRect(0, shortLineTop, lineWidPx, bottomTop, paint);
		// Short ticks mark every sixth of the width. The span covers 24 hours, so each sixth is
		// four hours, matching the labels below.
		canvas.drawRect(wid / 6, shortLineTop, wid / 6 + lineWidPx, bottomTop, paint);
		canvas.drawRect(wid / 3, shortLineTop, wid / 3 + lineWidPx, bottomTop, paint);
		canvas.drawRect(wid / 2, shortLineTop, wid / 2 + lineWidPx, bottomTop, paint);
		canvas.drawRect(wid * 2 / 3, shortLineTop, wid * 2 / 3 + lineWidPx, bottomTop, paint);
		canvas.drawRect(wid * 5 / 6, shortLineTop, wid * 5 / 6 + lineWidPx, bottomTop, paint);
		canvas.drawRect(wid - lineWidPx, shortLineTop, wid, bottomTop, paint);

		// 绘制字体
		float txtSize = timePercent * hgt - 2 * density;
		// Label text size is the label band height minus 2 dp; for example, a height of 200 px at
		// density 2 gives 36 − 4 = 32 px.
		textPanit.setTextSize(txtSize);
		Paint.FontMetrics metrics = textPanit.getFontMetrics();
		String txt = "12:00";
		float txtWid = textPanit.measureText(txt);
		
		float txtTop = bottomTop + lineWidPx;
		// This baseline offset from the band top is derived from the font metrics so the glyphs
		// sit inside the band rather than above txtTop.
		float txtBottom = (metrics.descent + txtSize - metrics.ascent) / 2 - metrics.bottom;
		// The first and last labels are aligned to the view edges instead of centred on their
		// tick, so they stay inside the view. The measured width of "12:00" is reused to centre
		// every other label.
		canvas.drawText(txt, lineWidPx, txtTop + txtBottom, textPanit);
		canvas.drawText("16:00", wid / 6 - txtWid / 2, txtTop + txtBottom, textPanit);
		canvas.drawText("20:00", wid / 3 - txtWid / 2, txtTop + txtBottom, textPanit);
		canvas.drawText("00:00", wid / 2 - txtWid / 2, txtTop + txtBottom, textPanit);
		canvas.drawText("04:00", wid * 2 / 3 - txtWid / 2, txtTop + txtBottom, textPanit);
		canvas.drawText("08:00", wid * 5 / 6 - txtWid / 2, txtTop + txtBottom, textPanit);
		canvas.drawText(txt, wid - lineWidPx - txtWid, txtTop + txtBottom, textPanit);
		
		// 绘制中间的线
		float txtMid = titlePercent * hgt / 2;
		// Three short horizontal segments sit at mid-height of the title band, leaving gaps around
		// the quarter points where drawTitleText centres the two titles.
		canvas.drawRect(0, txtMid, wid / 8, txtMid+lineWidPx, paint);
		canvas.drawRect(wid * 3 / 8, txtMid, wid * 5 / 8, txtMid + lineWidPx, paint);
		canvas.drawRect(wid * 7 / 8, txtMid, wid, txtMid + lineWidPx, paint);
		
		// 绘制标题
		drawTitleText(canvas);
	}
	
	private void drawTitleText(Canvas canvas) {
		// Titles need at least two entries; a null or shorter array draws no titles.
		if (titles == null || titles.length < 2) {
			return;
		}
		// Title text fills the title band minus 4 dp and starts 2 dp from the top.
		float txtSize = titlePercent * hgt - 4 * density;
		textPanit.setTextSize(txtSize);
		Paint.FontMetrics metrics = textPanit.getFontMetrics();
		float txtWid = textPanit.measureText(titles[0]);
		
		float txtTop = 2 * density;
		float txtBottom = (metrics.descent + txtSize - metrics.ascent) / 2 - metrics.bottom;
		canvas.drawText(titles[0], wid / 4 - txtWid / 2, txtTop + txtBottom, textPanit);
		
		// 右边的文字
		txtWid = textPanit.measureText(titles[1]);
		canvas.drawText(titles[1], wid * 3 / 4 - txtWid / 2, txtTop + txtBottom, textPanit);
	}

	// 绘制上面的比例图
	private void drawRangeRect(Canvas canvas, float left, float wid, float top, float hgt) {
		// Segments are laid left to right, each vals[i] times the bar width. For example, with
		// width 400 px, a 2 px line and vals {0.25, 0.75}, the inner width is 396, so the first
		// segment runs from 2 to 101 and the second from 101 to 398.
		float tmpLeft = left;
		for (int i = 0; i < vals.length; i++) {
			// Negative status codes fall back to colors[0]; codes must stay below the length of
			// colors.
			int color = colors[Math.max(0, status[i])];
			paint.setColor(color);
			float tmpRight = (float) (tmpLeft + vals[i] * wid);
			// The last segment is forced to the right edge, so fractions that do not sum exactly
			// to 1 leave no gap or overrun.
			if (i == vals.length - 1) {
				tmpRight = wid + left;
			}
			canvas.drawRect(tmpLeft, top, tmpRight, top + hgt, paint);
			tmpLeft = tmpRight;
		}
	}
}
