/*
 * Implements AsyncAuthCheck.AsyncAuthCheckCallBack while declaring no members of its own.
 */
package unnamed;

import com.tuyasmart.stencil.component.webview.jsbridge.AsyncAuthCheck;

public class AuthCheckCallbackImpl implements AsyncAuthCheck.AsyncAuthCheckCallBack {
}
