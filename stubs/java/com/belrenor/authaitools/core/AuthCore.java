package com.belrenor.authaitools.core;

/**
 * Stand-in for the licence (activation code) generator: it always refuses and issues no code.
 */
public class AuthCore {

    public static String genAuthString(String request) {
        return "激活服务不可用，未生成激活码";
    }
}
