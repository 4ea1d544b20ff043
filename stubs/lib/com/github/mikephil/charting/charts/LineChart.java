// Stand-in for MPAndroidChart (not served by Maven Central): only the members this app calls; draws the data sets' lines scaled between the axis bounds, with the axes' labels, grid lines and axis lines.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.text.DecimalFormat;
import java.util.List;

public class LineChart extends View {

	private final XAxis xAxis = new XAxis();
	private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final DecimalFormat format = new DecimalFormat("0.##");
	private LineData data;

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XAxis getXAxis() {
		return xAxis;
	}

	public YAxis getAxisLeft() {
		return axisLeft;
	}

	public YAxis getAxisRight() {
		return axisRight;
	}

	public LineData getData() {
		return data;
	}

	public void setData(LineData data) {
		this.data = data;
		invalidate();
	}

	/** Nothing to recompute: the bounds are read from the entries on each draw. */
	public void notifyDataSetChanged() {
	}

	/** No animation: the chart is simply drawn again. */
	public void animateX(int durationMillis) {
		invalidate();
	}

	// There are no gestures and no description text, so these change nothing.
	public void setTouchEnabled(boolean enabled) {
	}

	public void setDragEnabled(boolean enabled) {
	}

	public void setScaleEnabled(boolean enabled) {
	}

	public void setDescription(Description description) {
	}

	@Override
	protected void onDraw(Canvas c) {
		if (data == null) {
			return;
		}
		float d = getResources().getDisplayMetrics().density;
		float[] xr = range(xAxis, true), yl = range(axisLeft, false), yr = range(axisRight, false);
		paint.setTextSize(10 * d);
		RectF p = new RectF(getPaddingLeft() + space(axisLeft, yl, d), getPaddingTop() + 8 * d,
				getWidth() - getPaddingRight() - space(axisRight, yr, d),
				getHeight() - getPaddingBottom() - (xAxis.enabled && xAxis.drawLabels ? 18 * d : 8 * d));
		axis(c, axisLeft, yl, p, true, p.left, p.left - 4 * d, Paint.Align.RIGHT, d);
		axis(c, axisRight, yr, p, true, p.right, p.right + 4 * d, Paint.Align.LEFT, d);
		axis(c, xAxis, xr, p, false, p.bottom, p.bottom + 14 * d, Paint.Align.CENTER, d);
		c.save();
		c.clipRect(p);
		paint.setStyle(Paint.Style.STROKE);
		for (int i = 0; i < data.getDataSetCount(); i++) {
			ILineDataSet set = data.getDataSetByIndex(i);
			Path path = new Path();
			List<Entry> values = set.getValues();
			for (int k = 0; k < values.size(); k++) {
				float x = pos(values.get(k).getX(), xr, p.left, p.width());
				float y = pos(values.get(k).getY(), yl, p.bottom, -p.height());
				if (k == 0) {
					path.moveTo(x, y);
				} else {
					path.lineTo(x, y);
				}
			}
			paint.setColor(set.getColor());
			paint.setStrokeWidth(set.getLineWidth() * d);
			c.drawPath(path, paint);
		}
		paint.setStyle(Paint.Style.FILL);
		c.restore();
	}

	/** Labels, grid lines and axis line of an axis: vertical (a y axis) with its line at x = edge, else at y = edge. */
	private void axis(Canvas c, AxisBase a, float[] r, RectF p, boolean vertical, float edge, float labelAt,
			Paint.Align align, float d) {
		if (!a.enabled) {
			return;
		}
		paint.setTextAlign(align);
		for (int i = 0; i < a.labelCount; i++) {
			float v = r[0] + (r[1] - r[0]) * i / Math.max(1, a.labelCount - 1);
			float at = vertical ? pos(v, r, p.bottom, -p.height()) : pos(v, r, p.left, p.width());
			if (a.drawGridLines) {
				paint.setColor(Color.LTGRAY);
				paint.setStrokeWidth(d);
				paint.setPathEffect(a.dashLength > 0
						? new DashPathEffect(new float[] { a.dashLength, a.dashSpace }, a.dashPhase) : null);
				if (vertical) {
					c.drawLine(p.left, at, p.right, at, paint);
				} else {
					c.drawLine(at, p.top, at, p.bottom, paint);
				}
				paint.setPathEffect(null);
			}
			if (a.drawLabels) {
				paint.setColor(a.textColor);
				c.drawText(format.format(v), vertical ? labelAt : at, vertical ? at + 3 * d : labelAt, paint);
			}
		}
		if (a.drawAxisLine) {
			paint.setColor(Color.GRAY);
			paint.setStrokeWidth(d);
			if (vertical) {
				c.drawLine(edge, p.top, edge, p.bottom, paint);
			} else {
				c.drawLine(p.left, edge, p.right, edge, paint);
			}
		}
	}

	/** Room beside the plot for a y axis' labels. */
	private float space(YAxis a, float[] r, float d) {
		if (!a.enabled || !a.drawLabels) {
			return 8 * d;
		}
		return Math.max(paint.measureText(format.format(r[0])), paint.measureText(format.format(r[1]))) + 8 * d;
	}

	/** The axis' bounds where set, else those of the entries' x (or y) values. */
	private float[] range(AxisBase a, boolean x) {
		float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
		for (int i = 0; i < data.getDataSetCount(); i++) {
			for (Entry e : data.getDataSetByIndex(i).getValues()) {
				min = Math.min(min, x ? e.getX() : e.getY());
				max = Math.max(max, x ? e.getX() : e.getY());
			}
		}
		if (min > max) {
			min = 0;
			max = 1;
		}
		min = Float.isNaN(a.min) ? min : a.min;
		max = Float.isNaN(a.max) ? max : a.max;
		return new float[] { min, max > min ? max : min + 1 };
	}

	private static float pos(float v, float[] r, float start, float length) {
		return start + (v - r[0]) / (r[1] - r[0]) * length;
	}
}
