/*
 * Computes stock-chart technical indicators from a list of ChartItem bars. Each public method
 * returns a list of lines, and each line is a list of PointF whose y is the indicator value and
 * whose x is usually the bar's position. The methods read close, open, high, low and volume from
 * every bar in order. Most use trailing windows that shrink at the start of the series, so early
 * bars still get a value. Private helpers supply simple trailing means, exponential averages and
 * an (y + prev·(n−1))/n smoother, and several indicators chain these, feeding one helper's output
 * into the next; several methods read data.get(0) directly and so need at least one bar.
 */
package com.zenlato.view;

import android.graphics.PointF;

import com.zenlato.view.chart.ChartItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Has only static methods and no fields, and every call builds fresh lists, so calls share no
 * state and can run in any order; the int array argument carries periods whose meaning per index
 * differs by method.
 */
public final class TechnicalIndicators {

	/**
	 * The On Balance Volume (OBV) line is a cumulative total of the up and down
	 * volume. When the close is higher than the previous close, the volume is
	 * added to the running total, and when the close is lower than the
	 * previous close, the volume is subtracted from the running total.
	 * 
	 * To interpret the data: when both the prices and the OBV are making new
	 * highs or lows, the trend is confirmed. Divergence between the indicator
	 * and price can be used as a leading indicator of a price move or a change
	 * in trend.
	 */
	public static List onBalanceVolume(List data) {
		// The outer list holds one line; the line starts with a point at (0, 0), so with empty or
		// one-bar data only that zero point is returned.
		List result = new ArrayList();
		List subresult = new ArrayList();
		PointF point = new PointF();
		point.x = 0;
		point.y = 0;
		subresult.add(point);
		for (int i = 1; i < data.size(); i++) {
			long value;
			// An unchanged close counts as up here, so its volume is added, not skipped.
			if (((ChartItem) data.get(i)).close >= ((ChartItem) data.get(i - 1)).close) {
				// The float running total plus the volume is truncated to long before being stored
				// back as y.
				value = (long) (((PointF) subresult.get(i - 1)).y + ((ChartItem) data
						.get(i)).volume);
			} else {
				value = (long) (((PointF) subresult.get(i - 1)).y - ((ChartItem) data
						.get(i)).volume);
			}
			PointF point2 = new PointF();
			point2.x = i;
			point2.y = value;
			subresult.add(point2);
		}
		result.add(subresult);
		return result;
	}

	/**
	 * SMA is defined as the average of the closing prices for a defined period
	 * of time.
	 * 
	 * Moving averages are used to calculate the average price over a certain
	 * period of time and then plot the results on a chart. For example, a 10
	 * period moving average on a daily chart would add up the last 10 days of
	 * closing prices, and then divide the total by 10 to get the average.
	 */
	public static List movingAverage(List data, int periods[]) {
		List result = new ArrayList();
		for (int i = 0; i < periods.length; i++) {
			List subresult = new ArrayList();
			// The sublist is added before the zero check, so output index i always matches
			// periods[i] and a zero period leaves an empty line.
			result.add(subresult);
			if (periods[i] == 0) {
				continue;
			}
			for (int j = 0; j < data.size(); j++) {
				PointF point = new PointF();
				point.x = j;
				int num = 1;
				double sum = ((ChartItem) data.get(j)).close;
				// The window holds the current bar plus up to periods[i]−1 earlier ones, and num
				// counts only the bars present; with period 3 and closes 10, 12, 14, 16 the points
				// are 10, 11, 12, 14.
				for (int k = j - 1; k >= 0 && k > j - periods[i]; k--) {
					num++;
					sum += ((ChartItem) data.get(k)).close;
				}
				point.y = (float) (sum / num);
				subresult.add(point);
			}
		}
		return result;
	}

	/**
	 * Same trailing mean as movingAverage, applied to a float array; trix uses it for its signal
	 * line.
	 */
	private static List averageValues(float[] data, int n) {
		List result = new ArrayList();
		for (int i = 0; i < data.length; i++) {
			int num = 1;
			double sum = data[i];
			for (int j = i - 1; j >= 0 && j > i - n; j--) {
				num++;
				sum += data[j];
			}
			PointF point = new PointF();
			point.x = i;
			point.y = (float) (sum / num);
			result.add(point);
		}
		return result;
	}

	/**
	 * Trailing mean of closes over n bars, returned as a float array so that bollingerBands and
	 * dma can index it directly.
	 */
	private static float[] closeMovingAverages(List data, int n) {
		float[] result = new float[data.size()];
		for (int i = 0; i < data.size(); i++) {
			int num = 1;
			double sum = ((ChartItem) data.get(i)).close;
			for (int j = i - 1; j >= 0 && j > i - n; j--) {
				num++;
				sum += ((ChartItem) data.get(j)).close;
			}
			result[i] = (float) (sum / num);
		}
		return result;
	}

	/**
	 * Trailing mean over the y values of an existing line; x is reset to the list position,
	 * whatever x the input points carried.
	 */
	private static List averagePoints(List data, int n) {
		List result = new ArrayList();
		for (int i = 0; i < data.size(); i++) {
			int num = 1;
			double sum = ((PointF) data.get(i)).y;
			for (int j = i - 1; j >= 0 && j > i - n; j--) {
				num++;
				sum += ((PointF) data.get(j)).y;
			}
			PointF point = new PointF();
			point.x = i;
			point.y = (float) (sum / num);
			result.add(point);
		}
		return result;
	}

	/**
	 * VMA is defined as the average of the volume for a defined period of
	 * time.
	 */
	public static List volumeMovingAverage(List data, int periods[]) {
		List result = new ArrayList();
		for (int i = 0; i < periods.length; i++) {
			List subresult = new ArrayList();
			result.add(subresult);
			if (periods[i] == 0) {
				continue;
			}
			for (int j = 0; j < data.size(); j++) {
				PointF point = new PointF();
				point.x = j;
				int num = 1;
				// sum and num are both integral, so sum / num truncates before the result reaches
				// the float y; volumes 5 and 6 over period 2 give 5, not 5.5.
				long sum = ((ChartItem) data.get(j)).volume;
				for (int k = j - 1; k >= 0 && k > j - periods[i]; k--) {
					num++;
					sum += ((ChartItem) data.get(k)).volume;
				}
				point.y = sum / num;
				subresult.add(point);
			}
		}
		return result;
	}
	
	/**
	 * Smoother used by RSI and KDJ: the first point is y0 / n, not y0, and each later point is (y
	 * + previous · (n − 1)) / n; with n = 3, inputs 6 then 9 give 2 and then 13/3 ≈ 4.33. An empty
	 * list throws on get(0).
	 */
	private static List smoothPoints(List points, int n) {
		List result = new ArrayList();
		PointF p = new PointF();
		p.x = 0;
		p.y = ((PointF) points.get(0)).y * 1f / n;
		result.add(p);
		for (int i = 1; i < points.size(); i++) {
			p = new PointF();
			p.x = i;
			float val = 1f * ((PointF) points.get(i)).y;
			val = val + ((PointF) result.get(i - 1)).y * (n - 1);
			val = val / n;
			p.y = val;
			result.add(p);
		}
		return result;
	}


	public static List relativeStrengthIndex(List data, int[] periods) {
		List result = new ArrayList();
		for (int m = 0; m < periods.length; m++) {
			int n = periods[m];
			List numerator = new ArrayList();
			List denominator = new ArrayList();
			for (int i = 0; i < data.size(); i++) {
				// The first bar is compared with itself, so its change is zero.
				float v = ((ChartItem) data.get(0)).close;
				if (i - 1 >= 0) {
					v = ((ChartItem) data.get(i - 1)).close;
				}
				float cur = ((ChartItem) data.get(i)).close;
				PointF point = new PointF();
				point.x = i;
				// numerator holds the gain (negative changes clipped to 0), and denominator holds
				// the absolute change, so their smoothed ratio times 100 is the share of movement
				// that was upward.
				point.y = Math.max(cur - v, 0);
				numerator.add(point);
				point = new PointF();
				point.x = i;
				point.y = Math.abs(cur - v);
				denominator.add(point);
			}
			
			// Both series go through the same smoother with the same n, so the y0 / n start and
			// the zero first change apply to both alike.
			numerator = smoothPoints(numerator, n);
			denominator = smoothPoints(denominator, n);
			
			List subresult = new ArrayList();
			for (int i = 0; i < data.size(); i++) {
				PointF point = new PointF();
				point.x = i;
				// With closes 10, 12, 11 and n = 2 the gains smooth to 0, 1, 0.5 and the absolute
				// changes to 0, 1, 1, giving 0 (zero denominator), 100 and 50.
				if (((PointF) denominator.get(i)).y != 0) {
					point.y = ((PointF) numerator.get(i)).y
							/ ((PointF) denominator.get(i)).y * 100;
				} else {
					point.y = 0;
				}
				subresult.add(point);
			}
			result.add(subresult);
		}
		return result;
	}
	
	private static List exponentialAverage(List data, int n) {
		List result = new ArrayList();
		
		float value = ((ChartItem) data.get(0)).close;
		PointF point = new PointF();
		point.x = 0;
		point.y = value;
		result.add(point);

		for (int i = 1; i < data.size(); i++) {
			// Exponential average seeded with the first close, weight 2 / (n + 1); with n = 3 the
			// weight is 0.5, so closes 10 then 14 give 10 then 12.
			value = value + (((ChartItem) data.get(i)).close - value) * (2f / (n + 1));
			point = new PointF();
			point.x = i;
			point.y = value;
			result.add(point);
		}
		
		return result;
	}

	public static List williamsR(List data, int periods[]) {
		List result = new ArrayList();
		for (int i = 0; i < periods.length; i++) {
			List subresult = new ArrayList();
			result.add(subresult);
			if (periods[i] == 0) {
				continue;
			}
			for (int j = 0; j < data.size(); j++) {
				PointF point = new PointF();
				ChartItem dd = (ChartItem) data.get(j);
				float close = dd.close;
				float highest = dd.high;
				float lowest = dd.low;
				// Highest high and lowest low over the current bar and up to periods[i]−1 earlier
				// bars.
				for (int k = j - 1; k >= 0 && k > j - periods[i]; k--) {
					ChartItem prev = (ChartItem) data.get(k);
					if (prev.high > highest) {
						highest = prev.high;
					}
					if (prev.low < lowest) {
						lowest = prev.low;
					}
				}
				float value = 0;
				if (highest != lowest) {
					// A flat window gives 0; for high 12, low 8 and close 9 the value is (12 − 9)
					// / 4 · 100 = 75.
					value = (highest - close) / (highest - lowest) * 100;
				}
				// x comes from the bar's own index field rather than its list position.
				point.x = dd.index;
				point.y = value;
				subresult.add(point);
			}
		}
		return result;
	}
	
	/**
	 * Same exponential average as exponentialAverage but over the y values of a line; ema3 chains
	 * it.
	 */
	private static List exponentialPoints(List points, int n) {
		List result = new ArrayList();
		float value = ((PointF) points.get(0)).y;
		PointF point = new PointF();
		point.x = 0;
		point.y = value;
		result.add(point);
		for (int i = 1; i < points.size(); i++) {
			value = value + (((PointF) points.get(i)).y - value) * (2f / (n + 1));
			point = new PointF();
			point.x = i;
			point.y = value;
			result.add(point);
		}
		return result;
	}

	public static List bollingerBands(List data, int[] n) {
		// Only n[0] is read; the result order is middle, upper, lower.
		int N = n[0];
		List result = new ArrayList();
		
		List up_limit = new ArrayList();
		List mid = new ArrayList();
		List low_limit = new ArrayList();
		result.add(mid);
		result.add(up_limit);
		result.add(low_limit);

		float[] avgs = closeMovingAverages(data, N);

		PointF upPoint = new PointF();
		PointF midPoint = new PointF();
		PointF lowPoint = new PointF();
		
		lowPoint.x = 0;
		midPoint.x = 0;
		upPoint.x = 0;
		// The first bar gets all three bands equal to its close, since a one-bar window has no
		// spread.
		float value = ((ChartItem) data.get(0)).close;
		lowPoint.y = value;
		midPoint.y = value;
		upPoint.y = value;
		up_limit.add(upPoint);
		mid.add(midPoint);
		low_limit.add(lowPoint);

		for (int i = 1; i < data.size(); i++) {
			upPoint = new PointF();
			midPoint = new PointF();
			lowPoint = new PointF();

			lowPoint.x = i;
			midPoint.x = i;
			upPoint.x = i;

			int num = 1;
			// Each bar in the window is measured against its own moving average avgs[k], not
			// against avgs[i]; with N = 2 and closes 10, 12 the averages are 10, 11, the squared
			// deviations are 1 and 0, and the deviation is √0.5 ≈ 0.707, giving bands 11 ± 1.414.
			double sum = Math.pow(((ChartItem) data.get(i)).close - avgs[i], 2);
			for (int k = i - 1; k >= 0 && k > i - N; k--) {
				num++;
				sum = sum + Math.pow(((ChartItem) data.get(k)).close - avgs[k], 2);
			}

			float ddev = 0;
			if(num != 0){
				ddev = (float) Math.sqrt(sum / num);
			}

			midPoint.y = avgs[i];
			upPoint.y = midPoint.y + 2f * ddev;
			lowPoint.y = midPoint.y - 2f * ddev;
			
			mid.add(midPoint);
			up_limit.add(upPoint);
			low_limit.add(lowPoint);
		}
		return result;
	}
	
	/**
	 * (2 · close + (n − 1) · previous) / (n + 1) is the same recurrence as exponentialAverage,
	 * written as a weighted mean; macd uses it for its two base averages.
	 */
	private static List weightedExponentialAverage(List data, int n) {
		List result = new ArrayList();
		float value = ((ChartItem) data.get(0)).close;
		PointF point = new PointF();
		point.x = 0;
		point.y = value;
		result.add(point);
		for (int i = 1; i < data.size(); i++) {
			value = (((ChartItem) data.get(i)).close * 2f + value * (n - 1f)) / (n + 1);
			point = new PointF();
			point.x = i;
			point.y = value;
			result.add(point);
		}
		return result;
	}


	public static List kdj(List data, int[] n) {
		List result = new ArrayList();
		List k;
		List d;
		List j;
		
		/* RSV for period n */
		List rsv = new ArrayList();

		for (int i = 0; i < data.size(); i++) {
			ChartItem dd = (ChartItem) data.get(i);
			float close = dd.close;
			float highest = dd.high;
			float lowest = dd.low;
			// Window of the current bar plus up to n[0]−1 earlier bars for the highest high and
			// lowest low.
			for (int k1 = i - 1; k1 >= 0 && k1 > i - n[0]; k1--) {
				dd = (ChartItem) data.get(k1);
				if (dd.high > highest) {
					highest = dd.high;
				}
				if (dd.low < lowest) {
					lowest = dd.low;
				}
			}
			// A flat window gives RSV 100 instead of dividing by zero.
			float value = 100;
			if (highest != lowest) {
				value = (close - lowest) / (highest - lowest) * 100;
			}
			PointF point = new PointF();
			point.x = i;
			point.y = value;
			rsv.add(point);
		}
		
		// K smooths RSV with n[1], and D smooths K with n[2]; through smoothPoints, K starts at
		// RSV0 / n[1].
		k = smoothPoints(rsv, n[1]);
		d = smoothPoints(k, n[2]);
		
		j = new ArrayList(data.size());

		for (int m = 0; m < data.size(); m++) {
			// J
			PointF point = new PointF();
			point.x = m;
			// J = 3K − 2D; K = 60 and D = 50 give J = 80. The result order is K, D, J.
			point.y = 3f * ((PointF) k.get(m)).y - 2 * ((PointF) d.get(m)).y;
			j.add(point);
		}
		result.add(k);
		result.add(d);
		result.add(j);
		return result;
	}
	
	/**
	 * Point-list form of weightedExponentialAverage, used for the MACD signal line.
	 */
	private static List weightedPointAverage(List points, int n) {
		List result = new ArrayList();
		float value = ((PointF) points.get(0)).y;
		PointF point = new PointF();
		point.x = 0;
		point.y = value;
		result.add(point);
		for (int i = 1; i < points.size(); i++) {
			value = (((PointF) points.get(i)).y * 2f + value * (n - 1f)) / (n + 1);
			point = new PointF();
			point.x = i;
			point.y = value;
			result.add(point);
		}
		return result;
	}


	public static List macd(List data, int[] n) {
		int SHORT = n[0];
		int LONG = n[1];
		int MID = n[2];

		List result = new ArrayList();
		List dif = new ArrayList();
		List dea;
		List histogram;
		
		// dif is added while still empty; the same list object is filled below, so the result sees
		// its points.
		result.add(dif);

		List ema_short = weightedExponentialAverage(data, SHORT);
		List ema_long = weightedExponentialAverage(data, LONG);

		for (int i = 0; i < data.size(); i++) {
			// DIF
			PointF point = new PointF();
			point.x = i;
			// DIF is the short average minus the long one, both over closes with n[0] and n[1].
			point.y = ((PointF) ema_short.get(i)).y
					- ((PointF) ema_long.get(i)).y;
			dif.add(point);
		}
		// DEA is the exponential average of DIF with period n[2].
		dea = weightedPointAverage(dif, MID);
		result.add(dea);
		
		histogram = new ArrayList();
		result.add(histogram);

		for (int i = 0; i < data.size(); i++) {
			PointF point = new PointF();
			point.x = i;
			// The histogram doubles DIF − DEA; DIF 1.5 and DEA 1.0 give 1.0. The result order is
			// DIF, DEA, histogram.
			point.y = 2 * (((PointF) dif.get(i)).y - ((PointF) dea.get(i)).y);
			histogram.add(point);
		}
		return result;
	}

	public static List bias(List data, int[] periods) {
		List result = new ArrayList();
		for (int i = 0; i < periods.length; i++) {
			List subresult = new ArrayList();
			result.add(subresult);
			if (periods[i] == 0) {
				continue;
			}
			for (int j = 0; j < data.size(); j++) {
				ChartItem dd = (ChartItem) data.get(j);
				int num = 1;
				double sum = dd.close;
				for (int k = j - 1; k >= 0 && k > j - periods[i]; k--) {
					num++;
					sum += ((ChartItem) data.get(k)).close;
				}
				// sum becomes the trailing mean of closes, and the bias is the close's percent
				// distance from it; close 11 over mean 10 gives 10, and a zero mean gives 0.
				sum = sum / num;
				float value = 0;
				if (sum != 0) {
					value = (float) ((dd.close - sum) / sum * 100);
				}
				PointF point = new PointF();
				point.x = j;
				point.y = value;
				subresult.add(point);
			}
		}
		return result;
	}

	public static List commodityChannelIndex(List data, int[] n) {
		List result = new ArrayList();

		float typ_prices[] = new float[data.size()];
		float typ_prices_ma[] = new float[data.size()];
		List cciLine = new ArrayList();
		for (int i = 0; i < data.size(); i++) {
			ChartItem dd = (ChartItem) data.get(i);
			// Typical price is (high + low + close) / 3, stored so the second pass can reuse it.
			float typ_price = (dd.high + dd.low + dd.close) / 3;
			typ_prices[i] = typ_price;

			int num = 1;
			float sum = typ_price;
			for (int k = i - 1; k >= 0 && k > i - n[0]; k--) {
				dd = (ChartItem) data.get(k);
				num++;
				sum += (dd.high + dd.low + dd.close) / 3;
			}
			typ_prices_ma[i] = sum / num;
		}

		for (int i = 0; i < data.size(); i++) {
			int num = 1;
			float sum = Math.abs(typ_prices[i] - typ_prices_ma[i]);
			for (int j = i - 1; j >= 0 && j > i - n[0]; j--) {
				num++;
				// Every deviation in the window is taken from the current bar's average
				// typ_prices_ma[i], not from each earlier bar's own average.
				sum += Math.abs(typ_prices[j] - typ_prices_ma[i]);
			}
			float md = sum / num;
			float cci = 0;
			if (md != 0) {
				// 66.66... = 1 / 0.015
				cci = (float) (66.66666666666667 * (typ_prices[i] - typ_prices_ma[i]) / md);
			}
			PointF point = new PointF();
			point.x = i;
			point.y = cci;
			cciLine.add(point);
		}
		result.add(cciLine);
		return result;
	}

	public static List rateOfChange(List data, int[] n) {
		List result = new ArrayList();
		List roc = new ArrayList();
		List subroc = new ArrayList(); /* average rate of change over n[1] days */
		result.add(roc);
		result.add(subroc);

		for (int i = 0; i < data.size(); i++) {
			// today's rate of change
			PointF rocPoint = new PointF();
			rocPoint.x = i;

			PointF averagePoint = new PointF();
			averagePoint.x = i;

			ChartItem daydata = (ChartItem) data.get(0);
			// The reference bar is i − n[0] once that is positive and bar 0 otherwise, so the
			// first n[0] bars compare against the first close.
			if (i - n[0] > 0) {
				daydata = (ChartItem) data.get(i - n[0]);
			}

			// This is the percent change from the reference close, and the result order is the
			// change line, then its trailing mean over n[1].
			rocPoint.y = (((ChartItem) data.get(i)).close - daydata.close)
					/ daydata.close * 100;

			// average rate of change over n[1] days
			int num = 1;
			double sum = rocPoint.y;
			for (int j = i - 1; j >= 0 && j > i - n[1]; j--) {
				sum += ((PointF) roc.get(j)).y;
				num++;
			}
			averagePoint.y = (float) (sum / num);

			roc.add(rocPoint);
			// Each bar's change is appended only after its trailing average is computed, so
			// roc.get(j) for j < i is always filled. The current bar's value comes from rocPoint.y
			// rather than the list.
			subroc.add(averagePoint);
		}
		return result;
	}

	public static List bullBearIndex(List data, int[] periods) {
		List result = new ArrayList();
		List bbi = new ArrayList();

		result.add(bbi);

		for (int i = 0; i < data.size(); i++) {
			// nk counts down for each of the four averages the window reaches; nr = 4 − nk is how
			// many were reached.
			int nk = 4;
			float ma3 = 0, ma6 = 0, ma12 = 0, ma24 = 0;

			int num = 1;
			double sum = ((ChartItem) data.get(i)).close;
			// The window is capped at 24 bars, and num only reaches 2 to 24 inside the loop, so a
			// period of 1 or above 24 is never matched.
			for (int j = i - 1; j >= 0 && j > i - 24; j--) {
				num++;
				sum += ((ChartItem) data.get(j)).close;
				// Only the first matching period in this chain is taken for each num, so if two
				// periods are equal only the first gets a value.
				if (num == periods[0]) {
					ma3 = (float) (sum / periods[0]);
					nk--;
				} else if (num == periods[1]) {
					// The first average divides by periods[0], while these three divide by the
					// fixed counts 6, 12 and 24.
					ma6 = (float) (sum / 6.0);
					nk--;
				} else if (num == periods[2]) {
					ma12 = (float) (sum / 12.0);
					nk--;
				} else if (num == periods[3]) {
					ma24 = (float) (sum / 24.0);
					nk--;
				}
			}
			int nr = 4 - nk;
			PointF point3 = new PointF();
			point3.x = i;
			if (nr != 0) {
				// Only the averages reached count: at the sixth bar with periods {3, 6, 12, 24},
				// the value is (ma3 + ma6) / 2.
				point3.y = (ma3 + ma6 + ma12 + ma24) / nr;
			} else {
				// A bar whose window reaches no period, such as the first, takes its own close.
				point3.y = ((ChartItem) data.get(i)).close;
			}
			bbi.add(point3);
		}
		return result;
	}

	public static List dma(List data, int[] n) {
		List result = new ArrayList();
		List dif = new ArrayList();
		List dma = new ArrayList();

		result.add(dif);
		result.add(dma);

		float[] ma = closeMovingAverages(data, n[0]);
		float[] ma_2 = closeMovingAverages(data, n[1]);

		for (int i = 0; i < ma.length; i++) {
			PointF point = new PointF();
			point.x = i;
			// DIF is the n[0] average of closes minus the n[1] average.
			point.y = ma[i] - ma_2[i];
			dif.add(point);
		}

		for (int i = 0; i < dif.size(); i++) {
			int num = 1;
			double sum = ((PointF) dif.get(i)).y;
			// The second line is the trailing mean of DIF over n[2]; the result order is DIF, then
			// that mean.
			for (int j = i - 1; j >= 0 && j > i - n[2]; j--) {
				sum += ((PointF) dif.get(j)).y;
				num++;
			}

			PointF point = new PointF();
			point.x = i;
			point.y = (float) (sum / num);
			dma.add(point);
		}
		return result;
	}

	public static List trix(List data, int[] n) {
		List result = new ArrayList();
		List trix = new ArrayList();
		List trma;

		result.add(trix);

		List subresult = ema3(data, n[0]);
		
		float tr[] = new float[data.size()];
		// The first point is the triple-smoothed close itself, shared with subresult rather than
		// copied; it is not a percentage, and it also enters the first signal-line averages
		// through tr[0].
		trix.add(((PointF) subresult.get(0)));
		tr[0] = ((PointF) subresult.get(0)).y;

		for (int i = 1; i < subresult.size(); i++) {
			PointF point = new PointF();
			point.x = i;
			point.y = 0f;
			// Each later point is the percent change of the triple average from the previous bar,
			// and 0 if the previous value is zero.
			if (((PointF) subresult.get(i - 1)).y != 0) {
				point.y = (((PointF) subresult.get(i)).y - ((PointF) subresult
						.get(i - 1)).y)
						/ ((PointF) subresult.get(i - 1)).y * 100;
			}
			trix.add(point);
			tr[i] = point.y;
		}

		// The signal line is the trailing mean of these values over n[1].
		trma = averageValues(tr, n[1]);
		result.add(trma);

		return result;
	}
	
	/**
	 * Three exponential passes with the same n: first over closes, then twice over the resulting
	 * lines.
	 */
	private static List ema3(List data, int n){
		return exponentialPoints(exponentialPoints(exponentialAverage(data, n), n), n);
	}

	public static List arbr(List data, int[] n) {
		List result = new ArrayList();
		List br = new ArrayList();
		List ar = new ArrayList();

		// The result order is BR, then AR, though AR is computed first.
		result.add(br);
		result.add(ar);

		for (int i = 0; i < data.size(); i++) {
			// AR compares upward reach from the open with downward reach to it, summed over the
			// window; high 12, open 10 and low 9 give 2 / 1 · 100 = 200, and a zero downward sum
			// gives 0.
			double ar1 = ((ChartItem) data.get(i)).high - ((ChartItem) data.get(i)).open;
			double ar2 = ((ChartItem) data.get(i)).open - ((ChartItem) data.get(i)).low;

			for (int j = i - 1; j >= 0 && j > i - n[0]; j--) {

				ChartItem dd1 = (ChartItem) data.get(j);

				ar1 += (dd1.high - dd1.open);
				ar2 += (dd1.open - dd1.low);
			}

			float value = 0;
			if (ar2 != 0) {
				value = (float) (ar1 / ar2 * 100);
			}
			PointF point1 = new PointF();
			point1.x = i;
			point1.y = value;
			ar.add(point1);
		}

		for (int i = 0; i < data.size(); i++) {
			// The first bar uses its own open in place of a previous close.
			float prev_close = ((ChartItem) data.get(i)).open;
			if (i - 1 >= 0) {
				prev_close = ((ChartItem) data.get(i - 1)).close;
			}

			float hcy = ((ChartItem) data.get(i)).high - prev_close;

			float cyl = prev_close - ((ChartItem) data.get(i)).low;

			// Moves against the previous close are clipped to zero, so each side only sums its own
			// direction.
			if (hcy < 0) {
				hcy = 0;
			}
			if (cyl < 0) {
				cyl = 0;
			}

			double br1 = hcy;
			double br2 = cyl;

			// The window's earlier bars repeat the same per-bar calculation, each with its own
			// previous close.
			for (int j = i - 1; j >= 0 && j > i - n[0]; j--) {

				prev_close = ((ChartItem) data.get(j)).open;
				if (j - 1 >= 0) {
					prev_close = ((ChartItem) data.get(j - 1)).close;
				}

				hcy = ((ChartItem) data.get(j)).high - prev_close;

				cyl = prev_close - ((ChartItem) data.get(j)).low;

				if (hcy < 0) {
					hcy = 0;
				}
				if (cyl < 0) {
					cyl = 0;
				}

				br1 += hcy;
				br2 += cyl;
			}

			float value = 0;
			if (br2 != 0) {
				value = (float) (br1 / br2 * 100);
			}
			PointF point1 = new PointF();
			point1.x = i;
			point1.y = value;
			br.add(point1);
		}
		return result;
	}

	public static List volumeRatio(List data, int[] n) {
		List result = new ArrayList();
		List vr = new ArrayList();
		result.add(vr);

		for (int i = 0; i < data.size(); i++) {
			double vr1 = 0;
			double vr2 = 0;
			// The window includes the current bar; the first bar compares with itself, and bars
			// with unchanged closes add to neither side.
			for (int j = i; j >= 0 && j > i - n[0]; j--) {
				ChartItem dd = (ChartItem) data.get(j);
				float prev = dd.close;
				if (j - 1 >= 0) {
					prev = ((ChartItem) data.get(j - 1)).close;
				}
				if (dd.close > prev) {
					vr1 += dd.volume;
				} else if (dd.close < prev) {
					vr2 += dd.volume;
				}
			}

			// A window with no down volume, such as the first bar's, gives 0.
			float value = 0;
			if (vr2 != 0) {
				value = (float) (100 * (vr1 / vr2));
			}
			PointF point = new PointF();
			point.x = i;
			point.y = value;
			vr.add(point);
		}
		return result;
	}

	public static List psychologicalLine(List data, int[] n) {
		List result = new ArrayList();
		List psy = new ArrayList();
		result.add(psy);

		for (int i = 0; i < data.size(); i++) {
			double c = 0;
			int j = i;
			int num = 0;
			// num counts the bars actually in the window; if n[0] ≤ 0 the loop never runs, num
			// stays 0 and the value is 0.
			while (j >= 0 && j > i - n[0]) {
				ChartItem dd = (ChartItem) data.get(j);
				float prev_close = dd.close;
				if (j - 1 >= 0) {
					prev_close = ((ChartItem) data.get(j - 1)).close;
				}
				if (dd.close > prev_close) {
					c += 1;
				}
				num++;
				j--;
			}
			float value = 0;
			if (num != 0) {
				// The value is the percent of bars that closed above the previous close; three up
				// bars in four give 75.
				value = ((float) c / num * 100);
			}
			PointF point = new PointF();
			point.x = i;
			point.y = value;
			psy.add(point);
		}
		return result;
	}

	public static List momentum(List data, int[] n) {
		List result = new ArrayList();
		List mom = new ArrayList();
		result.add(mom);

		for (int i = 0; i < data.size(); i++) {
			float cur = ((ChartItem) data.get(i)).close;
			float prev = ((ChartItem) data.get(0)).close;
			// Same reference rule as rateOfChange: bars before n[0] + 1 measure against the first
			// close.
			if (i - n[0] > 0) {
				prev = ((ChartItem) data.get(i - n[0])).close;
			}
			PointF point = new PointF();
			point.x = i;
			point.y = cur - prev;
			mom.add(point);
		}
		
		// The second line is the trailing mean of momentum over n[1].
		result.add(averagePoints(mom, n[1]));
		return result;
	}

	public static List accumulativeSwingIndex(List data, int[] n) {
		List result = new ArrayList();
		List si = new ArrayList();
		result.add(si);

		float[] a1 = new float[data.size()];
		float[] a2 = new float[data.size()];
		float[] a3 = new float[data.size()];
		float[] a4 = new float[data.size()];
		float[] a5 = new float[data.size()];
		float[] a6 = new float[data.size()];
		float[] a7 = new float[data.size()];
		float[] a8 = new float[data.size()];
		float[] a9 = new float[data.size()];
		float[] a10 = new float[data.size()];
		float[] a11 = new float[data.size()];

		for (int i = 0; i < data.size(); i++) {
			ChartItem dd = (ChartItem) data.get(i);
			// The first bar acts as its own previous bar.
			ChartItem dd_prev = (ChartItem) data.get(0);
			if (i - 1 >= 0) {
				dd_prev = ((ChartItem) data.get(i - 1));
			}

			a1[i] = Math.abs(dd.high - dd_prev.close);
			a2[i] = Math.abs(dd.low - dd_prev.close);
			a3[i] = Math.abs(dd.high - dd_prev.low);
			a4[i] = Math.abs(dd_prev.close - dd_prev.open);

			// Only a strictly largest a1 or a2 picks its branch, and ties fall through to a3; a1 =
			// a2 = 3 with a3 = 2 takes the last branch.
			if (a1[i] > a2[i] && a1[i] > a3[i]) {
				a5[i] = (float) (a1[i] + a2[i] / 2f + a4[i] / 4f);
			} else if (a2[i] > a3[i] && a2[i] > a1[i]) {
				a5[i] = (float) (a2[i] + a1[i] / 2f + a4[i] / 4f);
			} else {
				a5[i] = (float) (a3[i] + a4[i] / 4f);
			}

			a6[i] = dd.close - dd_prev.close;
			a7[i] = dd.close - dd.open;
			a8[i] = dd_prev.close - dd_prev.open;

			// Weighted change of the bar: close-to-close move, plus half the current body, plus
			// the previous body.
			a9[i] = (float) (a6[i] + 0.5 * a7[i] + a8[i]);

			a10[i] = Math.max(a1[i], a2[i]);

			// a5 is zero when all three ranges and the previous body are zero, as on a one-price
			// first bar; a9 and a10 are then zero as well, and the bar adds 0.
			if (a5[i] != 0) {
				a11[i] = 16f * a9[i] / a5[i] * a10[i];
			}

		}

		// Each point sums every a11 from the first bar up to i, so the line is a running total,
		// rebuilt from scratch for each i.
		for (int i = 0; i < a11.length; i++) {
			float value = a11[i];
			for (int j = i - 1; j >= 0; j--) {
				value = value + a11[j];
			}

			PointF p = new PointF();
			p.x = i;
			p.y = value;
			si.add(p);
		}
		
		// The second line is the trailing mean of the running total over n[0].
		result.add(averagePoints(si, n[0]));

		return result;
	}

	public static List cr(List data, int[] days) {
		List result = new ArrayList();

		float[] prices = new float[data.size()];
		for (int i = 0; i < data.size(); i++) {
			ChartItem dd = ((ChartItem) data.get(i));
			// Middle price (close + high + low) / 3, used as each bar's reference for the next
			// bar.
			prices[i] = (dd.close + dd.high + dd.low) / 3f;
		}

		List cr = new ArrayList();
		result.add(cr);
		for (int i = 0; i < data.size(); i++) {
			double ps = 0;
			double ns = 0;
			int j = i;
			while (j >= 0 && j > i - days[0]) {
				ChartItem dd = (ChartItem) data.get(j);
				// The first bar uses its own middle price as the previous one.
				float prev_price = prices[0];
				if (j - 1 >= 0) {
					prev_price = prices[j - 1];
				}
				ps = ps + (dd.high - prev_price > 0 ? dd.high - prev_price : 0);
				ns = ns + (prev_price - dd.low > 0 ? prev_price - dd.low : 0);
				j--;
			}

			// A window with no downward reach gives 1, not 0.
			float value = 1;
			if (ns != 0) {
				value = (float) (ps / ns * 100);
			}
			PointF point3 = new PointF();
			point3.x = i;
			point3.y = value;
			cr.add(point3);
		}
		
		for(int m = 1; m < days.length; m++){
			List subcr = new ArrayList();
			result.add(subcr);
			// Every extra days entry gets a line, added before the check, so non-positive entries
			// leave an empty line in their slot.
			if(days[m] <= 0){
				continue;
			}
			
			List subresult = averagePoints(cr, days[m]);
			// The averaged line is shifted back by days[m] / 2.5 + 1 bars, truncated: 10 gives 5,
			// 5 gives 3; earlier bars take the first average.
			int time = (int) (days[m] / 2.5 + 1);
			for (int i = 0; i < data.size(); i++) {
				PointF point = new PointF();
				point.x = i;
				point.y = ((PointF) subresult.get((i - time > 0) ? i - time : 0)).y;
				subcr.add(point);
			}
		}
		
		return result;
	}

	public static List linearWeightedAverage(List data, int[] days) {

		/*
		 * Weighted average of the last 20 typical prices with weights 20 down
		 * to 1 (their sum is 210); before the first item the first typical
		 * price is used. Typical price = (3 × close + high + low + open) ÷ 6.
		 */

		List result = new ArrayList();
		List lwa = new ArrayList();
		result.add(lwa);

		float[] tps = new float[data.size()];
		for (int i = 0; i < data.size(); i++) {
			ChartItem dd = ((ChartItem) data.get(i));
			tps[i] = (3 * dd.close + dd.high + dd.low + dd.open) / 6f;
		}

		for (int i = 0; i < tps.length; i++) {
			double sum = 0;

			int j = i;
			int c = 20;
			// Always twenty terms, so at bar 0 every weight falls on tps[0] and the result equals
			// it.
			while (j > i - 20) {
				float price = tps[0];
				if (j >= 0) {
					price = tps[j];
				}
				sum += price * c;
				j--;
				c--;
			}

			PointF point = new PointF();
			point.x = i;
			point.y = (float) (sum / 210.0);
			lwa.add(point);
		}
		
		// The second line is the trailing mean of the weighted line over days[0].
		result.add(averagePoints(lwa, days[0]));
		return result;
	}

	public static List easeOfMovement(List data, int[] n){
		
		List result = new ArrayList();
		
		float[] mid_prices = new float[data.size()];
		float[] prev_mid_prices = new float[data.size()];
		float[] price_volatility = new float[data.size()];
		
		for(int i = 0; i < data.size(); i++){
			ChartItem cur = (ChartItem) data.get(i);
			ChartItem prev = (ChartItem) data.get(0);
			if(i - 1 >= 0){
				prev = (ChartItem) data.get(i - 1);
			}
			
			mid_prices[i] = (cur.high + cur.low) / 2f;
			// The first bar uses its own midpoint, so its midpoint change is zero.
			prev_mid_prices[i] = (prev.high + prev.low) / 2f;
			price_volatility[i] = cur.high - cur.low;
		}
		
		List emv = new ArrayList();
		result.add(emv);
		for(int i = 0; i < data.size(); i++){
			float sum = 0;
			for(int j = i; j >= 0 && j > i - n[0]; j--){
				ChartItem cur = (ChartItem) data.get(j); 
				long volume = cur.volume;
				// Zero volume is treated as 1 to avoid dividing by zero.
				if(volume == 0){
					volume = 1;
				}
				// Midpoint change 0.5, range 2 and volume 10000 give 0.5 · 2 / 10000 · 10000 = 1.
				float value = (mid_prices[j] - prev_mid_prices[j]) * price_volatility[j] / volume * 100f * 100f;
				// The window's values are summed, not averaged; the averaging happens in the
				// second line over n[1].
				sum += value;
			}
			
			PointF point = new PointF();
			point.x = i;
			point.y = sum;
			emv.add(point);
		}
		
		result.add(averagePoints(emv, n[1]));
		
		return result;
	}
	
	public static List moneyFlowIndex(List data, int[] days) {
		List result = new ArrayList();
		List mfi = new ArrayList();
		result.add(mfi);

		float[] mids = new float[data.size()];
		for (int i = 0; i < data.size(); i++) {
			ChartItem dd = (ChartItem) data.get(i);
			mids[i] = (dd.high + dd.low + dd.close) / 3f;
		}

		for (int i = 0; i < data.size(); i++) {
			double vr1 = 0;
			double vr2 = 0;
			for (int j = i; j >= 0 && j > i - days[0]; j--) {
				ChartItem dd = (ChartItem) data.get(j);
				// The first bar uses its own typical price, so it counts as neither inflow nor
				// outflow.
				float p = mids[0];
				if (j - 1 >= 0) {
					p = mids[j - 1];
				}
				if (mids[j] > p) {
					// Both flows are divided by 100; the scale cancels in the ratio below.
					vr1 += dd.volume * mids[j] / 100f;
				} else if (mids[j] < p) {
					vr2 += dd.volume * mids[j] / 100f;
				}
			}

			PointF point = new PointF();
			point.x = i;
			if (vr2 == 0) {
				point.y = 0;
			} else {
				// Inflow 300 and outflow 100 give 100 − 100 / 4 = 75, and a window with no outflow
				// gives 0.
				point.y = (float) (100 - 100 / (1 + vr1 / vr2));
			}
			mfi.add(point);
		}

		return result;
	}
	
	public static List wvad(List data, int[] days) {
		List result = new ArrayList();
		List wvad = new ArrayList();
		result.add(wvad);
		
		for (int i = 0; i < data.size(); i++) {
			double sum = 0;
			for (int j = i; j >= 0 && j > i - days[0]; j--) {
				ChartItem dd = (ChartItem) data.get(j);
				float p = dd.close - dd.open;
				float h = dd.high - dd.low;
				
				if(h == 0){
					// On a flat bar the integer volume is divided by 10000 before the cast, so
					// 25000 adds 2.
					sum += (float) (dd.volume / 10000);
				}else{
					// Volume weighted by the body's share of the range: volume 20000, body 1 and
					// range 4 add 0.5.
					sum += dd.volume * (p/h) / 10000f;
				}
				
			}

			PointF point = new PointF();
			point.x = i;
			point.y = (float) sum;
			wvad.add(point);
		}

		// The second line is the trailing mean of the window sums over days[1].
		result.add(averagePoints(wvad, days[1]));

		return result;
	}

	public static List multiExponentialAverage(List data, int[] n) {
		List result = new ArrayList();
		for (int i = 0; i < n.length; i++) {
			List subresult = new ArrayList();
			// The line is added before the zero check so indices match n, and n[i] = 0 leaves an
			// empty line.
			result.add(subresult);
			
			if (n[i] == 0) {
				continue;
			}
			
			PointF value = new PointF();
			value.x = 0;
			value.y = ((ChartItem) data.get(0)).close;
			subresult.add(value);
			
			float val = value.y;
			

			for (int j = 1; j < data.size(); j++) {

				// Same recurrence as exponentialAverage, with its own seed and weight for each
				// n[i].
				val = val + (((ChartItem) data.get(j)).close - val) * (2f / (n[i] + 1));

				value = new PointF();
				value.x = j;
				value.y = val;
				subresult.add(value);
			}
		}
		return result;
	}


}
