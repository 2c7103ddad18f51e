/*
 * Swaps the Server route for one URL when built and puts back the handler it replaced on close, so
 * a try-with-resources block limits the override to that block. held() runs the replaced handler
 * after a latch that close releases. failing() and event() build fixed replies.
 */
package com.example.administrator.igy;

import java.util.concurrent.CountDownLatch;

import standin.Server;

/**
 * One server call answered otherwise while a test step runs: a failed call (HTTP 500, which the app's
 * callbacks get as onError), another event, or a held reply. Closing puts the stand-in's own handler back and lets
 * a held call have the stand-in's own answer.
 */
public class ServerOverride implements AutoCloseable {

    private final String url;
    private final Server.Handler own;
    /**
     * A count of one, counted down only by close and never reset, so each override holds calls at
     * most once.
     */
    private final CountDownLatch held = new CountDownLatch(1);

    private ServerOverride(String url, Server.Handler handler) {
        this.url = url;
        // own keeps what route returns; close() routes it again.
        this.own = Server.route(url, handler);
    }

    /** The call answers with the given handler. */
    public static ServerOverride answer(String url, Server.Handler handler) {
        return new ServerOverride(url, handler);
    }

    /** The call fails, as on a network error. */
    public static ServerOverride failing(String url) {
        return answer(url, req -> new Server.Reply(500, "text/plain", new byte[0]));
    }

    /** The call waits until the override is closed, then has the stand-in's own answer. */
    public static ServerOverride held(String url) {
        // A one-slot array lets the handler reach the override still being built, since the lambda
        // cannot capture a local assigned after it.
        ServerOverride[] o = new ServerOverride[1];
        o[0] = answer(url, req -> {
            // Blocks the serving thread until close(), after which a held call gets the reply of
            // the handler that was routed before.
            o[0].held.await();
            return o[0].own.handle(req);
        });
        return o[0];
    }

    /** The call answers with an event other than 200 and no data. */
    public static ServerOverride event(String url, String event) {
        return answer(url, req -> Server.fail(event, "事件" + event));
    }

    @Override
    public void close() {
        // The route is restored before the latch is released, so the released call is answered by
        // own and new calls no longer reach this override.
        Server.route(url, own);
        held.countDown();
    }
}
