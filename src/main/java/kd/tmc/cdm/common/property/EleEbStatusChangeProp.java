/*
 * Holds the field keys of an e-draft status change bill on top of TmcBillDataProp. Header keys
 * name the draft and its source. Entry keys record each status before and after the change,
 * together with the reason, bank message and error. There are only static constants, with no
 * methods or state.
 */
package kd.tmc.cdm.common.property;

import kd.tmc.fbp.common.property.TmcBillDataProp;

/**
 * 电票状态变更
 */
public class EleEbStatusChangeProp extends TmcBillDataProp {

	/**
	 *汇票号
	 */
	public static final String HEAD_DRAFTBILLNO = "draftbillno";

	/**
	 * 来源类型
	 */
	public static final String HEAD_SOURCETYPE = "sourcetype";

	/**
	 * 源单据Id
	 */
	public static final String HEAD_SOURCEID = "sourceid";

	/**
	 *银行返回信息
	 */
	public static final String ENTRY_BANKMSG = "bankmsg";

	/**
	 * 交易类型
	 */
	public static final String ENTRY_TRADETYPE = "tradetype";

	/**
	 * 当前电票状态
	 */
	public static final String ENTRY_EBSTATUS = "ebstatus";

	/**
	 *应收票据状态
	 */
	public static final String ENTRY_TICKETSTATUS = "ticketstatus";

	/**
	 * 变更后电票状态
	 */
	public static final String ENTRY_AFTEREBSTATUS = "afterebstatus";

	/**
	 *变更后应收票据状态
	 */
	public static final String ENTRY_AFTERTICKETSTATUS = "afterticketstatus";

	/**
	 * 变更原因
	 */
	public static final String ENTRY_REASON = "reason";


	/**
	 * 背书状态（当前）
	 */
	public static final String ENTRY_NOTESTATUS = "notestatus";

	/**
	 * 转让状态（当前）
	 */
	public static final String ENTRY_CIRSTATUS = "cirstatus";

	/**
	 *状态变更后 背书状态
	 */
	public static final String ENTRY_AFTERNOTESTATUS = "afternotestatus";

	/**
	 *状态变更后 转让状态
	 */
	public static final String ENTRY_AFTERCIRSTATUS = "aftercirstatus";

	/**
	 * 到期日
	 */
	public static final String ENTRY_BIZFINISHDATE = "bizfinishdate";

	/**
	 * 处理状态
	 * 待处理
	 * 忽略
	 */
	public static final String ENTRY_OPERATESTATUS = "operatestatus";

	/**
	 * 变更分录
	 */
	public static final String ENTRY_ENTITY = "entryentity";

	/**
	 * 票据号
	 */
	public static final String ENTRY_DRAFT_NO = "draftno";

	/**
	 * 源单据ID
	 */
	public static final String ENTRY_SOURCE_ID = "billsourceid";

	/**
	 *子票区间
	 */
	public static final String ENTRY_SUB_RANGE = "subrange";

	/**
	 *融资类型
	 */
	public static final String ENTRY_RP_TYPE = "rptype";

	/**
	 * 错误原因
	 */
	public static final String ENTRY_ERRORMESSAGE= "errormessage";

	/**
	 * Joins ENTRY_ENTITY and ENTRY_SOURCE_ID with a dot to give "entryentity.billsourceid", the
	 * path to the source id inside the change entry. Changing either part means changing this
	 * value by hand too.
	 */
	public static final String ENTRY_ENTITY_SOURCE_ID = "entryentity.billsourceid";
}
