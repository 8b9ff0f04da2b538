// Stand-in for the sign-in and billing SDK's listener: the methods MainActivity overrides.
package com.supersdk.common.listen;

public interface GameInforListen {
    void game_info_success(String msg);

    void game_info_defeat(String msg);

    void defeat(String msg);
}
