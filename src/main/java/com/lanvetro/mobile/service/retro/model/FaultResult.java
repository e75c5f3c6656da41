package com.lanvetro.mobile.service.retro.model;

import java.io.Serializable;

/**
 * The API's error document: {@code {"fault": {"type", "message", "arguments"}}}, with the HTTP
 * status set as the fault's code.
 */
public class FaultResult implements Serializable {

    public Fault fault;

    public String getDisplayMessage() {
        return fault == null || fault.message == null ? "" : fault.message;
    }

    @Override
    public String toString() {
        return fault == null ? "no fault" : fault.code + " " + fault.type + ": " + fault.message;
    }

    public static class Fault implements Serializable {
        public int code;
        public String type;
        public String message;
        public Arguments arguments = new Arguments();
    }

    public static class Arguments implements Serializable {
        public String statusCode;
    }
}
