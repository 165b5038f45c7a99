/*
 * Describes a claim transfer while an auction is running: its status, the trade method, the
 * current highest bid, the principal still to be collected and the user's own bid. It also carries
 * a sign string that a page uses to decide its state.
 */
package com.zentatix.entity;

/**
 * 拍卖状态
 */
public class AssigneeStatusAuctionEntity {
	private String sign;//页面状态判断标识
	private String assigneeStatus;//拍卖状态
	/**
	 * Only the trade method is an int. Bids and amounts are strings, so a caller must parse them
	 * before doing any arithmetic.
	 */
	private int assigneeWay;//交易方式
	private String hightestBid;//当前最高出价
	private String collectCapital;//待收本金
	private String offerPrice;//我的出价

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

	public String getCollectCapital() {
		return collectCapital;
	}

	public void setCollectCapital(String collectCapital) {
		this.collectCapital = collectCapital;
	}

	public String getHightestBid() {
		return hightestBid;
	}

	public void setHightestBid(String hightestBid) {
		this.hightestBid = hightestBid;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getOfferPrice() {
		return offerPrice;
	}

	public void setOfferPrice(String offerPrice) {
		this.offerPrice = offerPrice;
	}
}
