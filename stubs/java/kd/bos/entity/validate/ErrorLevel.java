// Plain stand-in of the host platform: the level of an operation message.
package kd.bos.entity.validate;

public enum ErrorLevel {
    Error
}
