/*
 * Summarizes a merchant's reviews: the score and the review count as strings, plus three Comment
 * lists for all reviews, reviews with images and dissatisfied reviews, each starting empty. The
 * type field only records which list is being shown. Nothing here derives one list from another,
 * so each list must be filled on its own.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.cj.bean._AbstractObject;

/**
 * 商家评价汇总: 评分, 评价数和三组评价.
 * type 选择显示哪一组: "1" 全部, "2" 有图, "3" 不满意.
 */
public class CommentBean extends _AbstractObject implements Serializable {

	private static final long serialVersionUID = 1L;

	private String score = "";
	private String comment = "";
	/**
	 * type starts empty, which matches none of "1", "2" or "3", so code that picks a list from it
	 * must handle an unset type.
	 */
	private String type = "";
	private List<Comment> allCommentList = new ArrayList<Comment>();
	private List<Comment> imgCommentList = new ArrayList<Comment>();
	private List<Comment> dissCommentList = new ArrayList<Comment>();

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<Comment> getAllCommentList() {
		return allCommentList;
	}

	public void setAllCommentList(List<Comment> allCommentList) {
		this.allCommentList = allCommentList;
	}

	public List<Comment> getImgCommentList() {
		return imgCommentList;
	}

	public void setImgCommentList(List<Comment> imgCommentList) {
		this.imgCommentList = imgCommentList;
	}

	public List<Comment> getDissCommentList() {
		return dissCommentList;
	}

	public void setDissCommentList(List<Comment> dissCommentList) {
		this.dissCommentList = dissCommentList;
	}
}
