/*
 * Draws a candlestick chart in onDraw from the items given to setItems. The main and sub indicator
 * series are recomputed on every draw and kept in main and tech for getMainValues and
 * getTechValues. b = size − slots() is the first visible item. range fits each panel's y scale to
 * points from b on, and its x scale puts item b+k at the centre of slot k. Candles, their high–low
 * lines and the main series share one scale. The sub series get their own, with the VOL_MA volume
 * and the MACD histogram drawn as bars.
 */
package com.zenlato.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.zenlato.graphic.StockChart;
import com.zenlato.graphic.chart.ChartMath;
import com.zenlato.util.AmountFormat;
import com.zenlato.util.Formats;
import com.zenlato.util.ScreenInfo;
import com.zenlato.util.TechnicalParams;
import com.zenlato.view.chart.ChartItem;
import com.zenlato.view.model.PriceBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * K-line chart: candles with the main indicator on top, the sub indicator below. The last items
 * that fit (one slot of barCount+1 pixels each) are shown; earlier items only warm up the
 * indicators.
 */
public class KLineView extends View {
	/**
	 * Series k uses colour k % 5, so a sixth series reuses white.
	 */
	static final int[] COLORS = {Color.WHITE, Color.YELLOW, Color.MAGENTA, Color.GREEN, Color.BLUE};
	public String mainIndicator;
	private String subIndicator;
	private List items;
	/**
	 * With the default of 9, each slot is 10 pixels wide: a 9-pixel bar plus a 1-pixel gap.
	 */
	private int barCount = 9;
	/**
	 * Reset at each draw, and null when there are no items or the indicator code is unknown.
	 */
	private List main;
	private List tech;

	public KLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setItems(List items) {
		this.items = items;
	}

	public void setBarCount(int barCount) {
		this.barCount = barCount;
	}

	public void setSubIndicator(String code) {
		this.subIndicator = code;
	}

	/** Title row, main chart, sub title row and sub chart; TouchedViewKline uses the same areas. */
	static Rect[] areas(int width, int height) {
		// For height 300 at density 2: th = 32 and mid = 200. The main chart then spans 32–200,
		// the sub title 200–232 and the sub chart 232–299.
		int th = (int) (16 * ScreenInfo.getScreenDensity());
		int mid = height * 2 / 3;
		return new Rect[]{new Rect(0, 0, width - 1, th), new Rect(0, th, width - 1, mid),
				new Rect(0, mid, width - 1, mid + th), new Rect(0, mid + th, width - 1, height - 1)};
	}

	private int slots() {
		// Width 481 with barCount 9 gives 48 slots; there is at least 1 even when the width is 0.
		return Math.max(1, (getWidth() - 1) / (barCount + 1));
	}

	public int indexAt(int x) {
		// Returns a slot number clamped to the visible slots, not an item index; x = 95 gives 9.
		return Math.max(0, Math.min(x / (barCount + 1), slots() - 1));
	}

	public int getItemX(int slot) {
		// The centre pixel of a slot: slot 3 with barCount 9 gives 30 + 4 = 34.
		return slot * (barCount + 1) + barCount / 2;
	}

	public String getLabel(int index) {
		return ((ChartItem) items.get(index)).getTime();
	}

	public float[] getMainValues(int index) {
		return valuesAt(main, index);
	}

	public float[] getTechValues(int index) {
		return valuesAt(tech, index);
	}

	/**
	 * One y per series at item index; the index must lie inside every series.
	 */
	private static float[] valuesAt(List series, int index) {
		if (series == null)
			return null;
		float[] v = new float[series.size()];
		for (int k = 0; k < v.length; k++)
			v[k] = ((PointF) ((List) series.get(k)).get(index)).y;
		return v;
	}

	static String[] row(String code, float[] values) {
		// The row starts with the code and holds at most five values; null values give the code
		// alone.
		int n = values == null ? 0 : Math.min(values.length, 5);
		String[] r = new String[n + 1];
		r[0] = code;
		for (int k = 0; k < n; k++)
			r[k + 1] = format(values[k]);
		return r;
	}

	static String format(float v) {
		// Magnitudes from 100000 up go through the amount format after truncation to long; smaller
		// values get two decimals.
		return Math.abs(v) >= 100000 ? AmountFormat.formatAmountLong((long) v) : Formats.twoDecimalFormat.format(v);
	}

	/** Series of PointF (x = item index) for an indicator code; unknown codes give null. */
	private List compute(String code) {
		if (code == null)
			return null;
		// The saved parameters for this code are loaded before the switch, even for OBV, which
		// does not use them.
		int[] p = TechnicalParams.loadIntParams(getContext(), code);
		List d = items;
		List r;
		switch (code) {
		case "MA": r = TechnicalIndicators.movingAverage(d, p); break;
		case "EXPMA": r = TechnicalIndicators.multiExponentialAverage(d, p); break;
		case "BOLL": r = TechnicalIndicators.bollingerBands(d, p); break;
		case "BBI": r = TechnicalIndicators.bullBearIndex(d, p); break;
		case "VOL_MA":
			// The raw volume is inserted as series 0 ahead of the averages, and onDraw draws that
			// series as bars.
			r = TechnicalIndicators.volumeMovingAverage(d, p);
			List vol = new ArrayList();
			for (int i = 0; i < d.size(); i++)
				vol.add(new PointF(i, ((ChartItem) d.get(i)).volume));
			r.add(0, vol);
			break;
		case "MACD": r = TechnicalIndicators.macd(d, p); break;
		case "KDJ": r = TechnicalIndicators.kdj(d, p); break;
		case "RSI": r = TechnicalIndicators.relativeStrengthIndex(d, p); break;
		case "WR": r = TechnicalIndicators.williamsR(d, p); break;
		case "BIAS": r = TechnicalIndicators.bias(d, p); break;
		case "OBV": r = TechnicalIndicators.onBalanceVolume(d); break;
		case "CCI": r = TechnicalIndicators.commodityChannelIndex(d, p); break;
		case "ROC": r = TechnicalIndicators.rateOfChange(d, p); break;
		case "DMA": r = TechnicalIndicators.dma(d, p); break;
		case "TRIX": r = TechnicalIndicators.trix(d, p); break;
		case "BRAR": r = TechnicalIndicators.arbr(d, p); break;
		case "VR": r = TechnicalIndicators.volumeRatio(d, p); break;
		case "PSY": r = TechnicalIndicators.psychologicalLine(d, p); break;
		case "MTM": r = TechnicalIndicators.momentum(d, p); break;
		case "ASI": r = TechnicalIndicators.accumulativeSwingIndex(d, p); break;
		case "CR": r = TechnicalIndicators.cr(d, p); break;
		case "MFI": r = TechnicalIndicators.moneyFlowIndex(d, p); break;
		case "WVAD": r = TechnicalIndicators.wvad(d, p); break;
		case "EMV": r = TechnicalIndicators.easeOfMovement(d, p); break;
		case "DKX": r = TechnicalIndicators.linearWeightedAverage(d, p); break;
		default: return null;
		}
		// a period of 0 leaves an empty series
		r.removeAll(Collections.singleton(Collections.emptyList()));
		return r;
	}

	private static void span(ChartMath m, double v) {
		// NaN also leaves the range alone, because both comparisons are false for it.
		if (Double.isInfinite(v))
			return;
		if (v < m.minY)
			m.minY = v;
		if (v > m.maxY)
			m.maxY = v;
	}

	/** Y range over the visible part of the series; X maps item index b+k to the centre of slot k. */
	private ChartMath range(List series, int b, Rect bounds) {
		ChartMath m = new ChartMath();
		// Starting at the extremes lets the first value set both bounds.
		m.minY = Double.MAX_VALUE;
		m.maxY = -Double.MAX_VALUE;
		// Width 480, barCount 9 and b = 100 give x from 99.5 to 147.5, so item 100 falls at the
		// centre of slot 0.
		m.minX = b - 0.5;
		m.maxX = m.minX + (double) bounds.width() / (barCount + 1);
		if (series != null)
			for (Object s : series)
				for (Object p : ((List) s).subList(b, items.size()))
					span(m, ((PointF) p).y);
		return m;
	}

	private static void flatRange(ChartMath m) {
		// A flat range such as all values at 10 becomes 9–11, so the scale always has a non-zero
		// span.
		if (m.maxY - m.minY < 0.0001) {
			m.maxY += 1;
			m.minY -= 1;
		}
	}

	/** Bars for series, up/down coloured by sign, or by the candle when byCandle. */
	private List bars(List series, int b, boolean byCandle) {
		List r = new ArrayList();
		for (int i = b; i < series.size(); i++) {
			ChartItem it = (ChartItem) items.get(i);
			int c = it.close >= it.open ? Color.RED : Color.GREEN;
			// Each bar runs from 0 to the series value; without byCandle, the two colours are
			// passed for the up and down cases.
			r.add(new PriceBar(i, 0, ((PointF) series.get(i)).y, byCandle ? c : Color.RED, byCandle ? c : Color.GREEN));
		}
		return r;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Computed from the current size on every draw, as the touch handling does with the same
		// method.
		Rect[] a = areas(getWidth(), getHeight());
		StockChart sc = new StockChart(canvas);
		// Grids are drawn before the empty check, so a chart without data still shows them.
		sc.drawGrid(a[1], 4);
		sc.drawGrid(a[3], 2);
		// Cleared so the value getters cannot return series from an earlier item list.
		main = null;
		tech = null;
		if (items == null || items.isEmpty())
			return;
		// Size 200 with 48 slots gives b = 152; size 30 gives b = 0.
		int size = items.size(), b = Math.max(0, size - slots());
		// Computed over all items, so the visible part starts from warmed-up values.
		main = compute(mainIndicator);
		tech = compute(subIndicator);

		// The scale starts from the main series and is then widened by each visible candle's high
		// and low.
		ChartMath m = range(main, b, a[1]);
		List candles = new ArrayList();
		for (int i = b; i < size; i++) {
			ChartItem it = (ChartItem) items.get(i);
			span(m, it.high);
			span(m, it.low);
			candles.add(new PriceBar(i, it.open, it.close, Color.RED, Color.GREEN));
		}
		flatRange(m);
		sc.drawBars(a[1], m, candles, barCount);
		for (int i = b; i < size; i++) {
			ChartItem it = (ChartItem) items.get(i);
			// The high–low line goes at the centre of the item's slot, drawn after the candle
			// bodies with the same scale.
			int x = getItemX(i - b);
			Point hi = StockChart.toScreenPoint(a[1], m, new PointF(i, it.high));
			Point lo = StockChart.toScreenPoint(a[1], m, new PointF(i, it.low));
			sc.drawLine(x, hi.y, x, lo.y, it.close >= it.open ? Color.RED : Color.GREEN);
			if (it.selected)
				sc.drawArrow(x, lo.y + (int) (6 * ScreenInfo.getScreenDensity()));
		}
		if (main != null)
			for (int k = 0; k < main.size(); k++)
				sc.drawPolyline(a[1], m, ((List) main.get(k)).subList(b, size), COLORS[k % COLORS.length]);
		List labels = new ArrayList();
		for (int k = 0; k <= 4; k++)
			labels.add(Formats.twoDecimalFormat.format(m.minY + (m.maxY - m.minY) * k / 4));
		sc.drawBottomLabels(a[1], labels);
		if (mainIndicator != null)
			sc.drawLabelRow(a[0], row(mainIndicator, getMainValues(size - 1)));

		if (tech == null)
			return;
		// VOL_MA draws its first series (volume) as bars, MACD its third (histogram)
		int barSeries = "VOL_MA".equals(subIndicator) ? 0 : "MACD".equals(subIndicator) ? 2 : -1;
		ChartMath t = range(tech, b, a[3]);
		if (barSeries >= 0)
			span(t, 0);
		flatRange(t);
		for (int k = 0; k < tech.size(); k++) {
			List s = (List) tech.get(k);
			if (k == barSeries)
				sc.drawBarsCompact(a[3], t, bars(s, b, barSeries == 0), barCount);
			else
				sc.drawPolyline(a[3], t, s.subList(b, size), COLORS[k % COLORS.length]);
		}
		// Like the main title, this row shows the values of the last item.
		sc.drawLabelRow(a[2], row(subIndicator, getTechValues(size - 1)));
	}
}
