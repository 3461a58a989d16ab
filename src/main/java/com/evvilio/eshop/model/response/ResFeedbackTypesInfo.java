/*
 * Carries the six fields of one feedback type through plain getters and setters, with no logic or
 * validation between them.
 */
package com.evvilio.eshop.model.response;

public class ResFeedbackTypesInfo {

    private int Id;
    private String Name;
    /**
     * Sort is kept as an int while Status and Type are strings; nothing here orders or checks any
     * of them.
     */
    private int Sort;
    private String Status;
    private String Type;
    private String TypeText;

    public int getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public int getSort() {
        return Sort;
    }

    public String getStatus() {
        return Status;
    }

    public String getType() {
        return Type;
    }

    public String getTypeText() {
        return TypeText;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setSort(int sort) {
        Sort = sort;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public void setType(String type) {
        Type = type;
    }

    public void setTypeText(String typeText) {
        TypeText = typeText;
    }
}
