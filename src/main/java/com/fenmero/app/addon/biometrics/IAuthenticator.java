package com.fenmero.app.addon.biometrics;

/**
 * The authenticator that IBiometrics hands out.
 */
public interface IAuthenticator {
}
