package com.fenmero.app.api.core;

/**
 * An error answer; ApiConnector sends it to the page as {"code": code}.
 */
public class ApiError {

    private final int code;

    public ApiError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

}
