/*
 * Holds five raw resource IDs, consecutive from 0x7f050000 to 0x7f050004 in name order.
 */
package com.fenvelio.gamestrategy;

public final class R$raw {
    public static final int cannot_connect=0x7f050000;
    public static final int locations=0x7f050001;
    public static final int msg=0x7f050002;
    public static final int peer_busy=0x7f050003;
    public static final int screen=0x7f050004;
}
