package com.torledor.pocketdonkeysupplier.ui.dto;

import java.io.Serializable;

/**
 * A filter chip: the id is the value sent to the server, the name is the label shown.
 */
public class FilterModelDto implements Serializable {

    private boolean select;
    private String id;
    private String name;

    public FilterModelDto(boolean select, String id, String name) {
        this.select = select;
        this.id = id;
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
