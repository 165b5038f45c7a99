/*
 * Holds one audit item: its name, its audit status and an image path.
 */
package com.zentatix.entity;

public class AuditSubject {

    /**
     * Public as well as exposed through accessors, so callers can assign it directly without going
     * through the setter.
     */
    public String AuditSubjectName;
    private String auditStatus;
    private String imgpath;

    public String getAuditSubjectName() {
        return AuditSubjectName;
    }

    public void setAuditSubjectName(String AuditSubjectName) {
        this.AuditSubjectName = AuditSubjectName;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getImgpath() {
        return imgpath;
    }

    public void setImgpath(String imgpath) {
        this.imgpath = imgpath;
    }
}
