// Stand-in for the cloud speech SDK: hears how a recognizer's set-up ended.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
