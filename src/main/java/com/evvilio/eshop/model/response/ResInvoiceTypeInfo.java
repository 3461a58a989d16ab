package com.evvilio.eshop.model.response;

/**
 * 开票类型。Id is a text key such as "special".
 */
public class ResInvoiceTypeInfo {

    private String Id;
    private String Name;

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setName(String name) {
        Name = name;
    }
}
