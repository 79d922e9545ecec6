/*
 * Checks CdmBizResource texts. The source type picks the occupy message, and null gives the
 * generic one. getZeroAmount fills in its row number, while geApplyDraftExpirDateCheck returns a
 * template that the test formats itself.
 */
package kd.tmc.cdm.common.resource;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * The getters return their Chinese default texts, templates unformatted.
 */
class CdmBizResourceTest {

    @Test
    void gettersReturnTheDefaultTexts() {
        CdmBizResource resource = new CdmBizResource();
        assertEquals("票据到期日期不允许超过有效期。", resource.getRbDraftBillExpiredateCheck());
        assertEquals("票据“%s”被付款排程单引用，请重新选择。", resource.getOccupyMessageTipBySourceType("psd_schedulebill"));
        assertEquals("票据“%s”被付款单引用，请重新选择。", resource.getOccupyMessageTipBySourceType("cas_paybill"));
        assertEquals("票据“%s”被业务处理单引用，请重新选择。", resource.getOccupyMessageTipBySourceType(null));
        // The argument 3 is filled into the text as the row number.
        assertEquals("第3行分录金额不能为0。", resource.getZeroAmount(3));
        assertEquals("开票申请明细分录第2行：票据到期日应晚于承兑日期。",
                String.format(resource.geApplyDraftExpirDateCheck(), 2));
    }
}
