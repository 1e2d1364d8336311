package com.zenlato.model.data;

/**
 * Times are plain longs with no unit fixed here. finishTime and deadline have setters but no
 * getters, so they cannot be read back through this class.
 */
public final class TimeRecord {
	private long beginTime;
	private long finishTime;
	private long createTime;
	private long updateTime;
	private long deadline;
	private long expireTime;
	/**
	 * @return the beginTime
	 */
	public final long getBeginTime() {
		return beginTime;
	}
	/**
	 * @param beginTime the beginTime to set
	 */
	public final void setBeginTime(long beginTime) {
		this.beginTime = beginTime;
	}
	/**
	 * @return the createTime
	 */
	public final long getCreateTime() {
		return createTime;
	}
	/**
	 * @param finishTime the finishTime to set
	 */
	public final void setFinishTime(long finishTime) {
		this.finishTime = finishTime;
	}
	/**
	 * @return the updateTime
	 */
	public final long getUpdateTime() {
		return updateTime;
	}
	/**
	 * @param createTime the createTime to set
	 */
	public final void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	/**
	 * @return the expireTime
	 */
	public final long getExpireTime() {
		return expireTime;
	}
	/**
	 * @param updateTime the updateTime to set
	 */
	public final void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
	/**
	 * @param deadline the deadline to set
	 */
	public final void setDeadline(long deadline) {
		this.deadline = deadline;
	}
	/**
	 * @param expireTime the expireTime to set
	 */
	public final void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}
}
