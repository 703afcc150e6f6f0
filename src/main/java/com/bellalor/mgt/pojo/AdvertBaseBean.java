/*
 * Serializable base bean holding the author id and agent id that the advert request beans extend
 * and share. Both values are stored as given.
 */
package com.bellalor.mgt.pojo;

import java.io.Serializable;

public class AdvertBaseBean implements Serializable {

    private static final long serialVersionUID = 7030384213318574373L;

    private String authorId;
    private String agentId;

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getAgentId() {
        return agentId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }
}
