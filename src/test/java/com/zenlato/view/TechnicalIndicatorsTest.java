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

}
