package com.zenlato.model.data.record;

/**
 * Volume, turnover and ratio share the one colour field, unlike the records with a colour per
 * value.
 */
public final class VolumeRecord extends FieldRecord {

	private String volume;

	private String turnover;

	private String ratio;

	private String color;

	public String getVolume() {
		return volume;
	}

	public void setVolume(String volume) {
		this.volume = volume;
	}

	public String getTurnover() {
		return turnover;
	}

	public void setTurnover(String turnover) {
		this.turnover = turnover;
	}

	public String getRatio() {
		return ratio;
	}

	public void setRatio(String ratio) {
		this.ratio = ratio;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}
}
