/*
 * Pairs a category name with a list of ItemStore entries; the constructor, getter and setter pass
 * both values straight through with no checks, so either may be null.
 */
package com.org.equdao.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商品分类实体
 */
public class Store implements Serializable {
    private String className;//类别名称
    private List<ItemStore> classType;//类别

    public Store() {
    }

    /**
     * The list is stored by reference, not copied, so changes the caller later makes to it show up
     * here, and the getter hands the same list back out.
     */
    public Store(String className, List<ItemStore> classType) {
        this.className = className;
        this.classType = classType;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public List<ItemStore> getClassType() {
        return classType;
    }

    public void setClassType(List<ItemStore> classType) {
        this.classType = classType;
    }

    @Override
    public String toString() {
        // The list part relies on List.toString, which calls toString on each ItemStore element in
        // turn.
        return "Store{" +
                "className='" + className + '\'' +
                ", classType=" + classType +
                '}';
    }
}
