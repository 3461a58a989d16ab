/*
 * Wraps one list of Integer ids. The no-argument constructor leaves the list null until setIds is
 * called.
 */
package com.evvilio.eshop.model.request;

import java.util.List;

public class ReqIds {

    private List<Integer> Ids;

    public ReqIds() {
    }

    public List<Integer> getIds() {
        return Ids;
    }

    public void setIds(List<Integer> ids) {
        Ids = ids;
    }

    public ReqIds(List<Integer> ids) {
        Ids = ids;
    }
}
