/*
 * Holds the after-sales list, nesting data, then goodslist, then one GoodslistBean per returned
 * line, with every field kept as a string.
 */
package com.android.zkyc.mss.thread;

import java.util.List;

/**
 * 售后订单列表 (接口 89) 的返回数据:
 * {data:{goodslist:[{id, state, title, price, old_price, count, list_images}]}}。
 * state: 3 售后处理中 (可取消), 7 售后完成。
 */
public class OrderAfterServiceBean {

	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {

		private List<GoodslistBean> goodslist;

		public List<GoodslistBean> getGoodslist() {
			return goodslist;
		}

		public static class GoodslistBean {

			private String id;          //售后申请对应的订单项 id
			/**
			 * A string code such as "3" or "7", so compare it with equals rather than ==.
			 */
			private String state;
			private String title;
			/**
			 * price is what was paid and old_price the original; both need parsing before any
			 * arithmetic.
			 */
			private String price;       //支付价格
			private String old_price;   //原价
			private String count;
			private String list_images;

			public String getId() {
				return id;
			}

			public String getState() {
				return state;
			}

			public String getTitle() {
				return title;
			}

			public String getPrice() {
				return price;
			}

			public String getOld_price() {
				return old_price;
			}

			public String getCount() {
				return count;
			}

			public String getList_images() {
				return list_images;
			}
		}
	}
}
