/*
 * Holds one prize bond record in two roles: a Gson and Serializable model exchanged with the
 * backend (number, value, id, timestamps, winner fields, from/to range, input type, player_id) and
 * a plain row for the draw schedule (serial number, value text, draw number, date, city).
 * AddBondFragment fills value, the range or bondNumber, and inputType before posting, and uses
 * isValueSet as its flag that a denomination was picked. Fields are public, so the accessors and
 * direct field access read and write the same storage.
 */
package com.fentara.android.prizebond.dao;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Bond implements Serializable {

    public String getsVLue() {
        return sVLue;
    }

    public void setsVLue(String sVLue) {
        this.sVLue = sVLue;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    /**
     * These fields have no SerializedName, but Gson still writes and reads them under their Java
     * names, since by default it includes every non-static, non-transient field.
     */
    public String sVLue, serialNo;

    public String getPlayer_id() {
        return player_id;
    }

    public void setPlayer_id(String player_id) {
        this.player_id = player_id;
    }

    @SerializedName("player_id")
    public String player_id;
    @SerializedName("from")
    public int from;

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public boolean isValueSet() {
        return isValueSet;
    }

    public void setValueSet(boolean valueSet) {
        isValueSet = valueSet;
    }

    /**
     * Stays false on a fresh Bond until a denomination is chosen; lacking an annotation, it is
     * also sent in the JSON under the key isValueSet.
     */
    public boolean isValueSet;


    @SerializedName("to")
    public int to;

    public String getInputType() {
        return inputType;
    }

    public int getTo() {
        return to;
    }

    public void setTo(int to) {
        this.to = to;
    }

    public String getBondNumber() {return bondNumber;}
    public void setBondNumber(String bondNumber) {this.bondNumber = bondNumber;}

    /**
     * Returns the same inputType value as getInputType.
     */
    public String isInputType() {return inputType;}
    public void setInputType(String inputType) {this.inputType = inputType;}

    public int getNumber() {return number;}
    public void setNumber(int number) {this.number = number;}

    public int getValue() {return value;}
    public void setValue(int value) {this.value = value;}

    public String get_id() {return _id;}
    public void set_id(String _id) {this._id = _id;}

    public String getCreated_at() {return created_at;}
    public void setCreated_at(String created_at) {this.created_at = created_at;}

    public String getUpdated_at() {return updated_at;}
    public void setUpdated_at(String updated_at) {this.updated_at = updated_at;}

    public String getWinning_count() {return winning_count;}
    public void setWinning_count(String winning_count) {this.winning_count = winning_count;}

    /**
     * Both is_winner() and isIs_winner read the is_winner field.
     */
    public boolean is_winner() {return is_winner;}
    public void setIs_winner(boolean is_winner) {this.is_winner = is_winner;}


    public boolean isIs_winner() {
        return is_winner;
    }

    public String getDrawNo() {
        return drawNo;
    }

    public void setDrawNo(String drawNo) {
        this.drawNo = drawNo;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Each SerializedName key equals its field name, so the JSON keys stay fixed even if a field
     * is renamed.
     */
    @SerializedName("bondNumber")

    public String bondNumber;

    @SerializedName("inputType")

    public String inputType;

    @SerializedName("number")

    public int number;

    @SerializedName("value")

    public int value;

    @SerializedName("_id")

    public String _id;

    @SerializedName("created_at")

    public String created_at;

    @SerializedName("updated_at")

    public String updated_at;

    @SerializedName("winning_count")

    public String winning_count;

    @SerializedName("is_winner")

    public boolean is_winner;

    public String drawNo , date, city;

}
