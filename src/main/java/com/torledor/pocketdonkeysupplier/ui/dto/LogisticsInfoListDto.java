package com.torledor.pocketdonkeysupplier.ui.dto;

import java.io.Serializable;

/**
 * One logistics trace line: the status, the trace text (context) and its time (ftime).
 */
public class LogisticsInfoListDto implements Serializable {

    private String status;
    private String context;//物流描述
    private String ftime;//时间，如 2023-01-01 12:00:00

    public String getStatus() {
        return status;
    }

    public String getContext() {
        return context;
    }

    public String getFtime() {
        return ftime;
    }
}
