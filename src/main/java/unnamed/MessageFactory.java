/*
 * Builds android.os.Message objects from the shared pool; the overloads chain, so every result has
 * what set, and the error form wraps its code and text in a Result as obj.
 */
package unnamed;

import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;

/**
 * Handler messages for presenters: a what, with a value or with an error Result.
 */
public final class MessageFactory {

    public static Message obtain(int what) {
        Message msg = Message.obtain();
        msg.what = what;
        return msg;
    }

    public static Message obtain(int what, Object obj) {
        Message msg = obtain(what);
        msg.obj = obj;
        return msg;
    }

    public static Message obtain(int what, String errorCode, String error) {
        return obtain(what, new Result(errorCode, error));
    }
}
