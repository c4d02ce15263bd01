package com.torledor.pocketdonkeysupplier.ui.dto;

import java.io.Serializable;

/**
 * One goods category of the collection or sorting list, with the number of goods in it. The
 * selection flag is set by the screens only; the server does not send it.
 */
public class CollectGoodsCategoryListDto implements Serializable {

    private String id;
    private String name;
    private int num;//商品数量
    private boolean select;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
