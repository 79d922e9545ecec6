/*
 * Calls four accessors on one DraftTradeCode instance and passes each returned ErrorCode to
 * assertCode. The expected code string is the accessor's own name, so renaming either the accessor
 * or its code breaks the matching line.
 */
package kd.tmc.cdm.common.errorcode;

import static org.junit.jupiter.api.Assertions.assertEquals;

import kd.bos.exception.ErrorCode;

import org.junit.jupiter.api.Test;

/**
 * Each DraftTradeCode method builds an error code with its code and localized message.
 */
class DraftTradeCodeTest {

    @Test
    void errorCodesCarryCodeAndMessage() {
        DraftTradeCode codes = new DraftTradeCode();
        assertCode(codes.DRAFTBILLERR(), "DRAFTBILLERR", "业务处理单对应的应收票据的状态为电票处理中，不能提交电票。");
        assertCode(codes.DRAFTTRADEERR(), "DRAFTTRADEERR", "业务处理单状态为电票处理中，不能提交电票。");
        assertCode(codes.ELECBILLERR(), "ELECBILLERR", "业务处理单对应的在手票据的状态为电票处理中，不能提交电票。");
        assertCode(codes.CDM_UPDATE_SQL_EXCEPTION(), "CDM_UPDATE_SQL_EXCEPTION", "在线出票处理已更新，请刷新再操作。");
    }

    /**
     * Checks the code and the message in separate asserts, so a failure shows which of the two
     * differs.
     */
    private static void assertCode(ErrorCode errorCode, String code, String message) {
        assertEquals(code, errorCode.getCode());
        assertEquals(message, errorCode.getMessage());
    }
}
