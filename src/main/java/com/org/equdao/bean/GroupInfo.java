/*
 * Adds nothing to BaseInfo; both constructors only pass through to it.
 */
package com.org.equdao.bean;

public class GroupInfo extends BaseInfo{

    public GroupInfo() {

    }

    public GroupInfo(String id, String name) {
        super(id, name);
    }
}
