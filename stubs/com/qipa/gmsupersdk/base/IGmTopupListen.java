// Stand-in for the store SDK: hears the store's top-up button.
package com.qipa.gmsupersdk.base;

public interface IGmTopupListen {
    void onTopupClick();
}
