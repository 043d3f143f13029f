/*
 * Saves the share icon through the activity. Any exception is caught and sends message 100 to the
 * activity's handler, so the failure is reported without leaving run.
 */
package com.fenvelio.gamestrategy.activity;

class PageLoadRunnable implements Runnable {

    private final CommonWebActivity activity;

    PageLoadRunnable(CommonWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        try {

            activity.savePicture(activity.shareIcon);
        } catch (Exception e) {
            activity.handler.sendEmptyMessage(100);
            e.printStackTrace();
        }
    }

}
