/*
 * Serializable data holder with getters only: a status code, a download URL, an upgrade id, and
 * nested hotfix and plugin beans. The two beans stay null unless something sets them.
 */
package com.ralterix.library.model;

import java.io.Serializable;

public class UpInfo implements Serializable {
    private int code;
    private String down_url;
    private int upgrade_id;
    private HotfixBean hotfix;
    private PluginBean plugin;

    public int getCode() {
        return code;
    }

    public String getDown_url() {
        return down_url;
    }

    public int getUpgrade_id() {
        return upgrade_id;
    }

    public HotfixBean getHotfix() {
        return hotfix;
    }

    public PluginBean getPlugin() {
        return plugin;
    }
}
