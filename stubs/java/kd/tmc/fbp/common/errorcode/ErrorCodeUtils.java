// Small replacement of the sibling finance module: builds platform error codes.
package kd.tmc.fbp.common.errorcode;

import kd.bos.exception.ErrorCode;

public class ErrorCodeUtils {

    /**
     * Builds a fresh ErrorCode from a code and an already localized message.
     */
    public static ErrorCode create(String code, String message) {
        return new ErrorCode(code, message);
    }
}
