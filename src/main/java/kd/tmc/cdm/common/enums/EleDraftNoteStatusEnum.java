/*
 * Maps electronic draft status codes to localised names and to the registry transaction types tied
 * to each status. getName and getByValue turn a stored status string into display text or a
 * constant. getTranTypeByValue expands a status into its list of transaction type codes, which are
 * kept as one comma-separated string per constant. The two non-CS constants, PREREGISTER and
 * REGISTERING, use word values instead of CSxx codes.
 */
package kd.tmc.cdm.common.enums;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kd.sdk.annotation.SdkDeprecated;
import kd.tmc.fbp.common.enums.MultiLangEnumBridge;

import org.apache.commons.lang3.StringUtils;

/**
 * 电票票据状态<br>
 * CS01:已出票<br>
 * CS02:已承兑<br>
 * CS03:已收票<br>
 * CS04:已到期<br>
 * CS05:已终止<br>
 * CS06:已结清<br>
 */
public enum EleDraftNoteStatusEnum {

    CS01("CS01", new MultiLangEnumBridge("已出票", "EleDraftNoteStatusEnum_1", "tmc-cdm-common"), "02"),//开立 - 待出票
    CS02("CS02", new MultiLangEnumBridge("已承兑", "EleDraftNoteStatusEnum_2", "tmc-cdm-common"), "03"),//申请开票 - 待收票
    /**
     * Only CS03 has several transaction types. getTranTypeByValue("CS03") splits them into [10,
     * 18, 19, 20].
     */
    CS03("CS03", new MultiLangEnumBridge("已收票", "EleDraftNoteStatusEnum_3", "tmc-cdm-common"), "10,18,19,20"), //在手票据
    CS04("CS04", new MultiLangEnumBridge("已到期", "EleDraftNoteStatusEnum_4", "tmc-cdm-common"), "20"),//提示付款
    /**
     * CS05, CS06, PREREGISTER and REGISTERING have an empty tranType, so getTranTypeByValue
     * returns an empty list for them.
     */
    CS05("CS05", new MultiLangEnumBridge("已终止", "EleDraftNoteStatusEnum_5", "tmc-cdm-common"), ""),//已终止
    CS06("CS06", new MultiLangEnumBridge("已结清", "EleDraftNoteStatusEnum_6", "tmc-cdm-common"), ""),//已结清
    PREREGISTER("preregister", new MultiLangEnumBridge("预出票", "EleDraftNoteStatusEnum_7", "tmc-cdm-common"), ""),
    REGISTERING("registering", new MultiLangEnumBridge("待出票", "EleDraftNoteStatusEnum_8", "tmc-cdm-common"), "");

    private final String value;
    private final MultiLangEnumBridge name;
    //对应的电票登记簿交易类型，多个以逗号分隔
    private final String tranType;

    EleDraftNoteStatusEnum(String value, MultiLangEnumBridge name,String tranType) {
        this.value = value;
        this.name = name;
        this.tranType = tranType;
    }

    @SdkDeprecated
    public String getName() {
        return name.loadKDString();
    }

    public String getValue() {
        return value;
    }

    public String getTranType() { return tranType;}

    /**
     * Blank input returns null. A value with no matching constant is returned unchanged instead of
     * null, so an unknown "CS99" comes back as "CS99".
     */
    public static String getName(String value) {
        if (StringUtils.isBlank(value)) {
            return null;
        }
        for (EleDraftNoteStatusEnum status : values()) {
            if (status.getValue().equals(value)) {
                return status.getName();
            }
        }
        return value;
    }

    /**
     * The literal "999999" is checked before the loop and returns PREREGISTER. Any other value
     * must equal a constant's value exactly, such as "preregister", or the result is null.
     */
    public static EleDraftNoteStatusEnum getByValue(String value) {
        EleDraftNoteStatusEnum result = null;
        if ("999999".equals(value)) { // 预出票
            return PREREGISTER;
        }
        for (EleDraftNoteStatusEnum status : values()) {
            if (status.getValue().equals(value)) {
                result = status;
                break;
            }
        }
        return result;
    }

    /**
     * Values are distinct, so at most one constant matches even though the loop does not break. A
     * value containing a comma is split. A single code such as CS04's "20" is added as is. An
     * empty tranType, an unknown value or null all leave the list empty.
     */
    public static List<String> getTranTypeByValue(String value) {
        List<String> tranTypes = new ArrayList<>(4);
        for (EleDraftNoteStatusEnum status : values()) {
            if (status.getValue().equals(value)) {
                if(status.getTranType().indexOf(",")>0){
                    tranTypes.addAll(Arrays.stream(status.getTranType().split(",")).collect(Collectors.toList()));
                } else if(StringUtils.isNotEmpty(status.getTranType())){
                    tranTypes.add(status.getTranType());
                }
            }
        }
        return tranTypes;
    }
}
