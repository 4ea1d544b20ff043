// Stand-in for achartengine (not served by Maven Central): only the members this app calls; draws the dataset as lines or bars with the renderer's ranges, labels, grid and colours.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.text.DecimalFormat;
import java.util.Map;

public class GraphicalView extends View {

	private final XYMultipleSeriesDataset dataset;
	private final XYMultipleSeriesRenderer r;
	private final boolean bars;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final DecimalFormat format = new DecimalFormat("0.##");
	private float left, top, right, bottom, lastX;
	private double xStart, unitPx = 1, panX;

	/**
	 * Unlike achartengine, whose public constructor takes a chart object, this one is
	 * package-private and takes the dataset and renderer directly, so only ChartFactory builds it.
	 */
	GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, boolean bars) {
		super(context);
		this.dataset = dataset;
		this.r = renderer;
		this.bars = bars;
	}

	/**
	 * No legend is drawn here, although achartengine's renderer shows one by default.
	 */
	@Override
	protected void onDraw(Canvas c) {
		left = r.margins[1];
		top = r.margins[0];
		right = getWidth() - r.margins[3];
		bottom = getHeight() - r.margins[2];
		c.drawColor(r.marginsColor);
		paint.setStyle(Paint.Style.FILL);
		if (r.applyBackgroundColor) {
			paint.setColor(r.backgroundColor);
			c.drawRect(left, top, right, bottom, paint);
		}
		double[] xr = range(-1);
		xStart = xr[0] + panX;
		unitPx = (right - left) / (xr[1] - xr[0]);
		paint.setTextSize(r.labelsTextSize);
		for (int s = 0; s < r.yMin.length; s++) {
			double[] yr = range(s);
			float ax = r.yAxisAlign[s] == Paint.Align.RIGHT ? right : left;
			line(c, ax, top, ax, bottom, r.lineStrokeWidth);
			for (int i = 0; i < r.yLabels; i++) {
				double v = yr[0] + (yr[1] - yr[0]) * i / Math.max(1, r.yLabels - 1);
				float y = py(v, yr);
				if (s == 0 && r.showGrid && r.isShowGrid[0]) {
					line(c, left, y, right, y, 1f);
				}
				if (r.showLabels) {
					text(c, format.format(v), ax == left ? left - 4 : right + 4, y + r.labelsTextSize / 3,
							r.yLabelsColor[s], r.yLabelsAlign[s]);
				}
			}
		}
		line(c, left, bottom, right, bottom, r.lineStrokeWidth);
		for (Map.Entry<Double, String> e : r.xTextLabels.entrySet()) {
			float x = px(e.getKey());
			if (x < left - 1 || x > right + 1) {
				continue;
			}
			if (r.showGrid && r.isShowGrid[1]) {
				line(c, x, top, x, bottom, 1f);
			}
			if (r.showLabels) {
				text(c, e.getValue(), x, bottom + r.labelsTextSize * 1.2f, r.xLabelsColor, r.xLabelsAlign);
			}
		}
		paint.setTextSize(r.axisTitleTextSize);
		if (r.xTitle != null) {
			text(c, r.xTitle, (left + right) / 2, getHeight() - 4, r.labelsColor, Paint.Align.CENTER);
		}
		if (r.yTitle != null) {
			c.save();
			c.rotate(-90, r.axisTitleTextSize, (top + bottom) / 2);
			text(c, r.yTitle, r.axisTitleTextSize, (top + bottom) / 2, r.labelsColor, Paint.Align.CENTER);
			c.restore();
		}
		c.save();
		c.clipRect(left, top, right, bottom);
		int n = dataset.getSeriesCount();
		float w = r.barWidth > 0 ? r.barWidth : (float) (unitPx / (1 + r.barSpacing));
		int[] barColors = r.getExtraRender() == null ? null : r.getExtraRender().getBarColors();
		for (int i = 0; i < n && i < r.seriesRenderers.size(); i++) {
			XYSeries s = dataset.getSeriesAt(i);
			XYSeriesRenderer sr = r.seriesRenderers.get(i);
			double[] yr = range(s.getScaleNumber());
			float base = py(Math.min(Math.max(0, yr[0]), yr[1]), yr), lx = 0, ly = 0;
			for (int k = 0; k < s.getItemCount(); k++) {
				float x = px(s.getX(k)), y = py(s.getY(k), yr);
				paint.setColor(sr.color);
				if (bars) {
					if (barColors != null && k < barColors.length) {
						paint.setColor(barColors[k]);
					}
					float bl = x - w * n / 2 + w * i;
					c.drawRect(bl, Math.min(y, base), bl + w, Math.max(y, base), paint);
				} else {
					if (k > 0) {
						paint.setStrokeWidth(sr.lineWidth);
						c.drawLine(lx, ly, x, y, paint);
					}
					// Only PointStyle.CIRCLE draws a marker here; achartengine also draws its
					// other styles, such as squares and triangles.
					if (sr.pointStyle == PointStyle.CIRCLE) {
						c.drawCircle(x, y, r.pointSize, paint);
					}
				}
				if (sr.displayChartValues) {
					paint.setTextSize(sr.chartValuesTextSize);
					text(c, format.format(s.getY(k)), x, y - sr.chartValuesSpacing, sr.color, Paint.Align.CENTER);
				}
				lx = x;
				ly = y;
			}
		}
		c.restore();
	}

	/** Dragging sideways shifts the x range when the renderer allows x panning. */
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Only panning is handled; achartengine's view also zooms on a pinch when the renderer
		// allows zooming.
		if (!r.panX) {
			return super.onTouchEvent(e);
		}
		if (e.getAction() == MotionEvent.ACTION_MOVE) {
			panX -= (e.getX() - lastX) / unitPx;
			invalidate();
		}
		lastX = e.getX();
		return true;
	}

	/** The x range (scale -1) or the range of a y scale: the renderer's bounds where set, else the data's. */
	private double[] range(int scale) {
		double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
		for (int i = 0; i < dataset.getSeriesCount(); i++) {
			XYSeries s = dataset.getSeriesAt(i);
			if (scale >= 0 && s.getScaleNumber() != scale) {
				continue;
			}
			for (int k = 0; k < s.getItemCount(); k++) {
				double v = scale < 0 ? s.getX(k) : s.getY(k);
				min = Math.min(min, v);
				max = Math.max(max, v);
			}
		}
		if (min > max) {
			min = 0;
			max = 1;
		}
		double setMin = scale < 0 ? r.xMin : r.yMin[scale], setMax = scale < 0 ? r.xMax : r.yMax[scale];
		min = Double.isNaN(setMin) ? min : setMin;
		max = Double.isNaN(setMax) ? max : setMax;
		return new double[] { min, max > min ? max : min + 1 };
	}

	private float px(double x) {
		return (float) (left + (x - xStart) * unitPx);
	}

	private float py(double y, double[] yr) {
		return (float) (bottom - (y - yr[0]) / (yr[1] - yr[0]) * (bottom - top));
	}

	private void line(Canvas c, float x1, float y1, float x2, float y2, float width) {
		paint.setColor(r.axesColor);
		paint.setStrokeWidth(width);
		c.drawLine(x1, y1, x2, y2, paint);
	}

	private void text(Canvas c, String s, float x, float y, int color, Paint.Align align) {
		paint.setColor(color);
		paint.setTextAlign(align);
		c.drawText(s, x, y, paint);
	}
}
