/*
 * Tests the daemon's AIDL interfaces as another process would see them. Remote wraps a stub so
 * that asInterface cannot find a local object and returns the generated proxy instead. Each call
 * is then marshalled through transact into the stub's onTransact. The test fetches a helper from
 * the pool by id, calls it, and checks that an unknown id comes back as null.
 */
package me.syririx.daemon;

import me.syririx.AppTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The daemon's Binder interfaces, called across a process boundary through their proxies. */
public class BinderPoolTest extends AppTest {

    /** Another process's binder: no local interface, so calls go through transact. */
    private static class Remote extends Binder {
        private final Binder target;

        Remote(Binder target) {
            this.target = target;
        }

        @Override
        public IInterface queryLocalInterface(String descriptor) {
            // Returning null means Stub.asInterface cannot hand back the stub itself, so it wraps
            // this binder in the proxy. That proxy is what exercises the parceling code.
            return null;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Forwarding to target.transact reaches the stub's onTransact, which reads the
            // arguments out of the parcel, calls the method and writes the reply.
            return target.transact(code, data, reply, flags);
        }
    }

    @Test
    public void aHelperFetchedFromThePoolIsCalledThroughItsProxy() throws RemoteException {
        final List<String> said = new ArrayList<>();
        final GrayServiceHelper.Stub helper = new GrayServiceHelper.Stub() {
            @Override
            public void say(String content) {
                said.add(content);
            }
        };
        BinderPool.Stub pool = new BinderPool.Stub() {
            @Override
            public IBinder getBinderHelper(int id) {
                // Only id 1 maps to a helper. The helper is wrapped in Remote as well, so the
                // binder that travels back through the reply parcel also yields a proxy.
                return id == 1 ? new Remote(helper) : null;
            }
        };

        BinderPool remotePool = BinderPool.Stub.asInterface(new Remote(pool));
        GrayServiceHelper remoteHelper = GrayServiceHelper.Stub.asInterface(remotePool.getBinderHelper(1));
        remoteHelper.say("还活着");
        assertEquals("还活着", said.get(0));
        // An id with no helper returns null, and the proxy must carry that null back through the
        // reply.
        assertNull(remotePool.getBinderHelper(2));
    }
}
