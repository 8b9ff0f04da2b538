// Stand-in for the sign-in and billing SDK's listener: the methods MainActivity overrides.
package com.supersdk.common.listen;

public interface LogoutListen {
    void logout_success(String msg);

    void logout_defeat(String msg);

    void defeat(String msg);
}
