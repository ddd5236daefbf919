/*
 * Carries an account to and from the backend as JSON through Gson. The setters fill the fields
 * sent on sign-up or sign-in, and getToken reads the token that the reply fills in. Each field
 * maps to the JSON key of the same name; any field left unset stays null.
 */
package com.fentara.android.prizebond.dao;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The account sent on sign-up and sign-in; the server's reply carries it back with its token.
 */
public class User implements Serializable {

    public void setName(String name) {this.name = name;}

    public void setPhone(String phone) {this.phone = phone;}

    public void setPassword(String password) {this.password = password;}

    public void setUsername(String username) {this.username = username;}

    public void setEmail(String email) {this.email = email;}

    public String getToken() {return token;}

    @SerializedName("name")
    public String name;

    @SerializedName("phone")
    public String phone;

    @SerializedName("password")
    public String password;

    @SerializedName("username")
    public String username;

    @SerializedName("email")
    public String email;

    @SerializedName("token")
    public String token;

}
