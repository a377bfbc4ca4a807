/*
 * Lets a multi-type list ask each entry for its item type.
 */
package com.sum.framework.interfaces;

/**
 * 多类型列表的条目：返回条目的类型
 */
public interface MultiItemEntity {
    int getItemType();
}
