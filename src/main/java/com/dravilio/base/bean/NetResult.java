/*
 * Base response bean holding the server's code and message. isOK treats code 1 as success; beans
 * carrying data extend this class and may declare their own static parse.
 */
package com.dravilio.base.bean;

import com.dravilio.base.app.AppException;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;

/**
 * The server's envelope {"code": 1, "message": "...", "data": ...}; beans extend it and add data.
 */
@SuppressWarnings("serial")
public class NetResult implements Serializable {

    protected static Gson gson = new Gson();

    private int code;
    private String message;

    /**
     * Parses only the envelope. A malformed body becomes AppException, and a missing code stays 0,
     * which isOK reports as failure.
     */
    public static NetResult parse(String json) throws AppException {
        try {
            return gson.fromJson(json, NetResult.class);
        } catch (JsonSyntaxException e) {
            throw AppException.json(e);
        }
    }

    public boolean isOK() {
        return code == 1;
    }

    public String getMessage() {
        return message;
    }
}
