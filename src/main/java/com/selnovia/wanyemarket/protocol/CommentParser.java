/*
 * Turns a comment response into one CommentBean. Each vip_comment element supplies the summary
 * score and text. Its comment_all, comment_image and comment_diss sections are each read into a
 * list of Comment objects, along with their image URLs. The three lists are fields that outlive a
 * single parse call, and each is handed to the summary by reference after its section is read.
 * Callers therefore read the results through getCommentSummary once parse returns.
 */
package com.selnovia.wanyemarket.protocol;

import com.selnovia.wanyemarket.bean.Comment;
import com.selnovia.wanyemarket.bean.CommentBean;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.ResponseParser;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CommentParser extends ResponseParser
{
	/**
	 * Shared result: with several vip_comment elements, the score and comment from the last one
	 * win, because each pass overwrites them.
	 */
	CommentBean commentSummary = new CommentBean();
	/**
	 * These lists keep growing across vip_comment elements and across repeated parse calls on the
	 * same instance; nothing here clears them.
	 */
	List<Comment> allComments = new ArrayList<Comment>();
	List<Comment> imgComments = new ArrayList<Comment>();
	List<Comment> dissComments = new ArrayList<Comment>();
	
	@Override
	public void parse(Element e) throws DecodeMessageException
	{
		super.parse(e);
		NodeList nl,nl1;
		Element ele,eall,ea;
		// getElementsByTagName matches at any depth, in document order, not only direct children
		// of the root.
		nl = e.getElementsByTagName("vip_comment");
		NodeList nl2,nl3,nl4;
		Comment comment = null;
		List<String> imgList;
		int k,l;
		
		for (int i = 0; i < nl.getLength(); i++) 
		{
			ele = (Element) nl.item(i);
			// Under the DOM rules a missing attribute yields an empty string, not null.
			commentSummary.setScore(ele.getAttribute("score"));
			commentSummary.setComment(ele.getAttribute("comment"));
			
			nl1 = ele.getElementsByTagName("comment_all");
			for (int j = 0; j < nl1.getLength(); j++) 
			{
				eall = (Element) nl1.item(j);
				// Collects every comment descendant of this section, so a comment nested inside
				// another comment also becomes its own entry.
				nl2 = eall.getElementsByTagName("comment");
				for (k = 0; k < nl2.getLength(); k++) 
				{
					ea = (Element) nl2.item(k);
					comment = new Comment();
					comment.setId(ea.getAttribute("id"));
					comment.setName(ea.getAttribute("name"));
					comment.setHead_image(ea.getAttribute("head_image"));
					comment.setStar_level(ea.getAttribute("star_level"));
					comment.setContent(ea.getAttribute("content"));
					comment.setTime(ea.getAttribute("time"));
					
					// Each img under any img_list of this comment adds its text content untrimmed;
					// a comment with no img_list gets an empty list, never null.
					nl3 = ea.getElementsByTagName("img_list");
					imgList = new ArrayList<String>();
					for (l = 0; l < nl3.getLength(); l++)
					{
						nl4 = ((Element)(nl3.item(l))).getElementsByTagName("img");
						for (int m = 0; m < nl4.getLength(); m++)
						{
							imgList.add(nl4.item(m).getTextContent());
						}
					}
					comment.setImgList(imgList);
					
					allComments.add(comment);
				}
			}
			// The same list object is set on each pass, so with two vip_comment elements the list
			// ends up holding comments from both.
			commentSummary.setAllCommentList(allComments);
			
			nl1 = ele.getElementsByTagName("comment_image");
			for (int j = 0; j < nl1.getLength(); j++) 
			{
				eall = (Element) nl1.item(j);
				nl2 = eall.getElementsByTagName("comment");
				for (k = 0; k < nl2.getLength(); k++) 
				{
					ea = (Element) nl2.item(k);
					comment = new Comment();
					comment.setId(ea.getAttribute("id"));
					comment.setName(ea.getAttribute("name"));
					comment.setHead_image(ea.getAttribute("head_image"));
					comment.setStar_level(ea.getAttribute("star_level"));
					comment.setContent(ea.getAttribute("content"));
					comment.setTime(ea.getAttribute("time"));
					
					nl3 = ea.getElementsByTagName("img_list");
					imgList = new ArrayList<String>();
					for (l = 0; l < nl3.getLength(); l++)
					{
						nl4 = ((Element)(nl3.item(l))).getElementsByTagName("img");
						for (int m = 0; m < nl4.getLength(); m++)
						{
							imgList.add(nl4.item(m).getTextContent());
						}
					}
					comment.setImgList(imgList);
					
					imgComments.add(comment);
				}
			}
			commentSummary.setImgCommentList(imgComments);
			
			
			nl1 = ele.getElementsByTagName("comment_diss");

			for (int j = 0; j < nl1.getLength(); j++) 
			{
				eall = (Element) nl1.item(j);
				nl2 = eall.getElementsByTagName("comment");
				for (k = 0; k < nl2.getLength(); k++) 
				{
					ea = (Element) nl2.item(k);
					comment = new Comment();
					comment.setId(ea.getAttribute("id"));
					comment.setName(ea.getAttribute("name"));
					comment.setHead_image(ea.getAttribute("head_image"));
					comment.setStar_level(ea.getAttribute("star_level"));
					comment.setContent(ea.getAttribute("content"));
					comment.setTime(ea.getAttribute("time"));
					
					nl3 = ea.getElementsByTagName("img_list");
					imgList = new ArrayList<String>();
					for (l = 0; l < nl3.getLength(); l++)
					{
						nl4 = ((Element)(nl3.item(l))).getElementsByTagName("img");
						for (int m = 0; m < nl4.getLength(); m++)
						{
							imgList.add(nl4.item(m).getTextContent());
						}
					}
					comment.setImgList(imgList);
					
					dissComments.add(comment);
				}
			}
			commentSummary.setDissCommentList(dissComments);
		}
	}
	public CommentBean getCommentSummary() {
		return commentSummary;
	}
}
