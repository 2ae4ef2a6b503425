// Stand-in for grpc-java (not served): the proxy parameters read by merged library code (font.TaskRunnable); no app path reaches it.
package io.grpc;

import java.net.InetSocketAddress;
import java.net.SocketAddress;

public final class HttpConnectProxiedSocketAddress extends SocketAddress {
    private final SocketAddress proxyAddress;
    private final InetSocketAddress targetAddress;
    private final String username;
    private final String password;

    public HttpConnectProxiedSocketAddress(SocketAddress proxyAddress, InetSocketAddress targetAddress, String username, String password) {
        this.proxyAddress = proxyAddress;
        this.targetAddress = targetAddress;
        this.username = username;
        this.password = password;
    }

    public SocketAddress getProxyAddress() {
        return proxyAddress;
    }

    public InetSocketAddress getTargetAddress() {
        return targetAddress;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
