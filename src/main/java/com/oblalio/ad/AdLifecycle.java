/*
 * Lifecycle hooks an ad forwards from its host: pause, resume and destroy.
 */
package com.oblalio.ad;

interface AdLifecycle {
    void pause();
    void resume();
    void destroy();
}
