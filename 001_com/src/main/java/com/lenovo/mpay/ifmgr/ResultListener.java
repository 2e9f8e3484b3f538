package com.lenovo.mpay.ifmgr;

/** Another name under which the callers hand an {@link InitCallback} in. */
public interface ResultListener extends InitCallback {
}
