// Plain stand-in of the host platform: one message of an operation about one record.
package kd.bos.entity.operate.result;

public interface IOperateInfo {

    String getMessage();

    Object getPkValue();
}
