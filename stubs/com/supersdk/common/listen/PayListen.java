// Stand-in for the sign-in and billing SDK's listener: the methods MainActivity overrides.
package com.supersdk.common.listen;

public interface PayListen {
    void pay_success(String msg);

    void pay_defeat(String msg);

    void defeat(String msg);
}
