// Small replacement of the sibling finance module: the localized display name of an enum constant.
package kd.tmc.fbp.common.enums;

import kd.bos.dataentity.resource.ResManager;

/**
 * Holds a default text with its resource key and group. The constructor only stores them, since
 * it runs during enum initialisation; the text is looked up on each loadKDString call.
 */
public class MultiLangEnumBridge {
    private final String defaultText;
    private final String resourceKey;
    private final String projectName;

    public MultiLangEnumBridge(String defaultText, String resourceKey, String projectName) {
        this.defaultText = defaultText;
        this.resourceKey = resourceKey;
        this.projectName = projectName;
    }

    /**
     * Resolves the text through ResManager on every call, without caching.
     */
    public String loadKDString() {
        return ResManager.loadKDString(defaultText, resourceKey, projectName, new Object[0]);
    }
}
