/*
 * Feeds TechnicalIndicators short lists of ChartItem bars and checks the y values of the PointF
 * lines each indicator returns, one list per line. The inputs are small enough that each expected
 * number can be traced by hand.
 */
package com.zenlato.view;

import static org.junit.Assert.assertEquals;

import android.graphics.PointF;

import com.zenlato.view.chart.ChartItem;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class TechnicalIndicatorsTest {

	@Test
	public void movingAverageGrowsWindowUpToPeriod() {
		List bars = new ArrayList();
		for (float close : new float[]{10, 11, 12, 13}) {
			ChartItem bar = new ChartItem();
			bar.setClose(close);
			bars.add(bar);
		}
		List ma = (List) TechnicalIndicators.movingAverage(bars, new int[]{3}).get(0);
		StringBuilder ys = new StringBuilder();
		for (Object p : ma) ys.append(((PointF) p).y).append(' ');
		assertEquals("10.0 10.5 11.0 12.0 ", ys.toString());
	}

	private static float last(List lines, int line) {
		List points = (List) lines.get(line);
		return ((PointF) points.get(points.size() - 1)).y;
	}

	@Test
	public void macdKdjRsiAndBollFollowTheirFormulas() {
		List bars = new ArrayList();
		for (float close : new float[]{10, 11, 12, 11}) {
			ChartItem bar = new ChartItem();
			bar.setClose(close);
			bar.setHigh(close + 1);
			bar.setLow(close - 1);
			bars.add(bar);
		}
		// EMA weights are 2/3 for period 2 and 1/2 for period 3, both starting at 10, and end at
		// 11.1852 and 11.125, so DIF is 0.0602. DEA, a period-2 EMA of DIF from 0, is 0.1204. The
		// third line is 2 × (DIF − DEA) = −0.1204.
		List macd = TechnicalIndicators.macd(bars, new int[]{2, 3, 2});
		assertEquals(0.06019f, last(macd, 0), 1e-4f);
		assertEquals(0.12037f, last(macd, 1), 1e-4f);
		assertEquals(-0.12037f, last(macd, 2), 1e-4f);
		List kdj = TechnicalIndicators.kdj(bars, new int[]{3, 3, 3});
		// Highs and lows lie 1 off each close, so the last RSV is (11 − 10) / (13 − 10) = 33.3. K
		// and D start at 0 and take a third of the new value each bar: K runs 16.7, 33.3, 47.2,
		// 42.6 and D runs 5.6, 14.8, 25.6, 31.3. J is 3K − 2D = 65.2.
		assertEquals(42.593f, last(kdj, 0), 1e-3f);
		assertEquals(31.276f, last(kdj, 1), 1e-3f);
		assertEquals(65.226f, last(kdj, 2), 1e-3f);
		// The changes are +1, +1, −1. Gains and losses are each averaged as half the old value
		// plus half the new, from 0, ending at 0.375 and 0.5, so 0.375 / 0.875 = 42.857.
		assertEquals(42.857f, last(TechnicalIndicators.relativeStrengthIndex(bars, new int[]{2}), 0), 1e-3f);
		List boll = TechnicalIndicators.bollingerBands(bars, new int[]{2});
		// Over the last two closes, 12 and 11, the mean is 11.5 and the population deviation 0.5,
		// so bands two deviations out lie at 12.5 and 10.5.
		assertEquals(11.5f, last(boll, 0), 1e-4f);
		assertEquals(12.5f, last(boll, 1), 1e-4f);
		assertEquals(10.5f, last(boll, 2), 1e-4f);
	}

	@Test
	public void volumeRatioIsZeroUntilAFallingBar() {
		List bars = new ArrayList();
		for (float close : new float[]{10, 11, 12, 11}) {
			ChartItem bar = new ChartItem();
			bar.setClose(close);
			bar.setVolume(100);
			bars.add(bar);
		}
		StringBuilder ys = new StringBuilder();
		for (Object p : (List) TechnicalIndicators.volumeRatio(bars, new int[]{26}).get(0)) ys.append(((PointF) p).y).append(' ');
		// All volumes are 100. At the last bar, two rising bars give 200 against 100 for the
		// falling one, which is 200 as a percentage; the unchanged first bar is not counted.
		assertEquals("0.0 0.0 0.0 200.0 ", ys.toString());
	}

	@Test
	public void swingIndexStartsAtZeroOnAOnePriceBar() {
		List bars = new ArrayList();
		for (float[] ohlc : new float[][]{{10, 10, 10, 10}, {10.5f, 11, 11, 10.5f}}) {
			ChartItem bar = new ChartItem();
			bar.setOpen(ohlc[0]);
			bar.setClose(ohlc[1]);
			bar.setHigh(ohlc[2]);
			bar.setLow(ohlc[3]);
			bars.add(bar);
		}
		List asi = (List) TechnicalIndicators.accumulativeSwingIndex(bars, new int[]{6}).get(0);
		// The first bar has no range and no previous bar, so the index starts at 0.
		assertEquals(0f, ((PointF) asi.get(0)).y, 1e-4f);
		assertEquals(20f, ((PointF) asi.get(1)).y, 1e-4f);
	}

}
