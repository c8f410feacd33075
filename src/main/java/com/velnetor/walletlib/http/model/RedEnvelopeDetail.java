/*
 * Holds one page of a user's red envelope receipt history, with totals and page count, on top of
 * the shared response model.
 */
package com.velnetor.walletlib.http.model;

import java.util.List;

public class RedEnvelopeDetail extends BaseModel{

	public String avatar;// 用户头像

	public String nickName; // 用户昵称

	public int maxPage;// 总页数

	public String receiveMoney;// 已领取金额

	public int receiveCount; // 已领取数量

	// 红包领取历史
	public List<RedEnvelopeItem> receiveHistoryList;

	public int receiceLuckCount;//领取的拼手气红包个数

}
