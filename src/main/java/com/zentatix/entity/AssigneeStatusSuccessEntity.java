/*
 * Describes a claim transfer after a successful auction: its status and trade method, the
 * assignee's name, when the transfer succeeded, and the principal and interest still to be
 * collected. It shares the status, way and principal fields with the auction-state class but has
 * no sign or bid fields.
 */
package com.zentatix.entity;

/**
 * 拍卖成功状态
 */
public class AssigneeStatusSuccessEntity {

	private String assigneeStatus;//拍卖状态
	private int assigneeWay;//交易方式
	private String assigneeName;//受让人名称
	/**
	 * Kept as a string; the class neither parses nor formats the time.
	 */
	private String successTransferTime;//拍卖成功时间
	private String collectCapital;//待收本金
	/**
	 * Interest is text like the principal, so summing the two needs parsing first.
	 */
	private String collectBid;//待收利息

	public String getAssigneeStatus() {
		return assigneeStatus;
	}

	public void setAssigneeStatus(String assigneeStatus) {
		this.assigneeStatus = assigneeStatus;
	}

	public int getAssigneeWay() {
		return assigneeWay;
	}

	public void setAssigneeWay(int assigneeWay) {
		this.assigneeWay = assigneeWay;
	}

	public String getAssigneeName() {
		return assigneeName;
	}

	public void setAssigneeName(String assigneeName) {
		this.assigneeName = assigneeName;
	}

	public String getSuccessTransferTime() {
		return successTransferTime;
	}

	public void setSuccessTransferTime(String successTransferTime) {
		this.successTransferTime = successTransferTime;
	}

	public String getCollectCapital() {
		return collectCapital;
	}

	public void setCollectCapital(String collectCapital) {
		this.collectCapital = collectCapital;
	}

	public String getCollectBid() {
		return collectBid;
	}

	public void setCollectBid(String collectBid) {
		this.collectBid = collectBid;
	}
}
