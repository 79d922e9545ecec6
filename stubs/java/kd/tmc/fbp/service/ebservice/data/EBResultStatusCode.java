// Small replacement of the sibling finance module: result status codes of bank e-draft calls.
package kd.tmc.fbp.service.ebservice.data;

public enum EBResultStatusCode {
    SUCCESS,
    /** Any status other than SUCCESS means failure. */
    FAIL
}
