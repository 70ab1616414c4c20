/*
 * Creates a java.lang.reflect.Proxy for ZK's Session whose attributes live in a HashMap.
 * SessionsCtrl.setCurrent makes it the current session, so code under test that calls
 * Sessions.getCurrent() finds it. Each call starts from empty attributes and replaces the session
 * set before.
 */
package com.ixleria.server.web;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.zkoss.zk.ui.Session;
import org.zkoss.zk.ui.sys.SessionsCtrl;

/**
 * Makes a ZK session that only keeps attributes the current one, for code that reads
 * Sessions.getCurrent() outside a request.
 */
public class TestSessions {
    public static Session open() {
        final Map<Object, Object> attributes = new HashMap<Object, Object>();
        Session session = (Session) Proxy.newProxyInstance(Session.class.getClassLoader(), new Class<?>[] {Session.class},
                (proxy, method, args) -> {
                    // Only the four attribute methods are answered. Any other method throws
                    // UnsupportedOperationException with its name, including toString, equals and
                    // hashCode, because a proxy passes those to the handler as well.
                    switch (method.getName()) {
                    case "hasAttribute": return attributes.containsKey(args[0]);
                    case "getAttribute": return attributes.get(args[0]);
                    case "setAttribute": return attributes.put(args[0], args[1]);
                    case "removeAttribute": return attributes.remove(args[0]);
                    default: throw new UnsupportedOperationException(method.getName());
                    }
                });
        SessionsCtrl.setCurrent(session);
        return session;
    }
}
