// Small replacement of the sibling finance module: the base of the bill field-key constant classes.
package kd.tmc.fbp.common.property;

/**
 * Base class of the field-key constant classes of bills. Its subclasses declare every key they
 * use themselves.
 */
public class TmcBillDataProp {
}
