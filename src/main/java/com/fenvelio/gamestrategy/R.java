package com.fenvelio.gamestrategy;

public final class R {
}
