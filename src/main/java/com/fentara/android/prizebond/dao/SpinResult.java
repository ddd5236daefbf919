/*
 * Gson and Serializable model carrying a single int, siId, read and written under the JSON key
 * siId.
 */
package com.fentara.android.prizebond.dao;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SpinResult implements Serializable {


    @SerializedName("siId")
    public int siId;

    public int getSiId() {
        return siId;
    }

    public void setSiId(int siId) {
        this.siId = siId;
    }

}
