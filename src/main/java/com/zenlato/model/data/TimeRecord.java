package com.zenlato.model.data;

/**
 * Flows are plain longs with no unit fixed here. finishTime and deadline have setters but no
 * getters, so they cannot be read back through this class.
 */
public final class TimeRecord {
	private long mainInflow;
	private long finishTime;
	private long mainOutflow;
	private long retailInflow;
	private long deadline;
	private long retailOutflow;
	/**
	 * @return the mainInflow
	 */
	public final long getMainInflow() {
		return mainInflow;
	}
	/**
	 * @param mainInflow the mainInflow to set
	 */
	public final void setMainInflow(long mainInflow) {
		this.mainInflow = mainInflow;
	}
	/**
	 * @return the mainOutflow
	 */
	public final long getMainOutflow() {
		return mainOutflow;
	}
	/**
	 * @param finishTime the finishTime to set
	 */
	public final void setFinishTime(long finishTime) {
		this.finishTime = finishTime;
	}
	/**
	 * @return the retailInflow
	 */
	public final long getRetailInflow() {
		return retailInflow;
	}
	/**
	 * @param mainOutflow the mainOutflow to set
	 */
	public final void setMainOutflow(long mainOutflow) {
		this.mainOutflow = mainOutflow;
	}
	/**
	 * @return the retailOutflow
	 */
	public final long getRetailOutflow() {
		return retailOutflow;
	}
	/**
	 * @param retailInflow the retailInflow to set
	 */
	public final void setRetailInflow(long retailInflow) {
		this.retailInflow = retailInflow;
	}
	/**
	 * @param deadline the deadline to set
	 */
	public final void setDeadline(long deadline) {
		this.deadline = deadline;
	}
	/**
	 * @param retailOutflow the retailOutflow to set
	 */
	public final void setRetailOutflow(long retailOutflow) {
		this.retailOutflow = retailOutflow;
	}
}
