package com.fenvelio.gamestrategy;

import com.fenvelio.gamestrategy.server.ApiServer;
import com.fenvelio.gamestrategy.server.Store;

/** Starts the stub API server (stubs/server) once per JVM, for the tests and the start. */
public final class TestServer {

    private TestServer() {
    }

    /** Idempotent: the first call starts the server on 127.0.0.1:18080. */
    public static ApiServer start() {
        return ApiServer.start();
    }

    /** The running server's store, for checks. */
    public static Store store() {
        return start().store();
    }
}
