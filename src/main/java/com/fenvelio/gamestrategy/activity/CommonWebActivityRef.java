package com.fenvelio.gamestrategy.activity;

/**
 * Holds a reference to the activity and declares no member that uses it.
 */
final class CommonWebActivityRef {

    private final CommonWebActivity activity;

    CommonWebActivityRef(CommonWebActivity activity) {
        this.activity = activity;
    }

}
