/*
 * Gson-mapped, serializable description of layered ad ids: a tag, a close flag, and one list of
 * ADIdModel per ad slot, each read from the JSON key named in its annotation.
 */
package com.norrovex.adbase.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ADStratifiedModel implements Serializable {

    private static final long serialVersionUID = 6834167403894899129L;

    @SerializedName("adg")
    public String adTag = "";

    @SerializedName("ad_close")
    public int adClose = 0;

    @SerializedName("splash")
    public List<ADIdModel> splashIds;

    /**
     * Filled from the "native" key, though the field is named for banners.
     */
    @SerializedName("native")
    public List<ADIdModel> bannerIds;

    @SerializedName("rv")
    public List<ADIdModel> videoIds;

    @SerializedName("offerwall")
    public List<ADIdModel> offerWallsIds;

    @SerializedName("pop")
    public List<ADIdModel> insertScreenIds;

    @SerializedName("popDialog")
    public List<ADIdModel> insertPopIds;

    @SerializedName("dialog")
    public List<ADIdModel> dialogIds;

}
