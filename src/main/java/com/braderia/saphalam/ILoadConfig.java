/*
 * Callbacks that show and hide a progress indicator while loading.
 */
package com.braderia.saphalam;

public interface ILoadConfig {

    public void showProgress();
    public void hideProgress();

}
