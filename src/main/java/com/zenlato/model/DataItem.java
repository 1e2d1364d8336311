package com.zenlato.model;

import java.io.Serializable;

/**
 * 数据条目
 */
public final class DataItem implements Serializable{
	
	/**
	 * Serializable, so renaming or retyping fields changes the serialized form.
	 */
	private String name;
	
	private String title;
	
	private String summary;
	
	private String extra;
	
	private String code;
	
	private String remark;
		
	private long time;

	private int kind;
	
	public DataItem() {
	}

	/**
	 * Only this constructor sets kind; the others leave it 0 and leave the strings it does not
	 * take as null.
	 */
	public DataItem(String code, long time, int kind) {
		super();
		this.code = code;
		this.time = time;
		this.kind = kind;
	}

	public DataItem(String code, String title, String summary) {
		super();
		this.code = code;
		this.title = title;
		this.summary = summary;
	}

	/**
	 * Same as the next constructor but leaves time at 0.
	 */
	public DataItem(String code, String name, String title, String summary,
			String extra, String remark) {
		super();
		this.name = name;
		this.title = title;
		this.summary = summary;
		this.extra = extra;
		this.code = code;
		this.remark = remark;
	}
	

	public DataItem(String code, String name, String title, String summary,
			String extra, String remark, long time) {
		super();
		this.name = name;
		this.title = title;
		this.summary = summary;
		this.extra = extra;
		this.code = code;
		this.remark = remark;
		this.time = time;
	}

	/**
	 * @return the kind
	 */
	public final int getKind() {
		return kind;
	}

	/**
	 * @param name the name to set
	 */
	public final void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the time
	 */
	public final long getTime() {
		return time;
	}

	/**
	 * @param title the title to set
	 */
	public final void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return the name
	 */
	public final String getName() {
		return name;
	}

	/**
	 * @param summary the summary to set
	 */
	public final void setSummary(String summary) {
		this.summary = summary;
	}

	/**
	 * @return the title
	 */
	public final String getTitle() {
		return title;
	}

	/**
	 * @param extra the extra to set
	 */
	public final void setExtra(String extra) {
		this.extra = extra;
	}

	/**
	 * @return the summary
	 */
	public final String getSummary() {
		return summary;
	}

	/**
	 * @param code the code to set
	 */
	public final void setCode(String code) {
		this.code = code;
	}

	/**
	 * @return the extra
	 */
	public final String getExtra() {
		return extra;
	}

	/**
	 * @param remark the remark to set
	 */
	public final void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * @return the code
	 */
	public final String getCode() {
		return code;
	}

	/**
	 * @return the remark
	 */
	public final String getRemark() {
		return remark;
	}
	
	@Override
	public final String toString() {
		StringBuilder s = new StringBuilder();
		// Null fields print as "null", for example "null_title_null".
		s.append(name).append("_").append(title).append("_").append(extra);
		return s.toString();
	}
}
