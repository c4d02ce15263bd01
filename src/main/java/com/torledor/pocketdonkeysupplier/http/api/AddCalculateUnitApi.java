/*
 * Carries a single name field for the fixed calculate-unit path. setName returns this for
 * chaining, and Bean has no members.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

public final class AddCalculateUnitApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/calculateUnit/addCalculateUnit";
    }

    private String name;

    public AddCalculateUnitApi setName(String name) {
        this.name = name;
        return this;
    }

    public static final class Bean {
    }
}
