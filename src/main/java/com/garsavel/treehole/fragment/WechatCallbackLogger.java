/*
 * Runnable whose run only passes a fixed tag and message to com.b.a.a.a.c.a; it holds its
 * ChangeAliasFragment.
 */
package com.garsavel.treehole.fragment;

class WechatCallbackLogger implements Runnable {
    final ChangeAliasFragment host;

    WechatCallbackLogger(ChangeAliasFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        com.b.a.a.a.c.a("ChangeAliasActivity", "微信回调");
    }
}
