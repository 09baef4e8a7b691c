/*
 * Defines the outcome events AdActivity reports (cancel, failure, finish with the ad sequence,
 * skip) and how the player is handed back to the caller. SimpleAdCallback implements them all as
 * no-ops, so callers override only what they need, and it holds the player through a
 * WeakReference.
 */
package com.brinevik.ad;

import java.lang.ref.WeakReference;

public interface AdCallback {
    public void onAdCancel();

    public void onAdFailed(String contentId);

    public void onAdFinished(String contentId, String adSeq);

    public void onAdSkip(String contentId);

    public void setAdPlayer(AdPlayer player);

    public static class SimpleAdCallback implements AdCallback {
        /**
         * Weak, so a callback kept in AdActivity's static field does not keep the activity
         * reachable after it finishes.
         */
        private WeakReference<AdPlayer> mAdPlayerRef;

        @Override
        public void onAdCancel() {
        }

        @Override
        public void onAdFailed(String contentId) {
        }

        @Override
        public void onAdFinished(String contentId, String adSeq) {
        }

        @Override
        public void onAdSkip(String contentId) {
        }

        @Override
        public void setAdPlayer(AdPlayer player) {
            mAdPlayerRef = new WeakReference<AdPlayer>(player);
        }

        protected AdPlayer getAdPlayer() {
            // Null before setAdPlayer is called or once the player has been garbage-collected.
            return mAdPlayerRef != null ? mAdPlayerRef.get() : null;
        }
    }
}
