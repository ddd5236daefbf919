package com.fentara.android.prizebond.dao;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply to the account calls: status 200 carries the user with its token in data, any other
 * status a status_message.
 */
public class Response implements Serializable {

    /**
     * Utils.saveResponse stores this whole object as JSON.
     */
    public int getStatus() {return status;}

    public String getStatus_message() {return status_message;}

    public User getData() {return data;}

    @SerializedName("status")
    public int status;

    @SerializedName("status_message")
    public String status_message;

    /**
     * Gson leaves this null when the reply has no "data".
     */
    @SerializedName("data")
    public User data;

}
