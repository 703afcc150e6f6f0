/*
 * Advert publish request that carries a list of ResData packages along with the inherited ids. It
 * also exposes a shared name-to-class lookup for the element type.
 */
package com.bellalor.mgt.pojo;

import com.bellalor.mgt.pojo.weixin.ResData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdvertPubBean extends AdvertBaseBean {

    private static final long serialVersionUID = 6335833774087448064L;

    private List<ResData> advPkgs;

    public List<ResData> getAdvPkgs() {
        return advPkgs;
    }

    public void setAdvPkgs(List<ResData> advPkgs) {
        this.advPkgs = advPkgs;
    }

    /**
     * A static map shared by every caller and filled once, when the class loads, with the single
     * entry "ResData" to ResData.class. Code that needs the list's element class can look it up by
     * that name.
     */
    public static Map<String,Class<?>> CLASS_CAST_MAP = new HashMap<>();
    static {
        CLASS_CAST_MAP.put("ResData", ResData.class);
    }
}
