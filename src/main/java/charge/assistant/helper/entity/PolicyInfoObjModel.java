/*
 * Holds the payload of a policy response: an integer id plus seven string fields, including the
 * content, channel details, page URL and creation date. Every string field starts as the empty
 * string and its setter rejects null. As long as values arrive through this class, code using the
 * getters can call string methods without a null check.
 */
package charge.assistant.helper.entity;

import kotlin.jvm.internal.Intrinsics;

public final class PolicyInfoObjModel {
    private int id;
    private String privUid = "";
    private String privContent = "";
    private String channelId = "";
    private String channelName = "";
    private String channelType = "";
    private String pageUrl = "";
    private String createDate = "";

    public final String getChannelId() {
        return this.channelId;
    }

    public final String getChannelName() {
        return this.channelName;
    }

    public final String getChannelType() {
        return this.channelType;
    }

    public final String getCreateDate() {
        return this.createDate;
    }

    public final int getId() {
        return this.id;
    }

    public final String getPageUrl() {
        return this.pageUrl;
    }

    public final String getPrivContent() {
        return this.privContent;
    }

    public final String getPrivUid() {
        return this.privUid;
    }

    /**
     * Each string setter passes its argument and the name <set-?> to
     * Intrinsics.checkNotNullParameter before storing it.
     */
    public final void setChannelId(String channelId) {
        Intrinsics.checkNotNullParameter(channelId, "<set-?>");
        this.channelId = channelId;
    }

    public final void setChannelName(String channelName) {
        Intrinsics.checkNotNullParameter(channelName, "<set-?>");
        this.channelName = channelName;
    }

    public final void setChannelType(String channelType) {
        Intrinsics.checkNotNullParameter(channelType, "<set-?>");
        this.channelType = channelType;
    }

    public final void setCreateDate(String createDate) {
        Intrinsics.checkNotNullParameter(createDate, "<set-?>");
        this.createDate = createDate;
    }

    /**
     * setId takes a primitive, so unlike the string setters it has no null check.
     */
    public final void setId(int id) {
        this.id = id;
    }

    public final void setPageUrl(String pageUrl) {
        Intrinsics.checkNotNullParameter(pageUrl, "<set-?>");
        this.pageUrl = pageUrl;
    }

    public final void setPrivContent(String privContent) {
        Intrinsics.checkNotNullParameter(privContent, "<set-?>");
        this.privContent = privContent;
    }

    public final void setPrivUid(String privUid) {
        Intrinsics.checkNotNullParameter(privUid, "<set-?>");
        this.privUid = privUid;
    }

    @Override
    public String toString() {
        // Prints only pageUrl. The other fields, including privContent, are left out, so logging
        // this object does not show them.
        return "PolicyInfoObjModel(pageUrl=\'" + this.pageUrl + "\')";
    }
}
