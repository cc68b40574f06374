// Stand-in for Google+ sign-in's entry point: only its Api, which GameHelper adds for CLIENT_PLUS.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;

public final class Plus {
    public static final Api API = new Api("Plus.API");

    private Plus() {
    }
}
