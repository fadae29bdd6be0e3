/*
 * Addon contract that hands out an authenticator, registered under the name "Biometrics".
 */
package com.fenmero.app.addon.biometrics;

import com.fenmero.app.addon.core.IFenmeroAddon;

public interface IBiometrics extends IFenmeroAddon {
    String NAME = "Biometrics";

    IAuthenticator getAuthenticator();
}
