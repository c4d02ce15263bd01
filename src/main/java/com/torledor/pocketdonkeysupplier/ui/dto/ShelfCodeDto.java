package com.torledor.pocketdonkeysupplier.ui.dto;

import java.io.Serializable;

/**
 * The content of a shelf QR code (JSON with id, code and shelfCode). An id of "-100" is not a
 * shelf: the scan page sends it to ask for a list reload.
 */
public class ShelfCodeDto implements Serializable {

    private String id;
    private String code;
    private String shelfCode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getShelfCode() {
        return shelfCode;
    }

    public void setShelfCode(String shelfCode) {
        this.shelfCode = shelfCode;
    }
}
