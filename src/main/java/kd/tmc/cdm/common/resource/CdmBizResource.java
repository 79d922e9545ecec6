/*
 * Supplies the localized prompt and validation texts for the bill business module. Each getter
 * makes one ResManager.loadKDString call with a Chinese default text, its own resource key and the
 * shared group "tmc-cdm-common". The class has no fields, so every call is an independent lookup
 * and any instance gives the same results. Nearly all getters pass an empty argument array, so
 * texts with %s or %1$s/%2$s come back as templates for the caller to fill, as getZeroAmount does
 * with String.format. getOccupyMessageTipBySourceType is the only method that chooses between
 * other getters.
 */
package kd.tmc.cdm.common.resource;

import kd.bos.dataentity.resource.ResManager;
import kd.sdk.annotation.SdkDeprecated;

/**
 * Stateless holder of message getters; nothing is stored or cached in the class itself, so each
 * call performs a fresh lookup.
 */
public class CdmBizResource {
	
	/**
	 * Rejects an expiry date later than the validity period. It is marked SdkDeprecated but still
	 * returns its text. The key CdmBizResource_0, not the Chinese literal, identifies the entry
	 * within the group.
	 */
	@SdkDeprecated
	public String getRbDraftBillExpiredateCheck() {
		return ResManager.loadKDString("票据到期日期不允许超过有效期。", "CdmBizResource_0", "tmc-cdm-common", new Object[0]);
	}

	/**
	 * Companion check for an expiry date earlier than the issue date; it is marked SdkDeprecated
	 * like the previous getter.
	 */
	@SdkDeprecated
	public String getRbDraftBillExpiredateCheck2(){
		return ResManager.loadKDString("票据到期日期不允许小于出票日期。","CdmBizResource_1", "tmc-cdm-common", new Object[0]);
	}
	/**
	 * Reminds the user to register the endorsement copy of a second-hand bill. It is worded as a
	 * reminder rather than a rejection and has no closing full stop.
	 */
	public String getRbSecondbillCheck(){
		return ResManager.loadKDString("二手票，请及时登记背书联","CdmBizResource_2","tmc-cdm-common",new Object[0]);
	}
	/**
	 * This getter and the next three report a required field left empty: acceptance agreement
	 * number, drawer account, drawer's bank and receiver account.
	 */
	public String getRbAcceptnoCheck() {
		return ResManager.loadKDString("承兑协议号不允许为空。", "CdmBizResource_3", "tmc-cdm-common", new Object[0]);
	}
	public String getRbDraweRaccountCheck() {
		return ResManager.loadKDString("出票人账号不允许为空。", "CdmBizResource_4", "tmc-cdm-common", new Object[0]);
	}
	public String getRbDrawerBanktextCheck() {
		return ResManager.loadKDString("出票人开户银行不允许为空。", "CdmBizResource_5", "tmc-cdm-common", new Object[0]);
	}
	public String getRbReceiverAccountCheck() {
		return ResManager.loadKDString("收款人账号不允许为空。", "CdmBizResource_6", "tmc-cdm-common", new Object[0]);
	}
	/**
	 * The template has one %s for the source system name and ends with a continue question, so it
	 * suits a confirmation dialog. Because no argument is passed, the placeholder stays unfilled.
	 */
	@SdkDeprecated
	public String getRbSourceCheck() {
		return ResManager.loadKDString("来源系统是%s，只能进行作废操作，是否继续？", "CdmBizResource_7", "tmc-cdm-common", new Object[0]);
	}
	/**
	 * Batch check requiring all selected receivable bills to share one funds organization. The
	 * nearby getters cover audited status, currency, bill status and deliverer in the same way.
	 */
	public String getRbTradeCompanyCheck() {
		return ResManager.loadKDString("存在不同的资金组织的应收票据不允许进行业务批量处理。", "CdmBizResource_8", "tmc-cdm-common", new Object[0]);
	}
	
	/**
	 * Keys with suffixes such as _8_1 and _8_2 are separate entries, not variants of
	 * CdmBizResource_8, and each key must stay unique within the group.
	 */
	public String getRbTradeStausCheck() {
		return ResManager.loadKDString("只有已审核的票据才能进行业务处理。", "CdmBizResource_8_2", "tmc-cdm-common", new Object[0]);
	}
	/**
	 * Rejects buyer-paid interest for cheques and promissory notes.
	 */
	public String getBillTypeCheck(){
		return ResManager.loadKDString("支票或本票不支持买方付息。", "CdmBizResource_8_1", "tmc-cdm-common", new Object[0]);
	}
	public String getRbTradeCurrencyCheck() {
		return ResManager.loadKDString("存在不同的币种的应收票据不允许进行业务转让批量处理。", "CdmBizResource_9", "tmc-cdm-common", new Object[0]);
	}
	
	public String getRbTradeDraftbillStatusCheck() {
		return ResManager.loadKDString("存在不同的票据状态的应收票据不允许进行业务转让批量处理。", "CdmBizResource_10", "tmc-cdm-common", new Object[0]);
	}
	public String getRbTradeDelivernameCheck() {
		return ResManager.loadKDString("存在不同的交票人不允许进行票据退票批量处理。", "CdmBizResource_11", "tmc-cdm-common", new Object[0]);
	}
	/**
	 * One %s receives the bill number, for example String.format(text, "B001") names B001.
	 * getOccupyMessageTipBySourceType falls back to this text for any source type it does not
	 * recognise.
	 */
	public String getRbTradeOccupyCheck() {
		return ResManager.loadKDString("票据“%s”被业务处理单引用，请重新选择。", "CdmBizResource_12", "tmc-cdm-common", new Object[0]);
	}

	/**
	 * Payment-bill variant, returned for source type "cas_paybill". Its key number 62 is higher
	 * than the schedule variant's 61, so key numbering does not follow method order.
	 */
	public String getRbTradeOccupyByPayBill() {
		return ResManager.loadKDString("票据“%s”被付款单引用，请重新选择。", "CdmBizResource_62", "tmc-cdm-common", new Object[0]);
	}

	/**
	 * Payment-schedule variant, returned for source type "psd_schedulebill"; it also carries one
	 * %s for the bill number.
	 */
	public String getRbTradeOccupyByPaySchedule() {
		return ResManager.loadKDString("票据“%s”被付款排程单引用，请重新选择。", "CdmBizResource_61", "tmc-cdm-common", new Object[0]);
	}
	/**
	 * Blocks unauditing when the bill, named through %s, is referenced by a business processing
	 * bill.
	 */
	public String getRbTradeUnauditCheck() {
		return ResManager.loadKDString("票据“%s”被业务处理单引用，不允许反审核。", "CdmBizResource_13", "tmc-cdm-common", new Object[0]);
	}
	/**
	 * Custodied bills allow only endorsement and custody retrieval. The next getter restricts
	 * pledged bills to pledge release, and the one after it forbids both operations on merely
	 * registered bills.
	 */
	public String getRbTradeCollocatedCheck() {
		return ResManager.loadKDString("已托管的票据“%s”只能进行票据背书、托管取回。", "CdmBizResource_14", "tmc-cdm-common", new Object[0]);
	}
	public String getRbTradePledgedCheck() {
		return ResManager.loadKDString("已质押的票据“%s”只能进行质押解除。", "CdmBizResource_15", "tmc-cdm-common", new Object[0]);
	}
	public String getRbTradeReleaseCheck() {
		return ResManager.loadKDString("已登记票据不允许进行托管取回和质押解除。", "CdmBizResource_16", "tmc-cdm-common", new Object[0]);
	}
	/**
	 * This getter and those through getRefundTradeTranserCheck each state the single bill status
	 * one operation requires. Endorsement, discount, collection, pledge and custody need
	 * registered; release needs pledged; retrieval needs custodied; refund or buyer-paid interest
	 * needs endorsed.
	 */
	public String getRbTradeTranserCheck() {
		return ResManager.loadKDString("只有已登记状态票据才能操作背书转让", "CdmBizResource_118", "tmc-cdm-common", new Object[0]);
	}
	public String getDiscountTradeTranserCheck() {
		return ResManager.loadKDString("只有已登记状态票据才能操作票据贴现", "CdmBizResource_153", "tmc-cdm-common", new Object[0]);
	}
	public String getCollectTradeTranserCheck() {
		return ResManager.loadKDString("只有已登记状态票据才能操作票据托收", "CdmBizResource_154", "tmc-cdm-common", new Object[0]);
	}
	public String getPledgeTradeTranserCheck() {
		return ResManager.loadKDString("只有已登记状态票据才能操作票据质押", "CdmBizResource_155", "tmc-cdm-common", new Object[0]);
	}
	public String getRlspledgeTradeTranserCheck() {
		return ResManager.loadKDString("只有已质押状态票据才能操作质押解除", "CdmBizResource_156", "tmc-cdm-common", new Object[0]);
	}
	public String getMandatorTradeTranserCheck() {
		return ResManager.loadKDString("只有已登记状态票据才能操作票据托管", "CdmBizResource_157", "tmc-cdm-common", new Object[0]);
	}
	public String getRetrieveTradeTranserCheck() {
		return ResManager.loadKDString("只有已托管状态票据才能操作托管取回", "CdmBizResource_158", "tmc-cdm-common", new Object[0]);
	}
	public String getRefundTradeTranserCheck() {
		return ResManager.loadKDString("只有已背书状态票据才能操作票据退票或买方付息", "CdmBizResource_159", "tmc-cdm-common", new Object[0]);
	}
	/**
	 * Same text as getIsDoWhat but under key CdmBizResource_17 instead of CdmBizResource_90, so
	 * the two translations can diverge.
	 */
	public String getRbTradeProcessCheck() {
		return ResManager.loadKDString("票据“%s”不允许进行该业务处理。", "CdmBizResource_17", "tmc-cdm-common", new Object[0]);
	}
	
	/**
	 * %s names the bill whose available amount is too small to start the operation.
	 */
	public String getAviableAmountCheck() {
		return ResManager.loadKDString("票据“%s”的可用金额不足，不允许发起业务操作。", "CdmBizResource_17_1", "tmc-cdm-common", new Object[0]);
	}
	
	/**
	 * This group prompts for a prerequisite before bills can be picked: bill type, requested
	 * business, funds organization, and then applying organization.
	 */
	public String getTipDrafttypeShort() {
		return ResManager.loadKDString("选择票据前，请先选择票据类型。", "CdmBizResource_18", "tmc-cdm-common", new Object[0]);
	}
	public String getTipBiztypeShort() {
		return ResManager.loadKDString("选择票据前，请先选择申请业务。", "CdmBizResource_19", "tmc-cdm-common", new Object[0]);
	}
	public String getTipCompanyShort() {
		return ResManager.loadKDString("选择票据前，请先选择资金组织。", "CdmBizResource_98","tmc-cdm-common", new Object[0]);
	}
	public String getTipCompany() {
		return ResManager.loadKDString("选择票据前，请先选择申请组织。", "CdmBizResource_134","tmc-cdm-common", new Object[0]);
	}
	/**
	 * Asks the user to add inquiry information; the following getter asks them to pick a quote
	 * within it.
	 */
	public String getTipSelectInquiryShort() {
		return ResManager.loadKDString("请添加询价信息。", "CdmBizResource_135", "tmc-cdm-common", new Object[0]);
	}
	public String getTipMustSelectInquiryShort() {
		return ResManager.loadKDString("请在询价信息内选择一个报价选择。", "CdmBizResource_164", "tmc-cdm-common", new Object[0]);
	}
	/**
	 * Generic prompt to select a bill first, with no placeholder.
	 */
	public String getTipSelectDraftBillShort() {
		return ResManager.loadKDString("请先选择票据。", "CdmBizResource_136", "tmc-cdm-common", new Object[0]);
	}
	/**
	 * Deprecated prompt to choose the endorsee. The pledgee and interest-payer prompts that follow
	 * are not deprecated.
	 */
	@SdkDeprecated
	public String getTipPayerShort() {
		return ResManager.loadKDString("请先选择被背书人。", "CdmBizResource_20", "tmc-cdm-common", new Object[0]);
	}
	public String getTipPledgeShort() {
		return ResManager.loadKDString("请先选择质权人。", "CdmBizResource_100", "tmc-cdm-common", new Object[0]);
	}
	public String getTipAgreePayShort() {
		return ResManager.loadKDString("请先选择付息人。", "CdmBizResource_100_1", "tmc-cdm-common", new Object[0]);
	}
	@SdkDeprecated
	public String getTipReceiverShort() {
		return ResManager.loadKDString("请先选择收款人全称。", "CdmBizResource_21", "tmc-cdm-common", new Object[0]);
	}
	@SdkDeprecated
	public String getTipDeliverShort() {
		return ResManager.loadKDString("请先选择交票人全称。", "CdmBizResource_22", "tmc-cdm-common", new Object[0]);
	}
	/**
	 * Blocks deletion because an upstream bill exists. getTipExistSourcebill, whose name differs
	 * only in letter case, blocks unauditing instead, so check the case when calling either one.
	 */
	public String getTipExistSourceBill() {
		return ResManager.loadKDString("存在上游单据，不允许删除。", "CdmBizResource_54", "tmc-cdm-common", new Object[0]);
	}
	/**
	 * Uses positional placeholders. %1$s is the item and %2$s the processing bill number, so
	 * String.format(text, "D1", "T9") fills them by index even if a translation reorders them.
	 */
	public String getTipOccupyDraft() {
		return ResManager.loadKDString("“%1$s”被业务处理单“%2$s”引用，请重新选择。", "CdmBizResource_23", "tmc-cdm-common", new Object[0]);
	}
	/**
	 * Payment-bill reference message without a placeholder. Use getRbTradeOccupyByPayBill when the
	 * bill number must appear.
	 */
	public String getDraftReferBypaybill() {
		return ResManager.loadKDString("票据被付款单引用，不能进行操作。", "CdmBizResource_24", "tmc-cdm-common", new Object[0]);
	}
	public String getTipCurrencyDiff() {
		return ResManager.loadKDString("所选票据币种不一致，请重新选择。", "CdmBizResource_25", "tmc-cdm-common", new Object[0]);
	}
	public String getTipCompanyDiff() {
		return ResManager.loadKDString("所选票据资金组织不一致，请重新选择。", "CdmBizResource_26", "tmc-cdm-common", new Object[0]);
	}
	/**
	 * Unauditing is refused while a valid downstream bill exists; the next getter gives the same
	 * refusal for cancelling completion.
	 */
	public String getTipExistTargetbill() {
		return ResManager.loadKDString("存在有效的下游单据，不允许反审核。", "CdmBizResource_27", "tmc-cdm-common", new Object[0]);
	}
	public String getCancelTipExistTargetBill() {
		return ResManager.loadKDString("存在有效的下游单据，不允许取消完成。", "CdmBizResource_89", "tmc-cdm-common", new Object[0]);
	}
	public String getTipExistSourcebill() {
		return ResManager.loadKDString("存在上游单据，不允许反审核。", "CdmBizResource_28", "tmc-cdm-common", new Object[0]);
	}
	
	/**
	 * Business date must not be later than the bill expiry date.
	 */
	public String getTipBizdateLgExpiredate() {
		return ResManager.loadKDString("业务日期不能大于票据到期日期。", "CdmBizResource_29", "tmc-cdm-common", new Object[0]);
	}
	
	public String getTipBizDeliverDiff(){
		return ResManager.loadKDString("所选票据交票人不一致，请重新选择。", "CdmBizResource_30", "tmc-cdm-common", new Object[0]);
	}
	/**
	 * This group asks for missing amounts or fields: credit occupation, total amount, expiry date,
	 * accepting institution, quote, drawer account, currency and the bill to discount.
	 */
	public String getPbAmountChecknull() {
		return ResManager.loadKDString("请填写实际授信占用金额。", "CdmBizResource_31", "tmc-cdm-common", new Object[0]);
	}
	public String getCreditAmountChecknull() {
		return ResManager.loadKDString("请填写已选票据实际占用授信额度。", "CdmBizResource_31_1", "tmc-cdm-common", new Object[0]);
	}

	public String getTbAmountChecknull() {
		return ResManager.loadKDString("请填写合计金额。", "CdmBizResource_32_1", "tmc-cdm-common", new Object[0]);
	}
	public String getPbDraftbillexpiredateChecknull() {
		return ResManager.loadKDString("请填写票据到期日。", "CdmBizResource_32", "tmc-cdm-common", new Object[0]);
	}
	public String getTbRecBodyChecknull() {
		return ResManager.loadKDString("请填写受理机构。", "CdmBizResource_32_2", "tmc-cdm-common", new Object[0]);
	}
	/**
	 * Near duplicate of getTipMustSelectInquiryShort under a different key, so the two can be
	 * translated independently.
	 */
	public String getTbDiscountBodyChecknull() {
		return ResManager.loadKDString("请先在询价信息内选择一个报价选择。", "CdmBizResource_32_3", "tmc-cdm-common", new Object[0]);
	}
	public String getPbDraweraccountChecknull() {
		return ResManager.loadKDString("请填写出票人账号。", "CdmBizResource_33", "tmc-cdm-common", new Object[0]);
	}
	public String getPbCurrencyChecknull() {
		return ResManager.loadKDString("请填写币种。", "CdmBizResource_34", "tmc-cdm-common", new Object[0]);
	}
	public String getPbDraftChecknull() {
		return ResManager.loadKDString("请选择贴现的票据。", "CdmBizResource_32_4", "tmc-cdm-common", new Object[0]);
	}
	/**
	 * Blocks unauditing after a newer business event has occurred on the bill.
	 */
	public String getTipNewBizHappen() {
		return ResManager.loadKDString("票据已发生新业务，不允许反审核。", "CdmBizResource_35", "tmc-cdm-common", new Object[0]);
	}
	/**
	 * %s receives the cheque number that is already in use.
	 */
	public String getPbBillnof7Check() {
		return ResManager.loadKDString("支票号码“%s”已使用，请重新选择。", "CdmBizResource_36", "tmc-cdm-common", new Object[0]);
	}
	/**
	 * The only entry that is a bare title word (cheque) rather than a sentence.
	 */
	public String getTitlePromissory() {
		return ResManager.loadKDString("支票", "CdmBizResource_37", "tmc-cdm-common", new Object[0]);
	}
	/**
	 * %1$s is the cheque number and %2$s its current status, both filled by position.
	 */
	public String getTipSumbtiCheck() {
		return ResManager.loadKDString("支票号码“%1$s”的状态为%2$s，请重新选择。", "CdmBizResource_38", "tmc-cdm-common", new Object[0]);
	}

	public String getTipAccountCheck() {
		return ResManager.loadKDString("请先选择出票人账号。", "CdmBizResource_39", "tmc-cdm-common", new Object[0]);
	}
	public String getTipCurrCheck() {
		return ResManager.loadKDString("请先选择币种。", "CdmBizResource_40", "tmc-cdm-common", new Object[0]);
	}
	/**
	 * Voiding is limited to one document at a time; the caller must narrow the selection.
	 */
	public String getTipInvalidCheck() {
		return ResManager.loadKDString("作废仅支持对单张单据处理，请修改选择范围。", "CdmBizResource_41", "tmc-cdm-common", new Object[0]);
	}
	public String getTipDeleteCheck() {
		return ResManager.loadKDString("票据类型已被引用，不能删除。", "CdmBizResource_42", "tmc-cdm-common", new Object[0]);
	}
	/**
	 * Confirmation text warning that voiding changes the linked payment bill's status.
	 */
	public String getTipInvalidCom() {
		return ResManager.loadKDString("作废将影响对应付款单的状态，确认是否继续？", "CdmBizResource_43", "tmc-cdm-common", new Object[0]);
	}
	public String getTipInvalidNorow() {
		return ResManager.loadKDString("请选择要执行的数据。", "CdmBizResource_45", "tmc-cdm-common", new Object[0]);
	}
	/**
	 * Write-off selection must share business type, organization, bank account and currency and
	 * still be unfinished.
	 */
	public String getTipWriteOffrow() {
		return ResManager.loadKDString("请选择同一业务类型、同一组织、同一银行账户且相同币种的未完成核销记录。", "CDM-E-138871", "tmc-cdm-common", new Object[0]);
	}
	/**
	 * This getter and the next refuse supplementary pushing of cashier bills, first for unfinished
	 * write-off records and then for bills that already have downstream cashier bills.
	 */
	public String getTipPushCasStatusrow() {
		return ResManager.loadKDString("核销流水状态为“未完成”的业务单据不支持操作“补充下推出纳单据”。", "CdmBizResource_45_6", "tmc-cdm-common", new Object[0]);
	}
	public String getTipHasPushCasrow() {
		return ResManager.loadKDString("已存在下游出纳单据的业务单据不支持操作“补充下推出纳单据”。", "CdmBizResource_45_7", "tmc-cdm-common", new Object[0]);
	}
	/**
	 * Cancelling a write-off needs records of the same business type, organization and currency
	 * that are fully or partly written off.
	 */
	public String getTipCancelWriteOffrow() {
		return ResManager.loadKDString("请选择同一业务类型同一组织且相同币种的“已核销”或“部分核销”记录。", "CdmBizResource_45_5", "tmc-cdm-common", new Object[0]);
	}
	/**
	 * The only getter here that passes an argument: billnoStr goes to loadKDString in place of the
	 * empty array, for the %s naming the processing bill.
	 */
	public String getTipCancelWriteOffCasBillrow(String billnoStr){
		return ResManager.loadKDString("业务处理单“%s”存在下游非“暂存”状态的出纳单据，不能取消核销。", "CdmBizResource_45_8", "tmc-cdm-common", billnoStr);
	}
	public String getTipWriteOffCasrow() {
		return ResManager.loadKDString("所选记录已存在下游出纳单据，请重新选择。", "CdmBizResource_45_4", "tmc-cdm-common", new Object[0]);
	}
	public String getTipWriteOffDiscountCasrow(){
		return ResManager.loadKDString("所选全额贴现到账的贴现业务处理单已存在下游收款和付款单据，请重新选择。", "CdmBizResource_45_10", "tmc-cdm-common", new Object[0]);
	}
	/**
	 * Write-off is limited to discount, collection, acceptance payment and remittance records.
	 */
	public String getTipWriteOffTrperow(String billnoStr){
		return ResManager.loadKDString("请选择业务处理类型为 “票据贴现/票据托收/票据兑付/票据解付”的记录。", "CdmBizResource_45_3", "tmc-cdm-common", new Object[0]);
	}
	/**
	 * Write-off also needs audited documents whose trade status is successful or partly
	 * successful.
	 */
	public String getTipWriteOffStatusrow(String billnoStr){
		return ResManager.loadKDString("请选择单据状态为“已审核”且票据交易状态为“交易成功”、“部分成功”的记录。", "CdmBizResource_45_2", "tmc-cdm-common", new Object[0]);
	}
	/**
	 * Remittance write-off is refused when a selected bill lacks a drawer account.
	 */
	public String getTipWriteOffPayOffBanksrow(){
		return ResManager.loadKDString("所选的解付业务单据存在已选票据的“出票人账号”为空。","CdmBizResource_45_9", "tmc-cdm-common", new Object[0]);
	}
	/**
	 * Prevents issuing or receiving bills twice for the same payment or receipt document.
	 */
	public String getTipPayDraft() {
		return ResManager.loadKDString("付款单已进行开票登记，请勿重复开票。", "CdmBizResource_47", "tmc-cdm-common", new Object[0]);
	}
	public String getTipRecDrafts() {
		return ResManager.loadKDString("收款单已进行收票登记，请勿重复收票。", "CdmBizResource_48", "tmc-cdm-common", new Object[0]);
	}
	@SdkDeprecated
	public String getTipCsNull() {
		return ResManager.loadKDString("请在系统服务云-基础资料-主数据内维护客商信息。", "CdmBizResource_49", "tmc-cdm-common", new Object[0]);
	}
	/**
	 * Batch transfer requires one bill type, and commercial acceptance discount requires one
	 * acceptor name, across the selection.
	 */
	public String getRbTradeDraftbillTypeCheck() {
		return ResManager.loadKDString("选中应收票据的“票据类型”不一致，不允许进行“业务转让”批量处理。", "CdmBizResource_50", "tmc-cdm-common", new Object[0]);
	}
	public String getRbTradeAccepternameCheck() {
		return ResManager.loadKDString("存在不同的承兑人全称不允许进行商业承兑汇票贴现批量处理。", "CdmBizResource_51", "tmc-cdm-common", new Object[0]);
	}

	public String getTipRecbodyDiff() {
		return ResManager.loadKDString("所选票据承兑人全称不一致，请重新选择。", "CdmBizResource_52", "tmc-cdm-common", new Object[0]);
	}

	/**
	 * Remittance is refused for a bill already remitted. The next getter refuses buyer-paid
	 * interest when that flag is already set.
	 */
	public String getPBTradeRemitCheck() {
		return ResManager.loadKDString("票据状态为已解付，请勿重复操作。", "CdmBizResource_53", "tmc-cdm-common", new Object[0]);
	}

	public String getPBTradePayInterestCheck() {
		return ResManager.loadKDString("“买方付息”标识为“是”的票据不能再进行“买方付息”操作。", "CdmBizResource_53_1", "tmc-cdm-common", new Object[0]);
	}

	/**
	 * This getter and the next three give the status rules for remittance and buyer-paid interest
	 * on payable and receivable bills. The variant ending in 1 also requires the circulation flag
	 * to be circulable.
	 */
	public String getPBTradeDraftBillStatusRemitCheck(){
		return ResManager.loadKDString("已登记状态的票据才允许解付。", "CdmBizResource_117", "tmc-cdm-common", new Object[0]);
	}

	public String getPITradeDraftBillStatusRemitCheck(){
		return ResManager.loadKDString("只有成功交易的已登记应付票据，才能进行买方付息操作。", "CdmBizResource_117_1", "tmc-cdm-common", new Object[0]);
	}

	public String getPITradeDraftBillStatusRemitCheck1(){
		return ResManager.loadKDString("只有成功交易且票据流通标识为“可流通”的已登记应付票据，才能进行买方付息操作。", "CdmBizResource_117_3", "tmc-cdm-common", new Object[0]);
	}

	public String getRecTradeDraftBillStatusRemitCheck(){
		return ResManager.loadKDString("只有已背书且交易成功的应收票据才能操作买方付息", "CdmBizResource_117_2", "tmc-cdm-common", new Object[0]);
	}

	public String getTipPayerShortEd() {
		return ResManager.loadKDString("请填写被背书人。", "CdmBizResource_55", "tmc-cdm-common", new Object[0]);
	}
	public String getOppaccname() {
		return ResManager.loadKDString("请填写“对手方账户名称”。", "CdmBizResource_55_1", "tmc-cdm-common", new Object[0]);
	}
	/**
	 * Deletion and unauditing are both blocked after a claim notice; the user must cancel the
	 * claim notice first.
	 */
	public String getTipDeleteClaim() {
		return ResManager.loadKDString("已经发起通知认领，不能进行删除操作，如需操作请先取消通知认领。", "CdmBizResource_56", "tmc-cdm-common", new Object[0]);
	}
	public String getTipUnAuditClaim() {
		return ResManager.loadKDString("已经发起通知认领，不能进行反审核操作，如需操作请先取消通知认领。", "CdmBizResource_57", "tmc-cdm-common", new Object[0]);
	}
	/**
	 * Face amount above the maximum issue amount; getBatchAmount gives a similar message for issue
	 * amount under another key.
	 */
	public String getAmount() {
		return ResManager.loadKDString("票面金额不能大于最大开票金额。", "CdmBizResource_58", "tmc-cdm-common", new Object[0]);
	}
	/**
	 * This group enforces date order between guarantee, issue, acceptance, rating expiry and bill
	 * expiry dates.
	 */
	public String getIssuePromiseDateCheck() {
		return ResManager.loadKDString("出票保证人类型的保证日期不能早于出票日期，不能晚于票据到期日。", "CdmBizResource_59", "tmc-cdm-common", new Object[0]);
	}
	public String getAcceptPromiseDateCheck() {
		return ResManager.loadKDString("承兑保证人类型的保证日期不能早于出票日期，不能晚于票据到期日。", "CdmBizResource_151", "tmc-cdm-common", new Object[0]);
	}
	public String getIssueGradeExpireDateCheck() {
		return ResManager.loadKDString("出票人评级机构的评级到期日期不能早于出票日期。", "CdmBizResource_60", "tmc-cdm-common", new Object[0]);
	}
	public String geAccDateCheck(){
		return ResManager.loadKDString("承兑日期不能早于出票日期。", "CdmBizResource_60_1", "tmc-cdm-common", new Object[0]);
	}
	public String geDraftExpirDateCheck(){
		return ResManager.loadKDString("票据到期日不能早于承兑日期。", "CdmBizResource_60_2", "tmc-cdm-common", new Object[0]);
	}
	/**
	 * The text points at a row of the issuance application detail entry, whose row number goes
	 * into the placeholder.
	 */
	public String geApplyAccDateCheck(){
		return ResManager.loadKDString("开票申请明细分录第%s行：承兑日期应晚于出票日期。", "CdmBizResource_60_3", "tmc-cdm-common", new Object[0]);
	}
	/**
	 * Row-level counterpart for expiry date versus acceptance date in the same detail entry.
	 */
	public String geApplyDraftExpirDateCheck(){
		return ResManager.loadKDString("开票申请明细分录第%s行：票据到期日应晚于承兑日期。","CdmBizResource_60_4", "tmc-cdm-common", new Object[0]);
	}
	public String getPromiseGradeExpireDateCheck() {
		return ResManager.loadKDString("承兑人评级机构的评级到期日期不能早于出票日期。", "CdmBizResource_152", "tmc-cdm-common", new Object[0]);
	}
	/**
	 * 根据源单单据类型获取不同的提示
	 * @param billType 源单类型
	 * @return 提示
	 */
	public String getOccupyMessageTipBySourceType(String billType) {
		// Putting the literal first means a null billType never throws here and falls through to
		// the generic text.
		if ("psd_schedulebill".equals(billType)) {// 付款排程单
			return getRbTradeOccupyByPaySchedule();
		} else if ("cas_paybill".equals(billType)) {// 付款单
			return getRbTradeOccupyByPayBill();
		}
		// Any other source type, including null, gets the business-processing-bill text. All three
		// returned templates carry one %s for the bill.
		return getRbTradeOccupyCheck();
	}
	/**
	 * %s names the bill linked to a cashier receipt, which blocks unauditing.
	 */
	public String getBillLockCheck() {
		return ResManager.loadKDString("票据%s已被出纳收款单关联,不允许反审核。", "CdmBizResource_63_1", "tmc-cdm-common", new Object[0]);
	}
	/**
	 * This group refuses unauditing, deletion or business for pooled bills, split bills, and bills
	 * with a pool-joining application.
	 */
	public String getBillPoolCheck() {
		return ResManager.loadKDString("已入池票据不允许反审核。", "CdmBizResource_63", "tmc-cdm-common", new Object[0]);
	}

	public String getSplitBillCheck() {
		return ResManager.loadKDString("该票据属于拆分后的票据，不能反审核。", "CdmBizResource_112", "tmc-cdm-common", new Object[0]);
	}

	public String getExistJoinCheck() {
		return ResManager.loadKDString("该票据存在入池申请记录，不能删除。", "CdmBizResource_64", "tmc-cdm-common", new Object[0]);
	}
	
	public String getInPoolCheck() {
		return ResManager.loadKDString("池内票据不允许业务处理。", "CdmBizResource_65", "tmc-cdm-common", new Object[0]);
	}
	
	public String getInPoolChangeBankAccountCheck() {
		return ResManager.loadKDString("入池票据不修改银行账户数据。", "CdmBizResource_66", "tmc-cdm-common", new Object[0]);
	}
	/**
	 * Bank account becomes mandatory when the bill medium is electronic.
	 */
	public String getBankAccountCheck(){
		return ResManager.loadKDString("票据介质为电票时，银行账户为必填项。", "CdmBizResource_67", "tmc-cdm-common", new Object[0]);
	}
	
	/**
	 * Deprecated rule requiring the acceptor name to match the drawer account's bank.
	 */
	@SdkDeprecated
	public String getAccepterFinOrgCheck(){
		return ResManager.loadKDString("承兑人全称必须和出票人账号开户行相同。", "CdmBizResource_68", "tmc-cdm-common", new Object[0]);
	}
	
	public String getExistTargetBill() {
		return ResManager.loadKDString("该业务处理结果存在下游单据，不能反审核。", "CdmBizResource_69", "tmc-cdm-common", new Object[0]);
	}
	
	public String getPayableBillSaveCheck() {
		return ResManager.loadKDString("收款人是公司或内部客商时，只能从银行账号信息内选出收款人账号。", "CdmBizResource_70", "tmc-cdm-common", new Object[0]);
	}
	
	/**
	 * Endorsements and receipt registrations produced by bill allocation cannot be unaudited,
	 * cancelled or used for claim notices.
	 */
	public String getTraDraftAllocationCheck() {
		return ResManager.loadKDString("票据调度产生的背书交易不能反审核。", "CdmBizResource_71", "tmc-cdm-common", new Object[0]);
	}

	public String getCancelTraDraftAllocationCheck() {
		return ResManager.loadKDString("票据调度下推的背书业务处理单不支持操作“取消完成”。", "CdmBizResource_71_1", "tmc-cdm-common", new Object[0]);
	}
	public String getRecDraftAllocationCheck() {
		return ResManager.loadKDString("票据调度产生的收票登记不能反审核。", "CdmBizResource_72", "tmc-cdm-common", new Object[0]);
	}
	
	/**
	 * A locked amount above zero blocks unauditing, and in the next getter it blocks any further
	 * business.
	 */
	public String getLockAmountCheck() {
		return ResManager.loadKDString("票据锁定金额大于0，不能反审核。", "CdmBizResource_175", "tmc-cdm-common", new Object[0]);
	}
	
	public String getLockAmountTradeCheck() {
		return ResManager.loadKDString("票据锁定金额大于0，不能进行业务。", "CdmBizResource_175_1", "tmc-cdm-common", new Object[0]);
	}
	
	public String getRecDraftClaimCheck() {
		return ResManager.loadKDString("票据调度产生的收票登记不能通知认领。", "CdmBizResource_73", "tmc-cdm-common", new Object[0]);
	}
	
	/**
	 * Duplicate bill numbers among registered bills are refused; getExistsDraftBillNo applies the
	 * check per drawer bank.
	 */
	public String getDraftBillNoCheck() {
		return ResManager.loadKDString("不能重复维护票据号码相同的已登记票据。", "CdmBizResource_74", "tmc-cdm-common", new Object[0]);
	}
	
	public String getPayableBillTradeCheck() {
		return ResManager.loadKDString("已被付款单关联且未确认付款的应付票据不允许操作票据解付。", "CdmBizResource_75", "tmc-cdm-common", new Object[0]);
	}
	
	/**
	 * This group covers deposit deduction: an account is required, the amount must be positive and
	 * within the face amount, and batches are not allowed.
	 */
	public String getDepositAccountNonNull(){
		return ResManager.loadKDString("请选择保证金账户。", "CdmBizResource_79", "tmc-cdm-common",new Object[0]);
	}
	
	public String getDepositAmountGreaterThanZero(){
		return ResManager.loadKDString("划扣保证金需大于0。", "CdmBizResource_80", "tmc-cdm-common",new Object[0]);
	}

	public String getDeductAmountThanZero(){
		return ResManager.loadKDString("请填写抵扣保证金的金额", "CdmBizResource_80_1", "tmc-cdm-common",new Object[0]);
	}

	public String getDepositAmountGreaterThanAmount(){
		return ResManager.loadKDString("划扣保证金金额不能超过票面金额。", "CdmBizResource_81", "tmc-cdm-common",new Object[0]);
	}
	
	public String getEntrySizeGreaterThanOne(){
		return ResManager.loadKDString("划扣保证金情况下的解付不支持多张票据批量操作。", "CdmBizResource_82", "tmc-cdm-common",new Object[0]);
	}
	
	/**
	 * E-draft status rules: remittance and buyer-paid interest are blocked while processing, and
	 * remittance also requires the received status.
	 */
	public String getBillSettlementValidatorMsg(){
		return ResManager.loadKDString("提交电票且状态为电票处理中，不允许解付票据。", "CdmBizResource_83", "tmc-cdm-common",new Object[0]);
	}

	public String getBillEledraftstatusnewValidatorMsg(){
		return ResManager.loadKDString("当提交电票为“是”时，仅电票状态为“已收票”时才允许票据解付。", "CdmBizResource_83_1", "tmc-cdm-common",new Object[0]);
	}
	public String getEleFlagValidatorMsg() {
		return ResManager.loadKDString("已提交电票且状态为电票处理中，不允许买方付息。", "CdmBizResource_150_1", "tmc-cdm-common", new Object[0]);
	}
	
	/**
	 * Unauditing is refused while the trade status is set. The payment variant asks the user to
	 * cancel issuance rather than completion.
	 */
	public String getTradeBillUnAuditMsg() {
		return ResManager.loadKDString("票据交易状态不为空且不是交易失败，不允许反审核，请先取消完成。", "CdmBizResource_84", "tmc-cdm-common", new Object[0]);
	}
	
	public String getTradeBillUnAuditMsgForPay() {
		return ResManager.loadKDString("票据交易状态不为空，不允许反审核, 请先取消出票。", "CdmBizResource_96", "tmc-cdm-common", new Object[0]);
	}
	 
	/**
	 * Unauditing is refused for submitted e-drafts; the next getter narrows this to drafts still
	 * being processed.
	 */
	public String getReceiveBillUnAuditMsg() {
		return ResManager.loadKDString("“提交电票”为“是”的单据不允许反审核。", "CdmBizResource_85", "tmc-cdm-common", new Object[0]);
	}
	public String getEleReceiveBillUnAuditMsg() {
		return ResManager.loadKDString("已提交电票且电票处理状态为“电票处理中”，不允许反审核。", "CdmBizResource_94", "tmc-cdm-common", new Object[0]);
	}
	
	@SdkDeprecated
	public String getIssuePromiserMsg() {
		return ResManager.loadKDString("请先选择出票保证人名称。", "CdmBizResource_86", "tmc-cdm-common", new Object[0]);
	}
	
	@SdkDeprecated
	public String getAcceptPromiserMsg() {
		return ResManager.loadKDString("请先选择承兑保证人名称。", "CdmBizResource_87", "tmc-cdm-common", new Object[0]);
	}
	/**
	 * Drawer bank and acceptor must be the same bank.
	 */
	public String getIsSameBankType(){
		return ResManager.loadKDString("出票人开户银行与承兑人必须同行。", "CdmBizResource_88", "tmc-cdm-common", new Object[0]);
	}
	public String getIsDoWhat(){
		return ResManager.loadKDString("票据“%s”不允许进行该业务处理。", "CdmBizResource_90", "tmc-cdm-common", new Object[0]);
	}
	public String getExistsDraftBillNo(){
		return ResManager.loadKDString("出票人开户银行下已经存在相同的票据号码。", "CdmBizResource_91", "tmc-cdm-common", new Object[0]);
	}
	/**
	 * Issuance requires credit occupation and guarantee details to be maintained.
	 */
	public String getExistCredit(){
		return ResManager.loadKDString("请维护开票占用的授信额度。", "CdmBizResource_91_1", "tmc-cdm-common", new Object[0]);
	}
	public String getExistGuarantee(){
		return ResManager.loadKDString("请维护开票使用的担保信息。", "CdmBizResource_91_2", "tmc-cdm-common", new Object[0]);
	}
	public String getMustInputDraftBillNo(){
		return ResManager.loadKDString("请填写“票据号码”。","CdmBizResource_92", "tmc-cdm-common",new Object[0]);
	}

	/**
	 * This group requires the same acceptor, drawer account and payment bill across the selection,
	 * and rejects refunds that are unsupported or batched.
	 */
	public String getTipAccepterNameDiff() {
		return ResManager.loadKDString("承兑人全称必须相同。", "CdmBizResource_93", "tmc-cdm-common", new Object[0]);
	}

	public String getDrawerAcctDiff() {
		return ResManager.loadKDString("出票人账号必须相同。", "CdmBizResource_103", "tmc-cdm-common", new Object[0]);
	}

	public String getSamePayBill() {
		return ResManager.loadKDString("仅支持关联同一个付款单据的票据退票。", "CdmBizResource_95", "tmc-cdm-common", new Object[0]);
	}

	public String getNoReFund() {
		return ResManager.loadKDString("该票据不支持票据退票。", "CdmBizResource_97", "tmc-cdm-common", new Object[0]);
	}
	
	public String getNobatchReFund() {
		return ResManager.loadKDString("票据不支持批量退票。", "CdmBizResource_97_1", "tmc-cdm-common", new Object[0]);
	}

	public String getNotMulitSelected() {
		return ResManager.loadKDString("“票面信息修正”不支持多选票据，请选择一条数据。", "CdmBizResource_99", "tmc-cdm-common", new Object[0]);
	}

	/**
	 * Sub-package amount must not exceed the parent bill amount.
	 */
	public String getSubAmountWrong() {
		return ResManager.loadKDString("子票包金额必须小于等于母票金额。", "CdmBizResource_107", "tmc-cdm-common", new Object[0]);
	}
	/**
	 * These templates require the face or sub-package amount to equal the receipt, payment or
	 * application amount, and %s receives that amount.
	 */
	public String getCasSubAmountWrong(){
		return ResManager.loadKDString("票面金额(子票包金额)必须等于收款金额 %s", "CdmBizResource_107_1", "tmc-cdm-common", new Object[0]);
	}
	public String getCasBillAmountWrong(){
		return ResManager.loadKDString("票面金额必须等于收款金额 %s", "CdmBizResource_107_4", "tmc-cdm-common", new Object[0]);
	}
	public String getSubPayAmountWrong(){
		return ResManager.loadKDString("票面金额(子票包金额)必须等于付款金额 %s。", "CdmBizResource_107_2", "tmc-cdm-common", new Object[0]);
	}
	public String getApplyAmountWrong(){
		return ResManager.loadKDString("应付票据的“票面金额”或“子票包金额”必须等于开票申请的票面金额“%s”。", "CdmBizResource_107_5", "tmc-cdm-common", new Object[0]);
	}
	public String getBIllPayAmountWrong(){
		return ResManager.loadKDString("票面金额必须等于付款金额 %s", "CdmBizResource_107_3", "tmc-cdm-common", new Object[0]);
	}
	/**
	 * This group checks sub-package flags and splitting: there must be one bill, more than one
	 * sub-package, and a current amount equal to the available amount.
	 */
	public String getSubStartFlagWrong() {
		return ResManager.loadKDString("请填写子票包开始标识。", "CdmBizResource_108", "tmc-cdm-common", new Object[0]);
	}

	public String getSubEndFlagWrong() {
		return ResManager.loadKDString("请填写子票包结束标识。", "CdmBizResource_109", "tmc-cdm-common", new Object[0]);
	}

	public String getSplitNumWrong() {
		return ResManager.loadKDString("“拆分票据业务”只能选择一张票据拆分。", "CdmBizResource_110", "tmc-cdm-common", new Object[0]);
	}

	public String getCannotSplitWrong() {
		return ResManager.loadKDString("不允许票据拆分。", "CdmBizResource_111", "tmc-cdm-common", new Object[0]);
	}
	
	public String getPayableBillTradeSplitValidatorMsg() {
		return ResManager.loadKDString("已登记状态且子票包数量大于1的未使用的应付票据才可被拆分", "CdmBizResource_113", "tmc-cdm-common", new Object[0]);
	}
	
	public String getOnlyOneSelectedBillSplitValidatorMsg() {
		return ResManager.loadKDString("只能选中一条记录进行票据拆分", "CdmBizResource_114", "tmc-cdm-common", new Object[0]);
	}
	public String getOnlyOneSelectedTrackDownValidatorMsg() {
		return ResManager.loadKDString("只能选中一条记录进行联查。", "CdmBizResource_165", "tmc-cdm-common", new Object[0]);
	}
	
	public String getSubBillQuantityWrong() {
		return ResManager.loadKDString("子票包数量大于1才允许拆分。", "CdmBizResource_113_1", "tmc-cdm-common", new Object[0]);
	}
	public String getAmountWrong() {
		return ResManager.loadKDString("应收票据的当前票据金额不等于可用金额，无法做拆分业务，请重新选择。", "CdmBizResource_113_2", "tmc-cdm-common", new Object[0]);
	}
	
	/**
	 * Status errors: the bill is not registered, buyer-paid interest is already done, or the
	 * required trade success or circulation flag is missing.
	 */
	public String getDraftBillStatusWrong() {
		return ResManager.loadKDString("票据状态不是已登记。", "CdmBizResource_166", "tmc-cdm-common", new Object[0]);
	}
	public String getPayInterestWrong(){
		return ResManager.loadKDString("买方付息的票据不能再进行买方付息操作。", "CdmBizResource_150", "tmc-cdm-common", new Object[0]);
	}

	public String getDraftBillTranStatusWrong() {
		return ResManager.loadKDString("状态为交易成功才允许操作。", "CdmBizResource_115", "tmc-cdm-common", new Object[0]);
	}

	public String getDraftBillTranStatusWrong2() {
		return ResManager.loadKDString("单据状态为“已审核”且票据交易状态为“交易成功”且票据流通标识为“可流通”的未解付票据才允许操作。", "CdmBizResource_180", "tmc-cdm-common", new Object[0]);
	}

	public String getDraftBillTranStatusWrong1() {
		return ResManager.loadKDString("单据状态为“已审核”且票据交易状态为“交易成功”的未解付票据才允许操作。", "CdmBizResource_181", "tmc-cdm-common", new Object[0]);
	}

	
	/**
	 * Split totals must match the original, and an equal split must produce exactly two bills.
	 */
	public String getDraftBillSubAmountWrong() {
		return ResManager.loadKDString("已选票据的子票包金额和拆分票据的子票包金额总和不相等。", "CdmBizResource_116", "tmc-cdm-common", new Object[0]);
	}
	public String getEqualSplitAmountWrong() {
		return ResManager.loadKDString("已选票据的转让金额和拆分票据的拆分金额不相等。", "CdmBizResource_116_2", "tmc-cdm-common", new Object[0]);
	}

	public String getEqualSplitEntrySizeWrong() {
		return ResManager.loadKDString("拆分票据数量不为2，请重新拆分。", "CdmBizResource_116_1", "tmc-cdm-common", new Object[0]);
	}
	
	/**
	 * Bank numbers for drawer, receiver and acceptor are required, and the acceptor account is
	 * required for electronic bills.
	 */
	public String getMustInputDrawerBankNo(){
		return ResManager.loadKDString("请填写“出票人开户行行号”","CdmBizResource_140","tmc-cdm-common",new Object[0]);
	}
	public String getMustInputReceiverBankNo(){
		return ResManager.loadKDString("请填写“收款人开户行行号”。","CdmBizResource_141","tmc-cdm-common",new Object[0]);
	}
	public String getMustInputAccepterBankNo(){
		return ResManager.loadKDString("请填写“承兑人开户行行号”","CdmBizResource_142","tmc-cdm-common",new Object[0]);
	}
	public String getMustInputAccepterAccount(){
		return ResManager.loadKDString("票据介质为电票时，承兑人账号为必填项。","CdmBizResource_143","tmc-cdm-common",new Object[0]);
	}
	public String getBatchAmount() {
		return ResManager.loadKDString("开票金额不能大于最大开票金额","CdmBizResource_144","tmc-cdm-common",new Object[0]);
	}
	/**
	 * Formats immediately rather than returning a template: with rowIndex 3, String.format turns
	 * the %s into "3", naming the third entry row.
	 */
	public String getZeroAmount(int rowIndex) {
		return String.format(ResManager.loadKDString("第%s行分录金额不能为0。", "CdmBizResource_77_2", "tmc-cdm-common", new Object[0]),rowIndex);
	}
	public String getCurrencyNotEqual() {
		return ResManager.loadKDString("选中空白支票币种与票面币种不一致", "CdmBizResource_161", "tmc-cdm-common", new Object[0]);
	}
	/**
	 * Blocks the operation while the upstream payment bill is saved but unsubmitted or submitted.
	 */
	public String getPayStatausCheck() {
		return ResManager.loadKDString("票据上游付款单是暂存或已提交状态，不能进行操作。", "CdmBizResource_161_1", "tmc-cdm-common", new Object[0]);
	}
	/**
	 * Cancelling an endorsement is refused until the duplicate receipt registration with the same
	 * bill number is removed.
	 */
	public String getCancelSameDraftBillCheck() {
		return ResManager.loadKDString("取消背书的票据已经维护了重复的收票登记，请先清除与背书票据相同号码的收票登记再取消完成。", "CdmBizResource_176", "tmc-cdm-common", new Object[0]);
	}
	public String getViewSuretyCheck() {
		return ResManager.loadKDString("仅支持单张单据联查保证金。", "CdmBizResource_177", "tmc-cdm-common", new Object[0]);
	}
	
	public String getSettlementTypeBusinessCheckAndBank() {
		return ResManager.loadKDString("票据类型.类别为“银行承兑汇票”或“商业承兑汇票”时,承兑日期必录。", "CdmBizResource_182", "tmc-cdm-common", new Object[0]);
	}
	/**
	 * Start and end sub-package flags must be integers greater than zero.
	 */
	public String getSubStartFlagIsNumberWrong() {
		return ResManager.loadKDString("子票包开始标识只能是大于0的整数。", "CdmBizResource_107_6_4", "tmc-cdm-common", new Object[0]);
	}

	public String getSubEndFlagIsNumberWrong() {
		return ResManager.loadKDString("子票包结束标识只能是大于0的整数。", "CdmBizResource_107_6_5", "tmc-cdm-common", new Object[0]);
	}
	
}
