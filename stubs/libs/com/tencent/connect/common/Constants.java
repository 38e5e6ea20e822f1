// Stand-in for the QQ connect SDK's Constants: the request code of the sign-in screen.
package com.tencent.connect.common;

public final class Constants {

    public static final int REQUEST_LOGIN = 11101;

    private Constants() {
    }
}
