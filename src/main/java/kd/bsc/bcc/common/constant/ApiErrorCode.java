package kd.bsc.bcc.common.constant;

public class ApiErrorCode {
    /** How long a tip notification stays, in milliseconds. */
    public static final int TIP_NOTIFICATION_DURATION = 3000;
}
