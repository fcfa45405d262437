/*
 * Fills the two hooks: analytics setup for the main process and push setup for every process.
 */
package com.talvefen.locker;

import com.talvefen.locker.umengevent.UmengUtils;

public class MyApplication extends BaseApplication {

    @Override
    protected void initAnalytics() {
        UmengUtils.initAnalytics(this);
    }

    @Override
    protected void initEvents() {
        UmengUtils.initPush(this);
    }
}
