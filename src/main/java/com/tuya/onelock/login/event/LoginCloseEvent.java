/*
 * Callback contract that is handed a LoginCloseInfo when notified.
 */
package com.tuya.onelock.login.event;

import unnamed.LoginCloseInfo;

public interface LoginCloseEvent {
    void onEvent(LoginCloseInfo loginCloseInfo);
}
