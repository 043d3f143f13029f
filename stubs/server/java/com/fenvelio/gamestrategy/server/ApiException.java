// Stand-in for the app's API server (README "Stand-ins"): a refusal, answered as head {st, msg}.
package com.fenvelio.gamestrategy.server;

public class ApiException extends RuntimeException {

    public final int st;

    public ApiException(int st, String msg) {
        super(msg);
        this.st = st;
    }

    /** A refusal with the general refusal code: msg says why (Chinese). */
    public static ApiException refuse(String msg) {
        return new ApiException(ApiServer.ST_REFUSED, msg);
    }
}
