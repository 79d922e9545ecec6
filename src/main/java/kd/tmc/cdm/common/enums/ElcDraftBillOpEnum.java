/*
 * Lists the electronic draft operation types. Each constant carries a sub business type, an extra
 * info tag, a localised name, a value key, a numeric code and a fixed description. Three static
 * lookups scan values() in declaration order and return the first match, or null: getBySub by
 * subBizType, getByValue by value, and getByCode by code. Codes are not unique, so getByCode
 * cannot reach every constant. code and desc have setters, and each enum constant exists only
 * once. A change made through setCode or setDesc is therefore seen by every caller, including
 * later getByCode scans.
 */
package kd.tmc.cdm.common.enums;

import kd.sdk.annotation.SdkDeprecated;
import kd.tmc.fbp.common.enums.MultiLangEnumBridge;

/**
 * 电票业务操作类型
 */
public enum ElcDraftBillOpEnum {

	NOTEENDORSE("note_endorse", "", new MultiLangEnumBridge("背书", "NoteReceivableOpEnum_0", "tmc-cdm-common"),
			"noteendorse", "10", "背书"),//背书
	/**
	 * NOTEDISCOUNT and PRESENTPAYMENT share otherInfo "SM00". NOTESIGNIN and NOTESIGNINREJECT
	 * carry "SU00" and "SU01", and the remaining constants leave it empty.
	 */
	NOTEDISCOUNT("note_discount","SM00",new MultiLangEnumBridge("贴现", "NoteReceivableOpEnum_1", "tmc-cdm-common"),
			"notediscount","11", "贴现"),//贴现
	/**
	 * NOTESIGNIN shares code "03" with REMITRECEIVE and is declared first, so getByCode("03")
	 * returns NOTESIGNIN.
	 */
	NOTESIGNIN("note_signin","SU00",new MultiLangEnumBridge("签收", "NoteReceivableOpEnum_3", "tmc-cdm-common"),
			"notesignin", "03", "签收"),//签收
	NOTESIGNINREJECT("note_signin_reject","SU01",new MultiLangEnumBridge("拒收", "NoteReceivableOpEnum_4", "tmc-cdm-common"),
			"notesigninreject","04", "拒收"),//票据签收 - 拒收
	PRESENTPAYMENT("present_payment","SM00",new MultiLangEnumBridge("提示付款", "NoteReceivableOpEnum_5", "tmc-cdm-common"),
			"presentpayment", "20", "提示付款"),//提示付款
	PLEDGENOTE("pledge_note", "", new MultiLangEnumBridge("质押", "NoteReceivableOpEnum_7", "tmc-cdm-common"), "pledgenote", "18", "质押"),// 质押
	REMOVEPLEDGE("remove_pledge", "", new MultiLangEnumBridge("解除质押", "NoteReceivableOpEnum_8", "tmc-cdm-common"), "removepledge", "19", "解除质押"),// 解除质押
	/**
	 * NOTECANCLE and REMITCANCLE use the same name key, so getName returns the same text for both.
	 * Only value, code and desc distinguish them.
	 */
	NOTECANCLE("note_cancle", "", new MultiLangEnumBridge("撤销", "NoteReceivableOpEnum_9", "tmc-cdm-common"),
			"notecancle","07", "在手票据处理撤销"),
	NOTEDISCOUNTAMOUNT("note_discountAmount", "", new MultiLangEnumBridge("贴现金额试算", "NoteReceivableOpEnum_10", "tmc-cdm-common"), "notediscountamount", "09", "贴现金额试算"),// 贴现金额试算
	//开立
	REMITREGISTER("remit_register", "", new MultiLangEnumBridge("开票登记", "NoteReceivableOpEnum_11", "tmc-cdm-common"), "remitregister", "01", "开票登记"),// 开立 - 开票登记
	/**
	 * Shares code "01" with REMITREGISTER declared just above, so getByCode("01") always returns
	 * REMITREGISTER unless a setter changes the codes.
	 */
	REMITCONFIRM("remit_confirm", "", new MultiLangEnumBridge("合同确认", "NoteReceivableOpEnum_19", "tmc-cdm-common"), "remitconfirm", "01", "合同确认"),// 开立 - 合同确认
	//申请开票
	REMITREVOCATION("remit_revocation", "", new MultiLangEnumBridge("撤销出票", "NoteReceivableOpEnum_12", "tmc-cdm-common"), "remitrevocation", "02", "撤销出票"),// 申请开票 - 撤销出票
	/**
	 * REMITREVOCATION, REMITCANCLE and REMITACCEPT all use code "02", so getByCode("02") yields
	 * REMITREVOCATION.
	 */
	REMITCANCLE("remit_cancle","",new MultiLangEnumBridge("撤销", "NoteReceivableOpEnum_9", "tmc-cdm-common"),
			"remitcancle", "02", "在线出票处理撤销"),
	REMITACCEPT("remit_accept", "", new MultiLangEnumBridge("提示承兑", "NoteReceivableOpEnum_13", "tmc-cdm-common"), "remitaccept", "02", "提示承兑"),// 申请开票 - 提示承兑
	REMITRECEIVE("remit_receive", "", new MultiLangEnumBridge("提示收票", "NoteReceivableOpEnum_14", "tmc-cdm-common"), "remitreceive", "03", "提示收票"),// 申请开票 - 提示收票
	TICKETGUARANTEE("ticket_guarantee", "", new MultiLangEnumBridge("出票保证", "NoteReceivableOpEnum_15", "tmc-cdm-common"), "ticketguarantee", "17", "出票保证"),// 出票保证
	GUARANTEE("guarantee", "", new MultiLangEnumBridge("保证", "NoteReceivableOpEnum_16", "tmc-cdm-common"), "guarantee", "15", "保证"),// 保证
	RECOURSE("recoures", "", new MultiLangEnumBridge("追索", "NoteReceivableOpEnum_17", "tmc-cdm-common"), "recoures", "16", "追索"),// 追索
	/**
	 * PAYOFF shares code "17" with TICKETGUARANTEE, which is declared earlier, so getByCode("17")
	 * returns TICKETGUARANTEE, not PAYOFF.
	 */
	PAYOFF("payoff", "", new MultiLangEnumBridge("清偿应答", "NoteReceivableOpEnum_18", "tmc-cdm-common"), "payoff","17", "清偿应答"),// 清偿应答
	/**
	 * Its code is empty, so getByCode("") returns this constant.
	 */
	NONNEGOTIABLECANCLE("nonnegotiable_cancle", "", new MultiLangEnumBridge("不可转让撤销", "NoteReceivableOpEnum_20", "tmc-cdm-common"), "nonnegotiablecancle", "", "不可转让撤销");

	/**
	 * subBizType values are distinct across constants, so getBySub matches at most one. This holds
	 * while no constant is added with a repeated value.
	 */
	private String subBizType;	//电票二级业务类型
	private String otherInfo;	//其他信息
	private MultiLangEnumBridge name;
	private String value;
	private String code;
	private String desc;

	ElcDraftBillOpEnum(String subBizType, String otherInfo, MultiLangEnumBridge name, String value, String code, String desc) {
		this.subBizType = subBizType;
		this.otherInfo = otherInfo;
		this.name = name;
		this.value = value;
		this.code = code;
		this.desc = desc;
	}

	public String getSubBizType() { return subBizType; }

	public String getOtherInfo() { return otherInfo; }

	@SdkDeprecated
	public String getName() {
		return name.loadKDString();
	}

	@SdkDeprecated
	public String getValue() {
		return value;
	}

	/**
	 * Compares subBizType.equals(value). A null or unknown argument never matches and returns
	 * null, and the scan stops at the first hit. For example, "pledge_note" returns PLEDGENOTE.
	 */
	public static ElcDraftBillOpEnum getBySub(String value) {
		ElcDraftBillOpEnum result = null;
		for (ElcDraftBillOpEnum status : values()) {
			if (status.getSubBizType().equals(value)) {
				result = status;
				break;
			}
		}
		return result;
	}

	/**
	 * Matches on the value field, which is also distinct per constant. Null or unknown input gives
	 * null.
	 */
	@SdkDeprecated
	public static ElcDraftBillOpEnum getByValue(String value) {
		ElcDraftBillOpEnum result = null;
		for (ElcDraftBillOpEnum status : values()) {
			if (status.getValue().equals(value)) {
				result = status;
				break;
			}
		}
		return result;
	}

	/**
	 * Returns the first constant, in declaration order, whose code equals the argument, so shared
	 * codes always resolve to the earliest constant. Null returns null.
	 */
	public static ElcDraftBillOpEnum getByCode(String code) {
		ElcDraftBillOpEnum result = null;
		for (ElcDraftBillOpEnum status : values()) {
			if (status.getCode().equals(code)) {
				result = status;
				break;
			}
		}
		return result;
	}

	public String getCode() {
		return code;
	}

	/**
	 * Changes the code on the single shared constant. Every later getByCode scan in the process
	 * sees the new code.
	 */
	public void setCode(String code) {
		this.code = code;
	}

	public String getDesc() {
		return desc;
	}

	/**
	 * Like setCode, this alters the shared constant's desc for all callers.
	 */
	public void setDesc(String desc) {
		this.desc = desc;
	}
}
