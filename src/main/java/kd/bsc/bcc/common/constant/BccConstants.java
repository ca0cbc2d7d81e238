package kd.bsc.bcc.common.constant;

public class BccConstants {
    /** Values of the boolean field "default" of a service center. */
    public static final Boolean VALUE_SERVICE_CENTER_DEFAULT_TRUE = Boolean.TRUE;
    public static final Boolean VALUE_SERVICE_CENTER_DEFAULT_FALSE = Boolean.FALSE;
}
