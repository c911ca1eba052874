/*
 * Groups three string keys, a request code of 10, a result code of 11 and a picture cap of 5 as
 * public constants.
 */
package com.obtavel.zmanager.order.api;

public class UlImagesConstant {

    public static final String IMG_LIST = "img_list";
    public static final String PIC_PATH = "pic_path";
    public static final String POSITION = "position";

    public static final int REQUEST_CODE_MAIN = 10;
    public static final int RESULT_CODE_VIEW_IMG = 11;

    public static final int MAX_SELECT_PIC_NUM = 5;
}
