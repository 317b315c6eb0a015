// Stand-in for the aggregation framework's error result.
package com.cs.master.entity;

public class CSMasterErrorInfo {
    public final int code;
    public final String message;

    public CSMasterErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
