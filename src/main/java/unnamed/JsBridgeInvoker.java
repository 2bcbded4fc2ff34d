/*
 * Lets script code call a native method by name. invokeNativeMethod finds a method declared on
 * nativeApi's class that takes one String, refuses it on API 17 and above unless it carries
 * @JavascriptInterface, and then invokes it with the message. Because the method is synchronized,
 * calls on one invoker run one at a time.
 */
package unnamed;

import android.os.Build;
import android.webkit.JavascriptInterface;

import com.ironsource.sdk.utils.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.AccessControlException;

public class JsBridgeInvoker {
    public static final String TAG = "JsBridgeInvoker";
    public final com.ironsource.sdk.controller.x.d nativeApi;

    public JsBridgeInvoker(com.ironsource.sdk.controller.x.d api) {
        nativeApi = api;
    }

    public final synchronized void invokeNativeMethod(String functionName, String message) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {

        // A null API logs an error and returns without invoking anything.
        if (nativeApi == null) {
            Logger.e(TAG, "!!! nativeAPI == null !!!");
            return;
        }

        // getDeclaredMethod finds only methods declared directly on that class with exactly one
        // String parameter; any other name throws NoSuchMethodException.
        Method m = com.ironsource.sdk.controller.x.d.class.getDeclaredMethod(functionName, String.class);
        if (Build.VERSION.SDK_INT >= 17 && !m.isAnnotationPresent(JavascriptInterface.class)) {
            throw new AccessControlException("Trying to access a private function: " + functionName);
        }

        m.invoke(nativeApi, message);
    }
}
