// Stand-in for the sign-in and billing SDK's listener: the methods MainActivity overrides.
package com.supersdk.common.listen;

public interface LoginListen {
    void login_success(String msg);

    void login_defeat(String msg);

    void defeat(String msg);
}
