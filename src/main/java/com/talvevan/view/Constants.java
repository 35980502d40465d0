/*
 * Holds the same view-kind codes as ConstantUtils plus ID at 6, as class constants instead of
 * interface fields, and the log tag that DragListView passes with its first debug message.
 */
package com.talvevan.view;

public class Constants {
    public static final int TEXT = 0;
    public static final int EDIT_TEXT = 1;
    public static final int IMAGE = 2;
    public static final int BUTTON = 3;
    public static final int IMAGE_VIEW = 4;// ImageView
    public static final int EXPAND_IMAGE = 5;
    public static final int ID = 6;

    public static final int LIST_HEADER = 10;
    public static final int ROW_IN_LIST = 12;
    public static final String TAG = "talvevan";
}
