// Small replacement of the sibling finance module: the base of the error-code factory classes.
package kd.tmc.fbp.common.errorcode;

/**
 * Base class that the modules' error-code factories extend. It declares no members.
 */
public class TmcErrorCode {
}
