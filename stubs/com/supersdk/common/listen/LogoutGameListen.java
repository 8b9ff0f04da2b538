// Stand-in for the sign-in and billing SDK's listener: the methods MainActivity overrides.
package com.supersdk.common.listen;

public interface LogoutGameListen {
    void confirm();

    void cancel();
}
