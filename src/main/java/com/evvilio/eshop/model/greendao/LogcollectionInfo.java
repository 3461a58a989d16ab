/*
 * Holds one cached log row as a greenDAO entity, with an autoincrement key, a type tag, text and a
 * millisecond timestamp.
 */
package com.evvilio.eshop.model.greendao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 本地缓存的一条日志（greenDAO 实体，表 LOGCOLLECTION_INFO）
 */
@Entity
public class LogcollectionInfo {

    /**
     * Long rather than long so that it can be null; inserting with a null id lets SQLite assign
     * the next key.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * 日志类型，如 error、http
     */
    private String type;
    /**
     * 日志内容
     */
    private String content;
    /**
     * 记录时间（毫秒）
     */
    private long createTime;

    /**
     * Takes every column, id included, so a row built this way keeps its key.
     */
    public LogcollectionInfo(Long id, String type, String content, long createTime) {
        this.id = id;
        this.type = type;
        this.content = content;
        this.createTime = createTime;
    }

    public LogcollectionInfo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
