/*
 * Holds one comment for display: the commenter's picture and phone, the date, a star rating, the
 * text and a list of pictures.
 */
package com.org.equdao.bean;

import java.util.List;

public class CommentOrder {

	private String headpic;//头像
	private String phonenum;//手机号
	private String date;//评论日期
	/**
	 * Being an int, the rating reads 0 when never set, while every string field reads null.
	 */
	private int star;//星级
	private String commentcontent;//评论内容
	/**
	 * The getter hands back the stored list itself, so changes made through it show up in this
	 * object; the list is null until set.
	 */
	private List<String> picList;//评论图片

	public String getHeadpic() {
		return headpic;
	}

	public void setHeadpic(String headpic) {
		this.headpic = headpic;
	}

	public String getPhonenum() {
		return phonenum;
	}

	public void setPhonenum(String phonenum) {
		this.phonenum = phonenum;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getStar() {
		return star;
	}

	public void setStar(int star) {
		this.star = star;
	}

	public String getCommentcontent() {
		return commentcontent;
	}

	public void setCommentcontent(String commentcontent) {
		this.commentcontent = commentcontent;
	}

	public List<String> getPicList() {
		return picList;
	}

	public void setPicList(List<String> picList) {
		this.picList = picList;
	}
}
