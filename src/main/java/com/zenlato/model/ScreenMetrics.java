/*
 * Immutable screen size: int width and height plus a float density, all fixed at construction.
 */
package com.zenlato.model;

public final class ScreenMetrics {

	public final int width;

	public final int height;

	public final float density;

	public ScreenMetrics(int width, int height, float density) {
		this.width = width;
		this.height = height;
		this.density = density;
	}

}
