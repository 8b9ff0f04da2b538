// Stand-in for the store SDK: the stores it opens.
package com.qipa.gmsupersdk.constant;

public enum FunctionType {
    GMStore, ResourcesStore, SuperDiscount
}
