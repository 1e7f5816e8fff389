/*
 * A main-thread runnable that forwards a Kepler open-page status to the owner listener's callback.
 */
package com.jalvivel.club.startup2;

class OpenAppStatusTask implements Runnable {
                final OpenAppActionListener owner;
                final int statusCode;

                OpenAppStatusTask(OpenAppActionListener listener, int status) {
                    this.owner = listener;
                    this.statusCode = status;
                }

                @Override
                public void run() {
                    // Only statuses 3, 4, 2, 0 and -1100 reach the callback; any other status, or
                    // a null callback, is dropped without notice.
                    if (statusCode == 3 || statusCode == 4 || statusCode == 2
                            || statusCode == 0 || statusCode == -1100) {
                        if (owner.callback != null) {
                            owner.callback.onResult(statusCode);
                        }
                    }
                }
            }
