/*
 * Runs HttpService under Robolectric against a local HTTP server with four fixed paths, and drives
 * its binder with hand-built Parcels: code 1 is execute, 2 isConnected, 3 query and 4
 * registerLoginCallBack. The callback stubs push what they receive into blocking queues, which the
 * tests poll. It also covers HttpEngine in-process and both callback proxies.
 */
package com.garlero.client.httpservice.aidl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.obletec.bplusc.httpservice.HttpEngine;
import com.obletec.bplusc.httpservice.HttpService;
import com.obletec.bplusc.presenter.nativerequest.NativeRequest;
import com.obletec.bplusc.reader.book.BookReader;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

/**
 * Talks to the binder that HttpService returns from onBind, as a client in another process would,
 * and through the proxies that carry callbacks across processes.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpServiceTest {
    /**
     * Bound to port 0 so the system picks a free port; uri reads the real port back.
     */
    private HttpServer server;
    private ServiceController<HttpService> service;
    private IBinder binder;
    /**
     * Each entry is {blockParcel, requester}; the engine test adds resultInfo as a third element.
     */
    private final BlockingQueue<Object[]> results = new LinkedBlockingQueue<Object[]>();
    /**
     * One formatted line per login callback call, in the order the calls arrive.
     */
    private final BlockingQueue<String> logins = new LinkedBlockingQueue<String>();

    private final IRemoteCallBack.Stub callBack = new IRemoteCallBack.Stub() {
        @Override
        public IBinder asBinder() {
            // Returning the stub itself lets it be written with writeStrongBinder.
            return this;
        }

        @Override
        public void onResult(BlockParcel blockParcel, String requester) {
            // For execute this runs on the engine thread; the blocking queue hands the result to
            // the test thread.
            results.add(new Object[] {blockParcel, requester});
        }
    };

    private final IRemoteLoginCallBack.Stub loginCallBack = new IRemoteLoginCallBack.Stub() {
        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public void onLoginResult(String requester, String uri, boolean status, String error) {
            // A null error is formatted as "null", which the successful-login assertion relies on.
            logins.add(requester + " " + uri + " " + status + " " + error);
        }

        @Override
        public void onLoginStateChanged(boolean isOnline, int loginType) {
            logins.add(isOnline + " " + loginType);
        }
    };

    @Before
    public void setUp() throws IOException {
        // A backlog of 0 lets the server use the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        answer("/a", 200, "alpha");
        answer("/b", 200, "beta");
        answer("/login/ok", 200, "session-1");
        answer("/login/no", 403, "denied");
        server.start();
        // create() runs onCreate, which builds the HttpEngine before onBind hands out the binder.
        service = Robolectric.buildService(HttpService.class).create();
        binder = service.get().onBind(new Intent());
    }

    @After
    public void tearDown() {
        // Destroying the service releases the engine before the server stops.
        service.destroy();
        server.stop(0);
    }

    private void answer(String path, int status, String body) {
        // Each path answers with its fixed status and body, with the body length sent as the
        // content length.
        server.createContext(path, exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
    }

    private String uri(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * Writes the RemoteService interface token and then the arguments; readException rethrows any
     * exception the service put in the reply, which is returned so that results can be read from
     * it.
     */
    private Parcel transact(int code, Consumer<Parcel> arguments) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken("com.garlero.client.httpservice.aidl.RemoteService");
        arguments.accept(data);
        binder.transact(code, data, reply, 0);
        reply.readException();
        return reply;
    }

    private BlockParcel execute(String action, String requester, String uri) throws Exception {
        RemoteRequest request = new RemoteRequest();
        request.action = action;
        request.bundle = new Bundle();
        request.bundle.putString("requester", requester);
        request.bundle.putString("uri", uri);
        // Every request carries loginType 2; only login uses it, and it shows up as "true 2" in
        // onLoginStateChanged.
        request.bundle.putInt("loginType", 2);
        transact(1, data -> {
            // The 1 marks a non-null RemoteRequest, which the stub expects before the parcelable
            // itself.
            data.writeInt(1);
            request.writeToParcel(data, 0);
            data.writeStrongBinder(callBack);
        });
        // Waits up to ten seconds for the engine thread; on a timeout the result is null and the
        // next line throws.
        Object[] result = results.poll(10, TimeUnit.SECONDS);
        assertEquals(requester, result[1]);
        return (BlockParcel) result[0];
    }

    private String query(String application, String signature) throws RemoteException {
        // The arguments go in the order the service reads them: package name, then signature
        // string.
        return transact(3, data -> {
            data.writeString(application);
            data.writeString(signature);
        }).readString();
    }

    @Test
    public void appStartsReaderAndBindsService() throws Exception {
        // setup drives the activity through its lifecycle until it is visible, which runs
        // onCreate.
        ActivityController<BookReader> reader = Robolectric.buildActivity(BookReader.class).setup();
        assertSame(reader.get(), BookReader.getCurrentInstance());
        // Robolectric's default active network counts as connected, so the reply holds 1; with no
        // active network it holds 0.
        assertEquals(1, transact(2, data -> {}).readInt());
        shadowOf(service.get().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertEquals(0, transact(2, data -> {}).readInt());
        reader.destroy();
    }

    @Test
    public void fetchesAddressesAndReportsFailure() throws Exception {
        BlockParcel a = execute("get", "shelf", uri("/a"));
        assertEquals("alpha", a.body);
        assertEquals(200, a.bundle.getInt("status"));
        assertEquals("beta", execute("get", "shelf", uri("/b")).body);

        // Nothing listens on port 1, so the connection fails, and the result carries an error and
        // no status.
        BlockParcel failed = execute("get", "shelf", "http://127.0.0.1:1/");
        assertFalse(failed.bundle.containsKey("status"));
        assertTrue(failed.bundle.containsKey("error"));
    }

    @Test
    public void signInTellsLoginCallBacksAndOpensSession() throws Exception {
        PackageInfo client = new PackageInfo();
        client.packageName = "com.example.client";
        // The fake package has one signature, "cafe", for query to match.
        client.signatures = new Signature[] {new Signature("cafe")};
        shadowOf(service.get().getPackageManager()).installPackage(client);
        // A callback registered for the first time returns true, written into the reply as 1.
        assertEquals(1, transact(4, data -> data.writeStrongBinder(loginCallBack)).readInt());

        // The 403 rejects the login while online is already false, so only the result line
        // arrives, carrying the body "denied", and no session exists yet.
        execute("login", "account", uri("/login/no"));
        assertEquals("account " + uri("/login/no") + " false denied", logins.poll());
        assertNull(query("com.example.client", "cafe"));

        // The 200 turns online from false to true, so two lines arrive, the result and then "true
        // 2", and the session becomes "session-1".
        execute("login", "account", uri("/login/ok"));
        assertEquals("account " + uri("/login/ok") + " true null", logins.poll());
        assertEquals("true 2", logins.poll());
        assertEquals("session-1", query("com.example.client", "cafe"));
        // A signature that does not match gets null even when a session is open.
        assertNull(query("com.example.client", "beef"));
    }

    @Test
    public void engineAnswersInProcessUntilReleased() {
        HttpEngine engine = new HttpEngine();
        Bundle bundle = new Bundle();
        bundle.putString("uri", uri("/b"));
        // sendRequest runs on the calling thread, so the result is already queued when poll runs.
        engine.sendRequest(new NativeRequest("shelf", "get", bundle), (requester, blockParcel, resultInfo) -> results.add(new Object[] {blockParcel, requester, resultInfo}));
        Object[] result = results.poll();
        assertEquals("beta", ((BlockParcel) result[0]).body);
        assertEquals("shelf", result[1]);
        assertSame(bundle, result[2]);
        assertTrue(engine.isReady());
        engine.release();
        assertFalse(engine.isReady());
    }

    @Test
    public void proxiesCarryCallsToStubs() throws RemoteException {
        BlockParcel blockParcel = new BlockParcel("body");
        blockParcel.bundle = new Bundle();
        blockParcel.bundle.putInt("status", 200);
        // The proxy wraps the local stub, so the call is parceled and read back through the stub's
        // onTransact, which checks that both sides agree on the layout.
        new RemoteCallBackProxy(callBack).onResult(blockParcel, "shelf");
        Object[] result = results.poll();
        assertEquals("shelf", result[1]);
        assertEquals("body", ((BlockParcel) result[0]).body);
        assertEquals(200, ((BlockParcel) result[0]).bundle.getInt("status"));
        // A null BlockParcel goes over as flag 0 and arrives as null.
        new RemoteCallBackProxy(callBack).onResult(null, "shelf");
        assertNull(results.poll()[0]);

        // Both login proxy calls must reach the stub in order, as the queued lines show.
        new LoginCallBackProxy(loginCallBack).onLoginResult("account", "http://login", false, "denied");
        new LoginCallBackProxy(loginCallBack).onLoginStateChanged(true, 3);
        assertEquals("account http://login false denied", logins.poll());
        assertEquals("true 3", logins.poll());
    }
}
