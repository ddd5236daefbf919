package com.fentara.android.prizebond.dao;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to the bond calls: a status and the bonds it concerns.
 */
public class BondData implements Serializable {

    /**
     * 200 marks success. The bond list acts on no other status.
     */
    public int getStatus() {return status;}

    public List<Bond> getData() {return data;}

    @SerializedName("status")
    public int status;

    /**
     * Gson leaves this null when the reply has no "data".
     */
    @SerializedName("data")
    public List<Bond> data;

}
