package com.velnetor.walletlib.http.model;

public class RedEnvelopeItem{

	public String activateTime;//领取的时间

	public int hasLeft;//是否还有剩余

	public int isBLuck;//是否是拼手气

	public int isGroup;//是否群红包

	/**
	 * Amount stays a String, so no float rounding happens here.
	 */
	public String moneyYuan;//红包金额

	public String redEnvelop_id;//红包id

	public int type;//红包类型

}
