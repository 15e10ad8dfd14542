package com.veltazo.newhdmovies.datamodel;

/**
 * Code and reason of a video list error reply.
 */
public class ErrorInfo {

    /**
     * Both stay null until their setters run; nothing here fills them from JSON.
     */
    private String code;
    private String reason;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
