/*
 * Holds the single menu resource ID, main, at 0x7f0d0000.
 */
package com.fenvelio.gamestrategy;

public final class R$menu {
    public static final int main=0x7f0d0000;
}
