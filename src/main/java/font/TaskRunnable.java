/*
 * Runnable that carries one deferred task out of many unrelated ones, selected by kind. owner,
 * arg1 and arg2 are cast to whatever that kind needs, so the constructor arguments must match the
 * kind. Kind 2 shows how kinds chain: it runs a Callable on the current thread, then posts a
 * kind-1 instance to a Handler, which hands the result to a consumer on that thread. Other kinds
 * deliver a font to a callback, finish fragment operations, start WorkManager work, deliver Volley
 * responses, adjust camera focus, flash, facing and scheduled jobs, load an image with Picasso,
 * forward gRPC events and, by default, open an OkHttp gRPC transport socket.
 */
package font;

import android.graphics.PointF;
import android.graphics.Typeface;
import android.hardware.camera2.CameraAccessException;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.z1_2;
import androidx.work.impl.StartStopToken;
import androidx.work.impl.WorkManagerImpl;

import com.android.volley.VolleyError;
import com.google.android.gms.tasks.Task;
import com.google.common.reflect.x_2;
import com.google.common.util.concurrent.i0_2;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.engine.orchestrator.CameraState;
import com.fennotro.data.Helper;
import com.squareup.picasso.Target;


import io.grpc.ChannelLogger;
import io.grpc.ConnectivityState;
import io.grpc.SecurityLevel;
import io.grpc.StatusException;
import io.grpc.a0_2;
import io.grpc.d1_2;
import io.grpc.f0_2;
import io.grpc.internal.f3_2;
import io.grpc.internal.n1_2;
import io.grpc.internal.r0_2;
import io.grpc.internal.s0_2;
import io.grpc.internal.x2_2;
import io.grpc.Status;
import io.grpc.okhttp.internal.framed.ErrorCode;
import io.grpc.okhttp.o_2;
import io.grpc.okhttp.p;
import io.grpc.okhttp.q_2;
import io.grpc.okhttp.v_2;
import io.grpc.r1_2;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import okio.n_2;
import okio.r_2;

public final class TaskRunnable implements Runnable
{
    public final int kind;
    public final Object owner, arg1, arg2;

    /**
     * Argument order here is (arg1, arg2, owner, kind), while the other constructor takes (owner,
     * kind, arg1, arg2), so each call site must use the matching order.
     */
    public TaskRunnable(Object arg1, Object arg2, Object owner, int kind)
    {
        this.kind = kind;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.owner = owner;
    }

    public TaskRunnable(Object owner, int kind, Object arg1, Object arg2)
    {
        this.kind = kind;
        this.owner = owner;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public final String toString()
    {
        int i = this.kind;
        // Only kind 13 describes itself, through the Runnable held in arg2 rather than the item it
        // executes from arg1.
        if(i != 13)
            return super.toString();
        else
            return ((Runnable)this.arg2).toString() + "(scheduled in SynchronizationContext)";
    }

    @Override
    public final void run()
    {
        int i = this.kind;
        Object res__ = null;
        boolean isTrue;
        switch (i)
        {
            case 0:
            {
                Helper helper = (Helper) this.arg1;
                Typeface typeface = (Typeface) this.arg2;
                w.o_2 fontCallback = (w.o_2) helper.data;
                // If helper.data holds no callback, the typeface is dropped without notice.
                if (fontCallback != null)
                    fontCallback.onFontRetrieved(typeface);
                break;
            }
            case 1:
                ((androidx.core.util.a_2) this.arg1).accept(this.arg2);
                break;
            case 2:
                // If the callable throws, the exception is discarded and the consumer receives
                // null; FontResultCallback kind 0, for example, turns that null into a -3 result.
                // The value then reaches the consumer on the Handler's thread through a kind-1
                // task.
                Callable callable = (Callable)this.arg1;
                try {
                    res__ = callable.call();
                }catch (Exception e)
                {

                }
                ((Handler) this.owner).post(new TaskRunnable(this, 1, (androidx.core.util.a_2) this.arg2, res__));
                break;
            case 3:
            {
                List operations = (List)this.arg1;
                z1_2 operation = (z1_2)this.arg2;
                // Checking membership first means removal and the j call happen only once, even if
                // this runs twice for the same operation.
                if(operations.contains(operation))
                {
                    operations.remove(operation);
                    androidx.fragment.app.o_2.j(operation);
                }
                break;
            }
            case 4:
                ((androidx.fragment.app.n_2) this.arg1).a();
                // Logs only when FragmentManager logging at level 2 (verbose) is enabled.
                if(FragmentManager.isLoggingEnabled(2)) {
                    Log.v("FragmentManager", "Transition for operation " + (z1_2) this.arg2 + "has completed");
                }
                break;
            case 5:
                try {
                    // Blocks until the future completes; an interruption or a failed future both
                    // count as true.
                    isTrue = (Boolean) ((i0_2) this.owner).get();
                } catch (InterruptedException e) {
                    isTrue = true;
                } catch (ExecutionException e1) {
                    isTrue = true;
                }
                ((androidx.work.impl.c_2) this.arg1).b((q1.j_2) this.arg2, isTrue);
                break;
            case 6:
                ((WorkManagerImpl)this.arg1).getProcessor().startWork(((StartStopToken)this.arg2), (androidx.work.WorkerParameters.RuntimeExtras) this.owner);
                break;
            case 7:
            // Volley's response delivery, run in place by the served ExecutorDelivery: a canceled
            // request only gets the canceled-at-delivery marker; otherwise the response or error
            // is delivered, then the intermediate-response or done marker, then the owner
            // Runnable if not null. (ExecutorDelivery first marks the request delivered and adds
            // the post-response marker.)
            new com.android.volley.ExecutorDelivery((java.util.concurrent.Executor) Runnable::run).postResponse(
                    (com.android.volley.Request) this.arg1, (com.android.volley.Response) this.arg2, (Runnable) this.owner);
            break;
            case 8:
            {
                x_2 holder = (x_2)this.owner;
                q5.b_2 viewCache = q5.b_2.of((CameraView) holder.f);
                PointF[] points_ = new PointF[]{(PointF)this.arg1};
                View VIEW;
                // The view stored under key 1 is moved so its center sits on the given point;
                // without that view, only the listener loop runs.
                VIEW = (View) viewCache.c.get(1);
                if (VIEW != null) {
                    VIEW.clearAnimation();  // Clear animation
                    // Translation is the point minus half the view size, truncated to int. A point
                    // at (300, 200) with a 100x60 view gives (250, 170), and odd widths lose the
                    // half pixel through integer division.
                    float x = (int)(points_[0].x - VIEW.getWidth() / 2);  // Center horizontally
                    float y = (int)(points_[0].y - VIEW.getHeight() / 2);  // Center vertically
                    VIEW.setTranslationX(x);  // Set x position
                    VIEW.setTranslationY(y);  // Set y position
                }

                for (d5.a_2 listener : (CopyOnWriteArrayList<d5.a_2>) d5.a_2.listeners((CameraView) holder.f))
                 {
                     listener.getClass();
                 }
            }
            break;
            case 9:
                e5.s_2 engine = (e5.s_2)this.owner;
                // a0 applies the flash in arg1 to the request builder; when the camera is not
                // previewing, its result decides whether d0 runs.
                boolean flashApplied = engine.a0(engine.l0, (Flash) this.arg1);
                CameraState cameraState = engine.f.f;
                if(cameraState == CameraState.PREVIEW)
                    isTrue = true;
                 else
                    isTrue = false;
                // In preview, one capture is sent with the engine's flash field set to OFF. The
                // field is then set to arg2 and the builder updated again before d0.
                if(isTrue) {
                    engine.z = Flash.OFF;  // Switch flash mode to OFF
                    engine.a0(engine.l0, (Flash) this.arg1);
                    try {
                    engine.k0.capture(engine.l0.build(), null, null);
                } catch (CameraAccessException e) {
                    // A camera access failure is rethrown as the exception that h0 builds,
                    // skipping the rest of this branch.
                    throw e5.s_2.h0(e);
                }
                    // Set flash mode to given
                    engine.z = (Flash) this.arg2;
                    engine.a0(engine.l0, (Flash) this.arg1);  // Apply flash
                }else if(!flashApplied)
                    break;
                engine.d0();
                break;
            case 10:
                e5.v_2 controller = (e5.v_2)this.owner;
                // When c accepts the facing in arg1, o runs; otherwise arg2 is only stored in S.
                if(controller.c((Facing) this.arg1)){
                controller.o();
            }else
                    controller.S =  (Facing) this.arg2;
                break;
            case 11:
                try {
                    m5.c_2.e.a(1, ((m5.b_2) this.arg1).a.toUpperCase(), "- Executing.");
                    // Calling the job's callable produces the Task whose completion drives the
                    // continuation r.
                    Task task = (Task)((m5.b_2) this.arg1).c.call();
                    com.otaliastudios.cameraview.internal.m_2 ml = (com.otaliastudios.cameraview.internal.m_2) this.arg2;
                    k2.a_2 r  = new k2.a_2(this, 24);
                    if(task.isComplete()) {
                        e5.h_2 runnable = new e5.h_2(r,task,4);
                        Thread thread = Thread.currentThread();
                        // A completed task runs the continuation at once when already on ml.b's
                        // thread and is otherwise posted to ml.c. An unfinished task gets r as a
                        // listener on ml.d.
                        if (thread == ml.b)
                            runnable.run();
                        else
                            ml.c.post(runnable);
                    }
                    else
                        task.addOnCompleteListener(ml.d, r);
                }catch(Exception err){
                    // Any failure while starting the job is logged, passed to e5.z_2.b when the
                    // job's flag d is set, and set on the job's task source. The job is then
                    // passed to m5.c_2.a while the owner's lock d is held.
                    m5.c_2.e.a(1, ((m5.b_2) this.arg1).a.toUpperCase(), "- Finished with ERROR.", err);
                    if(((m5.b_2) this.arg1).d)
                        e5.z_2.b(((e5.z_2)((k2.a_2) ((m5.c_2) this.owner).a).d),err,false);

                    ((m5.b_2) this.arg1).b.trySetException(err);
                    synchronized (((m5.c_2) this.owner).d) {
                        m5.c_2.a(((m5.c_2) this.owner), ((m5.b_2) this.arg1));
                    }
                }
                break;
            case 12:
                // Picasso loads the URL string in arg1 asynchronously into the Target from arg2.
                com.squareup.picasso.Picasso.get().load((String)this.arg1).into((Target)this.arg2);
                break;
            case 13:
                ((r1_2)this.owner).execute(((io.grpc.q1_2) this.arg1));
                break;
            case 14:
                ((s0_2) this.owner).j.u((d8.a_2) this.arg1,( d1_2)this.arg2);
                break;
            case 15:
                r0_2 callback = (r0_2)this.owner;
                callback.i.m((Status)this.arg1, (d1_2)this.arg2);
                return;
            case 16:
            {
                x2_2 subchannel = (x2_2)this.owner;
                f3_2 channel = ((x2_2)this.owner).l;
                // Updates from a subchannel that is no longer the channel's current one
                // (channel.w) are ignored, so a stale picker cannot replace a newer one.
                if (subchannel == channel.w) {
                    okio.t_2 picker = (okio.t_2)this.arg1;
                    channel.x = picker;
                    channel.D.i(picker);
                    ConnectivityState state = (ConnectivityState)this.arg2;
                    // The picker is installed even for SHUTDOWN, but that state is neither logged
                    // nor passed to r.b.
                    if (state != ConnectivityState.SHUTDOWN) {
                        ChannelLogger.ChannelLogLevel logLevel = ChannelLogger.ChannelLogLevel.INFO;
                        ((x2_2)this.owner).l.M.p(logLevel, "Entering {0} state with picker: {1}", state, picker);
                        ((x2_2)this.owner).l.r.b(state);
                    }
                }
                return;
            }
            default:
            // Waits for the start signal, opens the transport socket (through the proxy and TLS when set)
            // and always installs a frame reader over whatever source is available.
            try {
                ((CountDownLatch) this.arg1).await();
            } catch (InterruptedException e) {
                // The interrupt flag is restored, and the connection attempt continues without the
                // signal.
                Thread.currentThread().interrupt();
            }
            // Starts as a reader over a placeholder source, so the finally block has something to
            // install when socket setup fails.
            r_2 source = new r_2(new o_2());
            q_2 t = (q_2) this.owner;
            Socket socket;
            SSLSession sslSession;
            try {
                // Without proxy settings in Q, the socket connects straight to t.a. With them, h
                // opens the socket to the target through the proxy using its credentials, and a
                // proxy address that is not an InetSocketAddress fails with INTERNAL.
                if (t.Q == null) {
                    socket = t.A.createSocket(t.a.getAddress(), t.a.getPort());
                } else {
                    java.net.SocketAddress proxyAddress = t.Q.getProxyAddress();
                    if (!(proxyAddress instanceof InetSocketAddress)) {
                        Status status = Status.INTERNAL.withDescription(
                                "Unsupported SocketAddress implementation " + String.valueOf(t.Q.getProxyAddress().getClass()));
                        throw new StatusException(status);
                    }
                    socket = q_2.h(t, t.Q.getTargetAddress(), (InetSocketAddress)
                            t.Q.getProxyAddress(), t.Q.getUsername(), t.Q.getPassword());
                }
                sslSession = null;
                // TLS is added only when an SSL socket factory is set, and its session later
                // decides the security level.
                if (t.B != null) {

                    SSLSocketFactory factory = t.B;  // SSL Socket Factory
                    HostnameVerifier verifier = t.C;  // Hostname Verifier
                    String host = t.b;  // Host

                    // Get the URI object from the host string
                    URI uri = n1_2.a(host);

                    // The host string is parsed as a URI and its host part is used for the
                    // handshake, falling back to the raw string when the URI has none.
                    String host2 = uri.getHost() != null ? uri.getHost() : host;

                    // Create SSL socket
                    SSLSocket sslSocket = v_2.a(factory, verifier, socket, host2, t.l(), t.F);

                    socket = sslSocket;
                    // Get the session of the SSL socket
                    sslSession = sslSocket.getSession();
                }
                // Disables Nagle's algorithm so small frames are sent without delay.
                socket.setTcpNoDelay(true);
                okio.b_2 socketSource = n_2.c(socket);
                // The socket's source replaces the placeholder, and arg2 then receives the
                // socket's sink together with the socket.
                source = new r_2(socketSource);
                ((io.grpc.okhttp.c_2) this.arg2).a(n_2.a(socket), socket);
                io.grpc.c_2 attributes = t.u;
                io.grpc.a_2 a = new io.grpc.a_2(attributes);
                // Transport attributes are rebuilt from the old ones plus the remote and local
                // addresses, the TLS session (null without TLS) and the security level, then
                // stored back in t.u.
                a.c(a0_2.f, socket.getRemoteSocketAddress());
                a.c(a0_2.g, socket.getLocalSocketAddress());
                a.c(a0_2.h, sslSession);

                SecurityLevel securityLevel;
                if (sslSession == null) {
                    securityLevel = SecurityLevel.NONE;
                } else {
                    securityLevel = SecurityLevel.PRIVACY_AND_INTEGRITY;
                }
                a.c(y7.a_2.c, securityLevel);

                t.u = a.a();
            } catch (StatusException e) {
                // A StatusException, such as the one for an unsupported proxy address, closes the
                // transport with INTERNAL_ERROR and its status.
                t.t(0, ErrorCode.INTERNAL_ERROR, e.getStatus());
                return;
            } catch (Exception e) {
                // Any other failure goes to t.q and ends the task.
                t.q(e);
                return;
            } finally {
                // Runs on every exit, so the frame reader p is installed over the socket source on
                // success and over the placeholder on failure.
                t.t = new p(t, new i8.h_2(source));
            }
            synchronized (t.k) {
                if (sslSession != null) {
                    new f0_2(sslSession);
                }
            }
            break;
        }
    }
}
