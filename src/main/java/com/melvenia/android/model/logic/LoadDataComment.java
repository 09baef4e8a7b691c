/*
 * Routes comment requests from the callback framework to CartoonBiz: loadData picks a branch by
 * request ID and returns the business layer's ResponseBean, or null for an unknown ID. Each call
 * builds a fresh CartoonBiz, so no state is kept between requests.
 */
package com.melvenia.android.model.logic;

import android.text.TextUtils;

import com.melvenia.android.base.bean.BaseListBean;
import com.melvenia.android.model.bean.cartoon.CartoonCommentItem;
import com.melvenia.android.model.biz.CartoonBiz;
import com.brinevik.framwork.BaseLogic;
import com.brinevik.framwork.ICallBack;
import com.brinevik.framwork.ResponseBean;

public class LoadDataComment extends BaseLogic {

	public LoadDataComment(ICallBack callBack) {
		super(callBack);
	}

	@Override
	protected ResponseBean loadData(int requestID, String[] args) {
		ResponseBean rsb = null;
		switch (requestID) {
		//加载评论
		case 10000: {
			rsb = getCommentData(args);
			break;
		}
		//加载更多评论
		case 10002: {
			rsb = getMoreCommentData(args);
			break;
		}
		//添加评论
		case 40010: {
			CartoonBiz cartoonBusiness = new CartoonBiz();
			// The three strings in args are passed in order, and the fourth argument is fixed at 1
			// for every comment added here.
			rsb = cartoonBusiness.addComment(args[0], args[1], args[2], 1);
			break;
		}
		default: {
			break;
		}
		}
		return rsb;
	}

	
	private ResponseBean<BaseListBean<CartoonCommentItem>> getCommentData(String[] args) {
		CartoonBiz cartoonBusiness = new CartoonBiz();
		ResponseBean<BaseListBean<CartoonCommentItem>> rsb = null;
		// When args[1] is "true", the subject comment list is loaded from args[0], args[2] and
		// args[3]. Otherwise args[1] is passed on as an ordinary list argument.
		if (args[1].equals("true")) {
			rsb = cartoonBusiness.getSubjectCommentList(args[0], args[2], args[3]);
		} else {
			// The ordinary list needs exactly five arguments with a non-empty fifth. A fifth value
			// of "0" turns the cache on and any other value turns it off, e.g.
			// {"a","b","c","d","0"} loads with isCache true. Any other shape returns null.
			if (args != null && args.length == 5 && !TextUtils.isEmpty(args[4])) {
				boolean isCache = false;
				if (args[4].equals("0")) {
					isCache = true;
				}
				rsb = cartoonBusiness.getCommentList(args[0], args[1], args[2], args[3], isCache);
			}
		}
		return rsb;
	}
	
	/**
	 * 获取更多评论信息
	 * @param args
	 * @return
	 */
	private ResponseBean<BaseListBean<CartoonCommentItem>> getMoreCommentData(String[] args)
	{
		CartoonBiz cartoonBusiness = new CartoonBiz();
		ResponseBean<BaseListBean<CartoonCommentItem>> rsb = null;
		
		// Same choice as getCommentData but with no cache flag, so four arguments are enough.
		if (args[1].equals("true")) {
			rsb = cartoonBusiness.getSubjectCommentList(args[0], args[2], args[3]);
		} else {
			rsb = cartoonBusiness.getMoreCommentList(args[0], args[1], args[2], args[3]);
		}
		
		return rsb;
	}

}
