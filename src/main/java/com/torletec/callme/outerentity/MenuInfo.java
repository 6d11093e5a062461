/*
 * Menu entry that can cross process boundaries as a Parcelable and sorts through compareTo.
 * subMenu nests the same type, so parcelling and sorting apply at every level of the tree.
 */
package com.torletec.callme.outerentity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One menu entry of a card or an org. The operation map holds the MenuOperationProperties keys
 * that the operation of this type reads. Menus are ordered by sort.
 */
public class MenuInfo implements Parcelable, Comparable<MenuInfo> {

    private String title;//菜单标题

    private int type;//菜单操作类型，见MenuOperation

    private int sort;//排序

    private Map<String, String> operation;//操作参数

    private List<MenuInfo> subMenu;//子菜单

    public MenuInfo() {
    }

    protected MenuInfo(Parcel in) {
        title = in.readString();
        type = in.readInt();
        sort = in.readInt();
        // readMap fills an existing map rather than returning one, so the field must be allocated
        // before the call.
        operation = new HashMap<String, String>();
        in.readMap(operation, MenuInfo.class.getClassLoader());
        // Rebuilds nested menus through this class's own CREATOR, so sub-menus of any depth come
        // back as MenuInfo objects.
        subMenu = in.createTypedArrayList(CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order (title, type, sort, operation, subMenu) must mirror the Parcel constructor.
        dest.writeString(title);
        dest.writeInt(type);
        dest.writeInt(sort);
        dest.writeMap(operation);
        dest.writeTypedList(subMenu);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR. The Parcel constructor also uses it for subMenu.
     */
    public static final Creator<MenuInfo> CREATOR = new Creator<MenuInfo>() {
        @Override
        public MenuInfo createFromParcel(Parcel in) {
            return new MenuInfo(in);
        }

        @Override
        public MenuInfo[] newArray(int size) {
            return new MenuInfo[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public Map<String, String> getOperation() {
        return operation;
    }

    public void setOperation(Map<String, String> operation) {
        this.operation = operation;
    }

    public List<MenuInfo> getSubMenu() {
        return subMenu;
    }

    public void setSubMenu(List<MenuInfo> subMenu) {
        this.subMenu = subMenu;
    }

    /**
     * Integer.compare keeps the sign right even for sort values near the int limits, where
     * subtraction would overflow. Menus with equal sort compare as 0 whatever their titles, and
     * Collections.sort, being stable, then keeps their incoming order.
     */
    @Override
    public int compareTo(MenuInfo another) {
        return Integer.compare(this.sort, another.sort);
    }

    @Override
    public String toString() {
        return "MenuInfo{" +
                "title='" + title + '\'' +
                ", type=" + type +
                ", sort=" + sort +
                ", operation=" + operation +
                ", subMenu=" + subMenu +
                '}';
    }
}
